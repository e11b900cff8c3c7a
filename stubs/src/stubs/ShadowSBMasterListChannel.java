package stubs;

import com.renvito.slingPlayer.Widgets.EPG.SBMasterListChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native master channel list (the natives of SBMasterListChannel): the channels
 * of the data file's "guide" section.
 */
@Implements(value = SBMasterListChannel.class, isInAndroidSdk = false)
public class ShadowSBMasterListChannel
{
	@RealObject
	private SBMasterListChannel realList;

	@Implementation
	protected int JNIGetMasterChannelCount()
	{
		return ShadowSpmEPGQuery.channels().length();
	}

	@Implementation
	protected int JNILoadMasterListChannel(int startIndex, int count)
	{
		JSONArray channels = ShadowSpmEPGQuery.channels();
		int loaded = 0;
		for (int i = startIndex; i < channels.length() && loaded < count; i++, loaded++)
		{
			JSONObject channel = channels.optJSONObject(i);
			realList.AddMasterListChannel(channel.optString("number"), channel.optString("callSign"), channel.optInt("netAfId"),
					channel.optInt("hd"));
		}
		return loaded;
	}
}
