/*
 * Turns the numeric callbacks of the player engine (status changes, finished operations, errors
 * and async notices) into OnPlayerEvent objects and hands each one to the shared
 * SBSPEKEventHandler. Each callback builds a new event, stamps its event type, then walks an
 * if/else chain comparing the incoming number with the values carried by the nested enums and
 * stores the matching constant on the event. The event is pushed whether or not a constant
 * matched, so an unknown number arrives with only its type set. Initialize must run before any
 * callback, because every pushing method calls PushEvent on the static handler field and would
 * throw NullPointerException while it is still null.
 */
package com.renvito.slingPlayer.SPEKHandler.PlayerEngine;

import com.renvito.slingPlayer.UiUtilities.OnPlayerEvent;
import com.renvito.slingPlayer.UiUtilities.SBSPEKEventHandler;

/**
 * Holds only static members and nested enums, so callers use it without creating an instance; the
 * enum values are the numbers the engine passes in.
 */
public class PlayerEvents 
{
	
	/**
	 * Player status numbers 0 to 14; OnStatusChange matches the engine's int status against these
	 * values, not against ordinal().
	 */
	public enum eSESlingPlayerStatus
	{
		E_SE_NotConnected(0),
		E_SE_Locating(1),		
		E_SE_Connecting(2),
		E_SE_Connected(3),
		E_SE_Starting(4),
		E_SE_Buffering(5),
		E_SE_Optimizing(6),
		E_SE_Streaming(7),
		E_SE_Paused(8),
		E_SE_Controlling(9),
		E_SE_Stopping(10),
		E_SE_Connecting_TCP(11),
		E_SE_Connecting_SUDP(12),
		E_SE_Connecting_RELAY(13),
		E_SE_Connecting_SNATT(14);		
		
		/**
		 * The engine's status number for this constant; it happens to equal the ordinal, but
		 * matching relies on this field.
		 */
		int iValue;
		
		eSESlingPlayerStatus(int val)
		{
			iValue = val;
		}
	    
