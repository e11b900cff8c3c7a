/*
 * Serves box-list, SPARCS, login, password-encoding and config-set requests by driving the shared
 * SpmSacWrapper instance and answering each SpmSetupAPIRequest with a JSON string. Network-bound
 * calls register this provider as a SAC event listener, keep the pending request in a field and
 * start a wrapper operation. onSacOperationCompleteCallBack then picks the stored request by op
 * code, answers it and unregisters the listener. A new call overwrites the stored request of its
 * kind. handleBoxResponse merges the LAN and SAC box lists into one JSON array.
 */
package com.renvito.slingPlayer.Apollo;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSacHelper;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpmSacBoxProvider implements ISacEventsNotifyUI
{
	private static final String _TAG = "SpmSacBoxProvider";
	/**
	 * Pending SPARCS request, answered in the ESacOpSparcsResponse case.
	 */
	private SpmSetupAPIRequest _getSparcsData;
	/**
	 * Tells the LAN-list callback whether to merge SAC boxes into the answer; only getBoxList with
	 * discovery sets it true.
	 */
	private boolean _includeSACBoxes;
	/**
	 * Pending login request, answered in the ESacOpLogin case.
	 */
	private SpmSetupAPIRequest _setLoginInfo;
	/**
	 * Shared by getBoxList, discover and updateSACBoxList, so whichever ran last receives the next
	 * box-list or SAC-list answer.
	 */
	private SpmSetupAPIRequest _fetchBoxListRequest = null;

	public void getBoxList(SpmSetupAPIRequest a_SacBoxRequest,
			boolean a_doLanDiscovery)
	{
		SpmLogger
				.LOGString(_TAG, "getBoxList++"
						+ " get LAN & SAC list, a_doLanDiscovery : "
						+ a_doLanDiscovery);

		// Cleared first so a flag left over from an earlier discovery cannot add SAC boxes to this
		// answer.
		_includeSACBoxes = false;
		_fetchBoxListRequest = a_SacBoxRequest;
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

		// Registered before the operation starts so that its completion callback reaches this
		// provider.
		sacWrapper.registerSacEventListener(this);

		// With discovery the answer waits for the ESacOpGetLANBoxList callback. Without it, the
		// answer is built at once from the directories the wrapper already holds.
		if (a_doLanDiscovery){
			_includeSACBoxes = true;
			sacWrapper.GetLanBoxDirectory();
		}
		else
		{
			ArrayList<SpmSlingBox> lanBoxArrayList = new ArrayList<SpmSlingBox>();
			sacWrapper.LoadLanBoxDirectory(lanBoxArrayList);
			ArrayList<SpmSlingBox> sacBoxArrayList = new ArrayList<SpmSlingBox>();
			sacWrapper.LoadSacBoxDirectory(sacBoxArrayList);
			handleBoxResponse(lanBoxArrayList, sacBoxArrayList);
		}
		SpmLogger.LOGString(_TAG, "getBoxList--");
	}

	public void discover(SpmSetupAPIRequest a_SacBoxRequest)
	{
		SpmLogger.LOGString(_TAG, "discover++" + " lan box ");

		// Kept false so the LAN callback passes a null SAC list and the answer holds LAN boxes
		// only.
		_includeSACBoxes = false;

		_fetchBoxListRequest = a_SacBoxRequest;
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

		sacWrapper.registerSacEventListener(this);

		sacWrapper.GetLanBoxDirectory();

		SpmLogger.LOGString(_TAG, "discover--");
	}

	public void getSparcsResponse(SpmSetupAPIRequest aReqSparcsData,
			String a_finderId)
	{
		SpmLogger.LOGString(_TAG, "getSPARCSData++"
				+ " aFinderId : " + a_finderId);
		_getSparcsData = aReqSparcsData;

		boolean status;

		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

		sacWrapper.registerSacEventListener(this);
		// The status is only logged; the JS answer comes later through the callback.
		status = sacWrapper.getSparcsResponse(a_finderId);

		SpmLogger.LOGString(_TAG, "getSPARCSData--" + " status : " + status);
	}

	public void sacLogin(Context aContext, SpmSetupAPIRequest aReqSetLoginInfo,
			String a_szTicketId, String a_szMemberId, String a_SacUserId,
			String a_SacPassword)
	{
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

		sacWrapper.registerSacEventListener(this);

        // These stay null when no context is given, and the wrapper then receives nulls.
        String szCxApiKey 		= null ;
        String szCxRefreshKey 	= null ;
        String szAppPath 		= null ;

        if ( aContext != null )
        {
        	ApplicationInfo appInfo = aContext.getApplicationInfo() ;
        	szCxApiKey 			= aContext.getResources().getString(R.string.sac_context) ;
        	szCxRefreshKey 		= aContext.getResources().getString(R.string.sac_policy) ;

        	if ( appInfo != null )
        		szAppPath = appInfo.sourceDir ;
		}

        sacWrapper.sacLogin(szCxApiKey, szCxRefreshKey
				, a_SacUserId, a_SacPassword
				, szAppPath
				, a_szTicketId, a_szMemberId);

		// The login outcome is reported from the ESacOpLogin case as a complete or failure status.
		_setLoginInfo = aReqSetLoginInfo;
	}

	@Override
	public void onSacOperationCompleteCallBack(
			SpmSacDelegate.SpmSacOpCode aOpCode, SpmSacDelegate.SpmSacErrorCode aErrorCode)
	{
		SpmLogger.LOGString(_TAG, "onSacOperationCompleteCallBack++" + " OpCode : " + aOpCode + " ErrorCode" + aErrorCode);
		switch (aOpCode)
		{
			case ESacOpGetLANBoxList:
				{
					SpmSacWrapper sacWrapper = SpmSacWrapper
							.getSpmSacWrapperInstance();
	
					// Only on success is the list answered and the listener removed; a failed LAN
					// lookup sends nothing to the pending request.
					if (null != sacWrapper && SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
					{
						ArrayList<SpmSlingBox> lanBoxArrayList = new ArrayList<SpmSlingBox>();
						sacWrapper.LoadLanBoxDirectory(lanBoxArrayList);
						ArrayList<SpmSlingBox> sacBoxArrayList = null;
						if ( _includeSACBoxes )
						{
							sacBoxArrayList = new ArrayList<SpmSlingBox>();
							sacWrapper.LoadSacBoxDirectory(sacBoxArrayList);
						}
						handleBoxResponse(lanBoxArrayList, sacBoxArrayList);
						sacWrapper.unRegisterSacEventListener(this);
					}
				}
				break;
	
			case ESacOpGetSACBoxList:
				{
					SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

					String szJson = null;
					if ( SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode )
					{
						ArrayList<SpmSlingBox> sacBoxArrayList = new ArrayList<SpmSlingBox>();
						sacWrapper.LoadSacBoxDirectory(sacBoxArrayList);
						// The JS answer carries only this status object, not the boxes themselves.
						szJson = "{\"status\":\"complete\"}" ;
					}
					else
						szJson = "{\"status\":\"failed\"}" ;

					if (_fetchBoxListRequest != null)
						_fetchBoxListRequest.onRequestComplete(szJson);
					sacWrapper.unRegisterSacEventListener(this);
				}
				break ;
		
			case ESacOpSparcsResponse:
	        {
				SpmSacWrapper sacWrapper = SpmSacWrapper
						.getSpmSacWrapperInstance();
	
				// On failure the request gets a failed status, and the listener is still removed
				// if the wrapper exists.
				if (null != sacWrapper && SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
				{
					String sparcsData =  sacWrapper.getSparcsData();
					if (_getSparcsData != null)
						_getSparcsData.onRequestComplete(sparcsData);
					
					sacWrapper.unRegisterSacEventListener(this);
				}
				else
				{
					if (_getSparcsData != null)
						_getSparcsData.onRequestComplete("{\"status\":\"failed\"}");
					if (null != sacWrapper)
						sacWrapper.unRegisterSacEventListener(this);
				}
	        }
				break;
	
			case ESacOpLogin:
				{
					String szJson;
					// This case reports "failure", while the other cases use "failed"; the JS
					// receives these exact strings.
					if ( SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode )
						szJson = "{\"status\":\"complete\"}";
					else
						szJson = "{\"status\":\"failure\"}";

					if (_setLoginInfo != null)
						_setLoginInfo.onRequestComplete(szJson);
					
					SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
					sacWrapper.unRegisterSacEventListener(this);
				}
				
				break ;
	
			// Other op codes are ignored, and the error and refresh callbacks below only log.
			default:
				break;
		}
		SpmLogger.LOGString(_TAG, "onSacOperationCompleteCallBack--");
	}

	@Override
	public void onSacErrorCallBack(SpmSacDelegate.SpmSacErrorCode aErrorCode)
	{
		SpmLogger.LOGString(_TAG, "onSacErrorCallBack++" + " ErrorCode" + aErrorCode);
	}

	@Override
	public void onSacRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType a_RefreshModeType)
	{
		SpmLogger.LOGString(_TAG, "onSacRefreshEventCallBack++" + " eSERefreshModeType" + a_RefreshModeType);
	}

	/**
	 * Parses the responses from SAC and LAN to generate a single JSON array
	 * response.
	 * 
	 * A box present in both lists is reported with the LAN address and
	 * state and the SAC credentials; the remaining LAN boxes follow.
	 */
	private void handleBoxResponse(ArrayList<SpmSlingBox> a_LanBoxes,
			ArrayList<SpmSlingBox> a_SacBoxes)
	{
		// Boxes are matched by finder ID, and the LAN copy supplies address, port, product ID and
		// the local, configured and busy flags. The SAC copy supplies password, name and the admin
		// and saved flags. Example: SAC [A,B] and LAN [B,C] give A from SAC data, B merged, then
		// C.
		JSONArray jsonResponseArray = new JSONArray();
		if (a_SacBoxes != null)
		{
			for (SpmSlingBox sacBox : a_SacBoxes)
			{
				boolean submitbox = false;
				JSONObject boxInfo = null;
				// Counts the LAN entries passed before the match, so it ends equal to the matched
				// box's index; for B at LAN index 0 it stays 0.
				int boxFound = 0;
				if (a_LanBoxes != null)
				{
					for (SpmSlingBox lanBox : a_LanBoxes)
					{
						if (lanBox.getFinderIDString().equals(
								sacBox.getFinderIDString()))
						{
							boxInfo = SpmSacBoxProvider.formatSacBoxInfo(lanBox
									.getFinderIDString(), lanBox.getIPAddress(),
									lanBox.getPort(), sacBox.getPassword(), sacBox
											.getBoxName(), lanBox.getProductId()
											.getProductID(), sacBox.isAdmin(),
									sacBox.isSavedInSac(), lanBox.isBoxLocal(),
									lanBox.isBoxConfigured(), lanBox.isBoxBusy(),
									false);
							submitbox = true;
							break;
						}
						boxFound++;
					}
				}
				if (!submitbox)
				{
					boxInfo = SpmSacBoxProvider.formatSacBoxInfo(sacBox
							.getFinderIDString(), sacBox.getIPAddress(), sacBox
							.getPort(), sacBox.getPassword(), sacBox.getBoxName(),
							sacBox.getProductId().getProductID(), sacBox.isAdmin(),
							sacBox.isSavedInSac(), sacBox.isBoxLocal(), sacBox
									.isBoxConfigured(), sacBox.isBoxBusy(), false);
				}
				else
				{
					// The removal runs after the inner loop has left through break, so the list is
					// not changed while it is being iterated. It changes the caller's list so the
					// matched box is not repeated below.
					a_LanBoxes.remove(boxFound);
				}
				if (boxInfo != null)
					jsonResponseArray.put(boxInfo);
			}
		}
		// What remains are LAN boxes with no SAC entry, reported with their own data.
		if (a_LanBoxes != null)
		{
			for (SpmSlingBox slingBoxInfo : a_LanBoxes)
			{
				JSONObject boxInfo = SpmSacBoxProvider.formatSacBoxInfo(
						slingBoxInfo.getFinderIDString(), slingBoxInfo
								.getIPAddress(), slingBoxInfo.getPort(),
						slingBoxInfo.getPassword(), slingBoxInfo.getBoxName(),
						slingBoxInfo.getProductId().getProductID(), slingBoxInfo
								.isAdmin(), slingBoxInfo.isSavedInSac(),
						slingBoxInfo.isBoxLocal(), slingBoxInfo.isBoxConfigured(),
						slingBoxInfo.isBoxBusy(), false);

				if (boxInfo != null)
					jsonResponseArray.put(boxInfo);
			}
		}

		String jsonString = jsonResponseArray.toString();
		// With no stored request the built array is discarded.
		if (_fetchBoxListRequest != null)
			_fetchBoxListRequest.onRequestComplete(jsonString);
	}

	/**
	 * Format json for each sac boxInfo for UI.
	 */
	static JSONObject formatSacBoxInfo(String a_finderId, String a_ipaddr,
			int a_boxPort, String a_encPassword, String a_Name, int a_ProductId,
			boolean a_isAdmin, boolean a_isSaved, boolean a_isLocal,
			boolean a_isConfigured, boolean a_isBusy, boolean a_isAPBox)
	{
		// Every number and flag is written as a string, apart from the isAP boolean. Null address
		// or password become empty strings. If a JSONException occurs, the partly filled object is
		// still returned.
		JSONObject boxInfo = new JSONObject();
		try
		{
			boxInfo.put("finderId", a_finderId);
			boxInfo.put("ipAddress", a_ipaddr == null ? "" : a_ipaddr);
			boxInfo.put("port", "" + a_boxPort);
			if (a_isAdmin)
				boxInfo.put("userName", "admin");
			else
				boxInfo.put("userName", "guest");
			boxInfo.put("password", a_encPassword == null ? "" : a_encPassword);
			boxInfo.put("productId", "" + a_ProductId);
			boxInfo.put("name", a_Name);
			boxInfo.put("isSaved", a_isSaved ? "1" : "0");
			// "1" means local, "0" means saved in SAC but not local, and "2" means neither; a box
			// that is both local and saved gets "1".
			String box_discovery = "2";
			if (a_isLocal)
				box_discovery = "1";
			else if (a_isSaved)
				box_discovery = "0";
			boxInfo.put("isDiscovered", "" + box_discovery);
			boxInfo.put("isConfigured", a_isConfigured ? "1" : "0");
			// Inverts the busy flag, so a busy box reports "0".
			boxInfo.put("isAvailable", a_isBusy ? "0" : "1");

			JSONObject apInfo = new JSONObject();
			if (a_isAPBox)
				apInfo.put("isAP", true);
			else
				apInfo.put("isAP", false);

			boxInfo.put("apInfo", apInfo);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return boxInfo;
	}

	public void updateSACBoxList(SpmSetupAPIRequest a_SacBoxRequest)
	{
		SpmLogger.LOGString(_TAG, "getSACBoxList++");
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

		sacWrapper.registerSacEventListener(this);
		// Answered in the ESacOpGetSACBoxList case with a status object only.
		_fetchBoxListRequest = a_SacBoxRequest;
		sacWrapper.GetSacBoxDirectory();
		SpmLogger.LOGString(_TAG, "getSACBoxList--");
	}

	/**
	 * Encodes the plain text password.
	 */
	public String getEncryptedPassword(String rawpass)
	{
		String ret = null;

		// The value from SpmSacHelper.encodeString is returned unchanged.
		ret = SpmSacHelper.encodeString(rawpass);

		return ret;
	}
	
	public String getConfigSetContents(String a_szSetName)
	{
		
		String a_ResponseJson = null;
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		// Returns null when no wrapper instance exists, and the caller passes that on to the JS.
		if ( sacWrapper != null )
		{
			a_ResponseJson = sacWrapper.getConfigSetContents( a_szSetName ) ;
		}
		return a_ResponseJson;
	}
}
