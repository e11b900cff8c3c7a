/*
 * Feeds the shared row vector to a ListView. getView shows each row's label, shows a green check
 * mark only on the selected input, and stores the row's data value in a holder tagged on the row
 * view, which SBVideoInputChange.onItemClick reads back on a tap.
 */
package com.renvito.slingPlayer.Widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.UiUtilities.SBUtils;

import java.util.Vector;

public class SBVideoInputListAdapter extends BaseAdapter
{
	/**
	 * The same Vector instance the caller passes in, not a copy, so changes to its rows appear
	 * whenever views are rebound.
	 */
	Vector<SBConnectedDevicesData> m_Data = null;
	Context m_Context = null;
	
	public SBVideoInputListAdapter(Context aCon, Vector<SBConnectedDevicesData> aData)
	{
		m_Data = aData;
		m_Context = aCon;
	}
	
	public static class ItemViewHolder
	{
		TextView Text;
		ImageView CheckBox;
		int m_iData;
	}
	
	@Override
	public int getCount()
	{
		return m_Data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemViewHolder holder;
		
		// Recycled views already carry their holder; new ones are inflated without a parent and
		// tagged once.
		if (convertView == null)
		{
			holder = new ItemViewHolder();
			ViewGroup Itemlayout;
			
			int videoInputListLayoutId = SBUtils.getFileResourceID(m_Context, "layout", "video_input_list", false);
			Itemlayout = (ViewGroup)ViewGroup.inflate(m_Context, videoInputListLayoutId, null);
			
			int videoInputListTextId = SBUtils.getFileResourceID(m_Context, "id", "Video_input_list_text", false);
			holder.Text = (TextView) Itemlayout.findViewById(videoInputListTextId);
			
			int videoInputListCheckboxId = SBUtils.getFileResourceID(m_Context, "id", "Video_input_list_checkbox", false);
			holder.CheckBox = (ImageView) Itemlayout.findViewById(videoInputListCheckboxId);
			
			convertView = Itemlayout;
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemViewHolder) convertView.getTag();
		}

		
		// Every field is rebound on each call because a recycled view still holds the previous
		// row's image, text and data value.
		if (m_Data.get(position).isSelectedInput())
		{
			int androidGreenCheckMarkDrawableId = SBUtils.getFileResourceID(m_Context, "drawable", "android_green_check_mark", false);
			holder.CheckBox.setImageResource(androidGreenCheckMarkDrawableId);
			holder.CheckBox.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.CheckBox.setImageResource(0);
			holder.CheckBox.setVisibility(View.GONE);
		}
		
		String text = m_Data.get(position).GetText();
		holder.Text.setText(text);
		
		holder.m_iData = m_Data.get(position).GetData();
		
		return (convertView);
	}
}
