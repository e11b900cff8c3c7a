package com.renvito.slingPlayer.IAP;

import com.renvito.slingPlayer.IAP.util.Purchase;
import com.renvito.slingPlayer.IAP.util.SkuDetails;

/**
 * Results of SpmIAPWrapper: the inventory fetch, a purchase, and errors from the billing service.
 */
public interface ISpmIAPCallback
{
	public void onInventoryFetchComplete(boolean a_IsPremium, Purchase a_PurchasedItemInfo, SkuDetails a_IapProductInfo);

	public void onPurchaseCompleted(boolean a_IsPremium, Purchase a_PurchasedItemInfo);

	/**
	 * Gets only a message text; no billing response code is passed on.
	 */
	public void onError(String error);
}
