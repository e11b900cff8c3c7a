package com.renvito.slingPlayer.IAP.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of an item: its id and price, read from the billing service's details.
 */
public class SkuDetails
{
	String mSku;
	String mPrice;

	public SkuDetails(String jsonSkuDetails) throws JSONException
	{
		// Bad JSON throws. Missing fields read as empty strings, and the price is kept as the text
		// given.
		JSONObject o = new JSONObject(jsonSkuDetails);
		mSku = o.optString("productId");
		mPrice = o.optString("price");
	}

	public String getSku()
	{
		return mSku;
	}

	public String getPrice()
	{
		return mPrice;
	}
}
