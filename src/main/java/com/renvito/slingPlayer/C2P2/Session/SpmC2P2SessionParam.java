package com.renvito.slingPlayer.C2P2.Session;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;

import java.util.LinkedHashMap;

/**
 * What a session is started with. _inputType 0 sends _imageList, 1 sends _imageMap (keyed by image
 * id), 2 sends no files (virtual remote). _mediaType is 1 for photos, 4 for videos.
 */
public class SpmC2P2SessionParam {
	public String _hostName = null;
	public SpmC2P2Constants.EC2P2SessionType _sessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionInvalid;
	public int _startPlayBackTime = 0;
	public boolean _isAutoAdv = false;
	public SpmC2P2Event.SpmC2P2Orientation _orientation = SpmC2P2Event.SpmC2P2Orientation.EC2P2_Orientation_No_Orientation;
	/**
	 * -1 means no start file. The session is then not started after its files are added.
	 */
	public int _startFileId = -1;
	public int _startFileIndex = 0;
	public boolean _isTakeOVer = false;
	public int _inputType = 0;
	public SpmC2P2IImageList _imageList = null;
	public LinkedHashMap<String, SpmC2P2IImage> _imageMap = null;
	public int _mediaType = 1;
	/**
	 * Used only for the automatic start after add files; requestStartAt always passes false.
	 */
	public boolean _isForceCopy = false;
}
