/*
 * Exposes remote-control operations (channel change, sending commands by function name or code,
 * connection type, skin layout queries) by forwarding them to native JNI methods, and sorts the
 * native command table into the category lists a remote UI uses. One shared engine is kept in a
 * static field: GetPlayerEngineInstance creates and registers it, and engineUninitialize
 * unregisters it so the next call builds a fresh one. loadRemoteCommandsList is the main Java-side
 * logic. It reads the command count, fetches every command, matches each one's ';'-separated
 * function names against the fixed name tables in SpmRemoteConstantsInternal, and fills the menu,
 * DVR, keypad, DPAD and misc lists of a SpmRemoteCommandList.
 */
package com.renvito.slingPlayer.spmRemote.engine;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteCommandList.teRemoteCommandType;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteConstantsInternal.SpmControlConnectionType;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteConstantsInternal.eDPADCmdIndex;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteConstantsInternal.eDVRCmdIndex;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteConstantsInternal.eMiscCmdIndex;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteConstantsInternal.teChannelChangeCmds;
import com.renvito.slingPlayer.spmRemote.ui.skin.SBAssetInfo;

import java.util.Vector;

/**
 * This is a singleton class through which remote control functionality can be
 * done.
 */
public class SpmRemoteEngine extends SpmEngine
{
	
	private static final String _TAG = "SpmRemoteEngine";
	/**
	 * Shared engine; written only through setStaticInstance, so it is set after the first
	 * GetPlayerEngineInstance call and cleared again by engineUninitialize.
	 */
	private static SpmRemoteEngine _instance = null;
	
	/**
	 * Lazily creates the shared engine; the new object registers itself in _instance through
	 * setStaticInstance(true), so the method returns that same object until engineUninitialize
	 * clears it.
	 */
	public static SpmRemoteEngine GetPlayerEngineInstance()
	{
			if (_instance == null)
				new SpmRemoteEngine().setStaticInstance(true);	       	
		
		return _instance;
		
	}
	
	/**
	 * Because the constructor is public, engines can be created outside GetPlayerEngineInstance;
	 * such an engine becomes the shared one only through the private setStaticInstance.
	 */
	public SpmRemoteEngine()
	{
	
	}
	
	/**
	 * Delegates entirely to SpmEngine and passes its status back unchanged.
	 */
	public eOperationStatus engineInitialize(Context aAppContext, String aDeviceId, String aProductCode,
			String aProductVersion, SpmEventListener aInitializeListener) 
	{		
		eOperationStatus status = super.engineInitialize(aAppContext, aDeviceId, aProductCode, aProductVersion, aInitializeListener);
		
		return status;
	}	
	
	/**
	 * Clears the shared instance after the base teardown, so a later GetPlayerEngineInstance
	 * builds a new engine instead of returning this uninitialized one.
	 */
	public void engineUninitialize() 
	{
		super.engineUninitialize();
	
		setStaticInstance(false);
		
	}

	/**
	 * Translates the native integer code into the connection enum, for example 3 gives
	 * ESpmControlConnectionSNATT; any code outside 0 to 4 stays ESpmControlConnectionUnknown.
	 */
	public SpmControlConnectionType GetConnectionType() 
	{
		SpmControlConnectionType ConnType = SpmControlConnectionType.ESpmControlConnectionUnknown;
		int conType = JNIGetConnectionType();
		switch( conType)
		{
			case 0:
				ConnType = SpmControlConnectionType.ESpmControlConnectionUnknown;
				break;
			
			case 1:
				ConnType = SpmControlConnectionType.ESpmControlConnectionTCP;
				break;
				
			case 2:
				ConnType = SpmControlConnectionType.ESpmControlConnectionSUDP;
				break;
				
			case 3:
				ConnType = SpmControlConnectionType.ESpmControlConnectionSNATT;
				break;
				
			case 4:
				ConnType = SpmControlConnectionType.ESpmControlConnectionRELAY;
				break;
				
			default:
				break;
		}
		
		return ConnType;
	}

