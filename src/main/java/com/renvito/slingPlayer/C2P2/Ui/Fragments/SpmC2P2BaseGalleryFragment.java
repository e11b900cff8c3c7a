/*
 * Base fragment for a grid gallery of local images and videos. It also shows copy progress on the
 * grid, error and confirmation dialogs, and a live TV command sent to a box found on the LAN. On
 * resume it builds list parameters from the intent and asks the shared model wrapper for the list;
 * the completion arrives through handleC2P2ModelUIEvents, is posted to the UI handler, and
 * imageListLoadComplete then hands the list, loader and this draw adapter to the grid view. Grid
 * callbacks record scroll and selection, and drawImage and drawDecoration paint each cell.
 * Subclasses supply onRebake, onImageListLoaded and the auto-copy callbacks. cleanUp releases the
 * shared state from both finish() and onDestroy.
 */
package com.renvito.slingPlayer.C2P2.Ui.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelUIDelegate;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2VideoObject;
import com.renvito.slingPlayer.C2P2.Service.ISpmC2P2AutoCopyListener;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxListView;
import com.renvito.slingPlayer.C2P2.SpmC2P2DBValueGetter;
import com.renvito.slingPlayer.C2P2.SpmC2P2GetterHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageLoader;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2UIDelegate;
import com.renvito.slingPlayer.C2P2.SpmC2P2UIUtil;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Ui.SpmC2P2DrawHelper;
import com.renvito.slingPlayer.C2P2.Ui.SpmC2P2GridView;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2ModuleListener;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * Abstract gallery base. It acts as listener and draw adapter for its own grid, as UI delegate for
 * the model wrapper, as dialog button handler, and as listener for the module, LAN discovery and
 * auto-copy. Its state is touched only on the UI thread, because the callbacks that may come from
 * elsewhere are reposted through _uiHandler.
 */
