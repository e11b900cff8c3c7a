package com.renvito.slingPlayer.controlWrapper;

import com.renvito.slingPlayer.spmSac.SpmSacDelegate;

/**
 * The guide registers this with SpmSacWrapper for channel list, favourites and list refreshes.
 */
public interface SpmSacFavUpdateEventNotifier
{
	void onGetChannelsCallBack(SpmSacDelegate.SpmSacErrorCode statusCode);

	/**
	 * The result comes as a raw long, unlike the SpmSacErrorCode of onGetChannelsCallBack.
	 */
	void onFavoritesUpdatedCallBack(long errorCode);

	void onRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType epgRefreshModeType);
}
