/*
 * Carries one engine event from SpmEngine to a module listener. OnEngineEvent sets the type and
 * the raw error code, then fills only the field that fits the type by matching the raw code
 * against these enums. deliverEvent then hands the event on. Fields the type does not use stay
 * null or zero, so a listener should branch on GetEventType first.
 */
package com.renvito.slingPlayer.spmCommon;

/**
 * One engine event as handed to the SpmEventListener registered with SpmEngine. The numbered
 * codes carry the engine's raw values; the first ones are those of PlayerEvents.
 */
public class SpmEvent
{
	/**
	 * The module whose listener receives the event.
	 */
	public enum eSESlingPlayerModuleType
	{
		/**
		 * OnEngineEvent indexes values() with the native module number, so 0 reaches the SAC
		 * listener and 1 the streaming one; OnHLSEvent always uses E_SE_Streaming.
		 */
		E_SE_SAC,
		E_SE_Streaming
	}

	/**
	 * Picked by ordinal, values()[aEventType], so the order must match the native numbers; a
	 * number of 13 or more throws ArrayIndexOutOfBoundsException.
	 */
	public enum eSESlingPlayerEventType
	{
		E_SE_StatusChange,
		E_SE_Async,
		E_SE_OperationComplete,
		E_SE_Error,
		E_SE_VideoInput,
		/**
		 * Default of m_eType, so an event built without SetEventType reports this type.
		 */
		E_SE_Unknown,
		E_SE_BitRateVariation,
		E_SE_GetChannels,
		E_SE_FavChannelsUpdate,
		E_SE_Refresh,
		E_SE_AsyncInfo,
		E_SE_AsyncErrorInfo,
		E_SE_AsyncThumbnail
	}

	/**
	 * Matched by value, not ordinal. OnEngineEvent scans every constant for one whose
	 * GetPlayerStatus equals aCode, so a code such as 15 matches none and GetPlayerStatusCode
	 * stays null.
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

		int iValue;

		eSESlingPlayerStatus(int val)
		{
			iValue = val;
		}

		public int GetPlayerStatus()
		{
			return iValue;
		}
	}

	/**
	 * Matched by value against aCode, and only for E_SE_OperationComplete events; an unmatched
	 * code leaves GetOperationStatusCode null.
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
		/**
		 * deliverEvent gives a completion with this code to every listener waiting on
		 * engineInitialize and then clears that list, so each of them is called once for it.
		 */
		E_SE_Op_Player_Initialize(17),
		E_SE_Op_LoadConfig(18),
		E_SE_Op_GetBoxList(19),
		E_SE_Op_SendAdvIRCommand(20),
		E_SE_Op_GetSparcsResponse(21),
		E_SE_Op_UpdateMemberProfile(22),
		E_SE_Op_RegisterSession(23),
		E_SE_Op_UpdateSession(24),
		E_SE_Op_ZeusLogout(25),
		E_SE_Op_InAppPurchase(26);

		long m_OpCode;

		eSEOpCode(long val)
		{
			m_OpCode = val;
		}

