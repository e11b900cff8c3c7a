/*
 * Drives a gallery screen that shows either photos or videos from one album. From it the user can
 * switch between the two, open a single item, send the whole list to a player screen, start a
 * manual copy, and turn automatic copying to a box on or off. onViewCreated wires the buttons, and
 * wires the auto-copy checkbox only when the config and the camera folder allow it. onResume and
 * onPause start and stop LAN box discovery and register or remove this fragment as an auto-copy
 * listener; the status callbacks repaint the auto-copy area and the error button. Turning auto
 * copy on passes through confirmation dialogs and sometimes a box list activity, and ends in
 * enableAutoCopy checking the checkbox, whose listener persists the mode and starts the service.
 * Scroll positions are kept separately for the photo and video tabs and are restored after each
 * layout.
 */
package com.renvito.slingPlayer.C2P2.Ui.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2BoxListActivity;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2MediaListActivity;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2VideoPreview;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2ViewImage;
import com.renvito.slingPlayer.C2P2.ISpmC2P2BackPressListener;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2VideoObject;
import com.renvito.slingPlayer.C2P2.Service.ISpmC2P2AutoCopyListener;
import com.renvito.slingPlayer.C2P2.Service.SpmAutoCopyServiceUtil;
import com.renvito.slingPlayer.C2P2.Service.SpmC2P2CopyToUploadManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2DiskLruCache;
import com.renvito.slingPlayer.C2P2.SpmC2P2ServiceBindHandler;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Ui.SpmC2P2DrawHelper;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

/**
 * Gallery fragment that also takes box discovery callbacks, generic dialog button callbacks and
 * back presses. It acts as the touch listener that intercepts taps on the auto-copy checkbox so
 * they open a dialog instead of toggling it.
 */
