package com.renvito.slingPlayer.controlWrapper;

import android.content.Context;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSac;
import com.renvito.slingPlayer.spmSac.SpmSacConstants;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSacInitParams;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

/**
 * Wrapper class over SPM component, provide simple API for player activities to perform operations supported by the
 * SPM.
 */
public class SpmSacWrapper implements SpmSacDelegate
{
    private static SpmSacWrapper _spmSacWrapperInstance = null;

    private SpmSac _spmSac = null;
    private SpmSacInitParams _spmSacInitParams = null;
    private boolean _isLoggedIn = false;
    private final String _TAG = "SpmSacWrapper";

    private Context _appContext = null;

    /**
     * Callback handlers
     */
    private ArrayList<ISacEventsNotifyUI> _spmSacEventNotifier = new ArrayList<ISacEventsNotifyUI>();;
    private ArrayList<SpmSacFavUpdateEventNotifier> _spmSacFavUpdateEventNotifier = new ArrayList<SpmSacFavUpdateEventNotifier>();

    private SpmSacWrapper()
    {
        // default constructor
        _spmSac = new SpmSac();
    }

    public static SpmSacWrapper getSpmSacWrapperInstance()
    {
        // The instance is created lazily on the first call, and every later call returns that same
        // object.
        if (_spmSacWrapperInstance == null)
        {
            _spmSacWrapperInstance = new SpmSacWrapper();
        }
        return _spmSacWrapperInstance;
    }

    public void uninitializeWrapper()
    {
        if (this._spmSacEventNotifier != null)
        {
            // Remove all listens to notifications
            this._spmSacEventNotifier.clear();
            // After this the UI listener list is null. Register and unregister then do nothing
            // because they check for null first.
            this._spmSacEventNotifier = null;
        }

        // Clearing the singleton makes the next getSpmSacWrapperInstance() build a new wrapper
        // with a fresh SpmSac and fresh listener lists.
        _spmSacWrapperInstance = null;
    }

    public boolean initialize(Context a_context, final String a_productName, final String a_productVersion)
    {
        SpmLogger.LOGString(_TAG,
                "OnSacOperationComplete++, initialize++ ");

        boolean bReturn = true;
        this._appContext = a_context;

        try
        {
            // SPM SAC Init calls
            if (null == _spmSacInitParams)
            {
                _spmSacInitParams = new SpmSacInitParams();
            }

            _spmSacInitParams.setApplicationContext(_appContext);
            _spmSacInitParams.setConfigProductName(a_productName);
            _spmSacInitParams.setConfigProductVersion(a_productVersion);
            // Registering this wrapper as delegate routes every SAC callback through here, where
            // it is fanned out to the registered listeners.
            _spmSacInitParams.setSpmSacDelegate(this);

            // Calls fire and forget. Actual result is sent via the
            // OnSacOperationComplete delegate.
            _spmSac.initialize(_spmSacInitParams);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // False reports only an exception thrown while starting initialization. The real
            // outcome arrives later as ESacOpInit.
            bReturn = false;
        }

        return bReturn;
    }

    /**
     * Purpose of this method is to register the Player View for call backs from the SPM component. Any {@link
     * SpmSacDelegate.SpmSacOpCode} invoked from an activity will be completed in this call back function.
     *
     * @param spmSacEventNotifier
     *            instance of Activity, which will be notified when {@link SpmSacDelegate.SpmSacOpCode} operation
     *            completes.
     * @exception NullPointerException
     */
    public void registerSacEventListener(ISacEventsNotifyUI spmSacEventNotifier)
    {
        if (spmSacEventNotifier == null)
        {
            throw new NullPointerException();
        }

        if (_spmSacEventNotifier != null)
        {
            // only new listens are added.
            if (!_spmSacEventNotifier.contains(spmSacEventNotifier))
                _spmSacEventNotifier.add(spmSacEventNotifier);
        }
    }

