/*
 * Runs automatic copying of camera photos or videos from the device to a box found on the local
 * Wi-Fi network, through one shared instance that owns a worker HandlerThread. Public calls check
 * configuration, initialization, a block flag and Wi-Fi, then start LAN discovery. The discovery
 * callback checks the saved box and posts a start message, and on the worker thread the manager
 * scans media, opens a copy session and handles its progress and end-of-list events. Status lives
 * in a synchronized field beside a last-request field that holds a Start or Stop arriving
 * mid-transition, read when discovery or a session close finishes. Most failures clear session
 * state, announce Stopped and schedule a repeat alarm.
 */
package com.renvito.slingPlayer.C2P2.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2CameraImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2CameraVideoList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionParam;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Session;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Acts both as the session event listener, receiving copy progress and errors, and as the LAN
 * discovery listener. getInstance returns the one instance, and unInitialize clears it.
 */
public class SpmC2P2CopyToUploadManager implements SpmC2P2SessionWrapper.SpmC2P2SessionEventListener,
        SpmC2P2BoxLanDiscovery.ISpmC2P2BoxLanDiscovery {

    /**
     * One minute. If a stop posted by postStopAutoCopyRequest gets no onSessionClosed within this
     * time, the runnable on the main looper calls onSessionClosed itself, so the state can leave
     * StopInProgress.
     */
    private static final int STOP_AUTO_COPY_TIMEOUT_MS = 60 * 1000;

    private static final String _TAG = "SpmC2P2CopyToUploadManager";
    /**
     * Message codes for the worker thread's C2Handler. Only codes with a case in handleMessage do
     * any work; the switch passes over the rest.
     */
    public static final int _WHAT_ADD_IMAGE_LIST = 0;
    public static final int _WHAT_ADD_HASH_LIST = 1;
    public static final int _WHAT_ADD_FILE = 2;
    public static final int _WHAT_REMOVE_FILE = 3;
    public static final int _WHAT_REMOVE_ALL_FILES = 4;
    public static final int _WHAT_START_AUTO_COPY = 5;
    public static final int _WHAT_PAUSE_AUTO_COPY = 6;
    public static final int _WHAT_RESUME_AUTO_COPY = 7;
    public static final int _WHAT_STOP_AUTO_COPY = 8;
    public static final int _WHAT_PAUSE_UPLOADING = 9;
    public static final int _WHAT_RESUME_UPLOADING = 10;
    public static final int _WHAT_HANDLE_CREATE_SESSION_RESPONSE = 11;
    public static final int _WHAT_HANDLE_ADD_REMOVE_FILES_RESPONSE = 12;
    public static final int _WHAT_HANDLE_START_RESPONSE = 13;
    public static final int _WHAT_HANDLE_CLOSE_SESSION_RESPONSE = 14;
    public static final int _WHAT_HANDLE_SESSION_STATE_RESPONSE = 15;

    /**
     * Codes 16 and 17 carry their values in a Bundle under the KEY_ constants declared after
     * onSessionClosed.
     */
    public static final int _WHAT_HANDLE_COPYLIST_STATE = 16;
    public static final int _WHAT_HANDLE_COPY2_STATE = 17;
    private static final String _ERROR_CODE = "error_code";

    /**
     * Set in createC2P2Session and nulled by clearAll. A non-null wrapper with a non-null session
     * is what gates pause, resume and progress handling.
     */
    private SpmC2P2SessionWrapper _spmC2P2SessionWrapper = null;

    private static final String AUTO_COPY_THREAD_NAME = "AutoCopyWorkerThread";
    private C2Thread _c2Thread = null;
    /**
     * Volatile because waitUntilReady writes it on the thread that calls initialize, while session
     * callbacks on other threads read it; null makes isInitialized false.
     */
    private volatile Handler _c2Handler = null;
    /**
     * Main-looper handler, used only to post and remove the stop timeout runnable.
     */
    private Handler _uiHandler = null;
    private static SpmC2P2CopyToUploadManager _instance = null;
    /**
     * Set together by setBoxIDs and reset to null by clearAll, so they hold values only while a
     * session is being set up or is running.
     */
    public String _boxHostName = null;
    public String _boxFinderID = null;
    private Context _context = null;
    /**
     * The map takes precedence over _allImages in doCopyTo, createC2P2Session and getImageForID;
     * scanDirs drops the map, so auto-copy runs from the scanned list.
     */
    private LinkedHashMap<String, SpmC2P2IImage> _imageMap = null;
    private SpmC2P2IImageList _allImages = null;
    /**
     * Set to CopyToAuto by postStartAutoCopyRequest and back to Invalid by clearAll. Callbacks use
     * it to choose between auto-copy handling and forwarding to the UI delegates.
     */
    private SpmC2P2Constants.EC2P2SessionType _currSessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionInvalid;
    /**
     * Decided in startCopyTo. When false, completed files are not archived, not counted and not
     * shown in the notification.
     */
    private boolean _isArchiveRequired = false;
    private boolean _isCameraFolder = false;
    /**
     * Holds what to do when the current transition ends: handleCloseSessionResponse restarts on
     * Start, and onBoxLanDiscovery aborts on Stop.
     */
    private EAutoCopyRequest _eAutoCopyLastRequest = EAutoCopyRequest.EAutoCopyRequestNone;
    /**
     * Read and written only through the synchronized accessors below, so threads see a consistent
     * value.
     */
    private ISpmC2P2AutoCopyListener.EAutoCopyStatus _eAutoCopyStatus = ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusInvalid;
    private BroadcastReceiver _notifyCancelBR = null;
    /**
     * Delegates are notified of progress and end of list for every session, and of errors and
     * request results only for sessions that are not auto-copy.
     */
    private ArrayList<SpmC2P2CopyToUIDelegate> _eventsDelegate = new ArrayList<SpmC2P2CopyToUIDelegate>();

    private SpmC2P2AutoCopyStatusListener _copyStateListener = null;

    /**
     * Fill the notification text: the total is set when a session is created, and the copied count
     * rises for each file added to the archive.
     */
    private int _countTotalFiles = 0;
    private int _countCopiedFiles = 0;

    /**
     * Snapshot returned by getCurrentCopyStatus; -1 in all three fields means nothing is being
     * copied.
     */
    private int _currCopyFileId = -1;
    private int _currCopyPercent = -1;
    private int _currMediaType = -1;

    /**
     * Set through blockAutoCopy; while true, startAutoCopy returns false before any discovery
     * starts.
     */
    private boolean _isAutoCopyBlocked = false;

    /**
     * Created in initialize and posted with a delay by postStopAutoCopyRequest. It is removed
     * again in onSessionClosed, in the immediate path of closeSession, in the stop path of
     * doCopyTo and in unInitialize.
     */
    private Runnable _stopAutoCopyTimeoutRunnable = null;

    private SpmC2P2CopyToUploadManager() {
    }

    /**
     * Creates the instance on first use. After unInitialize nulls _instance, the next call returns
     * a fresh object that needs initialize again.
     */
    static SpmC2P2CopyToUploadManager getInstance() {
        synchronized ("") {
            if (_instance == null) {
                _instance = new SpmC2P2CopyToUploadManager();
            }
        }
        return _instance;
    }

    /**
     * Order matters. The worker thread and its handler come first so isInitialized holds; then the
     * dismissal receiver is registered, the status is set to Stopped without notifying, and the
     * main-looper handler and stop timeout runnable are created. Only the application context is
     * stored, whatever context is passed.
     */
    public void initialize(Context context) {
        SpmLogger.LOGString(_TAG, "SpmC2P2CopyToUploadManager initialize");
        _context = context.getApplicationContext();
        startThread();
        _notifyCancelBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveNotifyCancel(intent);
            }
        };
        // Matches the broadcast that sendNotification sets as the notification's delete intent, so
        // dismissing the notification reaches onReceiveNotifyCancel.
        IntentFilter mIntentFilter = new IntentFilter(ACTION_AUTO_COPY_NOTIFY_CANCELLED);
        _context.registerReceiver(_notifyCancelBR, mIntentFilter);
        setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, false);

        
        _uiHandler = new Handler(Looper.getMainLooper());
        
        _stopAutoCopyTimeoutRunnable = new Runnable() {

            @Override
            public void run() {
                onStopAutoCopyTimeout();
            }
        };
    }

    /**
     * Action of the delete-intent broadcast. KEY_LAUNCHED_FROM_NOTIFICATION is the extra set to
     * true on the intent used when the notification is tapped.
     */
    private static final String ACTION_AUTO_COPY_NOTIFY_CANCELLED = "ActionAutoCopyNotifyCancelled";
    public static final String KEY_LAUNCHED_FROM_NOTIFICATION = "LaunchedFromNotification";

    /**
     * Runs for the registered action. Turning the setting off makes sendNotification skip all
     * later updates while it stays off.
     */
    private void onReceiveNotifyCancel(Intent intent) {
        String action = intent.getAction();
        SpmLogger.LOGString(_TAG, "dbsync onReceiveNotifyCancel action:" + action);
        if (action.equals(ACTION_AUTO_COPY_NOTIFY_CANCELLED)) {
            // Disable notification for future copy-to
            SpmC2P2Util.setAutoCopyNotificationEnable(false);
        }
    }

    /**
     * Fallback for a close that never reports back: it runs the same cleanup and last-request
     * handling as a real session close.
     */
    private void onStopAutoCopyTimeout() {
        SpmLogger.LOGString(_TAG, "onStopAutoCopyTimeout ++");
        onSessionClosed();
    }

    /**
     * Reverses initialize: quits the worker looper, unregisters the receiver and cancels the stop
     * timeout, then nulls the fields and the instance. The status ends as Stopped without
     * notifying listeners.
     */
    public void unInitialize() {
        SpmLogger.LOGString(_TAG, "SpmC2P2CopyToUploadManager unInitialize");
        if (_c2Thread != null) {
            _c2Thread.quit();
            _c2Thread = null;
        }

        if (_context != null) {
            _context.unregisterReceiver(_notifyCancelBR);
        }
        
        // Must run before _uiHandler and the runnable are nulled below, because it needs both to
        // remove a posted callback.
        removeStopTimeoutRunnable();
        
        _context = null;
        _c2Handler = null;
        _uiHandler = null;
        _notifyCancelBR = null;
        _stopAutoCopyTimeoutRunnable = null;
        _instance = null;
        setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, false);
    }

    /**
     * True from getInstance until unInitialize.
     */
    public static boolean isCopyToUploadManagerExists() {
        return _instance != null;
    }

    /**
     * waitUntilReady builds C2Handler on this thread's looper. HandlerThread.getLooper blocks
     * until the looper exists, so _c2Handler is usable when this method returns.
     */
    private void startThread() {
        _c2Thread = new C2Thread(AUTO_COPY_THREAD_NAME);
        _c2Thread.start();
        _c2Thread.waitUntilReady();
    }

    /**
     * Static, with a weak reference to the manager, so queued messages do not keep it alive. Each
     * message runs on the worker thread, which serializes scanning, session creation and
     * copy-status handling.
     */
    static class C2Handler extends Handler {
        private final WeakReference<SpmC2P2CopyToUploadManager> mUploadManager;

        public C2Handler(Looper looper, SpmC2P2CopyToUploadManager uploadManager) {
            super(looper);
            this.mUploadManager = new WeakReference<SpmC2P2CopyToUploadManager>(uploadManager);
        }

        @Override
        public void handleMessage(Message msg) {
            SpmC2P2CopyToUploadManager uploadManager = mUploadManager.get();
            switch (msg.what) {
            // Both list messages start a session from the current map or list without take-over.
            case _WHAT_ADD_IMAGE_LIST:
                uploadManager.doCopyTo(false);
                break;

            case _WHAT_ADD_HASH_LIST:
                uploadManager.doCopyTo(false);
                break;

            case _WHAT_ADD_FILE:
                uploadManager.addFile();
                break;

            case _WHAT_REMOVE_ALL_FILES:
                uploadManager.removeAllFiles();
                break;

            // Posted by postStartAutoCopyRequest: rebuild the media list, then open a session from
            // its first entry.
            case _WHAT_START_AUTO_COPY:
                uploadManager.scanDirs();
                uploadManager.doCopyTo(false);
                break;

            case _WHAT_PAUSE_AUTO_COPY:
                uploadManager.pauseCopyTo();
                break;

            case _WHAT_RESUME_AUTO_COPY:
                uploadManager.resumeCopyTo();
                break;

            case _WHAT_STOP_AUTO_COPY:
                uploadManager.stopCopyTo();
                break;

            case _WHAT_PAUSE_UPLOADING:
                uploadManager.pause();
                break;

            case _WHAT_RESUME_UPLOADING:
                uploadManager.resume();
                break;

            // Posted by onCopyListStatus from another thread; a message without a bundle is
            // dropped.
            case _WHAT_HANDLE_COPYLIST_STATE:
                Bundle dataBundle = msg.getData();
                if (dataBundle != null) {
                    boolean isEndOfCopyList = dataBundle.getBoolean(KEY_IS_END_OF_COPYLIST, false);
                    uploadManager.handleCopyListStatus(isEndOfCopyList);
                }
                break;
            // Posted by onCopyToStatus. A missing file ID reads as -1 and a missing percent as 0,
            // which never counts as complete.
            case _WHAT_HANDLE_COPY2_STATE:
                dataBundle = msg.getData();
                if (dataBundle != null) {
                    String copierState = dataBundle.getString(KEY_COPIER_STATE);
                    int currFileID = dataBundle.getInt(KEY_CURR_FILE_ID, -1);
                    int copyPercent = dataBundle.getInt(KEY_COPY_PERCENT, 0);
                    uploadManager.handleCopy2Status(copierState, currFileID, copyPercent);
                }
                break;
            }
        }
    }

    /**
     * Ready means both the worker thread and its handler exist, that is, initialize ran and
     * unInitialize has not.
     */
    public boolean isInitialized() {
        boolean isInit = true;
        if ((_c2Thread == null) || (_c2Handler == null)) {
            isInit = false;
            SpmLogger.LOGString(_TAG, "isInitialized error" + " _c2Thread=" + _c2Thread + " _c2Handler=" + _c2Handler);
        }
        return isInit;
    }

    /**
     * Both IDs must be non-null; otherwise the previous values stay and only an error is logged.
     */
    public void setBoxIDs(String boxHostName, String boxFinderID) {
        if ((boxHostName != null) && (boxFinderID != null)) {
            SpmLogger.LOGString(_TAG, "setBoxIDs" + " boxHostName: " + boxHostName + " boxFinderID: " + boxFinderID);

            this._boxHostName = boxHostName;
            this._boxFinderID = boxFinderID;
        } else {
            SpmLogger.LOGString_Error(_TAG, "Invalid Arguments" + " boxHostName: " + boxHostName + " boxFinderID: "
                    + boxFinderID);
        }
    }

    /**
     * Returns true when auto-copy will proceed or is already on its way. It checks config and
     * mode, initialization, the block flag and Wi-Fi in that order, then acts on the current
     * state. Only the Wi-Fi failure records an error and schedules a retry; the earlier checks
     * just return false. The work continues in onBoxLanDiscovery.
     */
    public boolean startAutoCopy() {
        boolean ret = false;
        SpmLogger.LOGString(_TAG, "startAutoCopy++");

        // Each do/while(true) here ends in break on every path, so it runs once and serves only as
        // a jump to the single return.
        do {
            if ((SpmC2P2Util.isAutoSlingSyncEnabledInConfig() == false)
                    || (SpmC2P2Util.isAutoCopyModeEnabled() == false)) {
                SpmLogger.LOGString(_TAG, "startAutoCopy isAutoSlingSyncEnabledInConfig " + "or isAutoCopyModeEnabled "
                        + "returns false");

                break;
            }

            if (!isInitialized()) {
                SpmLogger.LOGString(_TAG, "startAutoCopy error");
                break;
            }

            if (isAutoCopyBlocked()) {
                SpmLogger.LOGString(_TAG, "startAutoCopy " + "auto-copy is blocked for other activities (ManualSync, P2 or Streaming)");
                break;
            }

            // check network type here and proceed only if its Wi-Fi
            int networkType = CommonUtils.getActiveNetworkConnectionType(_context.getApplicationContext());

            if (ConnectivityManager.TYPE_WIFI != networkType) {
                SpmLogger.LOGString_Error(_TAG, "startAutoCopy " + "No Wi-Fi connection.");
                // Record the error and schedule a retry
                setAutoCopyLastError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Intrepid_Not_In_LAN);
                setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
                SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
                break;
            }
            ret = true;

            // Stopped starts discovery, StopInProgress queues a restart, and DiscoveryInProgress
            // clears any queued Stop. Any other state, such as posting, scanning or started,
            // returns false.
            do {
                if (isAutoCopyStopped()) {
                    SpmLogger.LOGString_Error(_TAG, "startAutoCopy " + "isAutoCopyStopped true..starting discovery..");
                    setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusDiscoveryInProgress, false);
                    setAutoCopyLastRequest(EAutoCopyRequest.EAutoCopyRequestNone);
                    // onBoxLanDiscovery removes this listener and stops the timer, so each start
                    // from Stopped registers once.
                    SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().addDiscoveryListener(this);
                    SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().startDiscoveryTimer();
                } else if (isAutoCopyStopping()) {
                    // A stop is in progress; start again once the session has closed
                    SpmLogger.LOGString_Error(_TAG, "startAutoCopy " + "isAutoCopyStopping true..setting"
                            + " _eAutoCopyLastRequest = Start");
                    setAutoCopyLastRequest(EAutoCopyRequest.EAutoCopyRequestStart);
                } else if (isAutoCopyDiscoveryInProgress()) {
                    // Discovery is already running; clear any pending request
                    SpmLogger.LOGString_Error(_TAG, "startAutoCopy " + "isAutoCopyDiscoveryInProgress true..setting"
                            + " _eAutoCopyLastRequest = None");
                    setAutoCopyLastRequest(EAutoCopyRequest.EAutoCopyRequestNone);
                } else {
                    SpmLogger.LOGString_Error(_TAG, "startAutoCopy " + "else case..returning false");
                    ret = false;
                }
                break;
            } while (true);
            break;
        } while (true);

        return ret;
    }

    /**
     * Posts the pause to the worker thread and returns true at once. pauseCopyTo later does
     * nothing if no live session exists.
     */
    public boolean pauseAutoCopy() {
        boolean ret = true;
        if (!isInitialized()) {
            SpmLogger.LOGString(_TAG, "pauseAutoCopy error");
            ret = false;
            return ret;
        }
        sendEmptyMessage(_WHAT_PAUSE_AUTO_COPY);

        return ret;
    }

    /**
     * Posts a resume. On the worker thread, resumeCopyTo resumes a live session or, if none
     * exists, rescans and starts a new copy.
     */
    public boolean resumeAutoCopy() {
        boolean ret = true;
        if (!isInitialized()) {
            SpmLogger.LOGString(_TAG, "resumeAutoCopy error");
            ret = false;
            return ret;
        }
        sendEmptyMessage(_WHAT_RESUME_AUTO_COPY);

        return ret;
    }

    /**
     * Returns false when not initialized or already stopped. While stopping or discovering it only
     * records Stop; otherwise it records Stop and posts the stop. Example: called during
     * DiscoveryInProgress, it leaves Stop queued, and onBoxLanDiscovery then ends in Stopped
     * without opening a session.
     */
    private boolean stopAutoCopy() {
        boolean ret = true;
        SpmLogger.LOGString(_TAG, "stopAutoCopy");
        do {
            if (!isInitialized()) {
                ret = false;
                SpmLogger.LOGString(_TAG, "stopAutoCopy error");
                break;
            }

            SpmLogger.LOGString(_TAG, "stopAutoCopy _eAutoCopyStatus: " + _eAutoCopyStatus);

            if (isAutoCopyStopped()) {
                ret = false;
                break;
            }

            if (isAutoCopyStopping()) {
                // Already stopping; only remember the stop request
                setAutoCopyLastRequest(EAutoCopyRequest.EAutoCopyRequestStop);
                break;
            } else if (isAutoCopyDiscoveryInProgress()) {
                // Discovery in progress; the stop request is applied when discovery completes
                setAutoCopyLastRequest(EAutoCopyRequest.EAutoCopyRequestStop);
                break;
            }

            // With Stop recorded, handleCloseSessionResponse ends in Stopped unless a later
            // startAutoCopy replaces it with Start.
            setAutoCopyLastRequest(EAutoCopyRequest.EAutoCopyRequestStop);
            postStopAutoCopyRequest();
            break;
        } while (true);
        return ret;
    }

    /**
     * Public entry to stopAutoCopy, also used by the error callbacks for auto sessions.
     */
    public boolean stopAutoCopyUploadManager() {
        SpmLogger.LOGString(_TAG, "stopAutoCopyUploadManager ++ , stopping the upload");
        boolean ret = stopAutoCopy();
        return ret;
    }

    /**
     * Runs after a successful discovery. In order it checks that the saved finder ID is set, that
     * getSACIntrepidFromFinderID and getLANIntrepidFromFinderID both return a box, that the LAN
     * box is configured and that it has an address. Each failure clears state, announces Stopped
     * and schedules the repeat alarm.
     */
    private void postStartAutoCopyRequest() {
        String boxFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
        SpmLogger.LOGString(_TAG, "postStartAutoCopyRequest for boxFinderID: " + boxFinderID);

        // A null or empty ID stops without recording a last error, unlike the checks below.
        if ((boxFinderID == null) || boxFinderID.equals("")) {
            SpmLogger.LOGString_Error(_TAG, "Serious Error: Default box finderId is null..");
            clearAll();
            setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
            SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
            return;
        }
        SpmSlingBox SACBox = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance()
                .getSACIntrepidFromFinderID(boxFinderID);

        if (SACBox == null) {
            clearAll();
            setAutoCopyLastError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Intrepid_Not_In_SAC);
            setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
            SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
            return;
        }

        SpmSlingBox LANBox = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().getLANIntrepidFromFinderID(boxFinderID);
        if (LANBox == null) {
            clearAll();
            setAutoCopyLastError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Intrepid_Not_In_LAN);
            setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
            SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
            return;
        } else {
            boolean isCfgd = LANBox.isBoxConfigured();
            if (!isCfgd) {
                clearAll();
                setAutoCopyLastError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Intrepid_Not_Configured);
                setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
                SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
                return;
            }
        }

        String boxIPAddr = LANBox.getIPAddress();
        // Builds the host name as the LAN address, a colon and 5200. For a null address the log
        // shows "null:5200", but the check below returns before the value is used.
        String boxHostName = boxIPAddr + ":" + 5200;

        SpmLogger.LOGString(_TAG, "postStartAutoCopyRequest hostName: " + boxHostName);

        // If intrepid has no LAN address, set error and alarm and return.
        if ((boxIPAddr == null) || boxIPAddr.equals("")) {
            clearAll();
            setAutoCopyLastError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Intrepid_Not_In_LAN);
            setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
            SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
            return;
        }

        // An auto run always copies from the camera folder as an auto session. That makes
        // findIfArchiveRequired return true and sends later callbacks to the auto-copy branches.
        _isCameraFolder = true;
        _currSessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionCopyToAuto;

        setBoxIDs(boxHostName, boxFinderID);
        // While PostingInProgress, startAutoCopy matches none of its cases and returns false.
        setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusPostingInProgress, true);

        sendEmptyMessage(_WHAT_START_AUTO_COPY);
    }

    /**
     * Sets StopInProgress without notifying, posts the stop to the worker thread and arms the
     * one-minute fallback. If the worker handles a start first, doCopyTo finds this queued stop,
     * removes it and ends the run itself.
     */
    private void postStopAutoCopyRequest() {
        SpmLogger.LOGString(_TAG, "postStopAutoCopyRequest _eAutoCopyStatus: " + _eAutoCopyStatus);

        setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopInProgress, false);
        sendEmptyMessage(SpmC2P2CopyToUploadManager._WHAT_STOP_AUTO_COPY);
        
        if (_uiHandler != null && _stopAutoCopyTimeoutRunnable != null) {
            SpmLogger.LOGString(_TAG, "postStopAutoCopyRequest posting _stopAutoCopyTimeoutRunnable");
            
            _uiHandler.postDelayed(_stopAutoCopyTimeoutRunnable, STOP_AUTO_COPY_TIMEOUT_MS);
        }
    }
    
    /**
     * Does nothing when the handler or runnable is null, as after unInitialize. Removing a
     * callback that was never posted has no effect.
     */
    private void removeStopTimeoutRunnable() {
        SpmLogger.LOGString(_TAG, "removeStopTimeoutRunnable _uiHandler: " + _uiHandler + 
                " _stopAutoCopyTimeoutRunnable: " + _stopAutoCopyTimeoutRunnable);

        if (_uiHandler != null && _stopAutoCopyTimeoutRunnable != null) {
            _uiHandler.removeCallbacks(_stopAutoCopyTimeoutRunnable);
        }
    }

    /**
     * Synchronized with the other status accessors. The listener runs on the caller's thread while
     * the lock is held; passing false keeps a transition from being reported.
     */
    private synchronized void setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus eAutoCopyStatus,
            boolean notifyStatus) {
        _eAutoCopyStatus = eAutoCopyStatus;
        SpmLogger.LOGString(_TAG, "setAutoCopyStatus _eAutoCopyStatus: " + _eAutoCopyStatus);
        
        if (notifyStatus) {
            if (_copyStateListener != null) {
                _copyStateListener.handleOnAutoCopyStatusChange(eAutoCopyStatus);
            }
        }
    }

    public synchronized ISpmC2P2AutoCopyListener.EAutoCopyStatus getAutoCopyStatus() {
        return _eAutoCopyStatus;
    }

    /**
     * Invalid also counts as stopped, so a start is allowed before any status has been set.
     */
    public synchronized boolean isAutoCopyStopped() {
        return (_eAutoCopyStatus == ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped)
                || (_eAutoCopyStatus == ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusInvalid);
    }

    private synchronized boolean isAutoCopyStopping() {
        return _eAutoCopyStatus == ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopInProgress;
    }

    private synchronized boolean isAutoCopyDiscoveryInProgress() {
        return _eAutoCopyStatus == ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusDiscoveryInProgress;
    }

    private void setAutoCopyLastError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {
        SpmLogger.LOGString(_TAG, "setAutoCopyLastError aErrorCode: " + aErrorCode);
        SpmC2P2Util.setAutoCopyLastError(aErrorCode.getC2P2ErrorCode());
    }

    private boolean isCurrentSessionAutoCopy() {
        return (_currSessionType == SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionCopyToAuto);
    }

    /**
     * Separate from the status: the status says where the state machine is, and the request says
     * what to do when the current transition ends.
     */
    private synchronized void setAutoCopyLastRequest(EAutoCopyRequest eAutoCopyLastRequest) {
        SpmLogger.LOGString(_TAG, "setAutoCopyLastRequest eAutoCopyLastRequest: " + eAutoCopyLastRequest);
        this._eAutoCopyLastRequest = eAutoCopyLastRequest;
    }

    private synchronized EAutoCopyRequest getAutoCopyLastRequest() {
        SpmLogger.LOGString(_TAG, "getAutoCopyLastRequest returns _eAutoCopyLastRequest: " + _eAutoCopyLastRequest);
        return _eAutoCopyLastRequest;
    }

    /**
     * Null whenever no wrapper exists, which is the case outside an active session.
     */
    public SpmC2P2Session getCurrentSession() {
        return (_spmC2P2SessionWrapper != null ? _spmC2P2SessionWrapper.getSession() : null);
    }

    // --------------------------------SessionWrapper------------------
    private void doCopyTo(boolean isTakeOver) {
        // Runs on the worker thread. A queued stop takes priority: it is removed and the run ends
        // as Stopped. Otherwise the first entry of the map, or else of the list, gives the start
        // ID for startCopyTo.
        SpmLogger.LOGString(_TAG, "doCopyTo isTakeOver: " + isTakeOver);

        if (_c2Handler != null) {
            // A pending stop request is handled first: clean up instead of starting a new copy.

            if (_c2Handler.hasMessages(_WHAT_STOP_AUTO_COPY)) {
                _c2Handler.removeMessages(_WHAT_STOP_AUTO_COPY);
                SpmLogger.LOGString(_TAG, "doCopyTo hasMessages(_WHAT_STOP_AUTO_COPY)");
                                
                removeStopTimeoutRunnable();
                clearAll();
                setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
                return;
            }

            // The first ID from getAllIDs goes through Integer.parseInt, so map keys must be
            // decimal integers, or a NumberFormatException is thrown on the worker thread.
            if ((_imageMap != null) && (_imageMap.size() > 0)) {
                String[] allIDs = SpmC2P2Util.getAllIDs(_imageMap);
                int imageIDInt = Integer.parseInt(allIDs[0]);
                startCopyTo(imageIDInt, isTakeOver);
            } else if ((_allImages != null) && (_allImages.getCount() > 0)) {
                SpmC2P2IImage spmC2P2IImage = _allImages.getImageAt(0);
                if (spmC2P2IImage != null) {
                    String imageID = spmC2P2IImage.getImageId();
                    int imageIDInt = Integer.parseInt(imageID);
                    startCopyTo(imageIDInt, isTakeOver);
                }
            }

            // An empty or missing list ends the run as Stopped with listeners notified, and the
            // repeat alarm looks again later.
            if ((_allImages == null)
                    || ((_allImages != null) && (_allImages.getCount() <= 0))) {
                SpmLogger.LOGString(_TAG, "doCopyTo " + "null == _allImages || _allImages.getCount() <= 0");
                clearAll();
                setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
                SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
            }
        }
    }

    /**
     * A negative ID stops the run and schedules a retry. Otherwise archiving is decided before the
     * session exists, so the first progress event already sees the right flag.
     */
    private void startCopyTo(int startImageID, boolean isTakeOver) {
        if (startImageID > -1) {
            _isArchiveRequired = findIfArchiveRequired();
            createC2P2Session(startImageID, isTakeOver);
        } else {
            SpmLogger.LOGString_Error(_TAG, "Error [startCopyTo] Invalid startImageID");
            // Invalid start image: stop and schedule a retry
            clearAll();
            setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
            SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
        }
    }

    /**
     * Builds the session parameters from the current source and requests a start. The start
     * position is given by file ID with index 0, and the other fields are fixed: playback time 0,
     * no auto-advance, no orientation.
     */
    private void createC2P2Session(int startImageID, boolean isTakeOver) {
        _spmC2P2SessionWrapper = new SpmC2P2SessionWrapper(_context);
        SpmC2P2SessionParam sessionParam = new SpmC2P2SessionParam();
        sessionParam._hostName = _boxHostName;
        sessionParam._sessionType = _currSessionType;
        sessionParam._startPlayBackTime = 0;
        sessionParam._isAutoAdv = false;
        sessionParam._orientation = SpmC2P2Event.SpmC2P2Orientation.EC2P2_Orientation_No_Orientation;
        sessionParam._startFileId = startImageID;
        sessionParam._startFileIndex = 0;
        sessionParam._isTakeOVer = isTakeOver;

        // Input type: 1 = image map, 0 = image list
        if (_imageMap != null) {
            sessionParam._inputType = 1;
            sessionParam._imageMap = _imageMap;
            // Example: a scanned photo list of 12 items gives input type 0, a total of 12 and
            // media type 1 below.
            _countTotalFiles = _imageMap.size();
        } else {
            sessionParam._inputType = 0;
            sessionParam._imageList = _allImages;
            _countTotalFiles = _allImages.getCount();
        }

        // Media type: 1 = photo, 4 = video
        if ((sessionParam._imageList instanceof SpmC2P2CameraImageList)
                || (sessionParam._imageList instanceof SpmC2P2ImageList)) {
            sessionParam._mediaType = 1;
        } else {
            sessionParam._mediaType = 4;
        }

        _countCopiedFiles = 0;
        // The snapshot is reset so getCurrentCopyStatus reports nothing in progress until the
        // first status event.
        setCurrentCopyStatus(-1, -1, -1);

        _spmC2P2SessionWrapper.setSpmC2P2SessionEventListener(this);
        // The status becomes Started only later, in onC2P2RequestCompleteSuccess for
        // EC2P2ReqStart. Here the only failure checked is a null session right after the request.
        _spmC2P2SessionWrapper.requestStart(sessionParam);

        if (_spmC2P2SessionWrapper.getSession() != null) {
            // Reset the last error to success
            setAutoCopyLastError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success);
        } else {
            SpmLogger.LOGString(_TAG, "createC2P2Session " + "_spmC2P2SessionWrapper.getSession() == null");
            // Session could not be created: clean up, record the error and schedule a retry.
            clearAll();
            setAutoCopyLastError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Failed);
            setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
            SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
        }

    }

    /**
     * Worker-thread side of a stop. closeSession either waits for onSessionClosed or finishes the
     * stop immediately.
     */
    private void stopCopyTo() {
        SpmLogger.LOGString_Error(_TAG, "stopCopyTo");

        closeSession();
    }

    /**
     * Does nothing without a live session, and never changes the auto-copy status.
     */
    private void pauseCopyTo() {
        SpmLogger.LOGString_Error(_TAG, "pauseCopyTo");
        if (_spmC2P2SessionWrapper != null && _spmC2P2SessionWrapper.getSession() != null) {
            _spmC2P2SessionWrapper.requestPause();
        }

    }

    /**
     * With no live session, a resume acts like a start: rescan, then copy from the first item.
     */
    private void resumeCopyTo() {
        SpmLogger.LOGString_Error(_TAG, "resumeCopyTo");
        if (_spmC2P2SessionWrapper != null && _spmC2P2SessionWrapper.getSession() != null) {
            _spmC2P2SessionWrapper.requestResume();
        } else {
            scanDirs();
            doCopyTo(false);
        }

    }

    /* ---------------------- Copy Status Notifications --------------------- */

    private void handleCopy2Status(String copierState, int currFileID, int copyPercent) {
        // Progress handler, run on the worker thread for auto sessions and on the caller's thread
        // otherwise; events without a live session are dropped. At 100 percent the file is looked
        // up by ID, archived when required, and for auto sessions its date taken is stored.
        // Example: file 57 reaching 100 with archiving on and 3 of 10 copied shows 4 of 10 in the
        // notification.
        if ((_spmC2P2SessionWrapper != null && _spmC2P2SessionWrapper.getSession() != null)) {

            SpmLogger.LOGString(_TAG, "ESpmC2P2AsyncCopy2Status, copierState: " + copierState + " currFileID: "
                    + currFileID + " copyPercent: " + copyPercent);

            int mediaType = getCameraListMediaType();

            // Updated before the delegates are called, so getCurrentCopyStatus agrees with the
            // progress they receive.
            setCurrentCopyStatus(currFileID, copyPercent, mediaType);

            if (copyPercent >= 100) {
                // Null when the ID is not in the current source; archiving still gets the ID, but
                // the last-sync update below is skipped.
                SpmC2P2IImage taken = getImageForID(currFileID);

                // Record the copied file in the archive when required
                boolean hasAdded = false;
                
                if (_isArchiveRequired) {
                    hasAdded = SpmC2P2Util.addToArchive(currFileID, taken, _isCameraFolder, mediaType);
                    
                    if (hasAdded) {
                        _countCopiedFiles++;
                        // Update notification for every item that is copied
                        sendNotification();    
                    }
                }

                if (isCurrentSessionAutoCopy() && taken != null) {
                    updateAutoCopyLastSyncUpTime(taken);
                }
                
            }

            // Every progress event reaches each delegate, complete or not, together with the media
            // type of the current list.
            if (_eventsDelegate != null) {
                for (int i = 0; i < _eventsDelegate.size(); i++) {
                    // Notify the UI
                    _eventsDelegate.get(i).handleOnProgressUpdate(copierState, currFileID, copyPercent, getCameraListMediaType());
                }
            } else {
                SpmLogger.LOGString(_TAG, "No UI Delegate");
            }
        } else {
            SpmLogger.LOGString(_TAG, "handleCopy2Status _currentC2P2Session is null");
        }
    }

    /**
     * Skipped once dismissal has turned notifications off. Uses the fixed
     * AUTO_COPY_NOTIFICATION_ID, so each update replaces the last. Tapping opens SBNonStreaming as
     * a launcher start, and dismissing broadcasts the cancel action. Any exception is caught and
     * printed, so a notification problem does not interrupt the copy.
     */
    private void sendNotification() {
        if(SpmC2P2Util.isAutoCopyNotificationEnabled()) {
            try {
                if(_context != null) {
                    String notifyTitle = _context.getResources().getString(R.string.slingsync_notification_title);
                    String notifyTextFormat = _context.getResources().getString(R.string.slingsync_notification_text_format);
                    // Example: 4 copied of 10 total fill the format's two placeholders in that
                    // order.
                    String notifyText = String.format(notifyTextFormat, _countCopiedFiles, _countTotalFiles);
                    
                    int iconDrawableId = SBUtils.getFileResourceID( _context,"drawable", "icon", false);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(_context.getApplicationContext())
                    .setSmallIcon(iconDrawableId)
                    .setContentTitle(notifyTitle)
                    .setContentText(notifyText);
                    
                    Notification notification = mBuilder.getNotification();
                    
                    Intent notificationIntent = new Intent(_context, SBNonStreaming.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    notificationIntent.setAction("android.intent.action.MAIN");
                    notificationIntent.addCategory("android.intent.category.LAUNCHER");
                    notificationIntent.putExtra(KEY_LAUNCHED_FROM_NOTIFICATION, true);
                    
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(_context, 0, notificationIntent, 0);
                    
                    Intent i = new Intent(ACTION_AUTO_COPY_NOTIFY_CANCELLED);
                    PendingIntent deleteIntent = PendingIntent.getBroadcast(_context, 0, i, 0);
                    notification.deleteIntent = deleteIntent;
                    // Auto-cancel removes the notification when it is tapped. The delete intent
                    // fires only when the user dismisses it, not on a tap.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.contentIntent = resultPendingIntent;
                    
                    NotificationManager mgr = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mgr.notify(AUTO_COPY_NOTIFICATION_ID, notification);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    
    /**
     * Fixed ID shared by sendNotification and removeNotification.
     */
    public static final int AUTO_COPY_NOTIFICATION_ID = 100;
    /**
     * Uses _context, so it works only between initialize and unInitialize.
     */
    public void removeNotification() {
        NotificationManager mgr = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(AUTO_COPY_NOTIFICATION_ID);
    }

    /**
     * At end of list the delegates are told. An auto session then restarts: stopAutoCopy records
     * Stop and sets StopInProgress, the following startAutoCopy turns that into Start, and after
     * the close handleCloseSessionResponse calls startAutoCopy, which runs discovery and a new
     * scan.
     */
    private void handleCopyListStatus(boolean isEndOfCopyList) {
        if ((_spmC2P2SessionWrapper != null && _spmC2P2SessionWrapper.getSession() != null)) {
            SpmLogger.LOGString(_TAG, "ESpmC2P2AsyncCopyListStatus, endOfCopyList: " + isEndOfCopyList);

            if (isEndOfCopyList == true) {

                if (_eventsDelegate != null) {
                    for (int i = 0; i < _eventsDelegate.size(); i++) {
                        // Notify the UI
                        _eventsDelegate.get(i).handleEndOfCopyList();
                    }
                } else {
                    SpmLogger.LOGString(_TAG, "No UI Delegate");
                }

                if (isCurrentSessionAutoCopy()) {
                    stopAutoCopy();
                    startAutoCopy();
                }
            }
        } else {
            SpmLogger.LOGString(_TAG, "handleCopy2Status _currentC2P2Session is null");
        }
    }

    private void addFile() {
    }

    /**
     * Removing all files ends the session the same way a stop does.
     */
    private void removeAllFiles() {
        stopCopyTo();
    }

    /**
     * Announces ScanningInProgress, closes any open list and builds a photo list; if that is
     * empty, a video list replaces it, so one session copies only photos or only videos. A null
     * photo list returns early and leaves _allImages null, which doCopyTo's empty check turns into
     * Stopped plus a retry alarm.
     */
    private void scanDirs() {
        setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusScanningInProgress, true);
        
        if (_allImages != null && !_allImages.isListClosed()) {
            _allImages.close();
        }

        // Inclusion 1 = images, 4 = videos
        _allImages = getCameraImageList(1);
        
        if (_allImages == null) {
            SpmLogger.LOGString(_TAG, "scanDirs: _allImages = null..there is no sd card inserted");
            return;
        }

        if (_allImages.getCount() <= 0) {
            SpmLogger.LOGString(_TAG, "scanDirs: There are no images to copy..making video list");
            _allImages.close();
            _allImages = getCameraImageList(4);
        }

        // Dropping the map makes doCopyTo, createC2P2Session and getImageForID use the fresh list.
        if (_imageMap != null) {
            _imageMap.clear();
            _imageMap = null;
        }

        if (_allImages != null) {
            SpmLogger.LOGString(_TAG, "allImages.getCount=" + _allImages.getCount());
        }
    }

    private void pause() {
        pauseCopyTo();
    }

    private void resume() {
        resumeCopyTo();
    }

    /* ---------------------- Cursor Methods --------------------- */

    private SpmC2P2IImageList getCameraImageList(int inclusion) {

        // Builds an ascending list from external storage for one media type. The include list
        // comes from getNonCopiedBeforeDate and the exclude list from getCopiedAfterDate, both
        // keyed on the stored last date taken for that type.
        boolean isAsc = true;
        SpmC2P2ImageManager.ImageListParam param = getParam(true, null, inclusion, isAsc);

        long startTime = System.nanoTime();
        long dateTaken = SpmC2P2Util.getAutoCopyLastDateTaken(inclusion);
        
        SpmC2P2ModelWrapper modelWrapperInst = SpmC2P2ModelWrapper.getInstance();
        param._includeList = modelWrapperInst.getNonCopiedBeforeDate(_context.getContentResolver(), dateTaken, inclusion);
        param._excludeList = modelWrapperInst.getCopiedAfterDate(dateTaken, inclusion);
        param._dateTaken = dateTaken;
        
        SpmC2P2IImageList retImageList = SpmC2P2ImageManager.makeCameraImageList(_context.getContentResolver(), param);
        long endTime = System.nanoTime();
        long durationIs = (endTime - startTime);
        // Example: 2,500,000 ns divides to 2 ms; integer division drops the rest.
        durationIs = durationIs / 1000000;//to milisec
        SpmLogger.LOGString(_TAG, "oooo time taken to create cameraImageList: " + durationIs + " milisec");

        return retImageList;
    }

    /**
     * Get the image list parameters based on the storage state
     * 
     * @param isSDCardMounted
     * @param bucketId
     * @param includeMask
     * @param isAsc
     * @return SpmC2P2ImageManager.ImageListParam
     */
    private SpmC2P2ImageManager.ImageListParam getParam(boolean isSDCardMounted, String bucketId, int includeMask,
            boolean isAsc) {
        // Ascending maps to sort value 1, anything else to 2. The only caller passes true for the
        // mount flag and a null bucket, so the external-storage branch is the one taken.
        SpmC2P2ImageManager.ImageListParam param = null;
        if (!isSDCardMounted) {
            param = SpmC2P2ImageManager.getEmptyImageListParam();
        } else {
            SpmC2P2ImageManager.DataLocation dataLocation = SpmC2P2ImageManager.DataLocation.EXTERNAL;
            param = SpmC2P2ImageManager.getImageListParam(dataLocation, includeMask, isAsc ? 1 : 2, bucketId);
        }

        return param;
    }

    /**
     * An inner class so that waitUntilReady can set the outer _c2Handler. It depends on getLooper
     * blocking until the looper exists.
     */
    public class C2Thread extends HandlerThread {

        public C2Thread(String name) {
            super(name);
        }

        public synchronized void waitUntilReady() {
            _c2Handler = new C2Handler(getLooper(), SpmC2P2CopyToUploadManager.this);
        }

    }

    /**
     * These helpers assume _c2Handler is set, so they hold only between initialize and
     * unInitialize.
     */
    private void sendEmptyMessage(int what) {
        _c2Handler.sendEmptyMessage(what);
    }

    private void sendMessage(Message msg) {
        _c2Handler.sendMessage(msg);
    }

    private void removeMessage(int what) {
        _c2Handler.removeMessages(what);
    }

    // ------------------- C2P2 Delegate callbacks --------------------------
    @Override
    public void onC2P2Error(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode,
            ISpmC2P2Delegate.SpmC2P2DelegateErrorType errorType) {
        // Auto sessions record the error and go through the normal stop. Other sessions pass the
        // error to each UI delegate, and no state changes here.
        SpmLogger.LOGString_Error(_TAG, "onC2P2Error aErrorCode: " + aErrorCode + " errorType: " + errorType);

        if (isCurrentSessionAutoCopy()) {
            setAutoCopyLastError(aErrorCode);
            stopAutoCopyUploadManager();
        } else {
            if (_eventsDelegate != null) {
                for (int i = 0; i < _eventsDelegate.size(); i++) {
                    // Notify the UI
                    _eventsDelegate.get(i).handleC2P2Error(aErrorCode, errorType);
                }
            }
        }

    }

    @Override
    public void onC2P2RequestCompleteError(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode,
            ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {
        // For auto sessions, a failed create ends the run at once with Stopped and a retry alarm,
        // a failed close is ignored, and any other failure records the error and stops. Non-auto
        // sessions forward every failure to the delegates.
        SpmLogger.LOGString_Error(_TAG, "onC2P2RequestCompleteError aRequestCode: " + aRequestCode + " aErrorCode: "
                + aErrorCode);

        if (isCurrentSessionAutoCopy()) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCreateSession == aRequestCode) {
                setAutoCopyLastError(aErrorCode);
                clearAll();
                setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
                SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
            } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCloseSession != aRequestCode) {
                setAutoCopyLastError(aErrorCode);
                stopAutoCopyUploadManager();
            }
        } else {
            if (_eventsDelegate != null) {
                for (int i = 0; i < _eventsDelegate.size(); i++) {
                    // Notify the UI
                    _eventsDelegate.get(i).handleC2P2RequestComplete(aRequestCode, aErrorCode);
                }
            }
        }

    }

    @Override
    public void onC2P2RequestCompleteSuccess(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode,
            ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {
        // Only a successful start of an auto session changes state, to Started with notification;
        // other auto-session successes are ignored, and non-auto sessions forward every success.
        SpmLogger.LOGString_Error(_TAG, "onC2P2RequestCompleteError aRequestCode: " + aRequestCode + " aErrorCode: "
                + aErrorCode);

        if (isCurrentSessionAutoCopy()) {
            if ((ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqStart == aRequestCode)
                    && (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success == aErrorCode)) {
                setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStarted, true);
            }
        } else {
            if (_eventsDelegate != null) {
                for (int i = 0; i < _eventsDelegate.size(); i++) {
                    // Notify the UI
                    _eventsDelegate.get(i).handleC2P2RequestComplete(aRequestCode, aErrorCode);
                }
            }
        }
    }

    @Override
    public void onC2P2PostRequestError(SpmC2P2SessionWrapper.EPostRequestError aPostRequestError) {
        SpmLogger.LOGString_Error(_TAG, "onC2P2PostRequestError aPostRequestError: " + aPostRequestError);

        // A request that could not be posted is recorded as a general failure for auto sessions,
        // followed by a stop.
        if (isCurrentSessionAutoCopy()) {
            setAutoCopyLastError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Failed);
            stopAutoCopyUploadManager();
        } else {
            if (_eventsDelegate != null) {
                for (int i = 0; i < _eventsDelegate.size(); i++) {
                    // Notify the UI
                    _eventsDelegate.get(i).handleC2P2PostRequestError(aPostRequestError);
                }
            }
        }

    }

    @Override
    public void onGenericError(SpmC2P2SessionWrapper.EGenericErrorState eGenericErrorState) {
        SpmLogger.LOGString_Error(_TAG, "onGenericError eGenericErrorState: " + eGenericErrorState);
        // Both auto branches stop. Only a box below the minimum supported version also records
        // update-required, so other generic errors leave the previous last error in place.
        if (isCurrentSessionAutoCopy()) {
            if (SpmC2P2SessionWrapper.EGenericErrorState.E_BoxVersionIsLessThanMinSupport == eGenericErrorState) {
                setAutoCopyLastError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Intrepid_Update_Required);
                stopAutoCopyUploadManager();
            } else {
                stopAutoCopyUploadManager();
            }
        } else {
            if (_eventsDelegate != null) {
                for (int i = 0; i < _eventsDelegate.size(); i++) {
                    // Notify the UI
                    _eventsDelegate.get(i).handleC2P2GenericError(eGenericErrorState);
                }
            }
        }

    }

    public boolean findIfArchiveRequired() {
        // True for every auto session. For a manual copy-to, it is true when the saved auto-copy
        // finder ID matches _boxFinderID ignoring case, so "abc1" against "ABC1" gives true. It
        // must run before clearAll resets the type and IDs.
        boolean isCopyToAuto = isCurrentSessionAutoCopy();
        // Archive only for auto sync, or for manual copy-to the box saved for auto sync
        boolean ret = false;

        if (isCopyToAuto) {
            ret = true;
        } else if (SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionCopyToManual == _currSessionType) {
            String savedFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
            if (savedFinderID != null) {
                if (savedFinderID.compareToIgnoreCase(_boxFinderID) == 0) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Takes the media type from the image itself rather than from the list, and stores the date
     * taken under it; a null image stores nothing.
     */
    private void updateAutoCopyLastSyncUpTime(SpmC2P2IImage taken) {
        int mediaType = SpmC2P2Util.getMediaTypeForImage(taken);

        long dateTaken = 0L;
        if (taken != null) {
            dateTaken = taken.getDateTaken();
            SpmC2P2Util.setAutoCopyLastSyncUpTime(dateTaken, mediaType);
        }
    }

    /**
     * With a map, the ID becomes the string key. With a list, the list's content URI for the ID is
     * resolved back to an image. Returns null if neither source exists or nothing matches.
     */
    private SpmC2P2IImage getImageForID(long taken) {
        SpmC2P2IImage retImage = null;
        if (_imageMap != null) {
            String searchKey = Long.toString(taken);
            retImage = _imageMap.get(searchKey);
        } else if (_allImages != null) {
            Uri bucketUri = _allImages.contentUri(taken);
            if (bucketUri != null) {
                retImage = _allImages.getImageForUri(bucketUri);
            }
        }
        return retImage;
    }

    // Returns 1 for a photo list, 4 for a video list
    private int getCameraListMediaType() {
        // Defaults to 1, so a missing list or a list of any other class reports photo.
        int mediaType = 1;
        if (_allImages != null) {
            if (_allImages instanceof SpmC2P2CameraImageList) {
                mediaType = 1;
            } else if (_allImages instanceof SpmC2P2CameraVideoList) {
                mediaType = 4;
            }
        }

        return mediaType;
    }

    // ---------------------SpmC2P2SessionEventListener--------
    @Override
    public void onPlayToStatus(SpmC2P2PlayToStatus spmC2P2PlayToStatus) {
        // Ignore
    }

    @Override
    public void onPlayListStatus(SpmC2P2PlayListStatus spmC2P2PlayListStatus) {
        // Ignore
    }

    @Override
    public void onCopyToStatus(String copierState, int currFileID, int copyPercent) {
        // Auto-session events arriving off the worker thread are packed in a Bundle and queued, so
        // all auto-copy state changes happen on that one thread in arrival order; the thread is
        // recognised by its name. Nothing is handled once _c2Handler is null.
        if (_c2Handler != null) {
            // Auto-copy events arriving on another thread are handed to the worker thread
            if (isCurrentSessionAutoCopy() && !Thread.currentThread().getName().equalsIgnoreCase(AUTO_COPY_THREAD_NAME)) {
                Message msg = _c2Handler.obtainMessage(_WHAT_HANDLE_COPY2_STATE);
                Bundle data = new Bundle();
                data.putString(KEY_COPIER_STATE, copierState);
                data.putInt(KEY_CURR_FILE_ID, currFileID);
                data.putInt(KEY_COPY_PERCENT, copyPercent);
                msg.setData(data);
                sendMessage(msg);

            } else {
                handleCopy2Status(copierState, currFileID, copyPercent);
            }

        }
    }

    @Override
    public void onCopyListStatus(boolean isEndOfCopyList) {
        // Auto-copy events arriving on another thread are handed to the worker thread
        if (isCurrentSessionAutoCopy() && !Thread.currentThread().getName().equalsIgnoreCase(AUTO_COPY_THREAD_NAME)) {
            Message msg = _c2Handler.obtainMessage(_WHAT_HANDLE_COPYLIST_STATE);
            Bundle data = new Bundle();
            data.putBoolean(KEY_IS_END_OF_COPYLIST, isEndOfCopyList);
            msg.setData(data);
            sendMessage(msg);
            
        } else {
            handleCopyListStatus(isEndOfCopyList);
        }

    }

    @Override
    public void onSessionClosed() {
        // Called by the session wrapper after a close and by the stop timeout. The timeout is
        // cancelled first, then state is cleared and the status is settled from the last request.
        SpmLogger.LOGString(_TAG, "onSessionClosed received");
        
        removeStopTimeoutRunnable();
        clearAll();
        handleCloseSessionResponse();
    }

    /**
     * Bundle keys for the copy-status messages queued to the worker thread.
     */
    private static final String KEY_COPIER_STATE = "copierState";
    private static final String KEY_CURR_FILE_ID = "currFileID";
    private static final String KEY_COPY_PERCENT = "copyPercent";
    private static final String KEY_IS_END_OF_COPYLIST = "isEndOfCopyList";

    private void handleCloseSessionResponse() {
        // A queued Start sets Stopped silently, so startAutoCopy takes its Stopped branch and
        // starts discovery. Otherwise Stopped is announced, and a retry alarm is set only when the
        // stored last error is not success. Example: a user stop after a clean start leaves
        // success stored, so no alarm; after onC2P2Error the stored error triggers one.
        SpmLogger.LOGString(_TAG, "handleCloseSessionResponse _eAutoCopyLastRequest: " + getAutoCopyLastRequest());

        if (getAutoCopyLastRequest() == EAutoCopyRequest.EAutoCopyRequestStart) {
            setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, false);
            startAutoCopy();
        } else {
            setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);

            int errorNumber = SpmC2P2Util.getAutoCopyLastError();
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success.getC2P2ErrorCode() != errorNumber) {
                SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
            }
        }
    }

    public void closeSession() {
        // A requestClose result of 0 means the close was posted and onSessionClosed will follow.
        // Any other result, or no wrapper at all (ret stays -1), finishes the close here with the
        // same steps as onSessionClosed.
        int ret = -1;
        if (_spmC2P2SessionWrapper != null) {
            ret = _spmC2P2SessionWrapper.requestClose();
        }
        
        if (ret != 0) {
            removeStopTimeoutRunnable();
            clearAll();
            handleCloseSessionResponse();
        } else {
            SpmLogger.LOGString(_TAG, "requestClose posted successfully, waiting for onSessionClosed");
        }

    }

    private void clearAll() {
        // Detaches from the wrapper so its events no longer arrive here, and resets box IDs,
        // sources, session type and the snapshot. The list is closed only for auto sessions, so
        // the session type must be reset after that check.
        SpmLogger.LOGString(_TAG, "clearAll");

        if (_spmC2P2SessionWrapper != null) {
            _spmC2P2SessionWrapper.removeSpmC2P2SessionEventListener(this);
        }
        _spmC2P2SessionWrapper = null;

        _boxHostName = null;
        _boxFinderID = null;

        if (_allImages != null) {
            if (isCurrentSessionAutoCopy() && !_allImages.isListClosed()) {
                _allImages.close();
            }
            _allImages = null;
        }
        _currSessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionInvalid;

        if (_imageMap != null) {
            _imageMap.clear();
            _imageMap = null;
        }
        
        setCurrentCopyStatus(-1, -1, -1);
    }

    // --------------------------------Discovery Delegate callback-----------
    @Override
    public void onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode, int aBoxCount) {
        // The timer and listener are removed first so no further results arrive. If at least one
        // box is found, a queued Stop ends the run; otherwise Stop is recorded before
        // postStartAutoCopyRequest, so a later close ends in Stopped unless a Start replaces it.
        // An error or zero boxes records not-in-LAN, stops and schedules a retry.
        SpmLogger.LOGString(_TAG, "onBoxLanDiscovery _eAutoCopyLastRequest: " + getAutoCopyLastRequest()
                + " aErrorCode: " + aErrorCode + " aBoxCount: " + aBoxCount);

        SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().stopDiscoveryTimer();
        SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().removeDiscoveryListener(this);

        if ((SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode) && (aBoxCount > 0)) {

            if (EAutoCopyRequest.EAutoCopyRequestStop == getAutoCopyLastRequest()) {
                clearAll();
                setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);
            } else {
                setAutoCopyLastRequest(EAutoCopyRequest.EAutoCopyRequestStop);
                postStartAutoCopyRequest();
            }
        } else {
            clearAll();
            setAutoCopyLastError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Intrepid_Not_In_LAN);
            setAutoCopyStatus(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped, true);

            SpmAutoCopyServiceUtil.setAutoCopyToRepeatAlarm(_context);
        }

    }

    /**
     * Adding a delegate that is already registered has no effect.
     */
    public void registerEventsListener(SpmC2P2CopyToUIDelegate uiDelegate) {
        if (_eventsDelegate.contains(uiDelegate) == false) {
            _eventsDelegate.add(uiDelegate);
        }
    }

    /**
     * Removing a delegate that was never registered does nothing.
     */
    public void unRegisterEventsListener(SpmC2P2CopyToUIDelegate uiDelegate) {
        if (_eventsDelegate.contains(uiDelegate) == true) {
            _eventsDelegate.remove(uiDelegate);
        }
    }

    /**
     * None means nothing is pending; Start and Stop are applied when the current stop or discovery
     * finishes.
     */
    public enum EAutoCopyRequest {
        EAutoCopyRequestNone, EAutoCopyRequestStart, EAutoCopyRequestStop
    }

    /**
     * Errors and request results arrive only for sessions that are not auto-copy; progress and end
     * of list arrive for every session.
     */
    public interface SpmC2P2CopyToUIDelegate {
        public void handleC2P2Error(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode,
                ISpmC2P2Delegate.SpmC2P2DelegateErrorType errorType);

        public void handleC2P2RequestComplete(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode,
                ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode);

        public void handleC2P2PostRequestError(SpmC2P2SessionWrapper.EPostRequestError aPostRequestError);

        public void handleC2P2GenericError(SpmC2P2SessionWrapper.EGenericErrorState eGenericErrorState);

        /***
         * Handle the progress update
         * @param copierState: State of copy
         * @param fileID: current file copy ID.
         * @param copyPercent: Copy percent
         * @param mediaType: 1 for photo, 4 for video
         */
        public void handleOnProgressUpdate(String copierState, int fileID, int copyPercent, int mediaType);

        public void handleEndOfCopyList();
    }

    /**
     * Called by setAutoCopyStatus when notification is requested, on the caller's thread and under
     * the manager's lock.
     */
    public interface SpmC2P2AutoCopyStatusListener {
        public void handleOnAutoCopyStatusChange(ISpmC2P2AutoCopyListener.EAutoCopyStatus eAutoCopyStatus);
    }

    /**
     * Keeps one listener; a new registration replaces the old one.
     */
    public void registerCopyStateListener(SpmC2P2AutoCopyStatusListener copyStatusListener) {
        _copyStateListener = copyStatusListener;
    }

    public void unRegisterCopyStateListener() {
        _copyStateListener = null;
    }
    
    /**
     * Synchronized with getCurrentCopyStatus so that other threads read the three values as one
     * set.
     */
    private synchronized void setCurrentCopyStatus(int fileId, int percentage, int mediaType) {
        _currCopyFileId = fileId;
        _currCopyPercent = percentage;
        _currMediaType = mediaType;
    }
    
    /**
     * Returns a new object on each call, so a caller's copy does not change as copying goes on.
     */
    public synchronized CopyStatus getCurrentCopyStatus() {
        return new CopyStatus(_currCopyFileId, _currCopyPercent, _currMediaType);
    }
    
    /**
     * Plain value holder; -1 in a field means not set.
     */
    public static class CopyStatus {
        public int _fileId = -1;
        public int _copyPercent = -1;
        public int _mediaType = -1;
        
        public CopyStatus(int copyFileId, int copyPercent, int mediaType) {
            _fileId = copyFileId;
            _copyPercent = copyPercent;
            _mediaType = mediaType;
        }
    }

    /**
     * Blocks or unblocks starting auto-copy
     * @param block
     */
    public void blockAutoCopy(boolean block) {
        // Only startAutoCopy reads this flag, so blocking does not stop a run that is already
        // under way.
        SpmLogger.LOGString(_TAG, "blockAutoCopy block: " + block);

        _isAutoCopyBlocked = block;
    }
    
    private boolean isAutoCopyBlocked() {
        SpmLogger.LOGString(_TAG, "isAutoCopyBlocked _isAutoCopyBlocked: " + _isAutoCopyBlocked);

        return _isAutoCopyBlocked;
    }
}
