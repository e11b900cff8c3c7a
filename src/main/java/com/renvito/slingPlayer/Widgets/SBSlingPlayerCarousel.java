/*
 * Shows a vector of carousel data in a Gallery as icon-over-caption items and reports item clicks
 * to a listener with the clicked item's data. The constructor inflates the gallery into the parent
 * and sets the click handler. SetCarouselData stores the vector and installs an adapter that reads
 * it on every call. getView builds or reuses each item and stores a holder in its tag, which the
 * click handler reads back to find the data.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.R;

import java.util.Vector;

public class SBSlingPlayerCarousel {
	


	public interface OnCarouselItemEvent 
	{
		public void OnClick(SBSlingPlayerCarouselData aData);
	}


	
	OnCarouselItemEvent m_listener;
	
	Vector<SBSlingPlayerCarouselData> m_Data = null;
	
	Activity m_Activity = null;
	Gallery m_CarouselMain = null;
	
	public SBSlingPlayerCarousel( Activity aActivity , View Parent)
	{
		m_Activity = aActivity;
		LayoutInflater inflater = aActivity.getLayoutInflater();
		
		View lTemp = inflater.inflate(R.layout.carouseldefaultstyle, (ViewGroup) Parent);
		m_CarouselMain = (Gallery) ((ViewGroup)lTemp).findViewById(R.id.carousel);
		m_CarouselMain.setUnselectedAlpha(255);
		m_CarouselMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position,long id) {
            	// Every item comes from getView, which builds a LinearLayout whose tag is the
            	// holder.
            	ViewGroup lCarouselItem = (ViewGroup) itemClicked;
            	CarouselItemViewHolder holder = (CarouselItemViewHolder) lCarouselItem.getTag();
            	// SetOnCarouselEventListener must be called before any click, as the listener is
            	// used without a check.
            	m_listener.OnClick(holder.Data);
            }
		});
		
	}
	
	public void SetOnCarouselEventListener( OnCarouselItemEvent alistener) {
		m_listener = alistener;
	}
	

	
	public void SetCarouselData(Vector<SBSlingPlayerCarouselData> aData)
	{
		m_Data = aData;
	
		// A fresh adapter makes the gallery reload from the new vector.
		m_CarouselMain.setAdapter(new CarouselAdapter(m_Activity));
	}
	
	public void UpdateCarousel()
	{
		// Selects position 2, the third item, with animation.
		m_CarouselMain.setSelection(2,true);
	}
	
	public class CarouselItemViewHolder
	{
		SBCarouselIcon Icon;
		TextView Text;
		SBSlingPlayerCarouselData Data;
	}
	
	public class CarouselAdapter extends BaseAdapter {

	    public CarouselAdapter(Context c) {
	    }

	    public int getCount() {
	       	return m_Data.size();
	    }

	    /**
	     * Returns the position itself, not the data item; clicks get the data from the holder
	     * instead.
	     */
	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	    	if(m_Data == null)
	    		return null;
	    	
	    	CarouselItemViewHolder viewholder;
	    	
	    	// A recycled view already has its icon and text, so only a new view builds them.
	    	if(convertView == null)
	    	{
	    		viewholder = new CarouselItemViewHolder();
	    		
	    		LinearLayout lCarouselItem = new LinearLayout(m_Activity);
	    		lCarouselItem.setOrientation(LinearLayout.VERTICAL);
	    		
	    		
	    		viewholder.Icon = new SBCarouselIcon( m_Activity);
	    		viewholder.Text = new TextView( m_Activity);
	    		lCarouselItem.addView(viewholder.Icon, 0);
	    		lCarouselItem.addView(viewholder.Text, 1);
	    		
	    	
	    		lCarouselItem.setTag(viewholder);
	    		convertView = lCarouselItem;
	    	}
	    	else
	    	{
	    		viewholder = (CarouselItemViewHolder) convertView.getTag();
	    	}
	    	
	    	
	    	
	    	// Caption and image are resource ids, so setText and setImageResource look them up.
	    	viewholder.Text.setText(m_Data.get(position).GetCaption());
	    	viewholder.Text.setGravity(Gravity.CENTER);
	    	viewholder.Text.setTextColor(Color.WHITE);
	    	
	    	viewholder.Icon.setImageResource(m_Data.get(position).GetImageID());
	    	viewholder.Icon.setScaleType(ImageView.ScaleType.CENTER);
	    	
	    	// Kept on the holder so the click handler can pass the item to the listener.
	    	viewholder.Data = m_Data.get(position);
	    	
	    	
	    	return convertView;
	    }
	}
	
	
}
