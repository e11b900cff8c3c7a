/*
 * Supplies ProgramRow views for one EPG time slot to a ListView. The row count comes from the
 * PageLoader for the current tab, plus one leading DVR row when DVR is enabled and the count is
 * not zero. Channels arrive in batches through appendChanneArray, which fills a list sized to the
 * tab's channel count and initially filled with nulls, so a row shown before its channel has
 * arrived is given a null channel. getView turns a row position into a channel index, shifting it
 * by one when DVR is on, chooses the row's item type and passes in the slot times. clearDataSet
 * clears everything except the count of loaded channels.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(3)
public class PageAdapter extends BaseAdapter
{
    /**
     * Item type set on the row at position 0 when DVR is enabled.
     */
    private static final int EXTRA_DVR_ITEM = 1;
    
    private boolean     _pageEmpty = false;
    
    private Context _adapterContext;
    
    // current Slot whose channels to be displayed.
    private Time _slotStartTime;
    private Time _slotEndTime;
    
    private PageLoader _pageLoader;
    
    // array of SpmChannel
    private ArrayList<SpmChannel> _channelArray = null;
    
    private String _TAG = "PageAdapter";
    
    /**
     * Counts every channel written into an empty slot; clearDataSet does not reset it.
     */
    private int _channelsLoaded = 0;
    /**
     * After each append, this points just past the last slot in the batch, wrapped to the tab's
     * channel count.
     */
    private int _nextChannelFillIndex = 0;
    
    public PageAdapter(Context context, int page_number, Time start_time, Time end_time, PageLoader pageloader)
    {
        _adapterContext = context;
        
        // setup the channel events to be displayed & maintained.
        _slotStartTime = start_time;
        _slotEndTime   = end_time;
        
        _pageLoader = pageloader;
    } // end constructor
    
    @Override
    public int getCount()
    {
        int programCount = 0; 
        
        if(_pageLoader == null)
        {
            SpmLogger.LOGString(_TAG, "not expected.. returning program count = 0");
            return programCount;  
        } // end if.
        
        // check for current tab.
        TabView.IEPGTab currentTab = _pageLoader.getCurrentEPGTab();
        
        // A tab that matches none of the three checks gives a count of 0.
        if(currentTab.compareTo(TabView.IEPGTab.TAB_HD_ONLY) == 0)
        {
            programCount = _pageLoader.getHDChannelCount();
        }
        else if(currentTab.compareTo(TabView.IEPGTab.TAB_FAVOURITES) == 0)
        {
            programCount = _pageLoader.getFavoriteChannelCount();
        }
        else if(currentTab.compareTo(TabView.IEPGTab.TAB_ALL) == 0)
        {
            programCount = _pageLoader.getMasterChannelCount();
        }
        
        // one extra row for the DVR item when the list is not empty.
        if(programCount == 0)
        {
            programCount = 0;
        }
        else
        {
            // For example, 10 HD channels with DVR enabled give 11 rows, while zero channels give
            // zero rows and no DVR row.
            if(_pageLoader.isDVREnabled())
            {
                programCount++;
            }  // end if.
        }  // end if.
        
        return programCount;
    } // end getCount()

    @Override
    public Object getItem(int position)
    {
        SpmLogger.LOGString(_TAG, "getItem =  position = " + position);
        // No item objects are returned; getView binds rows directly from _channelArray.
        return null;        
    } // end getItem

    @Override
    public long getItemId(int position)
    {
        return position;
    } // end getItemId 
    
    @Override
    public View getView(int program_position, View convertView, ViewGroup parent)
    {
        boolean dvrEnabled = false;
        
        View result = convertView;
        
        // The row layout is looked up by name at run time; its root view must be a ProgramRow,
        // because of the cast below.
        if(convertView == null)
        {
            // create the view.
            int epgProgramRowLayoutId = SBUtils.getFileResourceID(_adapterContext, "layout", "epg_program_row", false);
            convertView = LayoutInflater.from(_adapterContext).inflate(epgProgramRowLayoutId, null);
        } // end if.

        if (_pageLoader == null)
        {
            // Without a loader, the row is returned without any binding.
            return convertView;
        } // end if.

        dvrEnabled = _pageLoader.isDVREnabled();

        ProgramRow reusableRow = (ProgramRow)convertView;
        result = reusableRow;
        
        reusableRow.setPageLoader(_pageLoader);
        
        int channel_position = program_position;
        
        if(dvrEnabled)
        { 
            if(channel_position == 0)
            {
                reusableRow.setItemType(EXTRA_DVR_ITEM);
                
                reusableRow.setTimeInterval(_slotStartTime, _slotEndTime);
                reusableRow.invalidate();
                
                return result;
            } // end if.
            
            // The DVR row takes position 0, so for example row 3 shows channel index 2.
            channel_position = channel_position - 1;
            
            if(_pageEmpty)
            {
                // Item type 2 marks a page flagged as empty through setPageEmpty, and 0 is a
                // normal channel row.
                reusableRow.setItemType(2);
            } // end if.
            else
            {
                reusableRow.setItemType(0);
            } // end if.
        } // end if.
        else
        {
            if(_pageEmpty)
            {
                reusableRow.setItemType(2);
            } // end if
            else
            {
                reusableRow.setItemType(0);
            }
        }        
        
        SpmChannel channelForThisSlot = null;
        
        if(_channelArray != null)
        {
            // A position past the end of the list is caught and leaves the channel null; the row
            // is still bound below.
            try
            {
                channelForThisSlot = _channelArray.get(channel_position);
            }
            catch(IndexOutOfBoundsException ioe)
            {
                ioe.printStackTrace();
            }
        }
        
        // The channel is also null when its slot has not yet been filled by appendChanneArray.
        if(channelForThisSlot == null)
        {
            SpmLogger.LOGString(_TAG, "channel: " + channelForThisSlot + " position: " + channel_position);
        } // end if.

        reusableRow.setChannelForSlot(channelForThisSlot);
        reusableRow.setTimeInterval(_slotStartTime, _slotEndTime);
        reusableRow.invalidate();
        
        return result;
    } // end getView
    
    /**
     * Clears the channels, slot times, empty flag and fill index; _channelsLoaded is kept.
     */
    public void clearDataSet()
    {
        clearChannelArray();
        
        // reset state for events array.
        _slotStartTime = null;
        _slotEndTime = null;
        _pageEmpty = false;
        _nextChannelFillIndex = 0;
    } // end clearDataSet.
    
    /**
     * Only the slot times change; page_number is not used.
     */
    public void resetFields(int page_number, Time start_time, Time end_time)
    {
        _slotStartTime = start_time;
        _slotEndTime = end_time;
    } // end resetFields.
    
    public void setPageEmpty(boolean isPageEmpty)
    {
        _pageEmpty = isPageEmpty;
    } // end setPageEmpty
    
    public ArrayList<SpmChannel> getChannelArray()
    {
        return _channelArray;
    } // end getChannelArray
    
    
    /**
     * clear() empties the list before the reference is dropped, so a caller still holding the
     * result of getChannelArray also sees it empty.
     */
    public void clearChannelArray()
    {
        if (_channelArray != null)
        {
            _channelArray.clear();
        } // end if.
        
        _channelArray = null;
        
    } // end clearChannelArray
    
    /**
     * The batch is written starting at request_index and wraps modulo tabCount, and slots that are
     * already filled are skipped, so a repeated channel never overwrites one. It returns true if
     * at least one slot was filled. For example, with tabCount 5, request_index 3 and 4 items, the
     * batch fills indices 3, 4, 0 and 1, and the fill index ends at 2.
     */
    public boolean appendChanneArray(ArrayList<SpmChannel> sync_channel_array, int request_index, int array_length, int tabCount)
    {
        if(_channelArray == null)
        {
            // nCopies returns a fixed list, so copying it into an ArrayList gives a list of
            // tabCount nulls that set() can write into.
            List<SpmChannel> fullList = Collections.nCopies(tabCount, null);
            _channelArray = new ArrayList<SpmChannel>(fullList);
            
            SpmLogger.LOGString(_TAG, "appendChanneArray()++ _channelArray is null..");
        } // end if.
        
        boolean didInsertNewChannel = false;
        int channelIndex = request_index;
        
        _nextChannelFillIndex = channelIndex;
        
        for(int i = 0; i < array_length; i++)
        {
            SpmChannel channel = sync_channel_array.get(i);
            
            // only fill slots that are still empty; indices wrap around the tab's channel count.
            if(_channelArray != null && 
                    _nextChannelFillIndex < _channelArray.size() && 
                    _channelArray.get(channelIndex) == null)
            {
                // This is reached only for an empty slot inside the list; at the check,
                // _nextChannelFillIndex equals channelIndex, which keeps the get in range.
                _channelArray.set(channelIndex, channel);
                didInsertNewChannel = true;
                
                _channelsLoaded++;
            } // end if.
            
            // The modulo wraps the index back to 0 after the tab's last channel.
            channelIndex = (channelIndex + 1) % tabCount;
            _nextChannelFillIndex = channelIndex;
        } // end for.
                
        return didInsertNewChannel;
    } // end appendChanneArray
    
    /**
     * Returns where the next batch would start: just past the last slot of the previous append, or
     * the value given to setNextChannelIndex.
     */
    public int getNextChannelIndex()
    {
        return _nextChannelFillIndex;
    } // end getNextChannelIndex
    
    public void setNextChannelIndex(int queryStartIndex)
    {
        _nextChannelFillIndex = queryStartIndex;
    } // end setNextChannelIndex
    
    public int getChannelsLoaded()
    {
        return _channelsLoaded;
    } // end getChannelsLoaded
    
} // end class.
