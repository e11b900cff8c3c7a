/*
 * Runs a multi-select gallery screen. It hides the base gallery's option controls, lets the user
 * toggle thumbnails by tapping, and sends the chosen items either to a photo or video player or to
 * a media list activity that copies them. Touches arrive through onTouchEventListener and
 * onImageTouchedDown, which record the touched position in _index. A short tap posts
 * _onTouchEventRunnable, which adds or removes that position in mMultiSelectIndex, refreshes the
 * title and buttons, and redraws the cell. drawDecoration reads the same list to dim selected
 * cells, or draws copy status for unselected ones. Between onResume and onPause the fragment may
 * listen for box discovery and auto-copy events, and onPause unregisters both.
 */
package com.renvito.slingPlayer.C2P2.Ui.Fragments;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2MediaListActivity;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2VideoPreview;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2ViewImage;
import com.renvito.slingPlayer.C2P2.ISpmC2P2BackPressListener;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Service.ISpmC2P2AutoCopyListener;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Ui.SpmC2P2DrawHelper;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Gallery fragment that adds multi-selection. It also acts as the listener for box discovery, back
 * presses and auto-copy status.
 */
public class SpmC2P2MediaSelectFragment extends SpmC2P2BaseGalleryFragment implements SpmC2P2BoxLanDiscovery.ISpmC2P2BoxLanDiscovery, ISpmC2P2BackPressListener, ISpmC2P2AutoCopyListener {

	private static final String _TAG = "SpmC2P2MediaSelectFragment";

	private Button mButtonCopyTo = null;
	
	private Button mButtonPlayTo = null;
	
	private Button mButtonCancel = null;
	
	private TextView mTextViewSelectTitle = null;
	
	/**
	 * Image ids of the current selection, rebuilt from mMultiSelectIndex each time Play To is
	 * pressed and handed over as mParam._includeList.
	 */
	private ArrayList<Integer> mMultiSelectIds = new ArrayList<Integer>();

	/**
	 * Positions in mAllImages that are selected, in tap order until sorted just before launching
	 * playback or copy.
	 */
	private ArrayList<Integer> mMultiSelectIndex = new ArrayList<Integer>();
	
	/**
	 * Loaded on the first draw of a selected cell and reused for later cells.
	 */
	private Drawable mSelectOverlay = null;
	
	/**
	 * Last touched gallery position; the toggle runnable reads it when it runs, not when it was
	 * posted.
	 */
	private int _index;
	
	/**
	 * Posts the toggle runnable so that it runs after the touch callback returns, and lets a later
	 * move event cancel it.
	 */
	private Handler _handler = new Handler();
	
	private Runnable _onTouchEventRunnable = null;

    /**
     * X of the last ACTION_DOWN; up and move events measure horizontal travel from it.
     */
    private float _lastMotionX;
    /**
     * -1 means not yet computed; onViewCreated sets it once to half the platform's scaled touch
     * slop.
     */
    private int _touchSlop = -1;
    
    /**
     * Shared paint, set to translucent black for each selected cell before drawing.
     */
    Paint paint = new Paint();

	public SpmC2P2MediaSelectFragment(){
		
	}
	
	/**
	 * Stores the starting scroll position in the base gallery's mScrollPosition.
	 */
	public SpmC2P2MediaSelectFragment(float scrollPosition){
		mScrollPosition = scrollPosition;
	}
	
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Each control is looked up by resource name through SBUtils and hidden, because this
		// screen offers only selection, Cancel, Play To and Copy To.
		final int radioGroupPicVidId = SBUtils.getFileResourceID(getActivity(), "id", "radioGroupPicVid", false);
		final View radioPicVidView = view.findViewById(radioGroupPicVidId);
		radioPicVidView.setVisibility(View.GONE);

		final int optionsCheckAutoId = SBUtils.getFileResourceID(getActivity(), "id", "Options_check_Auto", false);
		final View autoCheckView = view.findViewById(optionsCheckAutoId);
		autoCheckView.setVisibility(View.GONE);
		
		final int c2p2AutoSyncChkBoxLayoutId = SBUtils.getFileResourceID(getActivity(), "id", "c2p2_auto_sync_chk_box_layout", false);
		final View autoSyncChkView = view.findViewById(c2p2AutoSyncChkBoxLayoutId);
		autoSyncChkView.setVisibility(View.GONE);
		
		final int optionsBtnSelectId = SBUtils.getFileResourceID(getActivity(), "id", "Options_btn_Select", false);
		final View selectBtnView = view.findViewById(optionsBtnSelectId);
		selectBtnView.setVisibility(View.GONE);
		