		public long GetOpcode()
		{
			return m_OpCode;
		}
	}

	/**
	 * Values equal ordinals, so code comparing an ordinal with a raw code stays right. Codes above
	 * E_SE_Unknown_Extended_Error are the extended ones.
	 */
	public enum eSEErrorCode
	{
		/**
		 * OnEngineEvent matches these against its separate error code argument, not aCode, and
		 * only for E_SE_Error events.
		 */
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
		E_SE_Stream_User_Selected_Factory_Defaults(53L),
		E_SE_App_Validation_Failed_Sac_Login(54L),
		E_SE_Stream_Restricted_By_Backend(55L),
		E_SE_SlingBox_TIM_Error(56L),
		E_SE_Unknown_Extended_Error(57L),
		E_SE_No_Internet_Connection(58L),
		E_SE_Stream_Transfer_Operation_Timed_Out(59L),
		/**
		 * An error code of 61 or more matches no constant, so GetErrorCode stays null while
		 * GetOpErrorCode still holds the number.
		 */
		E_SE_No_Activity_On_Streaming_Channel(60L);

		long m_lValue;

		eSEErrorCode(long lValue)
		{
			m_lValue = lValue;
		}

		public long GetErrorCode()
		{
			return m_lValue;
		}
	}

	/**
	 * Matched by value against aCode for E_SE_Async events; the values equal the ordinals 0 to 24,
	 * and a code outside that range leaves GetAsyncCode null.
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
		E_SE_Event_FirstFrame_Rendering(13L),
		E_SE_Event_HLS_PlayerPreparing(14L),
		E_SE_Event_HLS_PlayerPrepareComplete(15L),
		E_SE_Event_HLS_NotSupported(16L),
		E_SE_Event_HLS_Player_VideoLagging(17L),
		E_SE_Event_HLS_Aspect_Change(18L),
		E_SE_Event_HLS_Resolution_Change(19L),
		E_SE_Event_HDMIStatusChange(20L),
		E_SE_Event_HTTP_StreamInfo(21L),
		E_SE_Event_MediaEngineReady(22L),
		E_SE_Event_MediaEngineNoComm(23L),
		E_SE_Event_MediaEngineStopped(24L);

		long m_OpCode;

		eSEAsyncEvents(long val)
		{
			m_OpCode = val;
		}

		public long GetOpcode()
		{
			return m_OpCode;
		}
	}

	/**
	 * Picked by ordinal from aCode cast to int: 0 gives EStateGood and 1 gives EStateBad, while
	 * any other code throws on the values() index.
	 */
	public enum eSEBitRateVariationState
	{
		EStateGood,
		EStateBad
	}

	/**
	 * Completion codes of a guide (EPG) query.
	 */
	public enum eSEEPGErrorCode
	{
		/**
		 * The values equal the ordinals, 0 to 9; SpmEngine converts no code to this enum.
		 */
		E_SE_StatusNoError(0),
		E_SE_StatusNoErrorCached(1),
		E_SE_StatusNoErrorCancelled(2),
		E_SE_StatusNoErrorPaused(3),
		E_SE_StatusError(4),
		E_SE_StatusErrorConnFailed(5),
		E_SE_StatusErrorTimedout(6),
		E_SE_StatusErrorServerError(7),
		E_SE_StatusErrorServerNotAvailable(8),
		E_SE_MaxValue(9);

		int m_Value;

		eSEEPGErrorCode(int val)
		{
			m_Value = val;
		}

		public int GetEPGErrorCode()
		{
			return m_Value;
		}
	}

	eSESlingPlayerEventType m_eType = eSESlingPlayerEventType.E_SE_Unknown;
	/**
	 * Set only for E_SE_StatusChange, and only on a value match; otherwise null.
	 */
	eSESlingPlayerStatus m_eStatusCode;
	eSEErrorCode m_eErrorCode;
	/**
	 * Holds the raw error code for every event type, including codes outside eSEErrorCode.
	 */
	long m_iOpErrorCode;
	eSEOpCode m_eOpCode;
	eSEAsyncEvents m_eAsyncCode;
	eSEBitRateVariationState m_eBitRateState;
	/**
	 * Set from aCode cast to int only for E_SE_Refresh; it stays 0 otherwise, so 0 alone does not
	 * mark a refresh event.
	 */
	int m_RefreshModeType;
	/**
	 * This field and the two after it are filled only through their setters; OnEngineEvent sets
	 * none of them, so they stay null on the events it builds.
	 */
	SpmAsyncInfo m_AsyncInfo;
	SpmAsyncErrorInfo m_AsyncErrorInfo;
	SpmAsyncThumbnail m_AsyncThumbnail;

	public eSESlingPlayerEventType GetEventType()
	{
		return m_eType;
	}

	public eSESlingPlayerStatus GetPlayerStatusCode()
	{
		return m_eStatusCode;
	}

	public eSEErrorCode GetErrorCode()
	{
		return m_eErrorCode;
	}

	public long GetOpErrorCode()
	{
		return m_iOpErrorCode;
	}

	public eSEOpCode GetOperationStatusCode()
	{
		return m_eOpCode;
	}

	public eSEAsyncEvents GetAsyncCode()
	{
		return m_eAsyncCode;
	}

	public eSEBitRateVariationState getBitRateVariationState()
	{
		return m_eBitRateState;
	}

	public int getRefreshModeType()
	{
		return m_RefreshModeType;
	}

	public SpmAsyncInfo getAsyncInfo()
	{
		return m_AsyncInfo;
	}

	public SpmAsyncErrorInfo getAsyncErrorInfo()
	{
		return m_AsyncErrorInfo;
	}

	public SpmAsyncThumbnail getAsyncThumbnail()
	{
		return m_AsyncThumbnail;
	}

	/**
	 * deliverEvent reads the type to choose its route, so the type must be set before the event is
	 * delivered.
	 */
	public void SetEventType(eSESlingPlayerEventType aType)
	{
		m_eType = aType;
	}

	public void SetPlayerStatusCode(eSESlingPlayerStatus aType)
	{
		m_eStatusCode = aType;
	}

	public void SetSBErrorCode(eSEErrorCode aType)
	{
		m_eErrorCode = aType;
	}

	public void SetOpErrorCode(long lOpError)
	{
		m_iOpErrorCode = lOpError;
	}

	/**
	 * Together with the type E_SE_OperationComplete, a value of E_SE_Op_Player_Initialize makes
	 * deliverEvent route the event to the initialize listeners instead of the module listener.
	 */
	public void SetOperationStatusCode(eSEOpCode aType)
	{
		m_eOpCode = aType;
	}

	public void SetAsyncCode(eSEAsyncEvents aType)
	{
		m_eAsyncCode = aType;
	}

	public void setBitRateVariationState(eSEBitRateVariationState aState)
	{
		m_eBitRateState = aState;
	}

	public void setRefreshModeType(int aRefreshModeType)
	{
		m_RefreshModeType = aRefreshModeType;
	}

	public void setAsyncInfo(SpmAsyncInfo aInfo)
	{
		m_AsyncInfo = aInfo;
	}

	public void setAsyncErrorInfo(SpmAsyncErrorInfo aInfo)
	{
		m_AsyncErrorInfo = aInfo;
	}

	/**
	 * Stores the reference as given; the frame is not copied here.
	 */
	public void setAsyncThumbnail(SpmAsyncThumbnail aThumbnail)
	{
		m_AsyncThumbnail = aThumbnail;
	}
}
