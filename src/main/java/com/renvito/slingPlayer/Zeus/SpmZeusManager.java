/*
 * Singleton that runs the Zeus sign-in flow and reacts to SAC operation results delivered through
 * the ISacEventsNotifyUI callbacks it registers for. initZeus either sends a profile add or edit,
 * or, when the cached profile is unchanged, registers a session at once. The success callback for
 * a profile update then caches the profile and registers the session. A successful session
 * registration stores the promo details, may resend a cached purchase, and opens the promo through
 * SpmZeusPromoWebViewManager. The activity and launch flag saved in initZeus are used later by
 * these asynchronous callbacks, so initZeus must run before them for toasts and promos to appear.
 */
package com.renvito.slingPlayer.Zeus;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvito.slingPlayer.Advertising.ISpmAdInterface;
import com.renvito.slingPlayer.Advertising.ISpmAdInterface.AdType;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacErrorCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacOpCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.eSERefreshModeType;

public class SpmZeusManager implements ISacEventsNotifyUI {
	
	private static final String TAG = "SpmZeusManager";
	
	/**
	 * Created lazily by getInstance and set back to null by cleanUp, so the next getInstance
	 * builds a new instance that registers itself with the SAC wrapper again.
	 */
	private static SpmZeusManager _instance;
	/**
	 * Set when initZeus finds the profile unchanged or when ESacUpdateMemberProfile succeeds;
	 * cleared before each profile request and on logOut.
	 */
	private boolean _memberProfileUpdatedSuccessfully;
	private SBPreferenceStore _preferenceStore;
	private SpmSacWrapper _sacWrapper;
	private SpmZeusPromoWebViewManager _webviewManager;
	
	/**
	 * Used for toasts, for building profiles and for showing the promo; every callback path except
	 * the in-app purchase toast checks it for null first.
	 */
	private Activity _activityContext;
	/**
	 * Saved so that a session started later from the profile-update callback gets the same launch
	 * flag passed to initZeus.
	 */
	private boolean _initialLaunch;
	
	/**
	 * The instance registers as a SAC listener as soon as it is built, so completion callbacks can
	 * reach it before initZeus stores an activity.
	 */
	private SpmZeusManager(){
		_memberProfileUpdatedSuccessfully = false;
		_preferenceStore = SBPreferenceStore.getSBPreferenceStore();
		_sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		_sacWrapper.registerSacEventListener(this);
		_webviewManager = new SpmZeusPromoWebViewManager();
	}
	
	public static SpmZeusManager getInstance(){
		if (_instance == null) {
			_instance = new SpmZeusManager();
		}
		return _instance;
	}
	
	/**
	 * Clearing the activity stops later callbacks from toasting or opening a promo on an activity
	 * that is going away; any open promo dialog is closed because it belongs to that activity.
	 */
	public void appGoingToBackground() {
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager clearActivityContext++");
		_activityContext = null;
		if (_webviewManager != null) {
			_webviewManager.closePromoDialog();
		}
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager clearActivityContext--");
	}
	
	/**
	 * When Zeus is disabled, nothing is stored, so the earlier activity and launch flag stay in
	 * place. In the add and edit paths the session is not started here; it starts from the
	 * ESacUpdateMemberProfile success callback.
	 */
	public void initZeus(Activity activity, boolean a_InitialLaunch) {
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager initZeus++ a_InitialLaunch : " + a_InitialLaunch);
		if (!SpmZeusUtils.isZeusEnabled(_sacWrapper)) {
			SpmLogger.LOGString(TAG, "ZEUS NOT ENABLED!!!");
		} 
		else {
			_activityContext = activity;
			_initialLaunch = a_InitialLaunch;
			
			boolean isProfilePresent = SpmZeusUtils.isProfilePresent(_preferenceStore);
			if (!isProfilePresent) {
				SpmLogger.LOGString_Info(TAG, "SpmZeusManagerinitZeus Update Member Profile -  Add");
				updateMemberProfile(true);
			}
			else {
				boolean isProfileChanged = SpmZeusUtils.hasProfileChanged(_activityContext, _preferenceStore);
				if (isProfileChanged) {
					SpmLogger.LOGString_Info(TAG, "SpmZeusManagerinitZeus Update Member Profile -  Edit");
					updateMemberProfile(false);
				} else {
					_memberProfileUpdatedSuccessfully = true;
					startZeusSession(true, a_InitialLaunch);
				}
				
			}
			SpmLogger.LOGString_Info(TAG, "SpmZeusManager initZeus--");
		}
	}
	
