/*
 * An image button for a channel's favourite state, showing the favourite or non-favourite drawable
 * as its background. A click asks the attached PageLoader to add or remove the bound channel,
 * depending on the state before the click, and then flips the state. setChannel and setPageLoader
 * must both be called first, or a click only logs. setFavorite changes the state and drawable
 * without telling the loader, for setting it from existing data.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;

public class Toggler extends ImageView {
	
	private boolean _isFavorite = false;
	private String TAG = "Toggler";
	private SpmChannel _channel = null;
	
 	Context _context = null;
 	
 	private PageLoader _pageLoader;
 
	public Toggler(Context context)
	{
		super(context);
		_context = context;
		initToggler();

	}
	

	public Toggler(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		initToggler();	
	}
	
	public Toggler(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		initToggler();
	}
	
	public void setPageLoader(PageLoader pageloader){
		_pageLoader = pageloader;
	}
	
	private void togleFavorite()
	{
		setFavorite(!_isFavorite);
	}
	
	
	private void initToggler()
	{
		
		int epgNonFavouriteDrawableID = SBUtils.getFileResourceID(_context, "drawable", "epg_non_favourite", false);
		setBackgroundResource(epgNonFavouriteDrawableID);		

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SpmLogger.LOGString(TAG, "onClick()");
				// Without a channel or a loader the click changes nothing, not even the icon.
				if(_channel != null && _pageLoader != null )
				{
					if(_isFavorite)
					{
						_pageLoader.onFavouriteDelete(_channel);
					}
					else
					{
						_pageLoader.onFavouriteAdd(_channel);
					}
					togleFavorite();
				}
				else
					SpmLogger.LOGString(TAG, "Not able to find channel");
				
				
			}
		});
	}
	
	public boolean isFavourite()
	{
		return _isFavorite;
	}
	
	/**
	 * Drawables are looked up by resource name each time the state is set.
	 */
	public void setFavorite(boolean favorite)
	{
		_isFavorite = favorite;
		if(favorite)
		{
			
			int epgFavouriteDrawableID = SBUtils.getFileResourceID(_context, "drawable", "epg_favourite", false);
			setBackgroundResource(epgFavouriteDrawableID);
		}
		else
		{
			int epgNonFavouriteDrawableID = SBUtils.getFileResourceID(_context, "drawable", "epg_non_favourite", false);
			setBackgroundResource(epgNonFavouriteDrawableID);
		}
	}
	
	public void setChannel(SpmChannel channel)
	{
		if(channel != null )
			_channel = channel;
		else
			_channel = null;
	}
	
	
	

}
