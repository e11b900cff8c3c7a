/*
 * Runs the My Media entry screen: it inflates the home layout and hands it to
 * SpmMyMediaHomeScreen, passing itself as the callback, so both browse buttons report back through
 * onScreenReturn and handleHomeScreenReturn. The phone button opens the album list. The Slingbox
 * button loads the box directory and keeps only INTREPID boxes. Depending on how many there are,
 * it shows a picker, opens SpmMMPSBrowsingActivity for an admin box, or shows an error dialog.
 * Those dialogs are built by SpmGenericDialogsProvider, shown as fragments, and their buttons are
 * acknowledged in onButtonClick.
 */
package com.renvito.slingPlayer.MMPS.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renvito.slingPlayer.Activities.SBBaseActivity;
import com.renvito.slingPlayer.C2P2.Activities.SpmC2P2AlbumList;
import com.renvito.slingPlayer.MMPS.SpmMyMediaHomeScreen;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiActivityScreens.IActivityCallBack;
import com.renvito.slingPlayer.UiActivityScreens.IActivityScreenInterface;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.SpmGenericDialogsProvider;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

public class SpmMyMediaActivity extends SBBaseActivity implements IActivityCallBack, ISBGenericDialogInterface {

	private static final String _TAG = "SpmMMPSNonStreaming";
	/**
	 * Kept in a field so the picker's click listener can dismiss the dialog it belongs to; it is
	 * assigned in showDirectoryScreen before the dialog is shown.
	 */
	private AlertDialog _boxListDialog;
	private ViewGroup _parentView = null;
	/**
	 * Intent extra key under which startMMPSBrowsingActivity stores the chosen SpmSlingBox.
	 */
	public final static String IS_SLINGBOX_OBJECT = "Selected Slingbox object";
	
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Only a local variable, but the button listeners registered in initialize keep it
		// reachable for as long as the views exist.
		SpmMyMediaHomeScreen _currentScreen = new SpmMyMediaHomeScreen();
		// set the layout for this activity.
		int nonStreamingScreenLayoutId = SBUtils.getFileResourceID(this,  "layout", "my_media_home_screen",false);
		_parentView = (ViewGroup) getLayoutInflater().inflate(
				nonStreamingScreenLayoutId, null);
		setContentView(_parentView);
        // This activity is passed both as the context and as the callback, so button presses
        // arrive in onScreenReturn.
        _currentScreen.initialize(_parentView, SpmMyMediaActivity.this, SpmMyMediaActivity.this);

	}

	
	/**
	 * aRetVal selects the action: 105 comes from the phone button and 100 from the Slingbox
	 * button, both sent by SpmMyMediaHomeScreen. Any other value is ignored.
	 */
	void handleHomeScreenReturn( EReturnCode aRetCode,int aRetVal, Object aParam1, Object aParam2)
	{
		switch(aRetVal)
		    {
				case 105:
				{
					if(IActivityCallBack.EReturnCode.EReturnSuccess == aRetCode)
					{
						Intent intent = new Intent(getApplicationContext(), SpmC2P2AlbumList.class);
						// the phone's gallery holds the camera's photos: its auto-copy checkbox is live
						intent.putExtra("isCameraFolder", true);
						startActivityForResult(intent, 10007);
					}
				}
				
				break;
					
				case 100:
				{
					// Only boxes with the INTREPID product id count; with exactly one it is opened
					// directly after the same admin check as in the picker.
					int count = 0;
					// Filled in place by LoadSacBoxDirectory with every known box, which the loop
					// below then filters.
					ArrayList<SpmSlingBox> dirInfo = new ArrayList<SpmSlingBox>();
					ArrayList<SpmSlingBox> intrepidBoxList = new ArrayList<SpmSlingBox>();
					
					SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
					spmSac.LoadSacBoxDirectory(dirInfo);
					ArrayList <String> intrepidBoxNameList = new ArrayList<String>();
					
					// A placeholder that the first INTREPID box replaces; it is only read when
					// exactly one such box was found.
					SpmSlingBox onlyIntrepidBox = new SpmSlingBox();
					for(SpmSlingBox box : dirInfo)
					{
						SpmSlingBox.eSpmSBProductID aProductId = box.getProductId();
						if( SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INTREPID == aProductId)
						{
							count++;
							intrepidBoxList.add(box);
							if(1 == count)
							{
								onlyIntrepidBox = box;
							}
							if(null != intrepidBoxNameList)
							{
								intrepidBoxNameList.add(box.getBoxName());
							}
						}
					}

					
					// Example: with three boxes in the directory, two of them INTREPID, count is 2
					// and the picker lists those two names; with no INTREPID box the 10113 dialog
					// is shown instead.
					if( 1 < count )
					{
						showDirectoryScreen(intrepidBoxNameList,intrepidBoxList);
					}
					else if(1 == count)
					{
						if( true == onlyIntrepidBox.isAdmin())
						{
							startMMPSBrowsingActivity(onlyIntrepidBox);
						}
						else
						{
							ShowCustomDialog(SpmGenericDialogsProvider.DIALOG_MMPS_NOT_ADMIN);
						}
					}
					else
					{
						ShowCustomDialog(10113);
					}
					
					break;
				}

		        default:
		            break;			
		    }
	}
	@Override
	public void onScreenReturn(IActivityScreenInterface.EScreenState aScreenState,
			EReturnCode aRetCode, int aRetVal, Object aParam1, Object aParam2) {
		
		
		switch(aScreenState)
		{
			case eMyMediaScreen:
			{
				handleHomeScreenReturn(aRetCode,aRetVal,aParam1,aParam2);
			}
			break;
			default:
				break;
		}
	}
	
	/**
	 * Only 10113 and DIALOG_MMPS_NOT_ADMIN produce a dialog; any other id leaves dlg null and
	 * nothing is shown. The dialog is made non-cancelable, so it closes only through a button,
	 * which reaches onButtonClick.
	 */
	@Override
	public void ShowCustomDialog(int aDialogId) 
    {
    	Dialog dlg = null;
    	SpmGenericDialogsProvider dialogProvider = new SpmGenericDialogsProvider();
    	if(aDialogId == 10113)
    	{
    		dlg = dialogProvider.getDialog(this, aDialogId,this,R.string.mmps_no_intrepid_message);
    	}
    	else if(aDialogId == SpmGenericDialogsProvider.DIALOG_MMPS_NOT_ADMIN)
    	{
    		dlg = dialogProvider.getDialog(this, SpmGenericDialogsProvider.DIALOG_MMPS_NOT_ADMIN,this,R.string.mmps_not_admin_message);	
    	}
		
		if(dlg != null)
		{
			dlg.setCancelable(false);
			SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
			frag.setArguments(dlg);
			FragmentTransaction ft =getSupportFragmentManager().beginTransaction();
			frag.show(ft, "SpmMyMediaActivityDialog");
		}
    }
	
	/**
	 * Both lists come from the same loop in handleHomeScreenReturn and are in the same order. That
	 * matters because a tapped row's index is used directly as an index into intrepidBoxList.
	 */
	private void showDirectoryScreen(ArrayList <String> intrepidBoxNames,ArrayList<SpmSlingBox> intrepidBoxList)
	{
		int listItemId = SBUtils.getFileResourceID(this,  "layout","intrepid_list_dialog", false);
		// ArrayAdapter with only a layout resource expects that layout's root to be a TextView
		// holding each box name.
		ArrayAdapter<String> adapter =  new ArrayAdapter<String>(this,listItemId);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
				android.R.style.Theme_DeviceDefault));

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int index) {

				// _boxListDialog is already non-null here, because the listener can only fire
				// after create() and show() below.
				_boxListDialog.dismiss();
				SpmSlingBox selectedSlingbox = intrepidBoxList.get(index);
				//check here if selected slingbox is in admin mode
				if( true == selectedSlingbox.isAdmin())
				{
					startMMPSBrowsingActivity(selectedSlingbox);	
				}
				else
				{
					ShowCustomDialog(SpmGenericDialogsProvider.DIALOG_MMPS_NOT_ADMIN);
				}
			}
		};

		for (String boxName : intrepidBoxNames) {
			adapter.add(boxName);
		}

		builder.setTitle(R.string.mmps_choose_slingbox).setAdapter(adapter,listener);
		_boxListDialog = builder.create();
		if (_boxListDialog != null) {
			_boxListDialog.show();
		}
	}
	
	@Override
	public boolean onButtonClick(int _dialogId, ButtonType aButtonType) 
	{
		// Returns true for the two dialogs this activity shows and takes no further action; any
		// other id returns false.
		boolean handled = false;
		switch(_dialogId)
		{
			case 10113:
			case SpmGenericDialogsProvider.DIALOG_MMPS_NOT_ADMIN:
			{
				handled =true;
				break;
			}
		}
		
		return handled;
	}
	
	
	/**
	 * Reads the "VideoQuality" preference with 0 as the default, puts it and the box into the
	 * intent, and starts the browsing screen with request code 10009.
	 */
	public void startMMPSBrowsingActivity(SpmSlingBox selectedSlingbox)
	{
		Intent intent = new Intent(getApplicationContext(),SpmMMPSBrowsingActivity.class);
		int prefVideoQuality = 0;
		SBPreferenceStore preferenceStore = getAppPreferenceStore();
		prefVideoQuality = preferenceStore.getIntegerValue("VideoQuality", prefVideoQuality);
		// A stored -1 is replaced by 0 before it is passed on.
		if( -1 == prefVideoQuality)
 		{
			prefVideoQuality = 0;
		}
		
		intent.putExtra("streaming video quality", prefVideoQuality);
		intent.putExtra(IS_SLINGBOX_OBJECT,selectedSlingbox);
		startActivityForResult(intent, 10009);
	}
	/**
	 * Returns null when there is no application instance. Otherwise it calls
	 * initializePreferenceStore(true) on every call before returning the store.
	 */
	private SBPreferenceStore getAppPreferenceStore() {
		SlingPlayerApplication appInstance = SlingPlayerApplication
				.getAppInstance();
		SBPreferenceStore appPefStore = null;
		if (appInstance != null) {
			appPefStore = appInstance.getPreferenceStore();
			appPefStore.initializePreferenceStore(true);
		}
		return appPefStore;
	}
}
