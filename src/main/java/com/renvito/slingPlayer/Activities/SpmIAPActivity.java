/*
 * Shows the purchase screen for the ad-free upgrade. onCreate creates an SpmIAPWrapper with a
 * callback, then reveals an upgrade button if the cached state says the app is not yet bought. The
 * inventory callback sets _isInventoryFetched and shows either the already-purchased text or the
 * price text. It also starts any purchase the user asked for before the inventory arrived.
 * Purchase results are cached in the preference store and, when premium, reported to
 * SpmZeusManager. onActivityResult forwards purchase-flow results to the wrapper, and onDestroy
 * releases it.
 */
package com.renvito.slingPlayer.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvito.slingPlayer.IAP.ISpmIAPCallback;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.IAP.util.Purchase;
import com.renvito.slingPlayer.IAP.util.SkuDetails;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmIAPActivity extends Activity
{
	private static final String _TAG = "SpmIAPActivity";
	/**
	 * Status and error line, visible only when logging is enabled.
	 */
	private TextView _playStoreTextMessage;
	/**
	 * Set once the inventory callback has run; until then upgrade clicks are only queued through
	 * _firePurchaseRequest.
	 */
	private boolean _isInventoryFetched = false;
	/**
	 * Records an upgrade click made before the inventory arrived; the inventory callback consumes
	 * it and clears it.
	 */
	private boolean _firePurchaseRequest = false;
	private SpmIAPWrapper _IAPWrapper;
	/**
	 * Lets the anonymous callback reach this activity when showing toasts.
	 */
	private Activity _myActivity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(false == SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar))
		{
			SBSystemManager.EnableTileBar(false, this);
		}

		// The layout is looked up by name at runtime through SBUtils instead of by an R constant.
		int iapLayoutID = SBUtils.getFileResourceID(this, "layout", "activity_spm_iap", false);
		setContentView(iapLayoutID);
		_playStoreTextMessage = (TextView) findViewById(R.id.playstore_message);
		if (null != _playStoreTextMessage)
		{
			if (SpmLogger.isLoggingEnabled())
			{
				_playStoreTextMessage.setVisibility(View.VISIBLE);
			}
			else
			{
				_playStoreTextMessage.setVisibility(View.GONE);
			}

		}

		final SBPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		_IAPWrapper = new SpmIAPWrapper();
		_IAPWrapper.initializeIAP(SpmIAPActivity.this, new ISpmIAPCallback()
		{
			@Override
			public void onInventoryFetchComplete(boolean a_IsPremium,Purchase a_PurchasedItemInfo, SkuDetails a_IapProductInfo)
			{
				SpmLogger.LOGString(_TAG, "onInventoryFetchComplete : a_IsPremium = " + a_IsPremium);
				if (true == a_IsPremium)
				{
					// Caches the purchase in the same preference store that isAppPurchased is
					// given below.
					SpmIAPWrapper.cachePurchaseDetails(store, a_PurchasedItemInfo);
					displayNoAdsMessage();
				}
				else
				{
					showUpgradeButton(a_IapProductInfo);
				}
				_isInventoryFetched = true;
				// A queued click starts the purchase here, but only for a non-premium result;
				// clearing the flag afterwards makes it fire once.
				if (
						(false == a_IsPremium) && 
						(_firePurchaseRequest)
						)
				{
					initiatePurchase();
					_firePurchaseRequest = false;
				}
			}

			@Override
			public void onPurchaseCompleted(boolean a_IsPremium,
					Purchase a_PurchasedItemInfo) {

				SpmLogger.LOGString(_TAG, "onPurchaseCompleted : a_IsPremium = " + a_IsPremium);
				if(a_IsPremium)
				{
					SpmLogger.showToastMessage(_myActivity, "App is premium , no more ads", Toast.LENGTH_LONG);
					SpmIAPWrapper.cachePurchaseDetails(store, a_PurchasedItemInfo);
					// On successful purchase report the order to Zeus.
					SpmZeusManager zeusManager = SpmZeusManager.getInstance();
					SpmLogger.LOGString(_TAG,"Update Zeus IAP zeusManager = " + zeusManager);
					if ( zeusManager != null) {
						zeusManager.updateIAP(a_PurchasedItemInfo.getOrderId(), a_PurchasedItemInfo.getPackageName());
					}
				}
				else
				{
					SpmLogger.showToastMessage(_myActivity, "App is not premium", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onError(String error)
			{
				// Show error in playstore message
				showMessage(error);
			}
		});
		// The button's visibility is decided from the cached purchase state, not from the
		// inventory callback.
		boolean appPurchased = SpmIAPWrapper.isAppPurchased(store);

		if(false == appPurchased)
		{
			final Button upgradeButton = (Button) findViewById(R.id.upgrade_premium_button_id);
			if (null != upgradeButton)
			{
				upgradeButton.setVisibility(View.VISIBLE);
				upgradeButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Defer the purchase until the inventory has been fetched
						if (false == _isInventoryFetched)
						{
							_firePurchaseRequest = true;
						}
						else
						{
							initiatePurchase();
						}
					}
				});
			}
		}
	}

	private void displayNoAdsMessage()
	{
		// Every display path hides the progress bar first, so the spinner goes away whichever
		// result arrives.
		hideProgress();
		View holder = findViewById(R.id.IAPSetup_LayoutScreen);
		if(null != holder)
		{
			holder.setVisibility(View.VISIBLE);
			TextView textView = (TextView) findViewById(R.id.no_ads_text_desc_id);
			if(null != textView)
			{
				textView.setText(getString(R.string.already_purchased));
			}
		}
	}
	private void showMessage(String error)
	{
		hideProgress();
		if (null != _playStoreTextMessage)
		{
			_playStoreTextMessage.setText(error);
		}
	}

	private void showUpgradeButton(SkuDetails iapItemPurchaseInfo)
	{
		hideProgress();
		View holder = findViewById(R.id.IAPSetup_LayoutScreen);
		// When the SKU details are null nothing is shown, and the layout stays hidden.
		if(null != holder && null != iapItemPurchaseInfo)
		{
			holder.setVisibility(View.VISIBLE);
			TextView textDesc = (TextView) holder.findViewById(R.id.no_ads_text_desc_id);
			// The price text is set only when a string resource named device_category resolves to
			// a positive id.
			int deviceCategoryStringId = SBUtils.getFileResourceID(this.getApplicationContext(), "string", "device_category", false) ;
			if(deviceCategoryStringId > 0)
			{
				getString(deviceCategoryStringId);
				// The SKU's price fills the placeholder in no_ads_decs_string.
				textDesc.setText(String.format(getString(R.string.no_ads_decs_string), iapItemPurchaseInfo.getPrice()));
			}
		}
	}

	private void hideProgress()
	{
		ProgressBar progress = (ProgressBar) findViewById(R.id.playstore_progress);
		if(null != progress)
		{
			progress.setVisibility(View.GONE);
		}
	}
	private void initiatePurchase()
	{
		// _IAPWrapper is null after onDestroy, so a late call does nothing.
		if(_IAPWrapper != null)
		{
			_IAPWrapper.upgradeToPremium();
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		SpmLogger.LOGString(_TAG, "onDestroy ++");
		if(_IAPWrapper != null)
		{
			// Nulling the wrapper makes later initiatePurchase and onActivityResult calls skip it.
			_IAPWrapper.unInitializeIAP();
			_IAPWrapper = null;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		SpmLogger.LOGString(_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if(_IAPWrapper != null)
		{
			// The wrapper gets the first claim on each result, and unhandled ones go to the
			// superclass; when the wrapper is null, neither is called.
			if (_IAPWrapper.handleActivityResult(requestCode, resultCode, data))
			{
				SpmLogger.LOGString(_TAG, "onActivityResult handled by IABUtil.");
				return;
			}
			else
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
