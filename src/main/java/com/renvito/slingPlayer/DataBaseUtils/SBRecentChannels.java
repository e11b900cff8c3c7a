package com.renvito.slingPlayer.DataBaseUtils;

import android.content.Context;

import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.Streaming.SpmStreamingControls;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

/**
 * This class handles all the management of making a list of Recently View Channels  
 * The class handles Adding and writing into the DBs,Cache and Display.
 */
public class SBRecentChannels 
{	
	private ArrayList<String> m_RecentsCache		= null;	
	public int MAX_RECENTS							= 20 ;	
	private ArrayList<SBDatabaseItem> m_DBItemsCache= null;
	private int m_iRecentChannelIndex				= -1;

	/**
	 * This method is called to set the Channelnumber into the cache
	 * @param a_item - value to be added to cache.
	 */
	public void addRecentChannel(String a_item)
	{
		// Create the cache
		if (null == m_RecentsCache )
			m_RecentsCache = new ArrayList<String>();
		
		int iStringDataIndex = -1;
		int lCache_Size = m_RecentsCache.size();
		
		//There is still room for a new entry.
		if (  lCache_Size < MAX_RECENTS )
		{
			//look for an existing entry and move it to the end of the list.
			for ( int counter = 0; counter < lCache_Size ; counter++ )
			{
				String lExistingItem = m_RecentsCache.get(counter);
				int result = lExistingItem.compareTo(a_item);
				
				if ( 0 == result ){
					iStringDataIndex = counter;
					break;
				}
			}
			
			if ( iStringDataIndex >= 0 )
			{
				m_RecentsCache.remove(iStringDataIndex);
				m_RecentsCache.add(a_item);
			}
			else
			{
				m_RecentsCache.add(a_item);
			}
		}
		else
		{
			// remove the existing entry, or else the first item, and add to the end.
			if ( !m_RecentsCache.remove(a_item) )
				m_RecentsCache.remove(0);
			m_RecentsCache.add(a_item);
		}
	}
	
	
	/**
	 * This method returns all the Recently viewed Channge Numbers from the Channel Cache
	 * @return - array list of Channel Numbers .
	 */
	public ArrayList<String> getAllRecentChannelsFromCache(){
		
		if (null != m_RecentsCache && m_RecentsCache.size() > 0 )
		{
			return m_RecentsCache;
		}
		
		return null;
	}
	
	/**
	 * This method returns Channel Number from the Channel Cache based on the Users Direction Navigation.
	 * @param a_bRight - indicates the direction of navigation , true for Right and false for Left.
	 * @return Channel Number .
	 */
	public String getRecentChannel(boolean a_bRight){
		
		
		if ( null != m_RecentsCache )
		{
			if ( a_bRight )
			{
				// Moving right starts at the oldest entry, then walks backwards and wraps from
				// index 0 to the newest entry.
				if ( -1 == m_iRecentChannelIndex )
				{
					m_iRecentChannelIndex = 0;
				}
				else if ( 0 == m_iRecentChannelIndex ){

					m_iRecentChannelIndex = m_RecentsCache.size() - 1;
				}
					
				else if ( m_iRecentChannelIndex > 0 ){
					m_iRecentChannelIndex -= 1;
				}
			}
			else
			{
				// Moving left starts at the newest entry, walks forwards and wraps from the newest
				// entry back to index 0.
				if ( -1 == m_iRecentChannelIndex ){

					m_iRecentChannelIndex = m_RecentsCache.size() - 1;
				}
				else if ( m_iRecentChannelIndex == m_RecentsCache.size() - 1 ){
					
					m_iRecentChannelIndex = 0;
				}
				else if ( m_iRecentChannelIndex <  m_RecentsCache.size() - 1 ){
					
					m_iRecentChannelIndex += 1;
				}
			}
			
			if ( m_RecentsCache.size() > 0 ){
				
				// The index is not checked against the current size, so it can be out of range if
				// the list has shrunk since the last call.
				return m_RecentsCache.get(m_iRecentChannelIndex);
			}
		}
			
			return null;
	}
	
		
	
	/**
	 * This method parses the values from the DB to Channel Numbers cache
	 * @param DBItems - item to be parsed
	 */
	private void parseDBItemToChannelNumbers(ArrayList<SBDatabaseItem> DBItems)
	{	
		if(null == m_RecentsCache )
			m_RecentsCache = new ArrayList<String>();

		m_RecentsCache.clear();
		
		//Extract the current sling Box ID.
		
		int input = SpmStreamingControls.getCurrentVideoInput();
		SpmSlingBox info = SBNonStreaming.getCurrentBoxInfo();
		if (null == info )
			return;
		Integer lBoxID = info.getMemSBId();		
		for(int iCounter = 0; iCounter < DBItems.size() ;iCounter++)
		{
			String sSBID				= (String )DBItems.get(iCounter).GetFID();
			int iVideoInput				= (int)DBItems.get(iCounter).GetInputIndex();
			
			if ( 0 == sSBID.compareTo(lBoxID.toString()) &&
					iVideoInput == input )
			{
				String ChannelsArray= DBItems.get(iCounter).GetChannelNumberArray();				
				
				//parse the count since we need to loop
				int lStartIndex = 0;
				// The stored string is a list of channel numbers, each followed by ';', for
				// example "5;12;" gives "5" and "12"; text after the last ';' is ignored.
				int lEndIndex = ChannelsArray.indexOf(';',lStartIndex);
				// Each entry is copied into a 12-char buffer, so an entry of 12 or more characters
				// overruns it when the terminator is written.
				char[] buffer = new char[12];
				do
				{
					// An empty first entry or a string with no ';' ends parsing at once.
					if ( lEndIndex <= 0 )
						break;
					
					//copy the channel number to char array and extract to string.
					ChannelsArray.getChars(lStartIndex, lEndIndex, buffer, 0);			
					buffer[lEndIndex - lStartIndex] = '\0';
					String Channelno = new String (buffer,0,lEndIndex - lStartIndex);	
					m_RecentsCache.add(Channelno);				
					lStartIndex = lEndIndex + 1;
					lEndIndex = ChannelsArray.indexOf(';',lStartIndex);
					
				} while (lEndIndex >=0);
				
				// Only the first row that matches the current box ID and video input is used.
				break;
			}
		}
	}
	
