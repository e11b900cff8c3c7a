/*
 * Builds the on-screen aspect and zoom controls and a connection-type indicator into a caller's
 * layout, and restores the saved aspect mode into SBCustomBitmapView. Button taps then toggle the
 * display or zoom mode in SBCustomBitmapView and switch the matching button's background between
 * on and normal. The controls start hidden, and SetVisibility shows them, disabling the aspect
 * button for a 16:9 source. Only the aspect choice is written back to the preference store, and
 * zoom is set to eZoomNone on every construction.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renvito.slingPlayer.CustomUnitControls.SBConnectionStatistics;
import com.renvito.slingPlayer.CustomUnitControls.SBCustomBitmapView;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerApp;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;

/*Class is to support the aspect,zoom & TCPRELAY Data */
public class SBAspectRatioHandler implements View.OnClickListener
{
	/*TCP-RELAY View*/
	private FrameLayout 			m_TCP_Relay=null;
	/*Aspect & Zoom View Layout*/
	private LinearLayout 			_aspectZoomLayout=null;
	/*Aspect button*/
	private Button 					_aspectButton=null;
	/*Zoom button*/
	private Button 					_zoomButton=null;
	/*Parent activity*/
	private Activity 				_parentActivity=null;
	/*Radius of the Dot*/
	private static final int 		DOT_RADIUS = 6;

