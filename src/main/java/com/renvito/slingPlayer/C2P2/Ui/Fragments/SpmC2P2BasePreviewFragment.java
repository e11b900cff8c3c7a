/*
 * Shows a pageable preview of a media list and can hand that list to a box on the local network
 * for play-to. The lifecycle methods first check that the SDK is initialized. onActivityCreated
 * then picks local preview or play-to mode and calls init, which asks SpmC2P2ModelWrapper for the
 * list; handleC2P2ModelUIEvents receives it, builds the pager adapter and positions it. Each page
 * selection loads bitmaps through SpmC2P2ImageGetter into the adapter's recycled views. Play-to
 * runs startPlayTo, then LAN discovery, box choice, the subclass's doPlayTo, and createSession,
 * which waits until auto copy has stopped and any other session has closed before requestStart.
 * Box status then moves the pager, errors show dialogs that mostly close the session, and finish
 * tears everything down and finishes the activity.
 */
package com.renvito.slingPlayer.C2P2.Ui.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2MediaListActivity;
import com.renvito.slingPlayer.C2P2.ISpmC2P2BackPressListener;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelUIDelegate;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.C2P2.Service.ISpmC2P2AutoCopyListener;
import com.renvito.slingPlayer.C2P2.Service.SpmAutoCopyServiceUtil;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2GetSessionWrapper;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionParam;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxListView;
import com.renvito.slingPlayer.C2P2.SpmC2P2GetterHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageGetter;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2RotateBitmap;
import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2UIDelegate;
import com.renvito.slingPlayer.C2P2.SpmC2P2UIUtil;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Ui.SpmC2P2ViewPager;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2ModuleListener;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Abstract class that does the slide show of a list of images or videos.
 */
