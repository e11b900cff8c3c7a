/*
 * Carries a UMP error as two raw ints, a type and an id, and defines enums to read them:
 * EUmpErrorType by ordinal for the type, and one enum per type whose ids start at 1. The raw
 * values are kept as ints, so numbers outside the enums still pass through.
 */
package com.renvito.slingPlayer.spmControl.ump;

/**
 * An error of a media file streamed from the box: its type (an EUmpErrorType ordinal) and the
 * id within that type, as the box numbers them from 1.
 */
public class SpmUmpMediaEventError
{
	/**
	 * Read by ordinal, so order matters: 0 is UnKnown, 3 is Player, 5 is USB; inserting a constant
	 * would shift every later value.
	 */
	public enum EUmpErrorType
	{
		EUMP_Error_Type_UnKnown,
		EUMP_Error_Type_Generic,
		EUMP_Error_Type_JSON_Data,
		EUMP_Error_Type_Player,
		EUMP_Error_Type_Session,
		EUMP_Error_Type_USB
	}

	public enum EUmpGenericErrorId
	{
		/**
		 * Ids are explicit and start at 1, so a lookup compares getGenericErrorId and not the
		 * ordinal, which is one lower.
		 */
		E_UMP_Generic_Low_Memory(1);

		private int _id;

		EUmpGenericErrorId(int aId)
		{
			_id = aId;
		}

		public int getGenericErrorId()
		{
			return _id;
		}
	}

	public enum EUmpPlayerErrorId
	{
		E_UMP_Player_Seek_Failed(1),
		E_UMP_Player_State_Change_Failed(2),
		E_UMP_Player_Unsupported_Format(3),
		E_UMP_Player_Internal_Error(4);

		private int _id;

		EUmpPlayerErrorId(int aId)
		{
			_id = aId;
		}

		public int getPlayerErrorId()
		{
			return _id;
		}
	}

	public enum EUmpSessionErrorId
	{
		/**
		 * Ids 1 to 12 in declaration order; e.g. type 4 (Session) with id 6 is
		 * E_UMP_Session_Taken_Over.
		 */
		E_UMP_Session_Not_Found(1),
		E_UMP_Session_Creation_failed(2),
		E_UMP_Session_Already_In_Use(3),
		E_UMP_Session_Unsupported_Client_Version(4),
		E_UMP_Session_TimedOut(5),
		E_UMP_Session_Taken_Over(6),
		E_UMP_Session_CBFU_InProgress(7),
		E_UMP_Session_Disconnect_Reason_Conflict_IR_Key(8),
		E_UMP_Session_Disconnect_Reason_Conflict_UIApps_Settings(9),
		E_UMP_Session_Disconnect_Reason_Conflict_PlayShifting(10),
		E_UMP_Session_Disconnect_Reason_Conflict_Playback(11),
		E_UMP_Session_Disconnect_Reason_Conflict_PlayTo(12);

		private int _id;

		EUmpSessionErrorId(int aId)
		{
			_id = aId;
		}

		public int getSessionErrorId()
		{
			return _id;
		}
	}

	public enum EUmpUsbErrorId
	{
		E_UMP_USB_Not_Configured(1),
		E_UMP_USB_Not_Found(2),
		E_UMP_USB_File_Format_Not_Supported(3),
		E_UMP_USB_Internal_Error(4);

		private int _id;

		EUmpUsbErrorId(int aId)
		{
			_id = aId;
		}

		public int getUsbErrorId()
		{
			return _id;
		}
	}

	/**
	 * A type of 0 reads as EUMP_Error_Type_UnKnown; no id enum here uses 0.
	 */
	private int _errorType = 0;
	private int _errorId = 0;

	/**
	 * Both values are stored without any check against the enums.
	 */
	public SpmUmpMediaEventError(int aErrorType, int aErrorId)
	{
		_errorType = aErrorType;
		_errorId = aErrorId;
	}

	public int getErrorType()
	{
		return _errorType;
	}

	public int getErrorId()
	{
		return _errorId;
	}
}
