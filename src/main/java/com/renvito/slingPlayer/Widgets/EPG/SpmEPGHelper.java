/*
 * Stores and reads the EPG settings for the last connected box in the app preference store, using
 * the native SAC engine as the source. setEPGValues pulls the zip code, country code and EPG
 * parameters for the box index saved by setLastConnectedBox. It writes the line-up id, video input
 * type and country flags, and records DVR capability through checkDvrAvailability. The reader
 * methods then read back those keys, so their answers reflect the last setEPGValues call. Writers
 * and readers share plain string keys, so renaming one on either side breaks the link.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteEngine;
import com.renvito.slingPlayer.spmSac.SpmSacEngine;

public class SpmEPGHelper {
	private String _TAG = "SpmEPGHelper";

	/**
	 * Returns true only when the stored EPG-Country is present and not "false", the stored box
	 * index is not -1, and the non-controllable flag is present and not "true". A stored DVD input
	 * of "true" then forces false. Example: country "true", box 0, non-controllable "false" and
	 * DVD "false" give true; the same with DVD "true" gives false. A missing non-controllable key
	 * alone makes the result false.
	 */
	public boolean isEPGAvailable(){
		boolean isEPGAvailable = false;
		SBPreferenceStore  preferenceStore = SBUtils.getAppPreferenceStore();
		int lastConnectedBox = 0;
		String isEPGAvailableString =  preferenceStore.getStringValue("EPG-Country", null);
		// An unset box index reads as 0, which passes the -1 check below.
		lastConnectedBox =  preferenceStore.getIntegerValue("last connected box", lastConnectedBox);
		String isNonControllableDevice = preferenceStore.getStringValue("Non Controllable Device", null);
		SpmLogger.LOGString(_TAG, "isEPGAvailable(), isNonControllableDevice  : " + isNonControllableDevice);
		if(isEPGAvailableString != null && -1 != lastConnectedBox && isNonControllableDevice != null){
			if(!isEPGAvailableString.equals("false") && !isNonControllableDevice.equals("true") ){
				isEPGAvailable = true;	
			}			
		}
		String isDVDPlayer = preferenceStore.getStringValue("Last connected input type is DVD", null);
		if(isDVDPlayer != null && isDVDPlayer.equals("true") ){		//EPG cannot be shown for DVD realted inputs.
			isEPGAvailable = false;	
		}
		return isEPGAvailable;
	}
	
	
	/**
	 * Only a null stored line-up id counts as invalid; any stored string, including an empty one,
	 * returns true.
	 */
	public boolean isValidLineUpId(){
		SBPreferenceStore  preferenceStore = SBUtils.getAppPreferenceStore();
		String lineUpId = preferenceStore.getStringValue("Line Up Id", null);
		if(lineUpId == null){
			return false;
		}
		return true;
	}
	
	public void setEPGValues(SpmStreamingSession spmStreamingSession ){
		SBPreferenceStore  preferenceStore = SBUtils.getAppPreferenceStore();
		String szZipCode = SpmSacEngine.JNIGetZipCode();
		if(szZipCode != null ){
			preferenceStore.setStringValue("zip code last connected box",szZipCode);
		}
		int countryCode = SpmSacEngine.JNIGetCountryCode();
		int lastConnectedBox = 0;
		// Reads the box index written by setLastConnectedBox, so that call must come first for the
		// parameters to belong to the right box.
		lastConnectedBox =  preferenceStore.getIntegerValue("last connected box", lastConnectedBox);
		
		preferenceStore.setIntegerValue("EPG-Country-Code",countryCode );
		
		StringBuffer szLineUpId = new StringBuffer();
		// The one-element arrays and the StringBuffer are out-parameters filled by
		// JNIGetEPGParams.
		boolean[] a_IsEPGEnabled = new boolean[1];
		boolean[] a_IsFavSupported = new boolean[1];
		boolean[] a_IsEPGCountry = new boolean[1] ;
		
		int err = SpmSacEngine.JNIGetEPGParams(lastConnectedBox, a_IsEPGEnabled, a_IsFavSupported, szLineUpId, a_IsEPGCountry);
		
		SpmLogger.LOGString_Message(_TAG, "alert GetEPGParams: Success err=" + err +
				" EPGEnabled=" + a_IsEPGEnabled[0] + " FavSupported=" + a_IsFavSupported[0] + " LineUpId=" + szLineUpId.toString() +
				" a_IsEPGCountry=" + a_IsEPGCountry[0]+ "  countryCode = " +countryCode);
		String isDVDPlayer = preferenceStore.getStringValue("Last connected input type is DVD", null);
		// EPG is enabled only when the native call did not fail (err >= 0), EPG is enabled, a
		// line-up id came back, the region is an EPG country, and the stored DVD flag is exactly
		// "false". A missing DVD key falls to the disabled branch.
		if(err >= 0 && a_IsEPGEnabled[0] && szLineUpId != null && szLineUpId.length() != 0 && a_IsEPGCountry [0]&& (isDVDPlayer!= null && isDVDPlayer.equals("false"))){
			//if EPG should be enabled
			preferenceStore.setStringValue("Line Up Id", szLineUpId.toString());
			int videoInputType = spmStreamingSession.getCurrentVideoInputType();
			preferenceStore.setIntegerValue("Video Input Type", videoInputType);
			
			preferenceStore.setStringValue("EPG-Country-No-Line_up-Id", "false");
			preferenceStore.setStringValue("EPG-Country", a_IsEPGCountry[0]+"");
			SpmLogger.LOGString_Message(_TAG, "alert GetEPGParams: Success err=" + err +
					" EPGEnabled=" + a_IsEPGEnabled[0] + " FavSupported=" + a_IsFavSupported[0] + " LineUpId=" + szLineUpId.toString() +
					" a_IsEPGCountry=" + a_IsEPGCountry[0]);
			checkDvrAvailability();
		}else{
			
			checkDvrAvailability();
			//if EPG should be disabled.
			preferenceStore.setIntegerValue("Video Input Type", -999);			
			// An EPG country with a known box (index not 0) but no line-up id is flagged
			// separately, and the line-up id is cleared to null so isValidLineUpId reports false.
			// Otherwise whatever id came back, possibly empty, is stored.
			if(a_IsEPGCountry [0] && lastConnectedBox != 0 && szLineUpId.length() == 0 && (isDVDPlayer!= null && isDVDPlayer.equals("false"))){
				preferenceStore.setStringValue("EPG-Country-No-Line_up-Id","true" );
				preferenceStore.setStringValue("Line Up Id", null);
			}else{
				preferenceStore.setStringValue("EPG-Country-No-Line_up-Id","false" );
				preferenceStore.setStringValue("Line Up Id", szLineUpId.toString());
			}
			preferenceStore.setStringValue("EPG-Country", a_IsEPGCountry [0]+ "");
			SpmLogger.LOGString_Message(_TAG, "alert GetEPGParams: failure err=" + err +
					" EPGEnabled=" + a_IsEPGEnabled[0] + " FavSupported=" + a_IsFavSupported[0] + " LineUpId=" + szLineUpId.toString() +
					" a_IsEPGCountry=" + a_IsEPGCountry[0]);
		}
		// Called after the EPG keys are written; its return value is not used here.
		SBUtils.isNonControllableInput();
	}
	
	public void setLastConnectedBox(int lastConnectedBox){
		SpmLogger.LOGString(_TAG, "alert lastConnectedBox: " + lastConnectedBox);
		SBUtils.getAppPreferenceStore().setIntegerValue("last connected box",lastConnectedBox );
	}
	
	
	public String getLineUpId(){
		SBPreferenceStore  preferenceStore = SBUtils.getAppPreferenceStore();
		String lineUpId = preferenceStore.getStringValue("Line Up Id", null);
		return lineUpId;
	}
	
	public String getZipCode(){
		String zipCode = SpmSacEngine.JNIGetZipCode();
		return zipCode;
	}
	
	public int getVideoInputType(){
		SBPreferenceStore  preferenceStore = SBUtils.getAppPreferenceStore();
		int videoInputType = preferenceStore.getIntegerValue("Video Input Type", -999);
		return videoInputType;
	}
	
	public String getFinderID(){
		SBPreferenceStore  preferenceStore = SBUtils.getAppPreferenceStore();
		String finderID = preferenceStore.getStringValue("last connected box finder id", null);
		return finderID;
	}
	
	public String getProductVersion(){
		return SlingPlayerApplication.getAppInstance().getConfigProductVersion();
	}
	public String getProductName(){
		return SlingPlayerApplication.getAppInstance().getConfigProductCode();
	}
	/**
	 * Asks the remote engine for the command mapped to F_DVR; DVR counts as present only when that
	 * command has a name and an IR code above 0. The result is stored as 1 or 0 under "DVR
	 * CAPABALITY", and only the present case calls saveAll.
	 */
	public boolean checkDvrAvailability(){
		SBPreferenceStore  prefStore = SBPreferenceStore.getSBPreferenceStore();
		SpmRemoteCommand m_cmd = new SpmRemoteCommand();
		SpmRemoteEngine.GetPlayerEngineInstance().GetRemoteCommandbyFuncName("F_DVR", m_cmd);
		String dvrCommandName = m_cmd.getCommand();
				if(dvrCommandName != null){
					int irCode = m_cmd.getIRCode();
					if(irCode > 0){
						SpmLogger.LOGString_Error(_TAG,"dvr is present");
						prefStore.setIntegerValue("DVR CAPABALITY", 1);
						prefStore.saveAll();
						return true;
					}
				}
				SpmLogger.LOGString_Error(_TAG,"dvr is not present");
				prefStore.setIntegerValue("DVR CAPABALITY", 0);
				return false;
	}
}
