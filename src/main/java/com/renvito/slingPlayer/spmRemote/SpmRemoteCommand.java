package com.renvito.slingPlayer.spmRemote;

/**
 * One remote control command of the box's IR database. The native layer fills it
 * (JNIGetRemoteCommands, JNIGetRemoteCommandByFuncName): the function names (';' separated F_* names),
 * the label shown on the button and the IR code sent to the box.
 */
public class SpmRemoteCommand
{
	public enum eRemoteCmdType
	{
		teRemoteCmdType_BlastCode,
		teRemoteCmdType_ChannelChange_Explicit,
		teRemoteCmdType_ChannelUP,
		teRemoteCmdType_ChannelDown
	};

	private String _functionName = null;
	private String _command = null;
	/**
	 * Java bytes are signed, so a code above 127 reads negative: 0xC8 reads as -56. Use (irCode &
	 * 0xFF) to get 0 to 255.
	 */
	private byte _irCode = 0;
	/**
	 * A blast code unless SetCmdType changes it.
	 */
	private eRemoteCmdType _cmdType = eRemoteCmdType.teRemoteCmdType_BlastCode;

	public String getFunction()
	{
		return _functionName;
	}

	public String getCommand()
	{
		return _command;
	}

	public byte getIRCode()
	{
		return _irCode;
	}

	public eRemoteCmdType GetCmdType()
	{
		return _cmdType;
	}

	public void SetCmdType(eRemoteCmdType aCmdType)
	{
		_cmdType = aCmdType;
	}

	/* Setters used by the native layer when it fills the command */
	public void SetFunction(String aFunctionName)
	{
		_functionName = aFunctionName;
	}

	public void SetCommand(String aCommand)
	{
		_command = aCommand;
	}

	public void SetIRCode(byte aIRCode)
	{
		_irCode = aIRCode;
	}
}
