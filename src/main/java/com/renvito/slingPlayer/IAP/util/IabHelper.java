/*
 * Wraps the billing service's version 3 calls for in-app items. startSetup creates the service
 * handle and checks support; queryInventory and launchPurchaseFlow need that handle and the
 * context, and dispose drops both. A purchase spans two calls: launchPurchaseFlow stores the
 * request code and listener, and handleActivityResult, fed by the activity's result, matches them,
 * checks the signature with verifyPurchase and reports once. Every outcome reaches the caller as
 * an IabResult whose code is a service response or one of the negative IABHELPER codes.
 */
package com.renvito.slingPlayer.IAP.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the in-app billing service (API 3): setup, inventory query and the purchase flow.
 * Results come back through the listeners.
 */
public class IabHelper
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Negative codes are made here, not by the service, so getResponseDesc has no table entry for
	 * them.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String RESPONSE_DETAILS_LIST = "DETAILS_LIST";
	public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

	private static final String TAG = "IabHelper";

	boolean mDebugLog = false;
	Context mContext;
	String mSignatureBase64;
	IInAppBillingService mService;
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener
	{
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener
	{
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context ctx, String base64PublicKey)
	{
		// Only the application context is kept. A null context stays null and makes startSetup
		// report billing unavailable.
		mContext = (null == ctx) ? null : ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable)
	{
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		if (null == mContext)
		{
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		mService = new IInAppBillingService();
		// The response decides the setup result: 0 gives success, and any other code is passed to
		// the listener as the failure code.
		int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
		logDebug("Billing v3 support: " + response);
		listener.onIabSetupFinished(new IabResult(response,
				(BILLING_RESPONSE_RESULT_OK == response) ? "Setup successful." : "Error checking for billing v3 support."));
	}

	public void dispose()
	{
		// After this, a pending queryInventoryAsync returns without calling its listener, since it
		// finds mService null.
		mService = null;
		mContext = null;
		mPurchaseListener = null;
	}

	/**
	 * Queries the owned items and the details of moreSkus off the caller's stack; the listener
	 * runs on the main thread.
	 */
	public void queryInventoryAsync(final List<String> moreSkus, final QueryInventoryFinishedListener listener)
	{
		// The work is posted to the main looper, so both the query and the listener run later on
		// the main thread, after this method has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (null == mService)
					return;
				Inventory inv = new Inventory();
				IabResult result = queryInventory(inv, moreSkus);
				listener.onQueryInventoryFinished(result, inv);
			}
		});
	}

	IabResult queryInventory(Inventory inv, List<String> moreSkus)
	{
		String packageName = mContext.getPackageName();
		try
		{
			Bundle owned = mService.getPurchases(3, packageName, ITEM_TYPE_INAPP, null);
			int response = owned.getInt(RESPONSE_CODE);
			if (BILLING_RESPONSE_RESULT_OK != response)
			{
				return new IabResult(response, "Error refreshing inventory (querying owned items).");
			}
			ArrayList<String> data = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			// The data and signature lists are read by the same index. The first item that fails
			// verification ends the refresh, leaving in inv only the purchases added before it.
			for (int i = 0; i < data.size(); i++)
			{
				if (!verifyPurchase(data.get(i), signatures.get(i)))
				{
					return new IabResult(IABHELPER_VERIFICATION_FAILED, "Error refreshing inventory (querying owned items).");
				}
				inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
			}

			Bundle query = new Bundle();
			// A null moreSkus throws here, and the catch turns that into IABHELPER_BAD_RESPONSE.
			query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<String>(moreSkus));
			Bundle details = mService.getSkuDetails(3, packageName, ITEM_TYPE_INAPP, query);
			response = details.getInt(RESPONSE_CODE);
			if (BILLING_RESPONSE_RESULT_OK != response)
			{
				return new IabResult(response, "Error refreshing inventory (querying prices of items).");
			}
			for (String json : details.getStringArrayList(RESPONSE_DETAILS_LIST))
			{
				inv.addSkuDetails(new SkuDetails(json));
			}
		}
		catch (Exception e)
		{
			// Missing lists, null keys and bad JSON all land here as one bad-response result.
			SpmLogger.LOGString_Error(TAG, "Error parsing inventory: " + e);
			return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData)
	{
		// Needs startSetup to have run first: mService and mContext are used with no check.
		Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
		int response = buyIntentBundle.getInt(RESPONSE_CODE);
		if (BILLING_RESPONSE_RESULT_OK != response)
		{
			logDebug("Unable to buy item, Error response: " + getResponseDesc(response));
			listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
			return;
		}
		PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
		// Stored before the intent starts so handleActivityResult can match the result to this
		// flow.
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		try
		{
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		}
		catch (Exception e)
		{
			// Cleared so that a later result with the same request code is not taken as this
			// flow's.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Failed to send intent."), null);
		}
	}

	/**
	 * Takes the result of the purchase screen; false when the request code is not the purchase
	 * flow's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result belongs to the purchase flow only while a listener is pending and the request
		// code matches. Anything else is left to the caller.
		if (requestCode != mRequestCode || null == mPurchaseListener)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The listener is cleared before reporting, so each flow reports once and a repeated
		// result returns false.
		mPurchaseListener = null;
		if (null == data)
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A missing RESPONSE_CODE extra counts as OK, so success then rests on the result code and
		// the purchase data.
		int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		// Success needs RESULT_OK, an OK response and purchase data together. RESULT_CANCELED maps
		// to IABHELPER_USER_CANCELLED, and any other mix maps to
		// IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
		if (Activity.RESULT_OK == resultCode && BILLING_RESPONSE_RESULT_OK == responseCode && null != purchaseData)
		{
			if (!verifyPurchase(purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE)))
			{
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
				return true;
			}
			try
			{
				// Parsing comes after verification, so the JSON is read only once its signature
				// has matched.
				Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
			}
			catch (Exception e)
			{
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		}
		else if (Activity.RESULT_CANCELED == resultCode)
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		}
		else
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	/**
	 * True only when signature is the SHA1withRSA signature of purchaseData by the public key
	 * handed in; without a key nothing verifies.
	 */
	boolean verifyPurchase(String purchaseData, String signature)
	{
		try
		{
			// Any exception, from a missing or malformed key, a null signature or bad Base64, is
			// caught and counts as not verified.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(purchaseData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			SpmLogger.LOGString_Error(TAG, "Purchase signature verification failed: " + e);
			return false;
		}
	}

	public static String getResponseDesc(int code)
	{
		// Splitting on '/' gives nine entries, for codes 0 to 8. For example, 7 gives "7:Item
		// Already Owned".
		String[] desc = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
				+ "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
		if (code >= 0 && code < desc.length)
			return desc[code];
		// Of the negative codes, only IABHELPER_VERIFICATION_FAILED has its own text. For example,
		// -1005 gives "-1005:Unknown IAB Helper Error".
		if (IABHELPER_VERIFICATION_FAILED == code)
			return code + ":Purchase signature verification failed";
		return code + ":Unknown IAB Helper Error";
	}

	void logDebug(String msg)
	{
		if (mDebugLog)
			SpmLogger.LOGString(TAG, msg);
	}
}
