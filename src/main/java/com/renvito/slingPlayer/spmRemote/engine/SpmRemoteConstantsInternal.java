/*
 * Internal tables for the remote command groups. For each of the menu, DVR, D-pad, keypad and misc
 * groups it pairs a count, an array of command name strings and an enum whose GetCmd codes match
 * the public enums in SpmRemoteConstants. It also defines input device type codes, IRDB update
 * states, channel change commands and control connection types.
 */
package com.renvito.slingPlayer.spmRemote.engine;

public class SpmRemoteConstantsInternal
{
	/**
	 * Same value 6 as the public KSE_SDK_OPERATION_INPROGRESS in SpmRemoteConstants.
	 */
	public static final int KSE_SDK_OPERATION_INPROGRESS 				= 6;

	/**
	 * Device codes fall in two ranges, 0 to 8 and 20 to 25. Nothing in this class uses the values
	 * 9 to 19.
	 */
	public static final int SE_SBIL_INPUT_DEV_UNCONFIGURED 				= 0;
	public static final int SE_SBIL_INPUT_DEV_OTHER  					= 1;
	public static final int SE_SBIL_INPUT_DEV_SATELLITE  				= 2;
	public static final int SE_SBIL_INPUT_DEV_VCR  			 		 	= 3;
	public static final int SE_SBIL_INPUT_DEV_PVR  			 		 	= 4;
	public static final int SE_SBIL_INPUT_DEV_DVDP  					= 5;
	public static final int SE_SBIL_INPUT_DEV_DVDR  					= 6;
	public static final int SE_SBIL_INPUT_DEV_CD  						= 7;
	public static final int SE_SBIL_INPUT_DEV_CABLE_BOX   				= 8;

	public static final int SE_SBIL_INPUT_DEV_BASIC_CABLE 	    	    = 20;
	public static final int SE_SBIL_INPUT_DEV_ANALOG_ANT  	    		= 21;
	public static final int SE_SBIL_INPUT_DEV_DIGITAL_ANT 	     	    = 22;
	public static final int SE_SBIL_INPUT_DEV_DIGITAL_CABLE 	    	= 23;
	public static final int SE_SBIL_INPUT_DEV_ANALOG_DIGITAL_ANT  		= 24;
	public static final int SE_SBIL_INPUT_DEV_ANALOG_DIGITAL_CABLE 		= 25;
	
/// Internal Commands
	static int NoofMenuCommands = 3;
	/**
	 * Three names, matching NoofMenuCommands. The menu codes are 1-based (MENU_LiveTV is 1), while
	 * array positions start at 0, so "F_LIVETV" sits at position 0.
	 */
	static String[] MenuCommandNames =
	{ "F_LIVETV", "F_INFO", "F_RECORD" };

	public enum eMenuCmdIndex
	{
		MENU_LiveTV(1), // Note:- Live TV should be first menu command it should be 1 
		MENU_Info(2),
		MENU_Record(3);

		/**
		 * Set once by the constructor. Each code equals the one for the same button in
		 * ERemoteMenuCmd.
		 */
		int m_iCmd;

		eMenuCmdIndex(int aCmd)
		{
			m_iCmd = aCmd;
		}

		public int GetCmd()
		{
			return m_iCmd;
		}
	};

// DVR
	static int NoofDVRCommands = 9;
	/**
	 * The names line up by position with the eDVRCmdIndex codes. For example, DVR_FastFwd(5)
	 * matches "F_FFWD" at position 5. The nine entries match NoofDVRCommands.
	 */
	static String[] DVRCommandNames =
	{ "F_REWIND", "F_SKIPBACK", "F_PAUSE", "F_PLAY", "F_SKIPFWD", "F_FFWD", "F_DVR", "F_QUICKSKIP", "F_INSTREPLAY" };

	public enum eDVRCmdIndex
	{
		DVR_Rewind(0),
		DVR_SkipBack(1),
		DVR_Pause(2),
		DVR_Play(3),
		DVR_SkipFwd(4),
		DVR_FastFwd(5),
		DVR_Dvr(6),
		DVR_Qck_SKip(7),
		DVR_InstReplay(8);

		int m_iCmd;

		eDVRCmdIndex(int aCmd)
		{
			m_iCmd = aCmd;
		}

		public int GetCmd()
		{
			return m_iCmd;
		}
	};

//  DPAD
	static int NoofDPADCommands = 17;
	/**
	 * Seventeen names, matching NoofDPADCommands. "F_EXIT" appears at both position 0 and position
	 * 8, so DPAD_Exit and DPAD_Exit1 share one name string.
	 */
	static String[] DPADCommandNames =
	{ "F_EXIT", "F_CURSOR_LEFT", "F_CURSOR_RIGHT", "F_SELECT", "F_PGUP", "F_CURSOR_UP", "F_CURSOR_DOWN", "F_PGDOWN",
			"F_EXIT", "F_LIVETV", "F_RECORD", "F_INFO", "F_RED", "F_GREEN", "F_YELLOW", "F_BLUE", "F_PROGUIDE" };

