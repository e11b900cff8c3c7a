package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.Time;
import android.view.View;
import android.view.ViewParent;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** The Class PageLoader.For grid spanning time slots according to slot time 
 *                              returns views for each time slot page .*/
public class PageLoader
{	

	private static final String TAG="PageLoader" ;
	
	private PageCache _pageCache=null;
	private Context _pageLoaderContext=null;
	private int _currentPageIndex= -1;
	
	private Time _referenceTime;
	
	private Bitmap _selectedStateBitmap=null;
	
	private  Set<SpmChannel> _addedFavoriteSet=new HashSet<SpmChannel>();
	private Set<SpmChannel> _deletedFavoriteSet=new HashSet<SpmChannel>();
	
	private ISpmEPGProgramSelectListener _epgSelectedListener;
	/**
     * The currently selected EPG tab.
     */
	private TabView.IEPGTab _currentEPGTab;
	private boolean _isDVREnabled = false;
	private int _masterListSize=0;
	private int _hdChannelListSize=0;
	private int _favoriteChannelListSize=0;
	
	
	
	/**
	 * A constructor used to set the  context.	  
	 * @param context
     */
	public PageLoader( Context context )
	{
		if( null == context )
		{
			SpmLogger.LOGString(TAG , "PageLoader Context is not set");

		}
		else
		{
			_pageLoaderContext = context;
			 _pageCache=new PageCache();
		}
		
	}
	
	/** 
	 * Does nothing.
	*/

	public void createProgramCellBitmaps()
	{
	}
	
	/**
	 * Set the Master and the HD Channel Count.	  
	 * @param master size 
	 * @param hdchannel size
     */
	
	public void setMaster_HDChannelCount( int master, int hdchannel)
	{
		_masterListSize=master;
		_hdChannelListSize=hdchannel;
		
	}
	
	/**
	 * 	Set the number of Favorite Channels.	  
	 * @param size
     */	
	
	public void setFavoriteChannelCount( int size )
	{
		_favoriteChannelListSize=size;
	}

	/**
	 * 	Get the Master List Count.	  
     */	
	
	
	public int getMasterChannelCount()
	{
		return _masterListSize;
	}
	/**
	 * 	Returns the Favorites List Count	  
     */	
	
	
	public int getFavoriteChannelCount()
	{
		return _favoriteChannelListSize;
	}
	
	/**
	 * 	Returns the HD Channel list Count	  
     */
	
	public int getHDChannelCount()
	{
		return _hdChannelListSize;
	}
	
	/**
	 * Removes blocks of programs from view 
	 * and clears the edited favorites; with all set, also releases the loader's state.
     */
	
	public void clearPages( boolean all  )
	{
		if( _pageCache != null )
		{
			_pageCache.clearAllExistingPages();
			_pageCache.clear() ;
		}
		
		if( _addedFavoriteSet != null )
		{
			_addedFavoriteSet.clear() ;
		}
		
		if( _deletedFavoriteSet != null )
		{
			_deletedFavoriteSet.clear();
		}
		// -1 marks no current page; requestPage rejects that index and getCurrentPageAdapter then
		// finds no page.
		_currentPageIndex = -1;
		
		// With all set the loader is unusable afterwards: page requests and the favorite edits
		// stop working until a new PageLoader is created.
		if( all )
		{
			_referenceTime = null;
			_pageLoaderContext = null;
			_deletedFavoriteSet = null;
			_addedFavoriteSet = null;
			_pageCache = null ;
		}
		
	}
	
	/**
	 * 	Sets the EPG Page Index currently active.
	 * @param pi index
     */
	
	public void setCurrentPageIndex( int pi )
	{
		_currentPageIndex = pi;
	}
	
	/**
	 * 	Return Currently active EPG Page Index
     */
	
	public int getCurrentPageIndex( )
	{
		return _currentPageIndex;
	}
	
	/** 
	 * 	Set the the reference time for all pages .Could be a specific presetable time. 
     */	
	
	public void setReferenceTime( Time t )
	{
		_referenceTime =  t;
	}
	
	/**Return the requested page view by page number
	 * 
	 * @param page_number_index index
     */	
	
	public View requestPage( int page_number_index  )
	{
		View pageview = null ;
		if( -1 == page_number_index )
		{
			SpmLogger.LOGString(TAG, "Wrong Page Number");
		}
		else
		{
			 pageview = makePageView( page_number_index );
		}
		return pageview ;
	}
	
	 /**Return the page view by page number, creating and caching the page if needed
	 * 
	 * @param page_number index
     */
	