public class SpmC2P2MediaListFragment extends SpmC2P2BaseGalleryFragment
		implements SpmC2P2BoxLanDiscovery.ISpmC2P2BoxLanDiscovery,
		ISBGenericDialogInterface,
		ISpmC2P2BackPressListener,
		View.OnTouchListener
{
	private static final String _TAG = "SpmC2P2MediaListFragment";
	
    /**
     * Static, so one value is shared by every instance. enableAutoCopy sets it from the chosen box
     * or from the saved finder ID, and onAutoCopyEnableConfirmation clears it before a new choice
     * is made.
     */
    public static String _boxFinderID = null;

    /**
     * Request code for the box list activity; onActivityResult handles only this code.
     */
    private final int ACTIVITY_CODE_SAC_BOX_LIST = 10001;
    private ImageButton mButtonSelect = null;
    private Button mButtonCopyTo = null;
    private Button mButtonPlayTo = null;
    private ImageButton mButtonAutoCopyError = null;
    private CheckBox mCheckBoxAutoCopy = null;
    private RadioButton mRadioButtonPic = null;
    private RadioButton mRadioButtonVid = null;
    private ToggleButton _toggleButtonPicVid = null;
    /**
     * One listener instance for the auto-copy checkbox. It reacts to programmatic setChecked
     * calls, because onTouch consumes every touch on the checkbox.
     */
    private AutoCopyCheckedChangeListener _checkedChangeListener = new AutoCopyCheckedChangeListener();
    private boolean _paused = false;
    /**
     * -1 means no position has been saved for the tab. onLayoutComplete then falls back to
     * mScrollIndex, the sort order, or the top of the list.
     */
    private float _photosScrollPosition = -1;
    private float _videosScrollPosition = -1;
    /**
     * Box chosen for auto copy, either from the box list result or as the only box in the SAC
     * list. enableAutoCopy reads it, and the checkbox listener persists it when it is not null.
     */
    private SpmSlingBox _selectedSlingBox = null;

    private LinearLayout _autoSyncCheckBoxParentLayout = null; // background resource of this layout will be set programmatically.
    private ImageView _autoSyncONImageView = null; // shown while auto copy is running
    private LinearLayout _autoCopyTouchListenerLayout = null; // Common layout for handling touch and disabling checkbox.

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view IDs are looked up by resource name at run time. The Cancel option is hidden on
        // this screen.
        int idOptionsBtnCancel = SBUtils.getFileResourceID(getActivity(), "id", "Options_btn_Cancel", false);
        view.findViewById(idOptionsBtnCancel).setVisibility(View.GONE);

        mRadioButtonPic = (RadioButton)view.findViewById( SBUtils.getFileResourceID(getActivity(), "id", "radioPic", false));
        mRadioButtonVid = (RadioButton)view.findViewById( SBUtils.getFileResourceID(getActivity(), "id", "radioVid", false));
        _autoCopyTouchListenerLayout = (LinearLayout)view.findViewById(SBUtils.getFileResourceID(getActivity(), "id", "c2p2_auto_sync_parent_view", false));
        
        View v = view.findViewById(SBUtils.getFileResourceID(getActivity(), "id", "title_text", false));
        v.setVisibility(View.GONE);
        
        // short click listener - show contents
        mRadioButtonPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// When the fragment is not ready for clicks, the video button's checked state is
            	// restored to match mInclusion instead of switching. With mInclusion 1, the value
            	// switchToImages uses, it is set unchecked; with any other value it is set checked
            	// again.
            	boolean ableToSwitch = isClickReady();
            	if (ableToSwitch == false) {
                    mRadioButtonVid.setChecked(mInclusion == 1 ? false : true);
            	} else {
            		switchToImages();
            	}
            }
        });

        mRadioButtonVid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Mirror of the photo handler: the photo button is set unchecked when mInclusion
            	// is 4, the value switchToVideos uses, and checked otherwise.
            	boolean ableToSwitch = isClickReady();
            	if (ableToSwitch == false) {
                    mRadioButtonPic.setChecked(mInclusion == 4 ? false : true);
            	} else {
            		switchToVideos();
            	}
            }
        });

        mButtonSelect = (ImageButton)view.findViewById( SBUtils.getFileResourceID(getActivity(), "id", "Options_btn_Select", false));
        mButtonSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickReady())
                {
                    SpmCrittercismLogger.leaveBreadcrumb("Mymedia -> Select button clicked");
                	SpmLogger.LOGString(_TAG, "onClick mButtonSelect");
                	boolean picRadioButtonSet = mRadioButtonPic.isChecked();
                	// On the video tab with the projector disabled in config, the click does
                	// nothing.
                	if (SpmC2P2Util.isSlingProjectorEnabledInConfig() || picRadioButtonSet)
                	{
	                	// The current tab's scroll position is handed over so the select screen
	                	// can open at the same place; -1 means none is saved.
	                	Fragment newFragment = new SpmC2P2MediaSelectFragment(getScrollPositionForCurrentTab());
	
	                	// Replace whatever is in the fragment_container view with this fragment,
	                	// and add the transaction to the back stack
	                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
	                    int fragmentContainerId = SBUtils.getFileResourceID(getActivity(), "id", "fragment_container", false);
	                    transaction.replace(fragmentContainerId, newFragment, "fragmentTag");
	                    // Adding the replace to the back stack lets Back return to this list
	                    // instead of leaving the activity.
	                    transaction.addToBackStack(null);
	
	                    // Commit the transaction
	                    transaction.commit();
                    }
                }
            }
        });

        mButtonPlayTo = (Button)view.findViewById( SBUtils.getFileResourceID(getActivity(), "id", "Options_btn_Playto", false));
        mButtonPlayTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickReady())
                {
                	SpmLogger.LOGString(_TAG, "onClick mButtonPlayTo");
                	boolean picRadioButtonSet = mRadioButtonPic.isChecked();
                	if (SpmC2P2Util.isSlingProjectorEnabledInConfig() || picRadioButtonSet)
                	{
                		// Both tab buttons are disabled while the player screen opens; onPause
                		// enables them again.
                		mRadioButtonPic.setEnabled(false);
                		mRadioButtonVid.setEnabled(false);

                		Intent newIntent = null;
                		if (picRadioButtonSet)
                		{
                			newIntent = new Intent(getActivity(), SpmC2P2ViewImage.class);
                			SpmFlurryLogger.logEvent("MyMedia: SlingProjector clicked for photos", "Location", "All Photos");
                			SpmCrittercismLogger.leaveBreadcrumb("Mymedia -> Gallery -> Sling projector photos clicked");
                		}
                		else
                		{
                			newIntent = new Intent(getActivity(), SpmC2P2VideoPreview.class);
                			SpmFlurryLogger.logEvent("MyMedia: SlingProjector clicked for videos", "Location", "All Videos");
                			SpmCrittercismLogger.leaveBreadcrumb("Mymedia -> Gallery -> Sling projector videos clicked");
                		}

                		// These flags are passed as the string "true", not as booleans, so the
                		// receiving screen must read them as strings.
                		newIntent.putExtra("StartPlayTo", "true");
                		newIntent.putExtra("image_list", mParam);
                		newIntent.putExtra("AddAllFilesToMediaPlayList", "true");

                		// The activity starts only when the list has a first item with a non-null
                		// full-size URI. That URI is set as the intent data; otherwise nothing is
                		// started.
                		if(mAllImages != null) {
	                		SpmC2P2IImage firstItem  = mAllImages.getImageAt(0);
	                		if(firstItem != null) {
		                		Uri imgUri = firstItem.fullSizeImageUri();
		                		if(imgUri != null) {
                					newIntent.setData(imgUri); 
		                			startActivity(newIntent);
		                		}
		                	}
		                 }
                	}
                }
            }
        });

        setVideoOverlayRequired(true);

        mButtonCopyTo = (Button)view.findViewById( SBUtils.getFileResourceID(getActivity(), "id", "Options_btn_Copyto", false));
        mCheckBoxAutoCopy = (CheckBox)view.findViewById(SBUtils.getFileResourceID(getActivity(), "id", "Options_check_Auto", false));
        _autoSyncCheckBoxParentLayout = (LinearLayout)view.findViewById(SBUtils.getFileResourceID(getActivity(), "id", "c2p2_auto_sync_chk_box_layout", false));
        _autoSyncONImageView = (ImageView)view.findViewById(SBUtils.getFileResourceID(getActivity(), "id", "c2p2_auto_sync_on_img_view", false));
        mButtonAutoCopyError = (ImageButton)view.findViewById( SBUtils.getFileResourceID(getActivity(), "id", "Options_btn_AutoFail", false));
        
        // With sync disabled in config, the else branch hides the auto-copy controls, removes the
        // Copy To button from the options row, and zeroes PlayTo's left margin so the remaining
        // buttons line up.
        if(SpmC2P2Util.isSlingSyncEnabledInConfig()) {
	        mButtonCopyTo.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                if (isClickReady())
	                {
	                	boolean picRadioButtonSet = mRadioButtonPic.isChecked();
	                	if (true == picRadioButtonSet)
	                	{
	                		SpmCrittercismLogger.leaveBreadcrumb("Mymedia -> Gallery -> Sling sync photos clicked");
	                		SpmFlurryLogger.logEvent("MyMedia: SlingSync clicked for photos", "Location", "All Photos");
	                	}
	                	else
	                	{
	                		SpmCrittercismLogger.leaveBreadcrumb("Mymedia -> Gallery -> Sling sync videos clicked");
	                		SpmFlurryLogger.logEvent("MyMedia: SlingSync clicked for videos", "Location", "All Videos");
	                	}
	                	startManualCopy();
	                }
	            }
	        });
	        // Runs once at setup; onImageListLoaded calls it again after each load.
	        updateCopyToButton();
	
	        // The checkbox and error button are wired only when auto sync is enabled in config and
	        // this album is the camera folder; otherwise the checkbox is hidden.
	        if (SpmC2P2Util.isAutoSlingSyncEnabledInConfig() && _isCameraFolder) {
	        	mCheckBoxAutoCopy.setEnabled(true);
	        	// The checked state is set before the listener is attached, so this initial sync
	        	// does not persist anything or start the service.
	        	mCheckBoxAutoCopy.setChecked(SpmC2P2Util.isAutoCopyModeEnabled()); // sync with mode, may be someone modified via persistance.
	        	mCheckBoxAutoCopy.setOnCheckedChangeListener(_checkedChangeListener);
	        	// onTouch returns true, so the checkbox never toggles from a tap. A press shows an
	        	// enable or disable confirmation dialog instead.
	        	mCheckBoxAutoCopy.setOnTouchListener(this);//Disable touch event on checkbox
	        	_autoCopyTouchListenerLayout.setOnTouchListener(this);//Add new touch linstener on layout which has checkbox and on button too.
	            mButtonAutoCopyError.setEnabled(true);
	            mButtonAutoCopyError.setOnClickListener(new View.OnClickListener() {
	            
	            	@Override
					public void onClick(View v) {
						onClickAutoCopyErrorButton();
					}
	       		});
	       	} else {
	       		// The hidden checkbox keeps its space (INVISIBLE), while its label and parent
	       		// layout are removed from layout (GONE).
	       		if (mCheckBoxAutoCopy != null) {
	       			mCheckBoxAutoCopy.setVisibility(View.INVISIBLE);
	       			View temp = view.findViewById( SBUtils.getFileResourceID(getActivity(), "id", "c2p2_auto_sync_text_view", false));
	       			temp.setVisibility(View.GONE);
	       			_autoSyncCheckBoxParentLayout.setVisibility(View.GONE);
	       		}
	       	}
        } else {
       		if (mCheckBoxAutoCopy != null) {
       			mCheckBoxAutoCopy.setVisibility(View.INVISIBLE);
       			View temp = view.findViewById( SBUtils.getFileResourceID(getActivity(), "id", "c2p2_auto_sync_text_view", false));
       			temp.setVisibility(View.GONE);
       			_autoSyncCheckBoxParentLayout.setVisibility(View.GONE);
       		}

	        // The options row may be missing, so removal is skipped when the lookup returns null.
	        LinearLayout ll =  (LinearLayout)view.findViewById( SBUtils.getFileResourceID(getActivity(), "id", "image_gallery_options_ll", false));
	        if(ll != null) {
		        ll.removeView(mButtonCopyTo);        	
	        }
	        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mButtonPlayTo.getLayoutParams();
	        if(lp != null) {
	        	lp.leftMargin = 0;
	        }
        }
         // Must run after the buttons are found, because it disables Select and PlayTo for the
         // video tab when the projector is off.
         disableButtonsBasedOnConfig();
    }

    @Override
	protected void onAutoCopyServiceConnectionCallBack()
	{
	}

	/**
	 * The service status drives both the auto-copy background and the visibility of the error
	 * button.
	 */
	@Override
	protected void OnAutoCopyStatusChangeCallBack(ISpmC2P2AutoCopyListener.EAutoCopyStatus aEAutoCopyStatus)
	{
		SpmLogger.LOGString(_TAG, "OnAutoCopyStatusChangeCallBack ++");
		updateAutoCopyBGResource(aEAutoCopyStatus); // get the current status.
		updateAutoCopyErrorButton();
	}

	/**
	 * For mInclusion 4 (the value switchToVideos passes) with the projector disabled, Select and
	 * PlayTo are disabled. onImageListLoaded calls this after it has enabled them, so the config
	 * rule wins.
	 */
	private void disableButtonsBasedOnConfig() {
        if(mInclusion == 4 && SpmC2P2Util.isSlingProjectorEnabledInConfig() == false) {
            mButtonSelect.setEnabled(false);
            mButtonPlayTo.setEnabled(false);
        } 
	}

	/**
	 * Maps the last auto-copy error code to a dialog, but only while the service reports auto copy
	 * as stopped. Codes that match no branch get the generic dialog.
	 */
	private void onClickAutoCopyErrorButton() 
	{
		if(SpmC2P2ServiceBindHandler.getInstance().isAutoCopyStopped())
		{
        	int errorNumber = SpmC2P2Util.getAutoCopyLastError(); // last auto copy error
        	if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Server_Busy.getC2P2ErrorCode() == errorNumber)
        	{
        		showAutoSyncSessionConflictDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_CBFU_InProgress.getC2P2ErrorCode() == errorNumber)
        	{
        		showAutoSyncCBFUInProgressDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Client_Version_Not_Supported.getC2P2ErrorCode() == errorNumber)
        	{
        		showClientVersionNotSupportedDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_CopyTo_Not_Configured_Error.getC2P2ErrorCode() == errorNumber)
        	{
        		showSlingSyncNotConfiguredDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_Not_Detected.getC2P2ErrorCode() == errorNumber)
        	{
        		showAutoSyncUSBDetectErrorDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_File_Format_Not_Supported.getC2P2ErrorCode() == errorNumber)
        	{
        		showUSBFileFormatErrorDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_No_Space_Left.getC2P2ErrorCode() == errorNumber)
        	{
        		showUSBNoSpaceErrorDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_TimedOut.getC2P2ErrorCode() == errorNumber)
        	{
        		showConnectionLostErrorDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Taken_Over.getC2P2ErrorCode() == errorNumber)
        	{
        		showSessionTakenOverDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_Read_Only.getC2P2ErrorCode() == errorNumber)
        	{
        		showUSBReadOnlyErrorDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_Internal_Error.getC2P2ErrorCode() == errorNumber)
        	{
        		showUSBInternalErrorDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_IR_Key.getC2P2ErrorCode() == errorNumber ||
        			ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_Playback.getC2P2ErrorCode() == errorNumber ||
        			ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayShifting.getC2P2ErrorCode() == errorNumber ||
        			ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayTo.getC2P2ErrorCode() == errorNumber ||
        			ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_UIApps_Settings.getC2P2ErrorCode() == errorNumber)
        	{
        		showSlingSyncGenericConflictDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Intrepid_Not_In_SAC.getC2P2ErrorCode() == errorNumber)
        	{
        		// no dialog for a box missing from the SAC list
        	}
        	else if(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Intrepid_Not_In_LAN.getC2P2ErrorCode() == errorNumber)
        	{
        		showNoIntrepidFoundDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Intrepid_Not_Configured.getC2P2ErrorCode() == errorNumber)
        	{
        		showIntrepidNotConfiguredDialog();
        	}
        	else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Intrepid_Update_Required.getC2P2ErrorCode() == errorNumber)
        	{
        		showBoxUpdateRequiredDialog();
        	}
        	else
        	{
        		showAutoSyncGenericAsyncDialog();
        	}
		}
		// Hidden after every tap, even when no dialog was shown. updateAutoCopyErrorButton shows
		// it again on the next status callback or resume if an error is still stored.
		mButtonAutoCopyError.setVisibility(View.GONE);
	}
	
	/**
	 * Chooses the dialog from the persisted mode, not from the checkbox state: enabled gives the
	 * disable dialog, disabled gives the enable dialog.
	 */
	private void onTouchAutoCopy() 
	{
		if (SpmC2P2Util.isAutoCopyModeEnabled()) {
			showAutoCopyDisableConfirmationDialog();
		} else {
			showAutoCopyEnableConfirmationDialog();
		}
	}

	@Override
    public void onResume()
    {
        super.onResume();
        SpmLogger.LOGString(_TAG, "onResume ++");
        // Discovery is started only when the connection type equals 1 and the discovery singleton
        // has not found any box yet.
        int iConnType = CommonUtils.getActiveNetworkConnectionType(getActivity().getApplicationContext());
        if(1 == iConnType)
        {
            SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		    int intrepidBoxCount = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLAN();
		    if(intrepidBoxCount <= 0 ) // no device discovered yet
		    {
		    	SpmLogger.LOGString(_TAG, "Start discovery in medialist fragment");
		    	spmC2P2BoxLanDiscovery.startDiscoveryTimer();
		    	// This fragment is registered so onBoxLanDiscovery can stop the timer once a box
		    	// is found.
		    	spmC2P2BoxLanDiscovery.addDiscoveryListener(this);
		    }
        }
		
		// The listener is added and the auto-copy UI refreshed from the current service status
		// only when auto copy is on for the camera folder.
		if (SpmC2P2Util.isAutoCopyModeEnabled() && _isCameraFolder) {
			SpmC2P2ServiceBindHandler.getInstance().addAutoCopyListener(this);
			updateAutoCopyBGResource(SpmC2P2ServiceBindHandler.getInstance().getAutoCopyStatus());
			updateAutoCopyErrorButton();
		}
		_paused = false;
    }

	@Override
	public void onPause()
	{
		super.onPause();
		SpmLogger.LOGString(_TAG, "onPause ++");
		// Enables the tab buttons again after PlayTo disabled them. The null check covers a pause
		// before the views were found.
		if(mRadioButtonPic != null && mRadioButtonVid != null) {
			mRadioButtonPic.setEnabled(true);
			mRadioButtonVid.setEnabled(true);    		
		}

		_paused = true;
        // Discovery is stopped and this listener removed on every pause, whether or not onResume
        // started it.
        SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery =
    		    SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
        if (spmC2P2BoxLanDiscovery != null) {
        	spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
        	spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);
        	SpmLogger.LOGString(_TAG, "Stopping Timer in medialist fragment");
    	}

         SpmC2P2ServiceBindHandler.getInstance().removeAutoCopyListener(this);
	}

	/**
	 * Every callback hides the progress dialog. Discovery stops only when the result is success
	 * and the singleton's box count is above zero. For example, a success with aBoxCount 3 but a
	 * singleton count of 0 keeps discovering.
	 */
	@Override
	public void onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode, int aBoxCount) {
		hideProgressDialog();
    	if(SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode && aBoxCount > 0) {
		    SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery =
		    		    SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		    int boxCount = spmC2P2BoxLanDiscovery.getIntrepidBoxCountInLAN();
		    SpmLogger.LOGString(_TAG, "onBoxLanDiscovery boxCount: " + boxCount);
		    if(boxCount > 0){
		    	
			    spmC2P2BoxLanDiscovery.stopDiscoveryTimer();
			    spmC2P2BoxLanDiscovery.removeDiscoveryListener(this);
		    }else {
    	    	SpmLogger.LOGString(_TAG, "onBoxLanDiscovery boxCount: " + boxCount + " continue discovery..");
		    }
    	}
    	
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model wrapper singleton is fetched only if the base class has not set it yet.
        if (_spmC2P2ModelWrapperInstance == null) {
        	_spmC2P2ModelWrapperInstance = SpmC2P2ModelWrapper.getInstance();
        }
        
        // The loader's disk cache is cleared on create when a loader already exists.
        if (mLoader != null)
        {
            mLoader.clearDiskCache();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only the box list result is handled. A cancelled result or null data leaves state
    	// unchanged.
    	switch(requestCode)
        {
            case ACTIVITY_CODE_SAC_BOX_LIST:
            {
                if(Activity.RESULT_OK == resultCode && null != data)
                {
                    SpmSlingBox aSlingBoxSelected = data.getParcelableExtra("SpmSlingBox");
                    if (aSlingBoxSelected != null)
                    {
                    	_selectedSlingBox = aSlingBoxSelected;
                    	String savedFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
                        boolean isDefaultBoxSet = false;
                        // A non-empty saved finder ID counts as an existing default box.
                        if (savedFinderID != null && savedFinderID.length() != 0)
                        {
                        	isDefaultBoxSet = true;
                        }

                        if (isDefaultBoxSet)
                        {
                        	// With a default already saved, the change confirmation asks first,
                        	// and its Yes calls enableAutoCopy. Without one, the info dialog is
                        	// shown, and onButtonClick enables auto copy for any button pressed on
                        	// it.
                        	showDefaultBoxChangeConfirmationDialog();
                        }
                        else
                        {
                        	showDefaultBoxSettingInfoDialog();
                        }
                    }
                    else
                    {
                    	// A result that carries no box shows the unable-to-copy dialog instead.
                    	showUnableToAutoCopyDialog();
                    }
                }
                break;
            }
        }
    }
    
    @Override
    public boolean needsDecoration() {
        return true;
    }
    
    /**
     * Adds sync overlays on top of the base decoration when sync is enabled. A thumbnail whose id
     * is in _copiedFileIds gets the done icon; the file being copied gets a grey strip and a
     * progress bar. For example, id 42 found in the set shows the done icon; id 42 equal to
     * _currCopyFileId shows the bar at _currCopyPercent.
     */
    @Override
    public void drawDecoration(Canvas canvas, SpmC2P2IImage img, int imgIndex, int xPos, int yPos, int w, int h) {
        super.drawDecoration(canvas, img, imgIndex, xPos, yPos, w, h);
        
        if (SpmC2P2Util.isSlingSyncEnabledInConfig()) {
        	if(img != null && _copiedFileIds != null) {
        		long imageId = img.getImageIdLong();
        		
        		SpmC2P2DrawHelper spmC2P2DrawHelper = SpmC2P2DrawHelper.getInstance(getActivity());
        		
        		// The long id is narrowed to int for the lookup, so the set holds int ids.
        		if(_copiedFileIds.contains((int) imageId)){
        			spmC2P2DrawHelper.drawCopyDoneIcon(canvas, xPos, yPos, w, h, mIconMargin);
        		}else if(imageId == _currCopyFileId){
        			Rect bounds = spmC2P2DrawHelper.drawGreyStrip(canvas, xPos, yPos, w, h);
        			spmC2P2DrawHelper.drawProgressBar(canvas, bounds.left, bounds.top, bounds.width(), bounds.height(), 6, _currCopyPercent);
        		}
        	}
        }
    }
    
    @Override
    public void onImageClicked(int index) {
        super.onImageClicked(index);
        // Indexes outside 0 to count-1 are only logged. Video objects open the video preview; any
        // other non-null item opens the image viewer, both with the album parameters and the
        // item's full-size URI.
        if (index >= 0  && index < mAllImages.getCount()) {
            SpmC2P2IImage img = mAllImages.getImageAt(index);
            Intent intent = null;
            if (img != null && img instanceof SpmC2P2VideoObject)
            {
                intent = new Intent(getActivity(), SpmC2P2VideoPreview.class);

                intent.putExtra("image_list",mParam);
                intent.setData(img.fullSizeImageUri());
            }
            else if (img != null)
            {
                intent = new Intent(getActivity(), SpmC2P2ViewImage.class);
                intent.putExtra("image_list", mParam);
                intent.setData(img.fullSizeImageUri());
            }

            if (intent != null)
            {
                startActivityForResult(intent, 0);
            }
        } else {
            SpmLogger.LOGString(_TAG,"index out of bound exception, returning null...");
        }
    }

   @Override
    public void onImageTapped(int index) {
       // A tap is handled exactly like a click.
       onImageClicked(index);
   }

    /**
     * Argument 1 is the media type value this class uses for photos; it is compared with
     * mInclusion elsewhere.
     */
    public boolean switchToImages()
    {
        return modifyMediaType(1);
    }

    /**
     * Argument 4 is the media type value this class uses for videos.
     */
    public boolean switchToVideos()
    {
        return modifyMediaType(4);
    }

	/**
	 * Enables Copy To when there is no list yet or the list is non-empty. It never disables the
	 * button; onImageListLoaded disables it for an empty list.
	 */
	private void updateCopyToButton()
	{
        if(mAllImages != null)
        {
        	if (mAllImages.getCount() > 0)
        	{
                mButtonCopyTo.setEnabled(true);
        	}
        }
        else 
        {
            mButtonCopyTo.setEnabled(true);
        }
	}

    /**
     * An empty or missing list disables PlayTo, Select and, with sync on, Copy To. A non-empty
     * list enables them and reloads the copied-file data through readDBValues. The config rule is
     * applied afterwards.
     */
    @Override
    protected void onImageListLoaded(boolean a_LoadStatus) {
    	SpmLogger.LOGString(_TAG, "onImageListLoaded");
        if(mAllImages != null &&  mAllImages.getCount() > 0)
        {
            mButtonPlayTo.setEnabled(true);
            mButtonSelect.setEnabled(true);
            if (SpmC2P2Util.isSlingSyncEnabledInConfig())
            {
                updateCopyToButton();
            	readDBValues();
            }
        }
        else
        {
            mButtonPlayTo.setEnabled(false);
            mButtonSelect.setEnabled(false);
            if (SpmC2P2Util.isSlingSyncEnabledInConfig())
            {
            	mButtonCopyTo.setEnabled(false);
            }
        }
        disableButtonsBasedOnConfig();

        // On the first launch of the camera folder with auto copy on, mScrollIndex points at the
        // file the service is copying, so the layout scrolls to it. For example, a copy of file id
        // 57 that sits at index 12 sets mScrollIndex to 12. If the service reports no copy,
        // mScrollIndex keeps its old value; when the condition fails it is reset to -1.
        if(SpmC2P2Util.isAutoCopyModeEnabled() && 
        		_isCameraFolder == true && _isFirstLaunch == true) 
        {
        	SpmC2P2CopyToUploadManager.CopyStatus currCopyStatus = SpmC2P2ServiceBindHandler.getInstance().getCurrCopyStatus();
        	if(currCopyStatus != null) 
        	{
        	    int imgId = currCopyStatus._fileId;
        	    int mediaType = currCopyStatus._mediaType;
	        	// The copy status must be for the same media type as this list, so a video copy
	        	// never moves the photo list.
	        	if(mParam != null && mediaType == mParam._inclusion)
	        	{
	                if(mAllImages != null)
	                {
	                    Uri imgUri = mAllImages.contentUri(imgId);
	                    if(imgUri != null)
	                    {
	                        SpmC2P2IImage imgObj = mAllImages.getImageForUri(imgUri);
	                        if(imgObj != null)
	                        {
	                            int index = mAllImages.getImageIndex(imgObj);
	                            mScrollIndex = index;
	                        }
	                    }
	                }
	        	}
        	}
        } else {
        	mScrollIndex = -1;
        }
    }

    /**
     * Takes the finder ID from the given box, or from the saved setting when the box is null. A
     * non-null ID checks the checkbox, which fires AutoCopyCheckedChangeListener to persist the
     * mode and start the service. Returns whether auto copy was turned on.
     */
    private boolean enableAutoCopy(SpmSlingBox aboxIdentity)
    {	
         if(aboxIdentity != null){
        	 _boxFinderID = aboxIdentity.getFinderIDString();
         } else {
        	 _boxFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
         }

         if(_boxFinderID != null) {
        	 mCheckBoxAutoCopy.setChecked(true);
        	 return true;
         } else {
        	 SpmLogger.LOGString_Error(_TAG,"enableAutoCopy _boxFinderID is null");
         }
         return false;
    }

	/**
	 * Dispatches on the dialog's ordinal ID and returns true for every ID. Unmatched IDs are
	 * ignored, and only the live TV dialog is passed to the base class.
	 */
	@Override
	public boolean onButtonClick(int a_DialogID, ISBGenericDialogInterface.ButtonType a_ButtonType) {
		if(a_DialogID == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_AUTO_COPY_ENABLE_CONFIRMATION_DIALOG_ID.ordinal()) {
			onAutoCopyEnableConfirmation(a_ButtonType);
		} else if (a_DialogID == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_AUTO_COPY_DISABLE_CONFIRMATION_DIALOG_ID.ordinal()) {
			onAutoCopyDisableConfirmation(a_ButtonType);
		} else if (a_DialogID == SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_MANUAL_COPY_CONFIRMATION_DIALOG_ID.ordinal()) {
			onManualCopyConfirmation(a_ButtonType);
		} else if (a_DialogID ==  SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_LIVE_TV_MSG_DIALOG_ID.ordinal()) {
			super.onButtonClick(a_DialogID, a_ButtonType);
		} else if (a_DialogID ==  SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DEFAULT_BOX_SETTING_INFO_DIALOG_ID.ordinal()) {
			enableAutoCopy(_selectedSlingBox);
		} else if (a_DialogID ==  SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DEFAULT_BOX_CHANGE_CONFIRMATION_DIALOG_ID.ordinal()) {
			onDefaultBoxChangeConfirmation(a_ButtonType);
		}
		
		return true;
	}

	/**
	 * Only Yes starts the copy; No leaves everything unchanged.
	 */
	private void onManualCopyConfirmation(ISBGenericDialogInterface.ButtonType a_ButtonType) {
		if (ISBGenericDialogInterface.ButtonType.EButtonYes == a_ButtonType) {
			startManualCopy();
		} else if (ISBGenericDialogInterface.ButtonType.EButtonNo == a_ButtonType) {
			// Do nothing
		}
	}

	/**
	 * Builds the internal images content URI, adding a bucketId query parameter when the album has
	 * a bucket, and opens the copy screen for the current mInclusion. Because the activity starts
	 * it with request code 101, the result goes to the activity, not to this fragment's
	 * onActivityResult. mParam must not be null here.
	 */
	private void startManualCopy()  {
		Uri newUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		if (mParam._bucketId != null) {
			newUri = newUri.buildUpon().appendQueryParameter("bucketId", mParam._bucketId).build();
		}
	        
		Intent intent = new Intent(getActivity(), SpmC2P2MediaListActivity.class);
        intent.setData(newUri);
        intent.putExtra("fragmentName", SpmC2P2CopyToFragment.class.getSimpleName());
        intent.putExtra("windowTitle",  "");
        intent.putExtra("mediaTypes", mInclusion);
        
        getActivity().startActivityForResult(intent, 101);
		
	}

	/**
	 * Unchecking the box fires the listener, which stops and unbinds the service and persists the
	 * mode as off.
	 */
	private void onAutoCopyDisableConfirmation(ISBGenericDialogInterface.ButtonType a_ButtonType) {
		if (ISBGenericDialogInterface.ButtonType.EButtonYes == a_ButtonType) {
		    mCheckBoxAutoCopy.setChecked(false);
		} else if (ISBGenericDialogInterface.ButtonType.EButtonNo == a_ButtonType) {
			// Do nothing.
		}
	}

	/**
	 * On Yes, the previous choice is cleared and a box is picked from the SAC list. A saved
	 * default that is still in the list is reused. An empty list shows a dialog. A single box
	 * becomes the choice, with a change confirmation when a different default was saved. Two or
	 * more boxes open the box list activity, whose result arrives in onActivityResult.
	 */
	private void onAutoCopyEnableConfirmation(ISBGenericDialogInterface.ButtonType a_ButtonType) {
		if (ISBGenericDialogInterface.ButtonType.EButtonYes == a_ButtonType) {
			String savedFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
			_selectedSlingBox = null;
	        _boxFinderID = null;
			ArrayList<SpmSlingBox> sacBoxesList = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().getIntrepidBoxesInSAC();
        	int boxCount = 0;
        	if (null != sacBoxesList)
        	{
        		boxCount = sacBoxesList.size();
        	}
        	boolean isDefaultBoxSet = false;
        	if (savedFinderID != null && savedFinderID.length() != 0)
        	{
        		isDefaultBoxSet = true;
        	}
        	if (isDefaultBoxSet && SpmC2P2Util.isListContainsBox(sacBoxesList, savedFinderID))
        	{
        	    // _selectedSlingBox is null here, so enableAutoCopy falls back to the saved finder
        	    // ID, and the listener does not rewrite the saved box.
        	    enableAutoCopy(_selectedSlingBox);
        	}
        	else if (boxCount <= 0)
            {
                showNoSlingBoxInSACDialog();
            }
            else if (1 == boxCount)
            {
                _selectedSlingBox = sacBoxesList.get(0);
                if (isDefaultBoxSet)
            	{
                	showDefaultBoxChangeConfirmationDialog();
            	}
                else
                {
                	enableAutoCopy(_selectedSlingBox);
                }
            }
            else // display the SAC Box list
            {
                Intent intent = new Intent(getActivity(), SpmC2P2BoxListActivity.class);
                intent.putExtra("listCaptionStringID", R.string.slingsync_auto_dir_title);
                intent.putExtra("ListItemType", 0);
                startActivityForResult(intent, ACTIVITY_CODE_SAC_BOX_LIST);
            }
		} else if (ISBGenericDialogInterface.ButtonType.EButtonNo == a_ButtonType) {
			// Do nothing.
		}
	}
	
	private void onDefaultBoxChangeConfirmation(ISBGenericDialogInterface.ButtonType a_ButtonType) {
		if (ISBGenericDialogInterface.ButtonType.EButtonYes == a_ButtonType) {
			enableAutoCopy(_selectedSlingBox);
		} else if (ISBGenericDialogInterface.ButtonType.EButtonNo == a_ButtonType) {
			// Do nothing.
		}
	}

	/**
	 * The error button is visible only for the camera folder, with auto copy on, with the service
	 * stopped, and with a stored last error other than success. Every other case hides it.
	 */
	private void updateAutoCopyErrorButton()
	{
		if(_isCameraFolder == false) { // Hide AutoCopy error button, if external or other folders. 
    		mButtonAutoCopyError.setVisibility(View.GONE);
    	} else if(SpmC2P2Util.isAutoCopyModeEnabled() == false) {
    		mButtonAutoCopyError.setVisibility(View.GONE);
    	} else if(SpmC2P2ServiceBindHandler.getInstance().isAutoCopyStopped() == false) {
    		mButtonAutoCopyError.setVisibility(View.GONE);
    	} else  {
        	int errorNumber = SpmC2P2Util.getAutoCopyLastError(); // last auto copy error
        	if (ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success.getC2P2ErrorCode() == errorNumber)
        	{
        		mButtonAutoCopyError.setVisibility(View.GONE);
        	}else {
        		mButtonAutoCopyError.setVisibility(View.VISIBLE);
        	}
    	}
	}
	
	@Override
	public boolean onBackPressed() 
	{
		SpmLogger.LOGString(_TAG, "got back button press in " + this);
		// Back first returns from the directory screen to the gallery; otherwise it finishes.
		// Returning true marks the press as consumed.
		if(isDirectoryScreenShown()){
			showGalleryScreen();
		}else {
			finish();
		}
		return true;
	}


	@Override
	public boolean onTouchEventListener(MotionEvent ev, int resultId) 
	{
		// Returning false means this hook consumes no gallery touch events.
		return false;
	}

	/**
	 * Paints one of three states. Mode off shows the off drawable and text. Started, resumed or
	 * stop-in-progress shows the on drawable and the running image. The remaining listed statuses
	 * show the idle drawable. A status in none of these lists, with the mode on, leaves the UI
	 * unchanged.
	 */
	private void updateAutoCopyBGResource(ISpmC2P2AutoCopyListener.EAutoCopyStatus aEAutoCopyStatus)
	{
		SpmLogger.LOGString(_TAG, "updateAutoCopyBGResource: " +"eAutoCopyStatus: "+ aEAutoCopyStatus);
    	if(!SpmC2P2Util.isAutoCopyModeEnabled())
    	{
    		int id = SBUtils.getFileResourceID(getActivity(), "drawable", "c2p2_auto_sync_off", false);
    		_autoSyncCheckBoxParentLayout.setBackgroundResource(id);
    		mCheckBoxAutoCopy.setText(R.string.c2p2_auto_sync_off_text);
    		_autoSyncONImageView.setVisibility(View.GONE);
    	}
		else if(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStarted == aEAutoCopyStatus || ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusResumed == aEAutoCopyStatus ||ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopInProgress == aEAutoCopyStatus )
		{
    		int id = SBUtils.getFileResourceID(getActivity(), "drawable", "c2p2_auto_sync_on", false);
			_autoSyncCheckBoxParentLayout.setBackgroundResource(id);
    		mCheckBoxAutoCopy.setText(R.string.c2p2_auto_sync_on_text);
    		_autoSyncONImageView.setVisibility(View.VISIBLE);
		}
		else if ((ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusInvalid == aEAutoCopyStatus) ||
				 (ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped == aEAutoCopyStatus) ||
				 (ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusPaused == aEAutoCopyStatus)	 ||
				 (ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusDiscoveryInProgress == aEAutoCopyStatus) ||
				 (ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusPostingInProgress == aEAutoCopyStatus) ||
				 (ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusScanningInProgress == aEAutoCopyStatus) )
		{
    		int id = SBUtils.getFileResourceID(getActivity(), "drawable", "c2p2_auto_sync_idle", false);
			_autoSyncCheckBoxParentLayout.setBackgroundResource(id);
    		mCheckBoxAutoCopy.setText(R.string.c2p2_auto_sync_on_text);
    		_autoSyncONImageView.setVisibility(View.GONE);
			// Invalid, stopped and paused also clear the current copy file id, so drawDecoration
			// stops drawing a progress bar for it.
			if (ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusInvalid == aEAutoCopyStatus ||
				ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped == aEAutoCopyStatus ||
				ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusPaused == aEAutoCopyStatus)
			{
				resetCurrentCopyFileId();
			}
		}
	}

    @Override
    public void onVisibleRowsChanged(int firstVisibleRow, int firstInvisibleRow) {

    }

    @Override
    protected void onRebake(boolean aIsMounted, boolean aIsScanning) {

    }

    // restore the saved scroll position of the current tab
    @Override
    public void onLayoutComplete(boolean changed) {
        // Restores position in this order: the current tab's saved scroll, then mScrollIndex
        // clamped to the last item, then the last item when sorted ascending, otherwise the top.
        // For example, mScrollIndex 50 with 20 images scrolls to image 19.
        float scrollPos = getScrollPositionForCurrentTab();
        if(scrollPos != -1) {
            mGvs.scrollTo(scrollPos);
        } else if (mScrollIndex != -1) {
            mGvs.scrollToImage(Math.min(mScrollIndex, (mAllImages.getCount() -1)));
        } else if (mSortAscending) {
            mGvs.scrollToImage(mAllImages.getCount() -1);
        } else {
            mGvs.scrollTo(0, 0);
        }
    }

    @Override
    public void   onScroll(float scrollPosition) {
        // Each scroll is stored for whichever tab is checked, so switching tabs keeps both
        // positions.
        setScrollPositionForCurrentTab(scrollPosition);
    }

    private float getScrollPositionForCurrentTab() {
        // The photo tab counts as current when its button is checked; otherwise the video tab
        // does.
        return mRadioButtonPic.isChecked() ? _photosScrollPosition : _videosScrollPosition;
    }

    private void setScrollPositionForCurrentTab(float scrollPosition) {
        if(mRadioButtonPic.isChecked()) {
            _photosScrollPosition = scrollPosition;
        } else {
            _videosScrollPosition = scrollPosition;
        }
    }
    
    /**
     * Returns "" when there is no intent or no extras, and the windowTitle extra as stored when
     * extras exist.
     */
    private String getAlbumTitle() {
        String albumTitle = "";
        if(mIntent != null) {
	        Bundle extras = mIntent.getExtras();
	        if (extras != null) {
	        	albumTitle = mIntent.getStringExtra("windowTitle");
	        }
        }
        return albumTitle;
    }
    
    @Override
    protected void cleanUp() {
    	// Besides the base clean-up, it empties the disk cache directory named "thumbnails".
    	super.cleanUp();
    	// clean the thumbnails from cache
        SpmC2P2DiskLruCache.clearCache(getActivity(), "thumbnails");
    }

	/**
	 * Attached to the checkbox and its parent layout. It consumes every event, and only
	 * ACTION_DOWN shows the dialog, so one tap shows one dialog.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onTouchAutoCopy();
		}
		return true;
	}
	
    /**
     * Turning on persists the selected box (when one is set), reloading DB values on success. It
     * then sets the mode, paints the idle state, registers this fragment and starts the service.
     * Turning off removes the listener, stops and unbinds the service, persists the mode as off,
     * and clears the error button and the progress id. Both paths refresh Copy To.
     */
    public class AutoCopyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
    {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked)
		{
			if(isChecked)
    		{
    			// change persistance here.
    			if(_selectedSlingBox != null) {
	    			if(SpmC2P2Util.setAutoCopyBox(_selectedSlingBox.getFinderIDString(), _selectedSlingBox.getBoxName()))
	    			{
	                    readDBValues(); // update the values from DB.
	    			}
    			}
    			SpmC2P2Util.setAutoCopyMode(true);
    			// Passing the stopped status shows the idle drawable until the service reports its
    			// real status, and also clears the current copy file id.
    			updateAutoCopyBGResource(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusStopped);
    			SpmC2P2ServiceBindHandler.getInstance().addAutoCopyListener(SpmC2P2MediaListFragment.this);
    			SpmAutoCopyServiceUtil.startAutoCopyToService(getActivity().getApplicationContext());
    		}
    		else // off the mode.
    		{
    		    SpmC2P2ServiceBindHandler.getInstance().removeAutoCopyListener(SpmC2P2MediaListFragment.this);
				SpmC2P2ServiceBindHandler.getInstance().stopAutoCopy();
				SpmC2P2ServiceBindHandler.getInstance().unBindService();
				SpmC2P2Util.setAutoCopyMode(false);
				updateAutoCopyBGResource(ISpmC2P2AutoCopyListener.EAutoCopyStatus.EAutoCopyStatusInvalid);
				updateAutoCopyErrorButton();
				resetCurrentCopyFileId();
			}
    		updateCopyToButton();
		}
    }
    
}
