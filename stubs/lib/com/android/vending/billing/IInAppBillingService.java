// Stand-in for the Google Play in-app billing service (IInAppBillingService, API 3, reached in
// the Play Store app): outside code. It answers unpaid: nothing is owned and a purchase request
// is refused as unavailable. Only a test's own call to setPaid marks an item owned; it holds no
// signing key, so an owned item comes with an empty signature, which the app refuses. The offered
// items and prices come from the "billing" part of the stand-in data file (system property
// standin.data, default stubs/data/standin.json).
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IInAppBillingService
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	/** Owned items: sku to developer payload. Empty unless a test calls setPaid. */
	private static final Map<String, String> sOwned = new HashMap<String, String>();

	/** Test hook: marks an item as bought by the account whose payload is given. */
	public static synchronized void setPaid(String sku, String developerPayload)
	{
		sOwned.put(sku, developerPayload);
	}

	public static synchronized void reset()
	{
		sOwned.clear();
	}

	/**
	 * Every version and type is reported supported. The Play service answers 3 for an API version
	 * it does not support.
	 */
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * Type and continuation token are ignored, so all owned items come back in one page.
	 */
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		Bundle bundle = new Bundle();
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		try
		{
			for (Map.Entry<String, String> owned : sOwned.entrySet())
			{
				JSONObject purchase = new JSONObject();
				purchase.put("orderId", "standin." + owned.getKey());
				purchase.put("packageName", packageName);
				purchase.put("productId", owned.getKey());
				purchase.put("developerPayload", owned.getValue());
				items.add(owned.getKey());
				data.add(purchase.toString());
				signatures.add("");
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		Bundle bundle = new Bundle();
		ArrayList<String> details = new ArrayList<String>();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		try
		{
			JSONArray products = readProducts();
			for (int i = 0; i < products.length(); i++)
			{
				JSONObject product = products.getJSONObject(i);
				if (skus != null && skus.contains(product.getString("productId")))
				{
					details.add(product.toString());
				}
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	/** Purchases are never granted: an item not owned is unavailable, an owned one already owned. */
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", sOwned.containsKey(sku) ? BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED
				: BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
		return bundle;
	}

	private static JSONArray readProducts() throws Exception
	{
		File file = new File(System.getProperty("standin.data", "stubs/data/standin.json"));
		if (!file.isFile())
		{
			return new JSONArray();
		}
		JSONObject billing = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).optJSONObject("billing");
		JSONArray products = (null == billing) ? null : billing.optJSONArray("products");
		return (null == products) ? new JSONArray() : products;
	}
}