	/**
	 * Reads the last box finder id, lineup id and video input type from preferences (defaults
	 * null, null and -1), turns the input type into a string and passes all of them to
	 * startSession. It returns false when Zeus is disabled or a dependency is null; true only
	 * means the request was sent, and the result arrives through onSacOperationCompleteCallBack.
	 */
	public boolean startZeusSession(boolean a_bRegisterSession, boolean a_InitialLaunch) {
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager startZeusSession++ RegisterSession : " + a_bRegisterSession + " InitialLaunch : " + a_InitialLaunch);
		boolean bOperationInitiated = false;
		if (!SpmZeusUtils.isZeusEnabled(_sacWrapper)) {
			SpmLogger.LOGString(TAG, "ZEUS NOT ENABLED!!!");
		} 
		else {
			if (_sacWrapper != null && _preferenceStore != null) {
				
				String szBoxFinderId = _preferenceStore.getStringValue("last connected box finder id", null);
				String szLineUpId = _preferenceStore.getStringValue("Line Up Id", null);
				int videoInputType = _preferenceStore.getIntegerValue("Video Input Type", -1);
				String szVideoInputType = SpmZeusUtils.getInputTypeString(videoInputType);
				
				bOperationInitiated = _sacWrapper.startSession(a_InitialLaunch, a_bRegisterSession, szBoxFinderId, szVideoInputType, szLineUpId);
			}
			SpmLogger.LOGString_Info(TAG, "SpmZeusManager startZeusSession-- startInitiated : " + bOperationInitiated);
		}
		return bOperationInitiated;
	}
	public boolean isMemberProfileUpdated() {
		return _memberProfileUpdatedSuccessfully;
	}
	
	/**
	 * Does nothing when the activity is null, the URL is null or empty, or no dialog manager
	 * exists.
	 */
	public void showPromo(Activity activityContext, String a_url){
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager showPromo++");
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager showPromo URL : " + a_url);
		
		if (activityContext != null && !TextUtils.isEmpty(a_url) && _webviewManager != null) {
			_webviewManager.showWebviewDialog(activityContext, a_url);
		}
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager showPromo--");
	}
	
	public void updateIAP(String a_orderID, String a_productPackageName) {
		if (_sacWrapper != null) {
			_sacWrapper.updateIAP(a_orderID, a_productPackageName);
		}
	}
	
	/**
	 * The flag is cleared at once, while the cached profile details are cleared only when
	 * ESacZeusLogout later succeeds.
	 */
	public void logOut() {
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager logOut++");
		_memberProfileUpdatedSuccessfully = false;
		if (_sacWrapper != null) {
			_sacWrapper.zeusLogout();
		}
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager logOut--");
	}
	
	/**
	 * The listener is unregistered before the references are dropped, so the wrapper stops calling
	 * into the discarded instance.
	 */
	public static void cleanUp() {
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager cleanUp++");
		if (_instance != null) {
			if (_instance._sacWrapper != null) {
				_instance._sacWrapper.unRegisterSacEventListener(_instance);
				_instance._sacWrapper = null;
			}
			_instance._preferenceStore = null;
			_instance._activityContext = null;
		}
		_instance = null;
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager cleanUp--");
	}
	
