/*
 * Runs a manual copy of gallery images to a box on the local network and shows each image's copy
 * state on the grid. Once the image list loads, a box is chosen from the account: the saved
 * default, the only box, or a pick from a box-list activity. LAN discovery then resolves the box's
 * address, with a 30 second timeout. A worker thread builds the per-image status array and the
 * list of images to copy, and its result posted to the UI thread calls doCopyTo. doCopyTo waits
 * for auto-copy to stop, then opens a session, or waits for another open session to close first.
 * Session callbacks write progress into _arrayImageStatus, which drawDecoration reads; errors
 * close the session and show a dialog, and finish unblocks auto-copy.
 */
package com.renvito.slingPlayer.C2P2.Ui.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2BoxListActivity;
import com.renvito.slingPlayer.C2P2.ISpmC2P2BackPressListener;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.C2P2.Service.ISpmC2P2AutoCopyListener;
import com.renvito.slingPlayer.C2P2.Service.SpmAutoCopyServiceUtil;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2GetSessionWrapper;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionParam;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Ui.SpmC2P2DrawHelper;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.ListIterator;

public class SpmC2P2CopyToFragment extends SpmC2P2BaseGalleryFragment implements SpmC2P2BoxLanDiscovery.ISpmC2P2BoxLanDiscovery, ISpmC2P2BackPressListener, SpmC2P2SessionWrapper.SpmC2P2SessionEventListener,
        ISpmC2P2AutoCopyListener, SpmC2P2GetSessionWrapper.SpmOnSessionClosedListener {

    private static final String _TAG = "SpmC2P2CopyToFragment";
    /**
     * Request code for the box-list activity started by onImageListLoaded and matched in
     * onActivityResult.
     */
    private final int ACTIVITY_CODE_SAC_BOX_LIST = 10001;
    /**
     * Intent extra holding indexes into mAllImages; a non-empty list switches the fragment into
     * selected-files mode.
     */
    public static final String _SEL_LIST = "selected_list";

    // Image status: -1 not selected, 0 selected but not yet started, 1..99 copy progress, 100 and above done
    public static final int _IMAGE_STATUS_NOT_SELECTED = -1;
    /**
     * Only this value makes an image cancellable: onImageTapped ignores taps once progress above 0
     * has been reported.
     */
    public static final int _IMAGE_STATUS_SELECTED = 0;

    // Android view
    private Button _buttonCopyTo;
    private Button _buttonPlayTo;
    private Button _buttonCancel;
    private TextView _textViewTitle;
    /**
     * Cancel icon bounds relative to a cell's top-left corner, recorded from the first not-started
     * cell drawn and reused for hit testing every cell, so they stay null until such a cell has
     * been drawn.
     */
    private Rect _cancelBoundingRect = null;

    /**
     * Indexes from the intent, walked last to first by the worker thread; null or empty means all
     * images of the bucket are considered.
     */
    private ArrayList<Integer> _multiSelectedIndex = null;
    /**
     * Holds only the images chosen for copying, built off the UI thread;
     * startUploadingAfterAutoCopyStop prefers it over mAllImages when it is non-null.
     */
    private SpmC2P2IImageList _selectedImageList = null;
    /**
     * Parallel to mAllImages by index; stays null until the worker result is posted, and while
     * null every image draws as not selected.
     */
    public int[] _arrayImageStatus = null;
    /**
     * Set to the box IP plus ":5200" by onBoxDiscoveryCompleted; doCopyTo does nothing while it is
     * null, and clearAll resets it.
     */
    public String _boxHostName = null;
    private Runnable _runnableImageListCreated = null;
    private Runnable _runnalbeBoxDiscoveryTimeOut = null;
    private SpmC2P2Constants.EC2P2SessionType _currSessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionInvalid;
    /**
     * The map and _imageListToCopy are alternative sources for one session; the startUploading
     * overloads keep at most one of them set, and createC2P2Session picks input type 1 for the map
     * and 0 for the list.
     */
    private LinkedHashMap<String, SpmC2P2IImage> _imageMapToCopy = null;
    private SpmC2P2IImageList _imageListToCopy = null;
    /**
     * Non-null from createC2P2Session until clearAll; progress and end-of-list callbacks are
     * ignored while it or its session is null.
     */
    private SpmC2P2SessionWrapper _spmC2P2SessionWrapper = null;
    /**
     * Flipped on the first isListLoadingRequired call, so the box-selection logic in
     * onImageListLoaded runs once per fragment.
     */
    private boolean _fragmentStarted = false;
    private boolean _isLaunchedForSelectedFiles = false;

    private ImageListCreatorThread _imageListCreatorThread = null;
    /**
     * Saved when doCopyTo must wait for auto-copy to stop, and read back in
     * OnAutoCopyStatusChangeCallBack.
     */
    private boolean _isTakeOver = false;
    /**
     * Makes closeSession run once per session; createC2P2Session resets it before each start.
     */
    protected  boolean _closeSessionInvoked = false;
    private SpmSlingBox _selectedSlingBox = null;
    /**
     * File IDs whose progress callback reported a negative percent; any entry makes
     * onEndOfCopyList show an error instead of finishing.
     */
    private ArrayList<Long> _errorFileIdsList = new ArrayList<Long>();
    /**
     * Last parameters built by createC2P2Session, kept so onAnotherSessionClosed can retry with
     * the same start file and take-over flag.
     */
    private SpmC2P2SessionParam _sessionParam = null;

    public SpmC2P2CopyToFragment() {

    }

    /**
     * Hides the gallery controls this screen does not use, sets the title and wires the buttons;
     * views are found by resource name at runtime and not null-checked, so the layout must contain
     * every ID named here.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int radioGroupPicVidId = SBUtils.getFileResourceID(getActivity(),
                "id", "radioGroupPicVid", false);
        View radioPicVid = view.findViewById(radioGroupPicVidId);
        radioPicVid.setVisibility(View.GONE);

        int c2p2AutoSyncTextViewId = SBUtils.getFileResourceID(getActivity(),
                "id", "c2p2_auto_sync_text_view", false);
        view.findViewById(c2p2AutoSyncTextViewId).setVisibility(View.GONE);

        int optionsCheckAutoId = SBUtils.getFileResourceID(getActivity(),
                "id", "Options_check_Auto", false);
        view.findViewById(optionsCheckAutoId).setVisibility(View.GONE);

        int c2p2AutoSyncChkBoxLayoutId = SBUtils.getFileResourceID(getActivity(),
                "id", "c2p2_auto_sync_chk_box_layout", false);
        view.findViewById(c2p2AutoSyncChkBoxLayoutId).setVisibility(View.GONE);

        int optionsBtnSelectId = SBUtils.getFileResourceID(getActivity(),
                "id", "Options_btn_Select", false);
        view.findViewById(optionsBtnSelectId).setVisibility(View.GONE);

        int titleTextId = SBUtils.getFileResourceID(getActivity(),
                "id", "title_text", false);
        _textViewTitle = (TextView) view.findViewById(titleTextId);
        _textViewTitle.setText(R.string.c2p2_copy2_header);

        int optionsBtnCancelId = SBUtils.getFileResourceID(getActivity(),
                "id", "Options_btn_Cancel", false);
        _buttonCancel = (Button) view.findViewById(optionsBtnCancelId);
        _buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        int optionsBtnCopytoId = SBUtils.getFileResourceID(getActivity(),
                "id", "Options_btn_Copyto", false);
        _buttonCopyTo = (Button) view.findViewById(optionsBtnCopytoId);
        // Copy and play buttons stay disabled with empty handlers; the copy starts on its own once
        // discovery and the worker thread finish.
        _buttonCopyTo.setEnabled(false);
        _buttonCopyTo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        int optionsBtnPlayToId = SBUtils.getFileResourceID(getActivity(),
                "id", "Options_btn_Playto", false);
        _buttonPlayTo = (Button) view.findViewById(optionsBtnPlayToId);
        _buttonPlayTo.setEnabled(false);
        _buttonPlayTo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        setVideoOverlayRequired(false);
        // The progress dialog stays up until a discovery result, a session event or a dialog
        // replaces it.
        showProgressDialog();

    }
    
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The extra is read and then removed so it is used once; a later onAttach with the same
        // intent sees null and runs in all-images mode.
        _multiSelectedIndex = (ArrayList<Integer>) mIntent.getIntegerArrayListExtra(_SEL_LIST);
        mIntent.removeExtra(_SEL_LIST);

        if (_multiSelectedIndex != null && _multiSelectedIndex.size() > 0) {
            _isLaunchedForSelectedFiles = true;
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Built here so the timeout Runnable exists before findIntrepidBoxes posts it and before
        // cleanUp removes it.
        initBoxDiscoveryTimeoutRunnable();
    }

    @Override
    public void onActivityCreated(Bundle icicle) {
        super.onActivityCreated(icicle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        SpmLogger.LOGString_Error(_TAG, "tamsin onPause()++");
    }

    @Override
    public void onStop() {
        SpmLogger.LOGString(_TAG, "tamsin onStop++");
        super.onStop();
        // The screen is closed rather than resumed when the application reports it was brought
        // back to the foreground.
        if(SlingPlayerApplication.isApplicationBroughtToForeground()){
            SpmLogger.LOGString(_TAG, "tamsin appBroughtToForeGround++");
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }

	/**
	 * Handles the box-list result: the chosen box is kept, then a confirmation dialog appears if a
	 * default box is already saved, otherwise an info dialog; onButtonClick later stores the box
	 * and starts discovery. A non-OK result closes the screen, while RESULT_OK without a box
	 * leaves it unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch (requestCode) {
		case ACTIVITY_CODE_SAC_BOX_LIST:

			if (Activity.RESULT_OK == resultCode) {
				if (null != data) {
					final SpmSlingBox aSlingBoxSelected = data
							.getParcelableExtra("SpmSlingBox");
					if (null != aSlingBoxSelected) {
                        _selectedSlingBox = aSlingBoxSelected;
						String savedFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
						boolean isDefaultBoxSet = (savedFinderID != null && savedFinderID.length() != 0);
						if(isDefaultBoxSet){
                            showDefaultBoxChangeConfirmationDialog();

                        }else{
                            showDefaultBoxSettingInfoDialog();
                        }
					}
				}
			} else {
				finish();
			}
			break;
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View frag = super.onCreateView(inflater, container, savedInstanceState);
       
        return frag;
    }

    public boolean needsDecoration() {
        return true;
    }
    /**
     * Picks the overlay from the image's status: -1, or no status array yet, gets a
     * half-transparent black cover (alpha 128); 0 gets a grey strip, a cancel icon and an empty
     * bar; 1 to 99 gets the strip and a bar at that percent; 100 or more gets the done icon.
     */
    @Override
    public void drawDecoration(Canvas canvas, SpmC2P2IImage image, int imgIndex, int xPos, int yPos, int w, int h) {
        super.drawDecoration(canvas, image, imgIndex, xPos, yPos, w, h);
        // Defaults to not selected so images draw dimmed until the worker result is posted.
        int imgStatus =-1;
        if(_arrayImageStatus!=null) {
            imgStatus = _arrayImageStatus[imgIndex];
        }

        if (imgStatus > _IMAGE_STATUS_NOT_SELECTED) {
            if (_spmC2P2DrawHelper == null) {
                _spmC2P2DrawHelper = SpmC2P2DrawHelper.getInstance(getActivity());
            }

                if (imgStatus >= 100) {
                   _spmC2P2DrawHelper.drawCopyDoneIcon(canvas, xPos, yPos, w, h, mIconMargin);
                } else {
                    int copyProgress = imgStatus;
                    Rect greyRect = _spmC2P2DrawHelper.drawGreyStrip(canvas, xPos, yPos, w, h);
                    if(copyProgress <= 0) {
                        Rect cancelRect = _spmC2P2DrawHelper.drawCopyCancelIcon(canvas, greyRect.left, greyRect.top, greyRect.width(), greyRect.height(), 1, false);
                        // Only the first cancel icon drawn sets the shared bounds, which assumes
                        // every cell has the same size.
                        if (_cancelBoundingRect == null) {
                            // cancel icon bounds relative to the image's top-left corner
                            _cancelBoundingRect = new Rect(cancelRect.left - xPos, cancelRect.top - yPos, cancelRect.right - xPos, cancelRect.bottom - yPos);
                        }
                    }
                    _spmC2P2DrawHelper.drawProgressBar(canvas, greyRect.left, greyRect.top,greyRect.width(), greyRect.height(), 6, copyProgress);
                }

        } else {
            Paint paint = new Paint();
            paint.setARGB(128, 0, 0, 0);
            canvas.drawRect(xPos, yPos, xPos + w, yPos + h, paint);
        }
    }

    /**
     * Only images at status 0 can be cancelled. The grid rect is in content coordinates, so the
     * scroll offset is subtracted to match the touch point; for example a cell at top 900 with
     * scrollY 600 is tested at top 300. After a cancel the status is set to -1, so later progress
     * for that image is ignored by onProgressUpdate.
     */
    public void onImageTapped(int index, MotionEvent e) {
        SpmLogger.LOGString(_TAG, "onImageTapped");
        if (isImageSelected(index) && isCancellable(index)) {
            Rect imageRect = mGvs.getRectForPosition(index);
            imageRect.offsetTo(imageRect.left, imageRect.top - mGvs.getScrollY());
            if (isCancelTapped(imageRect, e)) {
                SpmLogger.LOGString(_TAG, "Cancal button pressed");
                cancelUploading(index);
                _arrayImageStatus[index] = _IMAGE_STATUS_NOT_SELECTED;
                mGvs.invalidate(mGvs.getRectForPosition(index));
            }
        }
    }

    /**
     * True for any status above -1, which covers waiting, in progress and done.
     */
    private boolean isImageSelected(int index) {
        boolean selected = false;
        
        if(_arrayImageStatus!=null) {
            selected = ((_arrayImageStatus[index]) > _IMAGE_STATUS_NOT_SELECTED);
        }
        
        return selected;
    }

    /**
     * True only at status 0, before the session reports any progress for the image.
     */
    private boolean isCancellable(int index) {
        boolean cancellable = false;
        if(_arrayImageStatus!=null) {
            cancellable = ((_arrayImageStatus[index]) == _IMAGE_STATUS_SELECTED);
        }
        return cancellable;
    }

    /**
     * Stays false until drawDecoration has recorded the cancel bounds.
     */
    private boolean isCancelTapped(Rect imageRect, MotionEvent e) {
        Rect cancelRect = getCancelRect(imageRect);
        return cancelRect != null ? cancelRect.contains((int)e.getX(), (int)e.getY()) : false;
    }

    /**
     * Shifts the relative bounds onto the given cell; a cell at (100,300) with bounds (10,5,40,35)
     * gives (110,305,140,335).
     */
    private Rect getCancelRect(Rect imageRect) {
        return (imageRect != null && _cancelBoundingRect != null)
                ? new Rect(imageRect.left + _cancelBoundingRect.left, imageRect.top+ _cancelBoundingRect.top, imageRect.left + _cancelBoundingRect.right, imageRect.top + _cancelBoundingRect.bottom) : null;
    }

    /**
     * Builds the status array and the list of images to copy without blocking the UI thread; the
     * cancelled flag set by cleanUp is checked between images and again before the result is
     * applied.
     */
    private class ImageListCreatorThread extends Thread {

        /**
         * Private to the thread until onPostExecute assigns it to _arrayImageStatus on the UI
         * thread.
         */
        private int[] arrayImgStatus = null;
        private  boolean cancelled = false;
        public void cancel(boolean doCancel){
            cancelled = doCancel;
        }

        private boolean isCancelled(){
            return cancelled;
        }

        /**
         * Chooses images in one of three ways: the indexes from the intent, every image when
         * nothing in the bucket has been copied, or only images whose IDs are not yet recorded as
         * copied. Image IDs are parsed as ints to match the model's copied-ID set.
         */
        public void run() {
            SpmLogger.LOGString(_TAG, "running ImageListCreatorThread");
            boolean result = false;
            if(mAllImages!=null){
                arrayImgStatus = new int[mAllImages.getCount()];
                Arrays.fill(arrayImgStatus, _IMAGE_STATUS_NOT_SELECTED);
                ArrayList<Integer> multiSelectedIds = null;
                SpmLogger.LOGString(_TAG, "doInBackground _isLaunchedForSelectedFiles: " + _isLaunchedForSelectedFiles);
                if (_isLaunchedForSelectedFiles) {
                    multiSelectedIds = new ArrayList<Integer>();
                    // Walks the intent's indexes from the end, so IDs are collected in reverse of
                    // the intent order.
                    ListIterator<Integer> listIterator = _multiSelectedIndex.listIterator(_multiSelectedIndex.size());
                    while (listIterator.hasPrevious()) {
                        if(isCancelled()){
                            result = false;
                            break;
                        }
                        int indexInImgList = listIterator.previous();
                        int imgIdInt = Integer.parseInt(mAllImages.getImageAt(indexInImgList).getImageId());
                        multiSelectedIds.add(imgIdInt);
                        arrayImgStatus[indexInImgList] = _IMAGE_STATUS_SELECTED;
                    }
                } else {
                    // Copied IDs for this bucket and media inclusion. Null selects nothing, so
                    // result stays false and the no-file dialog is shown.
                    HashSet<Integer> copiedIds = SpmC2P2ModelWrapper.getInstance().getAllCopiedFilesIDForBucket(mParam._bucketId, mInclusion);
                    if (copiedIds != null) {
                        if (copiedIds.size() <= 0) {
                            SpmLogger.LOGString(_TAG, "doInBackground No file is already copied..select all the files");
                            Arrays.fill(arrayImgStatus, _IMAGE_STATUS_SELECTED);
                            multiSelectedIds = new ArrayList<Integer>();
                            int imageListSize = mAllImages.getCount();
                            for (int index = imageListSize - 1; index >= 0; index--) {
                                if(isCancelled()){
                                    result = false;
                                    break;
                                }
                                int imgIdInt = Integer.parseInt(mAllImages.getImageAt(index).getImageId());
                                multiSelectedIds.add(imgIdInt);
                            }

                        } else {
                            SpmLogger.LOGString(_TAG, "doInBackground Some files are already copied..select rest of the files");
                            multiSelectedIds = new ArrayList<Integer>();
                            int imageListSize = mAllImages.getCount();
                            // For images with IDs 11, 12, 13, 14 and copied {12, 14}, the walk
                            // from index 3 down gives IDs [13, 11] and statuses [0, -1, 0, -1].
                            for (int index = imageListSize - 1; index >= 0; index--) {
                                if(isCancelled()){
                                    result = false;
                                    break;
                                }
                                int imgIdInt = Integer.parseInt(mAllImages.getImageAt(index).getImageId());
                                if (!copiedIds.contains(imgIdInt)) {
                                    multiSelectedIds.add(imgIdInt);
                                    arrayImgStatus[index] = _IMAGE_STATUS_SELECTED;
                                }
                            }
                        }
                    } else {
                        SpmLogger.LOGString(_TAG, "doInBackground copiedIds is null");
                    }
                }

                // At least one ID is needed to build a list and report success; a loop cut short
                // by a cancel still reaches here, but the post below then drops the outcome.
                if (multiSelectedIds != null && multiSelectedIds.size() > 0) {
                    makeImageListForSelectedIds(multiSelectedIds);
                    result = true;

                }
            }

            // Copied into a final local so the posted Runnable can read it. The status array and
            // the rest of the outcome are published on the UI thread, not here, and not at all
            // once cleanUp has cancelled this thread.
            final boolean resultToPost = result;

            _uiHandler.post(new Runnable(){
                public void run() {
                    if (!isCancelled()) {
                        onPostExecute(resultToPost);
                    }
                }
            });
        }

        /**
         * Publishes the status array, then shows the no-file dialog or starts the copy with
         * take-over off.
         */
        protected void onPostExecute(boolean isFileFound) {
            SpmLogger.LOGString(_TAG, "onPostExecute isFileFound: " + isFileFound);
            _arrayImageStatus = arrayImgStatus;
            if(!isFileFound){
                showNoFileToCopyDialog();
            }else{
                doCopyTo(false);
            }
        }

        /**
         * Copies the gallery parameters but restricts the list to the chosen IDs with sort mode 1.
         * A list created after a cancel is closed and dropped at once, because cleanUp may already
         * have passed its own close check.
         */
        private void makeImageListForSelectedIds(ArrayList<Integer> multiSelectedIds) {
            SpmC2P2ImageManager.ImageListParam selectedListParam = new SpmC2P2ImageManager.ImageListParam();
            selectedListParam._bucketId = mParam._bucketId;
            selectedListParam._inclusion = mParam._inclusion;
            selectedListParam._isEmptyImageList = mParam._isEmptyImageList;
            selectedListParam._location = mParam._location;
            selectedListParam._singleImageUri = mParam._singleImageUri;
            selectedListParam._sort = 1;
            selectedListParam._includeList = multiSelectedIds;

            if(!isCancelled()) {
                _selectedImageList = SpmC2P2ImageManager.makeImageList(getActivity().getContentResolver(), selectedListParam);
                if(isCancelled()){
                    _selectedImageList.close();
                    _selectedImageList = null;
                }
            }

        }

    }

    /**
     * Any connection type other than 1 ends in the no-box dialog. Otherwise, when no box is known
     * both on the LAN and in the account, discovery starts with a listener and a 30 second timeout
     * posted to the UI handler. Whichever fires first, onBoxLanDiscovery or the timeout, calls
     * onBoxDiscoveryCompleted; known boxes go there at once.
     */
    private void findIntrepidBoxes(){
        int iConnType = CommonUtils.getActiveNetworkConnectionType(getActivity().getApplicationContext());
        if (1 != iConnType) {
            showNoIntrepidFoundDialog();
        }else {
            showProgressDialog();
            SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
            int intrepidBoxCount = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLANnSAC();
            if (intrepidBoxCount <= 0) {
                SpmLogger.LOGString(_TAG, "lanSacBoxes <= 0..setDiscoveryListener..waiting for onBoxLanDiscovery");
                _uiHandler.postDelayed(_runnalbeBoxDiscoveryTimeOut, 30000);
                spmC2P2BoxLanDiscovery.startDiscoveryTimer();
                spmC2P2BoxLanDiscovery.addDiscoveryListener(this);
            } else {
                onBoxDiscoveryCompleted(false);
            }
        }
    }

    /**
     * Resolves the saved default box: after a timeout, with no box counted, with no saved finder
     * ID, or with no LAN box for that ID, it shows the no-box dialog. An unconfigured box gets its
     * own dialog. Only a configured box sets the host name and starts the worker thread.
     */
    private void onBoxDiscoveryCompleted(boolean isTimeOut) {
        SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
        if (isTimeOut) {
            SpmLogger.LOGString_Error(_TAG, "onBoxDiscoveryCompleted BoxDiscoveryTimeOut");
            spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
            spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);
            showNoIntrepidFoundDialog();
        } else {
            int boxCountLANnSAC = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLANnSAC();
            if (boxCountLANnSAC <= 0) {
                SpmLogger.LOGString_Error(_TAG, "No Intrepid in account");
                showNoIntrepidFoundDialog();
            }else{
                String boxFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
                SpmLogger.LOGString(_TAG, "onBoxDiscoveryCompleted saved boxFinderID: " + boxFinderID);
                if (boxFinderID != null && !boxFinderID.equals("")) {

                    SpmSlingBox defaultBox = spmC2P2BoxLanDiscovery.getLANIntrepidFromFinderID(boxFinderID);
                    if (defaultBox == null) {
                        showNoIntrepidFoundDialog();
                    } else {
                        boolean isBoxConfigured = defaultBox.isBoxConfigured();
                        if (!isBoxConfigured) {
                            showIntrepidNotConfiguredDialog();
                        } else {
                            String boxIPAddress = defaultBox.getIPAddress();
                            // An address a.b.c.d becomes "a.b.c.d:5200", which createC2P2Session
                            // passes to the session as its host name.
                            _boxHostName = boxIPAddress + ":5200";
                            // A new thread is started on each successful completion, and the field
                            // keeps only the latest one for cancelUploading and cleanUp.
                            _imageListCreatorThread = new ImageListCreatorThread();
                            _imageListCreatorThread.start();
                        }
                    }
                } else {
                    SpmLogger.LOGString_Error(_TAG, "Serious error..saved boxFinderID is null!!!");
                    showNoIntrepidFoundDialog();
                }
            }
        }
    }

    public void onVisibleRowsChanged(final int fVisStart,
                                     final int fVisEnd) {

    }

    @Override
    protected void onRebake(boolean unmounted, boolean scanning) {

    }

    /**
     * Tears everything down in order: the session is closed, the worker is cancelled, pending UI
     * callbacks are removed, the selected list is closed if still open, and discovery is stopped
     * with this listener removed.
     */
    @Override
    protected void cleanUp() {
        super.cleanUp();
        cancelUploading();
        cancelImageListCreatorTask();
        if(_uiHandler!=null && _runnableImageListCreated!=null){
            _uiHandler.removeCallbacks(_runnableImageListCreated);
        }
        if(_uiHandler!=null && _runnalbeBoxDiscoveryTimeOut!=null){
            _uiHandler.removeCallbacks(_runnalbeBoxDiscoveryTimeOut);
        }
        if (_selectedImageList != null) {
            if(!_selectedImageList.isListClosed()) {
                _selectedImageList.close();
            }
        }

        SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
        spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
        spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);
    }
    
    /**
     * Any key on the progress dialog closes the screen and is reported as handled.
     */
    protected boolean onKeyProgressDialog() {
        finish();
        return true;
    }

    /**
     * Back always closes the screen, even mid-copy; finish and cleanUp close the session and
     * unblock auto-copy.
     */
    public boolean onBackPressed() {
        SpmLogger.LOGString(_TAG, "got back button press in " + this);
        finish();
        return true;
    }

    /**
     * Returns whether a worker existed. Cancelling only sets its flag, so a running thread
     * finishes its current step before it stops.
     */
    private boolean cancelImageListCreatorTask() {
        boolean retVal = true;
        if (_imageListCreatorThread != null) {
            _imageListCreatorThread.cancel(true);
        } else {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Needs a resolved host and stops discovery first. A false return from stopAutoCopy starts the
     * upload at once. A true return stores the take-over flag and waits for
     * OnAutoCopyStatusChangeCallBack to report the service stopped.
     */
    private void doCopyTo(boolean isTakeOver) {
        if (_boxHostName != null) {
            showProgressDialog();
            SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
            spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
            spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);

            if (!SpmC2P2ServiceBindHandler.getInstance().stopAutoCopy()) {
                SpmLogger.LOGString(_TAG, "doCopyTo autoCopy service stopped");
                startUploadingAfterAutoCopyStop(isTakeOver);
            } else {
                _isTakeOver = isTakeOver;
                SpmLogger.LOGString(_TAG, "createSession doCopyTo autoCopy is on..waiting for OnAutoCopyStatusChangeCallBack");
                SpmC2P2ServiceBindHandler.getInstance().addAutoCopyListener(this);
            }
        }
    }

    /**
     * Blocks auto-copy for the whole session; closeSession and finish unblock it. The full image
     * list is used only when no selected list was built.
     */
    private void startUploadingAfterAutoCopyStop(boolean isTakeOver){
        SpmLogger.LOGString(_TAG, "startUploadingAfterAutoCopyStop isTakeOver: "+isTakeOver);
        SpmC2P2ServiceBindHandler.getInstance().blockAutoCopy(true);
        if (_selectedImageList != null) {
            startUploading(_selectedImageList, isTakeOver);
        } else {
            startUploading(mAllImages, isTakeOver);
        }
    }

    /**
     * Cancelling everything means closing the whole session.
     */
    private void cancelUploading() {
        closeSession();
    }

    /**
     * Looks up the file ID at the grid index and asks the session to drop it; with no open session
     * only the caller's local status change takes effect.
     */
    private void cancelUploading(int index) {
        SpmC2P2IImage image = mAllImages.getImageAt(index);
        String imgId = image.getImageId();
        SpmLogger.LOGString(_TAG, "cancelUploading imgId: " + imgId);
        if(_spmC2P2SessionWrapper!=null && _spmC2P2SessionWrapper.getSession()!=null){
            _spmC2P2SessionWrapper.requestRemoveFiles(Long.parseLong(imgId));
        }
    }

    /**
     * Runs once per session: it turns off keep-screen-on, unblocks auto-copy and asks an open
     * session to close. If there was no open session (result stays -1) or the close returned
     * non-zero, the auto-copy service is restarted directly when auto-copy mode is on. Needs an
     * attached activity for the context.
     */
    private void closeSession(){
        if(!_closeSessionInvoked) {
            _closeSessionInvoked = true;
            setKeepScreenOn(false);
            SpmC2P2ServiceBindHandler.getInstance().blockAutoCopy(false);
            int result = -1;
            if ((_spmC2P2SessionWrapper != null) && !_spmC2P2SessionWrapper.isSessionClosed()) {
                result = _spmC2P2SessionWrapper.requestClose();
            }
            if (result != 0) {
                Context contxt = getActivity().getApplicationContext();
                if (SpmC2P2Util.isAutoCopyModeEnabled()) {
                    SpmAutoCopyServiceUtil.startAutoCopyToService(contxt);
                }
            }
            clearAll();
        }
    }
    /**
     * Success stops the timer, removes the listener and the pending timeout, and continues with
     * discovery completion. A failure is only logged, so the timeout posted by findIntrepidBoxes
     * still fires later.
     */
    @Override
    public void onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode, int aBoxCount) {
        SpmLogger.LOGString(_TAG, "onBoxLanDiscovery...discovery completed aBoxCount = " + aBoxCount);
        if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode) {
            SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
            spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
            spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);
            _uiHandler.removeCallbacks(_runnalbeBoxDiscoveryTimeOut);
            hideProgressDialog();
            onBoxDiscoveryCompleted(false);
        } else {
            // not able to discover the boxes
            SpmLogger.LOGString_Error(_TAG, "not able to discover the boxes");
        }
    }

    /**
     * Routes dialog buttons by dialog ID ordinal and always reports the click as handled. The
     * default-box info dialog stores the chosen box and starts discovery whatever button was
     * pressed. The change-confirmation dialog depends on Yes or No, the live TV message goes to
     * the base class, and every other ID closes the screen.
     */
    public boolean onButtonClick(int _dialogId, ISBGenericDialogInterface.ButtonType aButtonType) {
        if(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_MANUAL_COPY_CONFIRMATION_DIALOG_ID.ordinal() == _dialogId) {

        } else if(_dialogId == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DEFAULT_BOX_CHANGE_CONFIRMATION_DIALOG_ID.ordinal()) {
            onDefaultBoxChangeConfirmation(aButtonType);
        } else if(_dialogId == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DEFAULT_BOX_SETTING_INFO_DIALOG_ID.ordinal()) {
            setDefaultSlingBox(_selectedSlingBox);
            findIntrepidBoxes();
        } else if(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SLINGBOX_UNCONFIGURED.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_PLAYLIST_APPEND_FAILED_DIALOG_ID.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_START_FAILED_DIALOG_ID.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_NO_WIFI_CONNECTION.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_MANUAL_COPY_CONFIRMATION_DIALOG_ID.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_SESSION_TAKEN_OVER.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DIALOG_MESSAGE.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_NOT_CONFIGURED_DIALOG_ID.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_COPYTO_CONFLICT_DIALOG_ID.ordinal() == _dialogId
                || SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_MANUAL_COPY_ERROR_DIALOG_ID.ordinal() == _dialogId
                ){
            finish();
        } else if(_dialogId == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal()){
            super.onButtonClick(_dialogId,aButtonType);
        }else{
            finish();
        }
        return true;
    }

    /**
     * Yes stores the chosen box as default and starts discovery; No closes the screen; any other
     * button type does nothing.
     */
    private void onDefaultBoxChangeConfirmation(ISBGenericDialogInterface.ButtonType aButtonType) {
        if (ISBGenericDialogInterface.ButtonType.EButtonYes == aButtonType) {
            setDefaultSlingBox(_selectedSlingBox);
            findIntrepidBoxes();
        } else if (ISBGenericDialogInterface.ButtonType.EButtonNo == aButtonType) {
            finish();
        }
    }

    public boolean onTouchEventListener(MotionEvent ev, int index) {
        return false;
    }

    /**
     * The stored finder ID is what onBoxDiscoveryCompleted later looks up, so it must be saved
     * before findIntrepidBoxes runs; a null box stores nothing.
     */
    private void setDefaultSlingBox(SpmSlingBox selectedSlingBox) {
        if (selectedSlingBox != null) {
            SpmC2P2Util.setAutoCopyBox(selectedSlingBox.getFinderIDString(),
                    selectedSlingBox.getBoxName());
        }
    }
    
    /**
     * The first progress event also hides the progress dialog shown while the session was being
     * set up.
     */
    private void handleOnProgressUpdate(String copierState, final int imgId, final int copyPercent){

        hideProgressDialog();
        onProgressUpdate(copierState, imgId, copyPercent);
    }

    /**
     * Maps the file ID to its grid index, drops indexes outside the status array and images at -1,
     * then stores the percent and redraws that one cell; for example ID 13 at index 2 with 45 sets
     * status[2] to 45.
     */
    private void onProgressUpdate(String copierState, int imgId, int copyPercent) {
        if(mAllImages!=null && _arrayImageStatus!=null) {
            int imageIndex = mAllImages.getImageIndex(imgId);
            if (imageIndex >= 0 && imageIndex < _arrayImageStatus.length) {
                if (_arrayImageStatus[imageIndex] > _IMAGE_STATUS_NOT_SELECTED) {
                    _arrayImageStatus[imageIndex] = copyPercent;
                    SpmLogger.LOGString(_TAG, "onProgressUpdate _arrayImageStatus[" + imageIndex + "]=" + _arrayImageStatus[imageIndex]);
                    mGvs.invalidate(mGvs.getRectForPosition(imageIndex));
                }
            }
        }
    }

    /**
     * Any failed file closes the session and shows the manual-copy error dialog; otherwise the
     * screen closes when the whole list is done.
     */
    private void onEndOfCopyList() {
        if(_errorFileIdsList.size()>0){
            cancelUploading();
            showManualCopyErrorDialog();
        }else{
            finish();
        }
    }

    /**
     * Runs once per fragment. A saved default that is also in the account goes straight to
     * discovery. No account box shows a dialog. A single box asks to confirm replacing an existing
     * default, or becomes the default and starts discovery. Several boxes open the box-list
     * activity, whose result arrives in onActivityResult.
     */
    @Override
    protected void onImageListLoaded(boolean a_LoadStatus) {
        if(isListLoadingRequired()) {
            SpmLogger.LOGString(_TAG, "onImageListLoaded ");
            _isCameraFolder = SpmC2P2Util.isListFromCameraFolder(mAllImages);
            String savedFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
            _selectedSlingBox = null;

            int intrepidBoxesInSAC = 0;
            ArrayList<SpmSlingBox> sacBoxes = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().getIntrepidBoxesInSAC();
            if(sacBoxes!=null){
                intrepidBoxesInSAC = sacBoxes.size();
            }
            boolean isDefaultBoxSet = (savedFinderID != null && savedFinderID.length() != 0);

            if (isDefaultBoxSet && SpmC2P2Util.isListContainsBox(sacBoxes, savedFinderID)) {
                findIntrepidBoxes();
            } else if (intrepidBoxesInSAC <= 0) {
                showNoSlingBoxInSACDialog();
            } else if (1 == intrepidBoxesInSAC) {
                _selectedSlingBox = sacBoxes.get(0);
                if(isDefaultBoxSet){
                    showDefaultBoxChangeConfirmationDialog();
                }else {
                    setDefaultSlingBox(_selectedSlingBox);
                    findIntrepidBoxes();
                }
            } else {
                Intent intent = new Intent(getActivity(), SpmC2P2BoxListActivity.class);
                intent.putExtra("listCaptionStringID",
                        R.string.slingsync_auto_dir_title);
                intent.putExtra("ListItemType",
                        0);
                startActivityForResult(intent, ACTIVITY_CODE_SAC_BOX_LIST);
            }
        }
    }

    /**
     * Returns false without starting when sync is off in config; otherwise sets the manual copy
     * session type, makes the list the source, drops any earlier map and starts from the list's
     * first image.
     */
    public boolean startUploading(SpmC2P2IImageList mAllList, boolean isTakeOver) {
        if(!SpmC2P2Util.isSlingSyncEnabledInConfig()){
            SpmLogger.LOGString(_TAG, "startUploading isSlingSyncEnabledInConfig returns false");
            return false;
        }else{
            _currSessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionCopyToManual;
            _imageListToCopy = mAllList;
            if (_imageMapToCopy != null) {
                _imageMapToCopy.clear();
                _imageMapToCopy = null;
            }
            getFirstIDAndStart(isTakeOver);
        }

        return true;
    }

    /**
     * Same as the list overload with a map as the source. The previous map is emptied before it is
     * replaced, and the list source is cleared.
     */
    public boolean startUploading(LinkedHashMap<String, SpmC2P2IImage> imageMap, boolean isTakeOver) {
        if(!SpmC2P2Util.isSlingSyncEnabledInConfig()){
            SpmLogger.LOGString(_TAG, "startUploading isSlingSyncEnabledInConfig returns false");
            return false;
        }else{
            _currSessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionCopyToManual;
            if (_imageMapToCopy != null) {
                _imageMapToCopy.clear();
            }

            _imageMapToCopy = imageMap;
            _imageListToCopy = null;
            getFirstIDAndStart(isTakeOver);
        }
        return true;
    }

    /**
     * The first ID of the map, or the image at index 0 of the list, becomes the session's start
     * file. When one is found, the grid scrolls to that image. -1 means nothing was started and no
     * scroll is done.
     */
    private void getFirstIDAndStart(boolean isTakeOver) {
        int imageIdInt = -1;
        if (_imageMapToCopy != null && _imageMapToCopy.size() > 0) {
            SpmLogger.LOGString_Error(_TAG, "_boxHostName = " + _boxHostName);

            final String[] allIds = SpmC2P2Util.getAllIDs(_imageMapToCopy);
            imageIdInt = Integer.parseInt(allIds[0]);
            startCopyTo(imageIdInt, isTakeOver);
        }else if(_imageListToCopy!=null && _imageListToCopy.getCount()>0) {

            // Start from the first image in the list
            SpmLogger.LOGString_Error(_TAG, "_boxHostName = " + _boxHostName);
            SpmC2P2IImage firstImage = _imageListToCopy.getImageAt(0);
            if(firstImage!=null) {
                String imageID = firstImage.getImageId();
                imageIdInt = Integer.parseInt(imageID);
                startCopyTo(imageIdInt, isTakeOver);
            }
        }

        if(-1 != imageIdInt && mAllImages!=null && mGvs != null)
        {
            mScrollIndex = mAllImages.getImageIndex(imageIdInt);
            if(mScrollIndex >= 0 && mScrollIndex < mAllImages.getCount())
            {
                mGvs.scrollToImage(mScrollIndex);
            }
        }
    }

    /**
     * Negative IDs are rejected, so a session is only requested for a real start file.
     */
    private void startCopyTo(int startImageID, boolean isTakeOver) {
        if(startImageID > -1) {
            createC2P2Session(startImageID, isTakeOver);
        }else{
            SpmLogger.LOGString_Error(_TAG, "Error [startCopyTo] Invalid startImageID");
        }
    }

    /**
     * Builds and saves the session parameters. If another session is still open, this fragment
     * registers for its close and onAnotherSessionClosed retries with the saved start file.
     * Otherwise it gets the wrapper, resets the close guard, registers for events and requests the
     * start.
     */
    private void createC2P2Session(int startImageID, boolean isTakeOver){
        SpmC2P2GetSessionWrapper spmC2P2SessionWrapperGetter = SpmC2P2GetSessionWrapper.getInstance();
        boolean isAnotherSessionExist = spmC2P2SessionWrapperGetter.isAnotherSessionExist();

        SpmC2P2SessionParam sessionParam = new SpmC2P2SessionParam();
        sessionParam._hostName = _boxHostName;
        sessionParam._sessionType = _currSessionType;
        sessionParam._startPlayBackTime = 0;
        sessionParam._isAutoAdv = false;
        sessionParam._orientation = SpmC2P2Event.SpmC2P2Orientation.EC2P2_Orientation_No_Orientation;
        sessionParam._startFileId = startImageID;
        sessionParam._startFileIndex = 0;
        sessionParam._isTakeOVer = isTakeOver;
        sessionParam._mediaType = mInclusion;
        // Force-copy is on only in selected-files mode, where the chosen images may include ones
        // already copied.
        sessionParam._isForceCopy = true == _isLaunchedForSelectedFiles;

        if (_imageMapToCopy != null) {
            sessionParam._inputType = 1;
            sessionParam._imageMap = _imageMapToCopy;
        } else {
            sessionParam._inputType = 0;
            sessionParam._imageList = _imageListToCopy;
        }

        _sessionParam = sessionParam;

        SpmLogger.LOGString(_TAG, "roooro createC2P2Session, isAnotherSessionExist: "+isAnotherSessionExist);
        if(!isAnotherSessionExist) {
            // Get an instance of wrapper
            _spmC2P2SessionWrapper = spmC2P2SessionWrapperGetter.getSessionWrapperInstance(getActivity().getApplicationContext());

            _closeSessionInvoked = false;
            _spmC2P2SessionWrapper.setSpmC2P2SessionEventListener(this);
            _spmC2P2SessionWrapper.requestStart(_sessionParam);
        }else{
            spmC2P2SessionWrapperGetter.registerSpmOnSessionClosedListener(this);
        }
    }
    /**
     * Ignored without an open session. At 100 or more the file is recorded in the archive, using
     * the image from _imageListToCopy. A negative percent records the file as failed and returns
     * early, because passing -1 on would mark the cell not selected.
     */
    private void handleCopy2Status(String copierState,
                                   final int currFileID, final int copyPercent) {

        if (_spmC2P2SessionWrapper != null && _spmC2P2SessionWrapper.getSession() != null) {
            SpmLogger.LOGString(_TAG, "ESpmC2P2AsyncCopy2Status, copierState: " + copierState + " currFileID: " + currFileID + " copyPercent: " + copyPercent);
            if(copyPercent>=100){
                SpmC2P2IImage image = (_imageListToCopy.getImageForId(currFileID));
                SpmC2P2Util.addToArchive(currFileID,image,_isCameraFolder, mInclusion);
            }else if(copyPercent <=-1){
                _errorFileIdsList.add(Long.valueOf(currFileID));
                return;
            }

            handleOnProgressUpdate(copierState,currFileID,copyPercent);

        }else{
            SpmLogger.LOGString(_TAG, "handleCopy2Status _currentC2P2Session is null");
        }
    }

    /**
     * Only a true end-of-list flag with an open session acts.
     */
    private void handleCopyListStatus(boolean isEndOfCopyList) {

        if (_spmC2P2SessionWrapper != null && _spmC2P2SessionWrapper.getSession() != null) {
            SpmLogger.LOGString(_TAG, "ESpmC2P2AsyncCopyListStatus, endOfCopyList: "+isEndOfCopyList);
            if(isEndOfCopyList){
                onEndOfCopyList();
            }
        }else{
            SpmLogger.LOGString(_TAG, "handleCopy2Status _currentC2P2Session is null");
        }
    }

    /**
     * Detaches from the wrapper and resets host, session type and map. The status array and
     * _imageListToCopy are kept, and with the host cleared doCopyTo does nothing until discovery
     * runs again.
     */
    private void clearAll() {
        if(_spmC2P2SessionWrapper!=null){
            _spmC2P2SessionWrapper.removeSpmC2P2SessionEventListener(this);
        }

        _spmC2P2SessionWrapper=null;
        _boxHostName = null;
        _currSessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionInvalid;
        if(_imageMapToCopy!=null) {
            _imageMapToCopy.clear();
            _imageMapToCopy = null;
        }
    }

    @Override
    public void onPlayToStatus(SpmC2P2PlayToStatus spmC2P2PlayToStatus) {

    }

    @Override
    public void onPlayListStatus(SpmC2P2PlayListStatus spmC2P2PlayListStatus) {

    }

    @Override
    public void onCopyToStatus(String copierState, int currFileID,
                               int copyPercent) {
        handleCopy2Status(copierState, currFileID, copyPercent);
    }

    @Override
    public void onCopyListStatus(boolean isEndOfCopyList) {
        handleCopyListStatus(isEndOfCopyList);
    }

    /**
     * Only clears local references; closeSession's keep-screen and auto-copy steps are not run
     * here.
     */
    @Override
    public void onSessionClosed() {
        SpmLogger.LOGString(_TAG, "onSessionClosed received");
        clearAll();
    }

    @Override
    public void onC2P2Error(final ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode,final ISpmC2P2Delegate.SpmC2P2DelegateErrorType errorType) {
        SpmLogger.LOGString_Error(_TAG, "onC2P2Error: " + aErrorCode +" " +aErrorCode.getC2P2ErrorCode() + " errorType: "+errorType);
        hideProgressDialog();
        handleCopyToErrors(aErrorCode);
    }

    /**
     * Every non-success code first closes the session, then shows the dialog matching the code.
     * The five conflict reasons share one dialog, any other failure gets the generic one, and
     * success is ignored.
     */
    private void handleCopyToErrors(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {

        if (!(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success == aErrorCode)) {
            if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Server_Busy == aErrorCode){
                cancelUploading();
                showSlingSyncSessionConflictDialog();
            }else if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_CBFU_InProgress == aErrorCode) {
                cancelUploading();
                showCBFUInProgressDialog();
            }else if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Client_Version_Not_Supported == aErrorCode) {
                cancelUploading();
                showClientVersionNotSupportedDialog();
            }else if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_CopyTo_Not_Configured_Error == aErrorCode){
                cancelUploading();
                showSlingSyncNotConfiguredDialog();

            }else if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_Not_Detected == aErrorCode) {
                cancelUploading();
                showUSBDetectErrorDialog();

            }else if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_File_Format_Not_Supported == aErrorCode) {
                cancelUploading();
                showUSBFileFormatErrorDialog();
            }else if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_No_Space_Left == aErrorCode) {
                cancelUploading();
                showUSBNoSpaceErrorDialog();
            }else if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_TimedOut == aErrorCode) {
                cancelUploading();
                showConnectionLostErrorDialog();
            }else if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Taken_Over == aErrorCode) {
                cancelUploading();
                showSessionTakenOverDialog();
            }else if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_Read_Only == aErrorCode) {
                cancelUploading();
                showUSBReadOnlyErrorDialog();
            }else if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_Internal_Error == aErrorCode) {
                cancelUploading();
                showUSBInternalErrorDialog();
            }else if((ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_IR_Key == aErrorCode)||
                    (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_Playback == aErrorCode)||
                    (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayShifting == aErrorCode)||
                    (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayTo == aErrorCode)||
                    (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_UIApps_Settings == aErrorCode)){
                cancelUploading();
                showSlingSyncGenericConflictDialog();
            }else{
                cancelUploading();
                showSlingSyncGenericErrorDialog();
            }
        }
    }

    /**
     * A plain failure also resets LAN discovery, so the next search starts fresh, before the usual
     * error handling.
     */
    @Override
    public void onC2P2RequestCompleteError(final ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode,final ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {
        SpmLogger.LOGString_Error(_TAG, "onC2P2RequestCompleteError aRequestCode: " + aRequestCode + " aErrorCode: " + aErrorCode);
        hideProgressDialog();
        if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Failed == aErrorCode){
            SpmLogger.LOGString(_TAG, "ESpmC2P2Failed is recieved, resetting the discovery");
            SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
            spmC2P2BoxLanDiscovery.resetDiscovery();
        }
        handleCopyToErrors(aErrorCode);
    }

    /**
     * Only a successful start request keeps the screen on and hides the progress dialog; other
     * request successes are ignored.
     */
    @Override
    public void onC2P2RequestCompleteSuccess(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode) {
        if(ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqStart == aRequestCode && ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success == aErrorCode){
            setKeepScreenOn(true);
            hideProgressDialog();

        }
    }

    /**
     * Failures to add files or to start close the session and show the generic session error; a
     * start-at failure is only logged.
     */
    @Override
    public void onC2P2PostRequestError(SpmC2P2SessionWrapper.EPostRequestError aPostRequestError) {
        SpmLogger.LOGString_Error(_TAG, "onC2P2PostRequestError aPostRequestError: "+aPostRequestError);
        hideProgressDialog();
        if(SpmC2P2SessionWrapper.EPostRequestError.EPostRequestErrorAddFiles == aPostRequestError){
            cancelUploading();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),R.string.generic_error_title,
                    R.string.slingsync_generic_session_error);

        }else if(SpmC2P2SessionWrapper.EPostRequestError.EPostRequestErrorStart == aPostRequestError){
            cancelUploading();
            showMessageDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(),R.string.generic_error_title,
                    R.string.slingsync_generic_session_error);
        }else if(SpmC2P2SessionWrapper.EPostRequestError.EPostRequestErrorStartAt == aPostRequestError){
            SpmLogger.LOGString_Error(_TAG,"onC2P2PostRequestError: "+aPostRequestError);
        }


    }
    /**
     * Only a box version below the minimum supported one is acted on; other states are logged.
     */
    @Override
    public void onGenericError(SpmC2P2SessionWrapper.EGenericErrorState eGenericErrorState){
        SpmLogger.LOGString_Error(_TAG, "onGenericError eGenericErrorState: "+eGenericErrorState);
        if(SpmC2P2SessionWrapper.EGenericErrorState.E_BoxVersionIsLessThanMinSupport == eGenericErrorState){
            cancelUploading();
            showBoxUpdateRequiredDialog();

        }

    }

    /**
     * Reports a discovery timeout; findIntrepidBoxes posts it, and onBoxLanDiscovery or cleanUp
     * removes it.
     */
    private void initBoxDiscoveryTimeoutRunnable() {
        _runnalbeBoxDiscoveryTimeOut = new Runnable() {
            public void run() {
                onBoxDiscoveryCompleted(true);
            }
        };
    }

    /**
     * Returns true on the first call only and records that the call happened.
     */
    private boolean isListLoadingRequired(){
        boolean retVal = true;
        if(!_fragmentStarted){
            _fragmentStarted = true;
        }else{
            retVal = false;
        }

        return retVal;
    }

    @Override
    protected void onAutoCopyServiceConnectionCallBack() {
    }

    /**
     * May fire for any auto-copy status change but acts only once the service reports it has
     * stopped. The listener is removed before uploading so later status changes cannot start a
     * second upload.
     */
    @Override
    protected void OnAutoCopyStatusChangeCallBack(ISpmC2P2AutoCopyListener.EAutoCopyStatus eAutoCopyStatus) {
        SpmLogger.LOGString(_TAG, "OnAutoCopyStatusChangeCallBack ++");
        if(SpmC2P2ServiceBindHandler.getInstance().isAutoCopyStopped()) {
            SpmLogger.LOGString(_TAG, "OnAutoCopyStatusChangeCallBack autoCopy Stopped..calling startUploadingAfterAutoCopyStop");
            SpmC2P2ServiceBindHandler.getInstance().removeAutoCopyListener(this);
            startUploadingAfterAutoCopyStop(_isTakeOver);
        }
    }

    /**
     * Unblocks auto-copy and drops both listener registrations before closing, so leaving while
     * waiting for auto-copy or another session leaves nothing registered.
     */
    @Override
    protected void finish() {
        SpmC2P2ServiceBindHandler.getInstance().blockAutoCopy(false);
        SpmC2P2ServiceBindHandler.getInstance().removeAutoCopyListener(this);
        SpmC2P2GetSessionWrapper.getInstance().unRegisterSpmOnSessionClosedListener();
        super.finish();
    }

    /**
     * Called when the session that blocked createC2P2Session closes. It unregisters, then retries
     * with the saved start file and take-over flag.
     */
    @Override
    public void onAnotherSessionClosed() {
        SpmLogger.LOGString(_TAG, "roooro onAnotherSessionClosed++");
        SpmC2P2GetSessionWrapper spmC2P2SessionWrapperGetter = SpmC2P2GetSessionWrapper.getInstance();
        spmC2P2SessionWrapperGetter.unRegisterSpmOnSessionClosedListener();
        createC2P2Session(_sessionParam._startFileId, _sessionParam._isTakeOVer);
    }
}
