package tv.alphonso.service.client.sling;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Alphonso's ASAPI client (tv.alphonso, audio recognition; served by no registry).
 * The service recognises US sources only (result code 1 otherwise) and needs a bound user. Once
 * started it reports the "alphonso" section's recognitions of the stand-in's data file
 * (stubs/data/standin.json or system property standin.data), each after its "afterSeconds"
 * (main looper time), as result code 0 with the entry's fields as the bundle.
 */
public class ASAPI
{
	private static final Handler _handler = new Handler(Looper.getMainLooper());
	private static AsapiSource _source = null;
	private static String _user = null;

	public static void init(String aAppId, AsapiSource aSource, Context aContext, ResultReceiver aReceiver)
	{
		_source = aSource;
		aReceiver.send(isUs(aSource) ? 0 : 1, null);
	}

	public static void bindUser(String aUuid, String aPartnerUserId, String aExtra, ResultReceiver aReceiver)
	{
		boolean bound = (null != _source) && (null != aUuid) && (0 < aUuid.length());
		_user = bound ? aUuid : null;
		aReceiver.send(bound ? 0 : 2, null);
	}

	public static void updateSource(AsapiSource aSource, ResultReceiver aReceiver)
	{
		_source = aSource;
		aReceiver.send(isUs(aSource) ? 0 : 1, null);
	}

	public static void start(final ResultReceiver aReceiver) throws Exception
	{
		if(!isUs(_source) || (null == _user))
		{
			throw new IllegalStateException("ASAPI not initialised");
		}
		String path = System.getProperty("standin.data", "stubs/data/standin.json");
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		JSONArray recognitions = data.getJSONObject("alphonso").getJSONArray("recognitions");
		for(int i = 0; i < recognitions.length(); ++i)
		{
			JSONObject entry = recognitions.getJSONObject(i);
			final Bundle result = new Bundle();
			for(Iterator<String> keys = entry.keys(); keys.hasNext();)
			{
				String key = keys.next();
				result.putString(key, entry.get(key).toString());
			}
			_handler.postDelayed(new Runnable()
			{
				public void run()
				{
					aReceiver.send(0, result);
				}
			}, 1000L * entry.optInt("afterSeconds"));
		}
	}

	public static void stop()
	{
		_handler.removeCallbacksAndMessages(null);
	}

	public static void cleanup()
	{
		stop();
		_source = null;
		_user = null;
	}

	private static boolean isUs(AsapiSource aSource)
	{
		return (null != aSource) && "us".equals(aSource.mCountry);
	}
}
