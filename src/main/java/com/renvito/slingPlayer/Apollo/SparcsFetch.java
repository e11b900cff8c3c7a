/*
 * Resolves a MAC address for each finder id, taking values cached in SBPreferenceStore and
 * fetching the rest one at a time through SpmSacWrapper. start hands cached pairs to the listener
 * at once, registers for SAC events and requests the first missing id. Each ESacOpSparcsResponse
 * completion caches a successful reply and requests the next id. After the last one, the missing
 * ids are looked up again so newly cached pairs reach the listener in a second call, and finish
 * clears the shared state.
 */
package com.renvito.slingPlayer.Apollo;

import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacErrorCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacOpCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.eSERefreshModeType;

import java.util.ArrayList;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SparcsFetch implements ISacEventsNotifyUI {
    private final static String TAG ="SparcsFetch";
    /**
     * Created on the first getInstance call and shared. The listener and iteration state live on
     * it, so a second start before the first ends replaces them.
     */
    private static SparcsFetch _singleInstance = null;
    /**
     * Cursor over the ids still to fetch. It sits just after the id most recently requested, which
     * tells the completion callback which id a response belongs to.
     */
    private ListIterator<String> _remainingApolloFinderIdsListIterator;
    /**
     * Separate copy of the missing ids. The iterator removes from its own list, so this copy keeps
     * every id for the final cache lookup.
     */
    private ArrayList<String> _remainingApolloFinderIds;
    private ISpmSparcsResponseListener _callback;

    public interface  ISpmSparcsResponseListener{
        void onSparcsResponseComplete(ArrayList<SpmApolloSacInfo> Info);
    }

    public static SparcsFetch getInstance()
    {
        if(_singleInstance ==null)
        {
            _singleInstance = new SparcsFetch();

        }
        return _singleInstance;
    }

    public void start(ArrayList<String> apolloFinderIds, ISpmSparcsResponseListener cb)
    {
        SpmLogger.LOGString_Info(TAG,"SparcsFetch:: start()++ apolloFinderIds : "+apolloFinderIds.toString());
        // Stored before the cache lookup, because sendMacAddress delivers cached pairs through it.
        _callback = cb;
        ArrayList<String> remainingApolloFinderIds = sendMacAddress(apolloFinderIds);
        SpmLogger.LOGString_Info(TAG,"SparcsFetch:: start() remainingApolloFinderIds : "+remainingApolloFinderIds.toString());
        _remainingApolloFinderIdsListIterator= remainingApolloFinderIds.listIterator();
        if(_remainingApolloFinderIdsListIterator!=null &&_remainingApolloFinderIdsListIterator.hasNext())
        {
            _remainingApolloFinderIds = new ArrayList<String>(remainingApolloFinderIds);
            SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
            // Registered before the first request so its completion is received.
            sacWrapper.registerSacEventListener(this);
            String finderID = _remainingApolloFinderIdsListIterator.next();
            sacWrapper.getSparcsResponse(finderID);
        }

    }

    //returns remaining list of finderIds that are to be fetched
    private ArrayList<String> sendMacAddress(ArrayList<String> apolloFinderIds) {
        ArrayList<String> remainingApolloFinderIds = new ArrayList<>();
        ArrayList<SpmApolloSacInfo> remainingApolloSacInfo = new ArrayList<>();
        if(apolloFinderIds!= null)
        {
            SBPreferenceStore prefstore = SBPreferenceStore.getSBPreferenceStore();
            for(String finderID :apolloFinderIds)
            {
                // The null default marks an id with nothing cached yet.
                String sMacAddr = prefstore.getStringValue(finderID,null);
                if(sMacAddr !=null)
                {
                    SpmLogger.LOGString_Info(TAG,"SparcsFetch:: sendMacAddress() found macAddr : "+sMacAddr+" for FinderId : "+finderID);
                    remainingApolloSacInfo.add(new SpmApolloSacInfo(finderID, sMacAddr));
                }
                else
                {
                    remainingApolloFinderIds.add(finderID);
                }
            }

        }
        // The listener is called only when at least one pair was found, so it never receives an
        // empty list.
        if(_callback !=null && remainingApolloSacInfo.size() >0)
        {
            _callback.onSparcsResponseComplete(remainingApolloSacInfo);
        }

        return remainingApolloFinderIds;
    }

    public void finish()
    {
        SpmLogger.LOGString_Info(TAG,"SparcsFetch:: finish()++ ");
        _remainingApolloFinderIds = null;
        _remainingApolloFinderIdsListIterator = null;
        _callback =null;
        SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
        sacWrapper.unRegisterSacEventListener(this);
        SpmLogger.LOGString_Info(TAG,"finish()-- ");
    }

    @Override
    public void onSacOperationCompleteCallBack(SpmSacOpCode aOpCode, SpmSacErrorCode aErrorCode) {
        SpmLogger.LOGString_Info(TAG,"SparcsFetch:: onSacOperationCompleteCallBack()++ aOpCode : "+aOpCode+" SacErrorCode : "+aErrorCode);
        if(aOpCode == SpmSacOpCode.ESacOpSparcsResponse)
        {
            SBPreferenceStore prefstore = SBPreferenceStore.getSBPreferenceStore();
            SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
            if(prefstore !=null && _remainingApolloFinderIdsListIterator!= null)
            {
                boolean bSuccess = (aErrorCode ==SpmSacErrorCode.ESpmSacSuccess);
                String MAC_addr = bSuccess ? getMacAddress(sacWrapper.getSparcsData()) : null;
                // previous() returns the id that next() just requested, and remove() then drops
                // it. Example: with ids [a, b], next() gives a; on its response previous() gives
                // a, remove leaves [b], and hasNext() is true, so b is requested.
                String finderId = _remainingApolloFinderIdsListIterator.previous();
                if(bSuccess)
                {
                    // On failure nothing is cached, so the final lookup does not find this id and
                    // it is never reported.
                    prefstore.setStringValue(finderId, MAC_addr);
                }
                SpmLogger.LOGString_Info(TAG,"SparcsFetch:: onSacOperationCompleteCallBack() fetched : "+MAC_addr+" for finderId : "+finderId);
                _remainingApolloFinderIdsListIterator.remove();
                if(_remainingApolloFinderIdsListIterator.hasNext())
                {
                    String finderID = _remainingApolloFinderIdsListIterator.next();
                    sacWrapper.getSparcsResponse(finderID);
                }
                else
                {
                    sacWrapper.unRegisterSacEventListener(this);
                    // Runs before finish() clears _callback, so pairs cached during this fetch
                    // still reach the listener.
                    sendMacAddress(_remainingApolloFinderIds);
                    finish();
                }
            }
        }
    }

    private String getMacAddress(String str)
    {
        // Returns null when the reply is not a JSON object or has no MacAddress string; the
        // JSONException is printed and swallowed.
        String sMacAddress =null;
        try {
            JSONObject obj = new JSONObject(str);
            sMacAddress = obj.getString("MacAddress");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sMacAddress;
    }



    /**
     * Only completion callbacks advance the fetch; errors and refresh events reported here are
     * ignored.
     */
    @Override
    public void onSacErrorCallBack(SpmSacErrorCode aErrorCode) {

    }

    @Override
    public void onSacRefreshEventCallBack(eSERefreshModeType a_RefreshModeType) {

    }

    /**
     * Finder id and MAC address pair handed to the listener; being an inner class, it is created
     * through a SparcsFetch instance.
     */
    public class SpmApolloSacInfo{
        public String _finderId;
        public String _macAddress;

        public SpmApolloSacInfo(String finderId, String macAddr)
        {
            this._finderId = finderId;
            this._macAddress = macAddr;
        }

    }
}
