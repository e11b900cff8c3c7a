/*
 * Builds and drives a pop-up list of a box's video inputs. The constructor inflates the devices
 * window into the given parent and turns each SpmControlInput into a row of
 * SBConnectedDevicesData, holding its label, selected flag, disabled and associated state and
 * position; the list starts hidden. toggleVideoInputChangeVisibility shows the list with a fresh
 * SBVideoInputListAdapter over those rows, or hides it. updateInputView moves the check mark and
 * refreshes the connection-dots graphic, then toggles. Taps on rows and on the cancel button go
 * back through IOnVideoInputChangeListnener, and the chosen input's DVD status is written to the
 * preference store whenever an input is marked current or picked.
 */
package com.renvito.slingPlayer.Widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.CustomUnitControls.SBConnectionStatistics;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SpmFlurryConstants;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlAppleHTTPType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlConnectionType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlInput;

import java.util.ArrayList;
import java.util.Vector;

public class SBVideoInputChange implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private static final String _TAG = "SBVideoInputChange";
    ListView _listView = null;
    SBVideoInputListAdapter _sbVideoInputListAdapter = null;
    
    private ViewGroup _viewGroupMySelf = null;
    Context _context = null;
    
    /**
     * Callback for the outcome of the list: selectedInputIndex receives the box's own input index
     * and the row label on a valid pick, or one of the negative codes below with null text.
     */
    public interface IOnVideoInputChangeListnener
    {
    	/**
    	 * Sent when the tapped input is disabled and has an associated index of 0 or more;
    	 * VIDEO_INPUT_CANCELLED is sent by the cancel button.
    	 */
    	public static int HDMI_DISABLED_ASSOCIATED = -2;
    	public static int VIDEO_INPUT_CANCELLED    = -3;
    	public void selectedInputIndex(int aIndex, String aVideoInputText);
    }
    
    IOnVideoInputChangeListnener _onVideoInputChangeListnener = null;
	
	SBConnectionStatistics _connectionStatistics = null;
	ArrayList<SpmControlInput> _spmControlInput = null;
	
	/**
	 * Row position marked current by the last updateInputView call; it starts at 0, and
	 * onItemClick ignores taps whose row data equals it.
	 */
	int _currentInputIndex = 0;
	Button _devicesCancel = null;
	
	/**
	 * Rows in input order, shared with each adapter built by toggleVideoInputChangeVisibility, so
	 * selection changes made here appear the next time the list is shown.
	 */
	Vector<SBConnectedDevicesData> _sbConnectedDevicesData = null;
	
	/**
	 * Requires the parent to hold the views looked up below once devices_window is inflated into
	 * it; the caption and relay-indicator lookups are not null-checked, while the cancel button is
	 * optional.
	 */
	public SBVideoInputChange(Context aContext, ViewGroup aParent, IOnVideoInputChangeListnener onVideoInputChangeListnener, ArrayList<SpmControlInput> aSpmControlInput)
	{
		int devicesWindowLayoutId = SBUtils.getFileResourceID(aContext, "layout", "devices_window", false);
		View.inflate(aContext,devicesWindowLayoutId,aParent);
		
    	_context = aContext;
    	_spmControlInput = aSpmControlInput;
		_onVideoInputChangeListnener = onVideoInputChangeListnener;
		
		int spmStandardListId = SBUtils.getFileResourceID(aContext, "id", "spm_standard_list_id", false);
		_viewGroupMySelf = (ViewGroup) aParent.findViewById(spmStandardListId);
    	
		int actualListId = SBUtils.getFileResourceID(aContext, "id", "actual_list", false);
		_listView = (ListView) aParent.findViewById(actualListId);
		
		//handle cancel button
		int cancelButtonId = _context.getResources().getIdentifier("cancel_videosource", "id", _context.getPackageName());
		// getIdentifier returns 0 when the resource is missing, so the button stays null and no
		// cancel listener is set.
		if (cancelButtonId > 0)
		{
			_devicesCancel  = (Button) aParent.findViewById(cancelButtonId);
		}
		if (_devicesCancel != null)
		{
			_devicesCancel.setOnClickListener(this);
		}
		
		//Create Connection Statistics graphic.
		int tcpRelayIndicatorId = SBUtils.getFileResourceID(aContext, "id", "tcp_relay_indicator", false);
		ViewGroup tcpRelayIndicator = (ViewGroup) aParent.findViewById(tcpRelayIndicatorId);
		// The dots graphic lives inside tcp_relay_indicator and is redrawn by updateConnStats when
		// updateInputView records a new input.
		_connectionStatistics = new SBConnectionStatistics(tcpRelayIndicator.getContext(), 0);
		tcpRelayIndicator.addView(_connectionStatistics);
		int spmStandardListCaptionId = SBUtils.getFileResourceID(aContext, "id", "spm_standard_list_caption", false);
		TextView caption = (TextView) aParent.findViewById(spmStandardListCaptionId);
		caption.setText(R.string.Change_Video_Input);
		
		_sbConnectedDevicesData = new Vector<SBConnectedDevicesData>();

		int nVideoinputCount = _spmControlInput.size();
    	
		// Each row keeps its position in this list through SetData. The adapter copies it into the
		// holder, and onItemClick hands on the box's own index of the input at that position.
		for (int aIndex = 0; aIndex < nVideoinputCount; aIndex++)
    	{
			SBConnectedDevicesData dData = new SBConnectedDevicesData();
		
			// Also records the input's disabled flag and associated index on the row.
			String szVideoInputText = GetVideoInputString(aIndex, dData);
			if (szVideoInputText == null)
			{
				break;
			}

			dData.SetText(szVideoInputText);
			
			// The row of the input reported current starts checked, and its DVD status is saved as
			// the last connected one.
			if (_spmControlInput.get(aIndex).isCurrent())
			{
				dData.setSelectedInput(true);
		        //store the last connected device
				isDVDPlayer(aIndex);
			}
			else
			{
				dData.setSelectedInput(false);
			}
			
    		dData.SetData(aIndex);
			_sbConnectedDevicesData.add(dData);
		}    	
		// INVISIBLE rather than VISIBLE makes isVideoInputChangeVisible report false, so the first
		// toggle shows the list and builds its adapter.
		_viewGroupMySelf.setVisibility(View.INVISIBLE);
		_listView.setOnItemClickListener(this);
	}
	
	/**
	 * Retrieves the app preferences store
	 * @return the initialized preference store, or null if there is no app instance
	 */
	private SBPreferenceStore getAppPreferenceStore()
	{
		SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
    	
		SBPreferenceStore preferenceStore = null;
		if(appInstance != null)
		{
			preferenceStore = appInstance.getPreferenceStore();
			// Runs on every call, so each isDVDPlayer write goes to a store initialised just
			// before it.
			preferenceStore.initializePreferenceStore(true);
		}
		return preferenceStore;
	}
	
	
	/**
	 * Stores whether the input at aIndex is a DVD type player (device type 5 or 6)
	 * as the last connected device
	 * @param aIndex
	 */
	public void isDVDPlayer(int aIndex)
    {
    	SBPreferenceStore preferenceStore = getAppPreferenceStore();
	
		// Device types 5 and 6 both record "true"; any other type, including 0 for an unconfigured
		// input, records "false", and saveAll persists the value at once.
		if ((_spmControlInput.get(aIndex).getDeviceType() == 5)||
				(_spmControlInput.get(aIndex).getDeviceType() == 6))
		{
			preferenceStore.setStringValue("Last connected input type is DVD", "true");
		}
		else
		{
			preferenceStore.setStringValue("Last connected input type is DVD", "false");
		}
		preferenceStore.saveAll();
    }
	
	/**
	 * Builds "<input type> <suffix>". The suffix is the disabled text for a disabled input with an
	 * associated index of 0 or more, else the brand for a configured input (device type not 0)
	 * that has a brand, else the unconfigured text. Example: input type 8 with device type 5 and a
	 * brand gives the HDMI label, a space and the brand; if that input is disabled with associated
	 * index 2, the disabled text replaces the brand.
	 */
	private String GetVideoInputString(int aIndex, SBConnectedDevicesData dData)
	{
		String szVideoInputBrand =  _spmControlInput.get(aIndex).getBrandString();
		int currentInputType = _spmControlInput.get(aIndex).getInputType();
		// Input types outside 1 to 8 give null here, and Java string concatenation then turns it
		// into the text "null".
		String szVideoInputTuner = getInputTypeString(currentInputType);

		szVideoInputTuner += " ";
			
		//Displays text to say disabled when the input is disabled and associated.
		dData.m_iDisabled = _spmControlInput.get(aIndex).isInputDisabled();
		dData.m_iAssociated = _spmControlInput.get(aIndex).getAssociatedIndex(); 
		if (dData.m_iDisabled && dData.m_iAssociated >= 0)
		{
			szVideoInputTuner += (_context.getString(R.string.video_input_disabled));
		}
		else //Show the brand only for a configured device with a brand.
		if (_spmControlInput.get(aIndex).getDeviceType() != 0 &&
			szVideoInputBrand!=null)
		{
			szVideoInputTuner += szVideoInputBrand;
		}
		else
		{
			szVideoInputTuner += _context.getString(R.string.video_input_device_unconfigured);
		}

		return szVideoInputTuner;
	}
	
	/**
	 * Maps the numeric input type to a localized label: 1 coax, 2 composite, 3 S-Video, 4
	 * component, 5 to 7 the three TV labels, 8 HDMI; any other value returns null.
	 */
	public String getInputTypeString(int curInputType)
	{
		String inputTypeString = null;
		switch(curInputType)
		{
			case 1:
				inputTypeString = _context.getString(R.string.video_input_type_coax);
				break;
			case 2:
				inputTypeString = _context.getString(R.string.video_input_type_composite);
				break;
			case 3:
				inputTypeString = _context.getString(R.string.video_input_type_svideo);
				break;
			case 4:
				inputTypeString = _context.getString(R.string.video_input_type_component);
				break;
			case 5:
				inputTypeString = _context.getString(R.string.video_input_type_tv1);
				break;
			case 6:
				inputTypeString = _context.getString(R.string.video_input_type_tv2);
				break;
			case 7:
				inputTypeString = _context.getString(R.string.video_input_type_tv3);
				break;
			case 8:
				inputTypeString = _context.getString(R.string.video_input_type_hdmi);
				break;
			default:
				break;
		}
		return inputTypeString;
	}

	/**
	 * Showing builds a new adapter over the shared rows, so the list reads their current selection
	 * flags; hiding uses GONE and drops the reference to the adapter.
	 */
	void toggleVideoInputChangeVisibility()
    {
        if(!isVideoInputChangeVisible())
        {
        	//Toggle the visibility of the list
            _viewGroupMySelf.setVisibility(View.VISIBLE);
            
        	_sbVideoInputListAdapter = new SBVideoInputListAdapter(_context, _sbConnectedDevicesData);
        	
        	_listView.setAdapter(_sbVideoInputListAdapter);
        }
        else
        {
        	//Toggle the visibility of the list
            _viewGroupMySelf.setVisibility(View.GONE);
            _sbVideoInputListAdapter = null;
        }
    }
	
	/**
	 * Only VISIBLE counts as shown; a null group, GONE or INVISIBLE all read as hidden.
	 */
	public boolean isVideoInputChangeVisible()
    {
        return (_viewGroupMySelf == null) ? false : (_viewGroupMySelf.getVisibility() == View.GONE || _viewGroupMySelf.getVisibility() == View.INVISIBLE) ? false : true;
    }
	
	/**
	 * Records aIndex as current only when it is 0 or more and the list is hidden. In that case the
	 * row at position aIndex is checked, every other row is unchecked, and the dots graphic is
	 * redrawn for the new connection. It always toggles afterwards, so a hidden list is shown with
	 * the new state and a visible one is hidden without changes.
	 */
	public void updateInputView(int aIndex,
								SpmControlConnectionType aConnectionType,
								SpmControlStreamModeType aStreamMode,
								SpmControlAppleHTTPType appleHttpType)
	{
		if ((aIndex >= 0) && ((_viewGroupMySelf.getVisibility() == View.GONE)
				|| (_viewGroupMySelf.getVisibility() == View.INVISIBLE)))
		{
			_currentInputIndex = aIndex;
			
			for (int i = 0; i < _sbConnectedDevicesData.size(); i++)
			{
				if (aIndex != i)
				{
					_sbConnectedDevicesData.get(i).setSelectedInput(false);
				}
				else
				{
					_sbConnectedDevicesData.get(aIndex).setSelectedInput(true);
			        //store the last connected device
					isDVDPlayer(aIndex);
				}
			}
			
			//update the connection stats with the new connection type,
			// stream mode and HTTP streaming type
			
			updateConnStats(_connectionStatistics, aConnectionType, aStreamMode, appleHttpType);
		}
		
		toggleVideoInputChangeVisibility();
	}
	

	/**
	 * Picks a dot count from stream mode and connection type: TCP gives 2 for relay, 5 for SNATT
	 * and 1 otherwise; any other mode gives 4, 5 and 3. Only non-TCP streams change colour, to one
	 * of two values for the basic or advanced HTTP proxy types, in plain or Exo form; otherwise
	 * the default colour stays. Example: a non-TCP SNATT stream with an advanced proxy shows 5
	 * dots in the advanced colour. Nothing happens when aConnStats is null.
	 */
	public void updateConnStats(SBConnectionStatistics aConnStats,
								SpmControlConnectionType aConnectionType,
								SpmControlStreamModeType aStreamMode,
								SpmControlAppleHTTPType appleHttpType)
	{
		if(aConnStats != null)
		{
			int dotColor = -12255420;
			int numberOfDots = 0;
			
			//Calculate number of dots
			if( SpmControlStreamModeType.ESpmControlStreamModeTCP == aStreamMode )
			{
				if (aConnectionType == SpmControlConnectionType.ESpmControlConnectionRELAY)
				{
					numberOfDots = 2;
				}
				else if (aConnectionType == SpmControlConnectionType.ESpmControlConnectionSNATT)
				{
					numberOfDots = 5;
				}
				else
					numberOfDots = 1;
			}
			else
			{
				if (aConnectionType == SpmControlConnectionType.ESpmControlConnectionRELAY)
					numberOfDots = 4;
				else if (aConnectionType == SpmControlConnectionType.ESpmControlConnectionSNATT)
					numberOfDots = 5;
				else
					numberOfDots = 3;
				
				//Dot colour depends on the HTTP proxy type
				if((SpmControlAppleHTTPType.ESpmControlAppleHTTPSDKBasicProxy == appleHttpType) ||
				   (SpmControlAppleHTTPType.ESpmControlAppleHTTPExoSDKBasicProxy == appleHttpType))
				{
					dotColor = -188;
				}
				else if((SpmControlAppleHTTPType.ESpmControlAppleHTTPSDKAdvancedProxy == appleHttpType) ||
						(SpmControlAppleHTTPType.ESpmControlAppleHTTPExoSDKAdvancedProxy == appleHttpType))
				{
					dotColor = -10821889;
				}
			}
			
			if(numberOfDots > 0)
			{
				aConnStats.showDots(true, numberOfDots, dotColor);
			}
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id)
	{        
		// The tag is the ItemViewHolder set by SBVideoInputListAdapter.getView, whose m_iData is
		// the row's position in _sbConnectedDevicesData.
		SBVideoInputListAdapter.ItemViewHolder holder = (SBVideoInputListAdapter.ItemViewHolder) view.getTag();
    
		// The event table is indexed by row position, so it needs an entry for every row the list
		// can show.
		SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_DEVICES_INPUT_BUTTON_TAPPED[position]);
        
		// Tapping the row already marked current does nothing.
		if (holder.m_iData != _currentInputIndex)
		{
			// Guards the lookups below, which index both lists by the same row position.
			if (_spmControlInput.size() > holder.m_iData)
			{
				SBConnectedDevicesData data = _sbConnectedDevicesData.get(holder.m_iData);
				if (data != null)
				{
					// A disabled input with an associated index of 0 or more is not switched to;
					// the listener gets the HDMI_DISABLED_ASSOCIATED code instead.
					if (data.isDisabled() && data.getAssociated() >= 0) //Check to see if it is associated too.
					{
						SpmLogger.LOGString_Message(_TAG, "InputChange disabled and associated to: "+data.getAssociated());
						_onVideoInputChangeListnener.selectedInputIndex(IOnVideoInputChangeListnener.HDMI_DISABLED_ASSOCIATED,null);
					}	
					else //go to input
					{
						// Only configured inputs (device type not 0) are handed on, with the box's
						// own index from getIndex rather than the row position; unconfigured rows
						// only log.
						if (_spmControlInput.get(holder.m_iData).getDeviceType() != 0)
						{
				        	//store last connected input type
							isDVDPlayer(holder.m_iData);
							_onVideoInputChangeListnener.selectedInputIndex(_spmControlInput.get(holder.m_iData).getIndex(),data.GetText());
						}
						else
						{
							SpmLogger.LOGString_Message(_TAG, "InputChange unconfigured...");
						}
					}
				}
				else
				{
					SpmLogger.LOGString_Message(_TAG, "InputChange SBConnectedDevicesData is null!!");
				}
			}
		}
	}
    
	/**
     * Handles the click on the cancel button events.
     */
	@Override
	public void onClick(View view)
	{
		// Sends the cancel code with null text; without a listener the tap is ignored.
		if(_onVideoInputChangeListnener != null)
		{
			_onVideoInputChangeListnener.selectedInputIndex(IOnVideoInputChangeListnener.VIDEO_INPUT_CANCELLED,null);
		}
	}

}
