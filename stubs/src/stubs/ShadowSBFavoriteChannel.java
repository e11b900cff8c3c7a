package stubs;

import com.renvito.slingPlayer.Widgets.EPG.SBFavoriteChannel;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

/**
 * Stand-in for the native favourite channel list (the natives of SBFavoriteChannel): the guide's
 * channels that are favourites now (see ShadowSpmEPGQuery.favorites).
 */
@Implements(value = SBFavoriteChannel.class, isInAndroidSdk = false)
public class ShadowSBFavoriteChannel
{
	@RealObject
	private SBFavoriteChannel realList;

	@Implementation
	protected int JNIGetFavoriteChannelCount()
	{
		return ShadowSpmEPGQuery.favoriteChannels().size();
	}

	@Implementation
	protected int JNILoadFavoriteChannel(int startIndex, int count)
	{
		List<JSONObject> channels = ShadowSpmEPGQuery.favoriteChannels();
		int loaded = 0;
		for (int i = startIndex; i < channels.size() && loaded < count; i++, loaded++)
		{
			JSONObject channel = channels.get(i);
			realList.AddFavoriteChannel(channel.optString("number"), channel.optString("callSign"), channel.optInt("netAfId"),
					channel.optInt("hd"));
		}
		return loaded;
	}
}
