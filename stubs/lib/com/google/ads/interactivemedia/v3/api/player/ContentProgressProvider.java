package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the IMA ads SDK: where the content is, for ads with cue points.
 */
public interface ContentProgressProvider
{
	public VideoProgressUpdate getContentProgress();
}
