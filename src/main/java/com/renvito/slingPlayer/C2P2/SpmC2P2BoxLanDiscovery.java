package com.renvito.slingPlayer.C2P2;

import com.renvito.slingPlayer.UiUtilities.SBUiTimer;
import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

/**
 * Singleton class to make LAN box discovery request to core and provide updates to listener
 */
public class SpmC2P2BoxLanDiscovery implements ISacEventsNotifyUI, SBUiTimer.ISBUiTimerCompleted {
    /**
     * Lazily created singleton. unInitializeLanDiscovery drops it, so the next
     * getBoxLanDiscoveryInstance call starts with an empty listener list and no discovery state.
     */
    private static final String TAG = "SpmC2P2BoxLanDiscovery";
    private ArrayList<SpmSlingBox> _sbBoxDirectory = null;

    /**
     * With the immediate request in startDiscoveryTimer, requests go out at 0, 5, 10 s and so on.
     */
    private static final int DISCOVERY_TIMER_DELAY = 5 * 1000; // 5 secs.
    private static final int DISCOVERY_TIME_PERIOD = 5 * 1000; // 5 secs.

    public static final String CLIENT_DEVICE_IP_PORT = "3015";
    public static final String BOX_IP_PORT ="5200";

    // Singleton instance
    private static SpmC2P2BoxLanDiscovery _lanDiscoveryInstance = null;
    // List of c2p2 box list update listeners
    ArrayList<ISpmC2P2BoxLanDiscovery> _listenerList = new ArrayList<ISpmC2P2BoxLanDiscovery>();
    // discovery periodic timer
    private SBUiTimer _discoveryTimer = null;
    // flag to indicate that LAN box discovery is completed ( required when listener is bound later
    // and LAN box discovery is already completed )
    private boolean _discoveryCompleted = false;

    /**
     * Get SpmC2P2BoxLanDiscovery singleton instance
     * 
     * @return
     */
    public static SpmC2P2BoxLanDiscovery getBoxLanDiscoveryInstance() {
        // Only the first call, or the first call after unInitializeLanDiscovery, creates a new
        // instance.
        if (null == _lanDiscoveryInstance) {
            _lanDiscoveryInstance = new SpmC2P2BoxLanDiscovery();
        }
        return _lanDiscoveryInstance;
    }

    /**
     * UnInitialize SpmC2P2LanDiscovery singleton instance and done all the required cleanup
     */
    public static void unInitializeLanDiscovery() {
        if (null != _lanDiscoveryInstance) {
            // stop discovery timer
            _lanDiscoveryInstance.stopDiscoveryTimer();
            // unregister for SAC event callback
            SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
            if (null != spmSacWrapper) {
                spmSacWrapper.unRegisterSacEventListener(_lanDiscoveryInstance);
            }

            // Clear listener list
            if (null != _lanDiscoveryInstance._listenerList) {
                _lanDiscoveryInstance._listenerList.clear();
            }
            // After this the old instance's listener list is null, which is why the notify loop
            // checks for null.
            _lanDiscoveryInstance._listenerList = null;
            _lanDiscoveryInstance = null;
        }
    }

    /**
     * Query the discovery service timer to make sure that timer is On /started
     * 
     * @return boolean, true, if discovery timer is on (active ), false, otherwise.
     * 
     */
    public boolean isDiscoveryServiceOn() {
        boolean ret = false;
        if (null != _discoveryTimer) {
            ret = _discoveryTimer.isTimerStarted();
        }
        return ret;
    }

    /**
     * start discovery timer to make periodic discovery request to core.
     */
    public void startDiscoveryTimer() {

        // Call stop timer
        stopDiscoveryTimer();

        // Register for sac callbacks and do discovery.
        SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

        if (null != spmSacWrapper) {
            // Register for Event Call backs from SAC.
            spmSacWrapper.registerSacEventListener(this);
            // make discovery request immediately.
            spmSacWrapper.GetLanBoxDirectory();
        }
        // create timer object
        _discoveryTimer = new SBUiTimer(this, true);
        // Any previous timer was stopped above, so at most one periodic timer runs.
        // stopDiscoveryTimer does not unregister the SAC listener; only unInitializeLanDiscovery
        // does.
        _discoveryTimer.start(DISCOVERY_TIMER_DELAY, DISCOVERY_TIME_PERIOD, true, 0);

    }

