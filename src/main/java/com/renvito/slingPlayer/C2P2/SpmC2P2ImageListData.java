package com.renvito.slingPlayer.C2P2;

/**
 * Describes one album list to build: item type, inclusion mask, bucket and the name's string id.
 */
public class SpmC2P2ImageListData {
	private final int _type;
	private final int _include;
	private final String _bucketId;
	private final int _stringId;

	/**
	 * All fields are final and set only here; the getters return them as given.
	 */
	public SpmC2P2ImageListData(int aType, int aInclude, String aBucketId, int aStringId) {
		_type = aType;
		_include = aInclude;
		_bucketId = aBucketId;
		_stringId = aStringId;
	}

	public int getType() {
		return _type;
	}

	public int getInclude() {
		return _include;
	}

	public String getBucketId() {
		return _bucketId;
	}

	public int getStringId() {
		return _stringId;
	}
}
