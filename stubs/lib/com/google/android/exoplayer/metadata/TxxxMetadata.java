/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.metadata.TxxxMetadata (no registry
 * serves ExoPlayer r1): an ID3 TXXX frame, a user text with its description.
 */
package com.google.android.exoplayer.metadata;

public final class TxxxMetadata
{
	public static final String TYPE = "TXXX";

	public final String description;
	public final String value;

	public TxxxMetadata(String description, String value)
	{
		this.description = description;
		this.value = value;
	}
}