	/**
	 * SBAspectRatioHandler -- constructor
	 * @parm aActivity -Parent Activity
	 * @parm aParent -Parent Layout Presence 
	 */
	public SBAspectRatioHandler(Activity aActivity,ViewGroup aParent) 
	{
		LayoutInflater inflater		= aActivity.getLayoutInflater();	

		_parentActivity=aActivity;
		inflater.inflate(R.layout.aspect_zoom_view, aParent);
		// Both lookups search aParent after inflation, so the inflated layout must contain
		// Tcp_Relay_Indicator and aspect_zoom.
		m_TCP_Relay= (FrameLayout) aParent.findViewById(R.id.Tcp_Relay_Indicator);
		_aspectZoomLayout=(LinearLayout) aParent.findViewById(R.id.aspect_zoom);
		
		
		/*Show the connection type indicator*/
		SetTCP_RelayStats();
		/*Aspect button*/
		_aspectButton=(Button) _aspectZoomLayout.findViewById(R.id.aspect);
		_aspectButton.setOnClickListener(this);
		/*Zoom button*/
		_zoomButton=(Button) _aspectZoomLayout.findViewById(R.id.zoom);
		_zoomButton.setOnClickListener(this);	
		
		PlayerApp App 	= PlayerApp.GetInstance();
		SBPreferenceStore Store		= App.GetPreferenceStore();
		Store.initializePreferenceStore(false);
		// The preference holds an enum ordinal, and the ordinal of eAutoMode is the default when
		// no "AspectRatio" entry exists.
		int nAspectRatio = PlayerEngine.teDisplayMode.eAutoMode.ordinal();
		nAspectRatio = Store.getIntegerValue("AspectRatio", nAspectRatio);
				
		SBCustomBitmapView.teDisplayMode aspectRatio = SBCustomBitmapView.teDisplayMode.eAutoMode;
		// Only a stored value equal to the ordinal of PlayerEngine's eLetterBox selects letterbox
		// and lights the aspect button. Any other number leaves auto mode.
		if(PlayerEngine.teDisplayMode.eLetterBox.ordinal() == nAspectRatio)
		{
			aspectRatio = SBCustomBitmapView.teDisplayMode.eLetterBox;
			_aspectButton.setBackgroundDrawable(_parentActivity.getResources().getDrawable(R.drawable.normal_button_on));
		}
			
		SBCustomBitmapView.SetDisplayMode(aspectRatio);
		SBCustomBitmapView.setZoomMode(SBCustomBitmapView.teZoomMode.eZoomNone);
		_aspectZoomLayout.setVisibility(View.GONE);
	}
	/**
	 * SetTCP_RelayStats --It will set the TCP-RELAY led
	 */
	void SetTCP_RelayStats()
	{
		
		 PlayerEngine Engine=PlayerApp.GetInstance().GetPlayerEngineInstance();
	     PlayerEngine.teConnType _connTypeConn = Engine.GetConnectionType();
	     int 					 count;
	     
			// The connection type maps to the count passed to SBConnectionStatistics: SNATT gives
			// 3, RELAY gives 2 and every other type gives 1.
			if( _connTypeConn == PlayerEngine.teConnType.SNATT )
			{	
				
				count			= 3;
			}
			else
			if( _connTypeConn == PlayerEngine.teConnType.RELAY )
			{
				
				count			= 2;
			}
			else
			{
				
				count			= 1;
			}
		SBConnectionStatistics connectionStatistics=new SBConnectionStatistics(m_TCP_Relay.getContext(),count);
		m_TCP_Relay.addView(connectionStatistics);
		
	}
	/**
	 * SetVisibility --It will show or hide Aspect & zoom layout
	 */
	public void SetVisibility(boolean bShow)
	{
		if( bShow )
		{
			
			// A source reported as exactly 16 by 9 disables aspect toggling. Any other ratio, for
			// example 4 by 3, enables it before the layout is shown.
			if( 16 == SBCustomBitmapView.getAspectWidth() && 9 == SBCustomBitmapView.getAspectHeight() )
			{
				enableAspectToggling(false);
			}
			else
			{
				enableAspectToggling(true);
			}
			
			_aspectZoomLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			_aspectZoomLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * onClick --The onclick method for all buttons 
	 * @parm v -clicked view
	 */
	@Override
	public void onClick(View v) 
	{
		int id=v.getId();
		switch(id)
		{
			case R.id.aspect:
			{
				// Toggle aspect
				SBCustomBitmapView.teDisplayMode aspectRatio 		= SBCustomBitmapView.teDisplayMode.eAutoMode;
				// toggleAspectMode returns the new mode, which drives both the button background
				// and the saved preference.
				aspectRatio = SBCustomBitmapView.toggleAspectMode();
				if(SBCustomBitmapView.teDisplayMode.eLetterBox == aspectRatio)
				{
					_aspectButton.setBackgroundDrawable(_parentActivity.getResources().getDrawable(R.drawable.normal_button_on));
				}
				else
				{
					_aspectButton.setBackgroundDrawable(_parentActivity.getResources().getDrawable(R.drawable.normal_button));
				}
				
				PlayerApp App 	= PlayerApp.GetInstance();
				SBPreferenceStore Store		= App.GetPreferenceStore();
				Store.initializePreferenceStore(true);
				// Stores the ordinal of the SBCustomBitmapView mode under the same key the
				// constructor reads back.
				Store.setIntegerValue("AspectRatio", aspectRatio.ordinal());
						
				/* upon user action.*/
				Store.saveAll();
			}
				break;
			case R.id.zoom:
			{
				//Toggle zoom
				if ( SBCustomBitmapView.teZoomMode.eZoomWide == SBCustomBitmapView.toggleZoomMode() )
				{
					_zoomButton.setBackgroundDrawable(_parentActivity.getResources().getDrawable(R.drawable.normal_button_on));
				}
				else
				{
					_zoomButton.setBackgroundDrawable(_parentActivity.getResources().getDrawable(R.drawable.normal_button));
				}
			}
			break;
			default:
				break;
		}
		
	}

	public void enableAspectToggling(boolean aEnable){
		if(_aspectButton != null){
			_aspectButton.setClickable(aEnable);
			// Only the disabled case changes the text color, setting it to solid_gray.
			if(!aEnable){
				_aspectButton.setTextColor(_parentActivity.getResources().getColor(R.color.solid_gray));
			}
		}
	}
}
