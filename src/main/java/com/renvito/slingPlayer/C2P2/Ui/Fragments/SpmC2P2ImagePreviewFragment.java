/*
 * Runs a full-screen image preview that can send the shown photo to a networked player box, run a
 * slideshow on it, and rotate it there. The lifecycle callbacks build the option buttons, then
 * start or stop LAN box discovery as the fragment resumes or pauses. Page swipes and rotate clicks
 * turn into pause and start requests on the player session held by the base class. Player status,
 * playlist and error callbacks switch the screen between the local preview state and the playing
 * state. Two handler runnables delay work: one debounces the start after a swipe, the other
 * re-enables the rotate button.
 */
package com.renvito.slingPlayer.C2P2.Ui.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2UIUtil;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateErrorCode;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateErrorType;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateReqCode;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event.SpmC2P2Orientation;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmC2P2ImagePreviewFragment extends SpmC2P2BasePreviewFragment implements ISBGenericDialogInterface, CompoundButton.OnCheckedChangeListener{

	private static final String TAG = "SpmC2P2ImagePreviewFragment";
	private ToggleButton 			_buttonPlay = null;
	private Button      			_buttonRotateImage = null;		
	
	/**
	 * Page index saved by onPageSlide so the delayed page-slide runnable plays the page that was
	 * current when it was posted.
	 */
	private int   					_pageSlidePosition = 0;
	/**
	 * True from the moment a page-slide start is posted until that runnable runs; onCheckedChanged
	 * checks it so a resume does not send a second start for an image that is about to be started
	 * anyway.
	 */
	private boolean					_scheduledPostRunnable = false;
	private Runnable				_RotateButtonRunnable = null;
	private Runnable				_pageSlideRunnable = null;
	
	public SpmC2P2ImagePreviewFragment(int index){
		super(index);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The "image_list" extra carries the set of images picked for preview; only its include
		// list is kept, in the base-class field _multiSelected.
		if(null != mIntent){
			SpmC2P2ImageManager.ImageListParam imageListParam = mIntent.getParcelableExtra("image_list");
			_multiSelected = imageListParam._includeList;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		boolean isInit = isSDKInitialized();
		// Without an initialized SDK the controls are never looked up or wired, so every button
		// field stays null; this is why the helpers below check for null before touching a button.
		if (!isInit || !_isSDKInitDone) {
			Log.d(TAG, "onViewCreated ++ SDK is not initialized , going back .. ");
			return;
		}

		
		SpmLogger.LOGString(TAG, "onViewCreated++ activity = " + getActivity());		
		initUIControls(view);
		
		// When sync is off in the config, the copy button is taken out of the options row and the
		// play-to button's left margin is set to zero, so it does not keep the gap that sat beside
		// the removed button.
		if(SpmC2P2Util.isSlingSyncEnabledInConfig() == false)
		{
			int layoutOptionsId = SBUtils.getFileResourceID(getActivity(), "id", "image_viewer_options_layout", false);
			LinearLayout ll = (LinearLayout)view.findViewById(layoutOptionsId);
			if(null != ll)
			{
				ll.removeView(_buttonCopyTo);
			}
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)_buttonPlayTo.getLayoutParams();
			if(null != layoutParams)
			{
				layoutParams.leftMargin = 0;
			}
			
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		return view;
	}	
	
	
	/**
	 * Looks up each option button by resource name at run time, then wires the listeners and
	 * creates the runnables. The buttons must be found before initOptionButtons attaches
	 * listeners, and the runnables must exist before onPageSlide or enableRotateImageButton post
	 * them.
	 */
	private void initUIControls(View view) {

		View gallery = getView();
		// While the fragment was opened from the directory screen, any key on the root view goes
		// back to the preview and is consumed; otherwise the key is left to the default handling.
		gallery.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (true == _directoryLaunchedFlag) {
					showPreviewScreen();
					return true;
				}

				return false;
			}
		});

		// options
		int nOptionResId = SBUtils.getFileResourceID(getActivity(), "id","Options_btn_Copyto", false);		
		_buttonCopyTo = (Button)view.findViewById(nOptionResId);
		nOptionResId = SBUtils.getFileResourceID(getActivity(), "id","Options_btn_Playto", false);	
		_buttonPlayTo = (Button)view.findViewById(nOptionResId);
		nOptionResId = SBUtils.getFileResourceID(getActivity(), "id","optionRotateImage", false);
		_buttonRotateImage = (Button)view.findViewById(nOptionResId);
		nOptionResId = SBUtils.getFileResourceID(getActivity(), "id","Options_btn_Play", false);	
		_buttonPlay = (ToggleButton)view.findViewById(nOptionResId);

		// Slide show button is hidden
		  hideSlideShowButton();
		  showC2P2Buttons();

		initOptionButtons();
		initPageSlideRunnable();
		initEnablingRotateButtonRunnable();
		// A play-to session that is already on when the view is rebuilt shows the progress dialog
		// at once, until the player reports its status.
		if (_isPlayToOn) {
			showProgressDialog();		
		}
	}
	
	

	private void initPageSlideRunnable() {
		// Runs 500 ms after the last swipe. It clears the paused and pending flags, starts the
		// saved page when play-to is on or the play-to button is gone, and makes the slideshow
		// button clickable again.
		_pageSlideRunnable = new Runnable() {
			@Override
			public void run() {
				_sessionPaused = false;
				_scheduledPostRunnable = false;
				SpmLogger.LOGString(TAG, "mmm onPageSlide starting playTo");				
				if (true == _isPlayToOn) {
					playCurrentFileDisplayed(_pageSlidePosition);
				} else if (View.GONE == _buttonPlayTo.getVisibility()) {
					playCurrentFileDisplayed(_pageSlidePosition);
				}
	
				enableSlideShowPlayButton();
			}
		};
	}
	
	private void initEnablingRotateButtonRunnable() {
		_RotateButtonRunnable = new Runnable() {
			@Override
			public void run() {
				changeRotateImageButtonStateToEnabled();
			}
		};
	}
	
	private void changeRotateImageButtonStateToEnabled() {
		if (_buttonRotateImage != null) {
			_buttonRotateImage.setEnabled(true);
			// 255 is fully opaque and undoes the alpha of 45 set by disableRotateImage.
			_buttonRotateImage.getBackground().setAlpha(255);
		}
	}
	
	
	private void hideImageRotateButton() {
		if (_buttonRotateImage != null) {
			_buttonRotateImage.setVisibility(View.GONE);
		}
	}

	private void showImageRotateButton() {
		if (_buttonRotateImage != null) {
			_buttonRotateImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onImagePreviewLoaded(boolean bError) {
		SpmLogger.LOGString(TAG, "onActivityCreated++ activity = " + getActivity());
		// Once the preview has loaded, an active play-to session starts sending; otherwise the
		// slideshow toggle is made unclickable because there is nothing to run it on.
		if (true == _isPlayToOn) {
			startPlayTo();
		} else {
			disableSlideShowPlayButton();
		}
	}
	
	/**
	 * Called for each page change. It resets the rotation of the new page, pauses a playing
	 * session once, and sets up a single delayed start for the new page, so a fast run of swipes
	 * sends one start request instead of one per page.
	 */
	protected void onPageSlide(int position) {
		// View.setRotation exists only from API level 11, so older devices skip the visual reset;
		// the stored rotation is cleared in both cases.
		if(Build.VERSION.SDK_INT >= 11) {
			ImageView currImageView = (ImageView) mCurrViewPagerViews.get(position);
			if (null != currImageView) {
				float ivRotate = currImageView.getRotation();
				if (0 != ivRotate) {
					currImageView.setRotation(0);
				}
			}
		}
		_imageRotationValue = 0;
		_pageSlidePosition = position;
		// make image rotation disabled..
		disableRotateImage();
		if (_isPlayToOn) {
			disablePlayButton();
		}
		
		SpmLogger.LOGString_Error(TAG, "mmm _isProgramUpdatedViewPager: " + _isViewPagerUpdatedProgramatically + " _sessionPaused: " + _sessionPaused);
		
		// _sessionPaused guards against sending a second pause while swipes continue; the
		// page-slide runnable clears it when it runs.
		if (_isPlayToOn && !_sessionPaused) {
			_sessionPaused = true;		
			SpmLogger.LOGString(TAG, "mmm onPageSlide Pausing playTo");
			requestPause();
			_slideShow = false;   
			if(_buttonPlay != null)
			{
				// The listener is removed while the toggle is forced to checked (the paused
				// state), so the change does not call onCheckedChanged and send a second pause.
				_buttonPlay.setOnCheckedChangeListener(null);
				if (!_buttonPlay.isChecked()) {
					_buttonPlay.toggle();
				}
				_buttonPlay.setOnCheckedChangeListener(this);
			}
		} 
		
		if (_isPlayToOn && isSessionCreated() && null != _uiHandler && null != _pageSlideRunnable) {
			// start playing the new image after a short delay
			// so that multiple session requests should not be queued.
			_scheduledPostRunnable = true;
			// Removing the pending callback first means only the last swipe's runnable runs; for
			// example, three swipes within 500 ms leave one start for the last page.
			_uiHandler.removeCallbacks(_pageSlideRunnable);
			_uiHandler.postDelayed(_pageSlideRunnable, 500);
		}		
	}	
	
	protected void disableRotateImage() {
		if (_buttonRotateImage != null) {
			_buttonRotateImage.setEnabled(false);
			// An alpha of 45 out of 255 dims the button so the user can see it is disabled.
			_buttonRotateImage.getBackground().setAlpha(45);
		}
	}

	/**
	 * Unchecks the toggle, which is the running-slideshow state, with the listener detached so no
	 * pause or start request is sent.
	 */
	protected void changeSlideShowButtonStateToOn() {
		if(_buttonPlay != null)
		{
			_buttonPlay.setOnCheckedChangeListener(null);
			if (true == _buttonPlay.isChecked()) {
				_buttonPlay.toggle();
			}
			_buttonPlay.setOnCheckedChangeListener(this);
		}
	}
	
	/**
	 * Checks the toggle, which is the paused state, without firing onCheckedChanged.
	 */
	protected void changeSlideShowButtonStateToOff() {
		if(_buttonPlay != null)
		{
			_buttonPlay.setOnCheckedChangeListener(null);
			if (!_buttonPlay.isChecked()) {
				_buttonPlay.toggle();
			}
			_buttonPlay.setOnCheckedChangeListener(this);
		}
	}
		
	
	private void enableSlideShowPlayButton() {
		if (_buttonPlay != null) {
			_buttonPlay.setClickable(true);
		}
	}

	private void disableSlideShowPlayButton() {
		if (_buttonPlay != null) {
			_buttonPlay.setClickable(false);
		}
	}
	
	/**
	 * Sends a start request only when the image id at the position differs from the one last
	 * started, so a swipe that lands back on the playing image sends nothing. Positions at or past
	 * the image count are ignored.
	 */
	private void playCurrentFileDisplayed(int currentViewPagerItemPosition) {
		int nMaxImages = mAllImages.getCount();
		if (currentViewPagerItemPosition < nMaxImages) {
			SpmC2P2IImage imgFile = mAllImages.getImageAt(currentViewPagerItemPosition);
			int currFileId = Integer.parseInt(imgFile.getImageId());
			if(_currentPlayListID != currFileId){
				requestStart(currFileId, 0, _slideShow, SpmC2P2Orientation.EC2P2_Orientation_No_Orientation);
				_currentPlayListID = currFileId;
			}
		}
	}

	private void initOptionButtons(){		
		if (_buttonPlayTo != null) {
			_buttonPlayTo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isClickReady gates every option click; each click logs an analytics event
					// and a breadcrumb before acting.
					if (SpmC2P2ImagePreviewFragment.this.isClickReady()) {
						SpmFlurryLogger.logEvent("MyMedia: SlingProjector clicked for photos", "Location", "Local Photos");
						SpmCrittercismLogger.leaveBreadcrumb("Mymedia -> Preview -> Sling projector photos clicked");
						onClickPlayTo();
					}
				}
			});
		}
				
		if (SpmC2P2Util.isSlingSyncEnabledInConfig() && _buttonCopyTo != null) {
			_buttonCopyTo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SpmC2P2ImagePreviewFragment.this.isClickReady()) {
						SpmFlurryLogger.logEvent("MyMedia: SlingSync clicked for photos", "Location", "Local Photos");
						SpmCrittercismLogger.leaveBreadcrumb("Mymedia -> Preview -> Sling sync photos clicked");
						onClickCopyTo();
					}
				}
			});
		}
		
		// The slideshow toggle's checked state drives onCheckedChanged: checked pauses and
		// unchecked runs the slideshow.
		if (_buttonPlay != null){
			_buttonPlay.setOnCheckedChangeListener(this);			
		}
		
		if (_buttonRotateImage != null) {
			_buttonRotateImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isClickReady()) {
						// A rotate during a running slideshow first pauses it and shows the toggle
						// as paused, so the player stays on the rotated image.
						if (_slideShow == true) {
							requestPause();
							_slideShow = false;  
							if(_buttonPlay != null) {
								_buttonPlay.setOnCheckedChangeListener(null);
								if (!_buttonPlay.isChecked()) {
									_buttonPlay.toggle();
								}
								_buttonPlay.setOnCheckedChangeListener(SpmC2P2ImagePreviewFragment.this);
							}
						}
						int currentItem = mViewPager.getCurrentItem();
						ImageView imgView = (ImageView) mCurrViewPagerViews.get(currentItem);
						SpmC2P2Orientation rotatedOrientation = SpmC2P2Orientation.EC2P2_Orientation_Up;
						// The session rotation grows by 90 on each click and wraps at 360. It is
						// added to the rotation the image already carries and mapped to an
						// orientation; for example, a stored 90 plus a first click of 90 gives
						// 180, which is Down, and a stored 270 plus 90 gives 0, which is Up.
						_imageRotationValue = (_imageRotationValue + 90) % 360;
					    int degressRotated = mAllImages.getImageAt(currentItem).getDegreesRotated();
					    SpmLogger.LOGString(TAG, "rotateIssue initialRotation: " + degressRotated + " _imageRotationValue: " +_imageRotationValue);
					    degressRotated += _imageRotationValue;
						degressRotated = degressRotated % 360;
						if (90 == degressRotated)  {
							rotatedOrientation = SpmC2P2Orientation.EC2P2_Orientation_Left;
						} else if (180 == degressRotated) {
							rotatedOrientation = SpmC2P2Orientation.EC2P2_Orientation_Down;
						} else if (270 == degressRotated) {
							rotatedOrientation = SpmC2P2Orientation.EC2P2_Orientation_Right;
						} else if(degressRotated == 0) {
							rotatedOrientation = SpmC2P2Orientation.EC2P2_Orientation_Up;
						}
						
						Bitmap currBitmap = null;
						if (null != imgView) {
							BitmapDrawable bitMapDrawable = (BitmapDrawable)imgView.getDrawable();
							if (bitMapDrawable != null) {
								currBitmap = bitMapDrawable.getBitmap();
							}
						}
						// The local bitmap is rotated a further 90 degrees on each click, so the
						// preview matches the orientation sent to the player.
						if (null != currBitmap) {
							Bitmap finalBitmap = SpmC2P2UIUtil.rotateBitMap(currBitmap, 90);
							if (null != imgView) {
								SpmLogger.LOGString(TAG, "rotateIssue setImageBitmap");
								imgView.setImageBitmap(finalBitmap);
							}
							// Once the photo is loaded remove the status to make sure it is loaded again later.
							mViewsStatus.delete(mCurrentPosition);
						}

						if (null != mAllImages) {
							String sFileId = mAllImages.getImageAt(currentItem).getImageId();
							int nFileId = 0;
							// An image id that does not parse leaves the id at 0, and the start
							// request is still sent with that id.
							try {
								nFileId = Integer.parseInt(sFileId);	
							}catch (Exception e) {
							}
							
							SpmLogger.LOGString(TAG, "targetOrientation: " + rotatedOrientation);
							requestStart(nFileId, 0, _slideShow, rotatedOrientation);
							// The button is disabled at once and re-enabled 500 ms later through
							// enableRotateImageButton(true), which keeps rapid clicks from
							// queueing several orientation requests.
							disableRotateImage();
							enableRotateImageButton(true);
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == _buttonPlay) {
			// Checked means pause: the slideshow flag is cleared and rotating is offered again.
			if (isChecked) {
				requestPause();
				_slideShow = false;
				showImageRotateButton();
			} else {
				_slideShow = true;
				// When a page-slide start is pending, that runnable will start the new image with
				// _slideShow now true, so resuming here would only duplicate the request.
				if (_scheduledPostRunnable == true) {
					SpmLogger.LOGString(TAG, "About to start with new image, ignoring resume..");
				} else {					
					if (mAllImages != null) {
						SpmC2P2IImage iImage = mAllImages.getImageAt(mCurrentPosition);
						if (iImage != null) {
							String str = iImage.getImageId();
							if(null != str) {							
								// The current image is started again with the slideshow flag set,
								// which resumes the slideshow from this image.
								int currentImageId = Integer.parseInt(str);													
								requestStart(currentImageId, 0, _slideShow, SpmC2P2Orientation.EC2P2_Orientation_No_Orientation);
							} else {
								SpmLogger.LOGString_Error(TAG, "onCheckedChanged(), imageIdString is null..");
							}
						} else {
							SpmLogger.LOGString_Error(TAG, "onCheckedChanged(), iImage is null..");
						}
					} else {
						SpmLogger.LOGString_Error(TAG, "onCheckedChanged(), mAllImages is null..");
					}
				}
			}
		}
	}
	
	@Override
	protected void doPlayTo() {
		showProgressDialog();
		
		SpmLogger.LOGString(TAG, "stop discovery , if its running");
		SpmC2P2BoxLanDiscovery lanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		lanDiscovery.stopDiscoveryTimer();
		lanDiscovery.removeDiscoveryListener(SpmC2P2ImagePreviewFragment.this);
		
		if (true == _isPlayToOn && isSessionCreated()) {
			SpmC2P2IImage spmC2P2IImage = mAllImages.getImageAt(mViewPager.getCurrentItem());
			if (spmC2P2IImage != null) {
				String sFileId = spmC2P2IImage.getImageId();
				try {
					int nFileId = Integer.parseInt(sFileId);	
					requestStart(nFileId, 0, _slideShow, SpmC2P2Orientation.EC2P2_Orientation_No_Orientation);
				}catch (Exception e) {
				}
			}
		}else{			
			SpmLogger.LOGString(TAG, "purr doPlayTo !_slideShow");
			createSession(false);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onFinish() {
		
		// Pending runnables are removed before the references are dropped, so neither runs after
		// the fragment has finished.
		if(null != _uiHandler && null != _pageSlideRunnable) {
			_uiHandler.removeCallbacks(_pageSlideRunnable);
		}
		if(null != _uiHandler && null != _RotateButtonRunnable) {
			_uiHandler.removeCallbacks(_RotateButtonRunnable);
		}
		_RotateButtonRunnable = null;
		_boxIPAddress = null;
		_pageSlideRunnable = null;
	}
	
	@Override
	protected void enableRotateImageButton(boolean isSlideShow) {
		_uiHandler.removeCallbacks(_RotateButtonRunnable);
		if (isSlideShow) {
			_uiHandler.postDelayed(_RotateButtonRunnable, 500);
		} else {
			_uiHandler.postDelayed(_RotateButtonRunnable, 1000);
		}
		
	}
	
	
	@Override
	public void onC2P2Error(
			SpmC2P2DelegateErrorCode aErrorCode,
			SpmC2P2DelegateErrorType errorType) {
		SpmLogger.LOGString_Error(TAG, "onC2P2Error: " + aErrorCode + " errorType: " + errorType);
		// Each listed player error shows an error dialog with its own message. All of them except
		// the internal error reuse the rotate-failed dialog id; unlisted codes go to the base
		// class.
		if (SpmC2P2DelegateErrorCode.EC2P2_Player_File_Change_Failed == aErrorCode) {			
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_ROTATE_IMAGE_FAILED.ordinal(),R.string.generic_error_title,R.string.c2p2_Player_Orientation_Change_Failed_image, aErrorCode.getC2P2ErrorCode());
		} else if(SpmC2P2DelegateErrorCode.EC2P2_Player_Orientation_Change_Failed == aErrorCode) {
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_ROTATE_IMAGE_FAILED.ordinal(),R.string.generic_error_title,R.string.c2p2_Player_Orientation_Change_Failed_image, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Player_State_Change_Failed == aErrorCode) {
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_ROTATE_IMAGE_FAILED.ordinal(),R.string.generic_error_title,R.string.c2p2_Player_State_Change_Failed_image, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Player_Internal_Error == aErrorCode) {
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_PLAYER_INTERNAL_ERROR_DIALOG_ID.ordinal(),R.string.generic_error_title,R.string.c2p2_Player_Internal_Error_video, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Player_Auto_Adv_Toggle_Failed == aErrorCode) {
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_ROTATE_IMAGE_FAILED.ordinal(),R.string.generic_error_title,R.string.c2p2_Player_Auto_Adv_Toggle_Failed_image, aErrorCode.getC2P2ErrorCode());			
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Player_Error_LB == aErrorCode) {			
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_ROTATE_IMAGE_FAILED.ordinal(),R.string.generic_error_title,R.string.c2p2_Player_Error_LB_image, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_PLayer_Error_UB == aErrorCode) {			
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_ROTATE_IMAGE_FAILED.ordinal(),R.string.generic_error_title,R.string.c2p2_PLayer_Error_UB_image, aErrorCode.getC2P2ErrorCode());			
		} else {		
			super.onC2P2Error(aErrorCode, errorType);
		}
	}			
	
	@Override
	public boolean onButtonClick(int _dialogId, ButtonType aButtonType) {
		boolean bReturn = false;
		// Dismissing the internal-error dialog disables the slideshow toggle and reports the click
		// as handled; other dialogs go to the base class.
		if (ENUM_DIALOG_IDS.C2P2_PLAYER_INTERNAL_ERROR_DIALOG_ID.ordinal() == _dialogId) {
			bReturn = true;
			disablePlayButton();
		} else {
			bReturn = super.onButtonClick(_dialogId, aButtonType);
		}
		return bReturn;
	}
	
	@Override
	public void onC2P2RequestCompleteError(SpmC2P2DelegateReqCode aRequestCode, SpmC2P2DelegateErrorCode aErrorCode) {
		SpmLogger.LOGString_Error(TAG, "onC2P2RequestCompleteError: " + aErrorCode );
		 
		SpmC2P2BoxLanDiscovery lanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		// A general failure resets LAN discovery and starts it again with this fragment as
		// listener, so a box can be found again; the base class then handles the error as well.
		if((SpmC2P2DelegateErrorCode.ESpmC2P2Failed == aErrorCode)){
			SpmLogger.LOGString(TAG, "ESpmC2P2Failed is recieved, resetting the discovery");
			lanDiscovery.resetDiscovery();
			lanDiscovery.startDiscoveryTimer();
			lanDiscovery.addDiscoveryListener(this);
		}
		
		super.onC2P2RequestCompleteError(aRequestCode, aErrorCode);					
	}
	
	@Override
	protected void hideSlideShowButton() {
		if (_buttonPlay != null) {
			_buttonPlay.setVisibility(View.GONE);
		}
	}

	@Override
	protected void showSlideShowButton() {
		if (_buttonPlay != null) {
			_buttonPlay.setVisibility(View.VISIBLE);
		}

	}	
	
	@Override
	public void onPause() {
		super.onPause();
		SpmLogger.LOGString(TAG,"onPause ++");
		
		boolean isInit = isSDKInitialized();
		// The same guard as onResume: when the SDK was never initialized, discovery was never
		// started here, so there is nothing to stop.
		if (!isInit || !_isSDKInitDone) {
			Log.d(TAG, "onPause ++ SDK is not initialized , going back .. ");
			return;
		}

		
		SpmC2P2BoxLanDiscovery lanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		// Stopping the timer and removing the listener balances what onResume may have started, so
		// discovery callbacks do not reach a paused fragment.
		lanDiscovery.stopDiscoveryTimer();
		lanDiscovery.removeDiscoveryListener(SpmC2P2ImagePreviewFragment.this);
		SpmLogger.LOGString(TAG, "Timer is stopped in imagepreview Screen");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		boolean isInit = isSDKInitialized();
		if (!isInit || !_isSDKInitDone) {
			Log.d(TAG, "onResume ++ SDK is not initialized , going back .. ");
			return;
		}

		
		Context context = getActivity().getApplicationContext();
		int iConnType = CommonUtils.getActiveNetworkConnectionType(context); 			
		// Discovery runs only on Wi-Fi and only while no box has been found on the LAN; once one
		// is known, resuming does not search again.
		if(ConnectivityManager.TYPE_WIFI == iConnType){
			
			// Start discovery only when no box has been found in the LAN yet
			SpmC2P2BoxLanDiscovery lanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
			int noofboxes = lanDiscovery.getIntrepidBoxCountInLAN();
			if(noofboxes <= 0)
			{
				SpmLogger.LOGString(TAG, "Start discovery in medialist fragment");
				lanDiscovery.startDiscoveryTimer();
				lanDiscovery.addDiscoveryListener(SpmC2P2ImagePreviewFragment.this);
			}
			SpmLogger.LOGString(TAG, "Starting the timer in imagepreview Screen");
		}
	}  
	
	@Override
	protected void handlePlay2Status(SpmC2P2PlayToStatus spmC2P2PlayToStatus) {
		showSlideShowButton();
		hideC2P2Buttons();
		updateNextPrevControls();
		enablePlayButton();
		enableSlideShowPlayButton();
		showImageRotateButton();
		super.handlePlay2Status(spmC2P2PlayToStatus);
	}

	@Override
	public void onPlayListStatus(SpmC2P2PlayListStatus spmC2P2PlayListStatus) {
		handlePlayListStatus(spmC2P2PlayListStatus);
	}
	
	private void handlePlayListStatus(SpmC2P2PlayListStatus spmC2P2PlayListStatus) {
		boolean _endOfPlayList = spmC2P2PlayListStatus.getEndOfPlayList();
		SpmLogger.LOGString_Error(TAG, "mmm onPageSlide EndOfPlayList: " + _endOfPlayList);
		// When the player reports the end of the playlist, the screen goes back to the local
		// preview state and the session is closed.
		if (_endOfPlayList) {
			showImagePreviewStateScreen();
		}
	}	
		
	
	/**
	 * Intentionally empty: images have no playback time to show.
	 */
	protected void updateVideoTime(int currentPosition) {
		// dont care here
	}
	
	
	@Override
	protected void enablePlayButton() {	
		if(_buttonPlay != null) {
			_buttonPlay.setEnabled(true);
		}	 
	}

	@Override
	protected void disablePlayButton() {
		if(_buttonPlay != null) {
			_buttonPlay.setEnabled(false);
		}	
	}

	@Override
	protected void handleConflictYesButtonClick() {
		// Answering yes to the conflict prompt creates the session with true, where doPlayTo
		// passes false.
		createSession(true);				
	}
	
	@Override
	public boolean onBackPressed() {
		SpmLogger.LOGString(TAG, "got back button press in " + this ); 
		boolean retVal = true;
		if(isDirectoryScreenShown()) {
			_isPlayToOn = false;
			showPreviewScreen();
		} else if(_isPlayToOn) {
			showImagePreviewStateScreen();					
		} else {
			retVal = super.onBackPressed();			
		}
		return retVal;
		
	}
	
	/**
	 * Reverses the playing-state layout: the slideshow stops, the screen may sleep, the toggle is
	 * set to paused without firing its listener, the play controls are hidden, the play-to options
	 * come back, and the session is closed last.
	 */
	private void showImagePreviewStateScreen() {
		_slideShow = false;
		setKeepScreenOn(false);
		changeSlideShowButtonStateToOff();
		hideArrowLeft(); 
		hideArrowRight();
		hideProgressDialog();
		hideImageRotateButton();
		hideSlideShowButton();
		showC2P2Buttons(); 
		closeSession();
	}
	
}