public abstract class SpmC2P2BaseGalleryFragment extends Fragment implements
        SpmC2P2GridView.Listener, SpmC2P2GridView.DrawAdapter,
        SpmC2P2UIDelegate, SpmC2P2ModelUIDelegate, ISBGenericDialogInterface,
        SpmC2P2ModuleListener, SpmC2P2BoxLanDiscovery.ISpmC2P2BoxLanDiscovery,
        ISpmC2P2AutoCopyListener {

    private final String TAG = "SpmC2P2BaseGalleryFragment";
    /**
     * Sentinel for mScrollPosition. It equals the field's initial value, so onLayoutComplete skips
     * restoring a float scroll position until onScroll has reported one.
     */
    protected final float INVALID_POSITION = -1f;
    /**
     * Bit mask of media types to list; setupInclusion sets it and modifyMediaType changes it. It
     * is also compared with a copy event's media type in updateCopyStatus.
     */
    protected int mInclusion = 0;
    /**
     * Chooses the sort code passed to the image manager in allImages, and whether onLayoutComplete
     * starts at the last image or at the top.
     */
    protected boolean mSortAscending = false;
    public static final String PARCELABLE_INTENT = "intent";
    public static final int CROP_MSG = 2;
    private View mNoImagesView = null;
    /**
     * Only ever cancelled and cleared here, in rebake and cleanUp.
     */
    private Dialog mMediaScanningDialog = null;
    /**
     * Registered with the activity in onCreate and unregistered in cleanUp; the field is nulled
     * there, so the unregister happens at most once.
     */
    private BroadcastReceiver mReceiver = null;
    protected SpmC2P2ImageLoader mLoader = null;
    protected SpmC2P2GridView mGvs = null;
    /**
     * Index recorded by onImageClicked after the bounds check; setSelectedIndex does not update
     * it.
     */
    protected int mSelectedIndex = -1;
    /**
     * Last float scroll offset from onScroll; onLayoutComplete restores it in preference to
     * mScrollIndex.
     */
    protected float mScrollPosition = -1f;
    /**
     * Image index to scroll to once layout completes, used only while mScrollPosition is still
     * INVALID_POSITION; -1 means none.
     */
    protected int mScrollIndex = -1;
    /**
     * Source of the media type and bucket extras. onAttach takes it from the fragment arguments,
     * falling back to the activity's intent.
     */
    protected Intent mIntent = null;
    private boolean mIsVideoOverlayRequired = true;
    /**
     * Result code set on the activity before finishing when storage is unmounted, ejected or
     * rescanned.
     */
    public static final int CLOSE_ALL_SCREENS = 101;
    /**
     * Latest list taken from the model wrapper in imageListLoadComplete. Click, layout and copy
     * handlers read its count, so they assume a load has finished.
     */
    protected SpmC2P2IImageList mAllImages = null;
    /**
     * Parameters of the last list request, built by allImages. updateCopyStatus and readDBValues
     * read its inclusion and bucket id.
     */
    protected SpmC2P2ImageManager.ImageListParam mParam = null;
    /**
     * Created in onCreate on the fragment's thread; every cross-thread callback reaches the UI
     * through it.
     */
    protected Handler _uiHandler = null;
    /**
     * Margin passed to the draw helper when placing the video icon and duration text inside the
     * grey strip.
     */
    protected int mIconMargin = 12;
    protected SpmC2P2DrawHelper _spmC2P2DrawHelper = null;
    protected SpmC2P2ModelWrapper _spmC2P2ModelWrapperInstance = null;
    protected ViewGroup _parentView = null;
    private ProgressDialog _progressDialog = null;

    protected final Rect mSrcRect = new Rect();
    private final Rect mDstRect = new Rect();
    private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mMissingImageThumbnailBitmap;
    private Bitmap mMissingVideoThumbnailBitmap;
    private View _progressView = null;
    /**
     * Id returned by the model wrapper for the pending list request; onPause cancels it, and
     * rebake treats -1 as a failed request.
     */
    private long _imageListRequestNumber = -1;
    /**
     * Set in onPause and cleared in onResume; a list completion that arrives while paused is
     * dropped, and the resume rebake reloads it.
     */
    protected boolean _isFragmentPaused = false;
    /**
     * Grid padding in dp, converted to pixels with the display metrics in onViewCreated.
     */
    private final int GRIDVIEW_TOP_SPACING_DP = 46;
    private final int GRIDVIEW_BOTTOM_SPACING_DP = 48;
    /**
     * Single runnable for list completion, so rebake and cleanUp can remove a pending post before
     * it runs.
     */
    private Runnable _modelCallBackRunnable = null;
    /**
     * Dialogs whose show() threw IllegalStateException; onResume replays and clears them. cleanUp
     * nulls the list, after which failed dialogs are dropped.
     */
    private ArrayList<SpmC2P2BasePreviewFragment.MessageDialogInfo> _pendingDailogList = new ArrayList<SpmC2P2BasePreviewFragment.MessageDialogInfo>();
    private long _prevClickTime = 0; //to avoid double tap

    protected Button _buttonLiveTV = null;
    private SpmC2P2BoxListView _boxListView = null;
    protected boolean _isCameraFolder = false; //set from the "isCameraFolder" extra of the activity's intent
    protected static final int COPY_PROGRESS_LEFT_MARGIN = 6;
    protected static final int COPY_CANCEL_RIGHT_MARGIN = 1;
    /**
     * Ids of files already copied, filled by readDBValues; a copy event at 100% or more adds to
     * it. rebake and cleanUp clear it to null.
     */
    protected HashSet<Integer> _copiedFileIds = null;
    /**
     * Background reader of copied ids; stopped and nulled on pause, rebake and cleanUp, and
     * recreated lazily by readDBValues.
     */
    private SpmC2P2DBValueGetter _dbValueGetter = null;
    /**
     * One handler reused for every DB read, passed with the callback to getDBValues.
     */
    private final SpmC2P2GetterHandler _getterHandler = new SpmC2P2GetterHandler();
    /**
     * Id and percent of the copy in progress, set by updateCopyStatus; -1 means none, as restored
     * by resetCurrentCopyFileId.
     */
    protected long _currCopyFileId = -1;
    protected int _currCopyPercent = -1;
    /**
     * Cleared on the first onPause, so it stays true only until the fragment is first paused.
     */
    protected boolean _isFirstLaunch = true;

    /**
     * Subclass hook run at the start of every rebake, before any reload state is reset.
     */
    protected abstract void onRebake(boolean unmounted, boolean scanning);

    protected abstract void onAutoCopyServiceConnectionCallBack();

    protected abstract void OnAutoCopyStatusChangeCallBack(ISpmC2P2AutoCopyListener.EAutoCopyStatus eAutoCopyStatus);

    /**
     * Subclass hook called after the grid has received a new list and started; this class only
     * ever passes true.
     */
    protected abstract void onImageListLoaded(boolean success);

    @Override
    public void onAttach(Activity activity) {
        SpmLogger.LOGString(TAG, this + ": " + "onAttach");
        super.onAttach(activity);
        Bundle b = getArguments();

        // A missing bundle and a bundle without the intent extra both take the fallback below.
        mIntent = (Intent) (b != null ? b.getParcelable(PARCELABLE_INTENT) : null);
        if (b == null || mIntent == null) {
            // Fall back to activities intent
            mIntent = getActivity().getIntent();
        }

        // Hides the status bar for the host window while this fragment is attached.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onCreate(Bundle icicle) {
        SpmLogger.LOGString(TAG, this + ": " + "onCreate");
        super.onCreate(icicle);
        // A no-arg Handler binds to the calling thread's looper, here the thread running onCreate,
        // so posted runnables run there.
        _uiHandler = new Handler();
        // The loader uses the application context and shares the UI handler; cleanUp stops it and
        // drops it.
        mLoader = new SpmC2P2ImageLoader(getActivity().getApplicationContext(), getActivity().getContentResolver(), _uiHandler);
        registerBroadCastReciever();

        // Drops dialogs queued by an earlier instance state before new ones can be added.
        if (null != _pendingDailogList) {
            _pendingDailogList.clear();
        }

        Intent intent = getActivity().getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                _isCameraFolder = extras.getBoolean("isCameraFolder");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SpmLogger.LOGString(TAG, this + ": " + "onCreateView");
        // Layout ids are resolved by name at runtime through SBUtils instead of generated R
        // constants; the same pattern repeats for every view and drawable below.
        int c2p2ImageGalleryFragmentId = SBUtils.getFileResourceID(getActivity(), "layout", "c2p2_image_gallery_fragment", false);
        _parentView = (ViewGroup) inflater.inflate(c2p2ImageGalleryFragmentId, container, false);
        return _parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SpmLogger.LOGString(TAG, this + ": " + "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        int noImagesId = SBUtils.getFileResourceID(getActivity(), "id", "no_images", false);
        mNoImagesView = view.findViewById(noImagesId);
        int gridId = SBUtils.getFileResourceID(getActivity(), "id", "grid", false);
        mGvs = (SpmC2P2GridView) view.findViewById(gridId);
        //set top and bottom spacing of the grid
        Activity a = getActivity();
        DisplayMetrics metrics = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts the fixed dp spacings to pixels for this display before the grid lays out.
        mGvs.setSpacing(SpmC2P2UIUtil.dpToPx(GRIDVIEW_TOP_SPACING_DP, metrics), SpmC2P2UIUtil.dpToPx(GRIDVIEW_BOTTOM_SPACING_DP, metrics));
        mGvs.setListener(this);
        // Order matters: setupInclusion must run before the first rebake in onResume, and the
        // progress dialog and model runnable must exist before any list or dialog work.
        initLiveTVButton(view);
        setupInclusion();
        initProgressDialog();
        initModelCallBackRunnable();
    }

    private void initLiveTVButton(View view) {
        int optionsLiveTvId = SBUtils.getFileResourceID(getActivity(), "id", "Options_live_tv", false);
        _buttonLiveTV = (Button) view.findViewById(optionsLiveTvId);
        _buttonLiveTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SpmCrittercismLogger.leaveBreadcrumb("Mymedia -> Gallery -> Live TV clicked");
                handleLiveButtonClick();
            }
        });
    }

    /**
     * Live TV flow: registers this as module listener so onC2P2ModuleRequestComplete receives the
     * result. With no box on the LAN it shows an error. With exactly one box it sends the remote
     * command straight away. With several boxes it swaps the gallery for a box list, and the
     * chosen box gets the command.
     */
    private void handleLiveButtonClick() {
        SpmFlurryLogger.logEvent("MyMedia: LiveTV Clicked");
        final SpmC2P2Wrapper spmC2P2Wrapper = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
        spmC2P2Wrapper.registerC2P2ModuleListener(this);
        final String deviceId = SpmC2P2Util.getDeviceID(getActivity().getApplicationContext());
        final String clientVersion = SlingPlayerApplication.getAppInstance().getConfigProductVersion();
        final String clientType = SlingPlayerApplication.getAppInstance().getConfigMyMediaClientName();
        final String deviceName = SpmC2P2Util.getDeviceName(deviceId);
        final SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
        int intrepidBoxCount = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLAN();

        // A count of zero or below, meaning discovery found nothing, ends with only the error
        // dialog.
        if (intrepidBoxCount <= 0) {
            SpmLogger.LOGString_Error(TAG, "No Intrepid in account");
            SpmLogger.LOGString(TAG, "Discovery failed, No Intrepid in account ");
            SpmFlurryLogger.logEvent("Discovery: LAN discovery attempted", "Status", "Failure");

            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.no_sling_box);
        } else if (1 == intrepidBoxCount) { //we have exactly 1 intrepid box in LAN
            SpmSlingBox boxIdentity = spmC2P2BoxLanDiscovery.getSingleIntrepidBoxIdentity();
            // The command targets the box's IP address with port 5200 appended.
            String boxIPAddress = boxIdentity.getIPAddress() + ":5200";
            spmC2P2Wrapper.sendRemoteCommand(SpmC2P2Event.SpmC2P2ReqCode.EC2P2_ReqSendRemoteCmd, 23, boxIPAddress, deviceId, deviceName,
                    clientVersion, clientType);
        } else {
            //multiple intrepids in LAN, let the user pick one
            showDirectoryScreen();

            int directoryListViewId = SBUtils.getFileResourceID(getActivity(), "id", "directory_list_view", false);
            ViewGroup directory_list_View = (ViewGroup) _parentView.findViewById(directoryListViewId);
            if (directory_list_View != null) {
                directory_list_View.setVisibility(View.VISIBLE);
            }

            _boxListView = new SpmC2P2BoxListView();
            _boxListView.setBoxSelectListener(getActivity(), new SpmC2P2BoxListView.IBoxDiscoveryInterface() {
                // Runs when the user picks a box. It restores the gallery, empties the list
                // container and stops discovery before acting on the selection, so the list is
                // torn down even when the selection is null.
                public void onBoxSelected(SpmSlingBox aSlingBoxSelected) {
                    showGalleryScreen();

                    int directoryListViewId = SBUtils.getFileResourceID(getActivity(), "id", "directory_list_view", false);
                    ViewGroup directory_list_View = (ViewGroup) _parentView.findViewById(directoryListViewId);
                    directory_list_View.removeAllViews();

                    SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
                    spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
                    spmC2P2BoxLanDiscovery.removeDiscoveryListener(SpmC2P2BaseGalleryFragment.this);

                    if (null != aSlingBoxSelected) {
                        String boxIPAddress = aSlingBoxSelected.getIPAddress() + ":5200";
                        SpmLogger.LOGString(TAG, "onBoxSelected++  _boxIPAddress = " + boxIPAddress + " box finderId: " + aSlingBoxSelected.getFinderIDString());
                        boolean isBoxConfigured = aSlingBoxSelected.isBoxConfigured();
                        // An unconfigured box gets an error dialog and no command.
                        if (!isBoxConfigured) {
                            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal(), R.string.generic_error_title,
                                    R.string.error_unconfigured_sb);
                        } else {
                            spmC2P2Wrapper.sendRemoteCommand(SpmC2P2Event.SpmC2P2ReqCode.EC2P2_ReqSendRemoteCmd, 23, boxIPAddress, deviceId, deviceName,
                                    clientVersion, clientType);
                        }
                    }
                }
            });
            View listView = _boxListView.loadDirectoryScreen();
            directory_list_View.addView(listView);

            // Consumes every touch on the list container so taps do not fall through to the
            // gallery views underneath.
            directory_list_View.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    SpmLogger.LOGString(TAG, "Consuming onTouch()..");
                    return true;
                }
            });
        }
    }

    /**
     * Wraps imageListLoadComplete in a stored Runnable so its posts can later be removed by
     * reference.
     */
    private void initModelCallBackRunnable() {
        _modelCallBackRunnable = new Runnable() {
            public void run() {
                imageListLoadComplete();
            }
        };
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SpmLogger.LOGString(TAG, this + ": " + "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        SpmLogger.LOGString(TAG, this + ": " + "onPause");
        // Stops grid drawing, thumbnail loading, the pending list request and the DB read, so no
        // callback updates views while the fragment is off screen.
        super.onPause();
        _isFirstLaunch = false;
        _isFragmentPaused = true;
        if (mGvs != null) {
            mGvs.stop();
        }
        if (mLoader != null) {
            mLoader.stop();
        }

        if (null != _spmC2P2ModelWrapperInstance) {
            _spmC2P2ModelWrapperInstance.cancelGetIImageListForAlbum(_imageListRequestNumber);
        }

        if (_dbValueGetter != null) {
            _dbValueGetter.stop();
            _dbValueGetter = null;
        }
    }

    public void onSaveInstanceState(Bundle state) {
        SpmLogger.LOGString(TAG, this + ": " + "onSaveInstanceState");
        super.onSaveInstanceState(state);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        SpmLogger.LOGString(TAG, this + ": " + "onActivityCreated");
        super.onActivityCreated(state);
    }

    @Override
    public void onResume() {
        SpmLogger.LOGString(TAG, this + ": " + "onResume");
        super.onResume();

        if (mGvs != null) {
            mGvs.requestFocus();
        }
        _isFragmentPaused = false;
        // Always reloads on resume. If the media scanner is running, the list parameters become
        // the empty list.
        rebake(false, SpmC2P2ImageManager.isMediaScannerScanning(getActivity().getContentResolver()));

        // Fragment dialog load's only works in resumed state, if there are pending dialogs, load them now
        if (null != _pendingDailogList && !_pendingDailogList.isEmpty()) {
            for (SpmC2P2BasePreviewFragment.MessageDialogInfo dInfo : _pendingDailogList) {
                // A body text id of -1 marks an entry queued from the String overload of
                // showDialog, so the matching overload replays it.
                if (-1 != dInfo.dialogBodyTextId) {
                    showDialog(dInfo.DialogId, dInfo.dialogTitleId, dInfo.dialogBodyTextId, dInfo.dialogButtonYes, dInfo.dialogButtonNo,
                            dInfo.errorCode);
                } else {
                    showDialog(dInfo.DialogId, dInfo.dialogTitleId, dInfo.dialogBodyText, dInfo.dialogButtonYes, dInfo.dialogButtonNo,
                            dInfo.errorCode);
                }
            }

            // Cleared after the loop; a dialog that fails again during replay is added to this
            // list while it is being iterated.
            _pendingDailogList.clear();
        }
    }

    /**
     * May be called off the UI thread, so the update is posted to _uiHandler; with no handler the
     * event is dropped.
     */
    public void onFileCopied(String copierState, final int imgId, final int copyPercent, final int mediaType) {
        SpmLogger.LOGString(TAG, "onFileCopied,imgId:  " + imgId + " mediaType: " + mediaType);
        if (null != _uiHandler) {
            _uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    updateCopyStatus(imgId, copyPercent, mediaType);
                }
            });
        }
    }

    /**
     * Forwards the auto-copy status to the subclass callback on the UI handler's thread.
     */
    public void OnAutoCopyStatusChange(final EAutoCopyStatus eAutoCopyStatus) {
        SpmLogger.LOGString(TAG, "handleOnAutoCopyStatusChange eAutoCopyStatus: " + eAutoCopyStatus);
        if (null != _uiHandler) {
            _uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    OnAutoCopyStatusChangeCallBack(eAutoCopyStatus);
                }
            });
        }
    }

    /**
     * Listens for storage mount, unmount, eject and media scanner start and finish.
     */
    private void registerBroadCastReciever() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file URI, and a filter with data actions only matches intents
        // whose scheme it lists.
        intentFilter.addDataScheme("file");

        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A mount is only logged. Each other action stops the loader, wipes its disk
                // cache, sets CLOSE_ALL_SCREENS and finishes, because the cached thumbnails may no
                // longer match storage.
                if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    SpmLogger.LOGString(TAG, "mxlog ACTION_MEDIA_MOUNTED");
                }
                else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                    SpmLogger.LOGString(TAG, "mxlog ACTION_MEDIA_UNMOUNTED");
                    if (mLoader != null) {
                        mLoader.stop();
                        mLoader.clearDiskCache();
                    }
                    getActivity().setResult(CLOSE_ALL_SCREENS);
                    finish();
                }
                else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
                    SpmLogger.LOGString(TAG, "mxlog ACTION_MEDIA_SCANNER_STARTED");
                    if (mLoader != null) {
                        mLoader.stop();
                        mLoader.clearDiskCache();
                    }
                    getActivity().setResult(CLOSE_ALL_SCREENS);
                    finish();
                }
                else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                    SpmLogger.LOGString(TAG, "mxlog ACTION_MEDIA_SCANNER_FINISHED");
                    if (mLoader != null) {
                        mLoader.stop();
                        mLoader.clearDiskCache();
                    }
                    getActivity().setResult(CLOSE_ALL_SCREENS);
                    finish();
                }
                else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                    SpmLogger.LOGString(TAG, "mxlog ACTION_MEDIA_EJECT");
                    if (mLoader != null) {
                        mLoader.stop();
                        mLoader.clearDiskCache();
                    }
                    getActivity().setResult(CLOSE_ALL_SCREENS);
                    finish();
                }
            }
        };
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        SpmLogger.LOGString(TAG, this + ": " + "onStart");
        super.onStart();
    }

    // allow subclass to destroy this activity
    protected void finish() {
        // Releases this fragment's resources before finishing the host activity; onDestroy later
        // calls cleanUp again and skips the parts already nulled.
        cleanUp();
        getActivity().finish();
    }

    protected void popThisFromBackStack() {
        FragmentManager fm = getFragmentManager();
        // Does nothing when there is no back stack entry to pop; otherwise it also removes this
        // fragment in a separate transaction.
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            cleanUp(); // clean up resources before removing the fragment
            fm.popBackStack();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(this).commit();
        }
    }

    @Override
    public void onDestroy() {
        SpmLogger.LOGString(TAG, this + ": " + "onDestroy");
        super.onDestroy();
        destroyProgressDialog();
        cleanUp();
    }

    /**
     * Releases shared state in a safe order: the DB getter first, then the pending list callback,
     * the loader, the grid's references back to this fragment, the receiver and the views. Each
     * step checks for null and nulls its field, so repeated calls are harmless.
     */
    protected void cleanUp() {
        SpmLogger.LOGString(TAG, this + ": " + "cleanUp");

        if (null != _dbValueGetter) {
            _dbValueGetter.stop();
            _dbValueGetter = null;
        }

        if (null != _copiedFileIds) {
            _copiedFileIds.clear();
            _copiedFileIds = null;
        }

        // Removes a queued completion so it cannot run after the grid and loader are gone.
        if (null != _uiHandler && _modelCallBackRunnable != null) {
            _uiHandler.removeCallbacks(_modelCallBackRunnable);
        }

        if (mLoader != null) {
            mLoader.stop();
            mLoader = null;
        }

        if (mGvs != null) {
            // Detaches the loader, listener, adapter and list from the grid before stopping it, so
            // the grid keeps no references back to this fragment.
            mGvs.setLoader(null);
            mGvs.setListener(null);
            mGvs.setDrawAdapter(null);
            mGvs.setImageList(null);
            mGvs.stop();
            mGvs = null;
        }

        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mAllImages != null) {
            mAllImages = null;
        }
        if (null != _parentView) {
            _parentView.removeAllViews();
        }

        if (null != _pendingDailogList) {
            _pendingDailogList.clear();
            _pendingDailogList = null;
        }
        _parentView = null;
        _spmC2P2DrawHelper = null;
        mNoImagesView = null;
        mPaint = null;
        mMediaScanningDialog = null;
        mIntent = null;
        mParam = null;
        _spmC2P2ModelWrapperInstance = null;
        _progressView = null;
    }

    /**
     * Ignores indexes outside the current list; mAllImages must be loaded, because its count is
     * read unguarded.
     */
    public void onImageClicked(int index) {
        if (0 <= index && index < mAllImages.getCount()) {
            mSelectedIndex = index;
            mGvs.setSelectedIndex(index);
        }
    }

    public void onImageTapped(int index) {
        onImageClicked(index);
    }

    public void onImageTapped(int index, MotionEvent e) {
    }

    /**
     * Restores scroll after layout in priority order: a recorded float position, then a requested
     * index clamped to the last image, then the default end. For example, mScrollIndex 40 with 30
     * images scrolls to image 29. With no saved position an ascending list opens at its last image
     * and a descending one at the top.
     */
    public void onLayoutComplete(boolean changed) {

        if (INVALID_POSITION != mScrollPosition) {
            mGvs.scrollTo(mScrollPosition);
        } else if (-1 != mScrollIndex) {
            mGvs.scrollToImage(Math.min(mScrollIndex, mAllImages.getCount() - 1));
        } else {
            if (mSortAscending) {
                mGvs.scrollToImage(mAllImages.getCount() - 1);
            } else {
                mGvs.scrollTo(0, 0);
            }
        }
    }

    /**
     * Recorded on every scroll so the next layout pass restores the same offset.
     */
    public void onScroll(float scrollPosition) {
        mScrollPosition = scrollPosition;
    }

    /**
     * Center-crops the thumbnail into the cell. If the bitmap is wider and shorter than the cell,
     * only the width is trimmed to the cell width; if it is taller and narrower, only the height
     * is trimmed. In every other case a centered square of the smaller side is used.
     */
    public void drawImage(Canvas canvas, SpmC2P2IImage image, Bitmap b, int xPos, int yPos, int w, int h) {
        if (b != null) {
            int bw = b.getWidth();
            int bh = b.getHeight();
            int deltaW = bw - w;
            int deltaH = bh - h;
            int cropbw = bw;
            int cropbh = bh;

            // Example: a 200x100 bitmap in a 150x150 cell gives deltaW 50 and deltaH -50, so the
            // crop is 150x100 from left 25. That strip is then scaled to fill the 150x150
            // destination.
            if (deltaW > 0 && deltaH < 0) {
                cropbw = w;
            }
            else if (deltaH > 0 && deltaW < 0) {
                cropbh = h;
            }
            else {
                // Example: a 300x200 bitmap in a 100x100 cell has both deltas positive, so the
                // crop is 200x200 starting at left 50, top 0.
                cropbh = bh > bw ? bw : bh;
                cropbw = bw > bh ? bh : bw;
            }
            int srcleft = 0 + (bw - cropbw) / 2;
            int srctop = 0 + (bh - cropbh) / 2;
            mSrcRect.set(srcleft, srctop, srcleft + cropbw, srctop + cropbh);
            mDstRect.set(xPos, yPos, xPos + w, yPos + h);
            canvas.drawBitmap(b, mSrcRect, mDstRect, mPaint);
        }
        else {
            // Without a thumbnail, the placeholder is drawn unscaled and centered. For example, a
            // 48-pixel icon in a 150-pixel cell at x 10 gets left (150-48)/2+10 = 61.
            Bitmap error = getErrorBitmap(image);
            int width = error.getWidth();
            int height = error.getHeight();
            mSrcRect.set(0, 0, width, height);
            int left = (w - width) / 2 + xPos;
            int top = (h - height) / 2 + yPos;
            mDstRect.set(left, top, left + width, top + height);
            canvas.drawBitmap(error, mSrcRect, mDstRect, null);
        }
    }

    /**
     * Formats a duration in milliseconds as m:ss, or h:mm:ss from one hour up. 65000 gives "1:05"
     * and 3725000 gives "1:02:05". Zero returns null, so no duration text is drawn.
     */
    private String getFormattedString(int i) {

        String formattedString = null;

        if (i != 0) {

            // Integer division drops the milliseconds, so 1999 ms shows as 0:01.
            int durationSec = i / 1000;
            int hrs = durationSec / 3600;
            int mins = (durationSec / 60) % 60;
            int secs = durationSec % 60;

            if (hrs == 0) {
                formattedString = String.format(Locale.getDefault(), "%01d:%02d", mins, secs);
            }
            else {
                formattedString = String.format(Locale.getDefault(), "%01d:%02d:%02d", hrs, mins, secs);
            }
        }

        return formattedString;
    }

    public boolean needsDecoration() {
        return false;
    }

    /**
     * Draws the grey strip, play icon and duration only for videos, and only while the video
     * overlay is enabled; images get no decoration.
     */
    public void drawDecoration(Canvas canvas, SpmC2P2IImage image, int imgIndex, int xPos, int yPos, int w, int h) {

        if (mIsVideoOverlayRequired && SpmC2P2ImageManager.isVideo(image)) {
            // The draw helper is fetched lazily on the first video cell drawn.
            if (_spmC2P2DrawHelper == null) {
                _spmC2P2DrawHelper = SpmC2P2DrawHelper.getInstance(getActivity());
            }

            Rect greyRect = _spmC2P2DrawHelper.drawGreyStrip(canvas, xPos, yPos, w, h);
            _spmC2P2DrawHelper
                    .drawVideoIcon(canvas, greyRect.left, greyRect.top, greyRect.width(), greyRect.height(), mIconMargin);
            // The cast depends on isVideo having accepted this image above.
            String durationString = getFormattedString(((SpmC2P2VideoObject) image).getDuration());

            if (null != durationString) {
                _spmC2P2DrawHelper.drawDurationText(canvas, durationString, greyRect.left, greyRect.top, greyRect.width(),
                        greyRect.height(), mIconMargin);
            }
        }
    }

    /**
     * Resets copy and scan state, then either closes the screen or starts a new asynchronous list
     * request. Completion arrives later through handleC2P2ModelUIEvents, not from this method.
     */
    private void rebake(boolean unmounted, boolean scanning) {
        onRebake(unmounted, scanning);

        if (null != _dbValueGetter) {
            _dbValueGetter.stop();
            _dbValueGetter = null;
        }
        if (null != _copiedFileIds) {
            _copiedFileIds.clear();
            _copiedFileIds = null;
        }

        if (mGvs != null) {
            mGvs.stop();
        }

        if (null != mMediaScanningDialog) {
            mMediaScanningDialog.cancel();
            mMediaScanningDialog = null;
        }

        // Only unmounted and scanning together close the screen. Either flag alone requests the
        // empty list through allImages(false).
        if (unmounted && scanning) {
            getActivity().setResult(CLOSE_ALL_SCREENS);
            finish();
        }
        else {
            mParam = allImages(!unmounted && !scanning);
            if (null == _spmC2P2ModelWrapperInstance) {
                _spmC2P2ModelWrapperInstance = SpmC2P2ModelWrapper.getInstance();
            }

            // Drops a completion still queued from the previous request so it cannot apply stale
            // results after the new request starts.
            if (null != _uiHandler && _modelCallBackRunnable != null) {
                _uiHandler.removeCallbacks(_modelCallBackRunnable);
            }

            _imageListRequestNumber = _spmC2P2ModelWrapperInstance.getIImageListForAlbum(this, getActivity().getContentResolver(),
                    mParam);
            // The wrapper returns -1 when it cannot start the request; the screen is then closed.
            if (-1 == _imageListRequestNumber) {
                finish();
            }
        }
    }

    /**
     * Returns false and does nothing when the mask is unchanged. Otherwise it stores the mask,
     * also in the intent's "mediaTypes" extra, reloads the list and clears the loader's disk
     * cache.
     */
    protected boolean modifyMediaType(int inclusion) {
        boolean modified = false;
        if (mInclusion != inclusion) {
            mInclusion = inclusion;
            mIntent.putExtra("mediaTypes", mInclusion);
            rebake(false, false);
            if (mLoader != null) {
                mLoader.stop();
                mLoader.clearDiskCache();
            }
            modified = true;
        }

        return modified;
    }

    /**
     * Matches only these two MIME strings exactly; type must not be null, because equals is called
     * on it.
     */
    private boolean isImageType(String type) {
        return type.equals("vnd.android.cursor.dir/image") || type.equals("image/*");
    }

    private boolean isVideoType(String type) {
        return type.equals("vnd.android.cursor.dir/video") || type.equals("video/*");
    }

    private void setupInclusion() {
        // images (1) and videos (4)
        mInclusion = 5;
        if (mIntent != null) {
            Bundle b = mIntent.getExtras();

            if (b != null) {
                // Modify the inclusion to not to include other types of
                // files e.g. AUDIO, PLALIST,etc
                mInclusion = b.getInt("mediaTypes", mInclusion) & 5;
            }
        }
    }

    /**
     * Does nothing while the fragment has no activity.
     */
    protected void setKeepScreenOn(boolean keepOn) {
        Activity activity = getActivity();
        if (activity != null) {
            final Window win = activity.getWindow();
            if (keepOn) {
                win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            else {
                win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * With storage unavailable the empty list is returned without touching the intent. Otherwise
     * the intent's data URI may narrow the list to one bucket through its "bucketId" query
     * parameter, and no URI means no bucket filter.
     */
    private SpmC2P2ImageManager.ImageListParam allImages(boolean storageAvailable) {

        SpmC2P2ImageManager.ImageListParam param = null;

        // if the storage is available, return the external image list
        // otherwise return an empty list
        if (!storageAvailable) {
            param = SpmC2P2ImageManager.getEmptyImageListParam();
            return param;
        }
        Intent intent = mIntent;
        Uri uri = intent.getData();

        String bucketId = null;
        if (null != uri) {
            bucketId = uri.getQueryParameter("bucketId");
        }

        // 1 = ascending, 2 = descending
        param = SpmC2P2ImageManager.getImageListParam(SpmC2P2ImageManager.DataLocation.EXTERNAL, mInclusion,
                mSortAscending ? 1 : 2, bucketId);

        return param;
    }

    /**
     * Null is a no-op, and any Throwable from close(), errors included, is swallowed.
     */
    protected void closeSilently(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }

    /**
     * Placeholder bitmaps are decoded once and cached, one per kind. Anything isImage rejects gets
     * the video placeholder.
     */
    private Bitmap getErrorBitmap(SpmC2P2IImage image) {
        if (SpmC2P2ImageManager.isImage(image)) {
            if (mMissingImageThumbnailBitmap == null) {
                int icMissingThumbnailPictureDrawableId = SBUtils.getFileResourceID(getActivity(), "drawable", "ic_missing_thumbnail_picture", false);
                mMissingImageThumbnailBitmap = BitmapFactory.decodeResource(getResources(), icMissingThumbnailPictureDrawableId);
            }
            return mMissingImageThumbnailBitmap;
        }
        else {
            if (mMissingVideoThumbnailBitmap == null) {
                int icMissingThumbnailVideoDrawableId = SBUtils.getFileResourceID(getActivity(), "drawable", "ic_missing_thumbnail_video", false);
                mMissingVideoThumbnailBitmap = BitmapFactory.decodeResource(getResources(), icMissingThumbnailVideoDrawableId);
            }
            return mMissingVideoThumbnailBitmap;
        }
    }

    /**
     * Moves the grid selection without updating mSelectedIndex, unlike onImageClicked;
     * out-of-range indexes are ignored.
     */
    protected void setSelectedIndex(int index) {
        if (0 <= index && index < mAllImages.getCount()) {
            mGvs.setSelectedIndex(index);
        }
    }

    protected void invalidateGV() {
        mGvs.invalidate();
    }

    protected void setVideoOverlayRequired(boolean bRequired) {
        mIsVideoOverlayRequired = bRequired;
    }

    /**
     * Only the list-completed state is handled. The work is posted to the UI handler because the
     * notification may arrive on another thread.
     */
    public void handleC2P2ModelUIEvents(SpmC2P2UIDelegate.EState eState) {
        SpmLogger.LOGString(TAG, "received handleC2P2ModelUIEvents for: " + this);

        if (SpmC2P2UIDelegate.EState.STATE_GET_IIMAGE_LIST_FUNCTION_EXECUTION_COMPLETED == eState) {
            _uiHandler.post(_modelCallBackRunnable);
        }
    }

    /**
     * Applies a finished list. The result is read from the wrapper's shared storage rather than
     * from the event, and it is skipped while paused because onResume will request a new one.
     */
    private void imageListLoadComplete() {
        if (null != _spmC2P2ModelWrapperInstance && !_isFragmentPaused) {
            mAllImages = _spmC2P2ModelWrapperInstance.getIImageListForAlbumData();
            if (mGvs != null) {
                mGvs.setImageList(mAllImages);
                // Videos stay enabled except when the mask is exactly 4, meaning videos only, and
                // the projector feature is off in config. In that case the grid shows the disabled
                // text instead.
                if (!(4 == mInclusion && !SpmC2P2Util.isSlingProjectorEnabledInConfig())) {
                    if (mGvs != null) {
                        mGvs.setIsVideoEnabled(true);
                    }
                } else {
                    if (mGvs != null) {
                        mGvs.setIsVideoEnabled(false);
                        String videoDisabledString = getActivity().getResources().getString(R.string.c2p2_video_disabled);
                        mGvs.setVideoDisabledText(videoDisabledString);
                    }
                }
                // The draw adapter and loader are attached before start so the first frame can
                // draw thumbnails.
                mGvs.setDrawAdapter(this);
                mGvs.setLoader(mLoader);
                mGvs.start();
                if (mNoImagesView != null && mAllImages != null) {
                    // The "no images" view shows only for an empty loaded list.
                    mNoImagesView.setVisibility(mAllImages.getCount() > 0 ? View.GONE : View.VISIBLE);
                }

                onImageListLoaded(true);
            }
        } else {
            SpmLogger.LOGString_Error(TAG, "_spmC2P2ModelWrapperInstance is null or fragment paused");
        }
    }

    public void handleC2P2UIEvents(SpmC2P2UIDelegate.EState eState) {

    }

    /**
     * setContentView is called after show() so the custom view replaces the layout the dialog
     * installs when it is first created.
     */
    protected void showProgressDialog(int a_TitleId) {
        if (null != _progressDialog) {
            _progressDialog.setTitle(a_TitleId);
            _progressDialog.show();
            _progressDialog.setContentView(_progressView);
        }
    }

    /**
     * Clears the message text so text from an earlier call does not remain on reuse.
     */
    protected void showProgressDialog() {
        if (null != _progressDialog) {
            int progressTextId = SBUtils.getFileResourceID(getActivity(), "id", "progressText", false);
            TextView progressTextView = (TextView) _progressView.findViewById(progressTextId);
            progressTextView.setText("");
            _progressDialog.show();
            _progressDialog.setContentView(_progressView);
        }
    }

    protected void showProgressDialog(String message) {
        if (null != _progressDialog) {
            int progressTextId = SBUtils.getFileResourceID(getActivity(), "id", "progressText", false);
            TextView progressTextView = (TextView) _progressView.findViewById(progressTextId);
            if (null != message) {
                progressTextView.setText(message);
            }
            else {
                progressTextView.setText("");
            }

            _progressDialog.show();
            _progressDialog.setContentView(_progressView);
        }
    }

    /**
     * Uses hide() rather than dismiss(), so the same dialog can be shown again;
     * destroyProgressDialog is the only place that dismisses it.
     */
    protected void hideProgressDialog() {
        if (null != _progressDialog && _progressDialog.isShowing()) {
            _progressDialog.hide();
        }
        else {
            SpmLogger.LOGString(TAG, "hooo _progressDialog() is null..." + this);
        }
    }

    /**
     * Builds the shared progress dialog once per view. It cannot be cancelled by touch, and Back
     * is routed to onKeyProgressDialog, which subclasses may override.
     */
    protected void initProgressDialog() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
        int progressDialogCustomLayoutId = SBUtils.getFileResourceID(getActivity(), "layout", "progress_dialog_custom", false);
        _progressView = inflater.inflate(progressDialogCustomLayoutId, null);
        _progressDialog = new ProgressDialog(getActivity());
        _progressDialog.setCancelable(false);

        _progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                SpmLogger.LOGString(TAG, "eeeevent: " + event.getAction() + " " + this);
                // Only the key-down half of Back is handled, so one press triggers the action
                // once; other keys go to the default handling.
                if (KeyEvent.ACTION_DOWN == event.getAction()) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return onKeyProgressDialog();
                    }
                }

                return false;
            }
        });
        hideProgressDialog();
    }

    /**
     * By default Back while the progress dialog is up finishes the activity and reports the key as
     * consumed.
     */
    protected boolean onKeyProgressDialog() {
        finish();
        return true;
    }

    protected void destroyProgressDialog() {
        if (null != _progressDialog) {
            _progressDialog.dismiss();
            _progressDialog = null;
        }
    }

    /*
     * Error dialog prompts
     */
    protected void showNoIntrepidFoundDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal(), R.string.generic_error_title,
                R.string.no_sling_box);
        SpmLogger.LOGString_Error(TAG, "showNoIntrepidFoundDialog resetting discovery");
        SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
        spmC2P2BoxLanDiscovery.resetDiscovery();
    }

    protected void showIntrepidNotConfiguredDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SLINGBOX_UNCONFIGURED.ordinal(), R.string.generic_error_title,
                R.string.error_unconfigured_sb);
    }

    protected void showSlingSyncSessionConflictDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_CONFLICT_DIALOG_ID.ordinal(), R.string.Conflict_Title,
                R.string.slingsync_session_conflict_error);
    }

    protected void showSlingSyncGenericConflictDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_CONFLICT_DIALOG_ID.ordinal(), R.string.Conflict_Title,
                R.string.slingsync_generic_conflict_error);
    }

    protected void showAutoSyncSessionConflictDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_CONFLICT_DIALOG_ID.ordinal(), R.string.Conflict_Title,
                R.string.autosync_session_conflict_error);
    }

    protected void showAutoSyncGenericConflictDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_CONFLICT_DIALOG_ID.ordinal(), R.string.Conflict_Title,
                R.string.slingsync_generic_conflict_error);
    }

    /**
     * The box name is substituted into a format string, so this uses the String overload of
     * showDialog with an OK button and no second button.
     */
    protected void showDefaultBoxNotInSACDialog() {
        String defalutBoxName = SpmC2P2Util.getAutoCopyBoxName();
        String formatText = getActivity().getResources().getString(R.string.slingsync_default_box_not_in_sac);
        String errorText = String.format(formatText, defalutBoxName);

        showDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_CONFLICT_DIALOG_ID.ordinal(), R.string.generic_error_title, errorText,
                R.string.ok, -1, -1);

    }

    protected void showUSBDetectErrorDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_NO_USB_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.slingsync_no_usb_connected);
    }

    protected void showAutoSyncUSBDetectErrorDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_NO_USB_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.autosync_no_usb_connected);
    }

    protected void showAutoSyncGenericAsyncDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_NO_USB_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.autosync_generic_async_error);
    }

    protected void showUSBReadOnlyErrorDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_NO_USB_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.slingsync_usb_read_only_error);
    }

    protected void showUSBInternalErrorDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_NO_USB_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.slingsync_usb_internal_error);
    }

    protected void showUSBFileFormatErrorDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_NO_USB_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.slingsync_file_format_not_supprted);
    }

    protected void showUSBNoSpaceErrorDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_NO_USB_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.slingsync_no_space_left);
    }

    protected void showSlingSyncNotConfiguredDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_NOT_CONFIGURED_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.slingsync_folder_config_required);
    }

    protected void showCBFUInProgressDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.fw_upgrade_in_progress);
    }

    protected void showAutoSyncCBFUInProgressDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.autosync_fw_upgrade_error);
    }

    protected void showClientVersionNotSupportedDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal(), R.string.update_title,
                R.string.client_version_not_supported);
    }

    protected void showSlingSyncGenericErrorDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.slingsync_generic_session_error);
    }

    protected void showNoSlingBoxInSACDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_UNABLE_TO_AUTO_COPY_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.slingsync_no_sling_box_in_sac);
    }

    protected void showNoFileToCopyDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DIALOG_MESSAGE.ordinal(), R.string.generic_error_title,
                R.string.slingsync_no_file_found_error);
    }

    protected void showConnectionLostErrorDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.c2p2_Session_Time_Out);
    }

    protected void showSessionTakenOverDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_TAKEN_OVER.ordinal(), R.string.generic_error_title, R.string.c2p2_session_taken_over);
    }

    protected void showBoxUpdateRequiredDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal(), R.string.update_title, R.string.box_update_required);
    }

    protected void showDefaultBoxSettingInfoDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DEFAULT_BOX_SETTING_INFO_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.autosync_default_box_setting_info);
    }

    protected void showDefaultBoxChangeConfirmationDialog() {
        showConfirmationDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DEFAULT_BOX_CHANGE_CONFIRMATION_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.autosync_default_box_change_alert, R.string.ok, R.string.cancel);
    }

    protected void showUnableToAutoCopyDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_UNABLE_TO_AUTO_COPY_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.unable_to_auto_copy);
    }

    protected void showAutoCopyEnableConfirmationDialog() {
        showConfirmationDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_AUTO_COPY_ENABLE_CONFIRMATION_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.copyto_enable_confirmation, R.string.conflict_dlg_yes_txt, R.string.conflict_dlg_no_txt);
    }

    protected void showAutoCopyDisableConfirmationDialog() {
        showConfirmationDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_AUTO_COPY_DISABLE_CONFIRMATION_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.copyto_disable_confirmation, R.string.conflict_dlg_yes_txt, R.string.conflict_dlg_no_txt);
    }

    protected void showManualCopyErrorDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_MANUAL_COPY_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.slingsync_file_copy_error);
    }

    /**
     * Message dialogs have a single OK button; -1 means no second button and no error code.
     */
    protected void showMessageDialog(int DialogId, int dialogTitleId, int dialogBodyTextId) {
        showDialog(DialogId, dialogTitleId, dialogBodyTextId, R.string.ok, -1, -1/*errorCode*/);
    }

    protected void showMessageDialog(int DialogId, int dialogTitleId, int dialogBodyTextId, int errorCode) {
        showDialog(DialogId, dialogTitleId, dialogBodyTextId, R.string.ok, -1, errorCode);
    }

    protected void showConfirmationDialog(int DialogId, int dialogTitleId, int dialogBodyTextId, int buttonYes, int buttonNo) {
        showDialog(DialogId, dialogTitleId, dialogBodyTextId, buttonYes, buttonNo, -1/*errorCode*/);
    }

    /**
     * Shows a non-cancelable dialog whose body is a text view inflated from a layout. Nothing
     * happens when the fragment has no activity or fragment manager. If show() throws
     * IllegalStateException, typically after the state was saved, the dialog is queued for
     * onResume instead.
     */
    private void showDialog(int DialogId, int dialogTitleId, int dialogBodyTextId, int buttonYes, int buttonNo, int errorCode) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentActivity fragmentActivity = getActivity();
        if (null != fragmentActivity && null != fragmentManager) {
            LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int textBodyLayoutId = SBUtils.getFileResourceID(getActivity(), "layout", "text_body", false);
            TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(dialogBodyTextId);

            SpmGenericFragmentDialogBox dialog = new SpmGenericFragmentDialogBox(getActivity(), this, DialogId, -1, dialogTitleId, text, buttonYes,
                    buttonNo, -1);
            dialog.setCancelable(false);
            try {
                dialog.show(fragmentManager, "fragment_edit_name");
            } catch (IllegalStateException ex) {
                if (null != _pendingDailogList) {
                    // The -1 placeholders must match the ones onResume uses to tell id-based
                    // entries from string-based ones.
                    SpmC2P2BasePreviewFragment.MessageDialogInfo info = new SpmC2P2BasePreviewFragment.MessageDialogInfo(DialogId, -1, dialogTitleId, dialogBodyTextId, buttonYes, buttonNo, -1, errorCode);
                    _pendingDailogList.add(info);
                }
            }
        }
    }

    /**
     * Same flow as the overload above, with a literal body text; queued entries store the text and
     * keep a -1 body id.
     */
    private void showDialog(int DialogId, int dialogTitleId, String dialogBodyText, int buttonYes, int buttonNo, int errorCode) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentActivity fragmentActivity = getActivity();
        if (null != fragmentActivity && null != fragmentManager) {
            LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int textBodyLayoutId = SBUtils.getFileResourceID(getActivity(), "layout", "text_body", false);
            TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(dialogBodyText);

            SpmGenericFragmentDialogBox dialog = new SpmGenericFragmentDialogBox(getActivity(), this, DialogId, -1, dialogTitleId, text, buttonYes,
                    buttonNo, -1);
            dialog.setCancelable(false);
            try {
                dialog.show(fragmentManager, "fragment_edit_name");
            } catch (IllegalStateException ex) {
                if (null != _pendingDailogList) {
                    SpmC2P2BasePreviewFragment.MessageDialogInfo info = new SpmC2P2BasePreviewFragment.MessageDialogInfo(DialogId, -1, dialogTitleId, dialogBodyText, buttonYes, buttonNo, -1, errorCode);
                    _pendingDailogList.add(info);
                }
            }
        }
    }

    /**
     * Every button press is reported as handled; the two matched dialog ids take no action here.
     */
    public boolean onButtonClick(int _dialogId, ButtonType aButtonType) {
        if(_dialogId == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal()){
            //Live TV Msg dialog
        } else if(_dialogId == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_CLEAR_SYNC_HISTORY_NO_ENTRIES_MSG_DIALOG_ID.ordinal()){

        }
        return true;
    }

    public void onImageTouchedDown(int index, MotionEvent e) {
    }

    public void onDestroyView() {
        SpmLogger.LOGString(TAG, this + ": " + "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        SpmLogger.LOGString(TAG, this + ": " + "onDetach");
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        SpmLogger.LOGString(TAG, this + ": " + "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onStop() {
        SpmLogger.LOGString(TAG, this + ": " + "onStop");
        super.onStop();
    }

    /**
     * Hides the progress dialog and swaps the gallery container for the box list; either view
     * missing from the layout is simply skipped.
     */
    protected void showDirectoryScreen() {
        hideProgressDialog();
        int mediaGalleryViewId = SBUtils.getFileResourceID(getActivity(), "id", "media_gallery_view", false);
        View media_previewView = _parentView.findViewById(mediaGalleryViewId);
        if (media_previewView != null) {
            media_previewView.setVisibility(View.GONE);
        }
        int directoryListViewId = SBUtils.getFileResourceID(getActivity(), "id", "directory_list_view", false);
        View directory_list_View = _parentView.findViewById(directoryListViewId);
        if (directory_list_View != null) {
            directory_list_View.setVisibility(View.VISIBLE);
        }
    }

    protected void showGalleryScreen() {
        int mediaGalleryViewId = SBUtils.getFileResourceID(getActivity(), "id", "media_gallery_view", false);
        View media_previewView = _parentView.findViewById(mediaGalleryViewId);
        if (media_previewView != null) {
            media_previewView.setVisibility(View.VISIBLE);
        }
        int directoryListViewId = SBUtils.getFileResourceID(getActivity(), "id", "directory_list_view", false);
        View directory_list_View = _parentView.findViewById(directoryListViewId);
        if (directory_list_View != null) {
            directory_list_View.setVisibility(View.GONE);
        }
    }

    /**
     * False when the view hierarchy is gone or has no list container; true only while the
     * container is visible.
     */
    protected boolean isDirectoryScreenShown() {

        boolean bShown = false;

        if (null != _parentView) {
            int directoryListViewId = SBUtils.getFileResourceID(getActivity(), "id", "directory_list_view", false);
            View directory_list_View = _parentView.findViewById(directoryListViewId);
            if (directory_list_View != null) {
                if (directory_list_View.getVisibility() == View.VISIBLE) {
                    bShown = true;
                } else {
                    bShown = false;
                }
            }
        }

        return bShown;
    }

    /**
     * Debounces taps: a call is ready only if more than 200 ms have passed since the last ready
     * call, and only a ready call restarts the window. The first call is always ready, because the
     * stored time starts at 0.
     */
    protected boolean isClickReady() {
        boolean isReady = false;
        if (200L < System.currentTimeMillis() - _prevClickTime) {
            _prevClickTime = System.currentTimeMillis();
            isReady = true;
        }

        return isReady;
    }

    public void onC2P2ModuleError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorType delegateErrorType, long sessionId) {
        SpmLogger.LOGString(TAG, "onC2P2ModuleError++");
        //no dialogs are shown here on error
    }

    public void onC2P2ModuleEvent(ISpmC2P2Delegate.SpmC2P2AsyncCode aEventCode, long sessionId) {
        SpmLogger.LOGString(TAG, "onC2P2ModuleEvent++");
    }

    /**
     * Reports the live TV command result. Only the remote-command request is handled: a box
     * already in live mode gets its own message, any other failure a generic one, and success
     * shows nothing.
     */
    public void onC2P2ModuleRequestComplete(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode,
                                            long sessionId) {
        SpmLogger.LOGString(TAG, "onC2P2ModuleRequestComplete++");
        if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2_ReqSendRemoteCmd == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Box_Is_Already_In_Live_TV_Mode == aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_already_in_live_tv_mode);
            } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_live_tv_generic_error);
            }
        }
    }

    /**
     * Applies one copy progress event to the visible list. Events whose media type differs from
     * the current list's inclusion value, or that arrive before a list is loaded, are logged and
     * ignored.
     */
    protected void updateCopyStatus(final int imgId, final int copyPercent, final int mediaType) {
        SpmLogger.LOGString(TAG, "onFileCopied,imgId:  " + imgId + " mediaType: " + mediaType);
        if (null != mParam && mediaType == mParam._inclusion && null != mAllImages) {
            Uri imageUri = mAllImages.contentUri(imgId);

            if (null != imageUri) {
                SpmC2P2IImage image = mAllImages.getImageForUri(imageUri);
                if (null != image) {
                    // A first completion at 100% or more joins the copied set and leaves the
                    // current-copy fields unchanged. Any other event, including a repeat or one
                    // while the set is null, becomes the current copy.
                    if (100 <= copyPercent && null != _copiedFileIds && !_copiedFileIds.contains(imgId)) {
                        _copiedFileIds.add(imgId);
                    } else {
                        _currCopyFileId = imgId;
                        _currCopyPercent = copyPercent;
                    }
                    if (null != mGvs) {
                        int imgPos = mAllImages.getImageIndex(image);
                        // Redraws only that image's cell rather than the whole grid.
                        mGvs.invalidate(mGvs.getRectForPosition(imgPos));
                        SpmLogger.LOGString(TAG, "onFileCopied, drawing progress bar or tick mark after copying..");
                    }
                }
            }
        } else {
            SpmLogger
                    .LOGString_Error(TAG, "onFileCopied,null != mParam && mediaType == mParam.mInclusion && null != mAllImages failed...  ");
        }
    }

    /**
     * Clears the current-copy fields to their -1 sentinels and redraws the whole grid to remove
     * the progress indicator.
     */
    protected void resetCurrentCopyFileId() {
        _currCopyFileId = -1;
        _currCopyPercent = -1;
        if (null != mGvs) {
            mGvs.invalidate();
        }
    }

    /**
     * Starts an asynchronous read of copied ids for the current bucket and media type. mParam must
     * already be set by rebake, because it is read unguarded.
     */
    protected void readDBValues() {
        SpmC2P2DBValueGetter.DBGetterCallback cb = new SpmC2P2DBValueGetter.DBGetterCallback() {

            @Override
            public void dbValuesLoaded(String bucketId, int mediaType, HashSet<Integer> values) {
                if (null != _copiedFileIds) {
                    _copiedFileIds.clear();
                }

                _copiedFileIds = values;
                if (null != mGvs) {
                    mGvs.invalidate();
                }
            }
        };
        if (null == _dbValueGetter) {
            _dbValueGetter = new SpmC2P2DBValueGetter();
        }

        SpmLogger.LOGString(TAG, "requesting db values for mBucketId: " + mParam._bucketId + " mInclusion: " + mParam._inclusion);
        _dbValueGetter.getDBValues(mParam._bucketId, mParam._inclusion, cb, _getterHandler);
    }
}