	private View makePageView( int page_number )
	{
		View page_view = null ;
		Page page_found = null;
		
		if( -1 == page_number )
		{
			page_view = null ;
		}
		else
		{
			// Pages are built only on a cache miss, so start and end times are fixed when the page
			// is first created; a later setReferenceTime does not affect cached pages until
			// clearPages empties the cache.
			page_found = _pageCache.getPage(page_number);
			if( null == page_found )
			{
				// _pageCache is null after clearPages(true) or when the constructor got a null
				// context, so requesting a page then throws.
				page_found = new Page(_pageLoaderContext, page_number, getPageStartTime(page_number),getPageEndTime(page_number),this );
				_pageCache.putPage( page_number , page_found ) ;							
			}
			
			page_view =  page_found.getView();
			if( null != page_view )
			{
				// Detach the view from its previous parent so it can be attached again
				ViewParent o = page_view.getParent();
				if( null != o )
				{
					// A cached page keeps its View across requests; Android views can have only
					// one parent, so it must be removed from its old PageViewGroup before the
					// caller adds it again. The cast assumes the parent is always a PageViewGroup.
					PageViewGroup pv = (PageViewGroup) o ;
					pv.removeView(page_view);
				}
			}
		}
		
		return page_view;
	}
	
	 /**
	  * Returns the time for the current grid
	  * Suppose the reference time is 03:45PM. This method returns 03:30PM 
	  * @return Time : Returns the Current grid start time if no parameter is passed, otherwise the given time rounded down to the grid start
	  */
	public Time getTimeForGrid(Time a_referenceTime)
	{
		Time timeNow = null;
		try
		{
			// Initialize the time as per the given time
			if(a_referenceTime != null)
			{
				// The given time is copied, so callers' reference time is never changed by the
				// rounding or by the page offsets added later.
				timeNow = new Time(a_referenceTime);
			}
			else
			{
				// Set to so that it sets to the current time. This helps to roll back to correct Grid Start time which is always 0 or 30 minute.
				timeNow = new Time();
				timeNow.setToNow();
			}
			
			int minutes = timeNow.minute;
			// Checking to get equivalent Grid Start time, suppose timeNow = 3:20 PM then time will be displayed as 3:00 PM  
			if(minutes < 30)
			{
				// Rounding down to the half hour: 15:20 becomes 15:00 and 15:45 becomes 15:30.
				// Seconds are left as they were, so later comparisons against program times can
				// differ by up to a minute.
				timeNow.minute = 0;
			}
			else
			{
				timeNow.minute = 30;
			}
			// normalize(true) ignores the DST flag and recomputes it from the fields, so the
			// rounded time stays a valid local time.
			timeNow.normalize(true);
		}
		catch (Exception e)
		{
			// On any exception the partly adjusted copy, or null if the copy itself failed, is
			// returned; getPageStartTime checks for null, getPageEndTime does not.
			e.printStackTrace();
		}
		
		return timeNow;
	}
	
	/**
	 * Return the page end time for the perticular page .
	 * @param page_index
	 * @return End Date of the page.
     */	
	public Time getPageEndTime( int page_index  )
	{
		int pageSlotTime = SBOptionalFeatures.getPageSlotTime();
		
		Time start_time = getTimeForGrid( _referenceTime );
		
		if(page_index  > 0 )
		{
			 // start_time is the grid start already rounded to :00 or :30, so page N begins N slot
			 // lengths later; with a 15:40 reference and a 60-minute slot, page 2 starts at 17:30
			 // and ends at 18:30. The minute field may go past 59 here, and normalize below
			 // carries it into hours and days.
			 start_time.minute = ( start_time.minute + ( page_index *  pageSlotTime )) ;
			
		}
		
		Time end_time = new Time(start_time);
		
		 end_time.minute =  end_time.minute + pageSlotTime;
		
		
		end_time.normalize( true );
		
		return end_time;
	}
	
	/**
	 * Returns the corresponding page start time for the page number. 
	 * @param page_index
	 * @return StartDate of the page.
     */
	
	public Time getPageStartTime( int page_index )
	{
	    
		Time start_time = getTimeForGrid( _referenceTime );
		int pageSlotTime = SBOptionalFeatures.getPageSlotTime();

		if( null != start_time )
		{
			if( page_index > 0 )
			{
				// Same offset as in getPageEndTime, so a page's start and end always come from the
				// same rounded grid start; page 0 and negative indexes keep the grid start
				// unchanged.
				int newMinutes = start_time.minute  + (  page_index * pageSlotTime );
				start_time.minute = newMinutes;
			}
			start_time.normalize( true );
		}
		
		return start_time;
		
	}
	