@TargetApi(Build.VERSION_CODES.DONUT)
public abstract class SpmC2P2BasePreviewFragment extends Fragment implements ISBGenericDialogInterface,
        SpmC2P2ModelUIDelegate, ViewPager.OnPageChangeListener, SpmC2P2SessionWrapper.SpmC2P2SessionEventListener,
        ISpmC2P2BackPressListener, SpmC2P2BoxLanDiscovery.ISpmC2P2BoxLanDiscovery,
        SpmC2P2BoxListView.IBoxDiscoveryInterface, SpmC2P2ModuleListener, ISpmC2P2AutoCopyListener,
        SpmC2P2GetSessionWrapper.SpmOnSessionClosedListener {

    protected static final int MIN_SUPPORTED_OS_VERSION = Build.VERSION_CODES.HONEYCOMB;
    /**
     * Intent extra key read in onActivityCreated; only a value equal to TRUE starts the fragment
     * in play-to mode, and a missing extra or any other string opens local preview.
     */
    public static final String START_PLAY_TO = "StartPlayTo";
    public static final String ADD_ALL_FILES_TO_MEDIA_PLAYLIST = "AddAllFilesToMediaPlayList";
    /**
     * Intent extra key for the SpmC2P2ImageManager.ImageListParam parcelable that onViewCreated
     * reads into mParam; init, startManualCopy and session creation all read fields of that
     * parameter.
     */
    public static final String KEY_IMAGE_LIST = "image_list";
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    /**
     * The getter walks these offsets from its base position, and the normal-mode callback asks a
     * full image only for offset 0, so the neighbours get thumbnails only.
     */
    private final int[] sOrderAdjacents = new int[]{0, 1, -1};//first current, then next, and then previous
    /**
     * Slideshow mode loads nothing but the requested page itself, at offset 0.
     */
    private final int[] sOrderSlideshow = new int[]{0};

    /**
     * Handler that the image getter posts its callbacks through; the delayed slideshow page
     * switches also go through it, so removeAllCallbacks can cancel all of them at once.
     */
    private final SpmC2P2GetterHandler _spmC2P2GetterHandler = new SpmC2P2GetterHandler();
    static final int MODE_NORMAL = 1;
    static final int MODE_SLIDESHOW = 2;

    /**
     * Changes only through setMode, which also adjusts the window flags and the pager's paging;
     * onPageSelected picks the image loader by this value.
     */
    private int mMode = MODE_NORMAL;

    /**
     * Index of the page being shown. Set by both image loaders, by moveNextOrPrevious and by
     * onImageListLoaded, which also clamps it into the list's range.
     */
    protected int mCurrentPosition = 0;

    /**
     * Null until the posted list-loaded runnable sets it; the adapter's getCount and the page
     * handlers read it without a null check, so the adapter is created only after it is set, and
     * cleanUp sets it back to null.
     */
    protected SpmC2P2IImageList mAllImages = null;

    /**
     * Intent that carries the extras: the PARCELABLE_INTENT argument when present, otherwise the
     * activity's own intent. It stays null when the SDK wasn't initialized at attach time.
     */
    protected Intent mIntent = null;

    protected SpmC2P2ViewPager mViewPager = null;

    private BasePreviewPagerAdapter mBasePreviewPagerAdapter = null;

    /**
     * Live pager views by adapter position; the image callbacks look their target view up here,
     * and when it's missing the bitmap is parked in mBitmapCache instead.
     */
    protected SparseArray<View> mCurrViewPagerViews = new SparseArray<View>();

    /**
     * Positions whose big thumbnail has already arrived; a present entry makes wantsMiniThumbnail
     * return false for that position. destroyItem deletes the entry so a revisited page asks for
     * the mini thumbnail again.
     */
    protected SparseArray<Boolean> mViewsStatus = new SparseArray<Boolean>();

    /**
     * Bitmaps that arrived before their page view existed, keyed by position; instantiateItem
     * applies each one and deletes it.
     */
    private SparseArray<Bitmap> mBitmapCache = new SparseArray<Bitmap>();

    /**
     * Pool of ImageViews released by destroyItem and reused by instantiateItem, so paging through
     * a long list creates only a few views.
     */
    private Stack<View> mViewCache = new Stack<View>();

    private SpmC2P2ModelWrapper _spmC2P2ModelWrapperInstance = null;

    /**
     * Main-thread handler created with the fragment; it carries the list-loaded runnable, the
     * auto-copy status recheck and the box discovery timeout.
     */
    protected Handler _uiHandler = new Handler();

    /**
     * Shared session wrapper, taken only when no other session exists; finish sets it to null
     * after closeSession.
     */
    protected SpmC2P2SessionWrapper _spmC2P2SessionWrapper = null;

    boolean _playListAllMedia = false;

    private final String _TAG = "SpmC2P2BasePreviewFragment";

    private final String STATE_URI = "uri";

    /**
     * Delay in ms before a loaded slideshow image is put on its page; the first image, at position
     * 0, is shown without delay.
     */
    protected final int PAGE_SLIDE_DELAY_IN_MS = 500;

    /**
     * Paging speed the custom pager gets in slideshow mode; normal mode sets it back to 0.
     */
    protected final int PAGE_SLIDE_DELAY_IN_MS_VIDEOS = 1000;

    /**
     * Playlist id the box last reported as playing; updateViewPager looks for the image whose id
     * equals it. It stays -1 until the first status arrives.
     */
    protected int _currentPlayListID = -1;
    /**
     * True while play-to is meant to be active: set from START_PLAY_TO or by createSession,
     * cleared by closeSession. It gates arrow visibility, closing on onStop, playlist extension in
     * onPageSelected and the auto-copy restart.
     */
    protected boolean _isPlayToOn = false;

    /**
     * Marks discovery that startPlayTo started, so onBoxLanDiscovery finishes the play-to flow
     * rather than only stopping discovery; onBoxDiscoveryCompleted clears it.
     */
    protected boolean _isPlayToInitiated = false;

    protected boolean _isLocalPreviewOn = false;

    /**
     * Passed as the session's auto-advance flag and to enableRotateImageButton, and it makes an
     * in-progress status switch the slideshow button on.
     */
    protected boolean _slideShow = false;

    private int _layoutId = 0;
    /**
     * Set just before the code itself moves the pager, so the resulting onPageSelected skips
     * onPageSlide; onPageSelected clears it every time.
     */
    protected boolean _isViewPagerUpdatedProgramatically = false;
    protected ProgressDialog _progressDialog = null;

    protected ViewGroup _parentView = null;

    protected ArrayList<Integer> _multiSelected = null;
    /**
     * URI of the image to open on: from the saved state or the intent data. onImageListLoaded
     * turns it into the start position, and cleanUp refreshes it from the current page.
     */
    private Uri mSavedUri = null;
    private String _prevFilePath = null;
    private View _progressView = null;

    private DisplayMetrics _displayMetrics = null;

    private SpmC2P2ImageGetter mGetter = null;

    private final String PARCELABLE_INTENT = "intent";

    private SpmGenericFragmentDialogBox _spmGenericFragmentDialogBox = null;

    private SpmC2P2ImageManager.ImageListParam mParam = null;

    protected boolean _sessionPaused = false;

    private TextView _fileDetailsView = null;

    protected boolean _closeSessionInvoked = false;

    /**
     * Keeps the very first onPageSelected from counting as a user slide; cleared after the first
     * selection.
     */
    private boolean _firstTimePageLoaded = true;

    /**
     * Created once and posted again for every list-completed event; removeAllCallbacks uses this
     * reference to take a pending run off _uiHandler.
     */
    private Runnable _postRunnableModelUiEvent = null;

    private BroadcastReceiver mReceiver = null;

    /**
     * Angle applied to the current page's full image in the normal-mode callback; onPageSelected
     * resets it to 0 so every new page starts unrotated.
     */
    protected int _imageRotationValue = -1;

    /**
     * Dialogs that couldn't be shown because the fragment's state was already saved; onResume
     * shows and clears them. cleanUp sets the list to null, after which showDialog drops such
     * dialogs instead of queuing them.
     */
    private ArrayList<MessageDialogInfo> _pendingDailogList = new ArrayList<MessageDialogInfo>();

    /**
     * Bare IP of the chosen box; createSession and the live TV command each append ":5200" to it
     * to form the host they send to.
     */
    protected String _boxIPAddress = null;

    private SpmC2P2BoxListView _boxListView = null;

    protected boolean _directoryLaunchedFlag = false;

    /**
     * show/hideC2P2Buttons act on these buttons only while they are non-null.
     */
    protected Button _buttonPlayTo = null;

    protected Button _buttonCopyTo = null;
    
    private Button _arrowLeft = null;
    private Button _arrowRight = null;

    /**
     * Posted by startPlayTo when no box is counted yet; if discovery hasn't completed within
     * BOX_DISCOVERY_CLIENT_TIMEOUT (30 000 ms) it stops discovery and shows the no-box dialog.
     * onBoxDiscoveryCompleted, createSession and removeAllCallbacks take it off the handler.
     */
    private Runnable _runnalbeBoxDiscoveryTimeOut = null;
    public static final long BOX_DISCOVERY_CLIENT_TIMEOUT = 30 * 1000;
    /**
     * Last playlist id logged as projected, so the analytics event fires once per change of the
     * playing file rather than once per status.
     */
    private int _prevFileID = -1;
    /**
     * Time of the last click isClickReady accepted; clicks within CLICK_TIME_GAP_MIN_MS of it are
     * rejected.
     */
    private long _prevClickTime = 0;
    public static final long CLICK_TIME_GAP_MIN_MS = 200;

    private Button _buttonLiveTV = null;

    private TextView _pageNumberTextView = null;

    /**
     * Localized text between the page number and the total, loaded once on the first page
     * selection.
     */
    private String _pageNumberMiddleText = null;

    /**
     * Host (IP plus port) and takeover flag kept by createSession so the deferred paths, auto copy
     * stopping or another session closing, can create the session later with the same arguments.
     */
    private String _hostName = null;

    private boolean _isTakeOver = false;

    /**
     * Cleared in onAttach or onCreate when the SDK isn't ready; onViewCreated and
     * onActivityCreated then skip all their setup.
     */
    protected boolean _isSDKInitDone = true;

    /**
     * Parameters of a dialog whose showing was put off. The two constructors differ in the body: a
     * string resource id with the text left null, or a literal string with the id set to -1.
     * onResume replays only the resource-id form.
     */
    public static class MessageDialogInfo {
        public int DialogId;
        public int dialogTitleImageId;
        public int dialogTitleId;
        public int dialogBodyTextId;
        public String dialogBodyText;
        public int dialogButtonYes;
        public int dialogButtonNo;
        public int dialogButtonNeutral;
        public int errorCode;

        public MessageDialogInfo(int DialogId, int dialogTitleImageId, int dialogTitleId, int dialogBodyTextId, int dialogButtonYes, int dialogButtonNo,
                int dialogButtonNeutral, int errorCode) {
            this.DialogId = DialogId;
            this.dialogTitleImageId = dialogTitleImageId;
            this.dialogTitleId = dialogTitleId;
            this.dialogBodyTextId = dialogBodyTextId;
            this.dialogBodyText = null;
            this.dialogButtonYes = dialogButtonYes;
            this.dialogButtonNo = dialogButtonNo;
            this.dialogButtonNeutral = dialogButtonNeutral;
            this.errorCode = errorCode;
        }

        public MessageDialogInfo(int DialogId, int dialogTitleImageId, int dialogTitleId, String dialogBodyText, int dialogButtonYes, int dialogButtonNo,
                int dialogButtonNeutral, int errorCode) {
            this.DialogId = DialogId;
            this.dialogTitleImageId = dialogTitleImageId;
            this.dialogTitleId = dialogTitleId;
            this.dialogBodyTextId = -1;
            this.dialogBodyText = dialogBodyText;
            this.dialogButtonYes = dialogButtonYes;
            this.dialogButtonNo = dialogButtonNo;
            this.dialogButtonNeutral = dialogButtonNeutral;
            this.errorCode = errorCode;
        }
    }

    /**
     * Supplies one ImageView per entry of mAllImages, drawing views from mViewCache and parked
     * bitmaps from mBitmapCache. The real images arrive later through the getter callbacks, which
     * find the view through mCurrViewPagerViews.
     */
    private class BasePreviewPagerAdapter extends PagerAdapter {
        private final Context context;

        public BasePreviewPagerAdapter(final Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(final View collection, final int position) {

            ImageView v;
            // Reuses a pooled view when one is free and creates a new one otherwise.
            if (mViewCache.isEmpty()) {

                SpmLogger.LOGString(_TAG, "created new view");
                v = new ImageView(context);

            } else {
                v = (ImageView) mViewCache.pop();
            }

            if (v != null) {
                // A bitmap that arrived before this page existed is applied now and deleted from
                // the cache, so it is applied only once.
                Bitmap cached = mBitmapCache.get(position);
                if (cached != null) {
                    SpmLogger.LOGString(_TAG, "rotateIssue instantiateItem(), setImageBitmap++");
                    v.setImageBitmap(cached);
                    mBitmapCache.delete(position);
                }
            }
            // Registered so the image callbacks can find this page's view by position.
            mCurrViewPagerViews.put(position, v);
            ((ViewPager) collection).addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(final View collection, final int position, final Object view) {

            SpmLogger.LOGString(_TAG, "destroyItem for position=" + position);
            ((ViewPager) collection).removeView((ImageView) view);

            SpmLogger.LOGString(_TAG, "rotateIssue destroyItem(), setImageBitmap++");

            ((ImageView) view).setImageBitmap(null);

            // The view was emptied above, so the pooled view holds no bitmap; forgetting the
            // thumbnail status makes a revisit ask for the mini thumbnail again.
            mViewCache.push((ImageView) view);
            mCurrViewPagerViews.delete(position);

            mViewsStatus.delete(position);
        }

        @Override
        public int getCount() {
            return mAllImages.getCount();
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // instantiateItem returns the view itself as the page key, so view and key are the
            // same object.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(final Object object) {
            // Items never move or disappear, so the pager never needs to re-place the pages it
            // already has.
            return POSITION_UNCHANGED;
        }
    }

    /**
     * _layoutId is the layout onCreateView inflates. The rest of the code looks up views inside it
     * by resource name (viewpager, rootLayout, arrow_left, arrow_right, fileDetails,
     * Options_live_tv, Options_page_number, progressText, progressView, media_preview_view,
     * directory_list_view).
     */
    public SpmC2P2BasePreviewFragment(int a_layoutId) {
        super();

        this._layoutId = a_layoutId;

    }

    @Override
    public void onAttach(final Activity activity) {
        SpmLogger.LOGString(_TAG, this + ": onAttach");

        super.onAttach(activity);
        final Bundle args = getArguments();
        final Intent intent = args != null ? (Intent) args.getParcelable(PARCELABLE_INTENT) : null;

        // Without an initialized SDK the intent isn't taken, and the later lifecycle steps see
        // _isSDKInitDone false and skip their setup.
        boolean initCompleted = isSDKInitialized();

        if (initCompleted == false) {
            _isSDKInitDone = false;
            Log.d(_TAG, "onCreate ++ SDK is not initialized , going back .. ");
        } else {
            mIntent = intent;
            if (args == null || intent == null) {
                mIntent = getActivity().getIntent();
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        SpmLogger.LOGString(_TAG, this + ": onCreate");
        super.onCreate(icicle);

        boolean initCompleted = isSDKInitialized();

        if (initCompleted == false) {
            _isSDKInitDone = false;
            Log.d(_TAG, "onCreate ++ SDK is not initialized , going back .. ");
        } else {
            // Screen size is captured once; both image callbacks size full images from it.
            _displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(_displayMetrics);

            // Registered here and unregistered in onDestroy; when the SDK isn't ready neither
            // happens, since mReceiver stays null.
            registerBroadCastReciever();

            SpmLogger.LOGString(_TAG, "_displayMetrics.widthPixels: " + _displayMetrics.widthPixels + " _displayMetrics.heightPixels: "
                    + _displayMetrics.heightPixels);

            // Each creation starts without dialogs queued by an earlier instance state.
            if (_pendingDailogList != null) {
                _pendingDailogList.clear();
            }

            // Only builds the timeout runnable; startPlayTo is what posts it.
            initBoxDiscoveryTimeoutRunnable();
        }
    }

    private void initBoxDiscoveryTimeoutRunnable() {
        _runnalbeBoxDiscoveryTimeOut = new Runnable() {
            @Override
            public void run() {
                SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
                if (spmC2P2BoxLanDiscovery != null) {
                    spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
                    spmC2P2BoxLanDiscovery.removeDiscoveryListener(SpmC2P2BasePreviewFragment.this);
                }
                SpmLogger.LOGString(_TAG, "Discovery failed, No Intrepid in account ");
                SpmFlurryLogger.logEvent("Discovery: LAN discovery attempted", "Status", "Failure");
                SpmLogger.LOGString_Error(_TAG, "initClientTimeOutRunnableAndHandler, No Intrepid in account");
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal(), R.string.generic_error_title,
                        R.string.no_sling_box);
            }
        };
    }

    @Override
    public void onStop() {
        SpmLogger.LOGString(_TAG, this + ": onStop");
        super.onStop();
        if (_isPlayToOn && SlingPlayerApplication.isApplicationBroughtToForeground()) {
            finish();
        }
    }

    @Override
    public void onPause() {
        SpmLogger.LOGString(_TAG, this + ": onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        SpmLogger.LOGString(_TAG, this + ": onResume");
        super.onResume();
        // Dialogs queued by showDialog's IllegalStateException path are shown now that
        // transactions are allowed again; an entry with a non-zero errorCode uses the
        // four-argument overload.
        if (_pendingDailogList != null && _pendingDailogList.isEmpty() == false) {
            for (MessageDialogInfo dInfo : _pendingDailogList) {
                if (dInfo.errorCode != 0) {
                    showMessageDialog(dInfo.DialogId, dInfo.dialogTitleId, dInfo.dialogBodyTextId, dInfo.errorCode);
                } else {
                    showMessageDialog(dInfo.DialogId, dInfo.dialogTitleId, dInfo.dialogBodyTextId);
                }
            }
            _pendingDailogList.clear();
        }
    }

    /**
     * Listens for storage mount, unmount, eject and media scanner start and finish; a mount is
     * only logged, and each of the others sets the activity result to 101 and closes the screen
     * through finish.
     */
    private void registerBroadCastReciever() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // These broadcasts carry a file: URI as their data, and a filter with no data scheme would
        // not match intents that carry data.
        filter.addDataScheme("file");

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                final String action = intent.getAction();
                if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    SpmLogger.LOGString(_TAG, "ACTION_MEDIA_MOUNTED");
                } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                    getActivity().setResult(101);
                    SpmLogger.LOGString(_TAG, "ACTION_MEDIA_UNMOUNTED");
                    finish();
                } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
                    SpmLogger.LOGString(_TAG, "ACTION_MEDIA_SCANNER_STARTED");
                    getActivity().setResult(101);
                    finish();
                } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                    SpmLogger.LOGString(_TAG, "ACTION_MEDIA_SCANNER_FINISHED");
                    getActivity().setResult(101);
                    finish();
                } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                    SpmLogger.LOGString(_TAG, "ACTION_MEDIA_EJECT");
                    getActivity().setResult(101);
                    finish();
                }
            }
        };
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        SpmLogger.LOGString(_TAG, this + ": onCreateView");
        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        _parentView = (ViewGroup) inflater.inflate(_layoutId, container, false);
        return _parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle icicle) {
        SpmLogger.LOGString(_TAG, this + ": onViewCreated");
        super.onViewCreated(view, icicle);

        boolean initCompleted = isSDKInitialized();

        // Both checks must pass: the SDK is ready now and was ready in onAttach and onCreate,
        // otherwise mIntent could still be null.
        if (initCompleted && _isSDKInitDone) {
            // Resource ids are resolved by name at run time through SBUtils, so the play video
            // button is hidden only in layouts that contain one.
            int playVideoButtonId = SBUtils.getFileResourceID(getActivity(), "id", "playVideoButton", false);
            if (view.findViewById(playVideoButtonId) != null) {
                view.findViewById(playVideoButtonId).setVisibility(View.GONE);
            }

            int viewPagerId = SBUtils.getFileResourceID(getActivity(), "id", "viewpager", false);
            mViewPager = (SpmC2P2ViewPager) view.findViewById(viewPagerId);
            makeGetter();

            // The intent must carry KEY_IMAGE_LIST; init, startManualCopy and session creation
            // read mParam's fields.
            mParam = mIntent.getParcelableExtra(KEY_IMAGE_LIST);

            // A restored state wins over the intent data, so after recreation the preview reopens
            // on the image onSaveInstanceState saved.
            if (icicle != null) {
                mSavedUri = icicle.getParcelable(STATE_URI);
            } else {
                mSavedUri = mIntent.getData();
            }

            int rootLayoutId = SBUtils.getFileResourceID(getActivity(), "id", "rootLayout", false);
            setupOnScreenControls(view.findViewById(rootLayoutId));

            LayoutInflater inflater = getActivity().getLayoutInflater();

            int progressDialogCustomId = SBUtils.getFileResourceID(getActivity(), "layout", "progress_dialog_custom", false);
            // Inflated once; every showProgressDialog variant sets this same view as the dialog
            // content.
            _progressView = inflater.inflate(progressDialogCustomId, null);

            initProgressDialog();

            int fileDetailsId = SBUtils.getFileResourceID(getActivity(), "id", "fileDetails", false);
            _fileDetailsView = (TextView) view.findViewById(fileDetailsId);

            initLiveTVButton(view);

            int optionsPageNumberId = SBUtils.getFileResourceID(getActivity(), "id", "Options_page_number", false);
            _pageNumberTextView = (TextView) view.findViewById(optionsPageNumberId);
        } else {
            Log.d(_TAG, "onViewCreated ++ SDK is not initialized , going back .. ");
        }
    }

    private void initLiveTVButton(View view) {
        int optionsLiveTvId = SBUtils.getFileResourceID(getActivity(), "id", "Options_live_tv", false);
        _buttonLiveTV = (Button) view.findViewById(optionsLiveTvId);
        _buttonLiveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmCrittercismLogger.leaveBreadcrumb("Mymedia -> Preview -> Live TV clicked");
                handleLiveButtonClick();
            }
        });
    }

    /**
     * Registers as module listener so onC2P2ModuleRequestComplete receives the command's result.
     * It reads the box count discovery already holds and starts no discovery itself. With no box
     * it shows the no-box dialog; with one it sends the command to that box; with several it shows
     * the box list and sends the command to the picked box, unless that box reports itself
     * unconfigured.
     */
    private void handleLiveButtonClick() {
        SpmC2P2Wrapper spmC2P2Wrapper = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
        spmC2P2Wrapper.registerC2P2ModuleListener(this);

        // These values are captured by the box-list listener below, so a later selection sends the
        // command with the same client identity.
        String deviceId = SpmC2P2Util.getDeviceID(getActivity().getApplicationContext());
        String clientVersion = SlingPlayerApplication.getAppInstance().getConfigProductVersion();
        String clientType = SlingPlayerApplication.getAppInstance().getConfigProductCode();
        String deviceName = SpmC2P2Util.getDeviceName(deviceId);

        SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
        int intrepidBoxCount = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLAN();

        if (intrepidBoxCount <= 0) {
            SpmLogger.LOGString_Error(_TAG, "No Intrepid in account");
            SpmLogger.LOGString(_TAG, "Discovery failed, No Intrepid in account ");
            SpmFlurryLogger.logEvent("Discovery: LAN discovery attempted", "Status", "Failure");
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.no_sling_box);
        } else if (1 == intrepidBoxCount) {
            SpmSlingBox boxIdentity = spmC2P2BoxLanDiscovery.getSingleIntrepidBoxIdentity();
            _boxIPAddress = boxIdentity.getIPAddress();

            String boxIPAddress = boxIdentity.getIPAddress() + ":5200";

            // 23 is the remote command that switches the box to live TV
            spmC2P2Wrapper.sendRemoteCommand(SpmC2P2Event.SpmC2P2ReqCode.EC2P2_ReqSendRemoteCmd, 23, boxIPAddress, deviceId, deviceName, clientVersion, clientType);
        } else {
            showDirectoryScreen();

            int directoryListViewId = SBUtils.getFileResourceID(getActivity(), "id", "directory_list_view", false);
            ViewGroup directory_list_View = (ViewGroup) _parentView.findViewById(directoryListViewId);
            if (directory_list_View != null) {
                directory_list_View.setVisibility(View.VISIBLE);
            }
            _boxListView = new SpmC2P2BoxListView();
            // A dedicated listener is used here because the fragment's own onBoxSelected would
            // start play-to instead of sending the live TV command.
            _boxListView.setBoxSelectListener(getActivity(), new SpmC2P2BoxListView.IBoxDiscoveryInterface() {

                @Override
                public void onBoxSelected(SpmSlingBox aSlingBoxSelected) {
                    _directoryLaunchedFlag = false;
                    showPreviewScreen();
                    int directoryListViewId = SBUtils.getFileResourceID(getActivity(), "id", "directory_list_view", false);
                    ViewGroup directory_list_View = (ViewGroup) _parentView.findViewById(directoryListViewId);
                    directory_list_View.removeAllViews();
                    SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();

                    spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
                    // Stops any running discovery so its callbacks no longer act on this screen
                    // once a box is picked.
                    spmC2P2BoxLanDiscovery.removeDiscoveryListener(SpmC2P2BasePreviewFragment.this);

                    if (aSlingBoxSelected != null) {
                        _boxIPAddress = aSlingBoxSelected.getIPAddress();
                        String boxIPAddress = aSlingBoxSelected.getIPAddress() + ":5200";

                        SpmLogger.LOGString(_TAG, "onBoxSelected++  _boxIPAddress = " + _boxIPAddress + " box finderId: " + aSlingBoxSelected.getFinderIDString());

                        boolean isBoxConfigured = aSlingBoxSelected.isBoxConfigured();

                        if (isBoxConfigured == false) {
                            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal(),
                                    R.string.generic_error_title, R.string.error_unconfigured_sb);
                        } else {
                            spmC2P2Wrapper.sendRemoteCommand(SpmC2P2Event.SpmC2P2ReqCode.EC2P2_ReqSendRemoteCmd,
                                    23, boxIPAddress, deviceId, deviceName,
                                    clientVersion, clientType);
                        }
                    }
                }
            });

            View listView = _boxListView.loadDirectoryScreen();
            directory_list_View.addView(listView);
            // The list container consumes every touch so none reaches the preview underneath it.
            directory_list_View.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SpmLogger.LOGString(_TAG, "Consuming onTouch()..");
                    return true;
                }
            });
        }
    }

    /**
     * The dialog can't be cancelled the usual way; its key listener closes the whole screen on a
     * back key down. It is hidden right after creation, and hideProgressDialog also needs
     * _parentView to exist by then.
     */
    protected void initProgressDialog() {
        _progressDialog = new ProgressDialog(getActivity());
        _progressDialog.setCancelable(false);
        _progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(final DialogInterface arg0, final int keyCode, final KeyEvent event) {
                SpmLogger.LOGString(_TAG, "eeeevent: " + event.getAction());

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:

                            finish();

                            return true;
                        default:
                            break;
                    }
                }

                return false;
            }
        });
        hideProgressDialog();
    }

    /**
     * Every show variant first hides both progress forms, so at most one of them is visible at a
     * time.
     */
    protected void showProgressDialog(int a_TitleId) {
        hideProgressView();
        hideProgressDialog();
        if (_progressDialog != null) {
            _progressDialog.setTitle(a_TitleId);
            _progressDialog.show();
            // Content is set after show, since the dialog builds its own content when first shown
            // and would replace a view set earlier.
            _progressDialog.setContentView(_progressView);
        }
    }

    protected void showProgressDialog() {
        hideProgressView();
        hideProgressDialog();
        if (_progressDialog != null) {
            int progressTextId = SBUtils.getFileResourceID(getActivity(), "id", "progressText", false);
            TextView progressTextView = (TextView) _progressView.findViewById(progressTextId);

            // With no message the text line is emptied and hidden, leaving only the spinner
            // layout.
            progressTextView.setText("");
            progressTextView.setVisibility(View.GONE);

            _progressDialog.show();
            _progressDialog.setContentView(_progressView);
        }
    }

    protected void showProgressDialog(String message) {
        hideProgressView();
        hideProgressDialog();
        if (_progressDialog != null) {
            int progressTextId = SBUtils.getFileResourceID(getActivity(), "id", "progressText", false);
            TextView progressTextView = (TextView) _progressView.findViewById(progressTextId);

            // A null message shows an empty but visible text line.
            if (message != null) {
                progressTextView.setText(message);
            } else {
                progressTextView.setText("");
            }

            progressTextView.setVisibility(View.VISIBLE);

            _progressDialog.show();
            _progressDialog.setContentView(_progressView);
        }
    }

    /**
     * Alternative to the dialog: shows progressView and its text inside the fragment's own layout
     * instead of a separate window.
     */
    protected void showProgressView(String message) {
        hideProgressDialog();
        hideProgressView();

        int progressTextId = SBUtils.getFileResourceID(getActivity(), "id", "progressText", false);
        TextView progressTextView = (TextView) _parentView.findViewById(progressTextId);
        if (message != null) {
            progressTextView.setText(message);
        } else {
            progressTextView.setText("");
        }

        progressTextView.setVisibility(View.VISIBLE);

        int progressViewId = SBUtils.getFileResourceID(getActivity(), "id", "progressView", false);
        _parentView.findViewById(progressViewId).setVisibility(View.VISIBLE);
    }

    protected void hideProgressView() {
        int progressTextId = SBUtils.getFileResourceID(getActivity(), "id", "progressText", false);
        TextView progressTextView = (TextView) _parentView.findViewById(progressTextId);
        progressTextView.setVisibility(View.GONE);

        int progressViewId = SBUtils.getFileResourceID(getActivity(), "id", "progressView", false);
        _parentView.findViewById(progressViewId).setVisibility(View.GONE);
    }

    /**
     * Hides both progress forms. The dialog is hidden rather than dismissed so it can be shown
     * again; cleanUp is what dismisses it.
     */
    protected void hideProgressDialog() {
        hideProgressView();
        if (_progressDialog != null && _progressDialog.isShowing()) {
            _progressDialog.hide();
        } else {
            SpmLogger.LOGString(_TAG, "hooo _progressDialog() is null...");
        }
    }

    /**
     * Called from the list-loaded runnable after mAllImages is set, since the adapter's getCount
     * reads the list at once.
     */
    protected void initViewPager() {
        mBasePreviewPagerAdapter = new BasePreviewPagerAdapter(getActivity());
        if (mViewPager != null) {
            mViewPager.setAdapter(mBasePreviewPagerAdapter);
            mViewPager.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        SpmLogger.LOGString(_TAG, this + ": onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        boolean initCompleted = isSDKInitialized();

        if (initCompleted && _isSDKInitDone) {
            // Only the exact string TRUE turns play-to on; the mode flags are set before init so
            // the list handling sees them.
            String szStartPlayto = mIntent.getStringExtra(String.valueOf(START_PLAY_TO));

            if (szStartPlayto != null && szStartPlayto.compareTo(TRUE) == 0) {
                _isPlayToOn = true;
                _isLocalPreviewOn = false;
                hideLiveTVButton();
            } else {
                _isLocalPreviewOn = true;
                _isPlayToOn = false;
                showLiveTVButton();
            }
            init();
        } else {
            Log.d(_TAG, "onActivityCreated ++ SDK is not initialized , going back .. ");
        }
    }

    private void hideLiveTVButton() {
        if (_buttonLiveTV != null) {
            _buttonLiveTV.setVisibility(View.GONE);
        }
    }

    private void showLiveTVButton() {
        if (_buttonLiveTV != null) {
            _buttonLiveTV.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Picks the arrows from the position: a one-item list hides both, the first page hides only
     * left, the last page hides only right, anything else shows both. With 5 images at position 4,
     * right is hidden and left shown. The show methods act only in play-to mode, so in local
     * preview the arrows are only ever hidden.
     */
    protected void updateNextPrevControls() {
        if (mAllImages != null) {
            boolean disablePrev = ((mCurrentPosition == 0));
            boolean disableNext = (mCurrentPosition == (mAllImages.getCount() - 1));
            
            if (mAllImages.getCount() == 1) {
                hideArrowLeft();
                hideArrowRight();
            } else if (disablePrev) {
                hideArrowLeft();
                showArrowRight();
            } else if (disableNext) {
                hideArrowRight();
                showArrowLeft();
            } else {
                showArrowLeft();
                showArrowRight();
            }
        }
    }
    
    @TargetApi(Build.VERSION_CODES.DONUT)
    private void setupOnScreenControls(View rootView) {

        int arrowLeftId = SBUtils.getFileResourceID(getActivity(), "id", "arrow_left", false);
        _arrowLeft = (Button) rootView.findViewById(arrowLeftId);

        int arrowRightId = SBUtils.getFileResourceID(getActivity(), "id", "arrow_right", false);
        _arrowRight = (Button) rootView.findViewById(arrowRightId);
    }
    
    protected void hideArrowLeft() {
        if (_arrowLeft != null) {
            _arrowLeft.setVisibility(View.GONE);
        }
    }
    
    /**
     * In local preview this never shows the arrow, whatever the position.
     */
    protected void showArrowLeft() {
        if (_arrowLeft != null && _isPlayToOn) {
            _arrowLeft.setVisibility(View.VISIBLE);
        }
    }
    
    protected void hideArrowRight() {
        if (_arrowRight != null) {
            _arrowRight.setVisibility(View.GONE);
        }
    }
    
    protected void showArrowRight() {
        if (_arrowRight != null && _isPlayToOn) {
            _arrowRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unchecked switches to slideshow mode and loads the page after the current one; checked
     * returns to normal paging. A loaded slideshow image is shown only if the mode is still
     * slideshow when the delayed runnable runs.
     */
    public void onPlayButtonStateChanged(final boolean isChecked) {
        if (!isChecked) {
            setMode(MODE_SLIDESHOW);
            loadNextImageForViewPager(mCurrentPosition + 1);
        } else {
            setMode(MODE_NORMAL);
        }
    }

    /**
     * Normal-mode loader: stops the running getter and starts a fresh one at pos with the adjacent
     * load order, so only the newest request delivers images. Mini thumbnails are asked for pages
     * whose big thumbnail hasn't arrived, and a full image only for the current page, capped at
     * the screen's long edge by its short edge in any orientation: on 1080x1920 the cap is 1920
     * wide by 1080 high.
     */
    public void setImageForViewPager(final int pos) {
        mCurrentPosition = pos;

        final SpmC2P2ImageGetter.ImageGetterCallback cb = new SpmC2P2ImageGetter.ImageGetterCallback() {
            @Override
            public void completed() {
            }

            @Override
            public boolean wantsMicroThumbnail(final int pos, final int offset) {
                return false;
            }

            @Override
            public boolean wantsMiniThumbnail(final int pos, final int offset) {
                Boolean viewStatus = mViewsStatus.get(pos + offset);

                SpmLogger.LOGString(_TAG, "wantsThumbnail returns " + (viewStatus == null) + " for pos:" + (pos + offset));

                return viewStatus == null;
            }

            @Override
            public boolean wantsFullImage(final int pos, final int offset) {

                return offset == 0;
            }

            @Override
            public int fullImageMaxWidthToUse(final int pos, final int offset) {
                return Math.max(_displayMetrics.heightPixels, _displayMetrics.widthPixels);
            }

            @Override
            public int fullImageMaxHeightToUse(final int pos, final int offset) {
                return Math.min(_displayMetrics.heightPixels, _displayMetrics.widthPixels);
            }

            @Override
            public int[] loadOrder() {
                return sOrderAdjacents;
            }

            @Override
            public void imageLoaded(final int pos, final int offset, final SpmC2P2RotateBitmap bitmap, final boolean isThumb, final boolean isMiniThumb) {
                String imgType;
                if (isThumb) {
                    imgType = "bigThumnail";
                } else if (isMiniThumb) {
                    imgType = "miniThumnail";
                } else {
                    imgType = "fullImage";
                }

                SpmLogger.LOGString(_TAG, "imageLoaded for pos: " + (pos + offset) + " imgType: " + imgType);

                // Results whose base position is no longer the current one are recycled instead of
                // shown.
                if (pos != mCurrentPosition) {

                    SpmLogger.LOGString(_TAG, "imageLoaded recycling =" + pos);
                    bitmap.recycle();

                } else {
                    // The target page is pos+offset: base 3 with offset -1 fills page 2.
                    ImageView v = (ImageView) mCurrViewPagerViews.get(pos + offset);

                    if (v != null) {

                        Bitmap bitmapToShow = bitmap.getBitmap();

                        // Only the current page is rotated, by the angle in _imageRotationValue; a
                        // value of 0 keeps the decoded bitmap as it is.
                        if (offset == 0 && _imageRotationValue != 0) {
                            bitmapToShow = SpmC2P2UIUtil.rotateBitMap(bitmapToShow, _imageRotationValue);
                            SpmLogger.LOGString(_TAG, "rotateIssue imageLoaded(), setImageBitmap++ rotatedbitmap");
                        }

                        SpmLogger.LOGString(_TAG, "junkImages, imgView != null: " + bitmapToShow);

                        // A null bitmap, from the getter or from rotation, is replaced by the
                        // no_preview drawable so the page isn't left blank.
                        if (bitmapToShow == null) {
                            int noPreviewDrawableId = SBUtils.getFileResourceID(getActivity(), "drawable", "no_preview", false);
                            bitmapToShow = BitmapFactory.decodeResource(getResources(), noPreviewDrawableId);
                        }

                        v.setImageBitmap(bitmapToShow);
                    } else {
                        // No view for that page yet: the bitmap, or the no_preview image, is
                        // parked for instantiateItem to apply when the page is created.
                        if (bitmap.getBitmap() == null) {

                            int noPreviewDrawableId = SBUtils.getFileResourceID(getActivity(), "drawable", "no_preview", false);
                            Bitmap noPreview = BitmapFactory.decodeResource(getResources(), noPreviewDrawableId);
                            mBitmapCache.put(pos + offset, noPreview);

                        } else {

                            mBitmapCache.put(pos + offset, bitmap.getBitmap());
                        }
                    }

                    // Recording the big thumbnail stops later requests from asking a mini
                    // thumbnail for this position.
                    if (isThumb) {
                        SpmLogger.LOGString(_TAG, "putting viewStatus true for position=" + (pos + offset));
                        mViewsStatus.put(pos + offset, true);
                    }
                }
            }
        };

        // The old getter is stopped first so its callbacks can't keep writing images for a page
        // that is no longer current.
        if (mGetter != null) {
            mGetter.stop();
            mGetter = null;
        }

        makeGetter();

        if (mGetter != null) {
            SpmLogger.LOGString(_TAG, "requesting bitmap for pos= " + pos);
            mGetter.setPosition(pos, cb, mAllImages, _spmC2P2GetterHandler);
        }

    }

    /**
     * Only a real mode change touches the window: slideshow keeps the screen on, goes fullscreen,
     * slows paging and blocks swipes, and normal undoes all four. mViewPager must exist here,
     * which holds in cleanUp since it calls setMode before clearing the pager.
     */
    void setMode(final int mode) {
        if (mMode != mode) {
            final Window win = getActivity().getWindow();
            mMode = mode;

            if (mode == MODE_SLIDESHOW) {
                win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mViewPager.setPagingSpeed(PAGE_SLIDE_DELAY_IN_MS_VIDEOS);
                mViewPager.setTouchPagingEnabled(false);

            } else {
                win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mViewPager.setPagingSpeed(0);
                mViewPager.setTouchPagingEnabled(true);
            }
        }
    }

    /**
     * Checks for a detached fragment before touching the window; a successful start request turns
     * keep-screen-on on and finish turns it off.
     */
    protected void setKeepScreenOn(final boolean keepOn) {

        final Activity activity = getActivity();
        if (activity != null) {
            final Window win = activity.getWindow();

            if (keepOn) {
                win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Slideshow loader: reuses the current getter without stopping it, asks only a mini thumbnail
     * of the requested page, and shows it after PAGE_SLIDE_DELAY_IN_MS (500 ms), or at once for
     * position 0. The delayed runnable goes through _spmC2P2GetterHandler, so removeAllCallbacks
     * can cancel it, and it does nothing if the mode went back to normal meanwhile. With no getter
     * nothing loads.
     */
    private void loadNextImageForViewPager(final int requestedPos) {
        mCurrentPosition = requestedPos;

        final boolean isFirstImage = (requestedPos == 0);
        final SpmC2P2ImageGetter.ImageGetterCallback cb = new SpmC2P2ImageGetter.ImageGetterCallback() {
            @Override
            public void completed() {
                // no action needed
            }

            @Override
            public boolean wantsMicroThumbnail(final int pos, final int offset) {
                return false;
            }

            @Override
            public boolean wantsMiniThumbnail(final int pos, final int offset) {
                return true;
            }

            @Override
            public boolean wantsFullImage(final int pos, final int offset) {
                return false;
            }

            @Override
            public int[] loadOrder() {
                return sOrderSlideshow;
            }

            @Override
            public int fullImageMaxWidthToUse(final int pos, final int offset) {
                return _displayMetrics.widthPixels;
            }

            @Override
            public int fullImageMaxHeightToUse(final int pos, final int offset) {
                return _displayMetrics.heightPixels;
            }

            @Override
            public void imageLoaded(final int pos, final int offset, final SpmC2P2RotateBitmap bitmap, final boolean isThumb, final boolean isMiniThumb) {
                final int timeRemaining = isFirstImage ? 0 : PAGE_SLIDE_DELAY_IN_MS;

                _spmC2P2GetterHandler.postDelayedGetterCallback(new Runnable() {
                    @Override
                    public void run() {
                        if (mMode != MODE_NORMAL) {
                            mCurrentPosition = requestedPos;
                            ImageView v = (ImageView) mCurrViewPagerViews.get(requestedPos);
                            if (v != null) {
                                SpmLogger.LOGString(_TAG, "rotateIssue imageLoaded1(), setImageBitmap++" + requestedPos);
                                v.setImageBitmap(bitmap.getBitmap());
                            }
                        }
                    }
                }, timeRemaining);

            }
        };

        if (mGetter != null) {
            mGetter.setPosition(requestedPos, cb, mAllImages, _spmC2P2GetterHandler);
        }
    }

    private void makeGetter() {

        mGetter = new SpmC2P2ImageGetter(getActivity().getContentResolver());

    }

    /**
     * Asks the shared model wrapper to load the list for mParam; the result comes back later
     * through handleC2P2ModelUIEvents. A returned request number of -1 closes the screen at once.
     */
    protected void init() {

        if (_spmC2P2ModelWrapperInstance == null) {
            _spmC2P2ModelWrapperInstance = SpmC2P2ModelWrapper.getInstance();
        }

        long _imageListRequestNumber = _spmC2P2ModelWrapperInstance.getIImageListForAlbum(this, getActivity().getContentResolver(), mParam);

        if (-1 == _imageListRequestNumber) {
            finish();
        }
    }

    /**
     * Null for an empty list or a missing image; the result serves as the restore point for the
     * preview.
     */
    private Uri getCurrentUri() {
        Uri uri = null;
        if (mAllImages.getCount() != 0) {
            SpmC2P2IImage image = mAllImages.getImageAt(mCurrentPosition);
            if (image != null) {
                uri = image.fullSizeImageUri();
            }
        }
        return uri;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        SpmLogger.LOGString(_TAG, this + ": onSaveInstanceState");
        super.onSaveInstanceState(outState);

        // Saves the current image so onViewCreated() can return to it after recreation. Before the
        // list has loaded, the URI the screen was opened with is kept instead.
        outState.putParcelable(STATE_URI, mAllImages != null ? getCurrentUri() : mSavedUri);
    }

    /**
     * Positions the pager on the image matching mSavedUri, keeping mCurrentPosition when none
     * matches, then clamps to the last index: position 7 in a 5-image list becomes 4. An empty
     * list reports false to the subclass and closes the screen; otherwise it reports true after
     * the selection.
     */
    public void onImageListLoaded() {

        SpmLogger.LOGString(_TAG, this + ": onImageListLoaded");

        SpmC2P2IImage image = mAllImages.getImageForUri(mSavedUri);

        if (image != null) {
            mCurrentPosition = mAllImages.getImageIndex(image);
        }

        final int count = mAllImages.getCount();

        if (count == 0) {
            onImagePreviewLoaded(false);
            finish();
        } else {
            if (count <= mCurrentPosition) {
                mCurrentPosition = count - 1;
            }

            SpmLogger.LOGString(_TAG, "rotateIssue, onImageListLoaded() setting viewPager to " + mCurrentPosition + " index");

            final int prevCurrItem = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(mCurrentPosition);

            if (prevCurrItem == mCurrentPosition) {
                // setCurrentItem does not report an unchanged item, so select the page here
                _isViewPagerUpdatedProgramatically = true;
                onPageSelected(mCurrentPosition);
            }
            onImagePreviewLoaded(true);
        }
    }

    @Override
    public void onDestroyView() {
        SpmLogger.LOGString(_TAG, this + ": onDestroyView");
        super.onDestroyView();
    }

    /**
     * Closes any session even when finish wasn't called; closeSession's own guard stops a second
     * close from reaching the session.
     */
    @Override
    public void onDestroy() {
        SpmLogger.LOGString(_TAG, "jinjak " + this + ": onDestroy");
        super.onDestroy();

        closeSession();

        if (mReceiver != null) {

            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Releases what the preview holds, in an order that matters: the current URI is saved before
     * mAllImages is cleared, and the pager is emptied and detached from its adapter before the
     * adapter is dropped. It also removes every cached scaled image and turns off dialog queuing
     * by nulling the pending list. Only finish calls it.
     */
    private void cleanUp() {

        dismissDialog();

        if (mGetter != null) {

            mGetter.stop();
            mGetter = null;
        }

        setMode(MODE_NORMAL);

        if (mAllImages != null) {
            mSavedUri = getCurrentUri();
        }

        if (_progressDialog != null) {
            _progressDialog.dismiss();
            _progressDialog = null;
        }

        if (mCurrViewPagerViews != null) {
            mCurrViewPagerViews.clear();
        }

        if (mViewsStatus != null) {
            mViewsStatus.clear();
        }

        if (mBitmapCache != null) {
            mBitmapCache.clear();
        }

        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager.setAdapter(null);
            mViewPager = null;
        }

        if (mBasePreviewPagerAdapter != null) {
            mBasePreviewPagerAdapter = null;
        }

        SpmC2P2Util.removeAllCachedScaledImages(getActivity().getApplicationContext());

        if (mAllImages != null) {
            mAllImages = null;
        }

        if (_pendingDailogList != null) {
            _pendingDailogList.clear();
            _pendingDailogList = null;
        }
    }

    /**
     * Cancels pending getter callbacks, including delayed slideshow switches, the list-loaded
     * runnable and the discovery timeout, so none of them runs after finish has released the
     * views.
     */
    private void removeAllCallbacks() {
        if (_spmC2P2GetterHandler != null) {
            _spmC2P2GetterHandler.removeAllGetterCallbacks();
        }

        if (_uiHandler != null && _postRunnableModelUiEvent != null) {
            _uiHandler.removeCallbacks(_postRunnableModelUiEvent);
        }

        if (_uiHandler != null && _runnalbeBoxDiscoveryTimeOut != null) {
            _uiHandler.removeCallbacks(_runnalbeBoxDiscoveryTimeOut);
        }
    }

    /**
     * Moves only if the target stays within 0..count-1 (delta +1 on the last page does nothing)
     * and animates there; onPageSelected then loads the page. The arrows are refreshed either way.
     */
    public void moveNextOrPrevious(final int delta) {
        final int nextImagePos = mCurrentPosition + delta;
        if (0 <= nextImagePos && nextImagePos < mAllImages.getCount()) {
            mCurrentPosition = nextImagePos;

            SpmLogger.LOGString(_TAG, "rotateIssue, moveNextOrPrevious() setting viewPager to " + mCurrentPosition + " index");

            mViewPager.setCurrentItem(nextImagePos, true);
        }

        updateNextPrevControls();
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    /**
     * Handles each page change: loads the image for the current mode, refreshes the arrows, asks
     * the session to extend the box playlist in play-to mode, resets rotation, tells the subclass
     * about a user slide, and updates the file name, page counter and video time.
     */
    @Override
    public void onPageSelected(final int position) {

        SpmLogger.LOGString(_TAG, "onPageSelected for position=" + position);

        if (mMode == MODE_SLIDESHOW) {
            loadNextImageForViewPager(position);
        } else // so normal mode and some how page changed automatically
        {
            setImageForViewPager(position);
        }

        updateNextPrevControls();

        // Position 0 is never passed on, and nothing is asked of the session before a session
        // wrapper exists.
        if (position != 0 && _isPlayToOn && _spmC2P2SessionWrapper != null) {
            _spmC2P2SessionWrapper.appendPrependPlayListForPlayTo(position);
        }

        SpmLogger.LOGString(_TAG, "rotateIssue _isViewPagerUpdatedProgramatically: " + _isViewPagerUpdatedProgramatically + " mCurrentPosition: "
                + mCurrentPosition + " _firstTimePageLoaded: " + _firstTimePageLoaded);

        _imageRotationValue = 0;

        disableRotateImage();
        enableRotateImageButton(_slideShow);

        // onPageSlide fires only for changes the user made: neither the first page shown nor a
        // move the code made itself, such as following the box's current item.
        if (!_isViewPagerUpdatedProgramatically && !_firstTimePageLoaded) {
            SpmLogger.LOGString(_TAG, "mmmm  onPageSlide(" + position + ")");

            onPageSlide(position);
        }

        // Both flags are cleared after every selection, so each programmatic move suppresses
        // exactly one onPageSlide.
        _isViewPagerUpdatedProgramatically = false;
        _firstTimePageLoaded = false;
        updateFileDetails(position);

        if (_pageNumberMiddleText == null) {
            _pageNumberMiddleText = getActivity().getResources().getString(R.string.c2p2_page_number_text);
        }
        // Shown one-based: position 2 of 10 reads "3 <text> 10".
        String currentPageNumber = "" + (mCurrentPosition + 1);
        String pageNumber = currentPageNumber + " " + _pageNumberMiddleText + " " + mAllImages.getCount();
        _pageNumberTextView.setText(pageNumber);

        updateVideoTime(position);
    }

    /**
     * Takes the part of the data path after the last '/': "/sdcard/DCIM/a.jpg" gives "a.jpg", and
     * a path with no '/' is used whole since lastIndexOf returns -1. The view is filled but kept
     * hidden.
     */
    private void updateFileDetails(int position) {
        if (mAllImages != null) {
            String filepath = mAllImages.getImageAt(position).getDataPath();

            String fileName = filepath.substring(filepath.lastIndexOf('/') + 1, filepath.length());

            _fileDetailsView.setText(fileName);
            _fileDetailsView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the list-completed state is handled. The list is fetched, the adapter set up and the
     * position chosen in a runnable posted to _uiHandler, so the pager is touched on the main
     * thread whichever thread delivers the event.
     */
    @Override
    public void handleC2P2ModelUIEvents(SpmC2P2UIDelegate.EState eState) {
        SpmLogger.LOGString(_TAG, "received handleC2P2ModelUIEvents for: " + this);

        if (SpmC2P2UIDelegate.EState.STATE_GET_IIMAGE_LIST_FUNCTION_EXECUTION_COMPLETED == eState) {

            if (_postRunnableModelUiEvent == null) {
                _postRunnableModelUiEvent = new Runnable() {
                    public void run() {
                        mAllImages = _spmC2P2ModelWrapperInstance.getIImageListForAlbumData();

                        if (mAllImages != null) {
                            initViewPager();
                            onImageListLoaded();
                        } else {
                            SpmLogger.LOGString_Error(_TAG, "ERROR: handleC2P2ModelUIEvents _postRunnableModelUiEvent mAllImages is null");
                        }
                    }
                };
            }

            if (_uiHandler != null) {
                _uiHandler.post(_postRunnableModelUiEvent);
            }

        }
    }

    /**
     * Starts the session flow: cancels the discovery timeout, marks play-to on, and stores the
     * host and takeover flag for the deferred paths. When stopAutoCopy returns false the session
     * is created now; when it returns true, creation waits for OnAutoCopyStatusChange.
     */
    protected void createSession(boolean isTakeOver) {
        _uiHandler.removeCallbacks(_runnalbeBoxDiscoveryTimeOut);
        _isPlayToOn = true;
        hideLiveTVButton();

        SpmLogger.LOGString(_TAG, "createSession hostname = " + _boxIPAddress);

        String hostname = _boxIPAddress
                + ":5200";

        _isTakeOver = isTakeOver;
        _hostName = hostname;

        if (!SpmC2P2ServiceBindHandler.getInstance().stopAutoCopy()) {
            SpmLogger.LOGString(_TAG, "createSession autoCopy service stopped");
            createSessionAfterAutoCopyStop(_hostName, _isTakeOver, mParam._inclusion);
        } else {
            SpmLogger.LOGString(_TAG, "createSession autoCopy service running..waiting for OnAutoCopyStatusChange");
            SpmC2P2ServiceBindHandler.getInstance().addAutoCopyListener(this);
        }
    }

    /**
     * Blocks auto copy for the session's life; closeSession unblocks it. If another session exists
     * it registers for onAnotherSessionClosed, which calls back here; otherwise it takes the
     * shared session wrapper and starts the session.
     */
    private void createSessionAfterAutoCopyStop(String hostname, boolean isTakeOver, int mediaType) {
        SpmC2P2ServiceBindHandler.getInstance().blockAutoCopy(true);
        SpmC2P2GetSessionWrapper spmC2P2SessionWrapperGetter = SpmC2P2GetSessionWrapper.getInstance();

        boolean isAnotherSessionExist = spmC2P2SessionWrapperGetter.isAnotherSessionExist();

        SpmLogger.LOGString(_TAG, "roooro createSessionAfterAutoCopyStop, isAnotherSessionExist: " + isAnotherSessionExist);

        if (isAnotherSessionExist == false) {
            _spmC2P2SessionWrapper = spmC2P2SessionWrapperGetter.getSessionWrapperInstance(getActivity());

            SpmLogger.LOGString(_TAG, "roooro createSessionAfterAutoCopyStop, _spmC2P2SessionWrapper: " + _spmC2P2SessionWrapper);

            createC2P2Session(hostname, isTakeOver, mediaType);

            updateNextPrevControls();
        } else {
            spmC2P2SessionWrapperGetter.registerSpmOnSessionClosedListener(this);
        }
    }

    /**
     * Builds the start request from the pager's current item: that image's id, which must parse as
     * a decimal int, becomes the start file, and the whole list becomes the playlist, played from
     * time 0 with auto-advance equal to _slideShow. The listener is set before requestStart so
     * status and error callbacks reach this fragment, and _closeSessionInvoked is reset so a later
     * closeSession acts again.
     */
    protected void createC2P2Session(String boxIPAddress, boolean isTakeOver, int mediaType) {
        if (mViewPager != null) {
            int currIndex = mViewPager.getCurrentItem();

            if (mAllImages != null) {
                SpmC2P2IImage image = mAllImages.getImageAt(currIndex);

                if (image != null) {
                    String imageID = image.getImageId();

                    SpmC2P2SessionParam sessionParam = new SpmC2P2SessionParam();

                    sessionParam._hostName = boxIPAddress;
                    sessionParam._sessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionPlayTo;
                    sessionParam._startFileId = Integer.parseInt(imageID);

                    sessionParam._startPlayBackTime = 0;
                    sessionParam._isAutoAdv = _slideShow; //Which will allow the slide show to be played automatically
                    sessionParam._orientation = SpmC2P2Event.SpmC2P2Orientation.EC2P2_Orientation_No_Orientation;
                    sessionParam._inputType = 0;
                    sessionParam._imageList = mAllImages;

                    sessionParam._isTakeOVer = isTakeOver;
                    sessionParam._mediaType = mediaType;

                    if (_spmC2P2SessionWrapper != null) {
                        _closeSessionInvoked = false;
                        _spmC2P2SessionWrapper.setSpmC2P2SessionEventListener(this);

                        _spmC2P2SessionWrapper.requestStart(sessionParam);
                    } else {
                        SpmLogger.LOGString_Error(_TAG, "_spmC2P2SessionWrapper or _spmC2P2SessionWrapper.getSession() is null");
                    }
                } else {
                    SpmLogger.LOGString_Error(_TAG, "image is null");
                }
            } else {
                SpmLogger.LOGString_Error(_TAG, "mAllImages is null");
            }
        } else {
            SpmLogger.LOGString_Error(_TAG, "mViewPager is null");
        }
    }

    /**
     * Handles each status from the session: records the playing playlist id, logs a projection
     * once per change, hides progress, and syncs the slideshow button. It moves the pager to the
     * playing image unless the player is paused or the session is paused on this side. A null
     * status keeps the previous id and uses player state 0.
     */
    protected void handlePlay2Status(SpmC2P2PlayToStatus spmC2P2PlayToStatus) {
        int playerState = 0;

        if (spmC2P2PlayToStatus != null) {
            playerState = spmC2P2PlayToStatus.getPlayerState();
            int playBackTime = spmC2P2PlayToStatus.getPlayBackTime();
            int totalPlayBackTime = spmC2P2PlayToStatus.getTotalPlayBackTime();
            int currentPlayListID = spmC2P2PlayToStatus.getCurrentPlayListID();
            int seekSupported = spmC2P2PlayToStatus.getSeekSupported();
            int autoAdvance = spmC2P2PlayToStatus.getAutoAdvance();
            int bufferingPercentage = spmC2P2PlayToStatus.getBufferPercentage();

            SpmLogger.LOGString(_TAG,
                    "mmm onPageSlide ESpmC2P2AsyncPlay2Status, playerState: " + playerState + " playBackTime: " + playBackTime + " totalPlayBackTime: "
                            + totalPlayBackTime + " currentPlayListID: " + currentPlayListID + " seekSupported: " + seekSupported + " autoAdvance: "
                            + autoAdvance + "bufferingPercentage: " + bufferingPercentage);

            logFlurryPhotoP2Success(currentPlayListID);

            _currentPlayListID = currentPlayListID;

        }

        hideProgressDialog();

        if (SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_InProgress.ordinal() == playerState && _sessionPaused == false) {
            if (true == _slideShow) {
                changeSlideShowButtonStateToOn();
            }

        } else if (SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_Paused.ordinal() == playerState) {
            changeSlideShowButtonStateToOff();

        } else {
            SpmLogger.LOGString(_TAG, "pageSlide, session is paused...");
        }

        if (!(SpmC2P2Constants.EC2P2SessionState.EC2P2_SessionState_Paused.ordinal() == playerState) && !_sessionPaused) {
            updateViewPager();
        }
    }

    /**
     * Logs only when the id differs from the last logged one, so statuses for ids 5, 5, 7 log
     * twice.
     */
    private void logFlurryPhotoP2Success(int aCurrentPlayListID) {
        if (-1 == _prevFileID || _prevFileID != aCurrentPlayListID) {

            // log photo p2 Success..
            String sessionId = null;
            if (_spmC2P2SessionWrapper != null) {
                sessionId = _spmC2P2SessionWrapper.getSessionId();
            }

            SpmFlurryLogger.logEvent("MyMedia: Photo successfully projected on TV", "sessionId", sessionId);

            _prevFileID = aCurrentPlayListID;
        }
    }

    /**
     * Searches outward from the current item for the image whose id equals _currentPlayListID,
     * checking before then after at each distance, so the nearest match wins and a tie goes to the
     * earlier page: from 4 with matches at 2 and 6, distance 2 finds 2 first. The loop ends once
     * both sides are out of range; without a match the pager stays where it is.
     */
    private void updateViewPager() {
        int currItemIndex = mViewPager.getCurrentItem();
        int maxImagecount = mAllImages.getCount();
        int distance = 0;

        int newIndex = currItemIndex;

        SpmLogger.LOGString(_TAG, "handlePlay2Status starting search currItemIndex: " + currItemIndex + " maxImagecount: " + maxImagecount
                + "_currentPlayListID: " + _currentPlayListID);

        while (!(currItemIndex + distance >= maxImagecount) || !(currItemIndex - distance < 0)) {
            int before = currItemIndex - distance;
            int after = currItemIndex + distance;
            SpmC2P2IImage image;
            int imageId;

            if (before >= 0) {
                image = mAllImages.getImageAt(before);
                if (image != null) {
                    imageId = Integer.parseInt(image.getImageId());
                    if (imageId == _currentPlayListID) {
                        newIndex = before;
                        break;
                    }
                }
            }

            // The after != currItemIndex test skips checking the current item a second time at
            // distance 0.
            if (maxImagecount > after && after != currItemIndex) {
                image = mAllImages.getImageAt(after);
                if (image != null) {
                    imageId = Integer.parseInt(image.getImageId());
                    if (imageId == _currentPlayListID) {
                        newIndex = after;
                        break;
                    }
                }
            }

            distance++;
        }

        if (newIndex != mViewPager.getCurrentItem()) {
            SpmLogger.LOGString(_TAG, "rotateIssue, handlePlay2Status() setting viewPager to " + newIndex + " index");

            // Set first so the onPageSelected this move causes doesn't report a user slide.
            _isViewPagerUpdatedProgramatically = true;
            mViewPager.setCurrentItem(newIndex, true);
        }
    }

    /**
     * Like the request wrappers below, it does nothing without a session wrapper; results come
     * back through the session listener callbacks.
     */
    protected void requestStart(int imageID, int playBackTime, boolean b_autoAdvMode, SpmC2P2Event.SpmC2P2Orientation a_Orientation) {
        if (_spmC2P2SessionWrapper != null) {
            _spmC2P2SessionWrapper.requestStartAt(imageID, playBackTime, b_autoAdvMode, a_Orientation);
        }
    }

    protected void requestPause() {
        if (_spmC2P2SessionWrapper != null) {
            _spmC2P2SessionWrapper.requestPause();
        }
    }

    protected void requestStop() {
        if (_spmC2P2SessionWrapper != null) {
            _spmC2P2SessionWrapper.requestStop();
        }
    }

    protected void requestResume() {
        if (_spmC2P2SessionWrapper != null) {
            _spmC2P2SessionWrapper.requestResume();
        }
    }

    protected SpmC2P2PlayToStatus getPlayerStatus() {
        return _spmC2P2SessionWrapper != null ? _spmC2P2SessionWrapper.getPlayerStatus() : null;
    }

    protected SpmC2P2PlayListStatus getPlayListStatus() {
        return _spmC2P2SessionWrapper != null ? _spmC2P2SessionWrapper.getPlayListStatus() : null;
    }

    /**
     * False both when no wrapper exists and when the wrapper holds no session.
     */
    protected boolean isSessionCreated() {
        return _spmC2P2SessionWrapper != null ? _spmC2P2SessionWrapper.getSession() != null : false;
    }

    /**
     * The body runs once per session, since _closeSessionInvoked is reset only in
     * createC2P2Session. It unblocks auto copy, asks the session to close and detaches the
     * listener. When closing didn't return 0, including when there was no session and result
     * stayed -1, and play-to was on, auto copy is restarted if enabled. Every call shows the live
     * TV button and clears play-to.
     */
    protected void closeSession() {
        showLiveTVButton();
        if (!_closeSessionInvoked) {
            SpmC2P2ServiceBindHandler.getInstance().blockAutoCopy(false);
            _closeSessionInvoked = true;
            int result = -1;

            if (_spmC2P2SessionWrapper != null && _spmC2P2SessionWrapper.getSession() != null) {
                result = _spmC2P2SessionWrapper.requestClose();
                _spmC2P2SessionWrapper.removeSpmC2P2SessionEventListener(this);
            }

            if (result != 0 && _isPlayToOn) {
                Context context = getActivity().getApplicationContext();

                if (SpmC2P2Util.isAutoCopyModeEnabled()) {
                    SpmAutoCopyServiceUtil.startAutoCopyToService(context);
                }
            }
        }

        _isPlayToOn = false;
    }

    @Override
    /**
     * Provides callback of Playto status from SessionWrapper
     */
    public void onPlayToStatus(SpmC2P2PlayToStatus spmC2P2PlayToStatus) {

        handlePlay2Status(spmC2P2PlayToStatus);
    }

    @Override
    /**
     * This provides callback of CopyTo status from SessionWrapper
     */
    public void onCopyToStatus(String copierState, int currFileID, int copyPercent) {
    }

    @Override
    public void onCopyListStatus(boolean isEndOfCopyList) {
    }

    @Override
    public void onSessionClosed() {
    }

    /**
     * Every error closes the session and shows a dialog. The code selects the text: own texts for
     * unexpected, unknown player, lower-bound session, timeout and firmware-upgrade errors, and
     * the generic text otherwise. Taken-over uses its own dialog id; all others use the generic
     * id, which onButtonClick's default branch answers by finishing.
     */
    @Override
    public void onC2P2Error(final ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode, final ISpmC2P2Delegate.SpmC2P2DelegateErrorType errorType) {
        SpmLogger.LOGString_Error(_TAG, "onPageSlide onC2P2Error: " + aErrorCode + " " + aErrorCode.getC2P2ErrorCode() + " errorType: " + errorType);

        if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Config_File_Missing == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_LB == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_UB == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Low_Memory == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Request_Pending == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Unexpected_Error == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_Generic_Unexpected_Error, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Unknown_Player_Error == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_Generic_Unknown_Player_Error, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Unknown_Copier_Error == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Playlist_Empty == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Playlist_Size_Exceeded == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Error_LB == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_Session_Error_LB, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Error_UB == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Not_Found == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_TimedOut == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_Session_Time_Out, aErrorCode.getC2P2ErrorCode());
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Taken_Over == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_TAKEN_OVER.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_session_taken_over);
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_CBFU_InProgress == aErrorCode) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.fw_upgrade_in_progress, aErrorCode.getC2P2ErrorCode());
        } else {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
        }
    }

    /**
     * Failures are handled per request type, and a success code is ignored. At session creation a
     * busy server offers takeover, firmware upgrade and unsupported client version close the
     * session first, and other failures only show. Add-files and start failures close the session;
     * failures of the remaining requests only show a dialog and leave the session open.
     */
    @Override
    public void onC2P2RequestCompleteError(final ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode, final ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {
        SpmLogger.LOGString_Error(_TAG, "onPageSlide onC2P2RequestCompleteError aRequestCode: " + aRequestCode + " aErrorCode: " + aErrorCode);

        if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCreateSession == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Server_Busy == aErrorCode) {
                    // Yes goes to the subclass's handleConflictYesButtonClick; No goes through
                    // handleDialogButtonClick and closes the screen.
                    showConflictDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_USER_TAKE_OVER.ordinal(), R.string.Conflict_Title,
                            R.string.c2p2_session_take_over);
                } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_CBFU_InProgress == aErrorCode) {
                    closeSession();
                    showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal(),
                            R.string.generic_error_title, R.string.fw_upgrade_in_progress, aErrorCode.getC2P2ErrorCode());
                } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Client_Version_Not_Supported == aErrorCode) {
                    closeSession();
                    showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal(), R.string.update_title,
                            R.string.client_version_not_supported, aErrorCode.getC2P2ErrorCode());
                } else {
                    showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal(),
                            R.string.generic_error_title, R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
                }
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqAddFiles == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                closeSession();
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_PLAYLIST_APPEND_FAILED_DIALOG_ID.ordinal(),
                        R.string.generic_error_title, R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqStart == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                closeSession();
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_START_FAILED_DIALOG_ID.ordinal(),
                        R.string.generic_error_title, R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCloseSession == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }

            SpmLogger.LOGString_Error(_TAG, "EC2P2ReqCloseSession: " + aErrorCode);
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqConfig == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqList == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqPause == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqRemoveAll == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqRemoveFiles == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqResume == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqServerCaps == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqState == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }
        } else if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqStop == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                        R.string.c2p2_generic_error_text, aErrorCode.getC2P2ErrorCode());
            }
        }
    }

    @Override
    public void onC2P2RequestCompleteSuccess(final ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode, final ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {
        // Only a successful start keeps the screen on; finish turns it off again.
        if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqStart == aRequestCode && ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success == aErrorCode) {
            setKeepScreenOn(true);
        }
    }

    /**
     * Failing to post an add-files or start request closes the session and shows the generic
     * dialog, which finishes on OK; a failed start-at post is only logged.
     */
    @Override
    public void onC2P2PostRequestError(SpmC2P2SessionWrapper.EPostRequestError aPostRequestError) {
        if (SpmC2P2SessionWrapper.EPostRequestError.EPostRequestErrorAddFiles == aPostRequestError) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text);
        } else if (SpmC2P2SessionWrapper.EPostRequestError.EPostRequestErrorStart == aPostRequestError) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_generic_error_text);
        } else if (SpmC2P2SessionWrapper.EPostRequestError.EPostRequestErrorStartAt == aPostRequestError) {
            SpmLogger.LOGString_Error(_TAG, "onC2P2PostRequestError: " + aPostRequestError);
        }
    }

    protected void showVidoeSizeLimitDialog() {
        showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_VIDEO_SIZE_LIMIT_DIALOG_ID.ordinal(), R.string.generic_error_title,
                R.string.c2p2_Video_2gb_Limit_Error);
    }

    /**
     * Two-button form used for the takeover question; onButtonClick tells the answers apart by
     * button type.
     */
    protected void showConfirmationDialog(int DialogId, int dialogTitleId, int dialogBodyTextId, int buttonYes, int buttonNo) {
        showDialog(DialogId, dialogTitleId, dialogBodyTextId, buttonYes, buttonNo, -1);
    }

    /**
     * Replaces any dialog on screen with a new non-cancelable SpmGenericFragmentDialogBox whose
     * body is an inflated text_body view. When the fragment manager refuses because the state is
     * already saved, the request is queued for onResume. Nothing happens while the fragment is
     * detached.
     */
    private void showDialog(int DialogId, int dialogTitleId, int dialogBodyTextId, int buttonYes, int buttonNo, int errorCode) {
        FragmentManager fragmentManager = getFragmentManager();

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentManager != null) {
            LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int textBodyLayoutId = SBUtils.getFileResourceID(getActivity(), "layout", "text_body", false);
            TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(dialogBodyTextId);

            dismissDialog();
            _spmGenericFragmentDialogBox = new SpmGenericFragmentDialogBox(getActivity(), this, DialogId, -1, dialogTitleId, text, buttonYes, buttonNo, -1);
            _spmGenericFragmentDialogBox.setCancelable(false);
            try {
                _spmGenericFragmentDialogBox.show(fragmentManager, "fragment_edit_name");
            } catch (IllegalStateException e) {
                if (_pendingDailogList != null) {
                    _pendingDailogList.add(new MessageDialogInfo(DialogId, -1, dialogTitleId, dialogBodyTextId, buttonYes, buttonNo, -1, errorCode));
                }
            }
        }
    }

    /**
     * One OK button; what OK does is decided by DialogId in onButtonClick.
     */
    protected void showMessageDialog(int DialogId, int dialogTitleId, int dialogBodyTextId, int errorCode) {
        showDialog(DialogId, dialogTitleId, dialogBodyTextId, R.string.ok, -1, 0);
    }

    protected void showMessageDialog(int DialogId, int dialogTitleId, int dialogBodyTextId) {
        showDialog(DialogId, dialogTitleId, dialogBodyTextId, R.string.ok, -1, 0);
    }

    protected void showConflictDialog(final int DialogId, final int dialogTitleId, final int dialogBodyTextId) {
        showConfirmationDialog(DialogId, dialogTitleId, dialogBodyTextId, R.string.conflict_dlg_yes_txt, R.string.conflict_dlg_no_txt);
    }

    /**
     * Dismisses the underlying dialog if it exists and forgets the fragment either way, so the
     * next showDialog starts fresh.
     */
    protected void dismissDialog() {
        if (_spmGenericFragmentDialogBox != null) {
            if (_spmGenericFragmentDialogBox.getDialog() != null) {
                _spmGenericFragmentDialogBox.getDialog().dismiss();
            }
            _spmGenericFragmentDialogBox = null;
        }
    }

    @Override
    public void onDetach() {
        SpmLogger.LOGString(_TAG, this + ": onDetach");
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        SpmLogger.LOGString(_TAG, this + ": onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onStart() {
        SpmLogger.LOGString(_TAG, this + ": onStart");
        super.onStart();
    }

    /**
     * Single exit path: the subclass hook runs first, then the auto-copy and session-closed
     * registrations are dropped, keep-screen-on is cleared, posted work is cancelled and the
     * session closed. Only then does cleanUp release the preview and the activity finish, so no
     * posted runnable can reach the nulled list or pager. It needs an attached activity.
     */
    protected void finish() {
        onFinish();
        SpmC2P2ServiceBindHandler.getInstance().removeAutoCopyListener(this);
        SpmC2P2GetSessionWrapper.getInstance().unRegisterSpmOnSessionClosedListener();
        setKeepScreenOn(false);
        removeAllCallbacks();
        closeSession();

        _spmC2P2SessionWrapper = null;
        this.cleanUp();

        getActivity().finish();
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press by closing the screen.
        SpmLogger.LOGString(_TAG, "got back button press in " + this);

        finish();

        return true;
    }

    /**
     * Swaps the preview area for the box list container and hides progress so the list can be
     * used; showPreviewScreen does the reverse.
     */
    protected void showDirectoryScreen() {
        hideProgressDialog();

        int mediaPreviewViewId = SBUtils.getFileResourceID(getActivity(), "id", "media_preview_view", false);
        View media_previewView = _parentView.findViewById(mediaPreviewViewId);
        if (media_previewView != null) {
            media_previewView.setVisibility(View.GONE);
        }

        int directoryListViewId = SBUtils.getFileResourceID(getActivity(), "id", "directory_list_view", false);
        View directory_list_View = _parentView.findViewById(directoryListViewId);
        if (directory_list_View != null) {
            directory_list_View.setVisibility(View.VISIBLE);
        }
    }

    protected void showPreviewScreen() {
        int mediaPreviewViewId = SBUtils.getFileResourceID(getActivity(), "id", "media_preview_view", false);
        View media_previewView = _parentView.findViewById(mediaPreviewViewId);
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
     * False when the layout has no directory_list_view.
     */
    protected boolean isDirectoryScreenShown() {
        boolean bShown = false;
        int directoryListViewId = SBUtils.getFileResourceID(getActivity(), "id", "directory_list_view", false);
        View directory_list_View = _parentView.findViewById(directoryListViewId);
        if (directory_list_View != null) {
            if (directory_list_View.getVisibility() == View.VISIBLE) {
                bShown = true;
            } else {
                bShown = false;
            }
        }

        return bShown;
    }

    /**
     * Default close for error dialogs and a declined takeover; protected so subclasses can change
     * it.
     */
    protected void handleDialogButtonClick() {
        finish();
    }

    /**
     * Routes a dialog answer by id. Rotate-failure and live TV dialogs leave the screen open,
     * manual copy confirmation may start a copy, and takeover Yes goes to the subclass. The
     * no-box, unconfigured-box, no-WiFi and session failure dialogs go through
     * handleDialogButtonClick, and every other id, the generic error dialog included, finishes the
     * screen. The click is always reported handled.
     */
    @Override
    public boolean onButtonClick(int _dialogId, ISBGenericDialogInterface.ButtonType aButtonType) {
        if (SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DIALOG_MESSAGE.ordinal() == _dialogId) {
            finish();
        } else if (SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_USER_TAKE_OVER.ordinal() == _dialogId) {
            if (aButtonType == ISBGenericDialogInterface.ButtonType.EButtonYes) {
                SpmLogger.LOGString(_TAG, "purr onButtonClick EButtonYes");
                handleConflictYesButtonClick();

            } else if (aButtonType == ISBGenericDialogInterface.ButtonType.EButtonNo) {

                handleDialogButtonClick();
            }
        } else if (SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_TAKEN_OVER.ordinal() == _dialogId) {
            finish();
        } else if (SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_ROTATE_IMAGE_FAILED.ordinal() == _dialogId) {
            // Do nothing.
        } else if (SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SLINGBOX_UNCONFIGURED.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_PLAYLIST_APPEND_FAILED_DIALOG_ID.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_START_FAILED_DIALOG_ID.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_WIFI_CONNECTION.ordinal() == _dialogId) {
            handleDialogButtonClick();
        } else if (_dialogId == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_MANUAL_COPY_CONFIRMATION_DIALOG_ID.ordinal()) {
            onManualCopyConfirmation(aButtonType);
        } else if (_dialogId == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal()) {
            // Do nothing.
        } else {
            finish();
        }

        return true;
    }

    private void onManualCopyConfirmation(ISBGenericDialogInterface.ButtonType aButtonType) {
        if (ISBGenericDialogInterface.ButtonType.EButtonYes == aButtonType) {
            startManualCopy();
        } else if (ISBGenericDialogInterface.ButtonType.EButtonNo == aButtonType) {
            // Do nothing.
        }
    }

    /**
     * When startPlayTo started discovery, any successful round completes the flow even with no
     * box, so the user then sees the no-box dialog. Otherwise discovery stops as soon as a box is
     * counted and keeps running while none is. Failed rounds are only logged; in the play-to case
     * the timeout runnable ends the wait.
     */
    @Override
    public void onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode, int aBoxCount) {
        SpmLogger.LOGString_Error(_TAG, "onBoxLanDiscovery...discovery completed aBoxCount = " + aBoxCount);

        if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode) {
            SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
            int intrepidBoxCount = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLAN();
            
            if (true == _isPlayToInitiated) { // Handling discovery started from PlayTo
                spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
                spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);
                onBoxDiscoveryCompleted();

            } else if (intrepidBoxCount > 0) {
                spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
                spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);

            } else {
                SpmLogger.LOGString(_TAG, "Discovery failure, continuing boxCount: " + intrepidBoxCount);
            }
        } else {
            SpmLogger.LOGString_Error(_TAG, "not able to discover the boxes");
        }

    }

    /**
     * Cancels the timeout and clears the play-to flag, then decides by the counted boxes. None
     * shows the no-box dialog; exactly one is used directly, with an unconfigured box getting an
     * error instead of doPlayTo; several show the box list, whose selection comes back through
     * onBoxSelected. The count is asked only when the discovered list is non-empty.
     */
    private void onBoxDiscoveryCompleted() {
        _uiHandler.removeCallbacks(_runnalbeBoxDiscoveryTimeOut);
        _isPlayToInitiated = false;

        SpmLogger.LOGString(_TAG, "onBoxDiscoveryCompleted ++");
        SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();

        ArrayList<SpmSlingBox> lanboxes = spmC2P2BoxLanDiscovery.getDiscoveredBoxes();
        int lanBoxCount = 0;
        if (lanboxes != null) {
            lanBoxCount = lanboxes.size();
        }

        int interpidBoxCount = 0;
        if (lanBoxCount > 0) {
            interpidBoxCount = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLAN();
        }

        SpmLogger.LOGString(_TAG, "lanboxCount = " + lanBoxCount + " interpidBoxCount = " + interpidBoxCount);

        logBoxInfo(lanboxes);

        if (interpidBoxCount <= 0) {
            SpmLogger.LOGString_Error(_TAG, "No Intrepid in account");
            SpmLogger.LOGString(_TAG, "Discovery failed, No Intrepid in account ");
            SpmFlurryLogger.logEvent("Discovery: LAN discovery attempted", "Status", "Failure");
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal(), R.string.generic_error_title,
                    R.string.no_sling_box);
        } else if (1 == interpidBoxCount) {
            SpmSlingBox boxIdentity = spmC2P2BoxLanDiscovery.getSingleIntrepidBoxIdentity();
            _boxIPAddress = boxIdentity.getIPAddress();

            SpmLogger.LOGString_Error(_TAG, "_boxIPAddress = " + _boxIPAddress + " box finder ID: " + boxIdentity.getFinderIDString());
            SpmLogger.LOGString(_TAG, "Discovery success with single intrepid boxes ");
            SpmFlurryLogger.logEvent("Discovery: LAN discovery attempted", "Status", "Success");

            boolean isBoxConfigured = boxIdentity.isBoxConfigured();

            if (isBoxConfigured == false) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SLINGBOX_UNCONFIGURED.ordinal(), R.string.generic_error_title,
                        R.string.error_unconfigured_sb);
            } else {
                doPlayTo();
            }
        } else {
            SpmLogger.LOGString(_TAG, "Discovery success with multiple intrepid boxes ");
            SpmFlurryLogger.logEvent("Discovery: LAN discovery attempted", "Status", "Success");
            showDirectoryScreen();

            int directoryListViewId = SBUtils.getFileResourceID(getActivity(), "id", "directory_list_view", false);
            ViewGroup directory_list_View = (ViewGroup) _parentView.findViewById(directoryListViewId);
            if (directory_list_View != null) {
                directory_list_View.setVisibility(View.VISIBLE);
            }
            _boxListView = new SpmC2P2BoxListView();
            _boxListView.setBoxSelectListener(getActivity(), this);

            View listView = _boxListView.loadDirectoryScreen();
            directory_list_View.addView(listView);
            directory_list_View.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SpmLogger.LOGString(_TAG, "Consuming onTouch()..");
                    return true;
                }
            });
        }
    }

    /**
     * Needs CommonUtils to report connection type 1; otherwise it shows the no-WiFi dialog with
     * the no-box text and stops. If boxes are already counted it completes at once; otherwise it
     * arms the 30 s timeout and starts discovery, and onBoxLanDiscovery continues the flow.
     */
    protected void startPlayTo() {
        SpmLogger.LOGString(_TAG, "startPlayTo ++");

        int iConnType = CommonUtils.getActiveNetworkConnectionType(getActivity().getApplicationContext());// Check for the device state whether device connected to either WiFi
        if (1 != iConnType) {
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_WIFI_CONNECTION.ordinal(), R.string.generic_error_title, R.string.no_sling_box);
            return;
        }
        showProgressDialog();

        SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();

        _isPlayToInitiated = true;

        int intrepidBoxCount = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLAN();

        if (intrepidBoxCount <= 0) {
            _uiHandler.postDelayed(_runnalbeBoxDiscoveryTimeOut, BOX_DISCOVERY_CLIENT_TIMEOUT);
            SpmLogger.LOGString(_TAG, "discoveryCompletedFlag = false..setDiscoveryListener..waiting for onBoxLanDiscovery");
            spmC2P2BoxLanDiscovery.startDiscoveryTimer();
            spmC2P2BoxLanDiscovery.addDiscoveryListener(this);
        } else {
            onBoxDiscoveryCompleted();
        }
    }

    /**
     * Returns to the preview, empties the list, stops discovery, and starts play-to on the picked
     * box if it is configured; a null selection only returns to the preview.
     */
    @Override
    public void onBoxSelected(SpmSlingBox aSlingBoxSelected) {
        _directoryLaunchedFlag = false;
        showPreviewScreen();

        int directoryListViewId = SBUtils.getFileResourceID(getActivity(), "id", "directory_list_view", false);
        ViewGroup directory_list_View = (ViewGroup) _parentView.findViewById(directoryListViewId);
        directory_list_View.removeAllViews();

        SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();

        spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
        spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);

        if (aSlingBoxSelected != null) {
            _boxIPAddress = aSlingBoxSelected.getIPAddress();
            SpmLogger.LOGString(_TAG, "onBoxSelected++  _boxIPAddress = " + _boxIPAddress + " box finderId: " + aSlingBoxSelected.getFinderIDString());

            boolean isBoxConfigured = aSlingBoxSelected.isBoxConfigured();

            if (isBoxConfigured == false) {
                showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SLINGBOX_UNCONFIGURED.ordinal(), R.string.generic_error_title,
                        R.string.error_unconfigured_sb);
            } else {
                doPlayTo();
            }
        }
    }

    /**
     * Subclass hook called once _boxIPAddress holds a configured box's IP; createSession reads
     * that field to form the host.
     */
    protected abstract void doPlayTo();

    /**
     * The copy-to button also needs the config flag; the play-to button only needs to exist.
     */
    protected void showC2P2Buttons() {
        if (SpmC2P2Util.isSlingSyncEnabledInConfig() && _buttonCopyTo != null) {
            _buttonCopyTo.setVisibility(View.VISIBLE);
        }
        if (_buttonPlayTo != null) {
            _buttonPlayTo.setVisibility(View.VISIBLE);
        }
    }

    protected void hideC2P2Buttons() {
        if (SpmC2P2Util.isSlingSyncEnabledInConfig() && _buttonCopyTo != null) {
            _buttonCopyTo.setVisibility(View.GONE);
        }
        if (_buttonPlayTo != null) {
            _buttonPlayTo.setVisibility(View.GONE);
        }
    }

    protected void onClickCopyTo() {
        startManualCopy();
    }

    /**
     * Opens the media list activity with the copy fragment, preselecting the current page and
     * passing the album and media types from mParam; the activity starts it for result. This
     * screen then closes through finish.
     */
    private void startManualCopy() {
        ArrayList<Integer> selectedIndexList = new ArrayList<Integer>();
        selectedIndexList.add(mViewPager.getCurrentItem());
        Uri uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        // The album is passed as a bucketId query parameter on the media store URI; all albums pass none.
        if (mParam._bucketId != null) {
            uri = uri.buildUpon().appendQueryParameter("bucketId", mParam._bucketId).build();
        }

        Intent intent = new Intent(getActivity(), SpmC2P2MediaListActivity.class);
        intent.setData(uri);
        intent.putExtra("fragmentName", SpmC2P2CopyToFragment.class.getSimpleName());
        intent.putExtra("windowTitle", "");
        intent.putExtra("mediaTypes", mParam._inclusion);
        intent.putIntegerArrayListExtra("selected_list", selectedIndexList);
        getActivity().startActivityForResult(intent, 101);

        finish();
    }

    protected void onClickPlayTo() {
        startPlayTo();
    }

    /**
     * Logs product, name and IP of each discovered box and notes null entries by index.
     */
    private void logBoxInfo(ArrayList<SpmSlingBox> a_Lanboxes) {
        SpmSlingBox.eSpmSBProductID id = SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INVALID;

        if (a_Lanboxes != null) {
            for (int i = 0; i < a_Lanboxes.size(); i++) {
                SpmSlingBox boxInfo = a_Lanboxes.get(i);

                if (boxInfo != null) {
                    SpmSlingBox.eSpmSBProductID productId = boxInfo.getProductId();
                    String szBoxName = boxInfo.getBoxName();
                    String szBoxIPAddress = boxInfo.getIPAddress();

                    SpmLogger.LOGString(_TAG, "productId = " + productId + " szBoxName = " + szBoxName + " szBoxIPAddress = " + szBoxIPAddress);
                } else {
                    SpmLogger.LOGString(_TAG, "boxInfo is null at index = " + i);
                }
            }
        }
    }

    /**
     * An old box firmware closes the session and shows an update dialog under the no-box id, so OK
     * goes through handleDialogButtonClick. A takeover closes the session and shows a message
     * whose OK finishes the screen. Other states are ignored.
     */
    @Override
    public void onGenericError(SpmC2P2SessionWrapper.EGenericErrorState eGenericErrorState) {

        if (SpmC2P2SessionWrapper.EGenericErrorState.E_BoxVersionIsLessThanMinSupport == eGenericErrorState) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal(), R.string.update_title,
                    R.string.box_update_required);
        } else if (SpmC2P2SessionWrapper.EGenericErrorState.E_SessionStatusTakenOver == eGenericErrorState) {
            closeSession();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DIALOG_MESSAGE.ordinal(), R.string.generic_error_title,
                    R.string.c2p2_session_taken_over);
        }
    }

    /**
     * Returns false and shows the size-limit dialog when SpmC2P2Util.isVideoSizeInLimit rejects
     * the item; that dialog id falls to onButtonClick's default branch, which closes the screen on
     * OK.
     */
    protected boolean isPlabackAllowed(SpmC2P2IImage image) {
        boolean isAllowed = true;

        if (SpmC2P2Util.isVideoSizeInLimit(image) == false) {
            isAllowed = false;
            showVidoeSizeLimitDialog();
        }
        return isAllowed;
    }

    /**
     * Subclass hooks: the slideshow button state follows handlePlay2Status, onPageSlide fires on
     * user slides, updateVideoTime runs on every selection, onImagePreviewLoaded once per loaded
     * list, and onFinish first in finish.
     */
    protected abstract void changeSlideShowButtonStateToOn();

    protected abstract void changeSlideShowButtonStateToOff();

    protected abstract void enablePlayButton();

    protected abstract void disablePlayButton();

    protected abstract void onPageSlide(int position);

    protected abstract void updateVideoTime(int position);

    protected abstract void handleConflictYesButtonClick();

    protected abstract void onImagePreviewLoaded(boolean isloaded);

    protected abstract void onFinish();

    /**
     * Reads the pager's current item, which can differ from mCurrentPosition while a move animates
     * or a load is pending; null before the list and pager exist.
     */
    protected SpmC2P2IImage getCurrentIImage() {
        SpmC2P2IImage image = null;
        if (mAllImages != null && mViewPager != null) {
            image = mAllImages.getImageAt(mViewPager.getCurrentItem());
        }

        return image;
    }

    /**
     * onPageSelected calls this with _slideShow right after disableRotateImage, so every new page
     * starts with rotation disabled and the subclass re-enables it as it sees fit.
     */
    protected abstract void enableRotateImageButton(boolean fromPageSlide);

    protected abstract void disableRotateImage();

    protected abstract void showSlideShowButton();

    protected abstract void hideSlideShowButton();

    /**
     * Accepts a click only if more than 200 ms have passed since the last accepted one, and only
     * accepted clicks reset the timer: clicks at 0, 150 and 260 ms give accepted, rejected,
     * accepted.
     */
    protected boolean isClickReady() {
        boolean isReady = false;
        if (CLICK_TIME_GAP_MIN_MS < (System.currentTimeMillis() - _prevClickTime)) {
            _prevClickTime = System.currentTimeMillis();
            isReady = true;
        }

        return isReady;
    }

    @Override
    public void onC2P2ModuleError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorType delegateErrorType, long sessionId) {
        SpmLogger.LOGString(_TAG, "onC2P2ModuleError++");
    }

    @Override
    public void onC2P2ModuleEvent(ISpmC2P2Delegate.SpmC2P2AsyncCode aEventCode, long sessionId) {
        SpmLogger.LOGString(_TAG, "onC2P2ModuleEvent++");
    }

    @Override
    public void onC2P2ModuleRequestComplete(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode,
            long sessionId) {
        SpmLogger.LOGString(_TAG, "onC2P2ModuleRequestComplete++");

        // Only the remote command result is handled. An already-in-live-TV reply and other
        // failures each get their own text under the live TV dialog id, which onButtonClick leaves
        // open.
        if (ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2_ReqSendRemoteCmd == aRequestCode) {
            if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Box_Is_Already_In_Live_TV_Mode == aErrorCode) {
                    showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal(), R.string.generic_error_title,
                            R.string.c2p2_already_in_live_tv_mode);
                } else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success != aErrorCode) {
                    showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal(), R.string.generic_error_title,
                            R.string.c2p2_live_tv_generic_error);
                }
            }
        }
    }

    /**
     * Each status change is checked again on the main thread. Once auto copy reports stopped, the
     * listener is removed first so the session is created only once, and creation continues with
     * the stored host and takeover flag.
     */
    @Override
    public void OnAutoCopyStatusChange(ISpmC2P2AutoCopyListener.EAutoCopyStatus eAutoCopyStatus) {
        SpmLogger.LOGString(_TAG, "handleOnAutoCopyStatusChange eAutoCopyStatus: " + eAutoCopyStatus);

        if (_uiHandler != null) {
            _uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (SpmC2P2ServiceBindHandler.getInstance().isAutoCopyStopped()) {
                        SpmLogger.LOGString(_TAG, "OnAutoCopyStatusChange autoCopy Stopped..calling createSessionAfterAutoCopyStop");

                        SpmC2P2ServiceBindHandler.getInstance().removeAutoCopyListener(SpmC2P2BasePreviewFragment.this);

                        createSessionAfterAutoCopyStop(_hostName, _isTakeOver, mParam._inclusion);
                    }
                }
            });
        }
    }

    @Override
    public void onFileCopied(String copierState, int imgId, int copyPercent, int mediaType) {
    }

    /**
     * False while the wrapper instance doesn't exist yet.
     */
    public boolean isSDKInitialized() {
        SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
        boolean initCompleted = false;

        if (spmSac != null) {
            initCompleted = spmSac.isInitializationCompleted();
        }
        return initCompleted;
    }

    /**
     * The blocking session is gone: unregister and retry creation with the stored arguments;
     * createSessionAfterAutoCopyStop registers again if yet another session exists.
     */
    @Override
    public void onAnotherSessionClosed() {
        SpmLogger.LOGString(_TAG, "roooro onAnotherSessionClosed++");

        SpmC2P2GetSessionWrapper spmC2P2SessionWrapperGetter = SpmC2P2GetSessionWrapper.getInstance();

        spmC2P2SessionWrapperGetter.unRegisterSpmOnSessionClosedListener();
        createSessionAfterAutoCopyStop(_hostName, _isTakeOver, mParam._inclusion);
    }
}
