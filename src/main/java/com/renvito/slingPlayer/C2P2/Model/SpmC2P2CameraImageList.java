package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;

import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;

/**
 * The photos of the camera buckets that an auto copy still has to send.
 */
public class SpmC2P2CameraImageList extends SpmC2P2BaseImageList {
	/**
	 * Photos only; aParam._sort sets the order.
	 */
	public SpmC2P2CameraImageList(ContentResolver aCr, SpmC2P2ImageManager.ImageListParam aParam) {
		queryCamera(aCr, aParam, false);
	}
}