	/**
	 * 	Returns the current page adapter cursor 
	 * 
	 * @return PageAdapter
     */
	
	public PageAdapter getCurrentPageAdapter()
	{
		Page p = _pageCache.getPage( _currentPageIndex );
		return ( p != null ? p.getPageAdapter() : null);
	}
	
	/**
	 *   Sets the current EPGTab identifier
	   
	   * @param 	tab Selected Tab
     */
	
	public void setCurrentEPGTab(TabView.IEPGTab tab)
	{
		if(tab != null)
		{	
			_currentEPGTab = tab;
		}
	}
	
	/**
	 * 	Returns the current EPGTab identifer.
     */
	
	public TabView.IEPGTab getCurrentEPGTab()
	{
		return _currentEPGTab;
	}
	

	
	/**
	 * 	Sets the listener for program select events in the guide.
	   
	   * @param 	listener 
     */
	
	public void setOnEPGProgramSelectListener( ISpmEPGProgramSelectListener listener )
	{
		if(listener != null)
		{	
			_epgSelectedListener = listener;
		}
		
	}
	
	/**
	 * 	Notifies the listener that DVR was selected.
     */
	public void switchToDVR( )
	{
		if(_epgSelectedListener != null)
		{	
			_epgSelectedListener.onDVRSeletcted();
			
			// The analytics event is logged only when a listener received the DVR selection.
			SpmFlurryLogger.logEvent("DVR tapped");
		}
	}
	
	/**
	 * 	Notifies the listener that a program was long pressed.
	  * @param 	channel 
	   * @param 	selected_program 
	   * @param row 
     */
	public void programLongPressed( SpmChannel channel, SpmProgram selected_program , ProgramRow row )
	{
		if(_epgSelectedListener != null)
		{	
			_epgSelectedListener.onEPGCurrentProgramLongPressed( channel, selected_program , row);
		}
	}
	
	/**
	 * 	dispatches the switch program/channel request to the playerapp.
	 * @param 	channel 
	 * @param 	selected_program 
     */
	
	public void switchToProgram(SpmChannel channel, SpmProgram selected_program)
	{
	
		if(selected_program != null)
		{
			Time current_time = new Time (  );
			current_time.setToNow( );
			// Only a program running right now switches the channel; past and future programs go
			// to the inbound guide. Both bounds are strict, so a program starting this exact
			// instant counts as not current.
			if ( current_time.after(selected_program.GetStartTime()) && current_time.before(selected_program.GetEndTime()))
			{
				switchToChannel(channel, selected_program);
			}
			else
			{
				switchToInboundGuide(channel, selected_program);
			}
		}		
	}
	
	/** 
	 * 	switches to a particular channel by notifying the listener. 
	  
	  * @param	channel 
	 */
	
	public void switchToChannel(SpmChannel channel, SpmProgram selected_program)
	{
		if(_epgSelectedListener == null )
		{
			SpmLogger.LOGString(TAG, "Null OnEPGProgramSelectListener");
			return;
		}
		
		String channel_number = null;
		if(channel != null)
		{
			channel_number = channel.GetNumber();
		}	
		if(channel_number == null){
			
			SpmLogger.LOGString(TAG, "switchToChannel(): Unable to get the channel number");
			
		} else {

			SpmRunningStats.epgProgramSelectedTime(System.currentTimeMillis());
			
			_epgSelectedListener.onEPGCurrentProgramSelected(channel, selected_program);
		}
	}
	
	/** 
	 * 	switches to the inboundGuide. 
	  
	  * @param	channel 
	 */
	
	private void switchToInboundGuide(SpmChannel channel, SpmProgram selected_program)
	{	
		String channel_number = null;
		if(channel != null)
		{
			channel_number = channel.GetNumber();
			
		}	
		if(channel_number == null)
		{
			
			SpmLogger.LOGString(TAG, "switchToInboundGuide(): Unable to get the channel number");
						
		}
		else
		{	
			if(_epgSelectedListener != null)
			{
				_epgSelectedListener.onEPGFutureProgramSelected(channel, selected_program);
			}
		}
		
	}
	
