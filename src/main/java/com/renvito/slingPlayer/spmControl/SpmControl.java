package com.renvito.slingPlayer.spmControl;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Public facade over one SpmControlInternal shared by every instance through a static field. Each
 * call returns a default (-1, 0, false or null) and does nothing while that field is null.
 */
public class SpmControl
{
	/**
	 * volatile makes a new or cleared instance visible to other threads, but the check-then-create
	 * in initialize is not atomic.
	 */
	private volatile static SpmControlInternal	_spmControlInternal	= null;
    
/**
 * Initializes the control with the given init parameters. The internal control is created on first use.
 * 
 * @param aControlInitParams
 */	
	public void initialize(SpmControlInitParams aControlInitParams) throws IllegalArgumentException, IllegalStateException
	{
		// Created lazily, so initializing again reuses the existing internal control and does not
		// make a new one.
		if(null == _spmControlInternal)
		{
			_spmControlInternal = new SpmControlInternal();
		}
		
		_spmControlInternal.initialize(aControlInitParams);
	}


/**
 * UnIntializes the control and releases the internal control.
 */	
	public void unInitialize()
	{
		if(null != _spmControlInternal)
		{
			_spmControlInternal.unInitialize();
			// Cleared after unInitialize, so every later call returns its default until initialize
			// runs again.
			_spmControlInternal = null;
		}
	}

/**
 * Start the Streaming to the current SlingBox, based on the start params.
 * 
 * @param aForceTransfer
 * @param aControlStartParams
 * @return int - start status, -1 if the control is not initialized
 */	
	
    public int startStreaming(boolean aForceTransfer,SpmControlStartParams aControlStartParams) throws IllegalArgumentException, IllegalStateException
    {
    	// -1 is what callers get before initialize or after unInitialize.
    	int startStatus = -1;
    	
    	if(null != _spmControlInternal)
    	{
    		startStatus = _spmControlInternal.startStreaming(aForceTransfer, aControlStartParams);
    	}
    	
    	return startStatus;
    }
    
    
/**
 * Stop the Streaming in progress, based on aStopFlag parameter.
 * 
 * @param aKeepAliveConnection
 * @param aStopFlag
 * @return stop status, -1 if the control is not initialized
 */    
    
	public  int stopStreaming(boolean aKeepAliveConnection,SpmControlConstants.SpmStreamStopFlag	aStopFlag){
		
		int stopStatus = -1;
		
    	if(null != _spmControlInternal)
    	{
    		stopStatus = _spmControlInternal.stopStreaming(aKeepAliveConnection,aStopFlag);
    	}
    	
    	return stopStatus;		
	}

	

/**
 * Useful to query the stream related info.
 * 
 * @return SpmDynamicStreamInfo
 */
	public SpmDynamicStreamInfo getDynamicStreamInfo(){
		
		SpmDynamicStreamInfo strmInfo = null;
		
    	if(null != _spmControlInternal)
    	{
    		strmInfo = _spmControlInternal.getDynamicStreamInfo();
    	}
    	
    	return strmInfo;
	}
/**
 * This is useful to query the connection attributes of bitrate & other params.
 * 
 * @return SpmDynamicConnectInfo 
 */	
	public SpmDynamicConnectInfo getDynamicConnectInfo(){
		
		SpmDynamicConnectInfo cntrlInfo = null;
		
    	if(null != _spmControlInternal)
    	{
    		cntrlInfo = _spmControlInternal.getDynamicConnectInfo();
    	}
    	
    	return cntrlInfo;
	}

/**
 * This method returns the capabilities of the currently connected slingstreamer.
 * 
 * @return SpmSlingBoxCapability 
 */	
	
	public  SpmSlingBoxCapability getSlingBoxCapability(){
		
		SpmSlingBoxCapability  sbCapability = null;
		
    	if(null != _spmControlInternal)
    	{
    		sbCapability = _spmControlInternal.getSlingBoxCapability();
    	}
    	
    	return sbCapability;
		
		
	}

/**
 * Updates the stream settings given as flags.
 * 
 * @param aUpdateParams
 * @return boolean  
 */		
	public boolean updateStreamSettings(int aUpdateParams) throws IllegalStateException	{
		
		// false means either not initialized or that the update was not started.
		boolean initiated = false; 
		
    	if(null != _spmControlInternal)
    	{
    		initiated = _spmControlInternal.updateStreamSettings(aUpdateParams);
    	}
		
		return initiated;
	
	}


/**
 * Starts the bit rate monitoring.
 * 
 * @param aAverageBitRate
 * @param aMoniteringInterval
 */	
	public void startBitrateMonitoring(int aAverageBitRate,int aMoniteringInterval) throws IllegalArgumentException, IllegalStateException
	{
    	if(null != _spmControlInternal)
    	{
    		 _spmControlInternal.startBitrateMonitoring(aAverageBitRate,aMoniteringInterval);
    	}		
	}

/**
 * Stops the bit rate monitoring.
 */	

