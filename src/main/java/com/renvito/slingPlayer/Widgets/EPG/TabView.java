/*
 * Shows the EPG tab bar (All, HD only, Favourites) as a radio group inflated from a layout found
 * by resource name, and reports tab changes to a registered listener. On construction it restores
 * the tab saved under "Last EPG Tab Selected", falling back to All. Only after that does it attach
 * the radio-group listener, so the restore notifies no one. Later user selections update the
 * current tab and call the listener. This class reads the saved tab but does not write it.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class TabView extends LinearLayout {
	protected static final String TAG = "TabView"; 
	/**
	 * Used when no tab has been saved; its tabValue of 1 drives the restore switch in initTabView.
	 */
	public static final IEPGTab DEFAULT_EPG_TAB = IEPGTab.TAB_ALL; 
	
	private View _epgTabView;
	
	private Context _context;
	private RadioGroup _epgTabRadioGroup;
	private IEPGTab _currentEpgTab;
	
	private OnEPGTabCGangedListener _epgTabListner;
	
	public TabView(Context context){
		super(context);
			
			_context = context;
			initTabView();

		
		
	}

	public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
			_context = context;
			initTabView();				
    }
	
	public TabView(Context context, AttributeSet attrs, int defStyle){
		 super(context, attrs);
		_context = context;
		initTabView();
	}
	
	/**
	 * Picks the radio button by the enum's ordinal, not its tabValue: TAB_ALL is child 0,
	 * TAB_HD_ONLY child 1 and TAB_FAVOURITES child 2, so the layout's buttons must be in that
	 * order. Every child of the group is cast to RadioButton. The selected flag is cleared on all
	 * buttons before the chosen one is both selected and checked; selected and checked are
	 * separate view states.
	 */
	public void setCurrentTab(IEPGTab tab){
		_currentEpgTab = tab;
		int tab_index = tab.ordinal();
		
		if(_epgTabRadioGroup != null){
			
			for(int i = 0; i < _epgTabRadioGroup.getChildCount(); i++){
				RadioButton radioButtonView = (RadioButton)_epgTabRadioGroup.getChildAt(i);
				if(radioButtonView != null){
					radioButtonView.setSelected(false);
				}
			}
			RadioButton radioButtonView = (RadioButton) _epgTabRadioGroup.getChildAt(tab_index);
			if(radioButtonView != null){
				radioButtonView.setSelected(true);
				radioButtonView.setChecked(true);
			}
		}
		
		
		
	}
	
	public IEPGTab getCurrentTab(){
		return _currentEpgTab;
	}


	
	
	private void initTabView(){
		int epgTabLayoutID = SBUtils.getFileResourceID(_context, "layout", "epg_tab_layout", false);
		_epgTabView = LayoutInflater.from(_context).inflate(epgTabLayoutID, null);
		addView(_epgTabView);
		
		int epgTabRadioGroupID = SBUtils.getFileResourceID(_context, "id", "epg_tab_radio_group", false);
		 _epgTabRadioGroup = (RadioGroup) _epgTabView.findViewById(epgTabRadioGroupID);
		 
		 // Set initial selected Tab
		 SBPreferenceStore preferenceStore = SBPreferenceStore.getSBPreferenceStore();
		 if(preferenceStore != null){
			 int tabValue = preferenceStore.getIntegerValue("Last EPG Tab Selected",-1);
			 // -1 means nothing was saved yet, so the default tab's value is used. A saved value
			 // outside 0 to 2 matches no case and leaves the current tab null.
			 if(-1 == tabValue){
				 tabValue = DEFAULT_EPG_TAB.tabValue();
			 }
			 switch(tabValue){
			 case 0:
				 setCurrentTab(IEPGTab.TAB_FAVOURITES);
				 break;
			 case 1:
				 setCurrentTab(IEPGTab.TAB_ALL);
				 break;
			 case 2:
				 setCurrentTab(IEPGTab.TAB_HD_ONLY);
				 break;
			 default:
				 break;
			 }
		 }
		 // Attached after the initial setCurrentTab, so restoring the saved tab does not fire
		 // onCheckedChanged.
		 initRadioGroupListner();		 
	}
	
	private void initRadioGroupListner(){
		if(_epgTabRadioGroup != null){
			RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) 
				{
					SpmLogger.LOGString(TAG, "onCheckedChanged()");
					for(int i=0; i < group.getChildCount(); i++){
						RadioButton radioButtonView = (RadioButton)group.getChildAt(i);
						if(radioButtonView != null){
							radioButtonView.setSelected(false);
						}						
					}
					// A checked id that matches none of the three tab ids below leaves the current
					// tab unchanged and makes no listener call.
					RadioButton currentradio_button = (RadioButton) findViewById(checkedId);
					if(currentradio_button != null){

						// Tab ids are looked up by resource name on each change rather than
						// cached.
						int epgTabALLID = SBUtils.getFileResourceID(_context, "id", "tab_all", false);
						int epgTabFavID = SBUtils.getFileResourceID(_context, "id", "tab_favourites", false);
						int epgTabHDID = SBUtils.getFileResourceID(_context, "id", "tab_hd_only", false);
						if (checkedId == epgTabALLID){
														
							currentradio_button.setSelected(true);
							_currentEpgTab = IEPGTab.TAB_ALL;
							if(_epgTabListner != null){
								_epgTabListner.onEPGTabChange(checkedId, IEPGTab.TAB_ALL);
							}
						}
						else if (checkedId == epgTabFavID)
						{
							currentradio_button.setSelected(true);
							_currentEpgTab = IEPGTab.TAB_FAVOURITES;
							if(_epgTabListner != null){
								_epgTabListner.onEPGTabChange(checkedId, IEPGTab.TAB_FAVOURITES);
							}
						}							
						else if(checkedId == epgTabHDID)
						{
							currentradio_button.setSelected(true);
							_currentEpgTab = IEPGTab.TAB_HD_ONLY;
							if(_epgTabListner != null){
								_epgTabListner.onEPGTabChange(checkedId, IEPGTab.TAB_HD_ONLY);
							}
						}
						
						
					}					
				}

			};
			_epgTabRadioGroup.setOnCheckedChangeListener(radioGroupListener);
		}
	}
	
	/**
	 * EPG Tab Enum Type
	 *
	 */
	public enum IEPGTab
	{
		/**
		 * tabValue is the number stored in preferences and differs from the ordinal, which
		 * setCurrentTab uses as the child index.
		 */
		TAB_ALL(1),
		TAB_HD_ONLY(2),
		TAB_FAVOURITES(0);
		
		int _tabValue = -1;
		private IEPGTab(int value){
			_tabValue = value;
		}
		public int tabValue(){
			return _tabValue;
		}
		
	};
	
	/**
	 * Holds a single listener; a later call replaces it. With no listener set, a tab change only
	 * updates the current tab.
	 */
	public void setOnEPGTabChangedListener(OnEPGTabCGangedListener listener){
		_epgTabListner = listener;
		
	}
	
	public interface OnEPGTabCGangedListener
	{
		void onEPGTabChange(int value, IEPGTab currentTabID);
	}
	 
}
