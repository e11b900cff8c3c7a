package com.renvito.slingPlayer.SPEKHandler.PlayerEngine;

/*
 * One remote control command of the box's IR table. The native engine fills the public
 * fields (JNIGetRemoteCommands, JNIGetRemoteCommandByFuncName, JNIGetRemoteCommandByShortcut):
 * the function names (';' separated F_* names), the label shown on the button and the IR code.
 */

public class tsRemoteCmd {

	public enum eRemoteCmdType
	{
		teRemoteCmdType_BlastCode,
		teRemoteCmdType_ChannelChange_Explicit,
		teRemoteCmdType_ChannelUP,
		teRemoteCmdType_ChannelDown
	};

	/**
	 * The native engine writes these public fields directly, so their names and types must stay as
	 * they are.
	 */
	public String szFunctionName = null;
	public String szCommand = null;
	public byte IRCode = 0;
	/**
	 * Stays a blast code until SetCmdType is called.
	 */
	private eRemoteCmdType m_CmdType = eRemoteCmdType.teRemoteCmdType_BlastCode;

	public String getCommand()
	{
		return szCommand;
	}

	public void SetCommand(String aCommand)
	{
		szCommand = aCommand;
	}

	public byte getIRCode()
	{
		return IRCode;
	}

	public void SetIRCode(byte aIRCode)
	{
		IRCode = aIRCode;
	}

	public eRemoteCmdType GetCmdType()
	{
		return m_CmdType;
	}

	public void SetCmdType(eRemoteCmdType aCmdType)
	{
		m_CmdType = aCmdType;
	}
}