	public void stopBitrateMonitoring()
	{
		if(null != _spmControlInternal)
    	{
    		_spmControlInternal.stopBitrateMonitoring();
    	}
	}

/**
 * Flushes the control.
 */		
    public void flush() throws IllegalStateException
    {
    	if(null != _spmControlInternal)
    	{
    		_spmControlInternal.flush();
    	}   	
    }
    
/**
 * Control retrieves the list of slingbox inputs available for streamming.
 * 
 * @param aInputList
 * @return int - number of inputs, 0 if the control is not initialized
 */		

	
	public int getInputList(ArrayList<SpmControlInput> aInputList) throws IllegalStateException, IllegalArgumentException
	{
    	// 0 here cannot be told apart from an initialized control that reports no inputs.
    	int numBoxes = 0;
    	
    	if(null != _spmControlInternal)
    	{
    		numBoxes =  _spmControlInternal.getInputList(aInputList);
    	}
    	
    	return numBoxes;
	}
	
/**
 * Retrieve the closed caption options in effect.
 * Returns null if the control is not initialized.
 * 
 * @return SpmClosedCaptionOptions
 */	

	public SpmClosedCaptionOptions getClosedCaptionOptions() throws IllegalStateException, IllegalArgumentException{
		
		SpmClosedCaptionOptions spmClosedCaptionOptions = null;
		
        if(null != _spmControlInternal)
        {
        	spmClosedCaptionOptions = _spmControlInternal.getClosedCaptionOptions();
        }		
		return spmClosedCaptionOptions;
	
	}
	  


/**
 * Show Closed Caption Preview in aParentView.
 * 
 * @param aParentView parent view where the preview view needs to be added.
 * @param aPreviewText Closed Caption Preview text
 * @param aTextAttribs Attributes that apply to text in Closed Caption Preview
 * @param aWindowAttribs Attributes that apply to the window that displays Closed Caption Preview
 *
 * @return Returns int value to indicate status, -1 if the control is not initialized.
 */	
	
	public int getClosedCaptionPreview(ViewGroup aParentView, String aPreviewText, SpmClosedCaptionTextAttribs aTextAttribs, SpmClosedCaptionWindowAttribs aWindowAttribs) throws IllegalStateException, IllegalArgumentException{
		
		// -1 marks the not-initialized case, as it does in the other int-returning calls.
		int retVal = -1;
		
		if(null != _spmControlInternal)
        {
			retVal = _spmControlInternal.getClosedCaptionPreview(aParentView,aPreviewText,aTextAttribs,aWindowAttribs);
        }		
		return retVal;
	
	}

