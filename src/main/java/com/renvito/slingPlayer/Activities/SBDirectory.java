/*
 * Builds the Slingbox directory screen by merging three sources into one list: the SAC box
 * directory, unconfigured boxes found by LAN discovery, and Apollo access points found by a Wi-Fi
 * scan. Each source appends `DirectoryItem`s to `_directoryItemList`, clears its own wait flag,
 * and stops the refresh spinner only when the other two flags are already clear. Stopping the
 * spinner asks `SparcsFetch` about Apollo boxes in the account, and its reply removes list entries
 * that duplicate a scanned access point. `onResume` loads the list and `onPause` clears it and
 * unregisters every discovery listener. Tapping a row either returns a configured box as the
 * activity result or opens `SpmApolloSettingsActivity` for setup, after the Wi-Fi, internet and
 * location-permission checks.
 */
package com.renvito.slingPlayer.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.Apollo.Activities.SpmApolloSettingsActivity;
import com.renvito.slingPlayer.Apollo.SparcsFetch;
import com.renvito.slingPlayer.Apollo.SpmApolloScanner;
import com.renvito.slingPlayer.Apollo.SpmWifiHelper;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmPermissionChecker;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Activity that is also the callback target for the Apollo scanner, LAN discovery, SAC events and
 * `SparcsFetch`, so each of those listeners must be removed in `onPause`.
 */