	/**
	 * Maps the channel enum onto the native integers 0, 1 and 2 (up, down, last); any other
	 * constant is sent as -1. The channel number string and flush flag pass through unchanged, and
	 * the native result is returned as is.
	 */
	public int ChangeChannel(
			teChannelChangeCmds a_ChannelCommand,
			String a_szChannelNumber, boolean aFlush)
	{
		int channelCommand;
		
		/* Map local enum to service com enum*/
		switch(a_ChannelCommand) {		
			case E_SE_Channel_Up:
				channelCommand = 0;
				break;
	
			case E_SE_Channel_Down:
				channelCommand = 1;	
				break;
				
			case E_SE_Channel_Last:
				channelCommand = 2;	
				break;
	
			default:
				channelCommand = -1;
		}	
		
		int retval =  JNIChangeChannel(channelCommand, a_szChannelNumber, aFlush);
		return retval;
	}

	/**
	 * The native call fills the caller-supplied a_remoteCmd, so the caller must pass an allocated
	 * object.
	 */
	public int GetRemoteCommandbyFuncName(String a_funcName,
			SpmRemoteCommand a_remoteCmd)
	{			
		int retval = JNIGetRemoteCommandByFuncName(a_funcName, a_remoteCmd);
		return retval;
	}
	
	public int GetRemoteLayoutCount() 
	{
			return JNIGetRemoteLayoutCount();
	}
		
	public int GetLayoutSkinControlCount(int iLayoutIndex) 
	{		
			return JNIGetLayoutSkinControlCount(iLayoutIndex);
	}	

	public SBAssetInfo GetLayoutSkinBackGround(int iLayoutIndex) 
	{
			return JNIGetLayoutSkinBackGround(iLayoutIndex);
	}

	public int GetRemoteCommandsCount() {		
		return JNIGetRemoteCommandCount();
	}	
	
	/**
	 * Runs the native fetch only when the count is positive, the array is non-null and at least
	 * a_NumCommands long, and the start index is non-negative and not above the count. Otherwise
	 * it returns -1 and leaves the array untouched.
	 */
	private int GetRemoteCommands(int a_NumCommands, int a_StartIndex,
			SpmRemoteCommand[] a_remoteCmds)
{
	int retval = -1;
	
	if (a_NumCommands > 0 && a_remoteCmds != null
			&& a_NumCommands <= a_remoteCmds.length && a_StartIndex >= 0
			&& a_NumCommands >= a_StartIndex) {
		retval = JNIGetRemoteCommands(a_NumCommands, a_StartIndex,
				a_remoteCmds);
	}	
	
		return retval;
}
	
	/**
	 * Returns -1 without a native call when the command or its function string is null; otherwise
	 * the whole function string, which may hold several ';'-separated names, is sent.
	 */
	public int SendRemoteCommand(SpmRemoteCommand a_RemoteCommand, boolean aFlush) 
	{	
		int retval = -1;
		if (a_RemoteCommand != null) {
			String functionName = a_RemoteCommand.getFunction();
			if (functionName != null) {
				retval = JNISendRemoteCommandByFunction(a_RemoteCommand
						.getFunction(), aFlush);
			}
		}		
		
		return retval;
	}
	
	/**
	 * Same guards as SendRemoteCommand, with the native side told to repeat the command
	 * aRemoteCommandCount times.
	 */
	public int SendRemoteCommandArray(SpmRemoteCommand a_RemoteCommand, int aRemoteCommandCount, boolean aFlush)
	{
		int retval = -1;
		
		if (a_RemoteCommand != null) {
			String functionName = a_RemoteCommand.getFunction();
			if (functionName != null) {
				retval = JNISendRemoteCommandArrayByFunction(a_RemoteCommand
						.getFunction(), aRemoteCommandCount, aFlush);
			}
		}
		
		return retval;
	}
	
	/**
	 * Sends by raw code with no Java-side checks; the native result is returned directly.
	 */
	public int sendRemoteCommand(byte a_Code, boolean aFlush) 
	{
		return JNISendRemoteCommandByCode(a_Code, aFlush);
	}
	
	public int sendRemoteCommandArray(byte a_Code, int aRemoteCommandCount, boolean aFlush)
	{
		return JNISendRemoteCommandArrayByCode(a_Code, aRemoteCommandCount, aFlush);
	}		
	