    /**
     * Stop the discovery request timer.
     */
    public void stopDiscoveryTimer() {
        // Stop and delete the discovery timer
        if (null != _discoveryTimer) {
            _discoveryTimer.stop();
            _discoveryTimer = null;
        } else {
            SpmLogger.LOGString(TAG, "Discovery timer is already stopped");
        }

    }


    /**
     * Whether a LAN discovery has completed successfully.
     * 
     * @return boolean - false indicates that lan discovery is not done yet.
     */
    public boolean isDiscoveryDone() {
        return _discoveryCompleted;
    }

    /**
     * Reset discovery state and the discovered box list.
     */
    public void resetDiscovery() {
        // After a reset, getDiscoveredBoxes returns null until the next successful discovery.
        _discoveryCompleted = false;
        _sbBoxDirectory = null;
    }

    /**
     * Timer event expired, will make discovery call.
     */
    @Override
    public void onExpired(int aTimerData) {
        // make discovery request
        SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
        if (null != spmSacWrapper) {
            // The wrapper is fetched on each tick, so ticks that find no wrapper simply skip the
            // request.
            spmSacWrapper.GetLanBoxDirectory();
        }

    }

    /**
     * Add listener to listen to list update from LAN discovery request / timer update.
     * 
     * @param aDiscoveryListener
     */
    public void addDiscoveryListener(ISpmC2P2BoxLanDiscovery aDiscoveryListener) {
        // A listener already in the list is not added twice, so it receives each update once.
        if (_listenerList.contains(aDiscoveryListener) == false) {
            _listenerList.add(aDiscoveryListener);
        }
    }

    /**
     * Remove Lan Discovery listener
     * 
     * @param aDiscoveryListener, listener instance to remove
     */
    public void removeDiscoveryListener(ISpmC2P2BoxLanDiscovery aDiscoveryListener) {
        _listenerList.remove(aDiscoveryListener);
    }

    /**
     * Call back from SpmSAC when LAN discovery request is complete.
     * 
     * @param aOpCode, operation type. LAN box discovery operation.
     * @param aErrorCode, error code from SpmSAC.
     */
    @Override
    public void onSacOperationCompleteCallBack(SpmSacDelegate.SpmSacOpCode aOpCode, SpmSacDelegate.SpmSacErrorCode aErrorCode) {
        SpmLogger.LOGString(TAG, "aOpCode = " + aOpCode + " aErrorCode = " + aErrorCode);
        switch (aOpCode) {
            // This case falls through to default, which only breaks, so other opcodes are ignored.
            case ESacOpGetLANBoxList: {
                // received discovery request is complete event from SAC.
                handleSPEK_OperationCompleteDiscovery(aErrorCode);
            }
            default: {
                break;
            }
        }
    }

