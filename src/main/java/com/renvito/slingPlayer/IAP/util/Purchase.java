/*
 * Parses the purchase JSON the billing service returns into order id, package, sku and payload,
 * and keeps the raw JSON and signature alongside.
 */
package com.renvito.slingPlayer.IAP.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, read from the purchase data the billing service returns.
 */
public class Purchase
{
	String mItemType;
	String mOrderId;
	String mPackageName;
	String mSku;
	String mDeveloperPayload;
	String mOriginalJson;
	String mSignature;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException
	{
		mItemType = itemType;
		mOriginalJson = jsonPurchaseInfo;
		// Malformed JSON throws JSONException to the caller. Missing keys do not, since optString
		// gives an empty value for them.
		JSONObject o = new JSONObject(mOriginalJson);
		mOrderId = o.optString("orderId");
		mPackageName = o.optString("packageName");
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mSignature = signature;
	}

	public String getOrderId()
	{
		return mOrderId;
	}

	public String getPackageName()
	{
		return mPackageName;
	}

	public String getSku()
	{
		return mSku;
	}

	public String getDeveloperPayload()
	{
		return mDeveloperPayload;
	}

	@Override
	public String toString()
	{
		// Prints the raw JSON rather than the parsed fields.
		return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
	}
}
