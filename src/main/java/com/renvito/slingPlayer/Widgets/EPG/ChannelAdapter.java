/*
 * Supplies the rows of an EPG channel list. Each row comes from the all-channels, HD or favourites
 * list, chosen by the page loader's current tab, and an optional virtual DVR row can be placed
 * first. getCount and getView both read the tab and the DVR flag from the PageLoader on every
 * call, so the row count and the position mapping stay in step: with DVR enabled, adapter position
 * 0 is the DVR row and every later position moves down one list index. The channel lists and the
 * favourite-edit flag arrive through setters and are read again on each bind. In edit mode, each
 * row's Toggler shows the favourite state from the page loader's pending edits, or from the
 * SBFavoriteChannel store if the channel has no pending edit.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

	/**
	 * Decoded once in the constructor and reused for rows whose list is null and for logos whose
	 * asset cannot be opened.
	 */
	private Bitmap _defaultChannelLogoBitmap;
	private Context _channelAdapterContext;
	private ArrayList<SpmChannel> _hdChanneList = null;
	private ArrayList<SpmChannel> _favoriteChanneList = null;
	private ArrayList<SpmChannel> _allChannelList = null;
	private PageLoader _pageLoader;
	private boolean _isFavoriteEditEnabled = false;
	private SBFavoriteChannel _favoriteChannelInstance = null;
	/**
	 * -1 means no custom background. It is applied only when a row view is first inflated, so rows
	 * that already exist keep their old background after a change.
	 */
	private int _itemBackgroundResId = -1;

	private static final String TAG = "ChannelAdapter";
	private static final int EXTRA_DVR_ITEM = 1;
	/**
	 * Logo assets are opened as this prefix plus the id plus IMAGE_LOGO_EXTENSION, e.g. id 123
	 * gives "epg_data/123.png".
	 */
	private static final String ASSETS_CHANNEL_DIRECTORY = "epg_data/";
	private static final String IMAGE_LOGO_EXTENSION = ".png";

	/**
	 * Both collaborators are stored as given. A null page loader makes getCount return 0 and makes
	 * getView return rows without filling them.
	 */
	public ChannelAdapter(Context context,
			SBFavoriteChannel a_FavoriteChannels, PageLoader pageloader) {

		_channelAdapterContext = context;
		int defaultChannelLogoDrawableId = SBUtils
				.getFileResourceID(context, "drawable",
						"default_channel_logo", false);
		_defaultChannelLogoBitmap = BitmapFactory.decodeResource(
				context.getResources(), defaultChannelLogoDrawableId);
		_favoriteChannelInstance = a_FavoriteChannels;
		_pageLoader = pageloader;
	}

	@Override
	public int getCount() {
		int channelCount = 0;
		if (_pageLoader == null) {
			return channelCount;
		} else {
			TabView.IEPGTab currentTab = _pageLoader.getCurrentEPGTab();
			// compareTo returns 0 only for the same enum constant, so this is an equality test.
			// Any tab other than ALL and FAVOURITES counts the HD list.
			if (currentTab.compareTo(TabView.IEPGTab.TAB_ALL) == 0) {
				if (_allChannelList != null) {
					channelCount += _allChannelList.size();
				}
			} else if (currentTab.compareTo(TabView.IEPGTab.TAB_FAVOURITES) == 0) {
				if (_favoriteChanneList != null) {
					channelCount += _favoriteChanneList.size();
				}
			} else {
				if (_hdChanneList != null) {
					channelCount += _hdChanneList.size();
				}
			}
			if (_pageLoader.isDVREnabled()) {
				// if there are channels. Then and only then include DVR entry.
				if (channelCount != 0) {
					channelCount += EXTRA_DVR_ITEM;
				}
			}
		}
		return channelCount;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed here; getView reads channel data directly from the list for the
		// current tab.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the raw adapter position, so with DVR enabled it is one more than the list
		// index.
		return position;
	}

	/**
	 * Caches the row's child views so recycled rows skip the lookups. The toggler can be null if
	 * the layout has no view with that id, which is why every use of it is null-checked.
	 */
	private static class ViewHolder {
		TextView channel_name_tv;
		TextView channel_number_tv;
		Toggler channel_favourite_toggler;
		ImageView channel_logo_iv;

	}

	@Override
	public View getView(final int adapter_item_position, View convertview,
			ViewGroup parent) {

		ViewHolder holder;
		if (convertview == null) {
			// Layout and view ids are resolved by resource name through SBUtils, only when a new
			// row is inflated.
			int epgChannelRowLayoutId = SBUtils
					.getFileResourceID(_channelAdapterContext, "layout",
							"epg_channel_row", false);
			convertview = LayoutInflater.from(_channelAdapterContext).inflate(
					epgChannelRowLayoutId, null);
			if (-1 != _itemBackgroundResId) {
				convertview.setBackgroundResource(_itemBackgroundResId);
			}
			holder = new ViewHolder();

			int channelNameTvId = SBUtils.getFileResourceID(_channelAdapterContext,
					"id", "channel_name_tv", false);
			holder.channel_name_tv = (TextView) convertview
					.findViewById(channelNameTvId);
			int channelNumberTvId = SBUtils.getFileResourceID(_channelAdapterContext,
					"id", "channel_number_tv", false);
			holder.channel_number_tv = (TextView) convertview
					.findViewById(channelNumberTvId);
			int channelFavouriteTogglerId = SBUtils.getFileResourceID(
					_channelAdapterContext, "id", "channel_favourite_toggler",
					false);
			holder.channel_favourite_toggler = (Toggler) convertview
					.findViewById(channelFavouriteTogglerId);
			int channelLogoIvId = SBUtils.getFileResourceID(_channelAdapterContext,
					"id", "channel_logo_iv", false);
			holder.channel_logo_iv = (ImageView) convertview
					.findViewById(channelLogoIvId);

			// hook the holder on the view so that recycled views reuse it
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		if(_pageLoader != null) {
			if(holder.channel_favourite_toggler != null){
				holder.channel_favourite_toggler.setPageLoader(_pageLoader);
			}
		} else {
			// if the page loader is null then we don't know if we are in the favorite editing mode.
			// so let's just return and don't update the view.
			return convertview;
		}
		TextView holder_name_tv = holder.channel_name_tv;
		TextView holder_number_tv = holder.channel_number_tv;
		Toggler holder_fav_toggler = holder.channel_favourite_toggler;
		ImageView holder_logo_iv = holder.channel_logo_iv;

		int position = adapter_item_position;
		// adjust 1st item for virtual DVR channel.
		if (_pageLoader.isDVREnabled()) {
			// The DVR row gets the epg_dvr label, an empty number and a dvr_icon bitmap decoded on
			// each bind. INVISIBLE keeps the toggler's space in edit mode, while GONE removes it.
			if (adapter_item_position == 0) {
				Resources resoucres = _channelAdapterContext.getResources();
				holder_name_tv.setText(resoucres.getString(R.string.epg_dvr));
				holder_number_tv.setText("");
				// visibilty of the FAV image view based on edit or non-edit
				// mode.
				if (holder_fav_toggler != null) {
					if (_isFavoriteEditEnabled) {
						holder_fav_toggler.setVisibility(View.INVISIBLE);
					} else {
						holder_fav_toggler.setVisibility(View.GONE);
					}

				}

				int dvrIconDrawableId = SBUtils.getFileResourceID(_channelAdapterContext,
						"drawable", "dvr_icon", false);
				holder_logo_iv.setImageBitmap(BitmapFactory.decodeResource(
						resoucres, dvrIconDrawableId));

				return convertview;
			} else {
				// DVR is enabled so reduce position by one.
				position = adapter_item_position - 1;
			}
		}

		// Visibility is set on every bind because a recycled view may have been the DVR row, whose
		// visibility differs.
		if (holder_fav_toggler != null) {
			if (_isFavoriteEditEnabled) {
				holder_fav_toggler.setVisibility(View.VISIBLE);
			} else {
				holder_fav_toggler.setVisibility(View.GONE);
			}
		}
		TabView.IEPGTab currentTab = _pageLoader.getCurrentEPGTab();
		ArrayList<SpmChannel> channelList;
		// HD_ONLY and FAVOURITES choose their own lists; any other tab uses the master list.
		if (currentTab.compareTo(TabView.IEPGTab.TAB_HD_ONLY) == 0) {
			channelList = _hdChanneList;
		} else if (currentTab.compareTo(TabView.IEPGTab.TAB_FAVOURITES) == 0) {
			channelList = _favoriteChanneList;
		} else {
			channelList = _allChannelList;
		}

		// if list is null we do not know which list we are looking upto we set
		// all values to default and return.
		if (channelList == null) {
			// set text to empty string / default logo.
			holder_name_tv.setText("");
			holder_number_tv.setText("");
			holder_logo_iv.setImageBitmap(_defaultChannelLogoBitmap);
			// set channel to null on toggler.
			if (holder_fav_toggler != null) {
				holder_fav_toggler.setChannel(null);
			}
			return convertview;
		}
		// check if requested item is present in the list.
		if (channelList.size() > position) {
			SpmChannel channel = channelList.get(position);
			if (channel != null) {
				holder_name_tv.setText(channel.GetCallSign());
				holder_number_tv.setText(channel.GetNumber());
				// The logo is read from assets on every bind, keyed by the channel's GetNetAfId
				// value.
				holder_logo_iv.setImageBitmap(decodeAsset(channel.GetNetAfId()));
				if (holder_fav_toggler != null) {
					// The channel is set before the favourite state is updated, so the toggler
					// refers to this row's channel.
					holder_fav_toggler.setChannel(channel);
					updateTogglerView(holder_fav_toggler, channel);
				}
			}
		}

		return convertview;
	}

	/**
	 * Acts only in favourite-edit mode; outside it, the toggler's favourite state is left
	 * untouched. A pending edit in the page loader takes precedence over the stored favourites.
	 */
	private void updateTogglerView(final Toggler holder_fav_toggler,
			final SpmChannel channel) {

		boolean editedAsFavorite = false;
		if (channel == null || _isFavoriteEditEnabled == false) {
			return;
		}

		if (_pageLoader.isInEditedFavoriteSet(channel)) {
			editedAsFavorite = _pageLoader.isMadeFavorite(channel);
			holder_fav_toggler.setFavorite(editedAsFavorite);
		} else {
			setFavorite(holder_fav_toggler, channel);
		}
	}

	/**
	 * Opens and decodes the asset on every call, with no caching.
	 */
	private Bitmap decodeAsset(int channel_number) {
		Bitmap bitmap = null;
		AssetManager amanager = _channelAdapterContext.getAssets();

		InputStream inputstream = null;
		try {
			inputstream = amanager.open(
					ASSETS_CHANNEL_DIRECTORY + channel_number
							+ IMAGE_LOGO_EXTENSION);
			if (inputstream != null) {
				bitmap = BitmapFactory.decodeStream(inputstream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// A failed open leaves the stream null, so the default logo is used. A decode failure
		// after a successful open still returns null. The stream is closed once decoding ends.
		if (inputstream == null) {
			bitmap = _defaultChannelLogoBitmap;
		}

		return bitmap;
	}

	/**
	 * Both lists are kept by reference and must not be null, because their sizes are logged here.
	 */
	public void setMaster_HDChannelList(
			ArrayList<SpmChannel> a_MasterChannelList,
			ArrayList<SpmChannel> a_HDChannelList) {
		_allChannelList = a_MasterChannelList;
		_hdChanneList = a_HDChannelList;
		SpmLogger.LOGString(TAG, "master channel list size = "
				+ _allChannelList.size());
		SpmLogger.LOGString(TAG,
				"hd channel list size = " + _hdChanneList.size());
	}

	public void setFavoriteChannelList(
			ArrayList<SpmChannel> a_FavoriteChannelList) {
		// The list is kept by reference and must not be null, because its size is logged.
		_favoriteChanneList = a_FavoriteChannelList;
		SpmLogger.LOGString(TAG, "Favorite channel list size = "
				+ _favoriteChanneList.size());
	}

	public void setFavoriteEditEnabled(boolean enabled) {
		// Read on each bind, so rows reflect a change only when they are drawn again.
		_isFavoriteEditEnabled = enabled;
	}

	public void setItemBackgroundResouceId(int chanelBackgroundId) {

		_itemBackgroundResId = chanelBackgroundId;

	}

	/**
	 * Builds a lookup key from the call sign and number. A non-negative result from
	 * isChannelFavorite marks the channel as a favourite and a negative result clears it. If
	 * either field is null, the toggler is left unchanged.
	 */
	private void setFavorite(Toggler a_favToggler, SpmChannel a_Channel) {

		// Get channel number and callsign and check in favorite list
		if (_favoriteChannelInstance == null || a_Channel == null) {
			SpmLogger.LOGString(TAG,
					"Either a_Channel or_favoriteChannelInstance is null");
			return;
		} else {

			String callSign = a_Channel.GetCallSign();
			String channelNumber = a_Channel.GetNumber();

			if (callSign != null && channelNumber != null) {
				SBFavoriteChannel.SBFavChannel favObj = new SBFavoriteChannel.SBFavChannel(callSign, channelNumber);

				// check if the channel is favourite
				int isFavorite = _favoriteChannelInstance
						.isChannelFavorite(favObj);

				if (isFavorite >= 0) {
					a_favToggler.setFavorite(true);
				} else {
					a_favToggler.setFavorite(false);
				}
			} else {
				return;
			}

		}

	}

}
