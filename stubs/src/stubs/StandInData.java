package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the native SDK's services (part of it): loads the stand-in's data file, by default
 * stubs/data/standin.json under the working directory, or the file named by the system property
 * "standin.data". Each shadow reads its own section of the parsed object through get().
 */
public final class StandInData
{
	private static JSONObject data = null;

	private StandInData()
	{
	}

	public static synchronized JSONObject get()
	{
		if (data == null)
		{
			String path = System.getProperty("standin.data", "stubs/data/standin.json");
			try
			{
				data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
			}
			catch (Exception e)
			{
				throw new IllegalStateException("stand-in data file " + new File(path).getAbsolutePath() + ": " + e, e);
			}
		}
		return data;
	}

	/** Drops the parsed data, so the next get() reads the file again (after a test changed the property). */
	public static synchronized void reload()
	{
		data = null;
	}

	/** A top-level array section; empty when the file has none. */
	public static JSONArray array(String aSection)
	{
		JSONArray array = get().optJSONArray(aSection);
		return (array != null) ? array : new JSONArray();
	}

	/** A top-level object section; empty when the file has none. */
	public static JSONObject object(String aSection)
	{
		JSONObject object = get().optJSONObject(aSection);
		return (object != null) ? object : new JSONObject();
	}

	/** The account with this e-mail (case ignored), or null. */
	public static JSONObject account(String aEmail)
	{
		JSONArray accounts = array("accounts");
		for (int i = 0; aEmail != null && i < accounts.length(); i++)
		{
			JSONObject account = accounts.optJSONObject(i);
			if (aEmail.trim().equalsIgnoreCase(account.optString("email")))
			{
				return account;
			}
		}
		return null;
	}

	/** config.<set>.<resource>.<type>, or null; "http://loopback/..." values point at StandInWeb. */
	public static String config(String aSetName, String aResName, String aResType)
	{
		JSONObject set = object("config").optJSONObject(aSetName);
		JSONObject res = (set != null) ? set.optJSONObject(aResName) : null;
		return (res != null && res.has(aResType)) ? StandInWeb.resolve(res.optString(aResType)) : null;
	}
}
