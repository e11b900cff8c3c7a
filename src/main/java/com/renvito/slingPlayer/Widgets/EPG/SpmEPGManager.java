/*
 * Builds and runs an electronic program guide screen. It inflates the guide layout into a parent
 * view and places a channel list beside a horizontally paged group of program lists, keeping their
 * vertical scroll positions in step. When the guide is shown, the master channel list is fetched
 * through the SAC wrapper; a successful result starts the favorite-list fetch, and that result
 * issues the first SpmEPG query. SpmEPG callbacks then append channel data into the current page
 * adapter. Tabs, the date picker, the refresh button and page swipes clear the pages and query
 * again. Call initializeUI before setEpgViewVisibility, and call clearAllEPGResources last.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.EPG.DatePickerDialog.OnDateSelectedListener;
import com.renvito.slingPlayer.Widgets.EPG.PageViewGroup.IOnPageScrollListener;
import com.renvito.slingPlayer.Widgets.EPG.PageViewGroup.IOnPageSwitchListener;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGChannelStrip.ChannelStripListner;
import com.renvito.slingPlayer.Widgets.EPG.TabView.IEPGTab;
import com.renvito.slingPlayer.Widgets.EPG.TabView.OnEPGTabCGangedListener;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmSacFavUpdateEventNotifier;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmEPG;
import com.renvito.slingPlayer.spmEPG.SpmEPG.EChannelsType;
import com.renvito.slingPlayer.spmEPG.SpmEPG.EFilterType;
import com.renvito.slingPlayer.spmEPG.SpmEPGDelegate;
import com.renvito.slingPlayer.spmEPG.SpmEPGInitParams;
import com.renvito.slingPlayer.spmEPG.SpmEPGQueryParams;
import com.renvito.slingPlayer.spmEPG.SpmProgram;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacErrorCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.eSERefreshModeType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * One object serves as the listener for every source the guide reacts to: page switches and
 * scrolls, tab changes, channel-list scrolling, SpmEPG data and status callbacks, SAC channel-list
 * and favorite-update results, dialog button clicks, the edit-favorites toggles, and channel-strip
 * selection. Several UI fields are dereferenced without null checks, so most callbacks need
 * initializeUI to have run first.
 */