		/**
		 * Returns the engine number that OnStatusChange compares with its argument.
		 */
		public int GetPlayerStatus()
		{
			return iValue;
		}
	}
	/**
	 * Shared by every callback in this class; set once by Initialize and null until then.
	 */
	static SBSPEKEventHandler m_AppEventshandler = null;
	/**
	 * Caches the handler singleton so the callbacks can push events; call this before the engine
	 * delivers any callback.
	 */
	public static void Initialize()
	{
		m_AppEventshandler = SBSPEKEventHandler.GetInstance();
	}
	/**
	 * Maps an engine status int onto an eSESlingPlayerStatus and queues a StatusChange event; for
	 * example 5 matches E_SE_Buffering.GetPlayerStatus() and sets that constant. The return value
	 * is always 0L.
	 */
	public static long OnStatusChange(int a_dwStatus) 
	{
		OnPlayerEvent evnt = new OnPlayerEvent();
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_StatusChange);
		// The branches can come in any order because every status value is distinct, so at most
		// one branch matches.
		if (a_dwStatus == eSESlingPlayerStatus.E_SE_Buffering.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Buffering);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Connected.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Connected);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Connecting.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Connecting);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Controlling.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Controlling);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Locating.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Locating);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_NotConnected.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_NotConnected);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Optimizing.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Optimizing);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Paused.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Paused);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Starting.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Starting);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Stopping.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Stopping);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Streaming.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Streaming);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Connecting_TCP.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Connecting_TCP);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Connecting_RELAY.GetPlayerStatus())
			//if user connected via RELAY
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Connecting_RELAY);
		}
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Connecting_SNATT.GetPlayerStatus())
		{
			evnt.SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus.E_SE_Connecting_SNATT);
		}
		// Reached for every input, including numbers outside 0 to 14, in which case no status code
		// was set on the event.
		m_AppEventshandler.PushEvent(evnt);	
		// Fixed result; nothing in the method reports whether the status was recognised.
		return 0L;
	}
	
	/**
	 * No explicit numbers, so constants are told apart by identity; the methods here set
	 * StatusChange, Async, OperationComplete and Error, but none sets VideoInput or Unknown.
	 */
	public enum eSESlingPlayerEventType
	{
		E_SE_StatusChange,
		E_SE_Async,
		E_SE_OperationComplete,
		E_SE_Error,
		E_SE_VideoInput,
		E_SE_Unknown
	};
	
	/**
	 * Box status values are single bits (0x01, 0x02, 0x08), so several can be set in one int and
	 * each tested separately with a bitwise AND against GetStatus(); 0x04 has no constant.
	 */
	public enum eSEBoxStatus
	{
		E_SE_Flags_UnConfigured(0x01),
		E_SE_Flags_WanEnabled(0x02),
		E_SE_Flags_Busy(0x08);
		
		
		/**
		 * The bit value for this flag.
		 */
		int nBoxStatus;
		eSEBoxStatus (int val)
		{
			nBoxStatus = val;
		}
		
		/**
		 * Returns the bit mask, not an ordinal.
		 */
		public int GetStatus()
		{
			return nBoxStatus;
		}
	}
		
	
	/**
	 * Returns 0L without building or pushing an event.
	 */
	public static long OnDiscoveryComplete() 
	{
		return 0L;
	}

	
	
	/**
	 * Reports a finished box-directory fetch as an OperationComplete event tagged
	 * E_SE_Op_Discovery with the success code 0, so listeners see it exactly as a successful
	 * discovery. Returns that same success code narrowed to int, which is 0.
	 */
	public static int OnGetSlingBoxDirectoryComplete() 
	{
		OnPlayerEvent evnt = new OnPlayerEvent();
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_OperationComplete);
		evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Discovery);
		// The error code is stored as the raw long, the same form OnOperationComplete uses.
		evnt.SetOpErrorCode(eSEErrorCode.E_SE_Op_Success.GetErrorCode());
		m_AppEventshandler.PushEvent(evnt);
		return (int)eSEErrorCode.E_SE_Op_Success.GetErrorCode();
	}	
		
	/**
	 * Operation numbers 0 to 17 held as long so they compare directly with the long op code the
	 * engine passes to OnOperationComplete.
	 */
	public enum eSEOpCode
	{
		E_SE_Op_None(0),
		E_SE_Op_Start(1),
		E_SE_Op_Stop(2),
		E_SE_Op_Pause(3),
		E_SE_Op_Seek(4),
		E_SE_Op_SendIRCmd(5),
		E_SE_Op_ChannelChange(6),
		E_SE_Op_InputChange(7),
		E_SE_Op_ApplyEncodeParam(8),
		E_SE_Op_Discovery(9),
		E_SE_Op_ClientCaps(10),
		E_SE_Op_LoadInputCfg(11),
		E_SE_Op_Login(12),
		E_SE_Op_Logout(13),
		E_SE_Op_UpdateBoxAdd(14),
		E_SE_Op_UpdateBoxEdit(15),
		E_SE_Op_UpdateBoxDelete(16),
		E_SE_Op_Player_Initialize(17);
										  
										  
		/**
		 * The engine's number for this operation.
		 */
		long m_OpCode;
		eSEOpCode(long val)
		{
			m_OpCode = val;
		}
		
		/**
		 * Returns the number OnOperationComplete compares with its a_dwOpCode argument.
		 */
		public long GetOpcode()
		{
			return m_OpCode;
		}
	}
	
	/**
	 * Builds an OperationComplete event from an engine op code and its result; the error code is
	 * copied through unchanged as a long, while the op code is mapped to an eSEOpCode. For example
	 * (6, 0) yields E_SE_Op_ChannelChange with error code 0.
	 */
	public static void OnOperationComplete(long a_dwOpCode,long a_dwErrorCode) 
	{
		OnPlayerEvent evnt = new OnPlayerEvent();
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_OperationComplete);
		evnt.SetOpErrorCode(a_dwErrorCode);
		
		// Branches are tested alphabetically by constant name rather than by number; since every
		// op value is distinct only one can match, so the order has no effect.
		if (a_dwOpCode == eSEOpCode.E_SE_Op_ApplyEncodeParam.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_ApplyEncodeParam);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_ChannelChange.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_ChannelChange);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_ClientCaps.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_ClientCaps);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_Discovery.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Discovery);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_InputChange.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_InputChange);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_LoadInputCfg.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_LoadInputCfg);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_Login.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Login);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_Logout.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Logout);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_None.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_None);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_Pause.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Pause);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_Player_Initialize.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Player_Initialize);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_Seek.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Seek);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_SendIRCmd.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_SendIRCmd);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_Start.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Start);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_Stop.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Stop);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_UpdateBoxAdd.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_UpdateBoxAdd);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_UpdateBoxDelete.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_UpdateBoxDelete);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_UpdateBoxEdit.GetOpcode())
		{
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_UpdateBoxEdit);
		}
		// Pushed even when the op code is outside 0 to 17; such an event carries the error code
		// but no operation constant.
		m_AppEventshandler.PushEvent(evnt);	
		
	}	
	
	/**
	 * Builds an Error event and attaches an eSEErrorCode only for eight codes: Disconnected,
	 * TakeOver, Media_Unplugged, Media_Rebooted, FwUpgrade_Started, Tv2_User_Disconnected,
	 * User_Selected_Factory_Defaults and Stream_No_Data. For example 7 sets E_SE_Disconnected; any
	 * other code, such as 16, still pushes an Error event with no SB error code set.
	 */
	public static void OnError(long a_dwErrorCode) 
	{
		OnPlayerEvent aEvent = new OnPlayerEvent();
		aEvent.SetEventType(eSESlingPlayerEventType.E_SE_Error);
		// The constant sits on the left of ==, unlike the other callbacks; equality of two longs
		// gives the same result either way.
		if (eSEErrorCode.E_SE_Disconnected.GetErrorCode() == a_dwErrorCode)
		{
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Disconnected);
		}
		else if (eSEErrorCode.E_SE_TakeOver.GetErrorCode() == a_dwErrorCode)
		{
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_TakeOver);
		}
		else if (eSEErrorCode.E_SE_Stream_Media_Unplugged.GetErrorCode() == a_dwErrorCode)
		{
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_Media_Unplugged);
		}
		else if (eSEErrorCode.E_SE_Stream_Media_Rebooted.GetErrorCode() == a_dwErrorCode)
		{
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_Media_Rebooted);
		}
		else if (eSEErrorCode.E_SE_Stream_Media_FwUpgrade_Started.GetErrorCode() == a_dwErrorCode)
		{
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_Media_FwUpgrade_Started);
		}
		else if (eSEErrorCode.E_SE_Stream_Tv2_User_Disconnected.GetErrorCode() == a_dwErrorCode)
		{
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_Tv2_User_Disconnected);
		}
		else if (eSEErrorCode.E_SE_Stream_User_Selected_Factory_Defaults.GetErrorCode() == a_dwErrorCode)
		{
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_User_Selected_Factory_Defaults);
		}
		
		else if (eSEErrorCode.E_SE_Stream_No_Data.GetErrorCode() == a_dwErrorCode)
		{
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_No_Data);
		}
		
		// Pushed for every code, matched or not.
		m_AppEventshandler.PushEvent(aEvent);

	}

	/**
	 * Result and error codes 0 to 53; the value is what the engine reports and what OnError and
	 * OnOperationComplete receive.
	 */
	public enum eSEErrorCode
	{
		E_SE_Op_Success(0L),
		E_SE_Op_Failed(1L),
		E_SE_Op_NotSupported(2L),
		E_SE_InvalidPassword(3L),
		E_SE_Generic(4L),
		E_SE_StreamConflict(5L),
		E_SE_TakeOver(6L),
		E_SE_Disconnected(7L),
		E_SE_StreamDisabled(8L),
		E_SE_LANStreamDisabled(9L),
		E_SE_WANStreamDisabled(10L),
		E_SE_Fw_Upgrade_InProgress(11L),
		E_SE_Unconfigured_SlingBox(12L),
		E_SE_Op_Timeout(13L),
		E_SE_Conn_Invalid_IP_or_Port(14L),
		E_SE_Conn_Invalid_Domain(15L),
		E_SE_Conn_Failed(16L),
		E_SE_Sparcs_Server_Busy(17L),
		E_SE_Sparcs_Server_Not_Available(18L),
		E_SE_Sparcs_FinderId_Invalid(19L),
		E_SE_Sparcs_Internal_Error(20L),
		E_SE_Sparcs_Req_Not_Allowed(21L),
		E_SE_Sparcs_Invalid_Response(22L),
		E_SE_Sparcs_Not_Registered(23L),
		E_SE_Sparcs_ConnList_Empty(24L),
		E_SE_Relay_Server_Busy(25L),
		E_SE_Relay_Server_Not_Available(26L),
		E_SE_Relay_FinderId_Invalid(27L),
		E_SE_Relay_Internal_Error(28L),
		E_SE_Relay_Req_Not_Allowed(29L),
		E_SE_Relay_Invalid_Response(30L),
		E_SE_Config_Invalid_Product_Id(31L),
		E_SE_Config_Server_Busy(32L),
		E_SE_Config_Server_Not_Available(33L),
		E_SE_Sac_Invalid_Account(34L),
		E_SE_Sac_Authentication_Failed(35L),
		E_SE_Sac_Boxlist_Empty(36L),
		E_SE_Sac_BoxParams_Unprocessable(37L),
		E_SE_Sac_Fav_Update_Unprocessable(38L),
		E_SE_Sac_Server_Busy(39L),
		E_SE_Sac_Server_Not_Available(40L),
		E_SE_SAC_Server_Internal_Error(41L),
		E_SE_SAC_Server_Req_Not_Allowed(42L),
		E_SE_Stream_HandShaking_Failure(43L),
		E_SE_Stream_Generic_Error(44L),
		E_SE_Stream_No_Data(45L),
		E_SE_SlingBox_Is_Offline(46L),
		E_SE_SlingBox_Connection_Reset(47L),
		E_SE_SA_Ping_Not_Received(48L),
		E_SE_Stream_Media_Unplugged(49L),
		E_SE_Stream_Media_Rebooted(50L),
		E_SE_Stream_Media_FwUpgrade_Started(51L),
		E_SE_Stream_Tv2_User_Disconnected(52L),
		E_SE_Stream_User_Selected_Factory_Defaults(53L);
		
		
	    /**
	     * The engine's number for this error, read by GetErrorCode and by toString.
	     */
	    long m_lValue;
	    
	    eSEErrorCode(long lValue)
	    {
	    	m_lValue = lValue;
	    }
	
		
		/**
		 * Returns the raw number; OnGetSlingBoxDirectoryComplete passes E_SE_Op_Success's 0
		 * through this to the event and to its caller.
		 */
		public long GetErrorCode()
		{
			return m_lValue;
		}
		
		/**
		 * Gives each constant a text form by switching on its number rather than calling name();
		 * for E_SE_Conn_Failed the value 16 reaches case 16 and yields "E_SE_Conn_Failed".
		 */
		public String toString()
		{
			// Starts empty, but every path through the switch assigns it, so an empty string is
			// never returned.
			String strStreamMessage = "";

		    // A switch cannot take a long, so the value is narrowed to int; all values here are 0
		    // to 53, well inside int range, so the narrowing loses nothing.
		    switch((int) m_lValue)
		    {
		        case 0: 
		            strStreamMessage = "E_SE_Op_Success";
		        break;
		        case 1: 
		            strStreamMessage = "E_SE_Op_Failed";
		        break;
		        case 2: 
		            strStreamMessage = "E_SE_Op_NotSupported";
		        break;
		        case 3: 
		            strStreamMessage = "E_SE_InvalidPassword";
		        break;
		        case 4: 
		            strStreamMessage = "E_SE_Generic";
		        break;
		        case 5: 
		            strStreamMessage = "E_SE_StreamConflict";
		        break;
		        case 6: 
		            strStreamMessage = "E_SE_TakeOver";
		        break;
		        case 7: 
		            strStreamMessage = "E_SE_Disconnected";
		        break;
		        case 8: 
		            strStreamMessage = "E_SE_StreamDisabled";
		        break;
		        case 9: 
		            strStreamMessage = "E_SE_LANStreamDisabled";
		        break;
		        case 10: 
		            strStreamMessage = "E_SE_WANStreamDisabled";
		        break;
		        case 11: 
		            strStreamMessage = "E_SE_Fw_Upgrade_InProgress";
		        break;
		        case 12: 
		            strStreamMessage = "E_SE_Unconfigured_SlingBox";
		        break;
		        case 13: 
		            strStreamMessage = "E_SE_Op_Timeout";
		        break;
		        case 14: 
		            strStreamMessage = "E_SE_Conn_Invalid_IP_or_Port";
		        break;
		        case 15: 
		            strStreamMessage = "E_SE_Conn_Invalid_Domain";
		        break;
		        case 16: 
		            strStreamMessage = "E_SE_Conn_Failed";
		        break;
		        case 17: 
		            strStreamMessage = "E_SE_Sparcs_Server_Busy";
		        break;
		        case 18: 
		            strStreamMessage = "E_SE_Sparcs_Server_Not_Available";
		        break;
		        case 19: 
		            strStreamMessage = "E_SE_Sparcs_FinderId_Invalid";
		        break;
		        case 20: 
		            strStreamMessage = "E_SE_Sparcs_Internal_Error";
		        break;
		        case 21: 
		            strStreamMessage = "E_SE_Sparcs_Req_Not_Allowed";
		        break;
		        case 22: 
		            strStreamMessage = "E_SE_Sparcs_Invalid_Response";
		        break;
		        case 23: 
		            strStreamMessage = "E_SE_Sparcs_Not_Registered";
		        break;
		        case 24: 
		            strStreamMessage = "E_SE_Sparcs_ConnList_Empty";
		        break;
		        case 25: 
		            strStreamMessage = "E_SE_Relay_Server_Busy";
		        break;
		        case 26: 
		            strStreamMessage = "E_SE_Relay_Server_Not_Available";
		        break;
		        case 27: 
		            strStreamMessage = "E_SE_Relay_FinderId_Invalid";
		        break;
		        case 28: 
		            strStreamMessage = "E_SE_Relay_Internal_Error";
		        break;
		        case 29: 
		            strStreamMessage = "E_SE_Relay_Req_Not_Allowed";
		        break;
		        case 30: 
		            strStreamMessage = "E_SE_Relay_Invalid_Response";
		        break;
		        case 31: 
		            strStreamMessage = "E_SE_Config_Invalid_Product_Id";
		        break;
		        case 32: 
		            strStreamMessage = "E_SE_Config_Server_Busy";
		        break;
		        case 33: 
		            strStreamMessage = "E_SE_Config_Server_Not_Available";
		        break;
		        case 34: 
		            strStreamMessage = "E_SE_Sac_Invalid_Account";
		        break;
		        case 35: 
		            strStreamMessage = "E_SE_Sac_Authentication_Failed";
		        break;
		        case 36: 
		            strStreamMessage = "E_SE_Sac_Boxlist_Empty";
		        break;
		        case 37: 
		            strStreamMessage = "E_SE_Sac_BoxParams_Unprocessable";
		        break;
		        case 38: 
		            strStreamMessage = "E_SE_Sac_Fav_Update_Unprocessable";
		        break;
		        case 39: 
		            strStreamMessage = "E_SE_Sac_Server_Busy";
		        break;
		        case 40: 
		            strStreamMessage = "E_SE_Sac_Server_Not_Available";
		        break;
		        case 41: 
		            strStreamMessage = "E_SE_SAC_Server_Internal_Error";
		        break;
		        case 42: 
		            strStreamMessage = "E_SE_SAC_Server_Req_Not_Allowed";
		        break;
		        case 43: 
		            strStreamMessage = "E_SE_Stream_HandShaking_Failure";
		        break;
		        case 44: 
		            strStreamMessage = "E_SE_Stream_Generic_Error";
		        break;
		        case 45: 
		            strStreamMessage = "E_SE_Stream_No_Data";
		        break;
		        case 46: 
		            strStreamMessage = "E_SE_SlingBox_Is_Offline";
		        break;
		        case 47: 
		            strStreamMessage = "E_SE_SlingBox_Connection_Reset";
		        break;
		        case 48: 
		            strStreamMessage = "E_SE_SA_Ping_Not_Received";
		        break;
		        case 49: 
		            strStreamMessage = "E_SE_Stream_Media_Unplugged";
		        break;
		        case 50: 
		            strStreamMessage = "E_SE_Stream_Media_Rebooted";
		        break;
		        case 51: 
		            strStreamMessage = "E_SE_Stream_Media_FwUpgrade_Started";
		        break;
		        case 52: 
		            strStreamMessage = "E_SE_Stream_Tv2_User_Disconnected";
		        break;
		        case 53: 
		            strStreamMessage = "E_SE_Stream_User_Selected_Factory_Defaults";
		        break;
		        // Every value 0 to 53 has its own case, so this branch turns any other number into
		        // its decimal digits, for example 60 into "60".
		        default: 
		            strStreamMessage = "" + m_lValue;
		        break;
		    }
		    return strStreamMessage;
		}
		
	}

	
	/**
	 * Async notice numbers 0 to 13 that OnAsyncEvent matches against the engine's long code.
	 */
	public enum eSEAsyncEvents
	{
		E_SE_Event_Audio_Track(0L),
		E_SE_Event_Video_Lock_Present(1L),
		E_SE_Event_Video_Lock_Abscent(2L),
		E_SE_Event_UnSupported_Signal(3L),
		E_SE_Event_Audio_Video(4L),
		E_SE_Event_Audio_Only(5L),
		E_SE_Event_Video_Only(6L),
		E_SE_Event_Ctrl_Mode_Off(7L),
		E_SE_Event_Ctrl_Mode_On(8L),
		E_SE_Event_Unsupported_FW(9L),
		E_SE_Event_Unsupported_SB_Model(10L),
		E_SE_Event_Unconfigured_Slingbox(11L),
		E_SE_Event_MediaComponentError(12L),
		E_SE_Event_FirstFrame_Rendering(13L);
		
		/**
		 * The engine's number for this notice.
		 */
		long m_OpCode;
		eSEAsyncEvents(long val)
		{
			m_OpCode = val;
		}
		
		/**
		 * Has no access modifier, so it is visible only inside this package, unlike the public
		 * getters of the other enums.
		 */
		long GetOpcode()
		{
			return m_OpCode;
		}
		
	}

	/**
	 * Builds an Async event from an engine notice number; for example 13 matches
	 * E_SE_Event_FirstFrame_Rendering and 5 matches E_SE_Event_Audio_Only.
	 */
	public static void OnAsyncEvent(long a_dwOpCode) 
	{
		OnPlayerEvent evnt = new OnPlayerEvent();
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);
		if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Audio_Only.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_Audio_Only);
		}
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Audio_Track.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_Audio_Track);
		}
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Audio_Video.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_Audio_Video);
		}
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Ctrl_Mode_Off.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_Ctrl_Mode_Off);
		}
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Video_Only.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_Video_Only);
		}
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Ctrl_Mode_On.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_Ctrl_Mode_On);
		}
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Unconfigured_Slingbox.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_Unconfigured_Slingbox);
		}
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Unsupported_SB_Model.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_Unsupported_SB_Model);
		}
		else if (eSEAsyncEvents.E_SE_Event_Unsupported_FW.GetOpcode() == a_dwOpCode)
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_Unsupported_FW);
		}
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_UnSupported_Signal.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_UnSupported_Signal);
		}		
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Video_Lock_Abscent.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_Video_Lock_Abscent);
		}
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Video_Lock_Present.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_Video_Lock_Present);
		}
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_MediaComponentError.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_MediaComponentError);
		}
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_FirstFrame_Rendering.GetOpcode())
		{
			evnt.SetAsyncCode(PlayerEvents.eSEAsyncEvents.E_SE_Event_FirstFrame_Rendering);
		}
		
		// Pushed even for numbers outside 0 to 13, in which case the event has no async code set.
		m_AppEventshandler.PushEvent(evnt);	
	}

	/**
	 * Returns without building or pushing any event, so this call produces nothing for listeners.
	 */
	public static void OnVideoInputChange() 
	{
		
	}

	
}