	public int getClosedCaptionPreview(ViewGroup aParentView, int aWidth, int aHeight,
			SpmClosedCaptionConstants.SpmClosedCaptionColor aColor, SpmClosedCaptionConstants.SpmClosedCaptionOpacity aOpacity)
			throws IllegalStateException, IllegalArgumentException {
		
		// This overload takes size, color and opacity in place of preview text and attribute
		// objects, and has the same -1 default.
		int retVal = -1;
		
		if(null != _spmControlInternal)
        {
			retVal = _spmControlInternal.getClosedCaptionPreview(aParentView,aWidth,aHeight,aColor,aOpacity);
        }		
		return retVal;
	}
/**
 * This Returns the Current HDMI  status of the connected SlingBox.
 * 
 * @return SpmSlingBoxHDMIStatus
 */
	public SpmSlingBoxHDMIStatus getHDMIStatus()
	{
		SpmSlingBoxHDMIStatus HDMIstatus = null;
		if(null != _spmControlInternal)
    	{
			HDMIstatus = _spmControlInternal.getHDMIStatus();
    	}
    	return HDMIstatus;
   			

	}


	

/**
 * This triggers the capture of a frame to be saved in the aFileName.
 * 
 * @param aFileName
 * @return boolean
 */		

	
	public boolean requestFrameCapture(String aFileName)
	{
		// false covers both the not-initialized case and a request that the internal control
		// refuses.
		boolean ret = false;
		
    	if(null != _spmControlInternal)
    	{
    		ret = _spmControlInternal.requestFrameCapture(aFileName);
    	}
    	
    	return ret;
	}

/**
 * Cancels a pending frame capture request.
 */		
    public void cancelFrameCapture()
    {
    	if(null != _spmControlInternal)
    	{
    		_spmControlInternal.cancelFrameCapture();
    	}   	    	
    }


	
	
/**
 * Retrieves the connection fail cause in case of error.
 * 
 * @return SpmControlConnFailInfo, null if the control is not initialized
 */
	public SpmControlConstants.SpmControlConnFailInfo getConnectionFailInfo()
	{
		SpmControlConstants.SpmControlConnFailInfo connFailInfo = null;
		
    	if(null != _spmControlInternal)
    	{
    		connFailInfo = _spmControlInternal.getConnectionFailInfo();
    	}
		
		return connFailInfo;
		
	}
	

/**
 * Retrieves the extended stream error reason.
 *    
 * @return error reason, null if the control is not initialized
 */	
	public String getStreamExtendedErrorReason()
	{
		String errorCode = null;
    	if(null != _spmControlInternal)
    	{
    		errorCode = _spmControlInternal.getStreamExtendedErrorReason();
    	}

		return errorCode;		
	}


	

/**
 * Sets the parent view of the control.
 * 
 * @param aParentView
 */		
	public void setParentView(ViewGroup aParentView) throws IllegalArgumentException, IllegalStateException{
		
    	if(null != _spmControlInternal)
    	{
    		_spmControlInternal.setParentView(aParentView);
    	}

		
	
	}
	
	
/**
 * Returns the value in string form, the configuration item identified
 * by aResName,aResType within the ResourceSet aSetName.
 * 
 * @param aSetName - Resource Set name which contains the resource required
 * @param aResName - Resource name
 * @param aResType - Resource type of resource 
 *
 * @return String - Returns value if found, else NULL
 */
	 
	 public String getConfigParam(String aSetName, String aResName,
				String aResType) throws IllegalArgumentException {
		 
		String resValue = null; 
		
    	if(null != _spmControlInternal)
    	{
    		resValue = _spmControlInternal.getConfigParam(aSetName,aResName,aResType);
    	}
		 
		return resValue;
	 }
	
	 
	 /**
	* Returns the value in string form, the configuration item identified
	* by a_szResName,a_szResType within the ResourceSet a_szSetName.
	*
	* @param a_szSetName - Resource Set name which contains the resource required
	* @param a_szResName - Resource name
	* @param a_szResType - Resource type of resource
	* @param a_szResouceLevel - resource level
	*
	* @return String - Returns value if found, else NULL
	*/


	 public String getConfigParam(String a_szSetName,         // [IN] : resource set name
	            String a_szResName,         // [IN] : item for which value is required
	            String a_szResType,         // [IN] : resource type
	            String[] a_szResouceLevel
				) throws IllegalArgumentException {
		 
		String resValue = null; 
		
    	if(null != _spmControlInternal)
    	{
    		resValue = _spmControlInternal.getConfigParam(a_szSetName,a_szResName,a_szResType,a_szResouceLevel);
    	}
		 
		return resValue;
	 
	 }
	 
	 
	/**
	 * Pauses streaming at the given bookmark offset.
     * 
	 * @param a_szBookMarkOffset
	 * @return SPM_SUCCESS or error, -1 if the control is not initialized
	 * 
	 */
	
	public int pauseStreaming(String a_szBookMarkOffset)
	{
	    // -1 is returned when not initialized; other values come from the internal control.
	    int dwRet = -1;
	    
	    if(null != _spmControlInternal)
	    {
	        dwRet = _spmControlInternal.pauseStreaming(a_szBookMarkOffset);
	    }
	    
	    return dwRet;
	}
	
	/**
	 * Resume streaming in case streaming was paused.
	 * 
	 * @param a_ContentUrl
	 * @param a_ContentOffset
	 * @param a_Flush
	 */
	