	/**
	 * True when any ';'-separated name in the list equals szCompareWith, ignoring case, for
	 * example "Guide;EPG" against "epg". Either argument being null gives false.
	 */
	boolean CompareAllFunctionNames(String szFunctionNameslist,
			String szCompareWith)
	{
		
		if(szFunctionNameslist == null || szCompareWith== null)
			return false;

		String[] szFuncsArray = szFunctionNameslist.split(";");
		
		if(szFuncsArray == null)
			return false; 

			for( int funcCount = 0; funcCount< szFuncsArray.length; funcCount++) {				
				/*
				 * Some of the commands has 2 or more names so have to compare
				 * with all possible names 
				 */
					String functionName = szFuncsArray[funcCount]; 
					if(szCompareWith.equalsIgnoreCase(functionName)) {
						return true;
					}
			}
	
			return false;
	}	
	
	/* Private functions */	
	private int IsMenuCommand(SpmRemoteCommand a_RemoteCommand)
{
	// Returns the first index in the menu name table whose name matches one of the command's
	// function names, or -1. That index is the command's slot in the menu list. A null function
	// string never matches.
	int commandIndex = -1;
	for (int command = 0; command < SpmRemoteConstantsInternal.NoofMenuCommands; command++) {
		if (CompareAllFunctionNames(a_RemoteCommand
				.getFunction(),
				SpmRemoteConstantsInternal.MenuCommandNames[command])) {
			commandIndex = command;
			break;
		}
	}	

	return commandIndex;
}
	
	/**
	 * Same lookup against the DVR name table; the result is the slot in the DVR list, or -1.
	 */
	private int IsDVRCommand(SpmRemoteCommand a_RemoteCommand)
{
	int commandIndex = -1;
	for (int command = 0; command < SpmRemoteConstantsInternal.NoofDVRCommands; command++) {
		if (CompareAllFunctionNames(a_RemoteCommand
				.getFunction(),
				SpmRemoteConstantsInternal.DVRCommandNames[command])) {
			commandIndex = command;
			break;
		}
	}
	return commandIndex;
}
	
	/**
	 * Same lookup against the keypad name table; the result is the slot in the keypad list, or -1.
	 */
	private int IsKeypadCommand(SpmRemoteCommand a_RemoteCommand)
	{
		int commandIndex = -1;
		for (int command = 0; command < SpmRemoteConstantsInternal.NoofKaypadCommands; command++) {
			if (CompareAllFunctionNames(a_RemoteCommand
					.getFunction(),
					SpmRemoteConstantsInternal.KeypadCommandNames[command])) {
				commandIndex = command;
				break;
			}
		}	
	
		return commandIndex;
}
	
	/**
	 * Same lookup against the DPAD name table; the result is the slot in the DPAD list, or -1.
	 */
	private int IsDPADCommand(SpmRemoteCommand a_RemoteCommand)
{
	int commandIndex = -1;

	for (int command = 0; command < SpmRemoteConstantsInternal.NoofDPADCommands; command++) {
		if (CompareAllFunctionNames(a_RemoteCommand
				.getFunction(),
				SpmRemoteConstantsInternal.DPADCommandNames[command])) {
			commandIndex = command;
			break;
		}
	}	

	return commandIndex;
}
	
	/**
	 * Same lookup against the misc name table; a non-negative result is a fixed slot at the front
	 * of the misc list.
	 */
	private int IsMiscCommand(SpmRemoteCommand a_RemoteCommand)
	{
		int commandIndex = -1;
		for (int command = 0; command < SpmRemoteConstantsInternal.NoofMiscCommands; command++) {
			if (CompareAllFunctionNames(a_RemoteCommand
					.getFunction(),
					SpmRemoteConstantsInternal.MiscCommandNames[command])) {
				commandIndex = command;
				break;
			}
		}	
	
		return commandIndex;
	}

