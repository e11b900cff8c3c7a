/*
 * Declares what the native C2P2 module reports back: finished requests with their session id,
 * asynchronous events such as a session closing or play and copy status, and errors together with
 * their category. The error enum keeps each native number, so fromC2P2ErrorCode can turn an int
 * from the native side into a constant.
 */
package com.renvito.slingPlayer.spmC2P2;

/**
 * Callbacks of the native C2P2 module (copy to / play to / virtual remote sessions with a box).
 * The native side passes plain ints; the enums below map them.
 */
public interface ISpmC2P2Delegate {

	public enum SpmC2P2DelegateErrorCode
	{
		/**
		 * Success 0 and failure 1 stand apart from the detailed codes, which fall in bands of a
		 * hundred.
		 */
		ESpmC2P2Success(0),
		ESpmC2P2Failed(1),
		/**
		 * The _LB and _UB entries sit at the ends of each band: generic 100 to 199, session 200 to
		 * 299, player 300 to 399. USB codes are in the 400s, the copy-to and live TV codes in the
		 * 500s, and the Intrepid codes in the 600s.
		 */
		EC2P2_Generic_Error_LB(100),
		EC2P2_Generic_Config_File_Missing(101),
		EC2P2_Generic_Low_Memory(102),
		EC2P2_Generic_Request_Pending(103),
		EC2P2_Generic_Unexpected_Error(104),
		EC2P2_Generic_Unknown_Player_Error(105),
		EC2P2_Generic_Unknown_Copier_Error(106),
		EC2P2_Generic_Error_UB(199),
		EC2P2_Session_Error_LB(200),
		EC2P2_Session_Not_Found(201),
		EC2P2_Session_TimedOut(202),
		EC2P2_Session_Taken_Over(203),
		EC2P2_Session_Server_Busy(204),
		EC2P2_Session_CBFU_InProgress(205),
		EC2P2_Session_Client_Version_Not_Supported(206),
		EC2P2_Session_Disconnect_Reason_Conflict_IR_Key(207),
		EC2P2_Session_Disconnect_Reason_Conflict_PlayShifting(208),
		EC2P2_Session_Disconnect_Reason_Conflict_PlayTo(209),
		EC2P2_Session_Disconnect_Reason_Conflict_Playback(210),
		EC2P2_Session_Disconnect_Reason_Conflict_UIApps_Settings(211),
		EC2P2_Session_Error_UB(299),
		EC2P2_Player_Error_LB(300),
		EC2P2_Player_Playlist_Empty(301),
		EC2P2_Player_Playlist_Size_Exceeded(302),
		EC2P2_Player_State_Change_Failed(303),
		EC2P2_Player_File_Change_Failed(304),
		EC2P2_Player_Seek_Failed(305),
		EC2P2_Player_Orientation_Change_Failed(306),
		EC2P2_Player_Auto_Adv_Toggle_Failed(307),
		EC2P2_Player_Internal_Error(308),
		EC2P2_PLayer_Error_UB(399),
		EC2P2_USB_Not_Detected(401),
		EC2P2_USB_Read_Only(402),
		EC2P2_USB_No_Space_Left(403),
		EC2P2_USB_File_Format_Not_Supported(404),
		EC2P2_USB_Internal_Error(405),
		EC2P2_CopyTo_Not_Configured_Error(500),
		EC2P2_Box_Is_Already_In_Live_TV_Mode(501),
		EC2P2_Intrepid_Not_In_LAN(600),
		EC2P2_Intrepid_Not_In_SAC(601),
		EC2P2_Intrepid_Not_Configured(602),
		EC2P2_Intrepid_Update_Required(603);

		private final int _errorCode;

		SpmC2P2DelegateErrorCode(int aErrorCode)
		{
			_errorCode = aErrorCode;
		}

		public int getC2P2ErrorCode()
		{
			return _errorCode;
		}

		/**
		 * Maps a native code; a code that is not listed maps to ESpmC2P2Failed.
		 */
		public static SpmC2P2DelegateErrorCode fromC2P2ErrorCode(int aErrorCode)
		{
			// This is a linear scan over every constant. For example, 202 gives
			// EC2P2_Session_TimedOut, while 150, which is inside the generic band but unlisted,
			// gives ESpmC2P2Failed.
			for (SpmC2P2DelegateErrorCode code : values())
			{
				if (code._errorCode == aErrorCode)
				{
					return code;
				}
			}
			return ESpmC2P2Failed;
		}
	}

	/** Same order as SpmC2P2Event.SpmC2P2ReqCode. */
	public enum SpmC2P2DelegateReqCode
	{
		EC2P2ReqCreateSession,
		EC2P2ReqCloseSession,
		EC2P2ReqConfig,
		EC2P2ReqServerCaps,
		EC2P2ReqState,
		EC2P2ReqAddFiles,
		EC2P2ReqRemoveFiles,
		EC2P2ReqRemoveAll,
		EC2P2ReqList,
		EC2P2ReqStart,
		EC2P2ReqStop,
		EC2P2ReqPause,
		EC2P2ReqResume,
		EC2P2_ReqSendRemoteCmd
	}

	public enum SpmC2P2DelegateErrorType
	{
		EC2P2_ErrorType_Generic,
		EC2P2_ErrorType_Session,
		EC2P2_ErrorType_Player,
		EC2P2_ErrorType_Copier
	}

	public enum SpmC2P2AsyncCode
	{
		ESpmC2P2AsyncSessionClosed,
		ESpmC2P2AsyncPlay2Status,
		ESpmC2P2AsyncPlayListStatus,
		ESpmC2P2AsyncCopy2Status,
		ESpmC2P2AsyncCopyListStatus
	}

	public void onC2P2RequestComplete(SpmC2P2DelegateReqCode aRequestCode, SpmC2P2DelegateErrorCode aErrorCode, long aSessionId);

	public void onC2P2AsyncEvent(SpmC2P2AsyncCode aEventCode, SpmC2P2Event aEvent);

	public void onC2P2Error(SpmC2P2DelegateErrorCode aErrorCode, SpmC2P2DelegateErrorType aErrorType, long aSessionId);
}
