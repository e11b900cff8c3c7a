/*
 * Connects the two image buttons of the My Media layout to a callback. initialize stores the
 * context, the root view and the callback, and then registers this object as the click listener of
 * both buttons. A click on the phone button logs an analytics event and reports 105, and a click
 * on the Slingbox button reports 100, both as eMyMediaScreen with EReturnSuccess. Clicks can only
 * arrive after initialize, because that is where the listeners are set.
 */
package com.renvito.slingPlayer.MMPS;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renvito.slingPlayer.UiActivityScreens.IActivityCallBack;
import com.renvito.slingPlayer.UiActivityScreens.IActivityScreenInterface;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;

public class SpmMyMediaHomeScreen implements View.OnClickListener {
	
	private FragmentActivity _activityContext               = null;
    private IActivityCallBack _activityCB                   = null;
    private ViewGroup _parentView = null;
    
    /**
     * The fields must be set before createBrowseOptions runs, because it resolves ids through
     * _activityContext and searches _parentView.
     */
    public void initialize(ViewGroup aParentView, FragmentActivity aDisconnectedActivity,
    		IActivityCallBack aActivityCB) {
        
        _activityContext = aDisconnectedActivity;
        _parentView = aParentView;
        _activityCB = aActivityCB;
        createBrowseOptions();            
    }
    
    @Override
	public void onClick(View v) {
		// Both ids are resolved by name on every click, and a click on any other view is ignored.
		int view_resource_id = v.getId();
		int browsePhoneID = SBUtils.getFileResourceID(_activityContext, "id", "Options_browse_phone", false);
		int browseSlingboxID = SBUtils.getFileResourceID(_activityContext, "id", "Options_browse_slingbox", false);
		if(view_resource_id == browsePhoneID)
		{
			SpmFlurryLogger.logEvent("MyMedia: Browse Phone button clicked");
			_activityCB.onScreenReturn(IActivityScreenInterface.EScreenState.eMyMediaScreen,
	                 IActivityCallBack.EReturnCode.EReturnSuccess,
	                 105, null, null);
		}
		else if(view_resource_id == browseSlingboxID)
		{
			SpmFlurryLogger.logEvent("MyMedia: Browse Slingbox button clicked");
			_activityCB.onScreenReturn(IActivityScreenInterface.EScreenState.eMyMediaScreen, 
						IActivityCallBack.EReturnCode.EReturnSuccess,
						100, null, null);
		}
	}
    
    
    /**
     * Both ids must exist in the layout as ImageButtons. A missing view makes findViewById return
     * null, and the setOnClickListener call then throws.
     */
    private void createBrowseOptions() {

		int browsePhoneID = SBUtils.getFileResourceID(_activityContext, "id", "Options_browse_phone", false);
		ImageButton browsePhoneView = (ImageButton) _parentView.findViewById(browsePhoneID);
		browsePhoneView.setOnClickListener(this);
		
		int browseSlingboxID = SBUtils.getFileResourceID(_activityContext, "id", "Options_browse_slingbox", false);
		ImageButton browseSlingboxView = (ImageButton) _parentView.findViewById(browseSlingboxID);
		browseSlingboxView.setOnClickListener(this);

	}
}