	public enum eDPADCmdIndex
	{
		DPAD_Exit(0),
		DPAD_CursorLeft(1),
		DPAD_CursorRight(2),
		DPAD_Select(3),
		DPAD_PageUp(4),
		DPAD_CursorUp(5),
		DPAD_CursorDown(6),
		DPAD_PageDown(7),
		DPAD_Exit1(8),

		DPAD_LiveTV(9),
		DPAD_Record(10),
		DPAD_Info(11),

		DPAD_Red(12),
		DPAD_Green(13),
		DPAD_Yellow(14),
		DPAD_Blue(15),
		DPAD_ProgramGuide(16);

		int m_iCmd;

		eDPADCmdIndex(int aCmd)
		{
			m_iCmd = aCmd;
		}

		public int GetCmd()
		{
			return m_iCmd;
		}
	};

// KeyPad
	static int NoofKaypadCommands = 12;
	/**
	 * The count of 12 matches the array length, and the array includes "F_DOT" at position 10.
	 */
	static String[] KeypadCommandNames =
	{ "F_DIGIT_1", "F_DIGIT_2", "F_DIGIT_3", "F_DIGIT_4", "F_DIGIT_5", "F_DIGIT_6", "F_DIGIT_7", "F_DIGIT_8",
			"F_DIGIT_9", "F_DIGIT_0", "F_DOT", "F_ENTER" };

	public enum eKeypadCmdIndex
	{
		Keypad_Digit1(0),
		Keypad_Digit2(1),
		Keypad_Digit3(2),
		Keypad_Digit4(3),

		Keypad_Digit5(4),
		Keypad_Digit6(5),
		Keypad_Digit7(6),
		Keypad_Digit8(7),

		Keypad_Digit9(8),
		Keypad_Digit0(9),
		Keypad_Enter(10);

		int m_iCmd;

		eKeypadCmdIndex(int aCmd)
		{
			m_iCmd = aCmd;
		}

		public int GetCmd()
		{
			return m_iCmd;
		}
	};

// Misc
	static int NoofMiscCommands = 11;
	/**
	 * Eleven names, matching NoofMiscCommands, and positions 0 to 10 follow the eMiscCmdIndex
	 * codes, for example Stop(7) and "F_STOP".
	 */
	static String[] MiscCommandNames =
	{ "F_MENU", "F_LASTCH", "F_POWER", "F_DIGITAL", "F_BS", "F_CS", "F_INPUT_TOGGLE", "F_STOP", "F_DIG_10", "F_DIG_11",
			"F_DIG_12" };

	public enum eMiscCmdIndex
	{
		Menu(0),
		LastChannel(1),
		Power(2),
		Digital(3),
		BS(4),
		CS(5),
		InputToggle(6),
		Stop(7),
		digit10(8),
		digit11(9),
		digit12(10),
		/**
		 * Its code 11 equals NoofMiscCommands and the name array's length. It marks one past the
		 * last named misc code and has no name entry of its own.
		 */
		MaxFixedCommands(11);

		int m_iCmd;

		eMiscCmdIndex(int aCmd)
		{
			m_iCmd = aCmd;
		}

		public int GetCmd()
		{
			return m_iCmd;
		}
	};

// /<summary>
	// Describes the status of the IRDB
	// /</summary>
	enum teUpdateStatus
	{
		eIRDBForceUpdate, /// The user must update the DB or controlware
		eIRDBPromptUser, /// The user should be prompted to download controlware
		eIRDBNotRequired /// IRDB update not required
	}
		;
	/**
	 * The same four kinds in the same order as the public EChannelChangeType, so ordinals
	 * correspond: E_SE_Channel_Last and EChannelChangeTypeLast are both ordinal 2.
	 */
	public enum teChannelChangeCmds
	{
		E_SE_Channel_Up, ///< Channel increment
		E_SE_Channel_Down, ///< Channel Decrement
		E_SE_Channel_Last, ///< Last Channel
		E_SE_Explicit ///< Explicitly set the currently tuned channel
	};
	
	/**
	 * ESpmControlConnectionUnknown is declared first, so ordinal 0 means the connection type is
	 * unknown.
	 */
	public enum SpmControlConnectionType
	{
		ESpmControlConnectionUnknown,
		ESpmControlConnectionTCP,		
    	ESpmControlConnectionSUDP,		
    	ESpmControlConnectionSNATT,
    	ESpmControlConnectionRELAY			
	};

	
}
