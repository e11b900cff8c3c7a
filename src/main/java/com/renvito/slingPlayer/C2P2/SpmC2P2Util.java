package com.renvito.slingPlayer.C2P2;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2Model;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2VideoObject;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.UiUtilities.SpmVersionComparator;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Utility functions for the copy to (C2) and play to (P2) features.
 *
 */
public class SpmC2P2Util {

	private static final String TAG = "SpmC2P2Util";

	/** Prevent instantiation of this class */
	private SpmC2P2Util() {
		/* cannot be instantiated */
	}

	// Buffer size of 8k
	public static final int IO_BUFFER_SIZE = 8 * 1024;

	public static final String COPY_TO_SESSION_TYPE_URL_CONSTANT = "C2";
	public static final String PLAY_TO_SESSION_TYPE_URL_CONSTANT = "P2";
	public static String SESSION_ID_IN_URL = "SID";
	public static final String MEDIA_ID = "ID";
	public static final String FILE_TYPE_EXTN = "EXTN";
	public static final String SLASH = "/";
	public static final String DEFAULT_IMAGE_ID = "-1";

	private static HashMap<String, String> _cachedThumbnailPath = new HashMap<String, String>();
	private static final String THUMBANIL_REQUEST = "/thumbnail";
	private static String _cameraBucketID = null;

	private static final String DEVICE_NAME = "android";
	private static final int MIN_SUPPORTED_OS_VERSION = 8;
	/**
	 * 2048L * 1024 * 1024 is 2147483648 bytes. The L suffix keeps the product from overflowing
	 * int.
	 */
	private static final long MAX_FILE_SIZE_2GB = (2048L * 1024 * 1024);
	private static final int MIN_OS_VERSION_FOR_LARGE_VIDEO = 11;

	/**
	 * Close closable object and ignore exceptions
	 *
	 * @param a_Closeable
	 *            Closable object to be closed, or null
	 */
	public static void closeSilently(Closeable a_Closeable) {
		if (a_Closeable != null) {
			try {
				a_Closeable.close();
			} catch (Throwable e) {
				// ignore
			}
		}
	}

	/**
	 * Close closeable parcel file object and ignore exceptions
	 *
	 * @param a_ParcelFileDescriptor
	 *            Parcel object to be closed, or null
	 */
	public static void closeSilently(ParcelFileDescriptor a_ParcelFileDescriptor) {
		if (a_ParcelFileDescriptor != null) {
			try {
				a_ParcelFileDescriptor.close();
			} catch (Throwable e) {
				// ignore
			}
		}
	}

	/**
	 * Get equal status for two strings.
	 *
	 * @param a_String1
	 *            String1 to be compared.
	 * @param a_String2
	 *            String2 to be compared.
	 * @return True if both are same, false otherwise.
	 */
	public static boolean equals(String a_String1, String a_String2) {
		// Two nulls, or the same reference, are equal. A null against a non-null string is not.
		return (a_String1 == a_String2) || (a_String1 != null && a_String1.equals(a_String2));
	}

	/**
	 * Get the complete media url for given url path.
	 *
	 * @param a_FilePath
	 *            filePath of a media.
	 * @param a_Context
	 *            Context in which this function is called.
	 * @param a_WifiIPAddress
	 *            Wifi IP address.
	 * @param a_DevicePort
	 *            Port of the media.
	 * @param a_MediaServerName
	 *            name of the media server.
	 * @throws NullPointerException
	 *             context
	 * @throws NullPointerException
	 *             Media server name
	 * @throws IllegalArgumentException
	 *             If provided media server port number is negative.
	 * @return complete url path.
	 */
	public static String getMediaUrl(String a_FilePath, Context a_Context, String a_WifiIPAddress,
	                                 int a_DevicePort, String a_MediaServerName) {
		String returnMediaUrl = null;
		// Arguments are checked before any system service is touched, so bad input fails fast with
		// an exception and never returns a partial URL.
		if (null == a_MediaServerName) {
			throw new NullPointerException();
		}
		if (null == a_Context) {
			throw new NullPointerException();
		}

		if (a_DevicePort < 0) {
			throw new IllegalArgumentException();
		}
		String wifiIPAddress = a_WifiIPAddress;

		// A null address means the device's current Wi-Fi address is used; any address passed in
		// is used as given.
		if (null == a_WifiIPAddress) {
			WifiManager wifiManager = (WifiManager) a_Context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ip = wifiInfo.getIpAddress();
			// The Wi-Fi address int holds its first octet in the low byte, so the bytes are read
			// low to high. For example, 0x0101A8C0 gives 192.168.1.1.
			wifiIPAddress = String.format(Locale.US, "%d.%d.%d.%d", (ip & 0xFF),
			                              (ip >> 8 & 0xFF), (ip >> 16 & 0xFF), (ip >> 24 & 0xFF));

		}
		final StringBuilder url = new StringBuilder();
		url.append("http://");
		url.append(wifiIPAddress);
		url.append(":");
		url.append(Integer.toString(a_DevicePort));
		url.append("/");
		url.append(a_MediaServerName);
		returnMediaUrl = url.toString();
		return returnMediaUrl;
	}

	/**
	 * Get the filename from media url.
	 *
	 * @param a_mediaUrl
	 *            media url.
	 * @return filename from url.
	 */
	public static String getFilename(String a_mediaUrl) {
		// Without a slash the whole string is returned. With a trailing slash the result is empty.
		return a_mediaUrl != null ? a_mediaUrl.substring(a_mediaUrl.lastIndexOf('/') + 1) : null;
	}

	/**
	 * Gets the version of the product.
	 *
	 * @return version of the product.
	 */
	public static String getProductVersion() {
		SlingPlayerApplication l_App = SlingPlayerApplication.getAppInstance();
		return l_App.getConfigProductVersion();
	}

	/**
	 * Gets the name of the product.
	 *
	 * @return name of the product.
	 */
	public static String getProductName() {
		SlingPlayerApplication l_App = SlingPlayerApplication.getAppInstance();
		return l_App.getConfigProductCode();
	}

	private static final String[] IMAGE_FILE_FORMATS = {
		    "jpg", "jpeg", "png", "gif"
		};

	/**
	 * Get auto copy to Sling mode enable status.
	 *
	 * @return TRUE if auto copy to Sling mode is enable else false.
	 */
	public static boolean isAutoCopyModeEnabled() {
		boolean isEnabled = false;
		SlingPlayerApplication l_App = SlingPlayerApplication.getAppInstance();
		int status = l_App.getPreferenceStore().getIntegerValue("c2p2_auto_copy_mode", 0);
		// Any non-zero stored value counts as enabled. An unset value counts as disabled.
		if (status != 0) {
			isEnabled = true;
		}
		return isEnabled;

	}