    /**
     * Private method, handles completion of the ESacOpGetLANBoxList operation.
     * 
     * @param aErrorCode, error code of the LAN discovery operation requested by spmSAc.
     */
    private void handleSPEK_OperationCompleteDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode) {
        SpmLogger.LOGString(TAG, "aOpCode Discovery completed ..aErrorCode = " + aErrorCode);
        // A failed discovery leaves the previous box list and completed flag unchanged and
        // notifies no listener.
        if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode) {
            _discoveryCompleted = true;

            // Get Box list update count.
            SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
            // get box count from sac.
            int boxCount = spmSacWrapper.GetLanBoxCount();
            SpmLogger.LOGString(TAG, "aOpCode boxCount = " + boxCount);
            // Both branches create a new list, so after any success _sbBoxDirectory is non-null,
            // and empty when no box was found. Each success replaces the list, so callers holding
            // an older list keep the stale one.
            if (boxCount > 0) {
                _sbBoxDirectory = new ArrayList<SpmSlingBox>();
                // load the discovered boxes into the new list.
                spmSacWrapper.LoadLanBoxDirectory(_sbBoxDirectory);
            } else {
                _sbBoxDirectory = new ArrayList<SpmSlingBox>();
                SpmLogger.LOGString(TAG, "aOpCode boxCount = " + boxCount);
            }

            // Inform listeners of the box directory update with updated box count
            if (null != _listenerList) {
                // An index loop lets a listener remove itself during its callback. With [A,B,C],
                // if B removes itself at i=1, the list becomes [A,C], i is set back to 0, and the
                // increment then visits C.
                for (int i = 0; i < _listenerList.size(); i++) {
                    ISpmC2P2BoxLanDiscovery listener = _listenerList.get(i);
                    SpmLogger.LOGString(TAG, "handleSPEK listener: " + listener);
                    listener.onBoxLanDiscovery(aErrorCode, boxCount);
                    if (false == _listenerList.contains(listener)) {
                        // listener instance is removed, update counter to avoid skipped on next
                        // listener.
                        i--;
                    }
                }
            }
        } else {
            SpmLogger.LOGString(TAG, "Should not reach here ");
        }

    }

    /**
     * Listener Interface for LAN discovery updates.
     */
    public interface ISpmC2P2BoxLanDiscovery {
        /**
         * Call back to listener when box discovery operation complete.
         * 
         * @param aErrorCode, discover error code.
         * @param boxCount , number of LAN boxes discovered.
         */
        void onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode , int boxCount);
    }
    
    
    /**
     * Returns the live list, not a copy. It is null before the first successful discovery and
     * after resetDiscovery.
     */
    public ArrayList<SpmSlingBox> getDiscoveredBoxes(){
    	return _sbBoxDirectory;
    }

    @Override
    public void onSacErrorCallBack(SpmSacDelegate.SpmSacErrorCode aErrorCode) {
    }

    @Override
    public void onSacRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType epgRefreshModeType) {
    }

    
    /**
     * Returns 0 when no discovery has succeeded yet.
     */
    public int getIntrepidBoxCountInLAN() {
        ArrayList< SpmSlingBox > intrepidBoxesInLAN = getIntrepidBoxesInLAN();
        int intrepidBoxCount = 0;
        if(intrepidBoxesInLAN != null) {
            intrepidBoxCount = intrepidBoxesInLAN.size();
        }
         
        SpmLogger.LOGString(TAG, "getIntrepidBoxCountInLAN intrepidBoxesInLAN: " + intrepidBoxCount);
        return  intrepidBoxCount;
    }
    
    public int getIntrepidBoxCountInSAC() {
        ArrayList< SpmSlingBox > intrepidBoxesInSAC = getIntrepidBoxesInSAC();
        int intrepidBoxCount = 0;
        if(intrepidBoxesInSAC != null) {
            intrepidBoxCount = intrepidBoxesInSAC.size();
        }
         
        SpmLogger.LOGString(TAG, "getIntrepidBoxCountInSAC intrepidBoxCountInSac: " + intrepidBoxCount);
        return  intrepidBoxCount;
    }
    
    public int getIntrepidBoxCountInLANnSAC() {
        ArrayList< SpmSlingBox > intrepidBoxesInLANnSAC = getIntrepidBoxesInLANnSAC();
        int intrepidBoxCountLANnSAC = 0;
        if(intrepidBoxesInLANnSAC != null) {
            intrepidBoxCountLANnSAC = intrepidBoxesInLANnSAC.size();
        }
         
        SpmLogger.LOGString(TAG, "getIntrepidBoxCountInLANnSAC intrepidBoxesInLANnSAC: " + intrepidBoxCountLANnSAC);
        return  intrepidBoxCountLANnSAC;
    }
    
    public ArrayList< SpmSlingBox >  getIntrepidBoxesInLAN() {
        return getIntrepidBoxesInList(_sbBoxDirectory);	
    }
    
    /**
     * Each call reloads the SAC box directory through the wrapper. The result is a separate list,
     * so clearing the temporary directory does not empty it. The result is never null.
     */
    public ArrayList< SpmSlingBox >  getIntrepidBoxesInSAC() {
        SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
        ArrayList< SpmSlingBox > sbSacBoxDirectory = new ArrayList<SpmSlingBox>(); 
        spmSacWrapper.LoadSacBoxDirectory(sbSacBoxDirectory);
        
        ArrayList< SpmSlingBox > intrepidBoxesInSAC = getIntrepidBoxesInList(sbSacBoxDirectory);	
        sbSacBoxDirectory.clear();      
        return intrepidBoxesInSAC;
    }
    
    /**
     * Returns LAN instances. A LAN box is added once for each SAC box with the same finder ID, so
     * duplicate finder IDs in SAC give duplicate entries.
     */
    public ArrayList< SpmSlingBox >  getIntrepidBoxesInLANnSAC() {
        
        ArrayList< SpmSlingBox > intrepidBoxsInLAN = getIntrepidBoxesInLAN();
        ArrayList< SpmSlingBox > intrepidBoxsInSAC = getIntrepidBoxesInSAC();
        
        SpmLogger.LOGString(TAG, "getIntrepidBoxesInLANnSAC intrepidBoxsInLAN: " + intrepidBoxsInLAN.size());
        SpmLogger.LOGString(TAG, "getIntrepidBoxesInLANnSAC intrepidBoxsInSAC: " + intrepidBoxsInSAC.size());
        
        ArrayList< SpmSlingBox > intrepidBoxsInLANnSAC = new ArrayList<SpmSlingBox>();

        //get common intrepid boxes with FinderID as key
        for (SpmSlingBox sBoxInLAN : intrepidBoxsInLAN) {
            String finderIdInLAN = sBoxInLAN.getFinderIDString();
            for (SpmSlingBox sBoxInSAC : intrepidBoxsInSAC) {
                if(finderIdInLAN.equals(sBoxInSAC.getFinderIDString())){
                    intrepidBoxsInLANnSAC.add(sBoxInLAN);    
                }
            }    
        }
        SpmLogger.LOGString(TAG, "getIntrepidBoxesInLANnSAC intrepidBoxsInLANnSAC: " + intrepidBoxsInLANnSAC.size());
        
        return intrepidBoxsInLANnSAC;
    }
    
    /**
     * A null directory yields an empty list, and null entries are skipped.
     */
    private ArrayList< SpmSlingBox > getIntrepidBoxesInList(ArrayList< SpmSlingBox > sbBoxDirectory) {	
        int boxCount = 0;
        ArrayList< SpmSlingBox > intrepidBoxes = new ArrayList<SpmSlingBox>();
        
        if(sbBoxDirectory != null ){
            boxCount = sbBoxDirectory.size();
        }
        SpmSlingBox boxInfo;
        SpmSlingBox.eSpmSBProductID productID = SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INVALID;
        for (int i = 0; i < boxCount; i++) {
            boxInfo = sbBoxDirectory.get(i);
            
            if(boxInfo != null){
                productID = boxInfo.getProductId();
                if(productID == SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INTREPID)
                {
                    intrepidBoxes.add(boxInfo);	 
                }
            }
        }
        
        return intrepidBoxes;  
    }
    
    /**
     * Returns the first intrepid box in LAN discovery order. Returns null if there is none or no
     * discovery has succeeded.
     */
    public SpmSlingBox getSingleIntrepidBoxIdentity() {
        

        SpmSlingBox boxInfo = null;
        int boxCount = 0;
        SpmSlingBox.eSpmSBProductID productID = SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INVALID;
        
        if(null != _sbBoxDirectory ){
            boxCount = _sbBoxDirectory.size();
        }
        
        for (int i = 0; i < boxCount; i++) {
            boxInfo = _sbBoxDirectory.get(i);
            
            if(null != boxInfo){
                productID = boxInfo.getProductId();
                if(productID == SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INTREPID)
                {
                    return boxInfo;	 
                }
            }
          }
        return null;  
    }
    
    /**
     * Matches any discovered LAN box by finder ID, whatever its product ID; the first match wins.
     * Returns null for a null ID or before discovery.
     */
    public SpmSlingBox getLANIntrepidFromFinderID(String aFinderID) {
        SpmSlingBox targetIntrepid = null;
        if (null != aFinderID && null != _sbBoxDirectory){
            for (SpmSlingBox box : _sbBoxDirectory) {
                String boxFinderID = box.getFinderIDString();
                if (aFinderID.equals(boxFinderID)== true){
                    targetIntrepid = box;
                    break;
                }
            }
        }
        return targetIntrepid;
    }
    
    /**
     * Searches only intrepid boxes and reloads the SAC directory on every call.
     */
    public SpmSlingBox getSACIntrepidFromFinderID(String aFinderID) {
        SpmSlingBox targetIntrepid = null;
        if (null != aFinderID){
            ArrayList< SpmSlingBox > intrepidBoxsInSAC = getIntrepidBoxesInSAC();      
            for (SpmSlingBox box : intrepidBoxsInSAC) {
                String boxFinderID = box.getFinderIDString();
                if (aFinderID.equals(boxFinderID)== true){
                    targetIntrepid = box;
                    break;
                }
            }
        }
        return targetIntrepid;
    }


}
