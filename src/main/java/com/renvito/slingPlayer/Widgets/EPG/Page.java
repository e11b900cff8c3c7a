/*
 * Holds one EPG page's time window and lazily builds a ListView for it, backed by a PageAdapter
 * made from the same page number, times and PageLoader. getView creates both objects when either
 * is missing and binds the adapter on every call, while setPageListView and setPageAdapter let a
 * list view and adapter from another page be reused. clearAll and clearAndReplace empty the page
 * and set the page number back to -1, the same value that marks a page built with a bad number.
 * clearAndReplace also takes the list out of its parent and puts a transparent, touch-absorbing
 * placeholder in the same slot.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

@TargetApi(3)
public class Page
{
    private static final String TAG = "Page";
    private ListView      _lisView  = null;
    private PageAdapter   _listAdapter = null;  // List Adapter.
    
    // Information of current page.
    private Time _startTime;  // Start and End Time of page.
    private Time _endTime;
    
    /**
     * -1 means the page holds no valid data; the constructor leaves it at -1 when given -1, and
     * both teardown methods reset it to -1.
     */
    private int _pageNumber = -1;   // to track which page.
    
    private Context _pageContext;
    
    private PageLoader _pageLoader;
        
    public Page(Context context, int page_number, Time start_time, 
                 Time end_time, PageLoader pageloader)
    {
        // When given -1, only the warning is logged, so context, times and loader all stay null.
        if(-1 == page_number)
        {
            SpmLogger.LOGString(TAG, "Wrong Page Number");
        }
        else
        {
            _pageContext = context;
            
            // Page Number.
            _pageNumber  = page_number;
            
            // Time of this page.
            _startTime = start_time;
            _endTime   = end_time;
            
            _pageLoader = pageloader;
        }  // end if.
    } // end constructor
    
    public int getPageNumber()
    {
        return _pageNumber;
    } // end getPageNumber.
    
    public View getView()
    {
        // If either object is null, both are rebuilt, so a list view that was reused without an
        // adapter is replaced by a new one.
        if (_lisView == null || _listAdapter == null)
        {            
            _lisView = new ListView(_pageContext);
            
            // set list view properties.
            int non_streaming_bg = EPGConstants.getEPGBackGround(false,_pageContext.getResources());
            
            // The cache colour hint matches the non-streaming EPG background so that the list
            // draws that colour while scrolling.
            _lisView.setCacheColorHint(non_streaming_bg);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            
            _lisView.setLayoutParams(lp);
            
            // setOverScrollMode and OVER_SCROLL_NEVER only exist from API level 9, so older
            // devices skip this call.
            if (Build.VERSION.SDK_INT >= 9)
            {
                _lisView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            } // end if.
            
            _lisView.setSelector(android.R.color.transparent);

            // With no loader, the new list view is kept but null is returned; because the adapter
            // is still null, the next call builds everything again.
            _listAdapter = createAdapter();
            if(_listAdapter == null)
            {
                SpmLogger.LOGString(TAG, "PageAdapter is null");
                return null;
            } // end if.           
        } // end if.
        
        // The adapter is set on every call, including when both objects already existed.
        _lisView.setAdapter(_listAdapter);
        
        return _lisView;
    } // end  getView()
    
    /**
     * Assigns the adapter field itself as well as returning it; with a null loader it returns
     * whatever adapter the field already holds.
     */
    private PageAdapter createAdapter()
    {
        if(_pageLoader != null)
        {
            _listAdapter = new PageAdapter(_pageContext, _pageNumber, _startTime, _endTime, _pageLoader);
        } // end if.
        
        return _listAdapter;        
    } // end createAdapter.
    
    public PageAdapter getPageAdapter()
    {
        return _listAdapter;
    } // end getPageAdapter.
    
    /**
     * The scroll listener is always removed, but the list and adapter references are dropped only
     * when an adapter exists, so a list view without an adapter stays referenced.
     */
    public void clearAll()
    {
        if (_lisView != null)
        {
            _lisView.setOnScrollListener(null);
        } // end if.

        if (_listAdapter != null)
        {
            _listAdapter.clearDataSet();
            _listAdapter = null;
            _lisView = null;
        } // end if.

        _pageNumber = -1;
        
    } // end clearAll.
    
    public void relayoutView()
    {
        if(_lisView != null && _listAdapter != null)
        {
            _lisView.invalidate();
            SpmLogger.LOGString(TAG, "testing relayoutView(), notifyDataSetChanged");
            _listAdapter.notifyDataSetChanged();
        } // end if.
    } // end relayoutView.
    
    /**
     * Unlike clearAll, this keeps both the list view reference and the emptied adapter object, so
     * getView returns the same list after the time window is reset.
     */
    public void clearAndReplace()
    {
        if (_lisView != null)
        {
            // The list's parent is expected to be a PageViewGroup.
            PageViewGroup vg = (PageViewGroup)_lisView.getParent();

            if (vg != null)
            {
                // The index is read before the removal so that the placeholder takes the list's
                // old slot in the parent.
                int index = vg.indexOfChild(_lisView);
                vg.removeView(_lisView);
                ImageView holderImageView = new ImageView(_pageContext);
                holderImageView.setBackgroundColor(Color.TRANSPARENT);

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                holderImageView.setLayoutParams(lp);

                // add the ontouchlistener as we want to prevent any touch
                // events from going below
                // to the non visible layer
                holderImageView.setOnTouchListener(new View.OnTouchListener()
                {
                    public boolean onTouch(View view, MotionEvent event)
                    {
                        return true;
                    }
                });

                vg.addView(holderImageView, index);
            }
            else
            {
                SpmLogger.LOGString(TAG, "Should not happen");
            }
        }
        // clear all internal variables.
        _pageNumber = -1;
        
        // clear adapter.
        if(_listAdapter != null)
        {
            _listAdapter.clearDataSet();
        } // end if.

        // clear time window.
        _startTime = null;
        _endTime = null;
    } // end clearAndReplace
    /**
     * The page-number line ends with a newline, but the start and end times are joined with no
     * separator between them.
     */
    public String toString()
    {
        String result = "_pageNumber: " + _pageNumber + "\n";
        String startTime = "_startTime: " + EPGUtils.getReadableTime(_startTime);
        String endTime = "_endTime: " +  EPGUtils.getReadableTime(_endTime);
        
        result += startTime + endTime;
        
        return result;
    } // end toString.
    
    public ListView getListView()
    {
        return _lisView;
    } // end getListView
    
    /**
     * getView uses a list view set here only if an adapter is also present; otherwise it builds a
     * new one.
     */
    public void setPageListView(ListView recycledListView)
    {
        _lisView = recycledListView;
    } // end setPageListView.

    public void setPageAdapter(PageAdapter recycledAdapter)
    {
        _listAdapter = recycledAdapter;
    } // end setPageAdapter
    
    public Time getPageStartTime()
    {
        return _startTime;
    } // end getPageStartTime
    
    public Time getPageEndTime()
    {
        return _endTime;
    } // end getPageEndTime
    
} // end class.
