package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * Stand-in for the IMA ads SDK: the app's ad player and the view for the ad's UI.
 */
public class AdDisplayContainer
{
	VideoAdPlayer _player;
	ViewGroup _adContainer;

	public void setPlayer(VideoAdPlayer aPlayer)
	{
		_player = aPlayer;
	}

	public void setAdContainer(ViewGroup aContainer)
	{
		_adContainer = aContainer;
	}
}