	/** 
	 * 	Whenever a channel is marked as 'non favorite', the channel object is added to the deletedFavoriteSet
	 *  If the channel was previously made favorite the channel object is removed from addedfavorites.
	  	  * @param	channel 
	 */
	public void onFavouriteDelete(SpmChannel channel)
	{
		//Check is channel is valid
		if(channel != null )
		{	
			if( channel.GetCallSign() == null )
			{
				SpmLogger.LOGString(TAG, "Invlaid channel : Not Deleted from Deleted Set");
				return;
			}
			
			if(_addedFavoriteSet != null && _deletedFavoriteSet != null)
			{
				//Update analytics class about adding/removing favorite
				SlingAnalytics.incrementFavAddedOrRemoved();
				// The two sets hold only net edits: removing a channel that was added in this
				// session cancels the add rather than recording a delete, so a channel is never in
				// both sets.
				if(_addedFavoriteSet.contains(channel) == true)
				{
					_addedFavoriteSet.remove(channel);
				}
				else
				{
					_deletedFavoriteSet.add(channel);
				}
			}
		}
		
	}
	
	/**
	 *	Whenever a channel is marked as 'favorite' the channel object is added to the addedFavoritesSet.
	 *	If the channel was previously marked as non-favorite the channel object is removed from deletedFavorites.
	 * 	@param 	channel. 
	 */
	public void onFavouriteAdd(SpmChannel channel)
	{
		//Check is channel is valid
		if( channel != null )
		{	
			String channel_name = channel.GetCallSign( );
			if( null == channel_name )
			{
				SpmLogger.LOGString(TAG, "Invlaid channel : Not Deleted from Deleted Set");
				return;
			}
			
			SpmLogger.LOGString(TAG, "onFavouriteAdd : Name: "+ channel_name);
			if( _addedFavoriteSet != null && _deletedFavoriteSet != null )
			{
				//Update analytics class about adding/removing favorite
				SlingAnalytics.incrementFavAddedOrRemoved();
				// Mirror of onFavouriteDelete: re-adding a channel deleted in this session cancels
				// the delete.
				if(_deletedFavoriteSet.contains(channel) == true)
				{
					_deletedFavoriteSet.remove(channel);
				}
				else
				{
					_addedFavoriteSet.add(channel);
					
				}
			}
		}
	}	
	
    
	/**
	 *	Returns the iterator for the favorites added so far 
	 */
	private Iterator<SpmChannel> getFavoriteAddedSetIterator()
	{
		return (_addedFavoriteSet != null ? _addedFavoriteSet.iterator() : null);
	}

	/**
	 *	Returns the iterator for the favorites to be removed 
	 */
	private Iterator<SpmChannel> getFavoriteDeletedSetIterator()
	{
		return (_deletedFavoriteSet != null ? _deletedFavoriteSet.iterator() : null);
	}

	
	/**
	 *	a boolean flag to indicate if the user has edited the favorites. 
	 */
	public boolean hasEditedFavorites()
	{
		boolean bRet = false;
		Iterator<SpmChannel> added_iterator = getFavoriteAddedSetIterator();
		Iterator<SpmChannel> delete_iterator = getFavoriteDeletedSetIterator();
		// After clearPages(true) the sets are null, which is reported as edited, so callers treat
		// a released loader as having unsaved changes.
		if(added_iterator == null || delete_iterator == null 
				                  || added_iterator.hasNext() 
				                  || delete_iterator.hasNext())
		{
			bRet = true;
		}
		return bRet;		
	}
	
	
	/**
	 *	Handles persisting the user edits to favorites onto player app.
	 *	Collects the sorted channels to be added and to be deleted and 
	 * 	passes them to the listener if any were edited.
	 *  
	 */
	public void saveEditedFavorites()
	{
		Iterator<SpmChannel> added_iterator = getFavoriteAddedSetIterator();
		SpmChannel channel = null;
		// Dereferences the set directly, so this throws after clearPages(true) even though the
		// iterator getter handles null.
		int addedFavoriteSize = _addedFavoriteSet.size();
		ArrayList<SpmChannel> addedChannelArrayList = new ArrayList<SpmChannel>();

		if(added_iterator != null)
		{
			while( added_iterator.hasNext() )
			{
				channel = added_iterator.next();
				addedChannelArrayList.add(channel);
			}

		}
		// Sorting uses SpmChannel's natural order, so the listener gets channels in a stable order
		// rather than hash set order; the call-sign and number arrays stay index-aligned.
		Collections.sort(addedChannelArrayList);	

		
		String[] addedFavoritesCallSigns = new String[addedFavoriteSize];
		String[] addedFavoritesChannelNumbers = new String[addedFavoriteSize];
		int i;
		
		for( i = 0; i < addedFavoriteSize; i++) {
			addedFavoritesCallSigns[i] = addedChannelArrayList.get(i).GetCallSign();
			addedFavoritesChannelNumbers[i] = addedChannelArrayList.get(i).GetNumber();  
		}
		
		
		Iterator<SpmChannel> delete_iterator = getFavoriteDeletedSetIterator();
		int deletedFavoriteSize = _deletedFavoriteSet.size();
		ArrayList<SpmChannel> deleteChannelArrayList = new ArrayList<SpmChannel>();

		if(delete_iterator != null) {
			while(delete_iterator.hasNext() ) {
				channel = delete_iterator.next();
				deleteChannelArrayList.add(channel);
			}
		}
		Collections.sort(deleteChannelArrayList);	

		String[] deleteFavoritesCallSigns = new String[deletedFavoriteSize];
		String[] deleteFavoritesChannelNumbers = new String[deletedFavoriteSize];
		for( i = 0; i < deletedFavoriteSize; i++)
		{
			deleteFavoritesCallSigns[i] = deleteChannelArrayList.get(i).GetCallSign();
			deleteFavoritesChannelNumbers[i] = deleteChannelArrayList.get(i).GetNumber();  
		}
		
		// The listener is only called when at least one net edit exists, so cancelled add/delete
		// pairs produce no callback.
		if(addedFavoriteSize != 0 || deletedFavoriteSize != 0)
		{
			if(_epgSelectedListener != null)
			{	
				_epgSelectedListener.onEPGFavoritesEditCompleted(addedFavoritesChannelNumbers, addedFavoritesCallSigns, addedFavoriteSize, deleteFavoritesChannelNumbers, deleteFavoritesCallSigns, deletedFavoriteSize);	
			}
		}
	}
	
