/*
 * Drives one session with a box through the SpmC2P2Wrapper module. requestStart builds a
 * SpmC2P2Session, registers this object as the module's event handler and as the session's media
 * path provider, and posts the create request. The module then calls handleRequestComplete,
 * handleAsyncEvent and handleError. A successful create checks the box version and the start file
 * and adds the param's files, and the first successful add files reply starts the session at
 * _startFileId. Every event goes on to the one listener, and SpmC2P2GetSessionWrapper is told when
 * the session opens and closes; closing clears _session, so the request methods then do nothing.
 */
package com.renvito.slingPlayer.C2P2.Session;

import android.content.Context;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.SpmC2P2ScaleImage;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.UiUtilities.SpmVersionComparator;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Session;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * One C2P2 session with a box, from create to close. requestStart creates the session; when the
 * box accepts it, the files of the param are added and started (copy to, play to), or the
 * session is handed to the listener as it is (virtual remote).
 */
public class SpmC2P2SessionWrapper implements SpmC2P2Wrapper.ISpmC2P2SessionEventHandler,
		SpmC2P2Session.ISpmC2P2MediaPathProvider {

	private static final String _TAG = "SpmC2P2SessionWrapper";
	/** Files added to a play to playlist on each side of the shown one. */
	private static final int PLAY_LIST_WINDOW = 10;

	/**
	 * Names the post call that the session did not accept; it is passed to onC2P2PostRequestError.
	 */
	public enum EPostRequestError {
		EPostRequestErrorAddFiles, EPostRequestErrorStart, EPostRequestErrorStartAt
	}

	/**
	 * Reasons passed to onGenericError; this class raises only the box version and video file
	 * ones.
	 */
	public enum EGenericErrorState {
		E_BoxVersionIsLessThanMinSupport, E_SessionStatusTakenOver, E_VideoFileCannotPlay
	}

	/**
	 * Gets every result and event of the session, called straight from the module's handler
	 * methods with no thread switch in this class.
	 */
	public interface SpmC2P2SessionEventListener {
		public void onSessionClosed();

		public void onPlayToStatus(SpmC2P2PlayToStatus spmC2P2PlayToStatus);

		public void onPlayListStatus(SpmC2P2PlayListStatus spmC2P2PlayListStatus);

		public void onCopyToStatus(String copierState, int currFileID, int copyPercent);

		public void onCopyListStatus(boolean isEndOfCopyList);

		public void onC2P2Error(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode,
				ISpmC2P2Delegate.SpmC2P2DelegateErrorType errorType);

		public void onC2P2RequestCompleteError(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode,
				ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode);

		public void onC2P2RequestCompleteSuccess(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode,
				ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode);

		public void onC2P2PostRequestError(EPostRequestError aPostRequestError);

		public void onGenericError(EGenericErrorState eGenericErrorState);
	}

	/**
	 * The application context, which outlives any one screen that creates the wrapper.
	 */
	private final Context _context;
	/**
	 * Null before requestStart, after a refused create and after close; every request method
	 * checks it first.
	 */
	private SpmC2P2Session _session = null;
	/**
	 * Param of the last requestStart, read again when the box asks for file paths.
	 */
	private SpmC2P2SessionParam _param = null;
	private SpmC2P2SessionEventListener _listener = null;
	/**
	 * Finds the image id for a path the box requests; it is cleared on each requestStart.
	 */
	private final SpmC2P2ScaleImage _scaleImage = new SpmC2P2ScaleImage();
	/**
	 * Indexes of _param._imageList already sent to a play to session, so no file is added twice;
	 * cleared on requestStart.
	 */
	private final HashSet<Integer> _playListIndexes = new HashSet<Integer>();
	/**
	 * Set by the first successful add files reply, so the later add files replies of a growing
	 * play list do not start the session again.
	 */
	private boolean _isStarted = false;

	public SpmC2P2SessionWrapper(Context aContext) {
		_context = aContext.getApplicationContext();
	}

	public void setSpmC2P2SessionEventListener(SpmC2P2SessionEventListener aListener) {
		_listener = aListener;
	}

	/**
	 * Clears only when the given listener is the current one, so an older screen cannot remove a
	 * listener that a newer screen set.
	 */
	public void removeSpmC2P2SessionEventListener(SpmC2P2SessionEventListener aListener) {
		if (_listener == aListener) {
			_listener = null;
		}
	}

	public SpmC2P2Session getSession() {
		return _session;
	}

	/**
	 * Also true before requestStart has been called.
	 */
	public boolean isSessionClosed() {
		return _session == null;
	}

	public String getSessionId() {
		return (_session != null) ? Long.toString(_session.getSessionId()) : null;
	}

	@Override
	public long getNativeSessionId() {
		// 0 when there is no session.
		return (_session != null) ? _session.getSessionId() : 0;
	}

	public String getBoxVersion() {
		return (_session != null) ? _session.getBoxVersion() : null;
	}

	public SpmC2P2PlayToStatus getPlayerStatus() {
		return (_session != null) ? _session.getPlayToStatus() : null;
	}

	public SpmC2P2PlayListStatus getPlayListStatus() {
		return (_session != null) ? _session.getPlayListStatus() : null;
	}

	/**
	 * Posts the create request; getSession() stays null when the module refused it.
	 */
	public void requestStart(SpmC2P2SessionParam aParam) {
		SpmC2P2Wrapper module = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
		if (!module.isInitialized()) {
			module.initializeC2P2Module(_context);
		}
		// State from any earlier start is reset before the new session is made.
		_param = aParam;
		_playListIndexes.clear();
		_isStarted = false;
		_scaleImage.clearCache();

		String deviceId = SpmC2P2Util.getDeviceID(_context);
		SpmC2P2Session session = new SpmC2P2Session();
		// The provider, the handler and _session are set before create is posted, so replies to
		// the create request find this wrapper in place.
		session.setMediaPathProvider(this);
		module.addSessionEventHandler(this);
		_session = session;
		if (session.create(aParam._hostName, aParam._sessionType, aParam._isTakeOVer, deviceId,
				SpmC2P2Util.getDeviceName(deviceId), SpmC2P2Util.getProductVersion(), SpmC2P2Util.getProductName())) {
			// Only the first open session becomes the live one that SpmC2P2GetSessionWrapper
			// tracks.
			SpmC2P2GetSessionWrapper.getInstance().onSessionCreated(this);
		} else {
			SpmLogger.LOGString_Error(_TAG, "requestStart create session not posted");
			// A create that is not posted undoes the registration, so isSessionClosed() reports
			// true.
			module.removeSessionEventHandler(this);
			_session = null;
		}
	}

	public void requestStartAt(int aFileId, int aPlayBackTime, boolean aIsAutoAdv, SpmC2P2Event.SpmC2P2Orientation aOrientation) {
		// A nonzero return from start counts as not posted. The last argument, which the automatic
		// start fills from _isForceCopy, is always false here.
		if (_session != null && 0 != _session.start(aFileId, aPlayBackTime, aIsAutoAdv, aOrientation, false)) {
			postRequestError(EPostRequestError.EPostRequestErrorStartAt);
		}
	}

	public void requestStop() {
		if (_session != null) {
			_session.stop();
		}
	}

	public void requestPause() {
		if (_session != null) {
			_session.pause();
		}
	}

	public void requestResume() {
		if (_session != null) {
			_session.resume();
		}
	}

	public void requestRemoveFiles(long aFileId) {
		if (_session != null) {
			// The id is cut to int, the width that addFiles also sends.
			_session.removeFiles(new int[] { (int) aFileId });
		}
	}

	/**
	 * Returns 0 when the close was posted; onSessionClosed follows.
	 */
	public int requestClose() {
		// -1 when there is no session.
		int ret = -1;
		if (_session != null) {
			ret = _session.close();
			// A close that is not posted brings no closed event, so the wrapper closes itself here
			// without telling the waiting screen.
			if (0 != ret) {
				sessionClosed(false);
			}
		}
		return ret;
	}

	public int sendVirtualRemoteCommand(SpmC2P2Constants.EC2P2VirtualRemoteKeyType aKey, boolean aIsLongPress) {
		// -1 when there is no session.
		return (_session != null) ? _session.sendVirtualRemoteKey(aKey, aIsLongPress) : -1;
	}

	public int sendVirtualRemoteString(String aString) {
		return (_session != null) ? _session.sendVirtualRemoteString(aString) : -1;
	}

	/**
	 * Adds the files within PLAY_LIST_WINDOW of aPosition that the box does not have yet.
	 */
	public void appendPrependPlayListForPlayTo(int aPosition) {
		// Only list input has positions; map input and virtual remote return here.
		if (_session == null || _param == null || _param._imageList == null) {
			return;
		}
		ArrayList<SpmC2P2IImage> images = new ArrayList<SpmC2P2IImage>();
		int count = _param._imageList.getCount();
		// With aPosition 3 and 30 files the loop covers 0 to 13; with aPosition 25 it covers 15 to
		// 29, the end cut by count.
		for (int i = Math.max(0, aPosition - PLAY_LIST_WINDOW); i < count && i <= aPosition + PLAY_LIST_WINDOW; i++) {
			// add is false for an index already sent, so moving back and forth over the list adds
			// nothing twice.
			if (_playListIndexes.add(i)) {
				images.add(_param._imageList.getImageAt(i));
			}
		}
		// A window with nothing new sends no request.
		if (!images.isEmpty() && 0 != addFiles(images)) {
			postRequestError(EPostRequestError.EPostRequestErrorAddFiles);
		}
	}

	private int addFiles(ArrayList<SpmC2P2IImage> aImages) {
		int[] ids = new int[aImages.size()];
		String[] extensions = new String[aImages.size()];
		for (int i = 0; i < ids.length; i++) {
			SpmC2P2IImage image = aImages.get(i);
			ids[i] = (int) image.getImageIdLong();
			String path = image.getDataPath();
			// The extension is the text after the last dot, lower case in a fixed locale, so
			// /a/Clip.MP4 gives mp4; a null path or one without a dot gives an empty string.
			int dot = (path != null) ? path.lastIndexOf('.') : -1;
			extensions[i] = (dot >= 0) ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
		}
		return _session.addFiles(ids, extensions);
	}

	/**
	 * Copy sessions send every file of the param; play to sends the window around the start file.
	 */
	private void addSessionFiles() {
		ArrayList<SpmC2P2IImage> images = new ArrayList<SpmC2P2IImage>();
		// Map input sends every value in the map's insertion order.
		if (1 == _param._inputType && _param._imageMap != null) {
			images.addAll(_param._imageMap.values());
		} else if (0 == _param._inputType && _param._imageList != null) {
			// Play to sends only the window around the start file; a negative index from
			// getImageIndex is treated as position 0.
			if (SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionPlayTo == _param._sessionType) {
				appendPrependPlayListForPlayTo(Math.max(0, _param._imageList.getImageIndex(_param._startFileId)));
				return;
			}
			for (int i = 0; i < _param._imageList.getCount(); i++) {
				images.add(_param._imageList.getImageAt(i));
			}
		}
		// An empty selection is reported as the same add files error as a refused request.
		if (images.isEmpty() || 0 != addFiles(images)) {
			postRequestError(EPostRequestError.EPostRequestErrorAddFiles);
		}
	}

	private String getMinBoxVersion() {
		String minVersion = null;
		// Other session types give null, which isBoxVersionSupported lets pass.
		switch (_param._sessionType) {
		case EC2P2_SessionPlayTo:
			minVersion = SpmC2P2Util.getConfigMinVerForSlingProjector();
			break;
		case EC2P2_SessionCopyToManual:
		case EC2P2_SessionCopyToAuto:
			minVersion = SpmC2P2Util.getConfigMinVerForSlingSync();
			break;
		case EC2P2_SessionVirtualRemote:
			minVersion = SpmC2P2Util.getConfigMinVerForSlingVirtualRemote();
			break;
		default:
			break;
		}
		return minVersion;
	}

	private boolean isBoxVersionSupported() {
		String minVersion = getMinBoxVersion();
		String boxVersion = getBoxVersion();
		// A missing minimum or box version passes; otherwise SpmVersionComparator must rank the
		// box version at or above the minimum.
		return (minVersion == null || boxVersion == null || new SpmVersionComparator().compare(boxVersion, minVersion) >= 0);
	}

	/** A video larger than the OS can serve is not played. */
	private boolean isStartFilePlayable() {
		// Only video play to with list input is checked; everything else passes.
		if (SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionPlayTo == _param._sessionType && 4 == _param._mediaType
				&& _param._imageList != null) {
			return SpmC2P2Util.isVideoSizeInLimit(_param._imageList.getImageForId(_param._startFileId));
		}
		return true;
	}

	private void postRequestError(EPostRequestError aError) {
		SpmLogger.LOGString_Error(_TAG, "postRequestError " + aError);
		// The listener is read once, so the null check and the call see the same one.
		SpmC2P2SessionEventListener listener = _listener;
		if (listener != null) {
			listener.onC2P2PostRequestError(aError);
		}
	}

	private void genericError(EGenericErrorState aError) {
		SpmLogger.LOGString_Error(_TAG, "genericError " + aError);
		SpmC2P2SessionEventListener listener = _listener;
		if (listener != null) {
			listener.onGenericError(aError);
		}
	}

	private void sessionClosed(boolean aNotify) {
		// Unregisters, clears _session, and only then tells SpmC2P2GetSessionWrapper; aNotify
		// chooses whether the waiting screen hears of the close.
		SpmC2P2Wrapper.getSpmC2P2WrapperInstance().removeSessionEventHandler(this);
		_session = null;
		SpmC2P2GetSessionWrapper.getInstance().onSessionClosed(this, aNotify);
	}

	@Override
	public void handleRequestComplete(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode,
			ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {
		boolean success = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success == aErrorCode;
		// The close is quiet here, and the listener still gets the request error further down.
		if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCreateSession == aRequestCode && !success) {
			// No session was made on the box.
			sessionClosed(false);
		}
		if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCreateSession == aRequestCode && success) {
			// Version and playability failures return early: no files are added, and the listener
			// gets only the generic error, not this success.
			if (!isBoxVersionSupported()) {
				genericError(EGenericErrorState.E_BoxVersionIsLessThanMinSupport);
				return;
			}
			if (!isStartFilePlayable()) {
				genericError(EGenericErrorState.E_VideoFileCannotPlay);
				return;
			}
			// Virtual remote input sends no files, so the open session is left to the listener as
			// it is.
			if (2 != _param._inputType) {
				addSessionFiles();
			}
		} else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqAddFiles == aRequestCode && success
				&& _session != null && _param._startFileId > -1 && !_isStarted) {
			// The flag is set before start so that the later add files replies do not start again.
			// A _startFileId of -1 means the session is never started automatically.
			_isStarted = true;
			if (0 != _session.start(_param._startFileId, _param._startPlayBackTime, _param._isAutoAdv, _param._orientation,
					_param._isForceCopy)) {
				postRequestError(EPostRequestError.EPostRequestErrorStart);
			}
		}
		// The listener hears of every request after this class has acted on it, on success and on
		// error.
		SpmC2P2SessionEventListener listener = _listener;
		if (listener != null) {
			if (success) {
				listener.onC2P2RequestCompleteSuccess(aRequestCode, aErrorCode);
			} else {
				listener.onC2P2RequestCompleteError(aRequestCode, aErrorCode);
			}
		}
	}

	@Override
	public void handleAsyncEvent(ISpmC2P2Delegate.SpmC2P2AsyncCode aEventCode, SpmC2P2Event aEvent) {
		if (ISpmC2P2Delegate.SpmC2P2AsyncCode.ESpmC2P2AsyncSessionClosed == aEventCode) {
			// The session is unregistered and the waiting screen told before the listener's
			// onSessionClosed.
			sessionClosed(true);
		}
		SpmC2P2SessionEventListener listener = _listener;
		if (listener == null) {
			return;
		}
		// Async codes not listed here are not passed on.
		switch (aEventCode) {
		case ESpmC2P2AsyncSessionClosed:
			listener.onSessionClosed();
			break;
		case ESpmC2P2AsyncPlay2Status:
			listener.onPlayToStatus(aEvent._playToStatus);
			break;
		case ESpmC2P2AsyncPlayListStatus:
			listener.onPlayListStatus(aEvent._playListStatus);
			break;
		case ESpmC2P2AsyncCopy2Status:
			listener.onCopyToStatus(aEvent._copierState, aEvent._fileId, aEvent._copyPercent);
			break;
		case ESpmC2P2AsyncCopyListStatus:
			listener.onCopyListStatus(aEvent._isEndOfList);
			break;
		}
	}

	@Override
	public void handleError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode,
			ISpmC2P2Delegate.SpmC2P2DelegateErrorType aErrorType) {
		SpmC2P2SessionEventListener listener = _listener;
		if (listener != null) {
			listener.onC2P2Error(aErrorCode, aErrorType);
		}
	}

	/**
	 * Serves the box's request for a file: list input through SpmC2P2Util.getMediaFilePath, map
	 * input by the id in the path.
	 */
	@Override
	public String getMediaFilePath(String aRequestPath) {
		// The param is read once, so both branches use the same one.
		SpmC2P2SessionParam param = _param;
		String path = null;
		// List input wins when a param has both a list and a map.
		if (param != null && param._imageList != null) {
			path = SpmC2P2Util.getMediaFilePath(aRequestPath, _scaleImage, _context, param._imageList);
		} else if (param != null && param._imageMap != null) {
			SpmC2P2IImage image = param._imageMap.get(_scaleImage.getImageIDForPath(aRequestPath));
			// Null when the id in the requested path is not in the map.
			path = (image != null) ? image.getDataPath() : null;
		}
		return path;
	}
}
