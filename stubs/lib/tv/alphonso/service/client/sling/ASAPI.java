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
 * started, every "everySeconds" (main looper time) it reports the recognitions of the "alphonso"
 * section of the stand-in's data file (stubs/data/standin.json or system property standin.data)
 * whose "channel" is the channel the box is tuned to, as result code 0 with the entry's fields as
 * the bundle.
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
		final JSONArray recognitions = data.getJSONObject("alphonso").getJSONArray("recognitions");
		final long every = 1000L * data.getJSONObject("alphonso").optInt("everySeconds", 20);
		_handler.postDelayed(new Runnable()
		{
			public void run()
			{
				String tuned = tunedChannel();
				for(int i = 0; i < recognitions.length(); ++i)
				{
					JSONObject entry = recognitions.optJSONObject(i);
					if(tuned.equals(entry.optString("channel")))
					{
						Bundle result = new Bundle();
						for(Iterator<String> keys = entry.keys(); keys.hasNext();)
						{
							String key = keys.next();
							result.putString(key, entry.opt(key).toString());
						}
						aReceiver.send(0, result);
					}
				}
				_handler.postDelayed(this, every);
			}
		}, every);
	}

	/** The channel the box is tuned to, as the box's remote stand-in keeps it ("" when none is loaded). */
	private static String tunedChannel()
	{
		try
		{
			return (String) Class.forName("stubs.ShadowSpmRemoteEngine").getMethod("getCurrentChannel").invoke(null);
		}
		catch(Exception e)
		{
			return "";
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
