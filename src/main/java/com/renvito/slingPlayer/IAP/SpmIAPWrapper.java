package com.renvito.slingPlayer.IAP;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.renvito.slingPlayer.IAP.util.IabHelper;
import com.renvito.slingPlayer.IAP.util.IabResult;
import com.renvito.slingPlayer.IAP.util.Inventory;
import com.renvito.slingPlayer.IAP.util.Purchase;
import com.renvito.slingPlayer.IAP.util.SkuDetails;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacHelper;

import java.util.ArrayList;

public class SpmIAPWrapper 
{
	private static final int RC_REQUEST 					= 10001; // request code for the purchase flow
	
	// Debug tag, for logging
	static final String TAG = "SpmIAPWrapper";
	
	// Does the user have the premium upgrade?
	private boolean mIsPremium = false;
	
	// Has the inventory been fetched?
	private boolean mInventoryFetched = false;
	
	// Preference keys for the cached purchase details
	public static final String PREF_PRODUCT_IAP_DONE 			= "In-Application-Billing-Done";	
	public static final String PREF_PRODUCT_IAP_ORDER_ID 		= "In-Application-Billing-Order-Id";	
	public static final String PREF_PRODUCT_IAP_PACKAGE 		= "In-Application-Billing-Package";	
	public static final String PREF_PRODUCT_IAP_SAC_ID 			= "In-Application-Billing-Sac-Id";	
	
	private static final String MDCONFIG_ENABLE_IAP 		= "enable-iap";
	private static final String MDCONFIG_PRODUCT_ITEM_ID 	= "iap-product-item-id";
	
	
	// IAP sku item id for the product available at Google IAP server for this product package
	private String 				_iapProductItemId 			= null;		
	// Public key for this product package, decoded from the application's encrypted licence key
	private String 			_base64EncodedPublicKey 	= null;
	
	// The helper object
	private IabHelper mHelper = null;
	
	private Activity _activity = null;
	private ISpmIAPCallback _IAPCallbackInterface = null;
	