	/**
	 * Get sling sync enable status in configuration file.
	 *
	 * @return TRUE if sling sync feature is enabled in configuration File and
	 *         false otherwise.
	 */
	public static boolean isSlingSyncEnabledInConfig() {
		boolean enabled = false;
		SpmSacWrapper wrapper = SpmSacWrapper.getSpmSacWrapperInstance();

		String szResType = "enable-sling-sync";
		String szSetName = "support";
		String szResNameEnableSlingSync = "slingsync";
		String szValue = wrapper.getConfigParam(szSetName, szResNameEnableSlingSync, szResType);
		if (szValue != null) {
			// Any value other than "0" enables the feature. An absent value leaves it disabled.
			if (szValue.compareToIgnoreCase("0") != 0) {
				enabled = true;
			} else {
				enabled = false;
			}
		}

		return enabled;
	}

	/**
	 * Get Sling projector enable status in configuration file.
	 *
	 * @return true if sling projector feature is enabled in configuration file
	 *         and false otherwise.
	 */
	public static boolean isSlingProjectorEnabledInConfig() {
		boolean enabled = false;
		SpmSacWrapper wrapper = SpmSacWrapper.getSpmSacWrapperInstance();

		String szResType = "enable-video-sling-projector";
		String szSetName = "support";
		String szResNameEnableVideoPlayTo = "slingprojector";
		String szValue = wrapper.getConfigParam(szSetName, szResNameEnableVideoPlayTo, szResType);
		if (szValue != null) {
			if (szValue.compareToIgnoreCase("0") != 0) {
				enabled = true;
			} else {
				enabled = false;
			}
		}

		return enabled;
	}

	/**
	 * Get video mime types that play to supports.
	 *
	 * @return Mime types split at commas, or null if no video Mime type
	 *         retrieved from configuration file.
	 */
	public static String[] getVideoMimeTypesBoxSupports() {
		String[] returnMimeType = null;
		SpmSacWrapper wrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		String szResType = "video-mime-types-box-supports";
		String szSetName = "support";
		String szResNmaeVideoMimeTypesBoxSupports = "mime-type-intrepid";
		String szValue = wrapper.getConfigParam(szSetName, szResNmaeVideoMimeTypesBoxSupports,
		                                        szResType);
		if (szValue != null) {

			// The values are split on commas only, and surrounding spaces are kept in each entry.
			returnMimeType = szValue.split(",");

		}
		return returnMimeType;
	}

	/**
	 * Get image mime types that play to supports.
	 *
	 * @return Mime types split at commas, or null if no image Mime type
	 *         retrieved from configuration file.
	 */
	public static String[] getImageMimeTypesBoxSupports() {
		String[] returnMimeType = null;
		SpmSacWrapper SpmSacWrapper = com.renvito.slingPlayer.controlWrapper.SpmSacWrapper
		                              .getSpmSacWrapperInstance();

		String szResType = "image-mime-types-box-supports";
		String szSetName = "support";
		String szResNmaeImageMimeTypesBoxSupports = "mime-type-intrepid";
		String szValue = SpmSacWrapper.getConfigParam(szSetName, szResNmaeImageMimeTypesBoxSupports,
		                                              szResType);
		if (szValue != null) {
			returnMimeType = szValue.split(",");
		}

		return returnMimeType;
	}

	/**
	 * Get sling sync interval from configuration file.
	 *
	 * @return sling sync interval from configuration file.
	 */
	public static int getSlingSyncInterval() {
		int slingSyncIntervalInSecs = 0;
		SpmSacWrapper wrapper = SpmSacWrapper.getSpmSacWrapperInstance();

		String szResType = "auto-sync-service-interval";
		String szSetName = "support";
		String szResNmaeAutoSyncInterval = "slingsync";
		String szValue = wrapper.getConfigParam(szSetName, szResNmaeAutoSyncInterval, szResType);
		if (szValue != null) {
			// A non-numeric config value makes parseInt throw NumberFormatException. An absent
			// value gives 0.
			slingSyncIntervalInSecs = Integer.parseInt(szValue);
		}

		return slingSyncIntervalInSecs;
	}

	/**
	 * Get auto sling sync enable status in configuration file.
	 *
	 * @return true if sling sync and auto sling sync are enabled in
	 *         configuration file and false otherwise.
	 */
	public static boolean isAutoSlingSyncEnabledInConfig() {
		boolean enabled = false;
		// Auto sync is reported only when sling sync itself is enabled, so the auto flag alone is
		// not enough.
		if (isSlingSyncEnabledInConfig()) {
			SpmSacWrapper wrapper = SpmSacWrapper.getSpmSacWrapperInstance();

			String szResType = "enable-auto-sling-sync";
			String szSetName = "support";
			String szResNameEnableSlingSync = "slingsync";
			String szValue = wrapper.getConfigParam(szSetName, szResNameEnableSlingSync, szResType);
			if (szValue != null) {
				if (szValue.compareToIgnoreCase("0") != 0) {
					enabled = true;
				} else {
					enabled = false;
				}
			}
		}
		return enabled;
	}

	/**
	 * Save auto copy to Sling mode parameter in preference store.
	 *
	 * @param a_AutoCopyModeEnable
	 *            TRUE if auto store to Sling is enable for currently selected
	 *            box otherwise false.
	 */
	public static void setAutoCopyMode(boolean a_AutoCopyModeEnable) {
		SpmLogger.LOGString(TAG, "setAutoCopyMode bEnable: " + a_AutoCopyModeEnable);
		SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
		if (null != preferenceStore) {
			if (a_AutoCopyModeEnable) {
				preferenceStore.setIntegerValue("c2p2_auto_copy_mode", 1);
			} else {
				preferenceStore.setIntegerValue("c2p2_auto_copy_mode", 0);
			}
		} else {
			SpmLogger.LOGString_Error(TAG, "setAutoCopyMode preferenceStore = null");
		}
	}

	/**
	 * Save the date taken of the last auto copied media in preference store.
	 *
	 * @param a_DateTaken
	 *            Date taken of the last auto copied media.
	 * @param mediaTtype
	 *            Media type, 1 for images and 4 for videos.
	 */
	public static void setAutoCopyLastSyncUpTime(long a_DateTaken, int mediaTtype) {
		SpmLogger.LOGString(TAG, "setAutoCopySyncUpTime dateTaken: " + a_DateTaken + "mediaType: "
		                    + mediaTtype);
		SlingPlayerApplication l_App = SlingPlayerApplication.getAppInstance();
		SBPreferenceStore preferenceStore = l_App.getPreferenceStore();
		if (null != preferenceStore) {
			// Any media type other than 1 or 4 is ignored, and nothing is saved.
			if (1 == mediaTtype) {
				preferenceStore.setLongValue("c2p2_auto_copy_last_date_taken_images",
				                             a_DateTaken);
			} else if (4 == mediaTtype) {
				preferenceStore.setLongValue("c2p2_auto_copy_last_date_taken_videos",
				                             a_DateTaken);
			}
		}
	}