	/**
	 * Tests the command against the single DPAD table entry at the ProgramGuide index.
	 */
	public boolean IsCommandGuide(SpmRemoteCommand a_RemoteCommand)
	{
		boolean ret = false;
		int pgmGuide = SpmRemoteConstantsInternal.eDPADCmdIndex.DPAD_ProgramGuide.GetCmd();
		if(true == CompareAllFunctionNames(a_RemoteCommand
				.getFunction(),
				SpmRemoteConstantsInternal.DPADCommandNames[pgmGuide]))
		{
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Tests the command against the single DVR table entry at the Dvr index.
	 */
	public boolean IsCommandDVR(SpmRemoteCommand a_RemoteCommand)
	{
		boolean ret = false;
		int dvr = SpmRemoteConstantsInternal.eDVRCmdIndex.DVR_Dvr.GetCmd();
		if(true == CompareAllFunctionNames(a_RemoteCommand
				.getFunction(),
				SpmRemoteConstantsInternal.DVRCommandNames[dvr]))
		{
			ret = true;
		}
		return ret;
	}	
	
	/**
	 * The category lists are sized to their name tables so that each matched command can be set
	 * into its fixed slot. Slots with no match stay null, and a later match for the same slot
	 * overwrites an earlier one.
	 */
	public SpmRemoteCommandList loadRemoteCommandsList()
	{
		int totalCommands = 0;
		SpmRemoteCommandList remoteCommandList = new SpmRemoteCommandList();
		int noOfAllCommands = GetRemoteCommandsCount();

		/* Preallocate orderred remote commands */
		totalCommands = noOfAllCommands;
		SpmRemoteCommand[] allCommands = new SpmRemoteCommand[totalCommands];
		
		for(int TotalIndex = 0;TotalIndex<totalCommands;TotalIndex++){
			allCommands[TotalIndex] = new SpmRemoteCommand();
		}

		Vector<SpmRemoteCommand> a_MenuList = new Vector<SpmRemoteCommand>();
		Vector<SpmRemoteCommand> a_DVRList = new Vector<SpmRemoteCommand>();
		Vector<SpmRemoteCommand> a_KeypadList = new Vector<SpmRemoteCommand>();
		Vector<SpmRemoteCommand>a_DPadList = new Vector<SpmRemoteCommand>();
		Vector<SpmRemoteCommand>a_MiscList = new Vector<SpmRemoteCommand>();

		// The native side fills the preallocated objects from index 0; with a zero count the guard
		// in GetRemoteCommands skips the fetch and every list stays as sized.
		GetRemoteCommands(totalCommands, 0, allCommands);

		int menuCount = 0, dvrCount = 0, keypadCount = 0, dpadCount = 0;

		a_MenuList.setSize(SpmRemoteConstantsInternal.NoofMenuCommands);
		a_DVRList.setSize(SpmRemoteConstantsInternal.NoofDVRCommands);
		a_KeypadList.setSize(SpmRemoteConstantsInternal.NoofKaypadCommands);
		a_DPadList.setSize(SpmRemoteConstantsInternal.NoofDPADCommands);
		a_MiscList.setSize(SpmRemoteConstantsInternal.NoofMiscCommands);
		

	/* Filter the received remotecommands list to remote type */
		for (int commandNo = 0; commandNo < totalCommands; commandNo++) {
			int index;
			SpmRemoteCommand curCommand = new SpmRemoteCommand();
			curCommand = allCommands[commandNo];
			// fnCount records how many of the menu, DVR, keypad and DPAD categories matched this
			// command, because one command can sit in several lists at once.
			int fnCount = 0;
			index = IsMenuCommand(allCommands[commandNo]);
			if (index >= 0) {
				a_MenuList.set(index, curCommand);
				menuCount++;
				fnCount++;
			}
			index = IsDVRCommand(allCommands[commandNo]);
			if (index >= 0) {
				a_DVRList.set(index, curCommand);
				dvrCount++;
				fnCount++;
			}
			index = IsKeypadCommand(allCommands[commandNo]);
			if (index >= 0) {
				a_KeypadList.set(index, curCommand);
				keypadCount++;
				fnCount++;
			}

			index = IsDPADCommand(allCommands[commandNo]);
			if (index >= 0) {
				a_DPadList.set(index, curCommand);
				dpadCount++;
				fnCount++;
			}
			// A command outside the fixed misc table is appended to misc only when it has more
			// names than matched categories. For example, "Info;Details" matching only DPAD gives
			// fnCount 1 against 2 names and is appended, while "Up" matching DPAD gives 1 against
			// 1 and is not. The guide and DVR commands are never appended, since they are inserted
			// at the front below.
			index = IsMiscCommand(allCommands[commandNo]);
			if (index >= 0) {
				a_MiscList.set(index, curCommand);
			} else {
				String functionNames = allCommands[commandNo].getFunction();
				if (functionNames != null) {
					String[] fnStr = functionNames.split(";");
					if (fnCount < fnStr.length) {
						if (true != IsCommandGuide(allCommands[commandNo])
								&&  true != IsCommandDVR(allCommands[commandNo]) ) {
							a_MiscList.add(curCommand);
						}
					}
				}
			}
		}

		// Remembered so that the number of front inserts can be worked out after the DVR and guide
		// insertions.
		int miscSizeBeforeInserts = a_MiscList.size();
		// A category with no matches is emptied rather than left as a list of null slots.
		if (dvrCount == 0) {
			a_DVRList.removeAllElements();
		} else {
			/*----- Make the First Command DVR ----- */
			eDVRCmdIndex DVRCommand = SpmRemoteConstantsInternal.eDVRCmdIndex.DVR_Dvr;
			int dvrCommand = DVRCommand.GetCmd();
			// Inserted at index 0; if the guide is inserted later it goes in front, so with both
			// present the guide is at 0 and DVR at 1.
			if (a_DVRList.elementAt(dvrCommand) != null) {
				a_MiscList.insertElementAt(a_DVRList.elementAt(dvrCommand), 0);
			}
		}
		if (keypadCount == 0) {
			a_KeypadList.removeAllElements();
		}

		if (dpadCount == 0) {
			a_DPadList.removeAllElements();
		} else {
			/*----- Copy DPad_Exit into the DPad_Exit1 index of DPad Commands ----- */
			eDPADCmdIndex exit = SpmRemoteConstantsInternal.eDPADCmdIndex.DPAD_Exit;
			eDPADCmdIndex exit1 = SpmRemoteConstantsInternal.eDPADCmdIndex.DPAD_Exit1;
			// The Exit1 slot receives the same object reference as the Exit slot, including null
			// when no exit command matched.
			a_DPadList.set(exit1.GetCmd(), a_DPadList.elementAt(exit.GetCmd()));

			/*----- Make the First Command Program_Guide ----- */
			eDPADCmdIndex GuideCommand = SpmRemoteConstantsInternal.eDPADCmdIndex.DPAD_ProgramGuide;
			int guideCommand = GuideCommand.GetCmd();
			if (a_DPadList.elementAt(guideCommand) != null) {
				a_MiscList.insertElementAt(a_DPadList
						.elementAt(guideCommand), 0);
			}
		}
		/*----- Drop empty slots among the leading fixed misc commands ----- */
		eMiscCmdIndex menuCommand = SpmRemoteConstantsInternal.eMiscCmdIndex.Menu;
		// Menu and LastChannel are read by their fixed misc index, offset by the front inserts,
		// before nulls are removed. Either one can be null.
		int frontInserts = a_MiscList.size() - miscSizeBeforeInserts;
		// Each front insert shifts the fixed misc slots right. With both DVR and guide inserted,
		// frontInserts is 2, and the Menu slot m is read at m + 2.
		SpmRemoteCommand menuRemoteCommand = (SpmRemoteCommand) a_MiscList
				.elementAt(menuCommand.GetCmd() + frontInserts);

		eMiscCmdIndex lastChannel = SpmRemoteConstantsInternal.eMiscCmdIndex.LastChannel;
		SpmRemoteCommand lastRemoteCommand = (SpmRemoteCommand) a_MiscList
				.elementAt(lastChannel.GetCmd() + frontInserts);

		SpmRemoteConstantsInternal.eMiscCmdIndex maxCommand = SpmRemoteConstantsInternal.eMiscCmdIndex.MaxFixedCommands;
		int maxFixedCommand = maxCommand.GetCmd();
		int miscSize = a_MiscList.size();
		// The scan window covers the fixed misc slots plus two more, capped at the list size so
		// elementAt stays in range.
		maxFixedCommand += 2;
		if (maxFixedCommand > miscSize) {
			maxFixedCommand = miscSize;
		}
		// On each removal, index and bound both step back, so the shifted element is rechecked and
		// the window still covers the same original entries. For example, with bound 5 and [G,
		// null, null, X, Y], both nulls go and the loop ends after checking X and Y.
		for (int index = 0; index < maxFixedCommand; index++) {
			int indexMisc = index;
			if (a_MiscList.elementAt(indexMisc) == null) {
				a_MiscList.remove(indexMisc);
				index--;
				maxFixedCommand--;
			}
		}
		miscSize = a_MiscList.size();
		
		// The unsorted array is stored too, so callers keep every command, including those placed
		// in no category.
		remoteCommandList.setAllRemoteCommands(allCommands);
		
		remoteCommandList.setRemoteCommandList(a_MenuList, teRemoteCommandType.eRemoteTypeMenu);
		
		remoteCommandList.setRemoteCommandList(a_DVRList, teRemoteCommandType.eRemoteTypeDvr);
		
		remoteCommandList.setRemoteCommandList(a_KeypadList, teRemoteCommandType.eRemoteTypeKeypad);
		
		remoteCommandList.setRemoteCommandList(a_DPadList, teRemoteCommandType.eRemoteTypeDpad);
		
		remoteCommandList.setRemoteCommandList(a_MiscList, teRemoteCommandType.eRemoteTypeMisc);		
		
		// The Menu and LastChannel references were taken before null removal, so either may be
		// null.
		remoteCommandList.setMenuCommand(menuRemoteCommand);
		
		remoteCommandList.setLastCommand(lastRemoteCommand);		

		return remoteCommandList;
	}
	
	// Native functions - To be loaded from c-library
	public static native int JNIGetChannelNumber(String aChannelName);
		
	/**
	 * Native declarations follow; the Java methods above add only argument checks and enum mapping
	 * around the calls they use.
	 */
	public static native int JNISetRemoteDBPath(String aDbPath);
	
	public static native int JNIChangeChannel(int a_channelCommand, String a_szChannelNumber, boolean aFlush);
	public static native boolean JNIIsDotSupported();
	
	public static native int JNIGetRemoteCommandByShortcut(String aShortcut, int aIndex, SpmRemoteCommand aRemoteCmd);
	
	/* Sends the command with the given code */
	public static native int JNISendRemoteCommandByCode(byte a_Code , boolean aFlush);

	/* Sends the command with the given code commandCount times */
	public static native int JNISendRemoteCommandArrayByCode(byte a_Code, int commandCount, boolean aFlush);
	
	/* Sends the command with the given ';'-separated function names */
	public static native int JNISendRemoteCommandByFunction(String a_funcName, boolean aFlush);

	/* Sends the command with the given ';'-separated function names commandCount times */
	public static native int JNISendRemoteCommandArrayByFunction(String a_funcName, int commandCount, boolean aFlush);
	
	public static native void JNISendGuideIRCommand(boolean aFlush);
	
	public static native void JNISendDVRIRCommand(boolean aFlush);

	public static native void JNISetStartupIRs(String aIrPath, boolean aFlush);
	
	/**
	 * Fills the caller-allocated array in place; within this class only GetRemoteCommands calls
	 * it, after checking its arguments.
	 */
	public static native int JNIGetRemoteCommands(int a_NumCommands, int a_StartIndex,
			SpmRemoteCommand[] a_remoteCmds);
	/**
	 * Fills the supplied command object for the matching function name.
	 */
	public static native int JNIGetRemoteCommandByFuncName(String a_funcName, SpmRemoteCommand a_remoteCmd);
	public static native int JNIGetRemoteCommandCount();

	
	public static native int JNIGetConnectionType();
	
	public static native int JNIGetRemoteLayoutCount();	
	
	public static native int JNIGetLayoutSkinControlCount(int iLayoutIndex);
	public static native SBAssetInfo JNIGetLayoutSkinBackGround(int iLayoutIndex);
	
	public static native int JNICheckForUpdates(String aCurrentVersion, String aUpdateUrl);
	
	public static native int JNIDownloadUpdates();

    /**
     * The single place _instance is written: true registers this engine as the shared one, and
     * false clears the reference.
     */
    private void setStaticInstance(boolean aSet)
    {
    	if(aSet)
    	{
    		_instance = this; 
    	}
    	else
    	{
    		_instance = null;
    	}
    	
                 
    }

}
