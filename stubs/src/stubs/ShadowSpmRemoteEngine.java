package stubs;

import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteEngine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the box's IR remote in the native SDK (the natives of SpmRemoteEngine): the remote's
 * commands are the data file's "remote" section (tabs dpad, dvr, keypad, misc, in that order);
 * keys sent to the box are recorded by function name; channel changes tune the box, whose
 * channels are the "guide" section's. The streaming stand-in may send its keys and channel
 * changes through press/pressCode/changeChannel too.
 */
@Implements(value = SpmRemoteEngine.class, isInAndroidSdk = false)
public class ShadowSpmRemoteEngine
{
	private static final String[] TABS = { "dpad", "dvr", "keypad", "misc" };
	private static final List<String> keysReceived = new ArrayList<String>();
	private static String currentChannel = null;
	private static String lastChannel = null;

	@Resetter
	public static void reset()
	{
		keysReceived.clear();
		currentChannel = null;
		lastChannel = null;
	}

	/** Function names of the keys the box received, in order. */
	public static List<String> getKeysReceived()
	{
		return keysReceived;
	}

	/** The channel the box is tuned to (the guide's first channel at the start). */
	public static String getCurrentChannel()
	{
		if (currentChannel == null)
		{
			JSONArray channels = ShadowSpmEPGQuery.channels();
			currentChannel = (channels.length() > 0) ? channels.optJSONObject(0).optString("number") : "";
		}
		return currentChannel;
	}

	private static List<JSONObject> commands()
	{
		List<JSONObject> commands = new ArrayList<JSONObject>();
		JSONObject remote = StandInData.object("remote");
		for (String tab : TABS)
		{
			JSONArray list = remote.optJSONArray(tab);
			for (int i = 0; list != null && i < list.length(); i++)
			{
				commands.add(list.optJSONObject(i));
			}
		}
		return commands;
	}

	private static JSONObject commandByFunction(String aFunctionName)
	{
		for (JSONObject command : commands())
		{
			for (String name : command.optString("function").split(";"))
			{
				if (name.equalsIgnoreCase(aFunctionName))
				{
					return command;
				}
			}
		}
		return null;
	}

	private static void fill(SpmRemoteCommand aCommand, JSONObject aData)
	{
		aCommand.SetFunction(aData.optString("function"));
		aCommand.SetCommand(aData.optString("label"));
		aCommand.SetIRCode((byte) aData.optInt("ir"));
	}

	/** The box receives one key; an unknown function is refused (-1). */
	public static int press(String aFunctionNames)
	{
		JSONObject command = (aFunctionNames != null) ? commandByFunction(aFunctionNames.split(";")[0]) : null;
		if (command == null)
		{
			return -1;
		}
		keysReceived.add(command.optString("function"));
		return 0;
	}

	/** The box receives the key with this IR code; an unknown code is refused (-1). */
	public static int pressCode(byte aCode)
	{
		for (JSONObject command : commands())
		{
			if ((byte) command.optInt("ir") == aCode)
			{
				keysReceived.add(command.optString("function"));
				return 0;
			}
		}
		return -1;
	}

	/** 0 up, 1 down, 2 last channel, -1 the given number; the box's channel list wraps around. */
	public static int changeChannel(int aCommand, String aChannelNumber)
	{
		String from = getCurrentChannel();
		String to;
		if (aCommand == 2)
		{
			if (lastChannel == null)
			{
				return -1;
			}
			to = lastChannel;
		}
		else if (aCommand == 0 || aCommand == 1)
		{
			JSONArray channels = ShadowSpmEPGQuery.channels();
			if (channels.length() == 0)
			{
				return -1;
			}
			int index = 0;
			for (int i = 0; i < channels.length(); i++)
			{
				if (channels.optJSONObject(i).optString("number").equals(from))
				{
					index = i;
				}
			}
			index = (index + ((aCommand == 0) ? 1 : channels.length() - 1)) % channels.length();
			to = channels.optJSONObject(index).optString("number");
		}
		else
		{
			if (aChannelNumber == null || !aChannelNumber.matches("[0-9]+([.-][0-9]+)?"))
			{
				return -1;
			}
			to = aChannelNumber;
		}
		lastChannel = from;
		currentChannel = to;
		return 0;
	}

	@Implementation
	protected static int JNIGetRemoteCommandCount()
	{
		return commands().size();
	}

	@Implementation
	protected static int JNIGetRemoteCommands(int a_NumCommands, int a_StartIndex, SpmRemoteCommand[] a_remoteCmds)
	{
		List<JSONObject> commands = commands();
		int filled = 0;
		for (int i = a_StartIndex; i < commands.size() && filled < a_NumCommands; i++)
		{
			fill(a_remoteCmds[filled++], commands.get(i));
		}
		return filled;
	}

	@Implementation
	protected static int JNIGetRemoteCommandByFuncName(String a_funcName, SpmRemoteCommand a_remoteCmd)
	{
		JSONObject command = commandByFunction(a_funcName);
		if (command == null)
		{
			return -1;
		}
		fill(a_remoteCmd, command);
		return 0;
	}

	@Implementation
	protected static int JNISendRemoteCommandByFunction(String a_funcName, boolean aFlush)
	{
		return press(a_funcName);
	}

	@Implementation
	protected static int JNISendRemoteCommandArrayByFunction(String a_funcName, int commandCount, boolean aFlush)
	{
		int result = -1;
		for (int i = 0; i < commandCount; i++)
		{
			result = press(a_funcName);
		}
		return result;
	}

	@Implementation
	protected static int JNISendRemoteCommandByCode(byte a_Code, boolean aFlush)
	{
		return pressCode(a_Code);
	}

	@Implementation
	protected static int JNISendRemoteCommandArrayByCode(byte a_Code, int commandCount, boolean aFlush)
	{
		int result = -1;
		for (int i = 0; i < commandCount; i++)
		{
			result = pressCode(a_Code);
		}
		return result;
	}

	@Implementation
	protected static int JNIChangeChannel(int a_channelCommand, String a_szChannelNumber, boolean aFlush)
	{
		return changeChannel(a_channelCommand, a_szChannelNumber);
	}

	/** The remote has no skin layouts: the on-screen tabs are used. */
	@Implementation
	protected static int JNIGetRemoteLayoutCount()
	{
		return 0;
	}
}
