package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the IMA ads SDK: the app's player that the SDK plays an ad's media on.
 */
public interface VideoAdPlayer
{
	public interface VideoAdPlayerCallback
	{
		public void onPlay();

		public void onPause();

		public void onResume();

		public void onEnded();

		public void onError();
	}

	public void loadAd(String aUrl);

	public void playAd();

	public void stopAd();

	public void pauseAd();

	public void resumeAd();

	public void addCallback(VideoAdPlayerCallback aCallback);

	public void removeCallback(VideoAdPlayerCallback aCallback);
}