	public int resumeStreaming(String a_ContentUrl, String a_ContentOffset, boolean a_Flush)
	{
	    int dwRet = -1;
	    
	    if(null != _spmControlInternal)
	    {
	        dwRet = _spmControlInternal.resumeStreaming(a_ContentUrl, a_ContentOffset, a_Flush);
	    }
	    
	    return dwRet;
	}
	
	/**
	 * Sends the seek command to the sling streamer 
	 * @param contentObj
     * @param a_SeekOffset the seek offset
     * @param a_SeekForward forward or backward 
	 * @return SPM_SUCCESS or error
	 * 
	 */

	public int sendSeekCommand( String contentObj, int a_SeekOffset, boolean a_SeekForward)
	{
	    // -1 when not initialized; offset and direction pass through unchanged.
	    int dwRet = -1;
	    
	    if(null != _spmControlInternal)
	    {
	        dwRet = _spmControlInternal.sendSeekCommand( contentObj, a_SeekOffset, a_SeekForward);
	    }
	    
	    return dwRet;
	}
	/**
	 * @param aThumbnailWidth
	 * @param aThumbnailHeight
	 * @param aThumbnailPts
	 * @param aThumbnailOffset
	 * @return operation status success or failure 
	 */
    public int getThumbnail(int aThumbnailWidth, int aThumbnailHeight, int aThumbnailPts, int aThumbnailOffset) 
    {
        // -1 when not initialized; the four arguments are forwarded unchecked.
        int operationStatus = -1;
        
        if (null != _spmControlInternal)
        {
            operationStatus = _spmControlInternal.getThumbnail(aThumbnailWidth, aThumbnailHeight, aThumbnailPts, aThumbnailOffset);
        }
        
        return operationStatus;
    }   
    
    
    
    /**
     * Used to resume playback from the thumbnail chosen.
     * @param aThumbnailPts
     * @param aThumbnailOffset
     */
    public int seekAndPlay(int aThumbnailPts, int aThumbnailOffset)
    {
        // Takes the same pts and offset pair as getThumbnail, so it should be given values from an
        // earlier thumbnail.
        int operationStatus = -1;
        
        if (null != _spmControlInternal)
        {
            operationStatus = _spmControlInternal.seekAndPlay(aThumbnailPts, aThumbnailOffset);
        }
        
        return operationStatus;
    }


    
    
/**
 * Used to load/reload the current input configuration.
 * @return success
 */    
    public boolean loadCurrentInputConfig()
    {     
    	boolean success = false;

    	if(null != _spmControlInternal)
    	{
    		success = _spmControlInternal.loadCurrentInputConfig();
    	}    	

    	return success;
    }
    
/**
 * Reloads the box status.  
 * @return success
 */    
    public boolean reloadBoxStatus()
    {
    	boolean success = false;

    	if(null != _spmControlInternal)
    	{
    		success = _spmControlInternal.reloadBoxStatus();
    	}    	
    	
    	return success;    	
    }
    
	/**
	 * This Start the bandwidth calculations 
     * 
	 * @return SPM_SUCCESS or error
	 * 
	 */
	public int startBandwidthCalculations(){
		
		// -1 when not initialized.
		int startStatus = -1;
		if(null != _spmControlInternal)
		{
			startStatus = _spmControlInternal.startBandwidthCalculations();
	    }
	    return startStatus;
		
	}
	/**
	 * This Stop the bandwidth calculations 
     * 
	 * @return SPM_SUCCESS or error
	 * 
	 */
	public int stopBandwidthCalculations(){
		
		int stopStatus = -1;
		if(null != _spmControlInternal)
		{
			stopStatus = _spmControlInternal
					.stopBandwidthCalculations();
	    }
	    return stopStatus;
	}
	/**
	 * This API determine if the bandwidth calculation are enabled
     * 
	 * @return true if bandwidth calculations is enabled. 
	 * 
	 */
	public boolean isBandwidthCalculationsEnabled(){
		// Reports false when not initialized, just as if calculations were off.
		boolean isBandwidthCalculationsEnabled = false;
			if(null != _spmControlInternal)
			{
				isBandwidthCalculationsEnabled = _spmControlInternal.isBandwidthCalculationsEnabled();
		    }
		 return isBandwidthCalculationsEnabled;		
	}
}