public class SBDirectory extends SBBaseActivity implements View.OnClickListener,
																SpmApolloScanner.ISpmApolloDiscoveryHandler,
																SpmC2P2BoxLanDiscovery.ISpmC2P2BoxLanDiscovery,
																ISacEventsNotifyUI,
																SparcsFetch.ISpmSparcsResponseListener {
	private static final String _TAG = "SBDirectory";
	/**
	 * Intent extra key for the index of the chosen box in `_directoryItemList`, set in the
	 * activity result together with the box object.
	 */
	public static final String IS_SLINGBOX_SELECTED = "Selected Slingbox";
	public static final String IS_SLINGBOX_OBJECT = "Selected Slingbox object";
	/**
	 * Number of icon slots in `_drawableList`; `createDirectoryView` fills indices 0 to 13 and
	 * `getProductDrawableIndex` returns indices inside this range.
	 */
	private static final int K_MAX_SLINGBOX_ICONS_TYPE = 14;
	private ArrayList<DirectoryItem>	_directoryItemList = null;
	private Drawable[]			_drawableList = null;
	/**
	 * Position of the last connected box; -1 means not yet resolved, and `loadSlingBoxes` sets it
	 * once from the stored finder id, falling back to 0.
	 */
	private int					_lastConnectedBoxIndex = -1;
	private ListView			_boxList = null;
	private Button				_cancelButton = null;
	/**
	 * Row layout used by `IconicAdapter`; it must be resolved before the adapter is constructed,
	 * because the adapter's super constructor receives it.
	 */
	public int 					_dirrowLayoutId = -1;
	ImageView                   _refreshBtn = null;
	IconicAdapter				_iconicAdapter = null;
	private TextView			_emptyListText;
	/**
	 * These three flags track which source is still pending; whichever update method finds the
	 * other two flags false is the last to finish and stops the spinner.
	 */
	private boolean 			_waitForAAPDiscoveryToComplete = true;
	private boolean 			_waitForLanDiscoveryToComplete = true;
	private boolean 			_waitForSacDiscoveryToComplete = true;
	private SpmPermissionChecker 	_permissionChecker = null;
	View 						_setupLayout = null;
	Button						_setupNewBtn = null;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is hidden unless the optional-feature table enables it.
        final boolean result = SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar);
        if (!result)//disable titlebar
        {
            SBSystemManager.EnableTileBar(false, this);
        }
        // If android os version is 3.0 or higher
        if (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT) {
            // Enable hardware acceleration for the window.
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                              android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        final int contentLayout = SBUtils.getFileResourceID(this, "layout", "spm_standard_list", false);
        setContentView(contentLayout);
        final int emptyTextID = SBUtils.getFileResourceID(this, "id", "no_slingbox_text", false);
        _emptyListText = (TextView)findViewById(emptyTextID);
        _drawableList = new Drawable[K_MAX_SLINGBOX_ICONS_TYPE];
        _lastConnectedBoxIndex = -1;
        _directoryItemList = new ArrayList<DirectoryItem>();
        final int listIntro = SBUtils.getFileResourceID(this, "id", "spm_standard_list_caption", false);
        TextView lTextView =  (TextView) findViewById(listIntro);
        lTextView.setText(R.string.streaming_bar_directory_label);
        final int dirrefreshID = SBUtils.getFileResourceID(this, "id", "btn_directory_screen_refresh", false);
        _refreshBtn = (ImageView)findViewById(dirrefreshID);
        // Box setup is a server config switch; when it is off, neither the refresh button nor the
        // setup banner is shown.
        boolean setupEnabled = isBoxSetupEnabled();
        boolean setupAvailable = SpmPermissionChecker.isApolloSetupPermissionAvailable(this);
        if (_refreshBtn != null && setupEnabled) {
            _refreshBtn.setVisibility(View.VISIBLE);
            _refreshBtn.setOnClickListener(this);
        }
        int setupNewLayoutId = SBUtils.getFileResourceID(this, "id", "setup_new_layout", false);
        _setupLayout = findViewById(setupNewLayoutId);
        // The setup banner appears only when setup is enabled but the location permission needed
        // for Apollo discovery is missing, inviting the user to grant it.
        if(_setupLayout != null && setupEnabled && !setupAvailable) {
        	_setupLayout.setVisibility(View.VISIBLE);
        } else if (_setupLayout != null) {
        	_setupLayout.setVisibility(View.GONE);
        }
        
        int setupNewButtonId = SBUtils.getFileResourceID(this, "id", "setup_new", false);
        _setupNewBtn = (Button)findViewById(setupNewButtonId);
        if (_setupNewBtn != null) {
        	_setupNewBtn.setOnClickListener(this);
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        // After a trip to the background, every source is queried again; otherwise
        // `createDirectoryView` builds the list and adapter and uses cached results where they
        // exist.
        boolean appWasInBackGround = wasBackground();
        if (true == appWasInBackGround) {
        	//Load the directory list asynchronously
        
        	//Check for any AAP updates
        	//Check for any LAN updates
        	loadDirectoryList(true);
        } else {
        	createDirectoryView();
        }

    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	//Remove any pending listener for async events.
    	boolean activityfinish = isFinishing();
		// `onResume` always rebuilds the list, so it is emptied here while the activity stays
		// alive; when finishing, the list is left intact.
		if (!activityfinish) {
			// Avoid clearing the directory list if the activity is finishing.
			_directoryItemList.clear();
			if (_iconicAdapter != null) {
				_iconicAdapter.clear();
				_iconicAdapter.notifyDataSetChanged();
			}
		}

    	
    	//...Stop timer.
		SpmC2P2BoxLanDiscovery lanDiscoveryInst = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		// Stopping the timer and removing all three listeners stops discovery callbacks from
		// reaching a paused activity; `onResume` registers them again through `loadDirectoryList`.
		lanDiscoveryInst.stopDiscoveryTimer();
		lanDiscoveryInst.removeDiscoveryListener(this);
    	
    	//...Unregister listener
    	SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
    	sacWrapper.unRegisterSacEventListener(this);
    	
    	//...Unregister listener
    	SpmApolloScanner apolloScanner = SpmApolloScanner.getInstance();
    	apolloScanner.unRegisterScanListener(this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// The permission checker exists only while a permission request is pending; it is released
    	// here in case the activity is destroyed mid-request.
    	if ( _permissionChecker != null) {
    		_permissionChecker.cleanUp();
    		_permissionChecker = null;
    	}
    	_setupLayout = null;
    	_setupNewBtn = null;
    	_iconicAdapter.clear();
    	_iconicAdapter = null;
		_directoryItemList = null;
		_drawableList = null;
		// Detaching the adapter before dropping the list reference leaves the ListView with no
		// link to the adapter or its items.
		_boxList.setAdapter(null);
		_boxList = null;
		
		//...Destroy Sparcs Service client
		SparcsFetch.getInstance().finish();
    }
    
    /**
     * Fills a new list with the SAC boxes the wrapper holds. On its first call it also resolves
     * `_lastConnectedBoxIndex` by matching the stored finder id.
     */
    ArrayList<SpmSlingBox> loadSlingBoxes()
    {
        ArrayList<SpmSlingBox> dirInfo = new ArrayList<SpmSlingBox>();
		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
        spmSac.LoadSacBoxDirectory(dirInfo);
        
    	// This block runs only while the index is -1, which is set only in `onCreate`, so later
    	// reloads keep the first position found.
    	if(-1 == _lastConnectedBoxIndex)
    	{
			SpmLogger.LOGString(_TAG, "SBDirectory: loading last connected slingbox...");
			String lLastConnectedBox = "";
			// An empty default is passed, so a missing preference yields an empty or null string
			// and the index falls back to 0.
			String retVal = SlingPlayerApplication.getAppInstance().getPreferenceStore().getStringValue("last connected box finder id", lLastConnectedBox);
			
			if (retVal != null && retVal.length() > 0)
			{
				lLastConnectedBox = retVal;
				Iterator<SpmSlingBox> lIter = dirInfo.iterator();
				int index = 0;
				boolean boxFound = false;
				while (lIter.hasNext())
				{
					SpmSlingBox l_CurrentBoxInfo = lIter.next();
					// Example: with boxes A, B and C and a stored finder id matching C, the loop
					// stops with index 2. This position is within the SAC list, and it matches
					// `_directoryItemList` positions when the SAC boxes are the first items added.
					if (l_CurrentBoxInfo.getFinderIDString().equals(lLastConnectedBox))
					{
						SpmLogger.LOGString_Message(_TAG, "found the box and the box details areName == " + l_CurrentBoxInfo.getBoxName() );
						_lastConnectedBoxIndex = index;
						boxFound = true;
						break;
					}
					index++;
					SpmLogger.LOGString_Message(_TAG, "Slingbox Name ==" + l_CurrentBoxInfo.getBoxName() );
				}
				if (!boxFound)
				{
					_lastConnectedBoxIndex = 0;
				}
				
			}
			else
			{
				_lastConnectedBoxIndex = 0;
			}
        }
        
        return dirInfo;
    }
    
    
    /**
     * Handles the cancel button, the refresh icon and the setup banner button; row option buttons
     * are handled by `IconicAdapter.onClick`.
     */
    public void onClick(View v) {
		SpmLogger.LOGString_Error(_TAG, "ApolloDisc onClick++ ");
		if (v == _cancelButton) {
			finish();
		} else if (v == _refreshBtn) {
			SpmLogger.LOGString_Error(_TAG, "ApolloDisc onClick() _refreshBtn discovery initialted. ");
			refreshDirectory();
		} else if (v == _setupNewBtn) {
			boolean setupAvailable = SpmPermissionChecker.isApolloSetupPermissionAvailable(this);
			// Without the permission, the explain-and-request dialog runs first, and a refresh
			// follows only if the permission is granted.
			if (!setupAvailable) {
				checkIfRefreshDirectory();
			} else {
				// The permission is already present, so the banner is no longer needed before
				// discovery restarts.
				if (_setupLayout != null) {
					_setupLayout.setVisibility(View.GONE);
				}
				refreshDirectory();
			}
			
		}
    }
    
    /**
     * Restarts discovery from an empty list. A running spinner animation acts as the "refresh in
     * progress" guard, so repeated taps while discovery runs do nothing.
     */
    private void refreshDirectory() {
    	if (_refreshBtn.getAnimation() == null) {
			if (_boxList != null) {
				// Removing the empty view during the refresh keeps the "no Slingbox" text from
				// showing while results are still arriving; `stopRefreshAnimation` puts it back.
				_boxList.setEmptyView(null);
				_emptyListText.setVisibility(View.GONE);
			}
			if(_directoryItemList != null) {
				_directoryItemList.clear();
				if(_iconicAdapter != null) {
					_iconicAdapter.clear();
				}
			}
			startRefreshAnimation();
			loadDirectoryList(true);
		}
    }
    
	/**
	 * Asks for the Apollo setup permission through a dialog when it is missing, and refreshes the
	 * directory once the permission is granted; with the permission present it refreshes at once.
	 */
	private void checkIfRefreshDirectory() {
		boolean apolloSetup = SpmPermissionChecker
				.isApolloSetupPermissionAvailable(this);
		if (!apolloSetup) {
			ISBGenericDialogInterface listener = new ISBGenericDialogInterface() {

				@Override
				public boolean onButtonClick(final int _dialogId,
						final ButtonType aButtonType) {
					// Only the Yes button starts the permission request; any other button just
					// closes the dialog, because the method always returns true.
					if (ButtonType.EButtonYes == aButtonType) {
						if (_permissionChecker == null) {
							_permissionChecker = new SpmPermissionChecker();
						}

						_permissionChecker.getApolloPermissions(
								SBDirectory.this,
								new SpmPermissionChecker.ISpmPermissionResult() {
									@Override
									public void onPermissionCallback(final SpmPermissionChecker.ePermissionResult aPermissionResult) {

										if (SpmPermissionChecker.ePermissionResult.eGranted == aPermissionResult) {
											refreshDirectory();
										}
										// The checker is released after every result, granted or
										// not, so the next request creates a fresh one and
										// `onActivityResult` stops forwarding to it.
										_permissionChecker.cleanUp();
										_permissionChecker = null;
									}
								});
					}
					return true;
				}
			};

			showDialogFragment(R.string.setup_title_location,
					R.string.setup_refresh_msg_setup, listener);
		} else {
			refreshDirectory();
		}
	}
    
    /**
     * Loads the list without forcing discovery before the adapter exists. Results that are already
     * cached fill `_directoryItemList`, and the adapter then wraps that same list object, so it
     * shows them.
     */
    private void createDirectoryView() {
    	loadDirectoryList(false);
		_dirrowLayoutId = SBUtils.getFileResourceID(this, "layout", "dirrow", false);
		final int listLayout = SBUtils.getFileResourceID(this, "id", "actual_list", false);
        _boxList = (ListView)findViewById(listLayout);
        // The adapter takes `_directoryItemList` itself as its backing list, so `add`, `remove`
        // and `clear` on either one act on the same data.
        _iconicAdapter = new IconicAdapter(this, _directoryItemList);
        _boxList.setEnabled(true);
		_boxList.setAdapter(_iconicAdapter);
		final int slingboxProID = SBUtils.getFileResourceID(this, "drawable", "slingbox_pro", false);
        // Slot order must agree with `getProductDrawableIndex`; for example slot 7 holds the 922
        // icon and slot 12 the Apollo icon, which is also used for access-point rows.
        _drawableList[0] = getResources().getDrawable(slingboxProID);
		final int slingboxTunerID = SBUtils.getFileResourceID(this, "drawable", "slingbox_tuner", false);
        _drawableList[1] = getResources().getDrawable(slingboxTunerID);
		final int slingboxAVID = SBUtils.getFileResourceID(this, "drawable", "slingbox_av", false);
        _drawableList[2] = getResources().getDrawable(slingboxAVID);
		final int slingboxSoloID = SBUtils.getFileResourceID(this, "drawable", "slingbox_solo", false);
        _drawableList[3] = getResources().getDrawable(slingboxSoloID);
		final int slingboxProhdID = SBUtils.getFileResourceID(this, "drawable", "slingbox_prohd", false);
        _drawableList[4] = getResources().getDrawable(slingboxProhdID);
		final int slingboxIrisID = SBUtils.getFileResourceID(this, "drawable", "slingbox_iris", false);
        _drawableList[5] = getResources().getDrawable(slingboxIrisID);
		final int slingboxClassicID = SBUtils.getFileResourceID(this, "drawable", "slingbox_classic", false);
        _drawableList[6] = getResources().getDrawable(slingboxClassicID);
		final int slingbox922ID = SBUtils.getFileResourceID(this, "drawable", "slingbox_922", false);
        _drawableList[7] = getResources().getDrawable(slingbox922ID);
		final int slingboxEslingID = SBUtils.getFileResourceID(this, "drawable", "slingbox_esling", false);
        _drawableList[8] = getResources().getDrawable(slingboxEslingID);
		final int slingboxSaberID = SBUtils.getFileResourceID(this, "drawable", "slingbox_saber", false);
        _drawableList[9] = getResources().getDrawable(slingboxSaberID);
		final int slingboxIntrepidID = SBUtils.getFileResourceID(this, "drawable", "slingbox_intrepid", false);
        _drawableList[10] = getResources().getDrawable(slingboxIntrepidID);
		final int slingboxUnknownID = SBUtils.getFileResourceID(this, "drawable", "slingbox_unknown", false);
        _drawableList[11] = getResources().getDrawable(slingboxUnknownID);
		final int apolloAAPID = SBUtils.getFileResourceID(this, "drawable", "slingbox_apollo", false);
        _drawableList[12] = getResources().getDrawable(apolloAAPID);
		final int apolloLanID = SBUtils.getFileResourceID(this, "drawable", "icon", false);
        _drawableList[13] = getResources().getDrawable(apolloLanID);
        // `getIdentifier` returns 0 when the layout has no such view, so the cancel button is
        // wired only in layouts that include it.
        int id = getResources().getIdentifier("cancel_directory", "id", getPackageName());
        if (id > 0) {
            _cancelButton = (Button)findViewById(id);
        }
        if (_cancelButton != null) {
            _cancelButton.setOnClickListener(this);
        }
    }
    
    /**
     * Starts the spinning animation on the refresh button
     */
    private void startRefreshAnimation() {
	    if (_refreshBtn != null) {
	    	// The pivot is the icon's centre in pixels; integer division drops the remainder, so a
	    	// width of 45 gives a pivot of 22.
	    	final float pivotX = _refreshBtn.getWidth() / 2;
	    	final float pivotY = _refreshBtn.getHeight() / 2;
	        // A 350-degree turn each 1000 ms, repeated forever with a linear rate, gives a
	        // continuous spin until `stopRefreshAnimation` clears it.
	        final RotateAnimation spinnerAnim = new RotateAnimation(0, 350, pivotX, pivotY);
	        spinnerAnim.setDuration(1000);
	        spinnerAnim.setInterpolator(new LinearInterpolator());
	        spinnerAnim.setRepeatCount(Animation.INFINITE);
	        // The click listener is removed while spinning, and `stopRefreshAnimation` restores
	        // it.
	        _refreshBtn.setOnClickListener(null);
	        _refreshBtn.startAnimation(spinnerAnim);
	    }
    }
    
    /**
     * Stops the animation
     */
    private void stopRefreshAnimation() {
    	// Called by whichever source finishes last. It restores the empty view, redraws the list
    	// and re-arms the refresh icon before it looks for duplicates.
    	if (_boxList != null) {
			_boxList.setEmptyView(_emptyListText);
			if (_iconicAdapter != null) {
				_iconicAdapter.notifyDataSetChanged();
			}
		}
    	//...Remove the animaton from the image view after 
    	//...getting the data.
	    if(_refreshBtn != null) {
	    	// Setting the animation to null also clears the guard that `refreshDirectory` checks,
	    	// so a new refresh is allowed again.
	    	_refreshBtn.setAnimation(null);
	    	_refreshBtn.setOnClickListener(this);
	    }
	    
	    //...Query Sparcs service for sac boxes.
	    ArrayList<String> apolloFinderIds = new ArrayList<String>();
        ArrayList<SpmSlingBox> sacList = new ArrayList<SpmSlingBox>();
        SpmSacWrapper.getSpmSacWrapperInstance().LoadSacBoxDirectory(sacList);
        // Only SAC boxes whose product id is Apollo are sent to `SparcsFetch`; its answer arrives
        // in `onSparcsResponseComplete`.
        for (SpmSlingBox spmSlingBox : sacList) {
			if (spmSlingBox.getProductId() == SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_APOLLO) {
				apolloFinderIds.add(spmSlingBox.getFinderIDString());
			}
		}
        // With no Apollo boxes in the account, no fetch is started and no duplicate removal takes
        // place.
        if (apolloFinderIds.size() > 0) {
        	SparcsFetch.getInstance().start(apolloFinderIds, SBDirectory.this);
        }
    }
    
    /**
     * Appends every SAC box as a Slingbox item and marks the SAC source done. Example: if LAN has
     * finished but the AAP scan has not, the spinner keeps running until
     * `updateAAPToDirectoryList` runs.
     */
    private void updateSacBoxesToDirectoryList() {
    	//...Load the Slingbox
		ArrayList<SpmSlingBox> dirInfo = loadSlingBoxes();
		for (SpmSlingBox spmSlingBox : dirInfo) {
			DirectoryItem item = new DirectoryItem(EDirectoryItemType.ESpmSlingBox, spmSlingBox, null);
			_directoryItemList.add(item);
		}
		_waitForSacDiscoveryToComplete = false;
		
		if (_iconicAdapter != null) {
			_iconicAdapter.notifyDataSetChanged();
		}
        if (!_waitForLanDiscoveryToComplete && !_waitForAAPDiscoveryToComplete) {
            stopRefreshAnimation();
        }
		
    }
    /**
     * Appends the boxes from the most recent LAN discovery, keeping only those that report
     * themselves as not configured, then marks the LAN source done.
     */
    private void updateLanBoxesToDirectoryList() {
    	SpmC2P2BoxLanDiscovery lanBoxDiscov = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		ArrayList<SpmSlingBox> dirInfo = lanBoxDiscov.getDiscoveredBoxes();

		if ( dirInfo != null ) {
		    // `getUnConfiguredBoxes` returns null, not an empty list, when every discovered box is
		    // configured, which is why both branches exist.
		    ArrayList<SpmSlingBox> unConfiguredBoxList = getUnConfiguredBoxes( dirInfo );
			if ( unConfiguredBoxList != null ) {
			    SpmLogger.LOGString(_TAG, "count of unconfigured boxes = " + unConfiguredBoxList.size());
				for (SpmSlingBox slingBox : unConfiguredBoxList) {
					DirectoryItem item = new DirectoryItem(EDirectoryItemType.ESpmSlingBox, slingBox, null);
					_directoryItemList.add(item);
				}
			}
			else
			{
                SpmLogger.LOGString(_TAG, "no unconfigured boxes in lan");
			}
		}
		// The flag is cleared even when discovery returned null, so a LAN result with no boxes
		// still lets the spinner stop.
		_waitForLanDiscoveryToComplete = false;
		
		if(_iconicAdapter != null) {
			_iconicAdapter.notifyDataSetChanged();
		}
        if (!_waitForSacDiscoveryToComplete && !_waitForAAPDiscoveryToComplete) {
            stopRefreshAnimation();
        }

    }
    
    /**
     * Adds one access-point item per SSID from the scanner's latest list; the Slingbox part of
     * such items stays null. It then marks the AAP source done.
     */
    private void updateAAPToDirectoryList() {
    	SpmLogger.LOGString_Message(_TAG, "ApolloDisc updating directory list");
    	ArrayList<String> apolloAPList = null;
		SpmApolloScanner apolloScanner = SpmApolloScanner.getInstance();
		if( apolloScanner != null) {
			apolloAPList = apolloScanner.getApolloAPList();
			if(apolloAPList != null) {
				SpmLogger.LOGString_Error(_TAG,"ApolloDisc scan completed. AAP count = " + apolloAPList.size());
				for (String ssid : apolloAPList) {
					DirectoryItem item = new DirectoryItem(EDirectoryItemType.EApolloAP, null, ssid);
					if(_directoryItemList != null) {
						_directoryItemList.add(item);
					}
				}
			} else {
				SpmLogger.LOGString_Error(_TAG, "ApolloDisc scan completed. No AAP discovered");
			}
		}
		_waitForAAPDiscoveryToComplete = false;
		
		if(_iconicAdapter != null) {
			_iconicAdapter.notifyDataSetChanged();
		}
        if (!_waitForSacDiscoveryToComplete && !_waitForLanDiscoveryToComplete) {
            stopRefreshAnimation();
        }
    }
    
    /**
     * Resets the list and starts or reuses each source. With `a_Refresh` false, cached SAC boxes
     * are used at once when the wrapper already holds some; with true, a new SAC directory fetch
     * is always requested.
     */
    private void loadDirectoryList(boolean a_Refresh) {
    	_directoryItemList.clear();
    	if(_iconicAdapter != null) {
			_iconicAdapter.clear();
		}
    	
		//...SAC Boxes
    	SpmSacWrapper sacWrapper =  SpmSacWrapper.getSpmSacWrapperInstance();
    	if( !a_Refresh ) {
    		if (sacWrapper.GetSacBoxCount() > 0) {
    			updateSacBoxesToDirectoryList();
    		} else {
    			// The flag is raised before the request, so a callback that arrives immediately
    			// still sees the correct pending state.
    			_waitForSacDiscoveryToComplete = true;
    			sacWrapper.registerSacEventListener(this);
    			sacWrapper.GetSacBoxDirectory();
    		}
    	} else {
    		_waitForSacDiscoveryToComplete = true;
    		sacWrapper.registerSacEventListener(this);
			sacWrapper.GetSacBoxDirectory();
    	}
    	
    	//...AAP / LAN Boxes
    	getUnconfiguredAAPBoxes(a_Refresh);
    }
    
    /**
     * Starts or reuses LAN discovery and the Apollo access-point scan. When setup is disabled or
     * the permission is missing, both flags are cleared without querying, so only the SAC source
     * decides when the spinner stops.
     */
    private void getUnconfiguredAAPBoxes(boolean a_Refresh) {
    	SpmLogger.LOGString(_TAG, "getUnconfiguredBoxes++ refresh : " + a_Refresh);
    	if(!isBoxSetupEnabled()) {
    		_waitForLanDiscoveryToComplete = false;
    		_waitForAAPDiscoveryToComplete = false;
    		SpmLogger.LOGString(_TAG, "BOX setup NOT enabled !!!");
    	} else if (!SpmPermissionChecker.isApolloSetupPermissionAvailable(this)) {
    		_waitForLanDiscoveryToComplete = false;
    		_waitForAAPDiscoveryToComplete = false;
    		if (_setupLayout != null) {
    			_setupLayout.setVisibility(View.VISIBLE);
    		}
    	} else {
    		if (_setupLayout != null) {
    			_setupLayout.setVisibility(View.GONE);
    		}
    		int iConnType = CommonUtils.getActiveNetworkConnectionType(getApplicationContext());
    		// On a non-Wi-Fi connection the LAN and AAP wait flags are cleared at once.
    		if(ConnectivityManager.TYPE_WIFI == iConnType) {
    			//...LAN
    			SpmC2P2BoxLanDiscovery lanDiscoverer = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
    			boolean isLanDiscoveryServiceOn = lanDiscoverer.isDiscoveryServiceOn();
    			
    			if(true == a_Refresh) {
    				// On refresh the listener is always added, but the timer is started only when
    				// the discovery service is not already running, so a discovery in progress is
    				// joined rather than restarted.
    				lanDiscoverer.addDiscoveryListener(this);
    				if ( !isLanDiscoveryServiceOn ) {
    				    SpmLogger.LOGString(_TAG, "getUnconfiguredAAPBoxes Start LAN Discovery Timer");
    				    lanDiscoverer.startDiscoveryTimer();
    				}
    				_waitForLanDiscoveryToComplete = true;
    			} else {
    				//...if lan discovery is in progress, the listener is added.
    				if (true == isLanDiscoveryServiceOn) {
    					lanDiscoverer.addDiscoveryListener(this);
    					_waitForLanDiscoveryToComplete = true;
    				} else {
    					// Discovery is idle, so the boxes it found last time are added straight
    					// away.
    					updateLanBoxesToDirectoryList();
    				}
    			}

    			//...AAP
				SpmApolloScanner apolloScanner = SpmApolloScanner.getInstance();
				boolean isAAPScanDone = apolloScanner.isApolloScanCompleted();
				
				if(true == a_Refresh) {
					apolloScanner.registerScanListener(this);
					// A new scan starts only after the previous one has completed; otherwise the
					// registered listener waits for the scan already running.
					if (true == isAAPScanDone) {
					    SpmLogger.LOGString(_TAG, "getUnconfiguredBoxes Start AAP Discovery");
						apolloScanner.startApolloDiscovery( getApplicationContext());
					}
					
					_waitForAAPDiscoveryToComplete = true;
				} else {
					if (false == isAAPScanDone) {
						apolloScanner.registerScanListener(this);
						_waitForAAPDiscoveryToComplete = true;
					} else {
						updateAAPToDirectoryList();
					}
				}
    		} else {
    			_waitForLanDiscoveryToComplete = false;
    			_waitForAAPDiscoveryToComplete = false;
    		}
    	}
    }
    
    /**
     * Reads the "enable-slingbox-setup" entry of the "support" config set; a missing value gives
     * false, and otherwise `SBUtils.getBooleanValue` parses the string.
     */
    private boolean isBoxSetupEnabled() {
		// by default enabled is false, which means by default box setup is not
		// enabled
		SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		final String szSetName = "support";
		final String configResourceKey = "enable-slingbox-setup";
		final String szResType = "default";
		boolean boxSetupEnable = false;
		String szBoxSetupEnabled = spmSacWrapper.getConfigParam(szSetName,
				configResourceKey, szResType);
		if (szBoxSetupEnabled != null) {
			boxSetupEnable = SBUtils.getBooleanValue(szBoxSetupEnabled);
		}
		return boxSetupEnable;
	}
    
    @Override
	public void onApolloAPDiscoveryCompleted( ArrayList<String> aApolloAPList) {
		SpmLogger.LOGString_Error(_TAG,
				"ApolloDisc onApolloAPDiscoveryRequestCompleted() ");
		// The list passed in is not used; `updateAAPToDirectoryList` reads the scanner's stored
		// list instead.
		updateAAPToDirectoryList();
	}
    
    /**
	 * Receive call on when the box lan discovery is complete.
	 * 
	 * @param aErrorCode
	 *            - error code.
	 * @param aBoxCount
	 *            - count of box discovered.
	 */
	@Override
	public void onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode, int aBoxCount) {
		SpmLogger.LOGString_Error(_TAG, "Lanbox onBoxLanDiscovery() ++ ");
		// The error code and count are not checked; the boxes are read from the discoverer. The
		// timer and listener are then removed, so each request produces one update.
		updateLanBoxesToDirectoryList();
		SpmC2P2BoxLanDiscovery sboxDiscoverer = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();
		sboxDiscoverer.stopDiscoveryTimer();
		sboxDiscoverer.removeDiscoveryListener(this);
	}

	/**
	 * Receive a call when a SAC operation completes; the directory list
	 * is reloaded when the box list has been fetched.
	 * 
	 * @param aOpCode
	 *            - SAC operation id.
	 * @param aErrorCode
	 *            - error code.
	 */
	@Override
	public void onSacOperationCompleteCallBack(SpmSacDelegate.SpmSacOpCode aOpCode,
			SpmSacDelegate.SpmSacErrorCode aErrorCode) {
		// Only the box-list operation completes the SAC source; other SAC operations that finish
		// while this activity is registered are ignored, as is the error code.
		if (SpmSacDelegate.SpmSacOpCode.ESacOpGetSACBoxList == aOpCode) {
			SpmLogger.LOGString_Error(_TAG, "Sacbox fecthing completed() ++ ");
			updateSacBoxesToDirectoryList();
		}
	}

	@Override
	public void onSacErrorCallBack(SpmSacDelegate.SpmSacErrorCode aErrorCode) {

	}

	/**
	 * Notification about a slingbox event.
	 * @param a_RefreshModeType - Cause of the event.
	 */
	@Override
	public void onSacRefreshEventCallBack(
			SpmSacDelegate.eSERefreshModeType a_RefreshModeType) {
		
	}
	
	//helper method to collect the boxes that are not configured
	private ArrayList<SpmSlingBox> getUnConfiguredBoxes(ArrayList<SpmSlingBox> a_LanBoxes) {
		// Stays null until the first unconfigured box is seen, so callers must treat null as "none
		// found".
		ArrayList<SpmSlingBox> unConfiguredBoxes = null;
		for (SpmSlingBox lanBox : a_LanBoxes) {
			if ( !lanBox.isBoxConfigured() ) {
				if ( unConfiguredBoxes == null ) {
					unConfiguredBoxes = new ArrayList<SpmSlingBox>();
				}
				unConfiguredBoxes.add(lanBox);
			}
		}
		return unConfiguredBoxes;
	}
	//get current launch url
	private String getLaunchURL(String configResourceKey, String defaultUrl) {
		SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		final String szSetName = "support";
		final String szResType = "url";
		String launchUrl = spmSacWrapper.getConfigParam(szSetName,
				configResourceKey, szResType);
		if (launchUrl == null) {
			launchUrl = defaultUrl;
		}
		
		StringBuffer sb = new StringBuffer(launchUrl);
		Locale currentLocale = getResources().getConfiguration().locale;
		if (!currentLocale.getLanguage().equals(Locale.ENGLISH.getLanguage()) && launchUrl.indexOf("/#") >= 0) {
			int startPosition = launchUrl.indexOf("/#");
			startPosition ++;
			int endPosition = startPosition;
			// Only the single character just before "#" is replaced: the start index is inclusive
			// and the end index, one higher, is exclusive.
			sb.replace(startPosition - 1 /*inclusive*/, endPosition/*exclusive*/, "?locale="+currentLocale);	
		}
		
		return sb.toString();
	}
    /**
     * Acts on the item at `lIndex`, the index stored in the row's ViewHolder after `getView`
     * remapping. Configured boxes become the activity result; unconfigured Apollo boxes and access
     * points open the web setup screen.
     */
    private void onSlingBoxSelected( int lIndex ) {
    	WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = wifiManager.isWifiEnabled();
		// An out-of-range index or an already destroyed list does nothing.
		if( -1 < lIndex && 
				_directoryItemList != null && 
				lIndex < _directoryItemList.size()	) {
			DirectoryItem item = _directoryItemList.get(lIndex);
			if (item != null ) {
				if(EDirectoryItemType.ESpmSlingBox == item.getItemType()) {
					if( !item.getSpmSlingBox().isBoxConfigured() ) {
						//...Launch the setup page only if wifi is enabled
						//... and there is an active internet connection.
						if ( !wifiEnabled || 
								!SlingPlayerApplication.getAppInstance().isInternetAvailable() ) 
						{
							//...Show error message if wifi is disabled
							//...or internet is not available.
							showDialogFragment(-1 /* no title - just close dialog*/, R.string.Error_NoInternet);
							return;
						}
						
						// Only Apollo products can be set up from the phone; any other
						// unconfigured box gets an explanation dialog and the activity stays open.
						if ( SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_APOLLO != _directoryItemList.get(lIndex).getSpmSlingBox().getProductId()) {
						    SpmLogger.LOGString_Error(_TAG, "Unconfigured SlingBox found. Configure using PC.");
							showDialogFragment(R.string.setup_not_supported_title, R.string.setup_not_supported_message);
							return;
						}
						SpmLogger.LOGString_Error(_TAG, "Unconfigured Apollo Box found.Proceed to next step.");
						
						String url = getLaunchURL("sb-setup-box-setup-url", 
														"http://setup-portal.example/android/index/#/box");
						//...Launch web view for setting up slingbox
						Intent apolloIntent = new Intent( getApplicationContext(), SpmApolloSettingsActivity.class );
						// The box object is handed to the settings screen together with the
						// localized box-setup address.
						apolloIntent.putExtra(IS_SLINGBOX_OBJECT, _directoryItemList.get(lIndex).getSpmSlingBox() );
						apolloIntent.putExtra("apollo-setup-url", url);
						startActivity( apolloIntent );
						SpmFlurryLogger.logEvent( "Mobile Setup started from Directory" );
					} else {
						//...Set this as result to start the 
						//... streaming screen with supplied info.
						Intent result = new Intent();
						// The box and its list position are returned to the caller, and the
						// `finish()` below closes the directory.
						result.putExtra(IS_SLINGBOX_OBJECT, _directoryItemList.get(lIndex).getSpmSlingBox());
						result.putExtra(IS_SLINGBOX_SELECTED, lIndex);
						setResult(RESULT_OK, result);
					}
					
				} else if (EDirectoryItemType.EApolloAP == item.getItemType()) {
					if ( !wifiEnabled || 
							!SlingPlayerApplication.getAppInstance().isInternetAvailable() ) {
						showDialogFragment(-1 /* no title - just close dialog*/, R.string.Error_NoInternet);
						return;
					} else {
						boolean setupLaunched = launchApolloNetworkSetup(item);
						// A false result means the permission dialog is showing, so the activity
						// must stay open for it; if permission is granted later, the setup screen
						// is launched from the dialog callback.
						if(!setupLaunched) {
							return;
						}
					}
				}
				// Reached after a box is returned, after Apollo box setup has launched, or after
				// network setup has launched; every early return above keeps the directory open.
				finish();
			}
		}
	}

	private void showDialogFragment(final int titleResId, int messageResId) {
		// An OK-only dialog whose listener just returns true, so pressing the button simply closes
		// it.
		ISBGenericDialogInterface listener = new ISBGenericDialogInterface() {
			public boolean onButtonClick(final int _dialogId, final ButtonType aButtonType) {
				return true;
			}
		};
		showDialogFragment(titleResId, messageResId, listener);
	}
	
	
	/**
	 * Builds the generic dialog from a `text_body` layout whose root is a TextView holding the
	 * message, with a single OK button; -1 fills the unused title and button slots, and a title of
	 * -1 gives a dialog without a title.
	 */
	private void showDialogFragment(final int titleResId, int messageResId, ISBGenericDialogInterface listener) {
		final int contentViewBodyLayout = SBUtils.getFileResourceID(this, "layout", "text_body", false);
		TextView text = (TextView)View.inflate(getApplicationContext(), contentViewBodyLayout, null);
		text.setText(messageResId);

		final int styleResId = SBUtils.getFileResourceID(this, "style", "CustomBkGrnd", false);
		SBGenericDialogBox dlg = new SBGenericDialogBox( this,
				listener,
				-1, -1,
				titleResId, text,
				R.string.ok,
				-1, -1,
				styleResId);
		SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
		frag.setArguments(dlg);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The dialog is shown as a support fragment tagged with `_TAG`, so it is handled by the
		// fragment manager rather than shown as a plain dialog.
		frag.show(ft, _TAG);
	}

    
	@Override
	public void onSparcsResponseComplete(ArrayList<SparcsFetch.SpmApolloSacInfo> macAddress) {
		//Get list of AAP access points.
		SpmApolloScanner apolloScanner = SpmApolloScanner.getInstance();
		ArrayList<String> apolloAPList = apolloScanner.getApolloAPList();
		SpmLogger.LOGString_Message(_TAG, "onComplete++ apolloAPList : " + apolloAPList);
		if (apolloAPList != null && !apolloAPList.isEmpty()) {
			SpmLogger.LOGString_Message(_TAG, "onComplete++ apolloAPList SIZE : " + apolloAPList.size());
			for (String ssid : apolloAPList) {
				SpmLogger.LOGString_Message(_TAG, "onComplete++ apollo : " + ssid);
				// `split("_")[1]` is the text between the first and second underscore, or after
				// the only one, so SSIDs are expected to contain an underscore.
				String ssidSplit[] = ssid.split("_");
				String apolloAPSuffix = ssidSplit[1];
				//Remove the box from the existing list if box 
				//... was discovered from Sparcs service.
				for (SparcsFetch.SpmApolloSacInfo pair : macAddress) {
					String apolloMacAddress = pair._macAddress;
					if (apolloMacAddress.endsWith(apolloAPSuffix)) {
						//...Remove the position
						int index = getSacBoxPositionInDirectory(pair);
						if(-1 < index) {
							_directoryItemList.remove(index);
							
							// If the removed box was the one shown first, the first slot falls
							// back to position 0. Positions after a removal shift down by one, and
							// this index is not adjusted for that.
							if(_lastConnectedBoxIndex == index) {
								_lastConnectedBoxIndex = 0;
							}
						}
					}
				}
				
			}
			//Remove the unconfigured LAN box found at the gateway address.
			DhcpInfo dhcpInfo = SpmWifiHelper.getDhcpInfo(this);
			// The device's DHCP gateway is taken as the Apollo box's own address when the phone is
			// joined to its access point; this removal runs only when at least one access point
			// was scanned.
			String ipAdress = SpmWifiHelper.getIpAdressString(dhcpInfo.gateway);
			int index = getLanBoxPositionInDirectory(ipAdress);
			if(-1 < index) {
				_directoryItemList.remove(index);
			}
			if(_iconicAdapter != null) {
				_iconicAdapter.notifyDataSetChanged();
			}
		}	
	}
	
	/**
	 * 
	 * @param apolloInfo
	 * @return the position of the box with the same finder id in _directoryItemList else -1;
	 */
	private int getSacBoxPositionInDirectory(SparcsFetch.SpmApolloSacInfo apolloInfo) {
		SpmLogger.LOGString_Message(_TAG, "onComplete getSacBoxPositionInDirectory++ comparing boxes to apollo : " + apolloInfo._macAddress );
		int position = -1;
		for (DirectoryItem item : _directoryItemList) {
			position++;
			if (item.getItemType() == EDirectoryItemType.ESpmSlingBox ) {
				SpmLogger.LOGString_Message(_TAG, "getSacBoxPositionInDirectory Found box : " + apolloInfo._macAddress );
				String directoryBoxMacAddress = item.getSpmSlingBox().getFinderIDString();
				// Despite the local variable's name, the comparison is between finder id strings.
				if (directoryBoxMacAddress.equals(apolloInfo._finderId)) {
					return position;
				}
			}
		}
		return -1;
	}
	/**
	 * 
	 * @param ipAdress
	 * @return the position of the unconfigured box with this ip address in _directoryItemList else -1;
	 */
	private int getLanBoxPositionInDirectory(String ipAdress) {
		SpmLogger.LOGString_Message(_TAG, "onComplete getLanBoxPositionInDirectory++ comparing ipAdress : " + ipAdress );
		int position = -1;
		for (DirectoryItem item : _directoryItemList) {
			position++;
			if (item.getItemType() == EDirectoryItemType.ESpmSlingBox ) {
				if (!item.getSpmSlingBox().isBoxConfigured()) {
					String directoryBoxIpAdress = item.getSpmSlingBox().getIPAddress();
					if (directoryBoxIpAdress.equals(ipAdress)) {
						return position;
					}
				}
			}
		}
		return -1;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded only for request code 90001 and only while a permission request is
		// pending; all other activity results are ignored here.
		if (90001 == requestCode && _permissionChecker != null) {
			_permissionChecker.onActivityResult(requestCode, resultCode, data);
		}
	}
	
    @Override
	public void onRequestPermissionsResult(
			final int requestCode,
			final String[] permissions,
			final int[] grantResults) {
		// While a permission request is pending, the checker receives the results and reports back
		// through its `ISpmPermissionResult` callback; otherwise the base class handles them.
		if(_permissionChecker != null) {
			_permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}
	
	/**
	 * Returns true only when the permission was already present and the setup screen has launched.
	 * Otherwise it shows the permission dialog and returns false, and the setup screen opens later
	 * only if the permission is granted.
	 */
	private boolean launchApolloNetworkSetup(final DirectoryItem item) {
		boolean setupLaunched = false;
		if(!SpmPermissionChecker.isApolloSetupPermissionAvailable( this )) {
			ISBGenericDialogInterface listener = new ISBGenericDialogInterface() {
				public boolean onButtonClick(final int _dialogId, final ButtonType aButtonType) {
					if (ButtonType.EButtonYes == aButtonType) {
						if(_permissionChecker == null) {
							_permissionChecker = new SpmPermissionChecker();
						}
						
						_permissionChecker.getApolloPermissions( SBDirectory.this, new SpmPermissionChecker.ISpmPermissionResult() {
							@Override
							public void onPermissionCallback(final SpmPermissionChecker.ePermissionResult aPermissionResult) {
								
								if(SpmPermissionChecker.ePermissionResult.eGranted == aPermissionResult) {
									launchApolloNetworkSetupActivity(item);
								}
								// Released after each callback, granted or denied, matching the
								// flow in `checkIfRefreshDirectory`.
								_permissionChecker.cleanUp();
								_permissionChecker = null;
							}
						});
					}
					return true;
				}
			};
			
			showDialogFragment(R.string.setup_title_location, R.string.setup_refresh_msg_setup, listener);
		} else {
			launchApolloNetworkSetupActivity(item);
			setupLaunched = true;
		}
		return setupLaunched;
	}
	
	/**
	 * Opens the web setup screen for joining the Apollo box to a network, passing the access-point
	 * SSID and the localized network-setup address, and logs the same analytics event as box
	 * setup.
	 */
	private void launchApolloNetworkSetupActivity(final DirectoryItem item) {
		String name = item.getApSSID();
		String url = getLaunchURL("sb-setup-wifi-setup-url", 
				"http://setup-portal.example/android/index/#/network");
		//...Launch web view
		Intent apolloIntent = new Intent( getApplicationContext(), SpmApolloSettingsActivity.class );
		apolloIntent.putExtra("apollo-access-point-name", name );
		apolloIntent.putExtra("apollo-setup-url", url);
		startActivity( apolloIntent );
		SpmFlurryLogger.logEvent( "Mobile Setup started from Directory" );
	}
	
	/**
	 * Listview adapter class for directory items.
	 *
	 */
	class IconicAdapter extends ArrayAdapter<DirectoryItem> implements View.OnClickListener  {
		// Activity to create the list.
		private Activity _activityContext = null;
		IconicAdapter( Activity aActivityContext, ArrayList<DirectoryItem> aDirectoryItemList)
        {
			// `_dirrowLayoutId` is read from the outer activity at this moment, so it must already
			// be resolved; `createDirectoryView` does this before `new IconicAdapter`.
			super(aActivityContext, _dirrowLayoutId, aDirectoryItemList);
			_activityContext = aActivityContext;
		}
		
		/**
		 * Function where the actual view is manipulated.
		 */
		public View getView( int aPosition, View convertView, ViewGroup parent )
        {
			View row = convertView;
			ViewHolder wrapper = null;
			// The listener and ViewHolder tag are attached only when a row is inflated; recycled
			// rows keep them, so one listener serves every position the row shows later.
			if( row == null )
			{
				LayoutInflater inflater = _activityContext.getLayoutInflater();
				row = inflater.inflate( _dirrowLayoutId, null );
				wrapper = new ViewHolder( row );
				Button itemOptionButton = wrapper.getOptionButton();
				if (itemOptionButton != null) {
					itemOptionButton.setOnClickListener(this);
					itemOptionButton.setTag(wrapper);
				}
				row.setTag(wrapper);
			}
			else {
				wrapper = (ViewHolder)row.getTag();
			}
        	// Set the data with Entry object
			if(aPosition < _directoryItemList.size()) {
				DirectoryItem itemInfo = (DirectoryItem)_directoryItemList.get(aPosition);
				//...if item of directory is SpmSlingBox type..
				if (EDirectoryItemType.ESpmSlingBox == itemInfo.getItemType()) {
					// Show the last connected box first and shift the boxes before it down by one.
					if(0 == aPosition) {
						aPosition = _lastConnectedBoxIndex;
					}
					else  {
						if(_lastConnectedBoxIndex >= aPosition) {
							aPosition--;
						}
					}
					SpmSlingBox lInfo = null ;
					// An out-of-range index, or a remapped item that is an access point with no
					// box, leaves `lInfo` null, and the row is not updated.
					try {
						lInfo = ((DirectoryItem)_directoryItemList.get(aPosition)).getSpmSlingBox();
					} catch (Throwable e) {
						lInfo = null;
					}
					if(lInfo != null)
					{
						wrapper.GetLabel().setText(lInfo.getBoxName());
	        			// The remapped index is stored so that a tap selects the item actually
	        			// shown, not the raw adapter position.
	        			wrapper.SetIndex(aPosition);
						// The Pro icon is the default and is replaced by the product's own icon
						// when its slot index is inside the array.
						wrapper.GetImage().setImageDrawable(_drawableList[0]);
						SpmSlingBox.eSpmSBProductID productId = lInfo.getProductId();
						int index = getProductDrawableIndex(productId);
						if(-1 < index && index < _drawableList.length) {
							wrapper.GetImage().setImageDrawable(_drawableList[index]);
						}
						// Configured boxes offer a connect action and unconfigured ones a setup
						// action; both lead to `onSlingBoxSelected`.
						if(lInfo.isBoxConfigured()) {
							wrapper.setOptionText(getString(R.string.sling_connect));
						} else {
							wrapper.setOptionText(getString(R.string.sling_setup));
						}
						
						
					}
				} else {
					
					String name = ((DirectoryItem)_directoryItemList.get(aPosition)).getApSSID();
					wrapper.GetLabel().setText(name);
					wrapper.SetIndex(aPosition);
					// Access-point rows always use the Apollo icon in slot 12 and always show the
					// setup action.
					wrapper.GetImage().setImageDrawable(_drawableList[12]);
					wrapper.setOptionText(getString(R.string.sling_setup));
					
				}
			}

            return row;
        }

		/**
		 * Maps a product id to an icon slot in `_drawableList`; several ids share one slot, such
		 * as Solo and Solo HD at 3. A null id and any id not listed get 11, the unknown-box icon.
		 */
		private int getProductDrawableIndex(
				SpmSlingBox.eSpmSBProductID aProductId) {
			int prodDrawableIndex;
			if(aProductId != null) {
				switch(aProductId)
				{
				case SE_SBIL_PRODUCT_ID_PRO:
					prodDrawableIndex =  0;
					break;
				case SE_SBIL_PRODUCT_ID_TUNER:
					prodDrawableIndex= 1;
					break;
				case SE_SBIL_PRODUCT_ID_AV:
					prodDrawableIndex= 2;
					break;
				case SE_SBIL_PRODUCT_ID_SOLOHD:
				case SE_SBIL_PRODUCT_ID_SOLO:
					prodDrawableIndex= 3;
					break;
				case SE_SBIL_PRODUCT_ID_PROHD:
					prodDrawableIndex= 4;
					break;
				case SE_SBIL_PRODUCT_ID_922:
					prodDrawableIndex= 7;
					break;
				case SE_SBIL_PRODUCT_ID_IRIS:
					prodDrawableIndex= 5;
					break;
				case SE_SBIL_PRODUCT_ID_ESLING:
					prodDrawableIndex= 8;
					break;
				case SE_SBIL_PRODUCT_ID_SABER:
					prodDrawableIndex= 9;
					break;
				case SE_SBIL_PRODUCT_ID_INTREPID:
					prodDrawableIndex= 10;
					break;
				case SE_SBIL_PRODUCT_ID_1_5:
				case SE_SBIL_PRODUCT_ID_1_6:
				case SE_SBIL_PRODUCT_ID_SMODEM:
				case SE_SBIL_PRODUCT_ID_CLASSIC:
					prodDrawableIndex= 6;
					break;
				case SE_SBIL_PRODUCT_ID_APOLLO:
					prodDrawableIndex= 12;
					break;
				default:
					prodDrawableIndex= 11;
					break;
				};
			} else {
				prodDrawableIndex= 11;
			}
			return prodDrawableIndex;
		}
		
		
		/**
		 *  Save Labels and ImageView objects of each row for later updates.
		 *
		 */
		class ViewHolder
		{
			private View _baseView = null;
			private TextView _textView = null;
			private ImageView _imageButton = null;
			/**
			 * The directory index after `getView` remapping; `IconicAdapter.onClick` passes it to
			 * `onSlingBoxSelected`.
			 */
			private int _actualIndex = 0;
			ViewHolder( View Base )
			{
                _baseView = Base;
			}

			void SetIndex (int aIndex)
			{
				_actualIndex = aIndex;
			}

			int getIndex()
			{
				return _actualIndex;
			}

			/**
			 * The label view is looked up on first use and then cached for the row's lifetime.
			 */
			TextView GetLabel()
			{
				if (null == _textView)
				{
					int labeldirId = SBUtils.getFileResourceID(SBDirectory.this, "id", "labeldir", false);
					_textView = (TextView)_baseView.findViewById(labeldirId);
				}
				return _textView;
            }

			ImageView GetImage()
			{
				if (null == _imageButton)
				{
					int labeliconId = SBUtils.getFileResourceID(SBDirectory.this, "id", "labelicon", false);
					_imageButton = (ImageView)_baseView.findViewById(labeliconId);
				}
				return _imageButton;
            }
			
			/**
			 * Not cached: the view is looked up and made visible on every call, so each bind
			 * through `setOptionText` also keeps the button shown.
			 */
			public Button getOptionButton() {
				int itemExtraOption = SBUtils.getFileResourceID(SBDirectory.this, "id", "sling_box_option", false);
				Button itemExtraOptionButton = (Button) _baseView.findViewById(itemExtraOption);
				itemExtraOptionButton.setVisibility(View.VISIBLE);
				return itemExtraOptionButton;
			}
			
			public void setOptionText(String text) {
				Button itemExtraOptionButton = getOptionButton();
				if (itemExtraOptionButton != null)
				{
					itemExtraOptionButton.setText(text);
				}
			}
			
		};

		@Override
		public void onClick(View v) {
			ViewHolder wrapper = (ViewHolder) v.getTag();
			if (wrapper != null) {
				int position = wrapper.getIndex();
				onSlingBoxSelected(position);
			}
		}
		
	};
	
	
	/**
	 * Class representing one directory entry which can be AAP or Slingbox.
	 *
	 */
	class DirectoryItem {
		private EDirectoryItemType _itemType;
		private SpmSlingBox _spmSlingBox;
		private String _apSSID;
		
		public DirectoryItem(EDirectoryItemType itemType,
				SpmSlingBox spmSlingBox, String apSSID) {
			this._itemType = itemType;
			this._spmSlingBox = spmSlingBox;
			this._apSSID = apSSID;
		}

		public EDirectoryItemType getItemType() {
			return _itemType;
		}

		public SpmSlingBox getSpmSlingBox() {
			return _spmSlingBox;
		}

		public String getApSSID() {
			return _apSSID;
		}
	};
	//...Class to identify the type of entry in the directory.
	private enum EDirectoryItemType {
		ESpmSlingBox,
		EApolloAP
	};
}
