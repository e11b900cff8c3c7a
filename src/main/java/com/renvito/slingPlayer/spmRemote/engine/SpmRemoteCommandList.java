package com.renvito.slingPlayer.spmRemote.engine;

import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;

import java.util.Vector;

/**
 * The remote commands of the box sorted per remote type (the on-screen tabs), built by
 * SpmRemoteEngine.loadRemoteCommandsList.
 */
public class SpmRemoteCommandList
{
	/**
	 * The ordinal indexes _commandLists, whose size follows this enum, so a new constant gets its
	 * own slot.
	 */
	public enum teRemoteCommandType
	{
		eRemoteTypeMenu,
		eRemoteTypeDvr,
		eRemoteTypeKeypad,
		eRemoteTypeDpad,
		eRemoteTypeMisc
	};

	private SpmRemoteCommand[] _allCommands = null;
	private Vector<SpmRemoteCommand>[] _commandLists = null;
	private SpmRemoteCommand _menuCommand = null;
	private SpmRemoteCommand _lastCommand = null;

	@SuppressWarnings("unchecked")
	public SpmRemoteCommandList()
	{
		// Every slot is null until setRemoteCommandList fills it, so getRemoteCommandList returns
		// null for an unset type.
		_commandLists = new Vector[teRemoteCommandType.values().length];
	}

	public void setAllRemoteCommands(SpmRemoteCommand[] aAllCommands)
	{
		_allCommands = aAllCommands;
	}

	public void setRemoteCommandList(Vector<SpmRemoteCommand> aCommandList, teRemoteCommandType aType)
	{
		// Keeps the caller's vector itself, not a copy, and replaces any earlier list of that
		// type.
		_commandLists[aType.ordinal()] = aCommandList;
	}

	/**
	 * The list keeps its empty (null) slots, so a command sits at its fixed index.
	 */
	public Vector<SpmRemoteCommand> getRemoteCommandList(teRemoteCommandType aType)
	{
		return _commandLists[aType.ordinal()];
	}

	public void setMenuCommand(SpmRemoteCommand aMenuCommand)
	{
		_menuCommand = aMenuCommand;
	}

	public void setLastCommand(SpmRemoteCommand aLastCommand)
	{
		_lastCommand = aLastCommand;
	}
}