	/**
	 * Initialize IAP for this application by fetching product package details
	 * from the google server using product Item ID
	 * param a_activity - should be a UI activity
	 * param a_IAPCallbackInterface - callback receiver
	 */
	public void initializeIAP(Activity a_activity, ISpmIAPCallback a_IAPCallbackInterface)
	{
		
		SpmSacWrapper wrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		
		// get the configuration param for IAP enable/disable
		boolean isIAPEnabled = isIapEnabled(wrapper);
		SpmLogger.LOGString_Message(TAG, "initializeIAP++ IAP enabled : " + isIAPEnabled);
		
		if(isIAPEnabled)
		{		
			if( null != a_activity)
			{
				SlingPlayerApplication spApp = (SlingPlayerApplication) a_activity.getApplication();
				
				// get the licence Key string (encrypted)
				String encryptedLicenseKey = spApp.getIapLicenseKey();
				SpmLogger.LOGString_Message(TAG, "initializeIAP++ Initialization : encrypted license Key loaded");
				// Assign the string to the base 64 licence Key!
				_base64EncodedPublicKey = SpmSacHelper.decodeString( encryptedLicenseKey);
			}
			_iapProductItemId 	= getProductIdFromConfig();
			_IAPCallbackInterface = a_IAPCallbackInterface;
			_activity = a_activity;
			
			// Create the helper, passing it our context and the public key to verify signatures with
			SpmLogger.LOGString_Message(TAG, "Creating IAB helper.");
			// If a_activity is null, the helper is created with a null public key and a null
			// context.
			mHelper = new IabHelper(a_activity, _base64EncodedPublicKey);
			
			// enable debug logging (for a production application, you should set this to false).
			mHelper.enableDebugLogging(true);
			
			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			SpmLogger.LOGString(TAG, "Starting setup.");
			// Setup runs asynchronously; the inventory query below starts only after it succeeds,
			// and stops if unInitializeIAP has cleared mHelper in the meantime.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					SpmLogger.LOGString(TAG, "Setup finished. result : " + result);
					
					// A null result does not count as a failure and setup goes on to the inventory
					// query.
					if (result != null && !result.isSuccess()) {
						// Oh noes, there was a problem.
						complain("Problem setting up in-app billing: " + result);
						return;
					}
					
					// Have we been disposed of in the meantime? If so, quit.
					if (mHelper == null) 
						return;
					
					// IAB is fully set up. Now, let's get an inventory of stuff we own.
					SpmLogger.LOGString(TAG, "Setup successful. Querying inventory.");				
							
					ArrayList<String> additionalSkuList = new ArrayList<String>();
					// Only the configured product SKU is queried, and it can be null if the config
					// has no value for it.
					additionalSkuList.add(_iapProductItemId);		
					
					mHelper.queryInventoryAsync(additionalSkuList,mGotInventoryListener);
					
				}
			});
		}
	}
	
	/**
	 * Get the configuration parameter for Enable/Disable
	 * param a_sacWrapper
	 */
	public static boolean isIapEnabled(SpmSacWrapper a_sacWrapper)
	{
		boolean iapEnabled = false;
		if(a_sacWrapper != null)
		{
			String szSetName = "support";
			String szKey = MDCONFIG_ENABLE_IAP;
			String szResType = "default";
			
			String strIapEnabled = a_sacWrapper.getConfigParam(szSetName, szKey, szResType);
			iapEnabled = SBUtils.getBooleanValue(strIapEnabled);
		}
		
		return iapEnabled;
	}
	
	/**
	 * Get the configuration parameter for product  IAP sku id 
	 */
	private String getProductIdFromConfig()
	{
		String iapProductId = null;
		
		SpmSacWrapper wrapper = SpmSacWrapper.getSpmSacWrapperInstance();		
		
		if(wrapper != null)		
		{			
			String szSetName = "support";			
			String szKey = MDCONFIG_PRODUCT_ITEM_ID;			
			String szResType = "default";			
			iapProductId = wrapper.getConfigParam(szSetName, szKey, szResType);			
		} 
		
		return iapProductId;
	}
	
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			SpmLogger.LOGString(TAG, "Query inventory finished. result : " + result);
			
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				return;
			}
			// Set before the failure check, so it also becomes true when the query fails.
			mInventoryFetched = true;
			
			// Is it a failure?
			if (result != null && result.isFailure()) {
				complain("Failed to query inventory: " + result);
				
				if( _IAPCallbackInterface != null )
				{
					_IAPCallbackInterface.onError(result.getMessage());
				}
				
				return;
			}
			SpmLogger.LOGString(TAG, "Query inventory was successful.");
			
			/*
			 * Check for the item we own; its developer payload is checked
			 * by verifyDeveloperPayload().
			 */
			
			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase(_iapProductItemId);
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
			SpmLogger.LOGString(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
						
			SkuDetails iapProductInfo = inventory.getSkuDetails(_iapProductItemId);
			if(_IAPCallbackInterface != null)
			{
				_IAPCallbackInterface.onInventoryFetchComplete(mIsPremium, premiumPurchase, iapProductInfo );
			}
			
		}
	};
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
		
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{						
			SpmLogger.LOGString(TAG,"Purchase finished: " + result + ", purchase: " + purchase);
			
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;
			
			if (result != null && result.isFailure()) {
				complain("Error purchasing: " + result);
				
				if( _IAPCallbackInterface != null )
				{
					_IAPCallbackInterface.onError(result.getMessage());
				}
								
				return;
			}
			// A purchase whose payload does not match is dropped without notifying the callback.
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}
			
			SpmLogger.LOGString(TAG, "Purchase successful.");			
			// Only a purchase of the configured SKU grants premium; the callback still runs for
			// other SKUs with the earlier premium flag.
			if (purchase.getSku().equals(_iapProductItemId)) {
				SpmLogger.LOGString(TAG, "Purchase is premium upgrade. Congratulating user.");
				alert("Thank you for upgrading to premium!");
				mIsPremium = true;
			}
			
			if( _IAPCallbackInterface != null )
			{
				_IAPCallbackInterface.onPurchaseCompleted(mIsPremium, purchase);
			}						
		}
	};
	
	/**
	 * Launches the purchase flow for the premium upgrade
	 */
	public void upgradeToPremium()
	{
		
		SpmSacWrapper wrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		
		// get the configuration param for IAP enable/disable
		boolean isIAPEnabled = isIapEnabled(wrapper);
		SpmLogger.LOGString_Message(TAG, "upgradeToPremium++ IAP enabled : " + isIAPEnabled);
		
		if(isIAPEnabled)
		{
			SpmLogger.LOGString_Message(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
			SBPreferenceStore prefStore = SBPreferenceStore.getSBPreferenceStore();
			String currentBoxFinderID = prefStore.getStringValue("E-mail id", "");
			
			// The developer payload is the stored "E-mail id" preference; verifyDeveloperPayload
			// compares against the same value, so changing this key breaks purchase verification.
			String payload = currentBoxFinderID;
			// mHelper is set only by initializeIAP, so that must have run with IAP enabled before
			// this call.
			mHelper.launchPurchaseFlow(_activity, _iapProductItemId, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		}
	}
	
	
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		
// Pass on the activity result to the helper for handling
		SpmLogger.LOGString_Message(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		boolean retVal = true;
		// Returns false when IAP was never initialised or has been torn down, so the caller
		// handles the result itself.
		if (mHelper == null)
			return false;
		
		// not handled, so handle it ourselves (here's where you'd
		// perform any handling of activity results not related to in-app
		// billing...
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			SpmLogger.LOGString_Message(TAG, "onActivityResult not handled by IABUtil.");
			retVal = false;
		}
		else {
			SpmLogger.LOGString_Message(TAG, "onActivityResult handled by IABUtil.");
			retVal = true;
		}
		return retVal;
	}
	
	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		
		/*
		 * The developer payload of the purchase must match the account
		 * the purchase flow was launched for in upgradeToPremium().
		 */
		if (payload == null)
			return false;
		
		SBPreferenceStore prefStore = SBPreferenceStore.getSBPreferenceStore();
		if (prefStore == null)
			return false;
		
		String expectedPayload = prefStore.getStringValue("E-mail id", "");
		return payload.equals(expectedPayload);
	}
	
	
	public boolean isApPremium()
	{
		return mIsPremium;
	}
	
	/**
	 * Destroy the helper when the activity using it is detroyed
	 */
	public void unInitializeIAP()
	{		
		SpmLogger.LOGString(TAG, "Destroying helper.");
		// Setting mHelper to null is what makes pending async listeners return early.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
	
	
	void complain(String message) {
		SpmLogger.LOGString_Error(TAG,"**** TrivialDrive Error: " + message);
	}
	
	void alert(String message) {
		// Needs the activity passed to initializeIAP; the dialog is built on whatever thread the
		// listener runs on.
		AlertDialog.Builder bld = new AlertDialog.Builder(_activity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		SpmLogger.LOGString_Message(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}
	
	
	public static void cachePurchaseDetails(SBPreferenceStore preferenceStore,
			Purchase info) {
		if (preferenceStore == null || info == null) return;
		// The purchase is recorded as a flag value of 1; isAppPurchased treats any positive value
		// as purchased.
		preferenceStore.setIntegerValue(PREF_PRODUCT_IAP_DONE, 1);
		preferenceStore.setStringValue(PREF_PRODUCT_IAP_ORDER_ID, info.getOrderId());
		preferenceStore.setStringValue(PREF_PRODUCT_IAP_PACKAGE, info.getSku());
		preferenceStore.setStringValue(PREF_PRODUCT_IAP_SAC_ID, info.getDeveloperPayload());
	}
	
	public static boolean isAppPurchased(SBPreferenceStore preferenceStore) {
		if (preferenceStore == null) return false;
		int result = preferenceStore.getIntegerValue(PREF_PRODUCT_IAP_DONE, 0);
		if (result > 0) return true;
		else return false;
	}

	public static String getCachedPurchaseOrderId(
			SBPreferenceStore preferenceStore) {
		if (preferenceStore == null) return null;
		String result = preferenceStore.getStringValue(PREF_PRODUCT_IAP_ORDER_ID, null);
		return result;
	}
	
	public static String getCachedPurchasePackageName(
			SBPreferenceStore preferenceStore) {
		if (preferenceStore == null) return null;
		String result = preferenceStore.getStringValue(PREF_PRODUCT_IAP_PACKAGE, null);
		return result;
	}
	
	public static String getCachedPurchasedSacUserId(
			SBPreferenceStore preferenceStore) {
		if (preferenceStore == null) return null;
		String result = preferenceStore.getStringValue(PREF_PRODUCT_IAP_SAC_ID, null);
		return result;
	}

	public static void resetPurchaseDetails(
			SBPreferenceStore preferenceStore) {
		if (preferenceStore == null) return;
		// Resets the flag to 0 and sets the strings to empty rather than removing them, so the
		// cached getters return "" and not null after a reset.
		preferenceStore.setIntegerValue(PREF_PRODUCT_IAP_DONE, 0);
		preferenceStore.setStringValue(PREF_PRODUCT_IAP_ORDER_ID, "");
		preferenceStore.setStringValue(PREF_PRODUCT_IAP_PACKAGE, "");
		preferenceStore.setStringValue(PREF_PRODUCT_IAP_SAC_ID, "");
	}

}