	/**
	 * Get the date taken of the last auto copied media.
	 *
	 * @param mediaTtype
	 *            Media type, 1 for images and 4 for videos.
	 * @return Saved date taken, or 0 if none is saved or the media type is
	 *         unknown.
	 */
	public static long getAutoCopyLastDateTaken(int mediaTtype) {
		long syncTime = 0;
		SlingPlayerApplication l_App = SlingPlayerApplication.getAppInstance();
		SBPreferenceStore preferenceStore = l_App.getPreferenceStore();
		if (null != preferenceStore) {
			if (1 == mediaTtype) {
				syncTime = preferenceStore
				           .getLongValue("c2p2_auto_copy_last_date_taken_images", 0);
			} else if (4 == mediaTtype) {
				// An unknown media type, or a missing store, returns 0.
				syncTime = preferenceStore
				           .getLongValue("c2p2_auto_copy_last_date_taken_videos", 0);
			}
		}
		SpmLogger.LOGString(TAG, "getAutoCopyLastDateTaken mediaType: " + mediaTtype
		                    + " returns: " + syncTime);
		return syncTime;
	}

	/**
	 * Clear auto copy database if the given Sling Box ID differs from the
	 * saved auto copy box.
	 *
	 * @param a_SlingBoxID
	 *            Currently selected box Finder ID, must not be null.
	 * @return true if the database was cleared.
	 */
	public static boolean clearAutoCopyDB(String a_SlingBoxID) {
		boolean returnStatus = false;

		if (a_SlingBoxID == null || a_SlingBoxID.length() <= 0) {
			returnStatus = false; // no sling box ID provided, return failure
		} else {
			String tempSlingBoxID = getAutoCopyBoxFinderID();
			// With no stored ID, such as the very first box chosen, nothing is cleared. The match
			// ignores case.
			if (tempSlingBoxID != null && !tempSlingBoxID.equalsIgnoreCase(a_SlingBoxID)) {
				returnStatus = true;
			}
		}

		if (returnStatus) {
			clearAutoCopyDB();
		}

		return returnStatus;
	}

	/**
	 * clear auto copy to Sling DB.
	 */
	public static void clearAutoCopyDB() {
		SpmC2P2ModelWrapper spmC2P2ModelWrapper = SpmC2P2ModelWrapper.getInstance();
		spmC2P2ModelWrapper.removeAllCopyStatusFromDB();
		// Both timestamps (1 for images, 4 for videos) go back to 0 together with the copy status
		// rows, so the next auto copy starts again from the oldest media.
		setAutoCopyLastSyncUpTime(0, 1);
		setAutoCopyLastSyncUpTime(0, 4);
	}

	/**
	 * Gets the Finder Box ID used in auto copy to sling feature.
	 *
	 * @return the Finder Box ID used in auto copy to sling feature, or null if
	 *         no Finder ID is found in preference store.
	 */
	public static String getAutoCopyBoxFinderID() {
		String idString = null;
		SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
		if (null != preferenceStore) {
			idString = preferenceStore.getStringValue(
			               "c2p2_auto_copy_box_finder_id", null);
		}
		return idString;
	}

	/**
	 * Gets the auto copy to Sling box name.
	 *
	 * @return the auto copy to Sling box name, null - if no valid box name
	 *         found. It return null if no name found in preference store.
	 */
	public static String getAutoCopyBoxName() {
		String boxName = null;
		SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
		if (null != preferenceStore) {
			boxName = preferenceStore.getStringValue("c2p2_auto_copy_box_name",
			          null);
		}
		return boxName;
	}

	/**
	 * Set Auto copy to Sling box.
	 *
	 * @param a_BoxFinderID
	 *            Currently selected box Finder ID, must not be null.
	 * @param a_BoxName
	 *            Currently selected box Name, must not be null.
	 *
	 * @return true if the auto copy DB was cleared because the box changed,
	 *         false otherwise.
	 */
	public static boolean setAutoCopyBox(String a_BoxFinderID, String a_BoxName) {
		boolean isAutoCopyDBCleared = false;
		SpmLogger.LOGString(TAG, "setAutoCopyBox boxFinderID: " + a_BoxFinderID + " boxName: "
		                    + a_BoxName);

		if (a_BoxFinderID != null && a_BoxFinderID.length() != 0 && a_BoxName != null
		        && a_BoxName.length() != 0) {
			SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
			if (null != preferenceStore) {
				// The DB must be cleared before the new finder ID is saved. clearAutoCopyDB
				// compares against the stored ID, and storing first would always look like the
				// same box.
				isAutoCopyDBCleared = clearAutoCopyDB(a_BoxFinderID);

				preferenceStore.setStringValue("c2p2_auto_copy_box_finder_id",
				                               a_BoxFinderID);
				preferenceStore.setStringValue("c2p2_auto_copy_box_name",
				                               a_BoxName);
			} else {
				SpmLogger.LOGString_Error(TAG, "setAutoCopyBox preferenceStore = null");
			}
		} else {
			SpmLogger.LOGString_Error(TAG, "setAutoCopyBox Invalid box ID or Name");
		}

		return isAutoCopyDBCleared;
	}

