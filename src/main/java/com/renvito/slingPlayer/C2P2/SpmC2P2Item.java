package com.renvito.slingPlayer.C2P2;

/**
 * One album of the picker: a bucket with its display name and file count.
 */
public class SpmC2P2Item {
	private final String _bucketId;
	private final String _name;
	private final int _count;

	/**
	 * Only the bucket id, name and count are kept; the getters return them unchanged.
	 */
	public SpmC2P2Item(int aType, String aBucketId, String aName, int aCount, boolean aIsCameraFolder) {
		_bucketId = aBucketId;
		_name = aName;
		_count = aCount;
	}

	public String getBucketId() {
		return _bucketId;
	}

	public String getName() {
		return _name;
	}

	public int getCount() {
		return _count;
	}
}
