/*
 * Public command codes for a remote control. Five enums cover the keypad, D-pad, DVR, menu and
 * misc groups, and each constant stores a fixed integer that getCmd returns. ERemoteSubType names
 * those five groups. EChannelChangeType lists the four ways a channel can change. Three int
 * constants give the result codes of an operation.
 */
package com.renvito.slingPlayer.spmRemote;

public class SpmRemoteConstants 
{
	public enum ERemoteKeyPadCmd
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
		
		/**
		 * Set once by the constructor. Digits 1 to 9 map to codes 0 to 8 and digit 0 maps to 9, so
		 * the code is not the digit itself: Keypad_Digit0.getCmd() returns 9.
		 */
		int _keyPadCommand;
		
		ERemoteKeyPadCmd(int aCmd)
		{
			_keyPadCommand = aCmd;
		}
		
		public int getCmd()
		{
			return _keyPadCommand;
		}
	};
	
	public enum ERemoteDPADCmd 
	{
		DPAD_Exit(0), 			
		DPAD_CursorLeft(1),
		DPAD_CursorRight(2), 		
		DPAD_Select(3),
		DPAD_PageUp(4),  
		DPAD_CursorUp(5), 			
		DPAD_CursorDown(6),  
		DPAD_PageDown(7),  	
		/**
		 * This is a separate constant from DPAD_Exit, with its own code 8 instead of 0.
		 */
		DPAD_Exit1(8), 			
		
		DPAD_LiveTV(9),
		DPAD_Record(10), 			
		DPAD_Info(11),  
		
		DPAD_Red(12),
		DPAD_Green(13),
		DPAD_Yellow(14),
		DPAD_Blue(15),
		DPAD_ProgramGuide(16);
		
		/**
		 * The codes run 0 to 16 in declaration order, so for this enum getCmd() equals ordinal().
		 */
		int  _dpadCommand;
		ERemoteDPADCmd(int aCmd)
		{
			_dpadCommand = aCmd;
		}
		
		public int getCmd()
		{
			return _dpadCommand;
		}
	};
	
	public enum ERemoteDVRCmd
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
		
		int _dvrCommand;
		ERemoteDVRCmd(int aCmd)
		{
			_dvrCommand = aCmd;
		}
		
		public int getCmd()
		{
			return _dvrCommand;
		}
	};
	
	public enum ERemoteMenuCmd
	{
		/**
		 * Menu codes start at 1, unlike the other groups, so getCmd() is ordinal()+1: MENU_Record
		 * is ordinal 2 and code 3.
		 */
		MENU_LiveTV(1),  // Note:- Live TV should be first menu command it should be 1 
		MENU_Info(2),  
		MENU_Record(3);  

		int _menuCommand;
		ERemoteMenuCmd(int aCmd)
		{
			_menuCommand = aCmd;
		}
		
		public int getCmd()
		{
			return _menuCommand;
		}

	};
	
	public enum ERemoteMiscCmd
	{
		Misc_menu(0),  // Note:- Menu should be first misc command it should be 0 
		Misc_lastChannel(1),     // last channel
		Misc_power(2),           // power
		Misc_digital(3),         // digital
		Misc_BS(4),              // Broadcast Satellite
		Misc_CS(5),              // Communications Satellite
		Misc_inputToggle(6),     // input toggle
		Misc_stop(7),            // stop
		Misc_digit10(8),         // Extra Digit Button
		Misc_digit11(9),         // Extra Digit Button
		Misc_digit12(10),        // Extra Digit Button
		/**
		 * This is a count marker, not a button. Its value 11 equals the number of misc constants
		 * declared before it.
		 */
		Misc_maxFixedCommands(11);// Maximum number of commands that have a fixed location and name
		
		
		int _miscCommand;
		
		ERemoteMiscCmd(int aCmd)
		{
			_miscCommand = aCmd;
		}
		
		public int getCmd()
		{
			return _miscCommand;
		}
		
	};
	
	
	public enum ERemoteSubType
	{
		ERemoteSubTypeDvr,
		ERemoteSubTypeDpad,
		ERemoteSubTypeKeypad,
		ERemoteSubTypeMisc,
		ERemoteSubTypeMenu;
	};

	
	public enum EChannelChangeType 
	{

		EChannelChangeTypeUp, EChannelChangeTypeDown, EChannelChangeTypeLast, EChannelChangeTypeExplicit

	};
	
	
	/**
	 * The codes are -1 for failure, 0 for success and 6 for in progress. The in-progress value
	 * matches KSE_SDK_OPERATION_INPROGRESS in SpmRemoteConstantsInternal.
	 */
	public static final int KSE_SDK_OPERATION_FAILURE 		= -1;
	public static final int KSE_SDK_OPERATION_SUCCESS 		= 0;
	public static final int KSE_SDK_OPERATION_INPROGRESS 	= 6;
	
	
}