		final int c2p2AutoSyncTextViewId = SBUtils.getFileResourceID(getActivity(), "id", "c2p2_auto_sync_text_view", false);
		final View autosyncTextView = view.findViewById(c2p2AutoSyncTextViewId);
		autosyncTextView.setVisibility(View.GONE);
		
		final int titleTextId = SBUtils.getFileResourceID(getActivity(), "id", "title_text", false);
		mTextViewSelectTitle = (TextView)view.findViewById(titleTextId);
		
		final int optionsBtnCancelId = SBUtils.getFileResourceID(getActivity(), "id", "Options_btn_Cancel", false);
		mButtonCancel = (Button)view.findViewById(optionsBtnCancelId);

		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancel leaves selection mode by removing this fragment from the back stack.
				popThisFromBackStack();
			}
		});
		
		final int optionsBtnPlayToId = SBUtils.getFileResourceID(getActivity(), "id", "Options_btn_Playto", false);
		mButtonPlayTo = (Button)view.findViewById(optionsBtnPlayToId);
		mButtonPlayTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Play To first pops the top back stack entry, then builds the launch intent.
				FragmentManager fm = getFragmentManager();
				if (fm.getBackStackEntryCount() > 0) {
					fm.popBackStack();
				}
				
				
				Intent intent = null;
				
				//Image list
				if(mInclusion == 1){
					intent = new Intent(getActivity(), SpmC2P2ViewImage.class);
					SpmFlurryLogger.logEvent("MyMedia: SlingProjector clicked for photos", "Location", "Multi-Select Photos");
				}else{
					intent = new Intent(getActivity(), SpmC2P2VideoPreview.class);
					SpmFlurryLogger.logEvent("MyMedia: SlingProjector clicked for videos", "Location", "Multi-Select Videos");
				}
				
				//sort the index
				Collections.sort(mMultiSelectIndex);
				//get their file ids and send it to active
				intent.putExtra("StartPlayTo","true");
				// mMultiSelectIds is cleared first so it holds only the ids of the current
				// selection.
				mMultiSelectIds.clear();
				for(int index : mMultiSelectIndex){
					// Image ids are strings and are parsed to int; a non-numeric id would throw
					// NumberFormatException.
					int imgIdInt = Integer.parseInt(mAllImages.getImageAt(index).getImageId());
					mMultiSelectIds.add(imgIdInt);
				}
				mParam._includeList = mMultiSelectIds;
				intent.putExtra("image_list", mParam);
				intent.putExtra("AddAllFilesToMediaPlayList","true");
				
				if(mAllImages != null){
					// get(0) relies on a non-empty selection; updateSelectModeTitleFooter disables
					// Play To when nothing is selected. If the image or its URI is null, no
					// activity starts.
					final SpmC2P2IImage spmC2P2IImage = mAllImages.getImageAt(mMultiSelectIndex.get(0));
					
					if(spmC2P2IImage != null){
						final Uri uri = spmC2P2IImage.fullSizeImageUri();
						if (uri != null) {
							intent.setData(uri);
							startActivity(intent);
						}
					}
				}
			}

		});
		
		// A recreated view starts with nothing selected; only the positions are cleared here, and
		// the log shows the size of the id list.
		mMultiSelectIndex.clear();
		Log.d(_TAG,"onViewCreated cleared size:"+mMultiSelectIds.size());

		// Toggles selection of the touched item
		_onTouchEventRunnable = new Runnable() {
			public void run() {
				// Re-checks the bound against the current count, because the list may change
				// between the touch and the run.
				if(_index < 0 || _index >= mAllImages.getCount())
					return;
				if(mMultiSelectIndex.contains(_index)){
					// The Integer cast makes remove() delete the matching value rather than the
					// element at that position.
					mMultiSelectIndex.remove((Integer)_index);
				}else{
					mMultiSelectIndex.add((Integer)_index);
				}

				updateSelectModeTitleFooter();
				// Only the touched cell's rectangle is redrawn.
				mGvs.invalidate(mGvs.getRectForPosition(_index));
			}
		};

		final int optionsBtnCopyToId = SBUtils.getFileResourceID(getActivity(), "id", "Options_btn_Copyto", false);
		mButtonCopyTo = (Button) view.findViewById(optionsBtnCopyToId);
		
		// With sync enabled, Copy To logs the media type and starts a copy. Otherwise the button
		// is removed from the options row and Play To's left margin is zeroed so that it sits
		// flush.
		if(SpmC2P2Util.isSlingSyncEnabledInConfig()){
			mButtonCopyTo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if(mInclusion == 1)
						SpmFlurryLogger.logEvent("MyMedia: SlingSync clicked for photos", "Location", "Multi-Select Photos");
					else
						SpmFlurryLogger.logEvent("MyMedia: SlingSync clicked for videos", "Location", "Multi-Select Videos");

					onClickCopyTo();
				}

			});
		} else {
			final int imageGalleryIOptionsLLId = SBUtils.getFileResourceID(getActivity(), "id", "image_gallery_options_ll", false);
			LinearLayout ll = (LinearLayout)view.findViewById(imageGalleryIOptionsLLId);
			if(ll != null)
				ll.removeView(mButtonCopyTo);
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mButtonPlayTo.getLayoutParams();
			if(layoutParams != null)
				layoutParams.leftMargin = 0;
		}
		
		// Sets the initial "select" title and disables the buttons, since the selection is empty.
		updateSelectModeTitleFooter();
		
		// How many pixels have to move before we start scrolling
		if (-1 == _touchSlop) {
			final ViewConfiguration configuration = ViewConfiguration.get(getActivity());
			_touchSlop = configuration.getScaledTouchSlop();
			_touchSlop /= 2;
		}
	}
	
	@Override
	protected void onAutoCopyServiceConnectionCallBack(){
	}
	
	@Override
	protected void OnAutoCopyStatusChangeCallBack(EAutoCopyStatus acStatus) {
		// Only an invalid, stopped or paused status resets the current copy file id that
		// drawDecoration compares against; other statuses leave it unchanged.
		if(EAutoCopyStatus.EAutoCopyStatusInvalid == acStatus
				||EAutoCopyStatus.EAutoCopyStatusStopped == acStatus ||
				EAutoCopyStatus.EAutoCopyStatusPaused == acStatus ) {
			resetCurrentCopyFileId();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onCreate(Bundle icicle) {
 		super.onCreate(icicle);
	}
	
	/**
	 * Starts the copy directly; onManualCopyConfirmation reaches the same startManualCopy after a
	 * Yes.
	 */
	protected void onClickCopyTo() {
		startManualCopy();
	}

	private void startManualCopy() {
		// Pops the top back stack entry, sorts the positions, and opens SpmC2P2MediaListActivity
		// hosting SpmC2P2CopyToFragment for the selection. The result is requested through the
		// activity, so request code 101 arrives at the activity's onActivityResult.
		FragmentManager fm = getFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		}

		Collections.sort(mMultiSelectIndex);

		Uri mediaSelectMediaUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		// A bucket id narrows the list to one folder and is passed as a query parameter on the
		// content URI.
		if (mParam._bucketId != null) {
			mediaSelectMediaUri = mediaSelectMediaUri.buildUpon()
					.appendQueryParameter("bucketId", mParam._bucketId).build();
		}
		final Intent intent = new Intent(getActivity(),
				SpmC2P2MediaListActivity.class);
		intent.setData(mediaSelectMediaUri);
		intent.putExtra("fragmentName",
				SpmC2P2CopyToFragment.class.getSimpleName());
		intent.putExtra("windowTitle", "");
		intent.putExtra("mediaTypes", mInclusion);
		// Sends gallery positions rather than image ids, so the receiving screen must resolve them
		// against the same media listing.
		intent.putIntegerArrayListExtra("selected_list", mMultiSelectIndex);
		getActivity().startActivityForResult(intent, 101);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		SpmLogger.LOGString(_TAG, "onPause ++");
		
		// Stops discovery and drops both listeners registered in onResume; the removals run even
		// if onResume never added them.
		final SpmC2P2BoxLanDiscovery boxDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		boxDiscovery.stopDiscoveryTimer();
		boxDiscovery.removeDiscoveryListener(this);
		SpmLogger.LOGString(_TAG, "Timer stopped in mediaSelect fragment");
		
		SpmC2P2ServiceBindHandler.getInstance().removeAutoCopyListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		SpmLogger.LOGString(_TAG, "onResume ++");
		
		final int iConnType = CommonUtils.getActiveNetworkConnectionType(getActivity().getApplicationContext());
		// Discovery runs only on Wi-Fi and only while no box has been counted on the LAN yet.
		if(ConnectivityManager.TYPE_WIFI == iConnType) {
		
			final SpmC2P2BoxLanDiscovery boxDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
			if(boxDiscovery.getIntrepidBoxCountInLAN() <= 0) {
				boxDiscovery.startDiscoveryTimer();
				boxDiscovery.addDiscoveryListener(this);
			}
		}
		

		// Auto-copy progress is followed only for the camera folder and only when auto-copy mode
		// is on.
		if(SpmC2P2Util.isAutoCopyModeEnabled()) {
			if(_isCameraFolder) {
				SpmC2P2ServiceBindHandler.getInstance().addAutoCopyListener(this);
			}
		}
	}
	
	/**
	 * Server discovery call back.
	 */
	@Override
	public void onBoxLanDiscovery(final SpmSacDelegate.SpmSacErrorCode aErrorCode, final int aBoxCount) {
	
		//Successful response with at least one box found
		if(aErrorCode == SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess && aBoxCount > 0) {
			SpmLogger.LOGString(_TAG,"Response for discovery is received..");
			final SpmC2P2BoxLanDiscovery boxDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
			if(boxDiscovery.getIntrepidBoxCountInLAN() > 0) {
				boxDiscovery.stopDiscoveryTimer();
				boxDiscovery.removeDiscoveryListener(this);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean needsDecoration() {
		return true;
	}
	
	@Override
	public void drawDecoration(Canvas canvas, SpmC2P2IImage image, int imgIndex, int xPos, int yPos,
			int w, int h) {

		super.drawDecoration(canvas, image, imgIndex, xPos, yPos, w, h);

		// A selected cell gets a black layer at alpha 128 of 255 and a centred icon. For example,
		// a 200x200 cell with a 48x48 icon gives margins of (200-48)/2 = 76, so the icon spans
		// xPos+76 to xPos+124.
		if(mMultiSelectIndex.contains((Integer)imgIndex)) {
			
			paint.setARGB(128, 0, 0, 0);
			canvas.drawRect(xPos, yPos, xPos +w, yPos +h, paint);
			
			if(mSelectOverlay == null) {
				final int c2p2IconPlusDrawableId = SBUtils.getFileResourceID(getActivity(), "drawable", "c2p2_icon_plus", false);
				mSelectOverlay = getResources().getDrawable(c2p2IconPlusDrawableId);
			}
			
			int iWidth = mSelectOverlay.getIntrinsicWidth();
			int iHeight = mSelectOverlay.getIntrinsicHeight();
			
			int iowMargin = (w - iWidth)/2;
			int iohMargin = (h - iHeight)/2;
			
			int left = xPos + iowMargin;
			int top = yPos + iohMargin;
			
			// mSrcRect is a reused field, not a new Rect for each cell.
			mSrcRect.set(left, top, left + iWidth,
					top + iHeight);
			
			mSelectOverlay.setBounds(mSrcRect);
			mSelectOverlay.draw(canvas);
		}
		else if(SpmC2P2Util.isSlingSyncEnabledInConfig() && (image != null) && _copiedFileIds != null) {
			final long imageId = image.getImageIdLong();
			SpmC2P2DrawHelper drawHelper = SpmC2P2DrawHelper.getInstance(getActivity());
			
			// The long id is narrowed to int to match the Integer entries of _copiedFileIds.
			if(_copiedFileIds.contains((int)imageId)){
				
				drawHelper.drawCopyDoneIcon(canvas, xPos, yPos, w, h, mIconMargin);
				
			}
			else if(imageId == _currCopyFileId){
	
				Rect greyRect = drawHelper.drawGreyStrip(canvas, xPos, yPos, w, h);
				drawHelper.drawProgressBar(canvas, greyRect.left, greyRect.top, 
						greyRect.width(), greyRect.height(), 6, _currCopyPercent);
			}
		}
	}
	
	/**
	 * Empty on purpose: selection toggles through onTouchEventListener, so taps forwarded here do
	 * nothing.
	 */
	@Override
	public void onImageClicked(int index) {
	}

	@Override
	public void onImageTapped(int index) {
		onImageClicked(index);
	}
	
	@Override
	public void onImageTouchedDown(int index, MotionEvent e) {
		// Records the position so that the posted toggle runnable acts on it.
		_index = index;
	}
	
	private void updateSelectModeTitleFooter() {
		// Builds the title from the selection size. Three selected photos use the count-format
		// string with the plural label, one uses the singular label, and zero uses the "select"
		// string with the plural label and disables both buttons.
		boolean enableC2P2Buttons = false;

		int mediaNameSingularId = R.string.photo;
		if(mInclusion != 1)
			mediaNameSingularId = R.string.video;
			
		int mediaNamePluralId = R.string.c2p2_image_gallery_photos_label;
		if(mInclusion != 1)
			mediaNamePluralId = R.string.c2p2_image_gallery_videos_label;
		
		String titleLabelStr;
		final int selectedItemsCount = mMultiSelectIndex.size();
		if(selectedItemsCount > 0) {
			enableC2P2Buttons = true;
			
			String mediaNamePlural;
			if(selectedItemsCount == 1) {
				mediaNamePlural = getResources().getString(mediaNameSingularId); 
			} else {
				mediaNamePlural = getResources().getString(mediaNamePluralId); 
			}
			
			final String selectedTitleFormatStr = getResources().getString(R.string.c2p2_gallery_select_media_format_text);
			titleLabelStr = String.format(selectedTitleFormatStr, selectedItemsCount, mediaNamePlural);
		}
		else {
			String mediaNamePlural = getResources().getString(mediaNamePluralId);
			final String selectedTitleFormatStr = getResources().getString(R.string.c2p2_gallery_select_media_label);
			titleLabelStr = String.format(selectedTitleFormatStr, mediaNamePlural);
		}

		mTextViewSelectTitle.setText(titleLabelStr);
		mButtonPlayTo.setEnabled(enableC2P2Buttons);
		// Copy To is updated only when sync is enabled, because otherwise it has been removed from
		// the layout.
		if(SpmC2P2Util.isSlingSyncEnabledInConfig())
			mButtonCopyTo.setEnabled(enableC2P2Buttons);
	}
	
	@Override
	protected void onImageListLoaded(boolean a_LoadStatus) {
		
		// Reads stored values only when sync is enabled; the load status is ignored.
		if(SpmC2P2Util.isSlingSyncEnabledInConfig())
			readDBValues();
	}

	/**
	 * Interface for touch event 
	 */
	@Override
	public boolean onTouchEventListener(MotionEvent ev, int index) {
		
         // A tap is judged on horizontal travel alone. With a slop of 8, a down at x=100 and an up
         // at x=105 differ by 5 and post the toggle. A move to x=120 differs by 20 and cancels a
         // pending toggle. Returning false never claims the event.
         SpmLogger.LOGString(_TAG,"onTouchEventListener: " + ev.getAction());
        
        _index = index;
        
        final float x = ev.getX();
        
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                _lastMotionX = x;
                break;
                
            case MotionEvent.ACTION_UP:
                // If we havent moved more than the touch slop considered
                // it to be a tap
            	final int xDifference = (int) Math.abs(x - _lastMotionX);
            	
                if (xDifference < _touchSlop) {
                	if (_handler != null && _onTouchEventRunnable != null) {
                		_handler.post(_onTouchEventRunnable);
                	}
                }
                break;
    
            case MotionEvent.ACTION_MOVE:
                // We have started Scrolling ?
            	final int xDiff = (int) Math.abs(x - _lastMotionX);
            	
                if (xDiff > _touchSlop) {
                	if (_handler != null && _onTouchEventRunnable != null) {
                		_handler.removeCallbacks(_onTouchEventRunnable);
                	}
                }
                break;
            default:
            	break;
        }
        
        return false;
	}

	@Override
	public void onVisibleRowsChanged(int startPos, int endPos) {
	}
	
	@Override
	protected void onRebake(boolean unmounted, boolean scanning) {
	}

	@Override
	protected void cleanUp() {

		super.cleanUp();
	}
	
	/**
	 * Call back for back key handling.
	 */
	@Override
	public boolean onBackPressed() {
		// Back always leaves selection mode and reports the press as handled.
		SpmLogger.LOGString(_TAG, "got back button press in " + this);
		
		popThisFromBackStack();
		return true;
	}


    /**
     * Callback for the button click.
     */
	@Override
	public boolean onButtonClick(int _dialogId, ISBGenericDialogInterface.ButtonType aButtonType) {

		// The manual-copy confirmation goes to onManualCopyConfirmation, and the live TV message
		// goes to the base class. Every other dialog id does nothing but is still reported as
		// consumed.
		boolean isConsumed = true;
		
		if (_dialogId == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_MANUAL_COPY_CONFIRMATION_DIALOG_ID.ordinal()) {
			onManualCopyConfirmation(aButtonType);
		}
		else if(_dialogId == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal()) {
			super.onButtonClick(_dialogId, aButtonType);
		}
			
		
		return isConsumed;
	}
	
	private void onManualCopyConfirmation(ISBGenericDialogInterface.ButtonType aButtonType) {
		
		// Yes starts the copy; No closes the dialog without copying.
		if(ISBGenericDialogInterface.ButtonType.EButtonYes == aButtonType) {
			
				startManualCopy();
			
		}
		else if (ISBGenericDialogInterface.ButtonType.EButtonNo == aButtonType) {
	
		}
	}
}