	/**
	 *	Clears the added and deleted favorite sets.
	 */
	public void clearFavoriteSet()
	{
		// Unlike clearPages, this does not null-check the sets, so it throws after
		// clearPages(true).
		_addedFavoriteSet.clear();
		_deletedFavoriteSet.clear();
	}
	
	/**
	 *	checks if the channel is edited with favoritesadded or deleted.. 
	 *  @param channel
	 */
	public boolean isInEditedFavoriteSet(SpmChannel channel)
	{
		boolean bRet = false;
		if(_addedFavoriteSet != null && _deletedFavoriteSet != null)
		{
			bRet = _addedFavoriteSet.contains(channel) || _deletedFavoriteSet.contains(channel);
		}
		return bRet;
		
	}
	
	/**
	 * 	checks if the channel is marked as favorite.. 
	 *  @param channel  
	 */
	public boolean isMadeFavorite(SpmChannel channel)
	{
		boolean bRet=false;
		if(_addedFavoriteSet != null && _deletedFavoriteSet != null)
		{
			// Returns true only for channels added in this session; a channel that was a favorite
			// before editing and is untouched also returns false and logs.
			if(_addedFavoriteSet.contains(channel) == true)
			{
				return true;
			}
			if(_deletedFavoriteSet.contains(channel) == true)
			{
				return bRet;
			}
		}
		SpmLogger.LOGString(TAG, "Something wrong ");
		return bRet;		
	}
	
	/**
	 * 	sets whether DVR is enabled.. 
	 *  @param enabled  
	 */
	public void setDVREnabled(boolean enabled) {
		_isDVREnabled = enabled;
	}
	
	/**
	 * 	Returns whether DVR is enabled.
	 */
	public boolean isDVREnabled() {
		return _isDVREnabled;
	}
	
	/**
	 * 	 peek into a page in the page cache
	 *  @param page_index  
	 */
	public void peekPage( int page_index )
	{
		if( _pageCache != null )
		{
			_pageCache.peekPage(page_index);
			
		}
		
	
	}		
	
	// Decode hover/selection state bitmap from drawable
	public Bitmap getSelectionStateBitMap()
	{
		// The bitmap is decoded once and then reused for every caller; after clearPages(true) the
		// context is null, so only an already decoded bitmap is returned.
		if( _pageLoaderContext != null && _selectedStateBitmap == null )
		{
			Resources res = _pageLoaderContext.getResources() ;
			if( null !=  res )
			{
				int id_selected = SBUtils.getFileResourceID( _pageLoaderContext,"drawable" , "epg_program_selected", false );
				_selectedStateBitmap	= BitmapFactory.decodeResource(res, id_selected );
			
				
			}
		}
		
		return _selectedStateBitmap;
	}
	
}