	/**
	 * Get the file path after scaling the image or video.
	 *
	 * @param a_FilePath
	 *            Media path to be scaled.
	 * @param a_SpmC2P2ScaleImage
	 *            Scaled Image holder.
	 * @param a_Context
	 *            Context in which this method is called.
	 * @param a_mAllImages
	 *            All images to be scaled.
	 * @return Scaled image or media file path.
	 */
	public static String getMediaFilePath(String a_FilePath,
	                                      SpmC2P2ScaleImage a_SpmC2P2ScaleImage, Context a_Context,
	                                      SpmC2P2IImageList a_mAllImages) {
		String mediaFilePath = null;
		if (null != a_FilePath && null != a_SpmC2P2ScaleImage && null != a_Context
		        && null != a_mAllImages) {
			// The thumbnail suffix is checked first, so a thumbnail request whose path also holds
			// "C2" is still served as a thumbnail.
			if (a_FilePath.endsWith(THUMBANIL_REQUEST)) {
				SpmLogger.LOGString_Error(TAG, "getMediaFilePath, request for thumbnail..");
				mediaFilePath = getMiniThumbnailPath(a_FilePath, a_SpmC2P2ScaleImage, a_Context,
				                                     a_mAllImages);
			} else if (a_FilePath.contains(COPY_TO_SESSION_TYPE_URL_CONSTANT)) {
				mediaFilePath = getFilePathForC2(a_FilePath, a_SpmC2P2ScaleImage, a_Context,
				                                 a_mAllImages);
			} else {
				// The extension is taken after the last dot. A path with no dot gives a null
				// result, and anything not in IMAGE_FILE_FORMATS is treated as video.
				int pos = a_FilePath.lastIndexOf(".");
				if (-1 != pos) {
					String fileExtension = a_FilePath.substring(pos + 1);
					if (null != fileExtension) {
						boolean imageFile = false;
						for (int i = 0; i < IMAGE_FILE_FORMATS.length; i++) {
							if (fileExtension.equalsIgnoreCase(IMAGE_FILE_FORMATS[i])) {
								imageFile = true;
								break;
							}
						}
						if (imageFile) {
							SpmLogger.LOGString(TAG, "getMediaFilePath, Image file");
							mediaFilePath = getImagePath(a_FilePath, a_SpmC2P2ScaleImage, a_Context,
							                             a_mAllImages);
						} else {
							SpmLogger.LOGString(TAG, "getMediaFilePath, Video file");
							mediaFilePath = getVideoFilePath(a_FilePath, a_SpmC2P2ScaleImage,
							                                 a_Context, a_mAllImages);
						}
					} else {
						SpmLogger.LOGString_Error(TAG,
						                          "getMediaFilePath, path fileExtension is null.");
					}
				} else {
					SpmLogger.LOGString_Error(TAG, "getMediaFilePath, path has no file extension");
				}
			}
		} else {
			SpmLogger.LOGString_Error(TAG, "getMediaFilePath, path is null");
		}
		return mediaFilePath;
	}

	/**
	 * Get the Image file path after scaling the image.
	 *
	 * @param a_CustomizedImagePath
	 *            Media path to be scaled
	 * @param a_SpmC2P2ScaleImage
	 *            Scaled Image holder.
	 * @param a_Context
	 *            Context in which this method will be called.
	 * @param a_mAllImages
	 *            All Images list to be scaled.
	 * @return Scaled Image file path or default image - no preview available.
	 */
	private static String getImagePath(String a_CustomizedImagePath,
	                                   SpmC2P2ScaleImage a_SpmC2P2ScaleImage, Context a_Context,
	                                   SpmC2P2IImageList a_mAllImages) {
		String scaledImagepath = null;
		SpmLogger.LOGString(TAG, "getScaledImagePath, path from JNI: " + a_CustomizedImagePath);
		if (null != a_SpmC2P2ScaleImage && null != a_CustomizedImagePath && null != a_Context
		        && null != a_mAllImages) {
			scaledImagepath = a_SpmC2P2ScaleImage.getPath(a_CustomizedImagePath, a_Context,
			                  a_mAllImages);
			SpmLogger.LOGString(TAG, "getScaledImagePath, scaledImagepath: " + scaledImagepath);
			// An empty path is handled like null, and both fall back to the default thumbnail.
			if (null == scaledImagepath || (null != scaledImagepath && scaledImagepath.length() == 0)
			        || (null != scaledImagepath && scaledImagepath.equals(""))) {
				SpmLogger.LOGString_Error(TAG, "scaledImagePath is null!!: ");
				scaledImagepath = getDefaultThumbnailImagePath(a_Context, a_SpmC2P2ScaleImage);
			}
		} else {
			SpmLogger.LOGString(TAG, "spmC2P2ScaleImage is null, not initialized");
		}
		return scaledImagepath;
	}

	/**
	 * Get the video path after scaling the video.
	 *
	 * @param a_FilePath
	 *            File path of the video.
	 * @param a_SpmC2P2ScaleImage
	 *            Scaled video holder object.
	 * @param a_Context
	 *            Context of the application.
	 * @param a_mAllImages
	 *            List of all images with their manipulated paths and image Ids.
	 * @return Scaled video path, the given path if none was found, or null if
	 *         an argument is null.
	 */
	private static String getVideoFilePath(String a_FilePath,
	                                       SpmC2P2ScaleImage a_SpmC2P2ScaleImage, Context a_Context,
	                                       SpmC2P2IImageList a_mAllImages) {
		String videoFilePath = null;
		if (null != a_SpmC2P2ScaleImage && null != a_FilePath && null != a_Context
		        && null != a_mAllImages) {
			videoFilePath = a_SpmC2P2ScaleImage.getVideoFilePath(a_FilePath, a_Context,
			                a_mAllImages);
			// When no scaled path is found, the original path is returned unchanged.
			if (null == videoFilePath
			        || (null != videoFilePath && videoFilePath.length() == 0)
			        || (null != videoFilePath && videoFilePath.equals(""))) {
				SpmLogger.LOGString_Error(TAG, "videoFilePath is null!!: ");
				videoFilePath = a_FilePath;
			}
		} else {
			SpmLogger.LOGString(TAG, "videoFilePath is null, _spmC2P2ScaleImage is not initialized");
		}
		return videoFilePath;
	}

	/**
	 * Get the file path with original extension.
	 *
	 * @param a_FilePath
	 *            File path with C2.
	 * @param a_SpmC2P2ScaleImage
	 *            File object which maintains all the original file names.
	 * @param a_Context
	 *            Context of the application.
	 * @param a_mAllImages
	 *            List of all images with their manipulated paths and image Ids.
	 * @return Method returns the filename of the actual file with corresponding
	 *         extension.
	 */
	private static String getFilePathForC2(String a_FilePath,
	                                       SpmC2P2ScaleImage a_SpmC2P2ScaleImage, Context a_Context,
	                                       SpmC2P2IImageList a_mAllImages) {
		String mediaFilePath = null;
		if (null != a_SpmC2P2ScaleImage && null != a_FilePath && null != a_Context
		        && null != a_mAllImages) {
			mediaFilePath = a_SpmC2P2ScaleImage.getFilePathForC2(a_FilePath, a_Context, a_mAllImages);
			// When no original-extension path is found, the given C2 path is returned.
			if (null == mediaFilePath
			        || (null != mediaFilePath && mediaFilePath.length() == 0)
			        || (null != mediaFilePath && mediaFilePath.equals(""))) {
				SpmLogger.LOGString_Error(TAG, "mediaFilePath is null!!: ");
				mediaFilePath = a_FilePath;
			}
		} else {
			SpmLogger.LOGString(TAG, "mediaFilePath is null, _spmC2P2ScaleImage is not initialized");
		}
		return mediaFilePath;
	}