	/**
	 * Add builds a fresh profile and edit reuses the cached one. The flag is cleared first, so
	 * isMemberProfileUpdated stays false until the success callback. If no profile can be built,
	 * no request is sent.
	 */
	private void updateMemberProfile(boolean a_bAddProfile) {
		
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager updateMemberProfile AddProfile : " + a_bAddProfile);
		
		if (_sacWrapper != null) {
			_memberProfileUpdatedSuccessfully = false;
			
			SpmZeusProfile profile = null;
			
			if (a_bAddProfile) {
				profile = SpmZeusUtils.getNewZeusProfile(_activityContext, _preferenceStore);
			} else {
				profile = SpmZeusUtils.getCachedZeusProfile(_activityContext, _preferenceStore);
			}
			
			if (profile != null) {
				SpmLogger.LOGString_Info(TAG, "SpmZeusManager updateMemberProfile Version : " + profile._appVersion);
				// The argument order has to match the wrapper's parameter order, because every
				// argument is a String.
				boolean initiated = _sacWrapper.updateMemberProfile(a_bAddProfile, profile._appId, profile._softwareID, profile._appVersion,
																	profile._platformType, profile._pnsToken, 
																	profile._osName, profile._osVersion, 
																	profile._language, profile._deviceId, profile._deviceCategory, 
																	profile._deviceModel, profile._friendlyName);
				SpmLogger.LOGString_Info(TAG, "SpmZeusManager MemberProfile AddProfile " + a_bAddProfile + ", initiated : " + initiated);
			}
		}
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager updateMemberProfile--");
	}
	
	
	//--------------------SacEvent callbacks
	@Override
	public void onSacErrorCallBack(SpmSacErrorCode aErrorCode) {
	}
	/**
	 * Refresh events are ignored, as are the error callbacks above; only operation completions
	 * move the flow forward.
	 */
	@Override
	public void onSacRefreshEventCallBack(eSERefreshModeType a_RefreshModeType) {
	}
	@Override
	public void onSacOperationCompleteCallBack(SpmSacOpCode aOpCode, SpmSacErrorCode aErrorCode) {
		// A non-success code only shows a "FAILED" toast. After a failed profile update, no
		// session starts until initZeus runs again.
		SpmLogger.LOGString_Info(TAG, "SpmZeusManager onSacOperationCompleteCallBack++ OpCode : " + aOpCode + " ErrorCode" + aErrorCode);
		if (aErrorCode == SpmSacErrorCode.ESpmSacSuccess) {
			switch(aOpCode){
				
				case ESacUpdateMemberProfile:
					{
						if (_activityContext != null) {
							SpmLogger.showToastMessage(_activityContext, aOpCode + " SUCCESS", Toast.LENGTH_SHORT);
						}
						// Caching the profile details lets the next initZeus compare against what
						// was just sent, and the session is then registered with the launch flag
						// saved by initZeus.
						_memberProfileUpdatedSuccessfully = true;
						SpmZeusUtils.storeProfileDetailsInCache(_activityContext, _preferenceStore);
						startZeusSession(true, _initialLaunch);
						break;
					}
				case ESacRegisterSession:
					{
						// Stays null when the wrapper is null, and showPromo then skips the
						// dialog.
						String url = null;
						if (_sacWrapper != null) {
							url = _sacWrapper.getPromoUrl();
							String settingsName = _sacWrapper.getPromoSettingsName();
							int expiryTimeInEpoch = _sacWrapper.getPromoExpiryTimeEpoch();
							SpmZeusUtils.storePromoDetails(_preferenceStore, url, settingsName,expiryTimeInEpoch);
							
						    SBPreferenceStore pref = SBPreferenceStore.getSBPreferenceStore();
						    boolean isAppPurchased = SpmIAPWrapper.isAppPurchased(pref);
						    String adType = _sacWrapper.getAdType();
					
							if (_activityContext != null) {
								SpmLogger.showToastMessage(_activityContext, aOpCode + " SUCCESS, AdType : " + adType, Toast.LENGTH_SHORT);
							}
							// Any value other than "none", ignoring case, counts as present,
							// including null, because "none".equalsIgnoreCase(null) is false.
							boolean isAdTypePresent = ("none".equalsIgnoreCase(adType) ? false : true);
							//To send in app purchase again, check if SacUser has already purchased the app on Android
							boolean isSacUserPurchasedInApp = sacUserPurchasedIap();
							// Example: the app is purchased locally, the ad type is "preroll", and
							// the cached purchaser id equals the stored "E-mail id" ignoring case;
							// the cached order id and package name are then sent again through
							// updateIAP.
							if (isAppPurchased && isAdTypePresent && isSacUserPurchasedInApp) {
								String orderId = SpmIAPWrapper.getCachedPurchaseOrderId(pref);
								String packageName = SpmIAPWrapper.getCachedPurchasePackageName(pref);
								updateIAP(orderId, packageName);
							}
						}
						
						// This check runs even when the wrapper is null; in that case url is null
						// and showPromo ignores it.
						boolean isPromoAllowed = SpmZeusUtils.isZeusPromoEnabled(_sacWrapper);
						if (true == isPromoAllowed) {
							showPromo(_activityContext, url);
						}
						
						
						break;
					}
				case ESacUpdateSession:
					{
						if (_activityContext != null) {
							SpmLogger.showToastMessage(_activityContext, aOpCode + " SUCCESS", Toast.LENGTH_SHORT);
						}
						break;
					}
					
				case ESacZeusLogout:
					{
					 
						if (_activityContext != null) {
							SpmLogger.showToastMessage(_activityContext, aOpCode + " SUCCESS", Toast.LENGTH_SHORT);
						}
						// The cached profile details are removed only after the server confirms
						// the logout.
						SpmZeusUtils.clearProfileDetailsInCache(_preferenceStore);
						break;
					}
				case ESacInAppPurchase:
					{
						SpmLogger.showToastMessage(_activityContext, "Zeus IAP Updated Successfully", Toast.LENGTH_LONG);
						break;
					}
					
				default:
					break;
			}
		} 
		else {
			if (_activityContext != null) {
				SpmLogger.showToastMessage(_activityContext, aOpCode + " FAILED", Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * Both the stored "E-mail id" and the cached purchaser id must be non-empty; a missing email
	 * defaults to "", which gives false. The comparison ignores case.
	 */
	private boolean sacUserPurchasedIap() {
		boolean isSacUserPurchasedInApp = false;
		SBPreferenceStore pref = SBPreferenceStore.getSBPreferenceStore();
		
		String sacUserId = pref.getStringValue("E-mail id", "");
		String sacUserPurchased = SpmIAPWrapper.getCachedPurchasedSacUserId(pref);
		
		if (!TextUtils.isEmpty(sacUserId) && !TextUtils.isEmpty(sacUserPurchased)) {
			isSacUserPurchasedInApp = sacUserPurchased.equalsIgnoreCase(sacUserId);
		}
		
		return isSacUserPurchasedInApp;
	}
	
	/**
	 * Compared case-sensitively against the raw ad type string from the wrapper.
	 */
	public static final String NONE = "none";
	private static final String PRE_ROLL_VIDEO = "preroll";
	private static final String INTERSTITIAL= "interstetial";
	/**
	 * checks the advertisement type from Zeus.
	 * Converts the advertisement type returned by Zeus into our standard AdType
	 * @param a_ActivityContext
	 * @param a_AdType
	 * @return AdType
	 */
	public AdType getAdType(Activity a_ActivityContext, AdType a_AdType) {
		// Starts from the caller's default and keeps it when the wrapper is null, the ad type is
		// null, or the string is not matched exactly. Unlike the equalsIgnoreCase check in the
		// callback, compareTo is case-sensitive, so "Preroll" leaves the default in place.
		AdType tAdType = a_AdType;
		if (null != _sacWrapper) {
            String szAdType = _sacWrapper.getAdType();
            
            if (null != a_ActivityContext) {
            	SpmLogger.showToastMessage(a_ActivityContext, "Ad type from Zeus is -> " + szAdType
            			, Toast.LENGTH_LONG);
            }
            
            if (null != szAdType) {
	            if (0 == szAdType.compareTo(PRE_ROLL_VIDEO)) {
	                tAdType = ISpmAdInterface.AdType.pre_roll_Video;
	            } else if (0 == szAdType.compareTo(INTERSTITIAL)) {
	                tAdType = ISpmAdInterface.AdType.interstitial;
	            } else if (0 == szAdType.compareTo(NONE)) {
	                tAdType = ISpmAdInterface.AdType.none;
	            }
            }
        }
		
		return tAdType;
	}
}
