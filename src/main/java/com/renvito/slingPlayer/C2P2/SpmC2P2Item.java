package com.renvito.slingPlayer.C2P2;

/**
 * One album of the picker: a bucket with its display name and file count.
 */
public class SpmC2P2Item {
	private final int _type;
	private final String _bucketId;
	private final String _name;
	private final int _count;
	private final boolean _isCameraFolder;

	public SpmC2P2Item(int aType, String aBucketId, String aName, int aCount, boolean aIsCameraFolder) {
		_type = aType;
		_bucketId = aBucketId;
		_name = aName;
		_count = aCount;
		_isCameraFolder = aIsCameraFolder;
	}

	public int getType() {
		return _type;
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

	public boolean isCameraFolder() {
		return _isCameraFolder;
	}
}