@TargetApi(3)
public class SpmEPGManager implements 
										  IOnPageSwitchListener, IOnPageScrollListener,
										  OnEPGTabCGangedListener, OnScrollListener, SpmEPGDelegate,  SpmSacFavUpdateEventNotifier, 
										  ISBGenericDialogInterface, OnCheckedChangeListener, ChannelStripListner
{

	/**
	 * Fallback channel row used when no "Last EPG Channel Viewed" preference is stored, because
	 * the preference reads return -1 when the key is absent.
	 */
	private static final int DEFAULT_LAST_INDEX_VIEWED = 0 ;

	/**
	 * The ordinal of these constants is passed to the SAC wrapper as the requested list type, so
	 * EFavoriteList is sent as 0 and EMasterList as 1; reordering them changes which list is
	 * requested.
	 */
	public enum ESACChannelListType
	{
		EFavoriteList, EMasterList;
	}
	
	private String _TAG = "SpmEPGManager";
	
	/**
	 * Total channel count reported by the latest data callback, or -1 while it is unknown. It is
	 * static, so every instance shares it. isFullyLoaded treats -1 as not loaded.
	 */
	public static int _totalChannelCount									= -1;
	/**
	 * Which list the user last pressed. Only that list's scroll is mirrored onto the other one, so
	 * the scroll set on the follower through code does not drive the leader back.
	 */
	private E_ScrollOwner _current = null;
	private SBFavoriteChannel _favoriteChannelInstance  = null;
	/**
	 * Type of the channel list whose SAC request is pending. onGetChannelsCallBack reads it to
	 * decide how to load the result. It is cleared after the favorite list loads and when the
	 * guide is hidden.
	 */
	private ESACChannelListType _channelType =  null;
	private ViewGroup _parentView = null;
	private View _epgView = null;  
	private Context _activityContext = null;
	private ISpmEPGProgramSelectListener _sbEPGProgramSelectListener =  null;
	private PageViewGroup _pageViewGroup = null;
	private ListView _channelListView = null;
	private ChannelAdapter _channelAdapter = null;
	private Button _currentEpgDateTextView = null;
	private DatePickerDialog _datePickerDialogue = null;
	/**
	 * Channel type and filter that go into every query. The type stays null until a tab is applied
	 * through updateEPGTab or onEPGTabChange.
	 */
	private  EChannelsType _currentChannelType = null;
	private  EFilterType _currentFilterType = EFilterType.SE_PROG_ALL ;
	private TabView _epgTabView = null;
	private LinearLayout _epgHolder = null;
	private RelativeLayout _mainProgressBarHolder = null;
	/**
	 * False from the moment the guide is shown until the first data callback. That first callback
	 * then runs hideLoading, which removes the main spinner and cancels the client timeout.
	 */
	private boolean _isEpgLoaded = false;
	private Button _epgRefreshButton = null;
	private RelativeLayout _contentProgressBarHolder = null;
	private LinearLayout _listsHolder = null;
	private TextView _contentProgressbarTextView = null;
	private ToggleButton _editFavoritesArrowButton = null;
	private ProgressDialog _favoriteProgressDialog = null;
	private SBMasterListChannel _masterChannelInstance = null;
	/**
	 * List sizes taken from the channel-list callbacks. initiateEpgQuery shows an alert instead of
	 * querying when the favorites or HD tab is active and the matching count is zero.
	 */
	private int _masterListCount = 0;
	private int _hdChannelListCount = 0;
	private int _favoriteListCount = 0;
	/**
	 * True while the save-favorites prompt raised on refresh is waiting for an answer. During that
	 * time loadEPGData drops incoming data. Both buttons of the prompt clear it.
	 */
	private boolean _savePromptShown = false;
	private boolean _streamingOn = false;
	private boolean _hdFilter = false;
	/**
	 * Page index of the most recently issued query. onPageSwitch skips a new query when the user
	 * lands on this same page.
	 */
	int _pageIndex = 0;
	/**
	 * Set by every resetEpgViewAndQuery. The next loadEPGData consumes it to refresh the channel
	 * adapter once.
	 */
	private boolean _notifyChange = false;
	private PageLoader _pageLoader = null;
    /**
     * First visible channel row. It is restored from preferences in initializeUI, saved when the
     * guide is hidden, and used as the starting channel of queries.
     */
    private int _lastEPGIndexViewed =  DEFAULT_LAST_INDEX_VIEWED;
	private SBPreferenceStore _sbPreferenceStore = null;
	private SpmEPG _spmEPG = null;
	/**
	 * Becomes true only after a successful favorite-list load, which always follows a master-list
	 * load or a refresh event.
	 */
	private boolean _favAndMasterListDownLoadComplete = false;
	private String _configProductName = null;
	private String _configProductVersion = null;
	private SpmSacWrapper _spmSacWrapper = null;;
	/**
	 * Created on the first query and reused for every later one, with all fields reset before each
	 * startQuery.
	 */
	SpmEPGQueryParams _spmEPGQueryParams = null;
	private ToggleButton _editFavoritesToggleButton = null;
	/**
	 * Keeps onFavoriteEditClose from showing the save prompt more than once until the Yes or No
	 * button resets it.
	 */
	private boolean _saveFavDialogShown = false; 
	private Button _prevPageLeftArrowButton = null;
	private Button _nextPageRightArrowButton = null;
    private SpmEPGDialogsProvider _spmEPGDialogsProvider = null;
    /**
     * Client-side load timeout. showLoading posts the runnable to show an error dialog after 40
     * seconds. hideLoading, showWarningDialog and clearAllEPGResources remove it.
     */
    private Handler _handlerClientTimeOut = null;
    private Runnable _runnableClientTimeOut = null;
	private SpmEPGChannelStrip _spmEPGChannelStrip = null;
	private TimeslotHeader _timeHeader =  null;
	/**
	 * Minimum number of channel numbers needed before the channel strip is shown. An optional
	 * feature can replace the value each time the strip is filled.
	 */
	private int CHANNEL_STRIP_SHOW_MIN_SIZE =  5;
	/**
	 * The one dialog managed by the show*Dialog helpers and the prompts. Each of them dismisses
	 * the previous dialog before assigning a new one.
	 */
	private Dialog _dialog = null;

	/**
	 * With a null listener only the context, views, streaming flag and wrapper are stored; no
	 * SpmEPG is created, and the favorite list, preference store and product strings stay null.
	 */
	public SpmEPGManager(Context context, ViewGroup parent_view, boolean inStreamingScreen, ISpmEPGProgramSelectListener listener, SBPreferenceStore  sbPreferenceStore, String CONFIG_PRODUCT_NAME, String CONFIG_PRODUCT_VERSION, SpmSacWrapper spmSacWrapper )
	{
		_activityContext = context;
		_sbEPGProgramSelectListener  = listener;
		_parentView = parent_view;
		_streamingOn = inStreamingScreen;
		_spmSacWrapper =  spmSacWrapper;
		if(null == listener)
		{
			SpmLogger.LOGString(_TAG, "Null OnEPGProgramSelectListener Listner");
		}
		else
		{
			_favoriteChannelInstance = new SBFavoriteChannel();
			_sbPreferenceStore =   sbPreferenceStore;
			_configProductName = CONFIG_PRODUCT_NAME;
			_configProductVersion = CONFIG_PRODUCT_VERSION;
			// Must come after the product name and version are stored, because initializeSpmEPG
			// copies them into the SpmEPG init parameters.
			initializeSpmEPG();
		}
	}

	/**
	 * Order matters in this method. The layout must be inflated before any findViewById call. The
	 * PageLoader must exist before the date picker reads page 0's start time and before the
	 * channel adapter is built with it. The prev and next buttons must exist before initFirstPage
	 * disables the previous one. initFirstPage must run before the time header and date label read
	 * page 0. The layout is inflated only once; later calls reuse it and re-wire its views.
	 */
	public void initializeUI()
	{
		if(_epgView == null)
		{
			int epgMainLayoutID = SBUtils.getFileResourceID(_activityContext, "layout", "epg_main", false);
			_epgView =  LayoutInflater.from(_activityContext).inflate(epgMainLayoutID, null);
		}

		// The guide starts hidden; setEpgViewVisibility(true) makes it visible.
		if ( null != _epgView)
			_epgView.setVisibility(View.GONE);
		
		if(null != _parentView)
		{
			// Removing the view first lets initializeUI run again without adding the same view to
			// this parent twice.
			_parentView.removeView(_epgView);
			_parentView.addView(_epgView,  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		if ( null != _epgView)
		{
			int mainProgressHolderID =  SBUtils.getFileResourceID(_activityContext, "id", "main_progress_holder", false);
			_mainProgressBarHolder      = (RelativeLayout)_epgView.findViewById( mainProgressHolderID);
			int epgHolderID = SBUtils.getFileResourceID(_activityContext, "id", "epg_holder", false);
			_epgHolder = (LinearLayout)_epgView.findViewById(epgHolderID);
			int epgTabViewID = SBUtils.getFileResourceID(_activityContext , "id", "epg_tab_view", false);
			_epgTabView = (TabView)_epgView.findViewById(epgTabViewID);
		}
		
		if(null != _epgTabView)
			_epgTabView.setOnEPGTabChangedListener(this);
		
		// The PageLoader survives re-initialization, so already-created pages and settings are
		// kept. Only its tab, listener and cell bitmaps are refreshed.
		if(null == _pageLoader)
		{
			_pageLoader = new PageLoader(_activityContext);
		}
		
		if(null != _epgTabView)
		    _pageLoader.setCurrentEPGTab(_epgTabView.getCurrentTab());
		_pageLoader.setOnEPGProgramSelectListener(_sbEPGProgramSelectListener);
		_pageLoader.createProgramCellBitmaps();
        
        final SBPreferenceStore preferenceStore =  SBPreferenceStore.getSBPreferenceStore();
        
        if(null != preferenceStore)
        {
            // A stored -1 or a missing value both fall back to row 0.
            _lastEPGIndexViewed = preferenceStore.getIntegerValue( "Last EPG Channel Viewed", -1 );
            if ( -1 ==  _lastEPGIndexViewed)
            	_lastEPGIndexViewed = DEFAULT_LAST_INDEX_VIEWED;
        }
 
		
		initializeEditArrowButton();
		initializeRefreshButton();
		initializeDatePicker();
		initializeListView_Adapter();
		initializePrevNextArrowButton();
		   
		if(null == _pageViewGroup)
		{
			int programPageviewGroupID = SBUtils.getFileResourceID(_activityContext, "id", "program_pageviewgroup", false);
			_pageViewGroup = (PageViewGroup)_epgView.findViewById(programPageviewGroupID);
		}
		
		_pageViewGroup.setPageLoader(_pageLoader);
		_pageViewGroup.setOnPageSwitchListener(this);
		_pageViewGroup.setOnPageScrollListener(this);
		
		// The streaming background colour is used only at API level 14 or above. Older devices
		// always get the non-streaming colour.
		int apiLevel = Integer.valueOf(android.os.Build.VERSION.SDK_INT);

		if ( true ==  _streamingOn &&   14 <= apiLevel)
		{
			int streaming_bg =   EPGConstants.getEPGBackGround(true,_activityContext.getResources());
			_pageViewGroup.setBackgroundColor(streaming_bg);
		}
		else
		{
			int non_streaming_bg =   EPGConstants.getEPGBackGround(false,_activityContext.getResources());
			_pageViewGroup.setBackgroundColor(non_streaming_bg);
		}

		
		if(null == _listsHolder)
		{
			int listsHolderID = SBUtils.getFileResourceID(_activityContext, "id", "lists_holder", false);
			_listsHolder = (LinearLayout)_epgView.findViewById(listsHolderID);
		}
		int contentProgressbarHolderID = SBUtils.getFileResourceID(_activityContext, "id", "content_progressbar_holder", false);
		_contentProgressBarHolder = (RelativeLayout)_epgView.findViewById(contentProgressbarHolderID);
		_contentProgressBarHolder.setVisibility(View.GONE);
			
		int channelStripID = SBUtils.getFileResourceID(_activityContext, "id", "channel_strip", false);
		_spmEPGChannelStrip = (SpmEPGChannelStrip)_epgView.findViewById(channelStripID);
		
		if(null != _spmEPGChannelStrip)
			_spmEPGChannelStrip.setListener(this);
		                                                    
		initFirstPage();
		
		initializeTimeSlotHeader();
		
		// Builds the date label for page 0. When the time-slot header feature is off and the date
		// text has no comma, ", " and page 0's readable start time are appended. When the
		// date-range feature is on, the label also gets " - " and the time one hour later from
		// getNextHourDateString.
		if (( null != _pageViewGroup ) &&  ( null != _pageLoader))
		{
			String dateString =  _currentEpgDateTextView.getText().toString(); 
		    final String time_string = EPGUtils.getReadableTime(_pageLoader.getPageStartTime(0));
		    SpannableString spannedText ;

			if  ( ( false ==  SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg  )  ) 
				&& ( -1 ==   dateString.indexOf(','))  )
			{
			    spannedText = new SpannableString(new StringBuilder().append(dateString).append(", ").append(time_string).toString());
			}
			else
			{
				spannedText = new SpannableString(dateString);
			}
			
			if ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg    )   )
			{
				_currentEpgDateTextView.setText(spannedText);
			}
			else if ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowDateRangeInDatePickerInEpg  )   )
			{
				_currentEpgDateTextView.setText(new StringBuilder().append(spannedText).append(" - ").append(getNextHourDateString(null)).toString());
			}
			else
			{
				_currentEpgDateTextView.setText(spannedText);
			}
			
		}
		
		int contentProgressbarTextID = SBUtils.getFileResourceID(_activityContext, "id", "content_progressbar_text", false);
		_contentProgressbarTextView = (TextView)_epgView.findViewById(contentProgressbarTextID);

		if ( null != preferenceStore)
		{
			// Tab values 0, 1 and 2 map to favorites, all and HD. Any other stored value leaves
			// the tab state untouched. updateEPGTab sets only the channel type, HD filter and
			// loading text; no query is sent until the channel lists finish downloading.
			int preferenceTabValue = preferenceStore.getIntegerValue( "Last EPG Tab Selected", -1);
			
			if ( -1 ==  preferenceTabValue)
				preferenceTabValue =  TabView.DEFAULT_EPG_TAB.tabValue();
			
			switch (preferenceTabValue)
			{
				case 0:
					updateEPGTab(IEPGTab.TAB_FAVOURITES );
					break;
				case 1:
					updateEPGTab(IEPGTab.TAB_ALL);
					break;
				case 2:
					updateEPGTab(IEPGTab.TAB_HD_ONLY);
					break;
			}
		}
	}

	/**
	 * Runs only when the time-slot header feature is on. It reads page 0's interval, so it has to
	 * follow initFirstPage. Later header updates in resetEpgViewLayout and onPageSwitch are
	 * guarded by the same feature check.
	 */
	private void initializeTimeSlotHeader() 
	{
		if ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg    )   ) 
		{
			int timeslotHeaderID = SBUtils.getFileResourceID(_activityContext, "id", "timeslot_header", false);
			_timeHeader = (TimeslotHeader) _epgView.findViewById(timeslotHeaderID);
			
			if ( null != _pageViewGroup )
			{
				_timeHeader.setSlotInterval(_pageLoader.getPageStartTime(0) , _pageLoader.getPageEndTime(0));
				_timeHeader.invalidate();
			}
		}
	}
	
	/**
	 * Both the arrow toggle and the normal toggle report to onCheckedChanged, which keeps their
	 * checked states equal. The arrow toggle is visible only when the time-slot header feature is
	 * on.
	 */
	private void initializeEditArrowButton()
	{
		int editFavoritesArrowButtonID = SBUtils.getFileResourceID(_activityContext, "id", "edit_favorites_arrow_button", false);
		_editFavoritesArrowButton = (ToggleButton)_epgView.findViewById(editFavoritesArrowButtonID);
		
		int editFavoritesNormalButtonID = SBUtils.getFileResourceID(_activityContext, "id", "edit_favorites_normal_button", false);
		_editFavoritesToggleButton =  (ToggleButton)_epgView.findViewById(editFavoritesNormalButtonID);
		
		if(null != _editFavoritesArrowButton)
		{
			_editFavoritesArrowButton.setOnCheckedChangeListener(this);
			
			if ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg    )   ) 
			{
				_editFavoritesArrowButton.setVisibility(View.VISIBLE);
			}
			else
				_editFavoritesArrowButton.setVisibility(View.GONE);
		}
		
		if ( null != _editFavoritesToggleButton)
		{
			_editFavoritesToggleButton.setOnCheckedChangeListener(this);	
		}
		
		if ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg    )   ) 
		{
			if ( null != _timeHeader )
				_timeHeader.invalidate();
			
		}
		
	}

	/**
	 * The arrows only ask PageViewGroup to move. The resulting switch returns through
	 * onPageSwitch, which also enables or disables the previous-page arrow.
	 */
	private void initializePrevNextArrowButton()
	{
		int epgPrevPageArrowID = SBUtils.getFileResourceID(_activityContext, "id", "epg_prev_page_arrow", false);
		_prevPageLeftArrowButton = (Button)_epgView.findViewById(epgPrevPageArrowID);
		
		int epgNextPageArrowID = SBUtils.getFileResourceID(_activityContext, "id", "epg_next_page_arrow", false);
		_nextPageRightArrowButton =  (Button)_epgView.findViewById(epgNextPageArrowID);

		if ( null != _prevPageLeftArrowButton)
		{
			_prevPageLeftArrowButton.setOnClickListener( new Button.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(null != _pageViewGroup)
					{
						_pageViewGroup.goToPreviousPage();
					}
					else
					{
						SpmLogger.LOGString(_TAG, "_pageViewGroup is null..");
					}
				}
			});
		}

		if ( null != _nextPageRightArrowButton)
		{
			_nextPageRightArrowButton.setOnClickListener( new Button.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(null != _pageViewGroup)
					{
						_pageViewGroup.goToNextPage();
					}
					else
					{
						SpmLogger.LOGString(_TAG, "_pageViewGroup is null..");
					}
				}
			});
		}

	}
	
	/**
	 * Refresh order: sync the picker, cancel any pending query, purge the SpmEPG cache for page
	 * 0's start time in GMT, move the date label back to page 0, restore the channel list to the
	 * last viewed row, then reset the pages and query. If favorites are being edited with unsaved
	 * changes, resetEpgViewAndQuery shows the save prompt instead of querying.
	 */
	public void initializeRefreshButton()
	{
		int epgRefreshID = SBUtils.getFileResourceID(_activityContext, "id", "epg_refresh_iv", false);
		_epgRefreshButton =  (Button)_epgView.findViewById(epgRefreshID);
		if ( null != _epgRefreshButton)
		{
			_epgRefreshButton.setOnClickListener( new Button.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					SpmLogger.LOGString(_TAG, "onClick(): epg_refresh");
					SpmCrittercismLogger.leaveBreadcrumb("EPG -> Refresh button clicked");
					SlingAnalytics.incrementRefreshButtonClickInEPG();
					_contentProgressbarTextView.setText(R.string.epg_refreshing_contents);
					_datePickerDialogue.checkPickerUpdate();
					Time pageTime = _pageLoader.getPageStartTime(0);
					pageTime.switchTimezone("GMT");
					
					if ( null != _spmEPG )
					{
						_spmEPG.cancelPendingQuery();
						_spmEPG.purgeCache(pageTime);
					}
					updateDateIndicatorToFirstPage();
					
					if (_channelListView != null)
					{
					    _channelListView.requestFocusFromTouch();
					    _channelListView.setSelection(_lastEPGIndexViewed);
					    _channelListView.requestFocus();
					}
					
					resetEpgViewAndQuery();
					
				}
			});
		}
	}
	
	/**
	 * Builds the date picker and the date label. The dialog cannot be cancelled the usual way, but
	 * the key listener dismisses it on any key event. The listener returns false, so the key is
	 * still handled normally.
	 */
	public void initializeDatePicker()
	{
		int currentEpgDateID = SBUtils.getFileResourceID(_activityContext, "id", "current_epg_date", false);
		_currentEpgDateTextView =  (Button)_epgView.findViewById(currentEpgDateID);
		_datePickerDialogue = new DatePickerDialog(_activityContext);
		_datePickerDialogue.setCancelable(false);
		_datePickerDialogue.setOnKeyListener( new DialogInterface.OnKeyListener()
		{
	        @Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	        {
				_datePickerDialogue.dismiss();
	        	return false;
			}
		});

		if(null != _currentEpgDateTextView &&  null != _datePickerDialogue)
		{
			_currentEpgDateTextView.setOnClickListener(new Button.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(null != _datePickerDialogue)
					{
						_datePickerDialogue.checkPickerUpdate();
						_datePickerDialogue.show();
					}
				}
			});

			
			_datePickerDialogue.setOnDateSelectedListner(new OnDateSelectedListener() 
			{
				@Override
				public void OnDateSelected(DatePicker date_picker) 
				{
					if(null != _currentEpgDateTextView)
					{
						// When date is selected, start a new query
					    String readable_date_string = EPGUtils.getReadableDate(_datePickerDialogue.getDatePickerDate(), _activityContext);
					    
						if(null != readable_date_string)
						{
						    SpannableString spannedText = new SpannableString(readable_date_string);
						    
						    if ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg   ) )
						    	_currentEpgDateTextView.setText(spannedText);
						    else if ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowDateRangeInDatePickerInEpg    )    )
						    	_currentEpgDateTextView.setText(spannedText + " - " + getNextHourDateString(null));
						    else
						        _currentEpgDateTextView.setText(spannedText);
						}
						// setToNow fills every field, then date and time come from the pickers.
						// The seconds keep the current clock value, and normalize(true) corrects
						// out-of-range fields while ignoring daylight saving.
						Time referenceTime = new Time();
						referenceTime.setToNow();
						referenceTime.year = _datePickerDialogue.getDatePickerYear();
						referenceTime.month = _datePickerDialogue.getDatePickerMonth();
						referenceTime.monthDay = _datePickerDialogue.getDatePickerDayOfMonth();
						referenceTime.hour = _datePickerDialogue.getTimePickerHour();
						referenceTime.minute = _datePickerDialogue.getTimePickerMinute();
						referenceTime.normalize(true);
						_pageLoader.setReferenceTime(referenceTime);
						_contentProgressbarTextView.setText(R.string.epg_refreshing_contents);
						// resetEpgViewLayout, reached through this call, sets the last viewed row
						// to 0, which matches the channel list being scrolled to the top below.
						resetEpgViewAndQuery();
						
						if(null != _channelListView)
						_channelListView.setSelectionFromTop(0, 0);
						
					}
				}
				
				// Uses dialog ID 10005. onButtonClick has no case for it, so its buttons cause no
				// further action here.
				public void onInvalidDateSelected()
				{
					showWarningDialogInvalidDateTime(R.string.epg_invalid_date_time_selected);
				}	
			});

			// Initialize the date picker's content
			String readable_date_string = EPGUtils.getReadableDate(_datePickerDialogue.getDatePickerDate(), _activityContext);
			
			if(null != readable_date_string)
			{
				SpannableString spannedText ;
			    
				// The time is appended when the header feature is off and the date text has no
				// comma or more than one comma. For example, "A" becomes "A, T" and "A, B, C"
				// becomes "A, B, C, T", while "A, B" is left as it is.
				if  (  (  false ==  SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg    )    )
				        && ( ( -1 == readable_date_string.indexOf(','))   || ( readable_date_string.lastIndexOf(',') != readable_date_string.indexOf(',') )))
			    {
					final String time_string =  EPGUtils.getReadableTime(_pageLoader.getPageStartTime(0));
					spannedText = new SpannableString(readable_date_string + ", " + time_string);
				}
				else
				{
				   spannedText = new SpannableString(readable_date_string);	
				}
			    
				if ( ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg    )   ) )
					_currentEpgDateTextView.setText(spannedText);
				else if (   ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowDateRangeInDatePickerInEpg  )  )  )
					_currentEpgDateTextView.setText(spannedText + " - " + getNextHourDateString(null));
				else
				    _currentEpgDateTextView.setText(spannedText);
				
			}
		}
	}
	
	/**
	 * A new ChannelAdapter is created on each call, sharing the favorite list and PageLoader. The
	 * touch listener returns false, so the list still scrolls normally; it only marks the channel
	 * list as the scroll owner on ACTION_DOWN.
	 */
	public void initializeListView_Adapter()
	{
		_channelAdapter = new ChannelAdapter( _activityContext , _favoriteChannelInstance, _pageLoader );
		int channelListviewID = SBUtils.getFileResourceID(_activityContext, "id" , "channel_listview", false);
		_channelListView = (ListView)_epgView.findViewById(channelListviewID);
		
		if((null != _channelListView) && (null != _channelAdapter) )
		{
			_channelListView.setSmoothScrollbarEnabled(true);
			_channelListView.setAdapter(_channelAdapter);
			_channelListView.setSelectionFromTop(_lastEPGIndexViewed, 0);
			_channelListView.setOnTouchListener(new  View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
				    if(event.getAction() == MotionEvent.ACTION_DOWN) {
				    	_current = E_ScrollOwner.CHANNEL_LIST;
				     }
					return false;
				}
			});
			
			_channelListView.setOnScrollListener(this);
			
		}
	}
	
	/**
	 * Only the transition to idle does any work; see reInitiateEpgQuery.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
	   reInitiateEpgQuery(scrollState);
	}

	/**
	 * While the channel list owns the scroll, the current program page is set to the same first
	 * item and the same pixel offset of its top child, so rows on both sides stay aligned.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
	    if(_current == E_ScrollOwner.CHANNEL_LIST)
	    {  
	    	if(null != _pageViewGroup)
	        {
	    		int current_page_index = _pageViewGroup.getCurrentScreen();
	    		View page_view = _pageViewGroup.getChildAt(current_page_index);
	    		if ((null != page_view) && (page_view instanceof ListView))
	    		{
	    			ListView current_page = (ListView)page_view;
	    			if (null != view)
	                {		
	    			    View listFirstViewChild = view.getChildAt(0);
	    			    if(null != listFirstViewChild)
	    				{
	    					int topOffset =  listFirstViewChild.getTop();
	    					current_page.setSelectionFromTop(firstVisibleItem, topOffset);
	    				}
	                }
	    		}
	    		else
	    		{
	    		   SpmLogger.LOGString(_TAG, "current_page is null");
	    		}
	        }
	    }
	}
	
	/**
	 * Page 0 first gets a transparent placeholder. addPageToViewGroup then swaps it for the
	 * ListView from the PageLoader, and it becomes the current page. Both lists jump to the last
	 * viewed row. The previous-page arrow is disabled because page 0 has no previous page.
	 */
	private void initFirstPage()
	{
		// Initialize page view group
		ImageView holderImageView = getNewHolderView();
		_pageViewGroup.addView(holderImageView, 0);
		
		View pageView =  _pageLoader.requestPage(0);
		
		if ((null != pageView) && (pageView instanceof ListView))
		{
			ListView page = (ListView)pageView;
			page.setSelection(_lastEPGIndexViewed);
		}
		if(_channelListView != null)
			_channelListView.setSelection( _lastEPGIndexViewed);
		
		if(null != pageView)
			addPageToViewGroup(0, pageView);
		
		_prevPageLeftArrowButton.setEnabled(false);
	}
	
	/**
	 * The placeholder fills its slot and returns true from onTouch, so touches on an empty page
	 * slot are consumed there.
	 */
	private ImageView getNewHolderView()
	{
		// Create a new image view
		ImageView holderImageView = new ImageView(_activityContext);
		holderImageView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		holderImageView.setLayoutParams(lp);

		// Consume touches so they do not reach the views below the holder
		holderImageView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				return true;
			}
		});

		return holderImageView;
	}

	/**
	 * Gets the wrapper singleton when none was given and registers this object for SAC events. It
	 * asks SpmEPG for 10 channels per request. SpmEPG is created and initialized only once;
	 * calling again re-registers the listener but keeps the existing instance.
	 */
	public void initializeSpmEPG()
	{
		if(_spmSacWrapper == null)
		{
			_spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		}

		_spmSacWrapper.registerSacEPGListener(this);
		SpmEPGInitParams spmEPGInitParams =  new SpmEPGInitParams();
		spmEPGInitParams.setApplicationContext(_activityContext);
		spmEPGInitParams.setSpmEPGDelegate(this);
		spmEPGInitParams.setConfigProductName(_configProductName);
		spmEPGInitParams.setConfigProductVersion(_configProductVersion);
		spmEPGInitParams.setChannelRequestCount(10);
		if(_spmEPG == null)
		{
			_spmEPG = new SpmEPG();
			_spmEPG.initialize(spmEPGInitParams);
		} 
	}
	
	/**
	 * Acts only when favorites have unsaved edits. It sets _savePromptShown, so loadEPGData drops
	 * incoming data until the user answers prompt 10001 in onButtonClick.
	 */
	private void onFavoriteEditCloseOrRefresh()
	{
		if (_pageLoader != null && _pageLoader.hasEditedFavorites() )
		{
			if(_spmEPGDialogsProvider == null)
	        {
	        	_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
	        }
			_savePromptShown = true;
			if(null != _dialog)
				_dialog.dismiss();
			_dialog =  _spmEPGDialogsProvider.getDialog(_activityContext,
														 10001, 
														 this,
														 R.string.epg_favorite_save_prompt);
			
			if(null !=  _dialog)
				_dialog.show();
		}
	}
	
	/**
	 * Raised when the edit toggle is switched off. Unlike the refresh path, it does not block
	 * incoming data, and it shows the same prompt (ID 10001) only once until a button resets the
	 * flag.
	 */
	private void onFavoriteEditClose()
	{
		
		if ( false == _saveFavDialogShown )
		{		  
			 if ( null != _pageLoader )
			 {
			    if ( (_pageLoader.hasEditedFavorites() )  )
			    {
				    if(null != _dialog)
						_dialog.dismiss();
				
				    if(_spmEPGDialogsProvider == null)
			        {
			        	_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
			        }
					_dialog =  _spmEPGDialogsProvider.getDialog(_activityContext,
					 											 10001, 
					 											 this, 
					 											 R.string.epg_favorite_save_prompt);
					if(null !=  _dialog)
						_dialog.show();
					
	                _saveFavDialogShown = true;
				
			    }
			 }
		}
	}
	
	public void setDVREnabled( boolean inDVREnabled)
	{
		if (_pageLoader != null)
			_pageLoader.setDVREnabled(inDVREnabled);
	}

	/**
	 * Tears down in dependency order. Dialogs are closed, the view is detached, pages are cleared,
	 * the pending query is cancelled before the EPG cache is cleared and SpmEPG is uninitialized,
	 * the client timeout is removed, the strip is closed, and this object is unregistered from the
	 * SAC wrapper. _pageViewGroup is dereferenced unconditionally, so initializeUI must have run.
	 * Afterwards the instance cannot be reused.
	 */
	public  void  clearAllEPGResources()
	{
		dismissFavEditDialog();
		
		if ( null != _datePickerDialogue )
		{
			_datePickerDialogue.dismiss();
			
		}
		
		if(null != _dialog)
			_dialog.dismiss();
		
		_dialog =  null;
		
		if((null != _parentView) && (null != _epgView))
		{
			_parentView.removeView(_epgView);
		}
		
		if ( null != _spmEPGChannelStrip)
		{
			_spmEPGChannelStrip.setListener(null);
		}

		_parentView =  null;
		_epgView = null;
		_channelListView = null;
		_pageViewGroup.removeAllViews(true);
		_pageViewGroup = null;
		
		if(_pageLoader != null)
		{
			_pageLoader.clearPages(true);
			_pageLoader = null;
		}
		
		if ( null != _spmEPG )
		{
			_spmEPG.cancelPendingQuery();
			EPGUtils.clear4HrsEPGCache(_spmEPG);
			_spmEPG.unInitialize();
			
		}
		
		_spmEPG = null;
		_activityContext = null;
		
	    if ( (null != _handlerClientTimeOut)  &&   ( null != _runnableClientTimeOut )  )
	    {
	    	_handlerClientTimeOut.removeCallbacks(_runnableClientTimeOut);
	    }
	    
		if ( null != _spmEPGChannelStrip)
		{
			_spmEPGChannelStrip.close();
			_spmEPGChannelStrip = null;
		}
	    
	    _handlerClientTimeOut =  null; 
	    _runnableClientTimeOut = null;
	    
	     // When no wrapper is held, the singleton is fetched so that unregistering always has a
	     // target.
	     if(_spmSacWrapper == null)
	     {
	          _spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
	     }
	     _spmSacWrapper.unRegisterSacEPGListener(this);
	     _sbEPGProgramSelectListener = null;
	    
	}

	/**
	 * Does nothing without a PageLoader. Otherwise it shows the content spinner, clears the pages
	 * and the page group, rebuilds the date label (this path never adds the date-range suffix),
	 * resets the viewed row to 0, and rebuilds page 0 and the time header. It sends no query;
	 * callers follow up with initiateEpgQuery or wait for a list callback that does.
	 */
	private void resetEpgViewLayout(  )
	{  
		if ( null == _pageLoader )
			return;
		
		showContentLoading();
		if ((null != _pageViewGroup ) && (null != _pageLoader))
		{
			_pageLoader.clearPages(false);
			_pageViewGroup.removeAllViews(false);
			_pageViewGroup.resetProperties();
			String dateString =  _currentEpgDateTextView.getText().toString();
			
			SpannableString spannedText ;
			
			if  ( (  false == SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg   ) )
			  &&  ( ( -1 == dateString.indexOf(','))   || ( dateString.lastIndexOf(',') != dateString.indexOf(',')))  )
			{
				final String time_string =  EPGUtils.getReadableTime(_pageLoader.getPageStartTime(0));
			    spannedText = new SpannableString(dateString + ", " + time_string);
			}
			else
			{
				spannedText = new SpannableString(dateString);
			}
			
			if ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg    )   ) 
				_currentEpgDateTextView.setText(spannedText);
			else if (  ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowDateRangeInDatePickerInEpg  )   )   )
			{
				_currentEpgDateTextView.setText(spannedText);
			}
			else
			{
			    _currentEpgDateTextView.setText(spannedText);
			}
		}
		_lastEPGIndexViewed = 0;
		initFirstPage();
		SpmLogger.LOGString(_TAG, "resetEpgViewLayout(), notifyDataSetChanged");
		// Assumes initFirstPage left a current page adapter in the PageLoader.
		_pageLoader.getCurrentPageAdapter().notifyDataSetChanged();
		
		if ( ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg   ) )  )
		{
			_timeHeader.setSlotInterval(_pageLoader.getPageStartTime(0) , _pageLoader.getPageEndTime(0));
			_timeHeader.invalidate();
		}
	}
	
	
	/**
	 * With the edit toggle on and unsaved favorite edits, the pages are kept, the save prompt is
	 * shown and any pending query is cancelled; the user's answer in onButtonClick leads to the
	 * reset. In every other case the pages are rebuilt and a fresh query starts. _notifyChange is
	 * set in both cases.
	 */
	private void resetEpgViewAndQuery()
	{
		_notifyChange = true;
		
		if ((null != _editFavoritesArrowButton) && (_editFavoritesArrowButton.isChecked()) && (_pageLoader.hasEditedFavorites()))
		{
			onFavoriteEditCloseOrRefresh();
			
			if( null != _spmEPG )
				_spmEPG.cancelPendingQuery();
		}
		else
		{
			resetEpgViewLayout();
			SpmLogger.LOGString(_TAG, "Start a new query after clearing everything");
			initiateEpgQuery();
		}
	}
	
	/**
	 * True only when at least one channel is loaded, the total is known, and the two counts are
	 * equal. For example, 40 of 40 gives true, while 0 of 0 or 40 of -1 gives false.
	 */
	private  boolean isFullyLoaded()
	{
		int channelsLoaded =  0;
		
		if ( null == _pageLoader )
		{
			SpmLogger.LOGString(_TAG, "_pageLoader is null 1...");
		}
		else
		{
			PageAdapter currentPageAdapter = _pageLoader.getCurrentPageAdapter();
			
			if ( null == currentPageAdapter )
			{
				SpmLogger.LOGString(_TAG, "currentPageAdapter is null 1...");
			}
			else
			{
			    channelsLoaded = currentPageAdapter.getChannelsLoaded();	
			}
		}
		
	    boolean fullyLoaded =  ( ( 0!= channelsLoaded) && ( -1 != _totalChannelCount) && ( channelsLoaded == _totalChannelCount )  ) ;
		return fullyLoaded;
	}
	
	/**
	 * Returns 0 when there is no PageLoader or current adapter.
	 */
	public int getNextChannelIndex()
	{	    
		int nextChannelIndex =  0;
		
		if ( null != _pageLoader )
		{
			PageAdapter currentPageAdapter = _pageLoader.getCurrentPageAdapter();
			
			if ( null != currentPageAdapter )
			{
				nextChannelIndex = currentPageAdapter.getNextChannelIndex();
			}
		}

	    return nextChannelIndex;
	}	
	
	/**
	 * Size of the current adapter's channel array, or 0 when any part of it is missing.
	 */
	public int GetChannelCount()
	{	    
		int channelCount  =  0;
		
		if ( null != _pageLoader )
		{
			PageAdapter currentPageAdapter = _pageLoader.getCurrentPageAdapter();
			
			if ( (  ( null != currentPageAdapter ) && ( null !=  currentPageAdapter.getChannelArray() )  )  )
			{
				channelCount = currentPageAdapter.getChannelArray().size();
			}
	    }
		return channelCount;
	}	
	
	/**
	 * On idle, while loading is incomplete, this measures how far the first visible row is from
	 * the next index the adapter expects. When the first row is not past that index, the gap wraps
	 * around the channel count. For example, with 100 channels and next index 20, a first row of
	 * 30 gives a gap of 10, and a first row of 10 gives 100 + 10 - 20 = 90. A query fires when the
	 * gap is over 4 and a visible row lacks data; otherwise the current page is just redrawn.
	 */
	private void  reInitiateEpgQuery ( int scrollState )
	{
		if(_spmEPG != null && !isFullyLoaded())
		{ 
		    	
		    	  switch(scrollState)
		    	  {

		    	  	case OnScrollListener.SCROLL_STATE_IDLE:
		    	  		
		    			  if(_channelListView != null)
		    			  {
		    				  int nextChanelIndex =  getNextChannelIndex();
		    				  int firstVisibleIndex = _channelListView.getFirstVisiblePosition();
		    				  int indexGap = 0;
		    				  
		    				  if ( firstVisibleIndex > nextChanelIndex )
		    				  {
		    					  indexGap = firstVisibleIndex - nextChanelIndex;
		    				  }
		    				  else
		    				  {
		    					  int channelCount = GetChannelCount();
		    					  indexGap =  ( channelCount + firstVisibleIndex ) - nextChanelIndex; 
		    				  }

		    			      boolean fireQuery =  isfireQueryRequired (firstVisibleIndex) ;
		    				  
		    			      if ( ( indexGap > 4  )&&   ( true  &&  fireQuery ) )
		    			      {
		    			    	   // The query starts from the first visible row, because
		    			    	   // initiateEpgQuery reads _lastEPGIndexViewed.
		    			    	   _lastEPGIndexViewed =  firstVisibleIndex;
		    			    	   SpmLogger.LOGString(_TAG,  "  Firing Query : " + _lastEPGIndexViewed);
		                               initiateEpgQuery();		                                             
		    			      }
		    				  else
		    				  {
		    					  if ( null != _pageLoader ) 
		    					  {
		    						  PageAdapter pageAdapter = _pageLoader.getCurrentPageAdapter();
		    						  
		    						  if ( null != pageAdapter )
		    						  {
		    							  pageAdapter.notifyDataSetChanged(); 
		    						  }
		    					  }
		    					  SpmLogger.LOGString(_TAG,  "  dataAvailable, not firing query...! notifyDataSetChanged");
			    			  }
		    			  }
		    			  break;
		    		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		    			break;

		    	    case OnScrollListener.SCROLL_STATE_FLING:
		    			break;
		    	    	  
		    	  }//end of switch  		    				    	  
		}
	}
	
	/**
	 * Checks up to 10 rows starting at firstVisibleIndex and returns true on the first null
	 * channel, missing first program or null program name. Any exception, or a missing channel
	 * array, also returns true. It returns false when every checked row has data, including when
	 * firstVisibleIndex is already past the end of the array.
	 */
	private  boolean isfireQueryRequired (int firstVisibleIndex)
	{
		ArrayList<SpmChannel> channelArray = null;

		if ( null != _pageLoader )
		{
			PageAdapter pageAdapter = _pageLoader.getCurrentPageAdapter();

			if ( null != pageAdapter )
			{
				channelArray = pageAdapter.getChannelArray();
			}
		}
		
		if ( ( null !=  channelArray ) )
		{
			try
			{
				for ( int k = 0;  (  ( k <  10 )   &&   ( firstVisibleIndex + k < channelArray.size() )  ) ; ++k  )
				{
					SpmChannel spmChannel =  channelArray.get(firstVisibleIndex + k );

					if ( null == spmChannel)
					{
						SpmLogger.LOGString(_TAG,  "  spmChannel is null, fire query..! ");
						return true;
					}
					else
					{
						SpmProgram spmProgram =  spmChannel.GetProgramAt(0);
						if ( null == spmProgram)
						{
							SpmLogger.LOGString(_TAG,  "  spmProgram is null, fire query..! ");
							return true;
						}
						else
						{
							String pgmName =  spmProgram.GetName();
							if ( null == pgmName)
							{
								SpmLogger.LOGString(_TAG,  "  pgm name is null, fire query..! ");
								return true;
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				SpmLogger.LOGString(_TAG,  "  isfireQueryRequired(), exception, fire query.. ");
				e.printStackTrace();
				
				return true;
			}
		}
		else
		{
			SpmLogger.LOGString(_TAG, "  isfireQueryRequired(), channelArray is null..");
			return true;
		}
		return false;
	}
	
	/**
	 * Before querying, a favorites tab with no favorites or an HD tab with no HD channels shows an
	 * alert with ID 10003, whose button switches to the All tab, and removes the content spinner.
	 * The page index is stored in _pageIndex before anything else is checked. Nothing is sent when
	 * the page index is -1 or when no "Line Up Id" preference is stored.
	 */
	private void initiateEpgQuery()
	{
		if ( null != _pageLoader)
		{
			IEPGTab currentTab =  _pageLoader.getCurrentEPGTab();

			if (currentTab.compareTo(IEPGTab.TAB_FAVOURITES) == 0)
			{
				if(_favoriteListCount == 0)
				{
					int epgFavouriteDrawableID = SBUtils.getFileResourceID(_activityContext, "drawable", "epg_favourite", false);
					showFavoriteAlertDialog(R.string.epg_favorite_data_not_available,R.string.noFavTitle,epgFavouriteDrawableID);
					hideContentLoading();
					return;
				}
			}
			else if(currentTab.compareTo(IEPGTab.TAB_HD_ONLY) == 0)
			{
				if(_hdChannelListCount == 0)
				{
					showAlertDialog(R.string.epg_hd_data_not_available);
					hideContentLoading();
					return;
				}
			}

			int pageIndex =  _pageLoader.getCurrentPageIndex();
			_pageIndex  = pageIndex;

			if(-1 == pageIndex)
			{
				SpmLogger.LOGString(_TAG, "current page index is -1");
			}
			else
			{
				// The page start is sent in GMT.
				Time  pageTime = _pageLoader.getPageStartTime(pageIndex);
				pageTime.switchTimezone("GMT");
				pageTime.normalize(true);
				String lineUpId = _sbPreferenceStore.getStringValue( "Line Up Id", null );
				
				SpmLogger.LOGString(_TAG,  "LineupId :" + lineUpId);
				
				if ( lineUpId != null )
				{
					// Each response covers slotTime minutes, 30 unless the page-slot feature
					// supplies another value.
					int slotTime =  30;
					
				    if ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_PageSlotTimeInEpg   ) )
				    	slotTime =  SBOptionalFeatures.getPageSlotTime();
					
					int cachedDuration = slotTime;
					// For favorites outside streaming mode, the cache spans 7 days of minutes
					// (1440 × 7 = 10080) minus the time already paged forward. For example, page 2
					// with 30-minute slots gives 10080 - 60 = 10020.
					if( ( EChannelsType.SE_FAV_CHANNELS == _currentChannelType ) && (false == _streamingOn) )
					{
						//non streaming mode, favlist, 7 days
						cachedDuration  =  1440;
						cachedDuration  =  cachedDuration * 7;
						cachedDuration  =  cachedDuration - pageIndex * slotTime;
					}
					
					// With DVR enabled the row index is reduced by one, the reverse of the +1 that
					// onItemSelect applies under DVR.
					int lastChannelViewed = _lastEPGIndexViewed;
					if (  ( 0 !=  _lastEPGIndexViewed   ) && ( _pageLoader.isDVREnabled()  ) )
					    lastChannelViewed = _lastEPGIndexViewed  - 1 ;
					
					int queryStartIndex =  calculateQueryIndex(lastChannelViewed);
					
					if ( -1 < lastChannelViewed )
					{
						if ( null == _spmEPGQueryParams )
							_spmEPGQueryParams = new SpmEPGQueryParams();
						
						_spmEPGQueryParams.setStarTime(pageTime);
						_spmEPGQueryParams.setPageIndex(pageIndex);
						_spmEPGQueryParams.setChannelType(_currentChannelType);
						_spmEPGQueryParams.setChannelFilter(_currentFilterType);
						_spmEPGQueryParams.setResponseDuration(slotTime);
						_spmEPGQueryParams.setCacheDuration(cachedDuration);
						_spmEPGQueryParams.setLineupId(lineUpId);
						_spmEPGQueryParams.setIsHDFilterEnabled(_hdFilter);
						_spmEPGQueryParams.setStartIndex(queryStartIndex);
						_spmEPGQueryParams.setHDFillIndex(lastChannelViewed);
						
						if(null != _pageLoader)
						{
							// The adapter's expected next index is moved to the query's start row,
							// which reInitiateEpgQuery and onItemSelect use when measuring the
							// gap.
							PageAdapter currentPageAdapter = _pageLoader.getCurrentPageAdapter();
							if ( null != currentPageAdapter )
								currentPageAdapter.setNextChannelIndex(lastChannelViewed);
						}

						// A return of 0 is logged as unknown, -1 and -2 mean the master or
						// favorite list became empty and show error dialog 10004, and any other
						// value is the query identifier.
						int retVal = _spmEPG.startQuery(_spmEPGQueryParams);
						if ( 0 == retVal )
						{
							SpmLogger.LOGString(_TAG, "unknown error code obtained");
						}
						else if(-1  ==  retVal)
						{
							SpmLogger.LOGString(_TAG, "master list is null in between");
							showErrorDialog(R.string.epg_masterlist_empty_btw_msg);
						}
						else if(-2  ==  retVal)
						{
							SpmLogger.LOGString(_TAG, "favorite list is null in between");
							showErrorDialog(R.string.epg_favoritelist_empty_btw_msg);
						}
						else 
						{
							SpmLogger.LOGString(_TAG, "successfull query is made IDENTIFIER = " + retVal);
						} 
					}
					else
					{
						SpmLogger.LOGString(_TAG, "No query associated with the current page index  = " + pageIndex + " !!!!");
					}
					SpmLogger.LOGString(_TAG, "After SpmEPGQuery.NewQuery()");
				}
			}
		}
	}

	/**
	 * On the HD tab, the row index counts HD channels, but queries need the matching master-list
	 * index. That channel is binary-searched in the master list, which therefore has to be sorted
	 * by SpmChannel.compareTo. From one slot before the hit, up to 3 entries are checked for the
	 * same call sign. For example, HD row 5 found at master index 42 checks 41, 42 and 43 and
	 * returns 42 on a call-sign match. When the search result is 0 or negative, or nothing
	 * matches, the input index is returned unchanged.
	 */
	private  int calculateQueryIndex( int channelIndex)
	{
		int queryStartIndex = channelIndex;

		if (  null ==  _pageLoader  )
			queryStartIndex = 0;
		else
		{
				IEPGTab currentTab = _pageLoader.getCurrentEPGTab();
         
				if ( 
				       ( currentTab.compareTo(IEPGTab.TAB_HD_ONLY) == 0  )
				           && ( channelIndex > 0 ) 
				           && (    null != _masterChannelInstance) )
				{
					ArrayList<SpmChannel> masterChannelList = _masterChannelInstance.getMasterChannelList();
					ArrayList<SpmChannel> hdChannelList =  _masterChannelInstance.getHDChannelList();
					SpmChannel firstHDChnnelVisible =  hdChannelList.get(channelIndex);
					
					Comparator<SpmChannel> comparator =  new Comparator<SpmChannel>() 
					{  
						@Override
						public int compare( SpmChannel lhs , SpmChannel rhs)
						{
							return lhs.compareTo(rhs);
						}
					};

					int allChnnelIndex  =  Collections.binarySearch(masterChannelList, firstHDChnnelVisible, comparator) ;
					String firstHDChannelCallsign = firstHDChnnelVisible.GetCallSign() ;

					if (   (   (  allChnnelIndex > 0     )  ) && (   firstHDChannelCallsign   !=    null  ))
					{
						allChnnelIndex = allChnnelIndex  - 1;

						for (  int m = 0; (  ( m  <  3 ) &&  (  allChnnelIndex < masterChannelList.size() ) ) ; ++m,  allChnnelIndex++  )
						{
							SpmChannel channel = masterChannelList.get(allChnnelIndex);

							if ( null !=   channel )
							{
								String callsign = channel.GetCallSign() ;

								if (  firstHDChannelCallsign.equals(callsign)  )
								{
									queryStartIndex = allChnnelIndex;
									break;
								}
							}
						}
					}
				}
				
		}
		
		return queryStartIndex;
	}

	/**
	 * Computes the absolute number of days between now and the page start, both with daylight
	 * saving ignored. At 7 days or more, it shows warning dialog 10002, disables right swipes,
	 * marks the current page empty, redraws it and returns false so onPageSwitch sends no query.
	 * For example, a page 7.5 days ahead gives |-7.5| = 7.5 and is blocked. A null time or
	 * PageLoader allows the swipe.
	 */
	private boolean checkEPGPageSwipeBoundary( Time  pageTime)
	{
		
		if ( ( null == pageTime) ||
			 ( null == _pageLoader)    )
			return true;
		   
		Time newTime =  new Time( pageTime);
		newTime.switchTimezone("GMT");
		newTime.normalize(true);
		
		int _referencePageIndex = _pageLoader.getCurrentPageIndex();
      
	    Time currentTime =   new Time();
	    currentTime.setToNow();
	    currentTime.switchTimezone("GMT");
	    currentTime.normalize(true);

	    long currenttimemillis =  currentTime.toMillis(  true );
	    long pagetimemillis =  pageTime.toMillis(  true );
	    
		double diff = ( currenttimemillis -  pagetimemillis  ) / 1000.0f / 60.0f / 60.0f/ 24.0f;
		double difference = Math.abs(diff);

		if ( (difference >= 7.0f) && ( -1 != _referencePageIndex  ) && ( _pageLoader.getCurrentPageIndex() == _referencePageIndex  ) )
		{
			showWarningDialog(R.string.epg_data_not_available);
			_pageViewGroup.setSwipeRightEnabled(false);
			final PageAdapter pageadapter =  _pageLoader.getCurrentPageAdapter();
			pageadapter.setPageEmpty(true);
			SpmLogger.LOGString(_TAG, "  checkEPGPageSwipeBoundary(), notifyDataSetChanged");
			pageadapter.notifyDataSetChanged();
			return false;
		}
		
		return true;
	}

	/**
	 * The client timeout is removed first, so its error dialog cannot replace this warning. Dialog
	 * 10002 calls the listener's onEPGLoadError when its button is pressed.
	 */
	private void showWarningDialog(int resId)
	{
		if ( ( null != _handlerClientTimeOut) &&  ( null != _runnableClientTimeOut )   ) 
		{
			_handlerClientTimeOut.removeCallbacks(_runnableClientTimeOut);
		}
        if(_spmEPGDialogsProvider == null)
        {
        	_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
        }
        
        if(null != _dialog)
			_dialog.dismiss();
		_dialog = _spmEPGDialogsProvider.getDialog(_activityContext, 10002, 
				                                    this, resId	);
		if(null != _dialog)
			_dialog.show();
	}

	private void showWarningDialogInvalidDateTime(int resId)
	{
        if(_spmEPGDialogsProvider == null)
        {
        	_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
        }
        
        if(null != _dialog)
			_dialog.dismiss();
		_dialog = _spmEPGDialogsProvider.getDialog(_activityContext, 10005, this, resId);
		
		if(null != _dialog)
			_dialog.show();
	}
	
/**
 * Uses ID 10003, whose button switches to the All tab; it serves the empty-HD case.
 */
private void showAlertDialog(int resId)
	{
		if(_spmEPGDialogsProvider == null)
        {
        	_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
        }
		
		if(null != _dialog)
			_dialog.dismiss();
		
		_dialog =  _spmEPGDialogsProvider.getDialog(_activityContext,
				10003, this, resId);
		
		if(null != _dialog)
			_dialog.show();
	}
	
	/**
	 * Same ID 10003 as showAlertDialog, but with an icon and a title; show() is called without a
	 * null check.
	 */
	private void showFavoriteAlertDialog(int resId,int titleID, int icon_id)
	{
		if(null != _dialog)
			_dialog.dismiss();
		
		if(_spmEPGDialogsProvider == null)
        {
        	_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
        }
		_dialog =  _spmEPGDialogsProvider.getDialog(_activityContext,
													 10003, 
													 this,
													 resId, icon_id, titleID );
		_dialog.show();
	}
	
	/**
	 * Dialog 10004 reports onEPGLoadError when its button is pressed. setOwnerActivity casts the
	 * context, so this path needs the context to be an Activity.
	 */
	private void showErrorDialog(final int aStringResID)
	{
        if(null != _dialog)
			_dialog.dismiss();
		
        if(_spmEPGDialogsProvider == null)
        {
        	_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
        }
        
		_dialog =  _spmEPGDialogsProvider.getDialog(_activityContext, 10004, 
				                                     this, aStringResID);

		if(null != _dialog)
		{
	       _dialog.setOwnerActivity(((Activity)_activityContext));
	       _dialog.show();
		}
	}
	
	/**
	 * While content loads, the lists and the edit arrow are hidden and the refresh button is
	 * removed, so the user cannot refresh a query that is still running.
	 */
	private void showContentLoading()
	{
		hideRefreshButton();
		_contentProgressBarHolder.setVisibility(View.VISIBLE);
		_listsHolder.setVisibility(View.GONE);
		
		if(null != _editFavoritesArrowButton)
			_editFavoritesArrowButton.setVisibility(View.GONE);
	}
	
	/**
	 * Restores the lists and refresh button. The edit arrow comes back only when the time-slot
	 * header feature is on.
	 */
	private void hideContentLoading()
	{
		showRefreshButton();
		_contentProgressBarHolder.setVisibility(View.GONE);
		_listsHolder.setVisibility(View.VISIBLE);
		
		if(  SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg    )   )
		{
		    if(null != _editFavoritesArrowButton)
		    	_editFavoritesArrowButton.setVisibility(View.VISIBLE);
		}
		else
		{
		    if(null != _editFavoritesArrowButton)
		    	_editFavoritesArrowButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Ends the full-screen loading state started by showLoading. The handler is dereferenced
	 * without a check, so showLoading must have run before this.
	 */
	private void hideLoading()
	{
		showRefreshButton();
		_mainProgressBarHolder.setVisibility(View.GONE); 
		_epgHolder.setVisibility(View.VISIBLE);
		_isEpgLoaded = true;
		_handlerClientTimeOut.removeCallbacks(_runnableClientTimeOut);
	}
	
	/**
	 * The total count is recorded even when the rest is skipped. The first call after a reset
	 * refreshes the channel adapter once through _notifyChange. While the save prompt is pending,
	 * the new channels are not appended. Otherwise they are appended to the current page adapter,
	 * which is redrawn only when the append changed something and the requested index is on
	 * screen.
	 */
	private void loadEPGData(ArrayList<SpmChannel> channelArray, int userRequestedIndex, int totalNumberOfChannels , int totalChannelCount)
	{
		_totalChannelCount = totalChannelCount;
		
		if((null != _pageLoader) && (null != _spmEPG) )
		{
			if ( true ==  _notifyChange)
			{
				SpmLogger.LOGString(_TAG, "  loadEPGData(), notifyDataSetChanged");
				_channelAdapter.notifyDataSetChanged();
				_notifyChange = false;
			}
			if (!_savePromptShown)
			{
				 hideContentLoading();
			     boolean isArrayUpdated =  _pageLoader.getCurrentPageAdapter().appendChanneArray( channelArray, userRequestedIndex, totalNumberOfChannels, totalChannelCount);
				  
				  // Refresh the adapter only when the updated channel is in the visible range
				  if (  isNotifyDataSetChangedRequired (userRequestedIndex,totalNumberOfChannels,totalChannelCount )  && (  isArrayUpdated  ) )
				  {   						
				   	 SpmLogger.LOGString(_TAG, "loadEPGData(), notifyDataSetChanged");
					 _pageLoader.getCurrentPageAdapter().notifyDataSetChanged();
				  }
			}
		}
	}

	/**
	 * The visible window starts one row above the first visible position, but never below 0, and
	 * ends at the last visible position. For example, with rows 10 to 18 on screen, indices 9 to
	 * 18 trigger a redraw.
	 */
	private boolean isNotifyDataSetChangedRequired(int userRequestedIndex, int totalNumberOfChannels, int totalChannelCount) 
	{
		boolean notifyDataSetChangeRequired =  false;
		
		if(null != _channelListView ) 
		{
		    int firstVisiblePosition =  _channelListView.getFirstVisiblePosition();
		    int lastVisiblePosition =  _channelListView.getLastVisiblePosition();

		    if ( 0  < --firstVisiblePosition )
		    	firstVisiblePosition =  firstVisiblePosition;
		    else 
		    	firstVisiblePosition = 0;
		    
		    if (  (  firstVisiblePosition <=  userRequestedIndex  ) && ( userRequestedIndex   <= lastVisiblePosition )  )
		    {
		    	notifyDataSetChangeRequired = true;
		    	SpmLogger.LOGString(_TAG,  "  firstVisiblePosition == userRequestedIndex " +  firstVisiblePosition   + " : " +   lastVisiblePosition  );
		    }
		}
				
		return notifyDataSetChangeRequired;
	}

	/**
	 * Does nothing after teardown, when SpmEPG or the PageLoader is null. The first chunk after
	 * the guide is shown also ends the full-screen loading state.
	 */
	@Override
	public void onEPGDataAvailable (ArrayList<SpmChannel> channelArray, int userRequestedIndex, int totalNumberOfChannels , int totalChannelCount )
	{
		if ( (null != _spmEPG)   &&    (null != _pageLoader) )
		{
			SpmLogger.LOGString(_TAG,   "userRequestedIndex: " + String.valueOf(userRequestedIndex) + " totalNumberOfChannels: " + String.valueOf(totalNumberOfChannels) 
					                                         + " totalChannelCount: " + String.valueOf(totalChannelCount));
			loadEPGData( channelArray, userRequestedIndex, totalNumberOfChannels ,  totalChannelCount);
			
			if ( false ==  _isEpgLoaded)
				hideLoading();
		}
	}
	
	/**
	 * Both success codes redraw the page once any channel is loaded. Cancelled and paused end
	 * quietly. A timeout shows warning 10002; every other failure shows error 10004. Both of those
	 * report onEPGLoadError when their button is pressed.
	 */
	@Override
	public void onEPGDataComplete(SpmEPGQueryErrorCode errorCode) 
	{
		
		switch(errorCode)
		{
			case E_SE_StatusNoError:
			case E_SE_StatusNoErrorCached: 
			{
				SpmLogger.LOGString(_TAG, "Status no error, Load any pending data if remaining");
				if((null != _pageLoader) && (null != _spmEPG))
                {
					int channelsLoaded = 0;
					
					if ( null != _pageLoader )
					{
						PageAdapter currentPageAdapter = _pageLoader.getCurrentPageAdapter();
						if ( null != currentPageAdapter )
						    channelsLoaded = currentPageAdapter.getChannelsLoaded();
						else
						{
							SpmLogger.LOGString(_TAG, "currentPageAdapter is null 2...");
						}
					}
					else
					{
						SpmLogger.LOGString(_TAG, "_pageLoader is null 2...");
					}
					
					if ( channelsLoaded  >  0 )
					{
                        hideContentLoading();
						SpmLogger.LOGString(_TAG, "  onEPGDataComplete(), notifyDataSetChanged");
						_pageLoader.getCurrentPageAdapter().notifyDataSetChanged();
					}
                }
			}
			break; 
			
			case E_SE_StatusNoErrorCancelled: 
			{
			}
			break;
			
			case E_SE_StatusNoErrorPaused: 
			{ 
				SpmLogger.LOGString(_TAG, "Status paused");
			}
			break;
			
			case E_SE_StatusError: 
			{ 
			    // General failure  
				SpmLogger.LOGString(_TAG, "Status error");
				showErrorDialog(R.string.epg_status_error);
			}
			break;
			
			case E_SE_StatusErrorConnFailed: 
			{ 
				SpmLogger.LOGString(_TAG, "Status connection failed");
				showErrorDialog(R.string.epg_connectionfailed_error);
			}
			break;
			
			case E_SE_StatusErrorServerError: 
			{ 
				SpmLogger.LOGString(_TAG, "Status server error");
				showErrorDialog(R.string.epg_server_error);
			}
			break;
			
			case E_SE_StatusErrorServerNotAvailable: 
			{
				SpmLogger.LOGString(_TAG, "Status server not available");
				showErrorDialog(R.string.epg_server_not_availabe_error);
			}
			break;
			
			case E_SE_StatusErrorTimedout: 
			{ 
				SpmLogger.LOGString(_TAG, "Status error timed out");
				showWarningDialog(R.string.epg_server_timeout_error);
			}
			break;
			
			default:
			{
				SpmLogger.LOGString(_TAG, "unknown error code");
				showErrorDialog(R.string.epg_default_error_code);
			}
		}
	}
	
	
	/**
	 * True as soon as any channel has a non-null program array. The PageLoader and its current
	 * adapter are dereferenced without checks.
	 */
	public boolean isProgramsAvailable()
	{
		boolean programAvailable = false;
		SpmLogger.LOGString(_TAG, "isProgramsAvailable()++ ");
		
        if ( null != _pageLoader.getCurrentPageAdapter().getChannelArray()  )
		{
		 	for (int i = 0; i < _pageLoader.getCurrentPageAdapter().getChannelArray().size(); i++) 
			{
		 		SpmChannel channel = _pageLoader.getCurrentPageAdapter().getChannelArray().get(i);
		 		
				if( ( null  != channel ) &&
					( null != channel.getProgramArray() )  )
				{
					programAvailable = true;
					break;
				}
				else
				{
					SpmLogger.LOGString_Error(_TAG, "isProgramsAvailable(), channel " + channel);
					
					if (null != channel)
					{
						SpmLogger.LOGString_Error(_TAG, "isProgramsAvailable(), channel.getProgramArray() " + channel.getProgramArray());
					}
				}
			}
		 	SpmLogger.LOGString(_TAG, "isProgramsAvailable(), programAvailable " + programAvailable);
			return programAvailable;
		}
        
        SpmLogger.LOGString_Error(_TAG, "_pageLoader.getCurrentPageAdapter().getChannelArray() is null..!! ");
		return false;
	}
	
	/**
	 * Hiding clears the current page data, cancels the pending query only in streaming mode,
	 * forgets the pending list type, and saves the first visible row and current tab to
	 * preferences. Showing displays the one-time tip, starts the master-list download, makes the
	 * view visible, and enters the full-screen loading state with its 40-second timeout. _epgView
	 * is dereferenced without a check when hiding.
	 */
	public void setEpgViewVisibility(boolean show)
	{
		{
			if(!show) // It means that view is either not initialized or it is not visible
			{
				SpmLogger.LOGString(_TAG, "Hiding EPG View ");
				_epgView.setVisibility(View.GONE);
				
				if(null != _pageLoader)
				{
					PageAdapter  currentPageAdapter = _pageLoader.getCurrentPageAdapter();
					
					if(null != currentPageAdapter)
					{
						currentPageAdapter.clearDataSet();
					}

					if(true == _streamingOn)
					{
						if(_spmEPG != null)
							_spmEPG.cancelPendingQuery();	
					}
				
					_channelType =  null;
				}
				
				final SBPreferenceStore preferenceStore =  SBPreferenceStore.getSBPreferenceStore();
				
				if(null != preferenceStore)
				{
				    if(null != _channelListView)
				    {
				    	_lastEPGIndexViewed = _channelListView.getFirstVisiblePosition();
				    }
				    
				    if (_lastEPGIndexViewed >= 0 )
				        preferenceStore.setIntegerValue("Last EPG Channel Viewed", _lastEPGIndexViewed);
                
				IEPGTab currentTab =  _pageLoader.getCurrentEPGTab();
				
				 if (currentTab != null)
				 {
				     int currentTabVaue =  currentTab.tabValue();
				     
				     if (-1 != currentTabVaue )
				         preferenceStore.setIntegerValue( "Last EPG Tab Selected", currentTabVaue);
				 }

				}
			}
			else //Need to make it visible i.e. the EPG view might be hidden or not visible
			{
				SpmLogger.LOGString(_TAG, "Showing EPG View, Before GetChannelList ");
				final SBPreferenceStore preferenceStore =  SBPreferenceStore.getSBPreferenceStore();
				if(null != preferenceStore)
				{
					int epgFirstTimeLaunchValue =  preferenceStore.getIntegerValue("First EPG launch", 0);

         		 	if (1 != epgFirstTimeLaunchValue  )
         		 	{
		                
         		 		if(null != _dialog)
 							_dialog.dismiss();
         		 		
          	        	if(_spmEPGDialogsProvider == null)
          	            {
          	            	_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
          	            }
          	        	int iconWarningSmallDrawableID = SBUtils.getFileResourceID(_activityContext, "drawable", "icon_warning_small", false);
          				_dialog =  _spmEPGDialogsProvider.getDialog(_activityContext, 10003, this,
          															 R.string.epg_tip_text, iconWarningSmallDrawableID, R.string.epg_tip_title);
          				_dialog.show();
		                // The tip dialog is shown once; storing 1 here stops it on every later
		                // show.
		                preferenceStore.setIntegerValue("First EPG launch", 1);
         		 	}
				}
				// This download starts the chain: the master list, then the favorites, then the
				// first query in onGetChannelsCallBack.
				startDownloadingList(ESACChannelListType.EMasterList);
				if(_epgView != null)
				{
					_epgView.setVisibility(View.VISIBLE);
				}
				
				_isEpgLoaded = false;
				showLoading();
				
				if ( null  != _epgHolder )
					_epgHolder.setVisibility(View.GONE);
			}		
		}
    }

	private void showLoading()
	{
        // A new handler and runnable replace the old ones on each show, after an earlier pending
        // timeout is removed here.
        if ( (null != _handlerClientTimeOut)  &&   ( null != _runnableClientTimeOut )  )
            _handlerClientTimeOut.removeCallbacks(_runnableClientTimeOut);
        _handlerClientTimeOut =  new Handler();  
        _runnableClientTimeOut = new Runnable()
        { 
	        @Override
			public void run() 
	        {
			     showErrorDialog(R.string.epg_server_timeout_error); 
	           } 
	         };
	        // The 40000 ms delay gives the first data callback 40 seconds to arrive before the
	        // timeout error dialog appears.
	        _handlerClientTimeOut.postDelayed(_runnableClientTimeOut, 40000L);
		if ( null != _mainProgressBarHolder )
			_mainProgressBarHolder.setVisibility(View.VISIBLE);
		hideRefreshButton();
	}

	private void  hideRefreshButton() 
	{
		if(_epgRefreshButton != null)
			_epgRefreshButton.setVisibility(View.GONE);
	}
	
	private void  showRefreshButton() 
	{ 
		if(_epgRefreshButton != null)
			_epgRefreshButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirror of onScroll in the other direction: when a program page owns the scroll, the channel
	 * list copies its first item and pixel offset.
	 */
	@Override
	public void onPageScroll(int page_number, AbsListView page_view, int first_visible_item, int visible_item_count, int total_tem_count) 
	{
	    if(_current == E_ScrollOwner.PAGE_LIST)
        {
			 View currentPageFirstViewChild = page_view.getChildAt(0);
			 if(null != currentPageFirstViewChild)
			 {
				 int topOffset = currentPageFirstViewChild.getTop();
				 _channelListView.setSelectionFromTop(first_visible_item, topOffset);
			 }
		}
	}

	@Override
	public void onPageScrollDownEvent() 
	{
		_current = E_ScrollOwner.PAGE_LIST;
	}

	/**
	 * A program page that comes to rest runs the same idle check as the channel list.
	 */
	@Override
	public void onPageScrollStateChanged(AbsListView pageview, int pagescrollState ) 
	{
		reInitiateEpgQuery( pagescrollState);
	}
	
	/**
	 * Copies the given time, or page 0's start when null. It adds one hour (3,600,000 ms) through
	 * a Calendar, writes the Calendar's fields back into the Time with set, and returns the
	 * readable time used as the end of the date-range label.
	 */
	private String getNextHourDateString(Time aTime)
	{
		Time  time = null;
		final Calendar cal =  Calendar.getInstance();
		
		if ( null == aTime )
		{
			time =  new Time( _pageLoader.getPageStartTime(0) );
		}
		else
		{
			time =  new Time( aTime );
		}

		cal.setTimeInMillis( time.toMillis(  true) +  ( 1000 * 60 * 60 ) );
		time.set(cal.getTime().getSeconds() ,cal.getTime().getMinutes(), cal.getTime().getHours(),cal.getTime().getDay(),cal.getTime().getMonth(),cal.getTime().getYear());
		final String time_string =  EPGUtils.getReadableTime(time);
		return time_string;
	}

	/**
	 * Records the first visible row and enables the previous arrow only from page 1 on. It moves
	 * the time header, current page index, date picker and date label to the new page. A forward
	 * swipe must pass the 7-day limit check. A query is sent unless the target page is the one
	 * last queried, held in _pageIndex.
	 */
	@Override
	public void onPageSwitch(int currentPageNum, int nextPageNum, int firstVisibleIndex)
	{
		if(null != _pageLoader)
		{
		    _lastEPGIndexViewed = firstVisibleIndex;
			if (nextPageNum >= 1)
				_prevPageLeftArrowButton.setEnabled(true);
			else
				_prevPageLeftArrowButton.setEnabled(false);
			
			// Update the date indicator for the newly selected page
			SpmLogger.LOGString(_TAG, "onPageSwitch From: " + currentPageNum + " To" + nextPageNum);
			
			final Time tempS = _pageLoader.getPageStartTime(nextPageNum);

			if (SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg)) {
				final Time tempE = _pageLoader.getPageEndTime(nextPageNum);
				_timeHeader.setSlotInterval(tempS, tempE);
				_timeHeader.invalidate();
			}
			_pageLoader.setCurrentPageIndex(nextPageNum);
			Time start_time =  _pageLoader.getPageStartTime(_pageLoader.getCurrentPageIndex()) ; 

			if (  ( start_time != null ) && (  null != _datePickerDialogue   )  )
			{
				_datePickerDialogue.updateToTime(start_time);
				String readable_date_string = EPGUtils.getReadableDate(_datePickerDialogue.getDatePickerDate(), _activityContext);

				if ((null != readable_date_string) && (null != _currentEpgDateTextView))
				{
				    SpannableString spannedText;
				    if  ((  false == SBOptionalFeatures.getOptFeatures(  SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg   ))
							&& ( ( -1 == readable_date_string.indexOf(','))   || ( readable_date_string.lastIndexOf(',') != readable_date_string.indexOf(',')))  )
				    {
						final String time_string =  EPGUtils.getReadableTime(tempS);
						spannedText = new SpannableString(readable_date_string + ", " + time_string);
					}
					else
					{
						spannedText = new SpannableString(readable_date_string);
					}
				    
					if (( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg   )))
						_currentEpgDateTextView.setText(spannedText);
					else if (( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowDateRangeInDatePickerInEpg    )))
					    _currentEpgDateTextView.setText(spannedText + " - " + getNextHourDateString(start_time)); 
	                else
	                	_currentEpgDateTextView.setText(spannedText); 
				}
			}
			
			boolean pageswipeAllowed = true;
			if (nextPageNum > currentPageNum)
			{
				pageswipeAllowed = checkEPGPageSwipeBoundary( start_time);
				SpmFlurryLogger.logEvent("Viewed future show listings in EPG");
			}
			if (pageswipeAllowed)
			{
				if(_spmEPG != null)
				{
					int queryPageIndex = _pageIndex;
					if(queryPageIndex == nextPageNum)
					{
						SpmLogger.LOGString(_TAG, "page index = " + nextPageNum + " query is undergoing");
					}
					else
					{
						SpmLogger.LOGString(_TAG, "initiating a new query for page index = " + nextPageNum);
						initiateEpgQuery();
					}
				}
				else
				{
					SpmLogger.LOGString(_TAG, "onPageSwitch From: " + currentPageNum + " To" + nextPageNum);
				}
			}
		}
	}

	public int getPageIndex()
	{
		return _pageIndex;
	}

	/**
	 * Replaces the placeholder ImageView at the given slot with the loaded page. When the slot
	 * holds anything else, the page is not added, but the current page index is still set.
	 */
	private void addPageToViewGroup(int page_number_index, View page_view)
	{
		SpmLogger.LOGString(_TAG, "Adding view to pageViewGrpup:" + page_number_index + "page_view: " + page_view.toString() );
		View view = _pageViewGroup.getChildAt(page_number_index);
		if(view instanceof ImageView)
		{
		    SpmLogger.LOGString(_TAG, "onPageLoadCompleted(): Replacing Holder ImageView with listview");
			_pageViewGroup.removeViewAt(page_number_index);
			_pageViewGroup.addView(page_view, page_number_index);
		}
		else
		{
	       SpmLogger.LOGString(_TAG, "Something wrong happened");
		}
		
		_pageLoader.setCurrentPageIndex(page_number_index);
	}

	/**
	 * Moves the date back to page 0 and applies the tab's channel type and HD filter. The HD tab
	 * uses all channels with the filter on. It passes the tab to the PageLoader, refills the
	 * channel strip from the matching list, and then resets and queries. The master list instance
	 * is dereferenced without a check for the All and HD tabs, so the master list must have been
	 * loaded.
	 */
	@Override
	public void onEPGTabChange( int  resource_id, IEPGTab tab)
	{
	    SpmLogger.LOGString(_TAG, "onEPGTabChange() " + tab.toString() +   " ++++");
	    if (null != _pageLoader)
	    {
	        updateDateIndicatorToFirstPage();
	        if (tab == IEPGTab.TAB_FAVOURITES)
	        {
	        	SpmCrittercismLogger.leaveBreadcrumb("EPG -> Favorite tab clicked");
	        	SpmFlurryLogger.logEvent("Guide: Filtered", "Filter", "Favorites");
				_contentProgressbarTextView.setText(R.string.epg_loading_favorites);
				_currentChannelType = SpmEPG.EChannelsType.SE_FAV_CHANNELS;
				_hdFilter = false;
			}
	        else if (tab == IEPGTab.TAB_HD_ONLY)
	        {
	        	SpmCrittercismLogger.leaveBreadcrumb("EPG -> HD tab clicked");
	        	SpmFlurryLogger.logEvent("Guide: Filtered", "Filter", "HD");
				_contentProgressbarTextView.setText(R.string.epg_loading_hd);
				_currentChannelType =  SpmEPG.EChannelsType.SE_ALL_CHANNELS;
				_hdFilter = true;
	        }
	        else if (tab == IEPGTab.TAB_ALL)
	        {
	        	SpmCrittercismLogger.leaveBreadcrumb("EPG -> All tab clicked");
	        	SpmFlurryLogger.logEvent("Guide: Filtered", "Filter", "All");
	            _contentProgressbarTextView.setText(R.string.epg_loading_all);
		        _currentChannelType = SpmEPG.EChannelsType.SE_ALL_CHANNELS;
		        _hdFilter = false;
	        }
	        
            if ( null != _pageLoader) 
			    _pageLoader.setCurrentEPGTab(tab);

			if (tab ==  IEPGTab.TAB_ALL)
            {
				setChannelNumbersForChannelStrip(_masterChannelInstance.getMasterChannelList());
			}
			else if (tab == IEPGTab.TAB_FAVOURITES)
			{
				setChannelNumbersForChannelStrip(_favoriteChannelInstance.getFavoriteChannelList());
			}
			else if (tab == IEPGTab.TAB_HD_ONLY)
			{
				setChannelNumbersForChannelStrip(_masterChannelInstance.getHDChannelList());
			}
	        
	        resetEpgViewAndQuery();
	    }
	}
	
	/**
	 * Collects the non-null channel numbers in list order, closes the strip, and reopens it only
	 * when at least the minimum count was collected. Any exception is printed and the strip stays
	 * closed.
	 */
	private void setChannelNumbersForChannelStrip(ArrayList<SpmChannel> aChannelList)
	{
		if(null != aChannelList)
		{
			ArrayList<String> channelsList = new ArrayList<String>();
			
			try
			{
			      for (int i = 0; i < aChannelList.size(); i++)
				  {
					SpmChannel channel = aChannelList.get(i);
					
					if(null != channel)
					{
						String channelNumber = channel.GetNumber();
						
						if(null != channelNumber)
						{
							channelsList.add(channelNumber);
						}
					}
				  }
			      
			      if ( null != _spmEPGChannelStrip)
			      {
			    	  _spmEPGChannelStrip.close();
				      if ( SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_EPGChannelStripShowMinHeight  ) )   
				            CHANNEL_STRIP_SHOW_MIN_SIZE =  SBOptionalFeatures.getsetEPGChannelStripShowMinHeight();
				      
					  if (  channelsList.size() >= CHANNEL_STRIP_SHOW_MIN_SIZE   )  
			    	  {
			    		   _spmEPGChannelStrip.setChannelNumbersAndShow(channelsList);
			    	  }
			      }
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses the same tab-to-type mapping as onEPGTabChange, without logging, updating the
	 * PageLoader or resetting, so a saved tab can be applied at startup before any list exists.
	 */
	private void updateEPGTab(IEPGTab tab) 
	{
		if (tab == IEPGTab.TAB_FAVOURITES)
		{
			_contentProgressbarTextView.setText(R.string.epg_loading_favorites);
			_currentChannelType = SpmEPG.EChannelsType.SE_FAV_CHANNELS;
			_hdFilter = false;
		}
		else if (tab == IEPGTab.TAB_HD_ONLY)
		{
			_contentProgressbarTextView.setText(R.string.epg_loading_hd);
			_currentChannelType =  SpmEPG.EChannelsType.SE_ALL_CHANNELS;
			_hdFilter = true;
		}
		else if (tab == IEPGTab.TAB_ALL)
		{
		    _contentProgressbarTextView.setText(R.string.epg_loading_all);
			_currentChannelType = SpmEPG.EChannelsType.SE_ALL_CHANNELS;
			_hdFilter = false;
		}
	}
	
	/**
	 * Moves the date picker to page 0's start time and rewrites the date label from it, adding the
	 * date-range suffix when that feature is on.
	 */
	private void updateDateIndicatorToFirstPage()
	{
		if(null != _pageLoader && null != _datePickerDialogue)
		{
            Time start_time =  _pageLoader.getPageStartTime(0);
            _datePickerDialogue.updateToTime(start_time);
			String readable_date_string = EPGUtils.getReadableDate(_datePickerDialogue.getDatePickerDate(), _activityContext);
			
			if(null != readable_date_string)
			{
				SpannableString spannedText  ;
				
				 if  (  ( false ==  SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg  ) )
                         && ( -1 == readable_date_string.indexOf(','))   || ( readable_date_string.lastIndexOf(',') != readable_date_string.indexOf(',')))
				 {
					 final String time_string =  EPGUtils.getReadableTime(start_time);
				     spannedText = new SpannableString(readable_date_string + ", " + time_string);
				 }
				 else
				 {
					 spannedText = new SpannableString(readable_date_string);
				 }
				 
				 if (  SBOptionalFeatures.getOptFeatures( SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg    )   )
					 _currentEpgDateTextView.setText(spannedText);
				 else if  ( SBOptionalFeatures.getOptFeatures(     SBOptionalFeatures.Opt_Features.E_ShowDateRangeInDatePickerInEpg    )  )
					 _currentEpgDateTextView.setText(spannedText + " - " + getNextHourDateString(null)); 
                 else
                	 _currentEpgDateTextView.setText(spannedText); 
	              
			}
		}
	}
	
	/**
	 * Closes the "updating favorites" progress dialog opened by the Yes button of prompt 10001.
	 */
	public void dismissFavEditDialog()
	{
		if(_favoriteProgressDialog != null)
			_favoriteProgressDialog.dismiss();
	}

	@Override
	public void OnEPGInitializationStatus(SpmEPGErrorCode errorCode) 
	{
		SpmLogger.LOGString(_TAG, "epg OnEPGInitializationStatus: " + errorCode);	
	}

	/**
	 * Remembers the requested type and then asks the SAC wrapper for the list.
	 * onGetChannelsCallBack reads only this field, so a second request made before the first
	 * answer overwrites it.
	 */
	public void startDownloadingList(ESACChannelListType channelType)
	{
		_channelType = channelType;
		SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
		String lineUpId = spmEPGHelper.getLineUpId();
		String finderID = spmEPGHelper.getFinderID();
		int videoInputType =  spmEPGHelper.getVideoInputType();
		GetChannelList(_channelType, lineUpId, finderID, videoInputType);
	}
	
	private void GetChannelList(ESACChannelListType channel_type,String lineUpId, String finderID, int videoInputType) 
	{
		 _spmSacWrapper.GetChannelList(channel_type.ordinal(), finderID, lineUpId, videoInputType);
	}
	
	public ESACChannelListType getChannelType()
	{
		return _channelType;
	}
	
	public  boolean isFavAndMasterListDowmLoadCompleted()
	{
		return _favAndMasterListDownLoadComplete;
	}
	
	public  void pauseQuery()
	{
		if ( null != _spmEPG)
			_spmEPG.pauseQuery();
	}

	/**
	 * The mode value is compared with the ordinals of the refresh enum. The list is fetched again
	 * and the pages are cleared without a query. For a master refresh, the chained favorite
	 * download runs initiateEpgQuery when it completes; a favorite refresh goes straight to that
	 * step.
	 */
	@Override
	public void onRefreshEventCallBack(eSERefreshModeType epgRefreshModeType)
	{
		SpmLogger.LOGString(_TAG, "onEPGRefreshEvent()++");
		final int refreshModeType = epgRefreshModeType.GetRefreshModeType();

		if (refreshModeType == eSERefreshModeType.E_SE_Offline_Mode_FavListRefresh.ordinal())
		{
			SpmLogger.LOGString(_TAG, "Event for Favorite refresh is received");
			startDownloadingList(ESACChannelListType.EFavoriteList);
			resetEpgViewLayout();
		}
		else if (refreshModeType == eSERefreshModeType.E_SE_Offline_Mode_MasterListRefresh.ordinal())
		{
			SpmLogger.LOGString(_TAG, "Event for Master refresh is received");
			startDownloadingList(ESACChannelListType.EMasterList);
			resetEpgViewLayout();
		}
		else
		{
			SpmLogger.LOGString(_TAG, " Event mode type = " + refreshModeType);
		}


	}
	
	/**
	 * A code of 0 means the save succeeded: pending edits are dropped, favorites are fetched again
	 * and the pages are cleared. Any other code drops the edits and shows failure dialog 10003,
	 * whose button switches to the All tab. The progress dialog is closed in both cases.
	 */
	@Override
	public void onFavoritesUpdatedCallBack(long errorCode) 
	{
		SpmLogger.LOGString(_TAG, "onFavoriteChannelsUpdate()" + errorCode);
		dismissFavEditDialog();

		if ( 0  ==  errorCode )
		{
			if(_pageLoader != null)
			{
				_pageLoader.clearFavoriteSet();
			}
			startDownloadingList(ESACChannelListType.EFavoriteList);
			resetEpgViewLayout();

		}
		else
		{
			_pageLoader.clearFavoriteSet();

			if(null != _dialog)
				_dialog.dismiss();

			if(_spmEPGDialogsProvider == null)
			{
				_spmEPGDialogsProvider = new SpmEPGDialogsProvider();
			}
			int iconWarningSmallDrawableID = SBUtils.getFileResourceID(_activityContext, "drawable", "icon_warning_small", false);
			_dialog =  _spmEPGDialogsProvider.getDialog(_activityContext, 10003, this, 
														 R.string.epg_favorite_channel_update_failed_text,iconWarningSmallDrawableID,R.string.epg_no_favorite_title);
			_dialog.show();
		}

	}

	/**
	 * On success with the master list, it loads and counts the list. An empty list shows error
	 * 10004. Otherwise it passes the master and HD lists to the PageLoader and channel adapter,
	 * then starts the favorite download. On success with the favorites, it loads the list, clamps
	 * the viewed row and leaves an empty favorites tab for All. It then marks both lists complete,
	 * clears the pending type, queries and fills the channel strip for the current tab.
	 */
	@Override
	public void onGetChannelsCallBack(SpmSacErrorCode statusCode) 
	{
		SpmLogger.LOGString(_TAG, "onGetChannels()++" + statusCode);

		if (  statusCode == SpmSacErrorCode.ESpmSacSuccess ) 
		{
			SpmLogger.LOGString(_TAG, "SE_GETChannels Done!!" + _channelType);
			// When the callback arrives and _channelType is null, for example after the guide was
			// hidden, a success does nothing at all.
			if(_channelType == ESACChannelListType.EMasterList)
			{
				if(_masterChannelInstance == null)
				{
					_masterChannelInstance = new SBMasterListChannel();
				}
				_masterChannelInstance.LoadMasterListChannels();
				ArrayList<SpmChannel> masterChannelList = _masterChannelInstance.getMasterChannelList();
				ArrayList<SpmChannel> hdChannelList =  _masterChannelInstance.getHDChannelList();
				if(masterChannelList != null)
				{
					_masterListCount = masterChannelList.size();
				}
				else
				{
					_masterListCount = 0;// for safety
				}

				if(_masterListCount == 0)
				{
						SpmLogger.LOGString(_TAG, "masterlist is empty. !!");
						showErrorDialog(R.string.epg_masterlist_empty_msg);
				}
				else
				{
					if(hdChannelList != null)
					{
						_hdChannelListCount = hdChannelList.size();
					}
					
					if(null != _pageLoader)
					{
						_pageLoader.setMaster_HDChannelCount(_masterListCount, _hdChannelListCount);
					}
					_channelAdapter.setMaster_HDChannelList(masterChannelList, hdChannelList);
					SpmLogger.LOGString(_TAG, "  onGetChannelsCallBack() EMasterList, notifyDataSetChanged");
					_channelAdapter.notifyDataSetChanged();
					startDownloadingList(ESACChannelListType.EFavoriteList);		
				}
			}
			else if(_channelType == ESACChannelListType.EFavoriteList)
			{
				if(_favoriteChannelInstance == null)
				{
					_favoriteChannelInstance= new SBFavoriteChannel();
				}
				_favoriteChannelInstance.LoadFavorites();
				ArrayList<SpmChannel> favoriteChannelList = _favoriteChannelInstance.getFavoriteChannelList();
				if(favoriteChannelList != null)
				{
					_favoriteListCount = favoriteChannelList.size();
					// On the favorites tab, a remembered row past the end of the new list goes
					// back to 0, and an empty list switches the tab to All.
					if(TabView.IEPGTab.TAB_FAVOURITES._tabValue == _epgTabView.getCurrentTab().tabValue())
					{
						if(_lastEPGIndexViewed >= _favoriteListCount)
						{
							_lastEPGIndexViewed = 0;
						}
						if(_favoriteListCount == 0)
						{
							_epgTabView.setCurrentTab(TabView.IEPGTab.TAB_ALL);
						}
					}
				}
				
				if(null != _pageLoader)
				{
					_pageLoader.setFavoriteChannelCount(_favoriteListCount);
				}

				if (null != favoriteChannelList)
					_channelAdapter.setFavoriteChannelList(favoriteChannelList);

				SpmLogger.LOGString(_TAG, "  onGetChannelsCallBack() EFavoriteList, notifyDataSetChanged");
				_channelAdapter.notifyDataSetChanged();
				_favAndMasterListDownLoadComplete = true;
				_channelType = null;
				initiateEpgQuery();
				IEPGTab currentTab = _pageLoader.getCurrentEPGTab();

				if (currentTab.compareTo(IEPGTab.TAB_ALL) == 0 )
				{
					setChannelNumbersForChannelStrip(_masterChannelInstance.getMasterChannelList());
				}
				else if (currentTab.compareTo(IEPGTab.TAB_FAVOURITES) == 0 )
				{
					setChannelNumbersForChannelStrip(_favoriteChannelInstance.getFavoriteChannelList());
				}
				else if (currentTab.compareTo(IEPGTab.TAB_HD_ONLY) == 0 )
				{
					setChannelNumbersForChannelStrip(_masterChannelInstance.getHDChannelList());
				}
			}
		}
		else
		{
			SpmLogger.LOGString(_TAG, "E_SE_GetChannels Error = " + statusCode);
			if(_channelType == ESACChannelListType.EMasterList)
			{
					SpmLogger.LOGString(_TAG, "masterlist is empty. !!");
					showErrorDialog(R.string.epg_masterlist_empty_msg);
			}
			else if(_channelType == ESACChannelListType.EFavoriteList)
			{
					SpmLogger.LOGString(_TAG, "favorite list  is empty. !!");
					showErrorDialog(R.string.epg_favoritelist_empty_msg);
			}
			else
			{
				SpmLogger.LOGString(_TAG, "unknown channel type !!");
			}
		}
	}
	
	/**
	 * Both toggles are set to the new state. CompoundButton calls its listener only when the state
	 * actually changes, so echoing the value does not loop. Opening widens the channel column and
	 * shows the open item background. Closing may show the save prompt through
	 * onFavoriteEditClose, then narrows the column. The page group is laid out again and the
	 * adapter switches favorite-edit mode.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		if ( null != _channelListView )
		{
			LinearLayout.LayoutParams channel_list_params = (LinearLayout.LayoutParams)_channelListView.getLayoutParams();

			if ((null != _editFavoritesArrowButton) && ( null != _editFavoritesToggleButton))
			{
				_editFavoritesArrowButton.setChecked(isChecked);
				_editFavoritesToggleButton.setChecked(isChecked);

				if ((null != _channelAdapter) && ( null != _currentEpgDateTextView )  &&  ( null != channel_list_params )  )
				{
					if (isChecked)
					{
						int channelBackgroundOpenDrawableID = SBUtils.getFileResourceID(_activityContext, "drawable", "chanel_background_open", false);
						_channelAdapter.setItemBackgroundResouceId(channelBackgroundOpenDrawableID);
						channel_list_params.width = _activityContext.getResources().getDimensionPixelOffset(R.dimen.epg_channel_list_width_open);
						_currentEpgDateTextView.setTextSize(16.0F);
						SpmFlurryLogger.logEvent("Favorites column expanded");
						SpmFlurryLogger.logEvent("Favorites - Edit button tapped");
					}
					else
					{
						onFavoriteEditClose();
						int chanelBackgroundDrawableID = SBUtils.getFileResourceID(_activityContext, "drawable", "chanel_background", false);
						_channelAdapter.setItemBackgroundResouceId(chanelBackgroundDrawableID);
						channel_list_params.width = _activityContext.getResources().getDimensionPixelOffset(R.dimen.epg_channel_list_width_closed);
						_currentEpgDateTextView.setTextSize(16.0F);
					}
				}
				_channelListView.setLayoutParams(channel_list_params);
				if(_pageLoader != null)
				{
					_pageViewGroup.requestLayout();
					_channelAdapter.setFavoriteEditEnabled(isChecked);
					SpmLogger.LOGString(_TAG, "  initializeEditArrowButton(), notifyDataSetChanged");
					_channelAdapter.notifyDataSetChanged();
				}
			}
		}
		
	}

	/**
	 * Routes dialog buttons by ID. 10001 is the save-favorites prompt: Yes saves the edits behind
	 * a progress dialog, whose result comes back through onFavoritesUpdatedCallBack, and No
	 * discards them and resets with a new query. Dialogs 10002 and 10004 report onEPGLoadError to
	 * the listener, and 10003 switches to the All tab. Every click returns true.
	 */
	@Override
	public boolean onButtonClick(int _dialogId,ButtonType aButtonType)
	{
		switch(_dialogId)
		{
			case 10001:
				if(ButtonType.EButtonYes ==  aButtonType)
				{
					SpmCrittercismLogger.leaveBreadcrumb("EPG -> Save favorites, Yes clicked");
					_saveFavDialogShown =  false; 
					_savePromptShown = false;
					SlingAnalytics.incrementFavSavedCount();
					CharSequence wait_text = _activityContext.getResources().getString(R.string.epg_please_wait);
					CharSequence favorite_update_text = _activityContext.getResources().getString(R.string.epg_updating_favorites);
					_favoriteProgressDialog = ProgressDialog.show(_activityContext, wait_text, favorite_update_text, true);
					_favoriteProgressDialog.setCancelable(true);
					_pageLoader.saveEditedFavorites();
					SpmFlurryLogger.logEvent("Favorites saved");
				}
				else if(ButtonType.EButtonNo == aButtonType)
				{
					SpmCrittercismLogger.leaveBreadcrumb("EPG -> Save favorites, No clicked");
					_savePromptShown = false;
					_saveFavDialogShown =  false; 
					if (null != _pageLoader)
					{
						if ( 1001 ==  _dialogId)
						{
							_pageLoader.clearFavoriteSet();
							resetEpgViewAndQuery();
						}
						else if ( 10001   ==  _dialogId)
							_pageLoader.clearFavoriteSet();
						resetEpgViewAndQuery();
					}
				}
				break;
			
			case 10002:
				
				if ( null != _sbEPGProgramSelectListener )
				{
					_sbEPGProgramSelectListener.onEPGLoadError();
				}
				break;
			case 10003:
				if ( null != _epgTabView )
				{
					_epgTabView.setCurrentTab(TabView.IEPGTab.TAB_ALL);
				}
				break;
		    case 10004:
		    	if ( null != _sbEPGProgramSelectListener )
				{
					_sbEPGProgramSelectListener.onEPGLoadError();
				}
		    	break;
		}
		
		return true;
	}
	
	/**
	 * Dereferences the PageLoader without a check, so it must not be called after
	 * clearAllEPGResources.
	 */
	public IEPGTab getEPGCurrentTab()
	{
		IEPGTab currentTab =  _pageLoader.getCurrentEPGTab();
		return currentTab;
	}

	/**
	 * The channel strip reports a chosen row. Under DVR it is moved down by one, and both the
	 * program page and the channel list jump to it. Then the same gap test as reInitiateEpgQuery
	 * runs, with the chosen row as the first visible index, and a query is sent only when the gap
	 * is over 4 and a row near it lacks data.
	 */
	@Override
	public void onItemSelect(int channelIndex, String channelNumber) 
	{
		if (  ( null  != _pageLoader ) &&  ( _pageLoader.isDVREnabled()  )  )
		   channelIndex = channelIndex + 1;

		_lastEPGIndexViewed = channelIndex;
		SpmLogger.LOGString_Error(_TAG,  "fastscroller onItemSelect ..channelIndex  = "  +  channelIndex);
		
		if ( null != _pageLoader )
		{
			if(_pageViewGroup != null)
		    {
			   int current_page_index =  _pageViewGroup.getCurrentScreen();
			   View page_view =  _pageViewGroup.getChildAt(current_page_index);
			
			   if ( ( null !=  page_view ) && ( page_view instanceof ListView   )     )
			   {
				   ListView current_page = (ListView)page_view;
				   current_page.setSelection( _lastEPGIndexViewed );
			   }
			   else
			   {
				  SpmLogger.LOGString(_TAG, "current_page is null");
			   }
		    } 
			
			if(_channelListView != null)
			{
                  _channelListView.setSelection( _lastEPGIndexViewed );
			}
			
			boolean loadCompleteFlag =  isFullyLoaded();
			
			if ( false == loadCompleteFlag )
			{
				  int nextChanelIndex =  getNextChannelIndex();
				  int firstVisibleIndex =   _lastEPGIndexViewed; 
				  int indexGap = 0;
				  
				  if ( firstVisibleIndex > nextChanelIndex )
				  {
					  indexGap = firstVisibleIndex - nextChanelIndex;
				  }
				  else
				  {
					  int channelCount = GetChannelCount();
					  indexGap =  (channelCount + firstVisibleIndex) - nextChanelIndex; 
				  }

			      boolean fireQuery =  isfireQueryRequired (firstVisibleIndex) ;
				  
			      if ( ( indexGap > 4  )&&   ( true  &&  fireQuery ) )
			      {
			    	   _lastEPGIndexViewed =  firstVisibleIndex;
			    	   SpmLogger.LOGString(_TAG,  "  Firing Query : " + indexGap);
                       initiateEpgQuery();                                 	   
			      }
			      else
			      {
			    	  SpmLogger.LOGString(_TAG,  "Not firing query...!");
			      }
			}
		      
		}
	}
	
	/**
	 * Sets the current program page to a given first item and pixel offset; any exception, such as
	 * a missing page group, is printed and ignored.
	 */
	private void scrollPageList(int firstVisibleItem , int topOffset)
	{
		
		try 
		{
			int current_page_index = _pageViewGroup.getCurrentScreen();
			View page_view = _pageViewGroup.getChildAt(current_page_index);
			
			if((page_view != null) && (page_view instanceof ListView))
			{
				ListView current_page = (ListView)page_view;
				current_page.setSelectionFromTop(firstVisibleItem, topOffset);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Identifies which list started the current scroll, so that only that list's movement is
	 * copied to the other.
	 */
	private enum E_ScrollOwner
	{
		CHANNEL_LIST,
		PAGE_LIST
	}
}