	/**
	 * Returns a scaled image path which is used for request of thumbnails.
	 *
	 * @param a_CustomizedImagePath
	 *            path of original image to be retrieved.
	 * @param a_SpmC2P2ScaleImage
	 *            Scaled Image holder.
	 * @param a_Context
	 *            Context of the application.
	 * @param a_mAllImages
	 *            All Image list to be scaled.
	 * @return returns scaled down image path.
	 */
	private static String getMiniThumbnailPath(String a_CustomizedImagePath,
	                SpmC2P2ScaleImage a_SpmC2P2ScaleImage, Context a_Context,
	                SpmC2P2IImageList a_mAllImages) {
		String miniThumbnailPath = null;
		try {
			SpmLogger.LOGString(TAG, "getMiniThumbnailPath, path from JNI: " + a_CustomizedImagePath);

			if (a_CustomizedImagePath != null && a_Context != null && a_mAllImages != null) {
				if (a_SpmC2P2ScaleImage != null) {
					String imageId = a_SpmC2P2ScaleImage.getImageIDForPath(a_CustomizedImagePath);
					SpmLogger.LOGString(TAG, "getMiniThumbnailPath, imageId: " + imageId);
					if (null != imageId && null != a_mAllImages) {
						// The cache is keyed by image ID, and the default thumbnail path is cached
						// as well, so each ID is looked up only once until
						// removeAllCachedScaledImages clears the map.
						if (_cachedThumbnailPath.containsKey(imageId)) {
							miniThumbnailPath = _cachedThumbnailPath.get(imageId);
							SpmLogger.LOGString(TAG, "getMiniThumbnailPath returning cachedThumbnail");
						} else {
							// A non-numeric ID throws NumberFormatException. The catch below turns
							// that into a null return.
							Long imageIdLong = Long.parseLong(imageId);
							miniThumbnailPath = a_mAllImages.getImageForId(imageIdLong)
							                    .getMiniSizeImagePath();
							if (miniThumbnailPath == null) {
								miniThumbnailPath = getDefaultThumbnailImagePath(a_Context,
								                    a_SpmC2P2ScaleImage);
							}
							_cachedThumbnailPath.put(imageId, miniThumbnailPath);
							SpmLogger.LOGString(TAG, "getMiniThumbnailPath returning newThumbnail");
						}
					} else {
						SpmLogger.LOGString_Error(TAG, "imageId or mAllImages is null");
					}
				} else {
					SpmLogger.LOGString_Error(TAG, "spmC2P2ScaleImage is null, not initialized");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SpmLogger.LOGString(TAG, "getMiniThumbnailPath miniThumbnailPath: " + miniThumbnailPath);
		return miniThumbnailPath;
	}

	/**
	 * In case of No thumbnail , a default thumbnail is fetched from app
	 * resources and cached.
	 *
	 * @param a_Context
	 *            context of application
	 * @param a_SpmC2P2ScaleImage
	 *            Scaled Image holder used to write the default image.
	 * @return path of the default thumbnail, or null if it cannot be created.
	 */
	private static String getDefaultThumbnailImagePath(Context a_Context,
	                SpmC2P2ScaleImage a_SpmC2P2ScaleImage) {
		String thumbnailPath = null;
		// The default image is stored under DEFAULT_IMAGE_ID in the same map, so the bitmap is
		// decoded and written only once per cache lifetime.
		if (_cachedThumbnailPath.containsKey(DEFAULT_IMAGE_ID)) {
			thumbnailPath = _cachedThumbnailPath.get(DEFAULT_IMAGE_ID);
		} else {
			if (null != a_Context && null != a_SpmC2P2ScaleImage) {
				int res = SBUtils.getFileResourceID(a_Context, "drawable", "no_preview", false);
				Bitmap decodedBitMap = BitmapFactory.decodeResource(a_Context.getResources(), res);
				thumbnailPath = a_SpmC2P2ScaleImage.writeBitMapToFile(DEFAULT_IMAGE_ID,
				                decodedBitMap, a_Context);
				_cachedThumbnailPath.put(DEFAULT_IMAGE_ID, thumbnailPath);
			}
		}
		return thumbnailPath;
	}

	/**
	 * Remove All Cached Scaled Images.
	 *
	 * @param a_Context
	 *            Context whose external files directory is emptied.
	 */
	public static void removeAllCachedScaledImages(final Context a_Context) {
		if (null != _cachedThumbnailPath) {
			// The in-memory cache is cleared at once on the caller's thread, before the file
			// deletion is started.
			_cachedThumbnailPath.clear();
		}
		// Below API level 8 only the in-memory cache is cleared, and no files are touched.
		if (Build.VERSION.SDK_INT >= MIN_SUPPORTED_OS_VERSION) {
			if (null != a_Context) {
				// File deletion runs on its own thread so the caller does not wait on disk I/O.
				// Callers cannot tell when it has finished.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						if (null != a_Context) {
							File dirFileObject = a_Context.getExternalFilesDir(null);
							if (dirFileObject != null) {
								File[] scaledImagesfiles = dirFileObject.listFiles();
								if (scaledImagesfiles != null) {
									// Only the direct children are deleted. The directory delete
									// below succeeds only if every child, including any
									// subdirectory, is gone.
									for (int i = 0; i < scaledImagesfiles.length; i++) {
										if (scaledImagesfiles[i] != null) {
											scaledImagesfiles[i].delete();
										}
									}
								}
								dirFileObject.delete();
							}
						}

					}
				});
				thread.start();
			}
		}
	}

	/**
	 * Returns the saved camera bucket ID.
	 *
	 * @return camera bucket ID, or null if not set.
	 */
	public static String getCameraBucketID() {
		return _cameraBucketID;
	}

	/**
	 * Save the camera bucket ID in our app.
	 *
	 * @param a_CameraImageBucketId
	 *            Camera bucket ID to be saved.
	 */
	public static void setCameraBucket(String a_CameraImageBucketId) {
		_cameraBucketID = a_CameraImageBucketId;
	}

	/**
	 * To check whether activity is running or not.
	 *
	 * @param a_Context
	 *            Context for calling SPM application.
	 * @throws NullPointerException
	 *             If context is null.
	 * @return TRUE if a running task has a base activity of this package else
	 *         false.
	 */
	public static boolean isActivityRunning(Context a_Context) {
		boolean isActivityRunning = false;
		if (null == a_Context) {
			throw new NullPointerException();
		}
		ActivityManager activityManager = (ActivityManager) a_Context
		                                  .getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
		        .getRunningTasks(Integer.MAX_VALUE);

		for (ActivityManager.RunningTaskInfo runningTask : runningTaskInfo) {
			// The package names are compared ignoring case, and only the base activity of each
			// task is checked.
			if (a_Context.getPackageName().equalsIgnoreCase(runningTask.baseActivity.getPackageName())) {
				SpmLogger.LOGString(TAG, "SPM Activity is running !!");
				isActivityRunning = true;
				break;
			}
		}
		if (!isActivityRunning) {
			SpmLogger.LOGString(TAG, "SPM Activity is not running !!");
		}

		return isActivityRunning;
	}

	/**
	 * Get the device ID which will be used as Device name in DAC url.
	 *
	 * @param a_Context
	 *            Context for calling SPM application.
	 * @throws NullPointerException
	 *             If context is null.
	 * @return telephony device ID, else the build serial, else "android_id".
	 */
	public static String getDeviceID(Context a_Context) {
		String deviceId = null;

		if (null == a_Context) {
			throw new NullPointerException();
		}
		TelephonyManager mngr = (TelephonyManager) a_Context
		                        .getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = mngr.getDeviceId();
		// The fallback order is the telephony device ID, then Build.SERIAL, then
		// Settings.Secure.ANDROID_ID. An empty string counts as missing.
		if (deviceId == null || deviceId.length() <= 0) {
			deviceId = Build.SERIAL;
		}
		if (deviceId == null || deviceId.length() <= 0) {
			deviceId = android.provider.Settings.Secure.ANDROID_ID;
		}

		return deviceId;
	}

	/**
	 * Get the device name by concatenating Device name as "android" and device
	 * ID.
	 *
	 * @param a_DeviceID
	 *            Device ID for which device name required.
	 * @return Concatenated device name.
	 */
	public static String getDeviceName(String a_DeviceID) {
		// For example, the ID "123" gives "android123".
		return DEVICE_NAME + a_DeviceID;
	}

	/**
	 * Check whether the first image in this list lies in the camera DCIM
	 * folder.
	 *
	 * @param a_mAllImages
	 *            List of image objects to be checked.
	 * @return TRUE if the first image path contains the camera DCIM folder
	 *         path else false.
	 */
	public static boolean isListFromCameraFolder(SpmC2P2IImageList a_mAllImages) {
		boolean isSame = false;
		if (null != a_mAllImages && a_mAllImages.getCount() > 0) {
			// Only the first image is checked, so a mixed list is judged by its first entry alone.
			SpmC2P2IImage image = a_mAllImages.getImageAt(0);
			if (null != image) {
				String filePath = image.getDataPath();
				String cameraDCIMFolder = getCameraDCIMDirPath();
				// The file path is lowercased before the compare, to match the lowercase "dcim"
				// suffix from getCameraDCIMDirPath.
				if (null != filePath &&
				        filePath.toLowerCase(Locale.US).contains(cameraDCIMFolder)) {
					isSame = true;
				}
			}
		}
		return isSame;
	}

	/**
	 * Get Usable space for given path.
	 *
	 * @param a_FilePath
	 *            Path for the directory for which usable space retrieved.
	 * @throws NullPointerException
	 *             If file path is null.
	 * @return If OS version is 'gingerbread' or above return path usable size
	 *         else return path available size.
	 */
	public static long getUsableSpace(File a_FilePath) {
		long usableSpace = 0;
		if (null == a_FilePath) {
			throw new NullPointerException();
		}
		// From Gingerbread on, the File API is used. Before that, StatFs blocks are used, and both
		// values are cast to long before multiplying so large volumes do not overflow int.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			usableSpace = a_FilePath.getUsableSpace();
		} else {
			final StatFs stats = new StatFs(a_FilePath.getPath());
			usableSpace = (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
		}
		return usableSpace;
	}

	/**
	 * Checking for if external storage removable or not.
	 *
	 * @return True if external storage is removable else false.
	 */
	public static boolean isExternalStorageRemovable() {
		boolean isRemovable = true;
		// Before Gingerbread, storage is assumed removable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			isRemovable = Environment.isExternalStorageRemovable();
		}
		return isRemovable;
	}

	/**
	 * Check whether the external cache directory API is available.
	 *
	 * @return True from API level 8 on, else false.
	 */
	public static boolean hasExternalCacheDir() {
		boolean doesExists = true;
		if (Build.VERSION.SDK_INT < MIN_SUPPORTED_OS_VERSION) {
			doesExists = false;
		}
		return doesExists;
	}

	/**
	 * Get external cache directory, or build its path on older versions.
	 *
	 * @param a_Context
	 *            Context of the activity.
	 * @throws NullPointerException
	 *             If context is null.
	 * @return External storage directory path.
	 */
	public static File getExternalCacheDir(Context a_Context) {
		File cacheDir = null;
		if (null == a_Context) {
			throw new NullPointerException();
		}
		if (hasExternalCacheDir()) {
			cacheDir = a_Context.getExternalCacheDir();
		} else {
			// Below API level 8, the same cache path is built by hand under external storage. The
			// directory is not created here.
			final String cacheDirectory = "/Android/data/" + a_Context.getPackageName() + "/cache/";
			cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirectory);
		}
		return cacheDir;
	}

	/**
	 * Get video time in custom format for given second.
	 *
	 * @param a_DurationInSec
	 *            time in seconds to be formatted in xx:xx:xx.
	 * @return Formatted video time string.
	 */
	public static String getCustomFormatVideoTime(int a_DurationInSec) {
		// For example, 3725 seconds gives 01:02:05. Only values below 10 get a leading zero, so
		// 100 hours or more prints more than two digits.
		int hours = a_DurationInSec / 3600;
		int remainder = a_DurationInSec - hours * 3600;
		int mins = remainder / 60;
		remainder = remainder - mins * 60;
		int seconds = remainder;
		String formatedString = null;
		String hoursString = "" + hours;
		if (hoursString.length() == 1) {
			hoursString = "0" + hoursString;
		}
		String minsString = "" + mins;
		if (minsString.length() == 1) {
			minsString = "0" + minsString;
		}
		String SecondsString = "" + seconds;
		if (SecondsString.length() == 1) {
			SecondsString = "0" + SecondsString;
		}
		formatedString = hoursString + ":" + minsString + ":" + SecondsString;
		return formatedString;
	}

	/**
	 * Checking whether video size is under 2GB if OS version is below API
	 * level 11.
	 *
	 * @param a_SpmC2P2IImage
	 *            Object whose file size is checked, may be null.
	 * @return Return FALSE if OS version is below API level 11 and file size
	 *         is more than 2GB, else TRUE.
	 */
	public static boolean isVideoSizeInLimit(SpmC2P2IImage a_SpmC2P2IImage) {
		boolean isInLimit = true;
		// The size limit applies only below API level 11. A null image always counts as within the
		// limit.
		if (Build.VERSION.SDK_INT < MIN_OS_VERSION_FOR_LARGE_VIDEO
		        && null != a_SpmC2P2IImage && a_SpmC2P2IImage.getFileSize() > MAX_FILE_SIZE_2GB) {
			isInLimit = false;
		}
		return isInLimit;
	}

	/**
	 * Get all keys of the given image map.
	 *
	 * @param a_ImageMap
	 *            Map for which all keys has to be returned.
	 * @throws NullPointerException
	 *             If map is null.
	 * @return It returns list of all keys for given map.
	 */
	public static String[] getAllIDs(HashMap<String, SpmC2P2IImage> a_ImageMap) {
		if (null == a_ImageMap) {
			throw new NullPointerException();
		}
		Set<String> keySet = a_ImageMap.keySet();
		// The array is sized to the map, so toArray fills it and returns it directly. The key
		// order follows HashMap iteration and is not fixed.
		String[] ids = new String[a_ImageMap.size()];
		ids = keySet.toArray(ids);
		return ids;
	}

	/**
	 * Returns the mediatype of the specified image file
	 *
	 * @param a_SpmC2P2IImage
	 *            Image object for which media type is required.
	 * @throws NullPointerException
	 *             If image is null.
	 * @return Media type of given image, 4 for videos and 1 otherwise.
	 */
	public static int getMediaTypeForImage(SpmC2P2IImage a_SpmC2P2IImage) {
		if (null == a_SpmC2P2IImage) { throw new NullPointerException(); }
		// Every non-video object maps to 1, matching the image and video codes used by the auto
		// copy time preferences.
		return (a_SpmC2P2IImage instanceof SpmC2P2VideoObject) ? 4
		       : 1;
	}

	/**
	 * Get the minimum support box version for play to feature
	 *
	 * @return minimum support version of any one Sling Box for new Play to
	 *         feature.
	 */
	public static String getConfigMinVerForSlingProjector() {
		SpmSacWrapper SpmSacWrapper = com.renvito.slingPlayer.controlWrapper.SpmSacWrapper
		                              .getSpmSacWrapperInstance();

		String szResType = "min-intrepid-version-mymedia";
		String szSetName = "support";
		String szResNameMinBoxVersionSupported = "slingprojector";
		String szValue = SpmSacWrapper.getConfigParam(szSetName,
		                 szResNameMinBoxVersionSupported, szResType);
		return szValue;
	}

	/**
	 * Get the minimum support box version for copy to feature
	 *
	 * @return minimum support version of any one Sling Box for new copy to
	 *         feature
	 */
	public static String getConfigMinVerForSlingSync() {
		SpmSacWrapper SpmSacWrapper = com.renvito.slingPlayer.controlWrapper.SpmSacWrapper
		                              .getSpmSacWrapperInstance();

		String szResType = "min-intrepid-version-sling-sync";
		String szSetName = "support";
		String szResNameMinBoxVersionSupported = "slingsync";
		String szValue = SpmSacWrapper.getConfigParam(szSetName,
		                 szResNameMinBoxVersionSupported, szResType);
		return szValue;
	}

	/**
	 * Get the minimum support box version for virtual remote
	 *
	 * @return minimum support version of any one Sling Box for virtual remote.
	 */
	public static String getConfigMinVerForSlingVirtualRemote() {
		return SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support",
		        "min-intrepid-version-virtual-remote", "content");
	}

	/**
	 * Get sling Virtual remote configuration support status.
	 *
	 * @return TRUE if sling Virtual remote configuration support is present, false
	 *         otherwise.
	 */
	public static boolean isSlingVirtualRemoteEnabledInConfig() {
		boolean enabled = false;
		SpmSacWrapper wrapper = SpmSacWrapper.getSpmSacWrapperInstance();

		String szResName = "enable-virtual-remote";
		String szSetName = "support";
		String szResType = "content";
		String szValue = wrapper.getConfigParam(szSetName, szResName, szResType);
		if (szValue != null) {
			if (szValue.compareToIgnoreCase("0") != 0) {
				enabled = true;
			} else {
				enabled = false;
			}
		}

		return enabled;
	}

	/**
	 * Get sling camera basic file structure path.
	 *
	 * @return Return DCIM folder path of the camera folder.
	 */
	public static String getCameraDCIMDirPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/" + "dcim";
	}

	/**
	 * Add copied to sling file ID to DB.
	 *
	 * @param a_FileID
	 *            Image ID which will be copied to sling.
	 * @param a_SpmC2P2IImage
	 *            Image object whose dates and bucket ID are stored, may be null.
	 * @param a_IsCameraList
	 *            TRUE if the list from which file is copied is camera list
	 *            otherwise FALSE.
	 * @param a_MediaType
	 *            media type ID.
	 * @return TRUE if file is added to database otherwise FALSE.
	 */
	public static boolean addToArchive(int a_FileID, SpmC2P2IImage a_SpmC2P2IImage,
	                                   boolean a_IsCameraList, int a_MediaType) {
		// Without an image object, Long.MAX_VALUE is stored for both dates and an empty bucket ID
		// is stored.
		long dateAdded = Long.MAX_VALUE;
		long dateTaken = Long.MAX_VALUE;
		String bucketId = "";
		if (null != a_SpmC2P2IImage) {
			dateAdded = a_SpmC2P2IImage.getDateAdded();
			dateTaken = a_SpmC2P2IImage.getDateTaken();
			bucketId = a_SpmC2P2IImage.getBucketId();
		}
		SpmC2P2ModelWrapper _spmC2P2ModelWrapperInstance = SpmC2P2ModelWrapper.getInstance();
		return _spmC2P2ModelWrapperInstance.addCopyStatusIntoDB(a_FileID,
		        SpmC2P2Model.eImageState.TYPE_COPIED,
		        dateAdded, dateTaken, a_IsCameraList, a_MediaType, bucketId);
	};

	/**
	 * Get the folder path from file absolute path.
	 *
	 * @param a_FileAbsolutePath
	 *            Absolute path of the file for which folder path is required.
	 * @throws NullPointerException
	 *             If absolute path is null.
	 * @return return folder path from file.
	 */
	public static String getFolderPath(String a_FileAbsolutePath) {
		if (null == a_FileAbsolutePath) {
			throw new NullPointerException();
		}
		String absPath = a_FileAbsolutePath;
		// A leading slash is removed so that indexOf finds the slash after the first segment and
		// not position 0.
		if (absPath.charAt(0) == '/') {
			absPath = absPath.substring(1, absPath.length());
		}
		// This drops the first two path segments. For example, "/mnt/sdcard/DCIM/a.jpg" becomes
		// "sdcard/DCIM/a.jpg", then "/DCIM/a.jpg". The path must have at least three
		// slash-separated parts, or substring throws.
		absPath = absPath.substring(absPath.indexOf('/'), absPath.length());
		if (absPath.charAt(0) == '/') {
			absPath = absPath.substring(1, absPath.length());
		}
		return absPath.substring(absPath.indexOf('/'), absPath.length());
	}

	/**
	 * Save last auto copy error in preference store.
	 *
	 * @param a_ErrorNumber
	 *            Error number of the copy to sling operation.
	 */
	public static void setAutoCopyLastError(int a_ErrorNumber) {
		SpmLogger.LOGString(TAG, "setAutoCopyLastError errorNumber: " + a_ErrorNumber);
		SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
		if (null != preferenceStore) {
			preferenceStore.setIntegerValue("c2p2_auto_copy_last_error",
			                                a_ErrorNumber);
		} else {
			SpmLogger.LOGString_Error(TAG, "setAutoCopyLastError preferenceStore = null");
		}
	}

	/**
	 * Get last auto copy error.
	 *
	 * @return Saved error number, or the success code if none is saved.
	 */
	public static int getAutoCopyLastError() {
		int prefereceValue = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success
		                     .getC2P2ErrorCode();
		SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
		if (null != preferenceStore) {
			// When nothing has been saved, the success code is returned.
			prefereceValue = preferenceStore.getIntegerValue(
			                     "c2p2_auto_copy_last_error", prefereceValue);
		} else {
			SpmLogger.LOGString_Error(TAG, "setAutoCopyLastError preferenceStore = null");
		}
		return prefereceValue;
	}

	/**
	 * Save auto copy to Sling notification display status.
	 *
	 * @param a_Enable
	 *            TRUE if auto copy to sling notification is enabled else disbaled.
	 */
	public static void setAutoCopyNotificationEnable(boolean a_Enable) {
		SpmLogger.LOGString(TAG, "setAutoCopyNotificationEnable bEnable: " + a_Enable);
		SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
		if (null != preferenceStore) {
			if (a_Enable) {
				preferenceStore.setIntegerValue(
				    "c2p2_auto_copy_notification_enable",
				    1);
			} else {
				preferenceStore.setIntegerValue(
				    "c2p2_auto_copy_notification_enable",
				    0);
			}
		} else {
			SpmLogger.LOGString_Error(TAG, "setAutoCopyNotificationEnable preferenceStore = null");
		}
	}

	/**
	 * Get auto copy to Sling notification enable status.
	 *
	 * @return TRUE if auto copy to Sling notification is enable else false.
	 */
	public static boolean isAutoCopyNotificationEnabled() {
		boolean prefereceValue = true;
		SBPreferenceStore preferenceStore = SBUtils.getAppPreferenceStore();
		if (null != preferenceStore) {
			int value = preferenceStore.getIntegerValue(
			                "c2p2_auto_copy_notification_enable",
			                1);
			// Only the exact value 1 counts as enabled. An unset value, or a missing store, means
			// enabled.
			prefereceValue = (1 == value) ? true : false;
		} else {
			SpmLogger.LOGString_Error(TAG, "isAutoCopyNotificationEnabled preferenceStore = null");
		}
		SpmLogger.LOGString(TAG, "isAutoCopyNotificationEnabled returns: " + prefereceValue);
		return prefereceValue;
	}

	/**
	 * Remove notification of copy to sling from notification bar.
	 *
	 * @param a_Context
	 *            Context of the application.
	 * @throws NullPointerException
	 *             If context is null.
	 */
	public static void removeAutoCopyNotification(Context a_Context) {
		if (null == a_Context) {
			throw new NullPointerException();
		}
		NotificationManager notificationManager = (NotificationManager)
		        a_Context.getSystemService(Context.NOTIFICATION_SERVICE);
		// This cancels only the notification posted with ID 100 by this app.
		notificationManager.cancel(100);
	}

	/**
	 * Check whether saved box is in sling box list or not.
	 *
	 * @param a_SpmSlingBox
	 *            List of sling box to be checked.
	 * @throws NullPointerException
	 *             if either input list or saved id is null.
	 * @param a_SavedFinderID
	 *            Saved finder ID.
	 * @return TRUE if a box with the saved finder ID is present in list
	 *         otherwise FALSE.
	 */
	public static boolean isListContainsBox(ArrayList<SpmSlingBox> a_SpmSlingBox,
	                                        String a_SavedFinderID) {
		if (null == a_SpmSlingBox) {
			throw new NullPointerException();
		}
		if (null == a_SavedFinderID) {
			throw new NullPointerException();
		}
		boolean isContains = false;

		for (SpmSlingBox spmSlingBox : a_SpmSlingBox) {
			// The finder IDs are compared ignoring case. A null ID from a box never matches.
			if (a_SavedFinderID.equalsIgnoreCase(spmSlingBox.getFinderIDString())) {
				isContains = true;
				break;
			}
		}
		return isContains;
	}

	/**
	 * Get the minimum support box version for virtual remote miscellaneous
	 * buttons and return TRUE if current box version is not lower than support
	 * version.
	 *
	 * @param a_CurrentBoxVersion
	 *            Current box version for which it is checking.
	 * @return true if box version is at least the support version, false
	 *         otherwise or if either version is null.
	 */
	public static boolean isMiscButtonsEnabled(String a_CurrentBoxVersion) {
		boolean miscButtonsEnabled = false;
		SpmSacWrapper SpmSacWrapper = com.renvito.slingPlayer.controlWrapper.SpmSacWrapper
		                              .getSpmSacWrapperInstance();
		String szResName = "min-intrepid-version-source-remote";
		String szSetName = "support";
		String szResType = "content";

		String minVal = SpmSacWrapper.getConfigParam(szSetName, szResName, szResType);
		if ((null != minVal) && (null != a_CurrentBoxVersion)) {
			SpmVersionComparator versionComparator = new SpmVersionComparator();
			// Versions that compare equal count as enabled. A missing minimum or current version
			// leaves the buttons disabled.
			if (versionComparator.compare(a_CurrentBoxVersion, minVal) < 0) {
				miscButtonsEnabled = false;
			} else {
				miscButtonsEnabled = true;
			}
		}
		return miscButtonsEnabled;
	}
}
