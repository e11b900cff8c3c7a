/*
 * Drives an SpmStreamingSession for the setup page: it starts and stops streaming, reloads box and
 * input configuration, and reports status and errors. Requests that finish later are held in
 * fields and completed when onStreamUiEvent receives the matching session event. Status changes
 * and errors reach the page as native events carrying {"code":n} through sendAsyncEvent.
 * _connectionStatus mirrors the last status the provider set, so getConnectionStatus can answer
 * without a round trip.
 */
package com.renvito.slingPlayer.Apollo;

import android.content.Context;
import android.net.DhcpInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpmControlProvider implements SpmInterfaceStreamUiEventHandler
{
    private static final String TAG = "SpmControlProvider";

    private final SpmStreamingSession _spmStreamingSession;
    private WebView _webView;
    /**
     * Replaced on each connect and handed to the session when it raises ESetParentView; it is null
     * after a load-only connect.
     */
    private ViewGroup _streamingView;
    /**
     * Completed on ELoadInputConfigSuccess; a second call before success overwrites the first,
     * which then never gets a reply.
     */
    private SpmSetupAPIRequest _jsRequestLoadCurrentInputConfig;
    /**
     * Set when a box status reload starts; on ELoadBoxConfig it is passed into
     * loadCurrentInputConfig, so its reply is the input config result.
     */
    private SpmSetupAPIRequest _jsRequestReloadBoxStatus;
    /**
     * Starts as NotConnected and is changed by connect results, session events and stream errors.
     */
    private SpmApolloConstants.ConnectionStatus _connectionStatus = SpmApolloConstants.ConnectionStatus.NotConnected;
    /**
     * Set only when a switchToVideo stop is still pending; it is fired and cleared on
     * EStreamStopped.
     */
    private SpmControlClient.SwitchToVideoCallback _switchToVideoCallback = null;
 
    public SpmControlProvider(WebView webView)
    {
        _spmStreamingSession = new SpmStreamingSession();
        _webView = webView;
    }

    /**
     * Starts the session at auto resolution with this provider as the event handler, so progress
     * arrives through onStreamUiEvent and onStreamError. The request is not kept here and gets no
     * direct reply.
     */
    public void connect(Context aContext, ViewGroup aStreamingView,
            boolean takeover, SpmControlConstants.SpmControlStartType aStartType,
            SpmSlingBoxIdentity aSlingBoxIdentity,
            SpmSetupAPIRequest aReqConnect)
    {
        SpmLogger.LOGString_Message(TAG, "connect++ takeover:"
                + takeover + " aStartType:" + aStartType + " aSlingBoxIdentity:"
                + aSlingBoxIdentity.getFinderId());
        int aAutoConnectType = 0;

        _streamingView = aStreamingView;
        final int startStatus = _spmStreamingSession.startStreaming(aContext,
                aSlingBoxIdentity, SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution,
                this, -1, false,
                aAutoConnectType, aStartType, null, false,
                -1, takeover);
        // A result of -1 or lower counts as failure, except for the one listed code, and is
        // reported as NotConnected at once. For example, -5 disconnects, while 0 waits for
        // EControlStartCompleted.
        if (-1 >= startStatus && -2147024890 != startStatus)
        {
            this.onDisconnect();
        }
        SpmLogger.LOGString_Message(TAG, "connect++ startStatus:" + startStatus);
    }

    /**
     * Sets the status and notifies the page together, so the two never disagree.
     */
    private void onDisconnect()
    {
        this._connectionStatus = SpmApolloConstants.ConnectionStatus.NotConnected;
        sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.StatusChange,SpmApolloConstants.ConnectionStatus.NotConnected.getCode());
    }

    /**
     * The stop request gets no reply. When stopStreaming returns false, NotConnected is sent at
     * once; when it returns true, no status is sent here.
     */
    public void stop(SpmSetupAPIRequest aReqStop)
    {
        SpmLogger.LOGString_Message(TAG, "stop++");
        boolean stopDone = closeStreamingConnection();
        if(!stopDone)
        {
           this.onDisconnect();
        }
        SpmLogger.LOGString_Message(TAG, "stop-- stopDone : " + stopDone);
    }

    private boolean closeStreamingConnection()
    {
    	final SpmControlConstants.SpmStreamStopFlag stopFlag = SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone;
        SpmLogger.LOGString_Message(TAG, TAG + " closeStreamingConnection stopStreaming++");
        final boolean stopDone = _spmStreamingSession.stopStreaming(true, stopFlag);
        return stopDone;
    }

    /**
     * A true result holds the request for ELoadInputConfigSuccess; a false result replies
     * {"status":"failed"} immediately.
     */
    public void loadCurrentInputConfig(SpmSetupAPIRequest aReqLoadCurrentInputConfig)
    {
       SpmLogger.LOGString_Message(TAG, "loadCurrentInputConfig++");
       final boolean loaded = _spmStreamingSession.loadCurrentInputConfig();
       if (loaded)
       {
           _jsRequestLoadCurrentInputConfig = aReqLoadCurrentInputConfig;
       } else
       {
          aReqLoadCurrentInputConfig.onRequestComplete("{\"status\":\"failed\"}");
       }
       SpmLogger.LOGString_Message(TAG, "loadCurrentInputConfig-- loaded : " + loaded);
    }

    /**
     * Same pattern as loadCurrentInputConfig, but success is followed by ELoadBoxConfig, which
     * chains into an input config load.
     */
    public void reloadBoxStatus(SpmSetupAPIRequest aReqReloadBoxStatus)
    {
        SpmLogger.LOGString_Message(TAG, "reloadBoxStatus++");
        final boolean loaded = _spmStreamingSession.reloadBoxStatus();
        if (loaded)
        {
            _jsRequestReloadBoxStatus = aReqReloadBoxStatus;
        } else
        {
            aReqReloadBoxStatus.onRequestComplete("{\"status\":\"failed\"}");
        }
        SpmLogger.LOGString_Message(TAG, "reloadBoxStatus-- loaded : " + loaded);
    }

    public SpmApolloConstants.ConnectionStatus getConnectionStatus()
    {
    	SpmLogger.LOGString_Message(TAG, "reloadBoxStatus++ _connectionStatus : "    + _connectionStatus);
        return this._connectionStatus;
    }

    /**
     * If the stop returns true, the callback is held until EStreamStopped; otherwise it fires
     * immediately, unless it is null.
     */
    public void switchToVideo(SpmControlClient.SwitchToVideoCallback aCallback)
    {
        SpmLogger.LOGString_Message(TAG, "switchToVideo++");
        final boolean stopDone = closeStreamingConnection();
        if (stopDone)
        {
            _switchToVideoCallback = aCallback;
        } else
        {
            if (null != aCallback)
            {
                aCallback.onSwitchToVideo();
            }
        }
        SpmLogger.LOGString_Message(TAG, "switchToVideo-- stopDone : "    + stopDone);
    }

    @Override
    public void onStreamUiEvent(ESpmStreamingUiEvents aEvent, Object aArg0)
    {
        SpmLogger.LOGString_Message(TAG, "onStreamUiEvent++ aEvent : " + aEvent);
        switch (aEvent)
        {
            case ESetParentView:
                // Attaches video to the view saved by the last connect.
                _spmStreamingSession.setParentView(_streamingView);
                break;
            case  EFirstFrameRendered:
            		_connectionStatus = SpmApolloConstants.ConnectionStatus.Streaming;
                    sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.StatusChange,SpmApolloConstants.ConnectionStatus.Streaming.getCode());
                break;
            case  EDisplayNoVideoView:
            		_connectionStatus = SpmApolloConstants.ConnectionStatus.NoVideoSignal;
                    sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.StatusChange,SpmApolloConstants.ConnectionStatus.NoVideoSignal.getCode());
                break;
            case EConflict:
            	   SpmLogger.LOGString_Message(TAG, "onStreamUiEvent++ EConflict _takoverOnconflict : ");
                break;
            case EStreamStopped:
                   // Closes the session again; only a false result marks it NotConnected and, if a
                   // switch is pending, fires it and clears the web view, video view and callback
                   // references.
                   boolean stopDone = closeStreamingConnection();
                   if(!stopDone)
                   {
                       this.onDisconnect();
                       if(_switchToVideoCallback != null)
                       {
                          _switchToVideoCallback.onSwitchToVideo();
                          _webView = null;
                          _streamingView = null;
                          _switchToVideoCallback = null;
                       }
                   }
                break;
            case ELoadInputConfigSuccess:
                if (null != _jsRequestLoadCurrentInputConfig)
                {
                    _jsRequestLoadCurrentInputConfig.onRequestComplete("{\"status\":\"complete\"}");
                   _jsRequestLoadCurrentInputConfig = null;
                }
                break;
            case ELoadBoxConfig:
                if (null != _jsRequestReloadBoxStatus)
                {
                   // Reuses the reload request, so that request's final answer is "complete" or
                   // "failed" from the input config step.
                   loadCurrentInputConfig(_jsRequestReloadBoxStatus);
                }
                break;
            case EControlStartCompleted:
 	        	   // The status is Connected once control start finishes; EFirstFrameRendered
 	        	   // later moves it to Streaming.
 	        	   _connectionStatus = SpmApolloConstants.ConnectionStatus.Connected;
 	               sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.StatusChange,SpmApolloConstants.ConnectionStatus.Connected.getCode());
                   break;
            default:
                break;
        }
    }

    /**
     * Every error sets NotConnected but sends an Error event, not a StatusChange. Each error maps
     * to an error code, and unlisted errors fall back to StreamFailed, the same code as
     * EConnectionFailed.
     */
    @Override
    public void onStreamError(ESpmStreamingError aError,ESpmStreamingErrorState aErrorState)
    {
        SpmLogger.LOGString_Message(TAG, "onStreamError++ aError : " + aError + " aErrorState : "    + aErrorState);
        this._connectionStatus = SpmApolloConstants.ConnectionStatus.NotConnected;
        switch (aError)
        {
            case EConnectionFailed:
                sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error,SpmApolloConstants.ConnectionErrorCode.StreamFailed.getCode());
                break;
            case ETakeOver:
            	sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error,SpmApolloConstants.ConnectionErrorCode.StreamConflict.getCode());
                break;
            case EFwUpgradeInProgress:
            	sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error,SpmApolloConstants.ConnectionErrorCode.FirmwareUpgradeInProgress.getCode());
                break;
            case EInvalidFinderId:
            	sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error,SpmApolloConstants.ConnectionErrorCode.SparcsFinderIdInvalid.getCode());
                break;
            case EResolveFailed:
            	sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error,SpmApolloConstants.ConnectionErrorCode.ConnectionInvalid_IP_or_Port.getCode());
                break;
            case EStreamDisabled:
            	sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error,SpmApolloConstants.ConnectionErrorCode.StreamDisabled.getCode());
                break;
            case ESpmStreamRestrictedByBackend:
            	sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error,SpmApolloConstants.ConnectionErrorCode.StreamRestrictedByBackend.getCode());
                break;
            case EUnconfiguredBox:
            	sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error,SpmApolloConstants.ConnectionErrorCode.UnconfiguredSlingBox.getCode());
                break;
            case EWrongPassword:
            	sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error,SpmApolloConstants.ConnectionErrorCode.InvalidPassword.getCode());
                break;
            default:
            	sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error,SpmApolloConstants.ConnectionErrorCode.StreamFailed.getCode());
                break;
        }
    }
    
    /**
     * Wraps the number as {"code":n}, for example {"code":3}, and sends it to the web view held at
     * that moment.
     */
    private void sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent aEvent, int aErrorCode)
    {
        JSONObject code = new JSONObject();
        try
        {
            code.put("code", aErrorCode);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        SpmWebViewClient.sendNativeEvent(_webView,aEvent,code.toString());
    }
    
    /**
     * Returns null until the session has connection info. Otherwise it returns
     * {"connParams":{...}} with the peer IP on a LAN or the destination IP otherwise, and the user
     * as "admin" or "guest". clientsideIp is included only when DHCP info is available. connType
     * is the enum ordinal, so reordering that enum changes the value sent. Only JSONException is
     * caught, so a null identity throws.
     */
    public String getConnectionParams(Context context, final SpmSlingBoxIdentity slingBoxIdentity)
    {
        String clientResponse = null;
        if(_spmStreamingSession != null && _spmStreamingSession.getDynamicConnectInfo() != null)
        {
           JSONObject connectParams = new JSONObject();
           try
           {
                connectParams.put("finderId", slingBoxIdentity.getFinderId());
                connectParams.put("boxName",slingBoxIdentity.getBoxName());
                connectParams.put("connType",_spmStreamingSession.getDynamicConnectInfo().getConnectionType().ordinal());
                final SpmDynamicConnectInfo dynamicConnectInfo = _spmStreamingSession.getDynamicConnectInfo();
                if (dynamicConnectInfo.isLan())
                {
                    connectParams.put("ip",	dynamicConnectInfo.getPeerIp());
                }
                else
                {
                    connectParams.put("ip",dynamicConnectInfo.getDestinationIp());
                }
                connectParams.put("port",dynamicConnectInfo.getDestinationPort());
                connectParams.put("user",slingBoxIdentity.isAdmin()?"admin":"guest");
                connectParams.put("password",slingBoxIdentity.getPassword());
                connectParams.put("controlConnectionSessionID",_spmStreamingSession.getControlConnectionSessionId());
                final DhcpInfo dhcpInfo =  SpmWifiHelper.getDhcpInfo(context);
                if(dhcpInfo != null)
                {
                    connectParams.put("clientsideIp",SpmWifiHelper.getIpAdressString(dhcpInfo.ipAddress));
                }
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("connParams",connectParams);
                clientResponse = deviceInfo.toString();
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // The response carries the box password, so only its presence is logged
            SpmLogger.LOGString_Message(TAG,
                    "getConnectionParams clientResponse : " + (clientResponse != null ? "ready" : null));
        }
        return clientResponse;
    }
}