    /**
     * API used to unregister from the SacEvent Delegate.
     *
     * @param spmSacEventNotifier
     *            an implementation of the ISacEventsNotifyUI Interface
     * @exception NullPointerException
     */
    public void unRegisterSacEventListener(ISacEventsNotifyUI spmSacEventNotifier)
    {
        if (spmSacEventNotifier == null)
        {
            throw new NullPointerException();
        }
        if (_spmSacEventNotifier != null)
        {
            _spmSacEventNotifier.remove(spmSacEventNotifier);
        }
    }

    /**
     * Registers to the SpmSacFavUpdateEvent Delegates
     * 
     * @param spmSacEPGEventNotifier
     *            an implementation of the SpmSacFavUpdateEventNotifier Interface
     * @exception NullPointerException if the listener is null or already registered
     */
    public void registerSacEPGListener(SpmSacFavUpdateEventNotifier spmSacEPGEventNotifier)
    {
        // A duplicate favorites listener is rejected with the same exception as a null one.
        if ((spmSacEPGEventNotifier == null) || (_spmSacFavUpdateEventNotifier.contains(spmSacEPGEventNotifier)))
        {
            throw new NullPointerException();
        }
        _spmSacFavUpdateEventNotifier.add(spmSacEPGEventNotifier);
    }

    /**
     * API used to unregister from the SacFavUpdate Event Delegate.
     *
     * @param spmSacEPGEventNotifier
     *            an implementation of the SpmSacFavUpdateEventNotifier Interface
     * @exception NullPointerException
     */
    public void unRegisterSacEPGListener(SpmSacFavUpdateEventNotifier spmSacEPGEventNotifier)
    {
        if (spmSacEPGEventNotifier == null)
            throw new NullPointerException();
        // Removing a listener that is not registered has no effect.
        _spmSacFavUpdateEventNotifier.remove(spmSacEPGEventNotifier);
    }

    /**
     * Reinitializes the SAC configuration.
     */
    public void reinitConfig()
    {
        if (_spmSac != null)
        {
            _spmSac.reinitConfig();
        }
    }

    /**
     * Call back function, which listens to the notification of various {@link SpmSacDelegate.SpmSacOpCode} operations
     * performed in the SPM layer. This notification is used to inform the activities for any operations completion if
     * an activity had invoked an async operation from SPM.
     *
     * @param aOpCode
     *            SpmSacOpCode value which is passed to this call back function.
     * @param aErrorCode
     *            SpmSacErrorCode value which indicated any error after the completion of aOpCode operation.
     */
    @Override
    public void OnSacOperationComplete(SpmSacDelegate.SpmSacOpCode aOpCode,
            SpmSacDelegate.SpmSacErrorCode aErrorCode)
    {
        SpmLogger.LOGString(_TAG, "OnSacOperationComplete++, aOpCode: "
                + aOpCode + " aErrorCode" + aErrorCode);

        switch (aOpCode)
        {
            case ESacOpInit:
                SpmLogger.LOGString_Error(_TAG, "OnSacOperationComplete for SAC init is recv");
               
                onPlayerInitializeComplete(aErrorCode);
                break;
            case ESacOpLogin:
                SpmLogger.LOGString_Error(_TAG, "OnSacOperationComplete for SAC login is recv");
            
                if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
                {
                    // The logged-in flag changes only on a successful login. A failed login leaves
                    // it as it was.
                    _isLoggedIn = true;
                }
                break;
            case ESacOpLogout:
                SpmLogger.LOGString_Error(_TAG, "OnSacOperationComplete for SAC logout is recv");
              
                if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
                {
                    // A failed logout leaves the flag true, but sacLogout() has already cleared it
                    // when it made the request.
                    _isLoggedIn = false;
                }
                break;

            case ESacOpGetSACBoxList:
                SpmLogger.LOGString_Error(_TAG, "OnSacOperationComplete for fetching the SAC box list");
                break;

            case ESacOpGetLANBoxList:
                SpmLogger.LOGString_Error(_TAG, "OnSacOperationComplete for fetching the LAN box list");

                // Only the LAN list completion sets this flag. A SAC box list completion leaves it
                // unchanged.
                _boxListFetched = true;
                break;
            default:
                break;
        }

        // The loop walks by index so that a listener may unregister itself during its callback.
        // When the listener just called is gone, every later entry has moved down one slot, so i
        // is stepped back to visit the entry now at this index. For example, with A, B and C
        // registered, if A removes itself at i = 0 then B moves to slot 0, i goes to -1 and the
        // loop increment brings it back to 0 for B.
        for (int i = 0; null != _spmSacEventNotifier && i < _spmSacEventNotifier.size(); i++)
        {
            ISacEventsNotifyUI spmSacEventNotifier = _spmSacEventNotifier.get(i);
            if (null != spmSacEventNotifier)
            {
                spmSacEventNotifier.onSacOperationCompleteCallBack(
                        aOpCode, aErrorCode);
                // the listener may have unregistered itself during the callback
                if (!_spmSacEventNotifier.contains(spmSacEventNotifier))
                    i--;
            }
        }
    }

