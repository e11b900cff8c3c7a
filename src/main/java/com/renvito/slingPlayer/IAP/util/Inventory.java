package com.renvito.slingPlayer.IAP.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Items listed by the store and items owned, by sku, as one inventory query found them.
 */
public class Inventory
{
	Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku)
	{
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku)
	{
		return mPurchaseMap.get(sku);
	}

	void addSkuDetails(SkuDetails d)
	{
		// One entry for each sku: a later entry with the same sku replaces the earlier one.
		mSkuMap.put(d.getSku(), d);
	}

	void addPurchase(Purchase p)
	{
		// Same rule: a repeated sku keeps only the last purchase.
		mPurchaseMap.put(p.getSku(), p);
	}
}