	/**
	 * This method reads user cached Recently Viewed Channels and assigns it to an array item.
	 * @return - the database item for the current box and input, or null if there is none.
	 */
	private SBDatabaseItem convertChannelNumbersToDBItem()
	{
		
		if ( null == m_RecentsCache )
			return null;
		
		int input = SpmStreamingControls.getCurrentVideoInput();
		SpmSlingBox info = SBNonStreaming.getCurrentBoxInfo();
		if (null == info )
			return null;
		Integer lBox = info.getMemSBId();		
		//Pack the result into a array and return the same
		SBDatabaseItem lItem = new SBDatabaseItem();	
		lItem.SetFID(lBox.toString());
		lItem.SetInputIndex(input);
		String ChannelString = new String();
		
		for(int iCounter=0; iCounter<m_RecentsCache.size();iCounter++)
		{
			String Channelno = m_RecentsCache.get(iCounter);
			ChannelString = ChannelString.concat(Channelno);
			ChannelString = ChannelString.concat(";");				
		}
		lItem.SetChannelNumberArray(ChannelString);
		
		return lItem;
	}	
	
	
	/**
	 * This method gets all the Recently viewed Channels from the DB  to Cache.
	 * @param cCon - context used to open the database
	 */
	public void getAllRecentChannelsFromDBToCache(Context cCon)
	{
		
		//Reset all the pointers.
		m_iRecentChannelIndex = -1;
		

		SBRecentChannelsQueryManager m_query = new SBRecentChannelsQueryManager(cCon);
		m_DBItemsCache = m_query.getData(	new String [] {
				"_id",
				"VideoInput",
				"ChannelNo" ,
				"FinderID" }, null,null, null, null,"FinderID"," ASC");
		
		if(m_DBItemsCache.size()> 0 )
		{
			//parse the string into array.
			parseDBItemToChannelNumbers(m_DBItemsCache);
		}
		
		// Errors while closing the query manager are ignored so that the load still completes.
		try {
			m_query.destroy();
		} catch (Throwable e) {			
		}
	}
	
	
	/**
	 * This method writes all the Recently viewed Channels to database. 
	 * @param cCon - context used to open the database
	 */
	public void setAllRecentChannelsToDB(Context cCon){
		
		
		//Validate the inputs,if there are no valid channels in cache dont write to DB
		if ( null == m_RecentsCache || m_RecentsCache.size() <= 0 )
			return ;
		
		SBDatabaseItem lDBItem = convertChannelNumbersToDBItem();
		if ( null == lDBItem )
			return;
		
		//Get the index for the Current Box ID.
		int sBDatabaseItemIndex	= -1;
		SBDatabaseItem lItem = null;
		// m_DBItemsCache is filled by getAllRecentChannelsFromDBToCache, so that must run before
		// this method.
		for ( int iCounter = 0; iCounter < m_DBItemsCache.size(); iCounter++ )
		{
			lItem = (SBDatabaseItem ) m_DBItemsCache.get(iCounter);
			
			String ChannelsArray	= lItem.GetFID();
			
			if( 0 == ChannelsArray.compareTo(lDBItem.GetFID()) && 
					lItem.GetInputIndex() == lDBItem.GetInputIndex() )
			{	
				sBDatabaseItemIndex = iCounter;				
				break;
			}
		}
		
		SBRecentChannelsQueryManager m_query = new SBRecentChannelsQueryManager (cCon);
		
		//update the database here with parsed string.
		Integer iIndex			= (Integer)lDBItem.GetInputIndex();
		String sInput			= iIndex.toString();
		m_query.appendData("VideoInput",sInput);
		m_query.appendData("ChannelNo",lDBItem.GetChannelNumberArray());
		m_query.appendData("FinderID",lDBItem.GetFID());
		
		//write to disk
		if (sBDatabaseItemIndex >= 0 && m_DBItemsCache.size() > 0 )
		{
			lItem = (SBDatabaseItem ) m_DBItemsCache.get(sBDatabaseItemIndex);
			m_query.UpdateRow(lItem.getDBID());	
		}
		else
		{
			m_query.addRow();
		}
		
		try {
			m_query.destroy();
		} catch (Throwable e) {			
		}
		
	}
	
	
	
	
}