    /**
     * Private method to handle the SPM initialization completion.
     *
     * @param a_statusCode
     *            the status corresponding to the SPM initialization.
     */
    private void onPlayerInitializeComplete(SpmSacDelegate.SpmSacErrorCode a_statusCode)
    {
        try
        {
            // This flag marks that a result arrived, whether it succeeded or failed. Success or
            // failure is kept separately in _initializationErrorCode.
            this._initializationCompleted = true;

            if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == a_statusCode)
            {
            
            SpmLogger.LOGString_Error(_TAG, "Player initialization succeded");

                
                // _initializationErrorCode holds true on success and false on failure.
                this._initializationErrorCode = true;
            }
            else
            {
              SpmLogger.LOGString_Error(_TAG, "Player initialize failed Error code ="
                        + a_statusCode);
           
                this._initializationErrorCode = false;
            }
        }
        catch (Exception anyException)
        {
            anyException.printStackTrace();
        }
    }

    // boolean represents SPM layer initialization complete status.
    private boolean _initializationCompleted = false;

    // boolean represents SPM layer initialization error status.
    private boolean _initializationErrorCode = false;

    // boolean to represent box list fetch completion.
    private boolean _boxListFetched = false;

    /**
     * Getter method to get the completion status of the SPM initialization. False indicates the completion status of
     * the SPM initialization is not known at this point. Application needs to wait for sometime to get the completion
     * status.
     *
     * @return The SPM initialization completion status. True is for completed and false is for not yet completed.
     */
    public boolean isInitializationCompleted()
    {
        return _initializationCompleted;
    }

    public boolean isBoxListFetched()
    {
        return _boxListFetched;
    }


    public boolean getInitErrorStatus()
    {
        return _initializationErrorCode;
    }

    /**
     * Call back function, which listens to any Asynchronous Error conditions in the spm library. If an activity has
     * invoked any of the Async SpmSacOpCode operations, the call back function conveys any errors to the activity.
     *
     * @param aErrorCode
     *            SpmSacErrorCode - returns error on the spm operation performed.
     */
    @Override
    public void OnSacError(SpmSacDelegate.SpmSacErrorCode aErrorCode)
    {
        for (int i = 0; null != _spmSacEventNotifier && i < _spmSacEventNotifier.size(); i++)
        {
            // Null entries are skipped. This loop does not step back if a listener removes itself.
            if (null != _spmSacEventNotifier.get(i))
                _spmSacEventNotifier.get(i).onSacErrorCallBack(aErrorCode);
        }
    }

    /**
     * This call back will be invoked whenever the SPM EPG component has completed get channels operation.
     */
    @Override
    public void onGetChannels(SpmSacDelegate.SpmSacErrorCode statusCode)
    {
        // Favorite listeners are called in registration order. Unlike the UI loops, there is no
        // null check per entry and no index adjustment for self-removal.
        if (null != _spmSacFavUpdateEventNotifier)
        {
            for (int i = 0; i < _spmSacFavUpdateEventNotifier.size(); i++)
            {
                _spmSacFavUpdateEventNotifier.get(i).onGetChannelsCallBack(
                        statusCode);
            }
        }
    }

    /**
     * This call back function gets called whenever the favorite list is updated.
     */
    @Override
    public void onFavoritesUpdated(long eSEEPGErrorCode)
    {
        if (null != _spmSacFavUpdateEventNotifier)
        {
            for (int i = 0; i < _spmSacFavUpdateEventNotifier.size(); i++)
            {
                _spmSacFavUpdateEventNotifier.get(i).onFavoritesUpdatedCallBack(
                        eSEEPGErrorCode);
            }
        }
    }


    @Override
    public void onRefreshEvent(SpmSacDelegate.eSERefreshModeType epgRefreshModeType)
    {
        SpmLogger.LOGString(_TAG, "onSacRefreshEventCallBack++ "
                + epgRefreshModeType);

        // Favorites and master list refreshes go only to the favorite-update listeners. Every
        // other refresh mode goes to the UI listeners, after the mode's own side effect below.
        if ((SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_FavListRefresh == epgRefreshModeType) || SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_MasterListRefresh == epgRefreshModeType)
        {
        	if (null != _spmSacFavUpdateEventNotifier)
	        {
	            for (int i = 0; i < _spmSacFavUpdateEventNotifier.size(); i++)
	            {
	                _spmSacFavUpdateEventNotifier.get(i).onRefreshEventCallBack(
	                        epgRefreshModeType);
	            }
	        }
        }
        else
        {
            if (epgRefreshModeType == SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_BoxListRefresh)
            {
                // The box list cache is purged before the UI listeners hear of the refresh, so a
                // reload they trigger does not read stale entries.
                if (null != _spmSac)
                {
                    _spmSac.purgeCache();
                }
            }
            else if(epgRefreshModeType == SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_ConfigRefresh
            		|| epgRefreshModeType == SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_ConfigReInitRefresh)
            {
            	SpmLogger.LOGString(_TAG, "Config Force update available!!");
				SBPreferenceStore preferenceStore = SlingPlayerApplication
						.getAppInstance().getPreferenceStore();
				// The force-update flag is stored as 1 and saved at once, so it persists even if
				// no later save happens.
				preferenceStore.setIntegerValue("config force update",1);
				preferenceStore.saveAll();
            }
        
	        // Same index rule as the completion loop: when a listener unregisters itself in its
	        // callback, i is stepped back so the next listener is not skipped.
	        for (int i = 0; null != _spmSacEventNotifier && i < _spmSacEventNotifier.size(); i++)
	        {
	            ISacEventsNotifyUI spmSacEventNotifier = _spmSacEventNotifier.get(i);
	            if (null != spmSacEventNotifier)
	            {
	                spmSacEventNotifier.onSacRefreshEventCallBack(epgRefreshModeType);
	                if (!_spmSacEventNotifier.contains(spmSacEventNotifier))
	                    i--;
	            }
	        }
        }
    }

    public void unInitialize()
    {
        if (this._spmSac != null)
        {
            SpmLogger
                    .LOGString(_TAG, "SAC uninitialization is called");
   
            // Both status flags are reset, so isInitializationCompleted() reads false until the
            // next ESacOpInit completion.
            this._initializationCompleted = false;
            this._initializationErrorCode = false;
            this._spmSac.unInitialize();
            // From here on, every wrapper call returns its default value (0, -1, false, null or
            // eNone). A new SpmSac is created only by the constructor, which runs again only after
            // the singleton is cleared.
            this._spmSac = null;
        }
    }

    /**
     * This routine performs the login operation.
     *
     * @param szContext
     * @param szPolicyCode
     *            -(optional) code to identify policy
     * @param szUserName
     * @param szPassword
     * @param appPath
     * @param ticketId
     * @param memberId
     * @return the login result
     */
    public int sacLogin(String szContext, String szPolicyCode, String szUserName, String szPassword, String appPath,
        final String ticketId, final String memberId)
    {
        // Returns -1 when the component has been uninitialized, and the component's own result
        // otherwise.
        int retVal = -1;
        if (_spmSac != null)
        {
			// The cache is purged at most once per request. setSACPurged() is called right after,
			// so later logins skip the purge until another purge is requested.
			if (SlingPlayerApplication.getAppInstance().isSACPurgeNeeded()) { // clear the SAC cache once when requested
				_spmSac.purgeCache();
				SlingPlayerApplication.getAppInstance()
						.setSACPurged();
			}
            SpmLogger.LOGString(_TAG, "aOpCode, sacLogin++");
            retVal = _spmSac.sacLogin(szContext, szPolicyCode, szUserName,
                    szPassword, appPath, ticketId, memberId);
        }

        return retVal;
    }

    /**
     * This routine performs logout operation.
     */
    public void sacLogout()
    {
        if (_spmSac != null)
        {
            _spmSac.sacLogout();
            // The flag is cleared as soon as logout is requested, without waiting for the
            // ESacOpLogout completion.
            _isLoggedIn = false;
        }
    }

    /**
     * This API routine gets the Sac Box aBoxInfo at the given index
     *
     * @param aBoxInfo
     * @return the result code returned by the Component, 0 if the component is not available
     */
    public int GetSacBoxAt(int a_Index, SpmSlingBox aBoxInfo) {
        // 0 is returned when the component is absent, which callers cannot tell apart from a 0
        // result code.
        int ret = 0;
        if (_spmSac != null) {
            ret = _spmSac.GetSacBoxAt(a_Index, aBoxInfo);
        }
        return ret;

    }

    /**
     * This API routine gets the LAN Box aBoxInfo at the given index
     * @param 	aBoxInfo
     * @return 	the result code returned by the Component, 0 if the component is not available
     *
     */
    public int GetLanBoxAt(int a_Index, SpmSlingBox aBoxInfo) {
        int ret = 0;
        if (_spmSac != null) {
            ret = _spmSac.GetLanBoxAt(a_Index, aBoxInfo);
        }
        return ret;
    }

    /**
     * This Routine is called to get the SAC Box Directory, and gets a list of
     * SB from the server.
     * @return the result code returned by the Component, 0 if the component is not available
     */
    public int GetSacBoxDirectory() {
        int ret = 0;
        // The flag is cleared before the request, so isBoxListFetched() reads false until a later
        // LAN box list completion arrives.
        _boxListFetched = false;
        if (_spmSac != null) {
            ret = _spmSac.GetSacBoxDirectory();
            SpmLogger.LOGString(_TAG, "GetSacBoxDirectory returned: "+ ret);
        }
        return ret;

    }

    /**
     * This routine returns the number of Sling Boxes in the Sac Box Directory
     * @param none
     * @return int - Number of Boxes in SAC
     */
    public int GetSacBoxCount()
    {
        int numBoxes = 0;
        if (_spmSac != null)
        {
            numBoxes = _spmSac.GetSacBoxCount();
        }
        return numBoxes;
    }

    /**
     * This routine returns the number of Sling Boxes in the Sac Lan Directory, be calling on GetLanBoxDirectory
     * @param none
     * @return int - Number of Boxes in discovered in the Lan
     */
    public int GetLanBoxCount()
    {
        int numBoxes = 0;
        if (_spmSac != null)
        {
            numBoxes = _spmSac.GetLanBoxCount();
        }
        return numBoxes;
    }

    /**
     * Copies the sac box directory in he component to the one maintained in the adapter.
     * @param aBoxDirectory
     * @return Returns the number of Boxes
     * 
     */
    public int LoadSacBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
    {
        int numBoxes = 0;
        if (_spmSac != null)
        {
            numBoxes = _spmSac.LoadSacBoxDirectory(aBoxDirectory);
        }
        return numBoxes;
    }

    /**
     * Copies the sac lan directory in the component to the one maintained in the adapter. the GetLanBox should be
     * called initially to load the list.
     * @param aBoxDirectory
     * @return Returns the number of Boxes
     */
    public int LoadLanBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
    {
        int numBoxes = 0;
        if (_spmSac != null)
        {
            numBoxes = _spmSac.LoadLanBoxDirectory(aBoxDirectory);
        }	
        return numBoxes;
    }

    /**
     * Discovers all the boxes in the LAN and then initiates the Adapter maintained Lan directory.
     * @return the result returned by the Component, 0 if the component is not available
     */
    public int  GetLanBoxDirectory()
    {
        int ret = 0;
        // The flag is cleared before discovery starts. OnSacOperationComplete sets it again when
        // ESacOpGetLANBoxList completes.
        _boxListFetched = false;
        // Passing false asks the component for the LAN directory without restricting it to ngsb
        // boxes only.
        boolean ngsbBoxesOnly = false;

        if (_spmSac != null)
        {
            ret = _spmSac.GetLanBoxDirectory(ngsbBoxesOnly);
        }
        return ret;
    }


    /**
     * This routine will update the SAC box.
     *
     * @param boxIndex
     *            The Integer representing the Index of the box
     * @param aBoxInfo
     *            The  SlingBox object describing the boxInfo
     * @param aUpdateType
     *            The type of update.
     * @return the result code returned by the Component, 0 if the component is not available
     */

    public int UpdateBox ( int boxIndex, SpmSlingBox aBoxInfo, SpmSacConstants.ESACUpdateType aUpdateType )
    {
        int ret = 0;
        if (_spmSac != null) {
            ret = _spmSac.UpdateBox(boxIndex, aBoxInfo, aUpdateType);
        }
        return ret;
    }


    public boolean IsLoggedIn()
    {
        return _isLoggedIn;
    }

    public boolean IsDiscoveryComplete()
    {
        boolean ret = false;
        if (_spmSac != null) {
            ret = _spmSac.IsDiscoveryComplete();
        }
        return ret;
    }

    public int GetEPGParams(int a_dwMemSBID, boolean a_IsEPGEnabled[], boolean a_IsFavSupport[], StringBuffer a_LineupId, boolean a_IsEPGCountry[])
    {
        int ret = 0;
        if (_spmSac != null) {
            ret = _spmSac.GetEPGParams(a_dwMemSBID, a_IsEPGEnabled, a_IsFavSupport, a_LineupId, a_IsEPGCountry);
        }
        return ret;
    }


    /**
     * Requests the list of channels. The result of the request will be reported via the notification
     * onGetChannels.
     *
     * @param aChannelType         the channel type of channels to retrieve
     * @param finderID             the finder id for which channels need to be fetched
     * @param lineUpId			   lineup id with which the box was configured with
     * @param videoInputType       the video input type
     *
     * @return true if call is successful, false if there is an error.
     */
    public boolean GetChannelList(int aChannelType, String finderID, String lineUpId, int videoInputType)
    {
        boolean ret = false;
        if (_spmSac != null) {
            // The call only starts the request. Channels arrive later through onGetChannels.
            ret = _spmSac.GetChannelList(aChannelType, finderID, lineUpId, videoInputType);
        }
        return ret;
    }

    public int UpdateFavorites (String[] aAddChannelListNumbers, String[] aAddChannelListNames, int aAddListSize,
            String[] aRemoveChannelListNumbers, String[] aRemoveChannelListNames, int aRemoveListSize)
    {
        int numBoxes = 0;
        if (_spmSac != null)
        {
            numBoxes = _spmSac.UpdateFavorites(aAddChannelListNumbers, aAddChannelListNames, aAddListSize, aRemoveChannelListNumbers, aRemoveChannelListNames, aRemoveListSize);
        }
        return numBoxes;
    }

    /**
     * Returns the country for the connected SB
     * @return the country value, 0 if the component is not available
     */
    public int getConnectedSBCountry() {
        int boxCountry = 0;
        if (_spmSac != null)
        {
            boxCountry = _spmSac.getConnectedSBCountry();
        }
        return boxCountry;
    }


    /**
     * Returns specific value of a resource from a configuration set.
     * @param aSetName	The configuration Set where this resource is present
     * @param aResName	The resource Name
     * @param aResType	The resource Type
     * @return	the resource value, null if the component is not available
     * @throws IllegalArgumentException	
     */

    public String getConfigParam (String aSetName, String aResName, String aResType) throws IllegalArgumentException {
        String resValue = null;
        if (null != _spmSac)
        {
            resValue = _spmSac.getConfigParam(aSetName, aResName, aResType);
        }
        return resValue;
    }

    /**
     * Returns specific value of a resource from a configuration set.
     * @param aSetName	The configuration Set where this resource is present
     * @param aResName	The resource Name
     * @param aResType	The resource Type
     * @param a_szResourceLevel	Resource Level at which the resource is available
     * @return	the resource value, null if the component is not available
     * 
     */
    public String getConfigParam (String aSetName, String aResName, String aResType, String[] a_szResourceLevel)
    throws IllegalArgumentException {
        String resValue = null;
        if(null != _spmSac){
            resValue = _spmSac.getConfigParam(aSetName, aResName, aResType, a_szResourceLevel);
        }
        return resValue;
    }

    public boolean checkIntrepidSac(){
        boolean intrepidAvailable = false;
        ArrayList<SpmSlingBox> _slingboxes =new ArrayList<SpmSlingBox>();
        // The LAN directory is loaded into a fresh local list, so the caller's lists are left
        // untouched.
        this.LoadLanBoxDirectory(_slingboxes);
        if(_slingboxes != null)
        {
            SpmSlingBox.eSpmSBProductID id = SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INVALID;
            for(int i =0;i< _slingboxes.size();i++)
            {
                SpmSlingBox slingBox = _slingboxes.get(i);
                SpmSlingBox.eSpmSBProductID productId = slingBox.getProductId();
                // Returns true at the first Intrepid box found. An empty LAN directory gives
                // false.
                if(productId == SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INTREPID)
                {
                    return true;
                }
            }
        }
        return intrepidAvailable;
    }

    public SpmEngine.eOperationStatus getEngineState() {
        // eNone is reported when the component has been uninitialized.
        return this._spmSac != null ? this._spmSac.getEngineState() : SpmEngine.eOperationStatus.eNone; 
    }

    public int validateApp(String appPath) {
        // -1 when the component is absent.
        int retVal = -1;
        if (_spmSac != null)
        {
            retVal =_spmSac.validateApp(appPath);
        }

        return retVal;
    }


    public String getSHAEncoding(String a_AccountName) {
        String encodedString = null;
        if (_spmSac != null) {
            encodedString =_spmSac.getSHAEncoding(a_AccountName);
        }
        return encodedString;
    }
    public String getTicketId() {
        String ticketId = null;
        if (_spmSac != null) {
            ticketId = _spmSac.getTicketId();
        }
        return ticketId;
    }
    public String getMemberId() {
        String memberId = null;
        if (_spmSac != null) {
            memberId = _spmSac.getMemberId();
        }
        return memberId;
    }

    public boolean getSparcsResponse( String aFinderId){
        boolean success = false;
        if (_spmSac != null) {
            success = _spmSac.getSparcsResponse(aFinderId);
        }
        return success;
    }

    public String getSparcsData(){
        String data = null;
        if (_spmSac != null) {
            data = _spmSac.getSparcsData();
        }
        return data;
    }
    public String getConfigSetContents(String a_szSetName){
        String ret = null;
        if (_spmSac != null) {
            ret = _spmSac.getConfigSetContents(a_szSetName);
        }
        return ret;
    }

    // If there are no non-NGSP boxes in the SAC box directory, returns "true". 
    // If there is atleast one non-NGSP box, returns "false".
    public boolean hasOnlyNgspInSac()
    {
        boolean hasOnlyNgsp = true;
        ArrayList<SpmSlingBox> dirInfo  = new ArrayList<SpmSlingBox>();
        // With an empty SAC directory, this method and hasOnlyNonNgspInSac() both return true.
        this.LoadSacBoxDirectory(dirInfo);
        if(dirInfo != null)
        {
            if( dirInfo.size() > 0)
            {
                for(int i=0;i< dirInfo.size();i++)
                {
                    SpmSlingBox slingBox = dirInfo.get(i);
                    // isAutoPassword() is used here as the marker of an NGSP box. The first box
                    // without it ends the search with false.
                    if(false == slingBox.isAutoPassword())
                    {
                        hasOnlyNgsp = false;
                        return hasOnlyNgsp;
                    }
                }
            }
        }
        
        return hasOnlyNgsp;
    }
    
    // If there are no NGSP boxes in the SAC box directory, returns "true". 
    // If there is atleast one NGSP box, returns "false".
    public boolean hasOnlyNonNgspInSac()
    {
        boolean hasOnlyNonNgsp = true;
        ArrayList<SpmSlingBox> dirInfo  = new ArrayList<SpmSlingBox>();
        this.LoadSacBoxDirectory(dirInfo);
        if(dirInfo != null)
        {
            if( dirInfo.size() > 0)
            {
                for(int i=0;i< dirInfo.size();i++)
                {
                    SpmSlingBox slingBox = dirInfo.get(i);
                    // The first auto-password box ends the search with false.
                    if(true == slingBox.isAutoPassword())
                    {
                        hasOnlyNonNgsp = false;
                        return hasOnlyNonNgsp;
                    }
                }
            }
        }
        return hasOnlyNonNgsp;
    }

    /**
     * This accessor gets the TPL PromoCode
     */
    public String getPromoCode()
    {
        String promo = null;
        if (_spmSac != null)
        {
            promo = _spmSac.getPromoCode();
        }
        return promo;
    }

    /**
     *Used to update the Sling Member and user profile
     */
    public boolean updateMemberProfile(boolean a_bAddProfile, String a_szAppId, String a_szSoftwareID, String a_szAppVersion,
            String a_PlatformType, String a_szPNSToken, String a_szOSName, String a_szOSVersion, String a_szLanguage, String a_szDeviceId, String a_szDeviceCategory, String a_szDeviceModel, String a_szFriendlyName)
    {
        boolean updated = false;
        if (null != _spmSac)
        {
            updated =_spmSac.updateMemberProfile(a_bAddProfile, a_szAppId, a_szSoftwareID, a_szAppVersion, a_PlatformType, a_szPNSToken, a_szOSName, a_szOSVersion, a_szLanguage, a_szDeviceId, a_szDeviceCategory, a_szDeviceModel, a_szFriendlyName);
        }
        return updated;
    }


    /**
     * Starts a session
     * @param a_bInitialLaunch indicates if it is the first launch of a session
     * @param a_bRegisterSession indicates if session has to be registered
     * @param a_szFinderID
     * @param a_szInput
     * @param a_szLineupid
     * @return true on successful call initiation
     */
    public boolean startSession(boolean a_bInitialLaunch, boolean a_bRegisterSession, String a_szFinderID,
                                String a_szInput, String a_szLineupid)
    {
        boolean updated = false;
        if (null != _spmSac)
        {
            updated = _spmSac.startSession(a_bInitialLaunch, a_bRegisterSession, a_szFinderID,
                    a_szInput, a_szLineupid);
        }
        return updated;
    }

    /**
     * @return the promo URL
     */
    public String getPromoUrl()
    {
        String details = null;
        if(_spmSac != null)
        {
            details = _spmSac.getPromoUrl();
        }
        return details;
    }

    /**
     * Logs out the zeus session
     * @return success on zeus logout initiation
     */
    public boolean zeusLogout()
    {
        boolean initiated = false;
        if(_spmSac != null)
        {
            initiated = _spmSac.zeusLogout();
        }
        return initiated;
    }

    /**
     * @return the Promo Settings name details
     */
    public String getPromoSettingsName()
    {
        String name = null;
        if(_spmSac != null)
        {
            name = _spmSac.getPromoSettingsName();
        }
        return name;
    }

    /**
     * Gets the Promo Expiry time as an epoch value
     */
    public int getPromoExpiryTimeEpoch()
    {
        // 0 is returned when the component is absent.
        int expiry = 0;
        if(_spmSac != null)
        {
            expiry = _spmSac.getPromoExpiryTimeEpoch();
        }
        return expiry;
    }

    public String getAdType()
    {
        String name = null;
        if(_spmSac != null)
        {
            name = _spmSac.getAdType();
        }
        return name;
    }

    public boolean updateIAP(String a_TransactionNumber, String a_szPurchasedPackage)
    {
        SpmLogger.LOGString(_TAG,
                "updateIAP++ a_TransactionNumber = " + a_TransactionNumber
                + " PurchasedPackage = " + a_szPurchasedPackage);

        boolean updateInitiated = false;
        if(_spmSac != null)
        {

            updateInitiated = _spmSac.updateIAP(a_TransactionNumber,
                    a_szPurchasedPackage);
        }

        SpmLogger.LOGString(_TAG, "updateIAP-- initiated :" + updateInitiated);
        return updateInitiated;
    }
}
