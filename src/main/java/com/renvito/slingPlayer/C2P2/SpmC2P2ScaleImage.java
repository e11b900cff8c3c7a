package com.renvito.slingPlayer.C2P2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImage;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Random;

/**
 * This class is responsible for scaling down a bigger size image to a smaller
 * one and caching the resulting paths.
 */
public class SpmC2P2ScaleImage {

	/**
	 * Log tag shared by every message from this class.
	 */
	private final String _TAG = "SpmC2P2ScaleImage";

	/**
	 * Scaled copies and the no-preview image are both written as JPEG, so this suffix matches
	 * their content.
	 */
	static final String TEMP_FILE_EXTENSION = ".jpg";
	// max width / height box supports
	private static final int MAX_IMAGE_WIDTH_BOX_SUPPORTS		= 1280;
    private static final int MAX_IMAGE_HEIGHT_BOX_SUPPORTS 		= 720;

	/**
	 * Directory name constant; the methods shown here write temp files into the app's external
	 * files directory instead.
	 */
	public static final String DIR_NAME                        = "tempScaledImagesDir" ;

	// Upper bound of the random number used in the name of a scaled file so
	// that multiple scaled files are stored under different names.
	private static final int MAX_RANDOM_NUMBER_TO_GO	= 1000;

	// Prefix of the temp files created for scaled images.
	private static final String TEMP_FILE_NAME		= "ScaledTempFile";
	
	// Min threshold for scale down image
	private int MIN_ALLOWED_SCALED_IMAGE_WIDTH		= 896;
	/**
	 * Lower bound used after the power-of-two reduction. If both dimensions fall below these
	 * values, the sample size is halved once so the result stays closer to the box size.
	 */
	private int MIN_ALLOWED_SCALED_IMAGE_HEIGHT		= 503;

	// Cache of resolved / scaled image paths, keyed by image id.
	HashMap<String, String> _cachedScaledImagesPath					= new HashMap<String, String>();

	/**
	 * Supplies the numeric part of temp file prefixes. File.createTempFile adds its own unique
	 * suffix, so a repeated random number does not overwrite an earlier file.
	 */
	private Random _randomGenerator									= new Random();
	/**
	 * JPEG quality for scaled copies, on the 0 to 100 scale used by Bitmap.compress.
	 */
	private static final int COMPRESSION_QUALITY					= 85;

	public SpmC2P2ScaleImage() {
	}

	/**
	 * This method will get image path of SCALED Image
	 * 
	 * @param normalCustomizedImagePath
	 * @param a_Context
	 *            : Needed to get local path
	 * @return : original image path if not OK
	 */
	public String getPath(String normalCustomizedImagePath, Context a_Context,
			SpmC2P2IImageList mAllImages) {

		// Stays null if the id is neither cached nor found in mAllImages.
		String a_ImagePath = null;

		// every local Id of image is unique.
		String imageId = getImageIDForPath(normalCustomizedImagePath);

		// A cache hit skips the list lookup and any rescaling. Because addToCache never replaces
		// an entry, the first path stored for an id is reused for the lifetime of the cache.
		if (_cachedScaledImagesPath.containsKey(imageId)) {
			// this is a bit faster process which will keep the cache of all
			// scaled images for corresponding image id..
			a_ImagePath = _cachedScaledImagesPath.get(imageId);
			SpmLogger.LOGString(_TAG, "getScaledImagePath, Sending cached scaled image path: "+a_ImagePath);
		} else {
			if(mAllImages != null) {
				a_ImagePath = getPathOfFileFromID(imageId, a_Context, mAllImages);
			} else {
				SpmLogger.LOGString_Error(_TAG, "mAllImages is null..!! critical issue.!!!");
			}

			{
				SpmLogger.LOGString_Error(_TAG, "getScaledImagePath imagePath: "+a_ImagePath);
				// Paths containing "C2" are cached and returned unscaled. Every other path goes
				// through the scaler, which also fills the cache.
				int indexOfC2 = normalCustomizedImagePath.indexOf("C2"); 
				if (-1 != indexOfC2) {
					// C2 paths are cached as they are, without scaling.
					addToCache(imageId, a_ImagePath);
				}
				else {
					// The scaler caches its result itself, so this branch does not call
					// addToCache.
					a_ImagePath = doScalingAndgetScaledImagePath(imageId, a_ImagePath,a_Context);
				}
			}

		}

		return a_ImagePath;
	}
	
	/**
	 * This method will get only original image path, from cache or from DB
	 */

	public String getVideoFilePath(String normalCustomizedImagePath, Context a_Context,
			SpmC2P2IImageList mAllImages ) {
		String a_ImagePath = null;

		// every local Id of image is unique.
		String imageId = getImageIDForPath(normalCustomizedImagePath);

		// The cache is shared with getPath, so this may return a scaled copy if getPath stored one
		// first.
		if (_cachedScaledImagesPath != null && _cachedScaledImagesPath.containsKey(imageId)) {
			// this is a bit faster process which will keep a cache of
			// video image path for corresponding image Id
			SpmLogger.LOGString(_TAG, "Sending cached video path.."+_cachedScaledImagesPath.get(imageId));
			a_ImagePath = _cachedScaledImagesPath.get(imageId);
		} else {
			if(mAllImages != null) {
				a_ImagePath = getPathOfFileFromID(imageId, a_Context, mAllImages);
				// Caches the original data path, which may be null if the image has no data path.
				addToCache(imageId, a_ImagePath);
			} else {
				SpmLogger.LOGString_Error(_TAG, "mAllImages is null..!! critical issue.!!!");
			}
		}

		return a_ImagePath;
	}
	
	public String getFilePathForC2(String normalCustomizedImagePath, Context a_Context,
			SpmC2P2IImageList mAllImages ) {
		String a_ImagePath = null;

		// every local Id of image is unique.
		String imageId = getImageIDForPath(normalCustomizedImagePath);

		// Safety check for null cache.
		if (_cachedScaledImagesPath != null && _cachedScaledImagesPath.containsKey(imageId)) {
			// this is a bit faster process which will keep a cache of
			// media path for corresponding image Id
			a_ImagePath = _cachedScaledImagesPath.get(imageId);
		} else {
			if(mAllImages != null) {
				a_ImagePath = getPathOfFileFromID(imageId, a_Context, mAllImages);
				addToCache(imageId, a_ImagePath);
			} else {
				SpmLogger.LOGString_Error(_TAG, "getFilePathForC2 mAllImages is null..!! critical issue.!!!");
			}
		}
		return a_ImagePath;
	}


	private String getPathOfFileFromID(String a_imageId, Context a_Context,SpmC2P2IImageList mAllImages) {
		String imagePath = null;

		SpmC2P2IImage iimage;
		int nIndex = 0;

		// Linear search by id. When a match is found, nIndex keeps that index after the break.
		for (nIndex = 0; nIndex < mAllImages.getCount(); nIndex++) {
			iimage = mAllImages.getImageAt(nIndex);

			if(iimage.getImageId().equals(a_imageId)) {
				break;
			}
		}

		iimage = mAllImages.getImageAt(nIndex);

		if(iimage != null) {
			imagePath = iimage.getDataPath();
		}

		return imagePath;
	}

	/**
	 * Synchronized so that concurrent callers do not decode and write temp files at the same time.
	 */
	private synchronized String doScalingAndgetScaledImagePath(String imageId, String a_ImageFilePath, Context a_Context) {

		String a_ImagePath = a_ImageFilePath;
		SpmLogger.LOGString_Error(_TAG, "bitmapu a_ImageFilePath: "+a_ImageFilePath);
        
		try {

			// Getting dimentions to decide if there is a need to scale.
			BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
			// Bounds-only decode. No pixels are allocated, decodeFile returns null, and only
			// outWidth and outHeight are filled in.
			bitmapFactoryOptions.inJustDecodeBounds = true;
			Bitmap bitMap = BitmapFactory.decodeFile(a_ImageFilePath, bitmapFactoryOptions);
			if (bitMap != null) {

				bitMap.recycle();
			}

			SpmLogger.LOGString_Error(_TAG, "bitmapu w*h: " + bitmapFactoryOptions.outWidth + " * "
					+ bitmapFactoryOptions.outHeight);

			// If the decoder cannot read the file, outWidth and outHeight remain -1, and the
			// no-preview image is used instead.
			if(-1 != bitmapFactoryOptions.outHeight && -1 != bitmapFactoryOptions.outWidth) {

				boolean checkWithBoxMaxLimit = true;

				/*
				 *  do not scale image if it is already within the box limits
				 */

				if ((bitmapFactoryOptions.outHeight <= MAX_IMAGE_WIDTH_BOX_SUPPORTS)
						&& (bitmapFactoryOptions.outWidth <= MAX_IMAGE_HEIGHT_BOX_SUPPORTS)) {

					checkWithBoxMaxLimit = false;
					addToCache(imageId, a_ImageFilePath);
					SpmLogger.LOGString_Error(_TAG, "bitmapu returning orignial: "
							+ bitmapFactoryOptions.outHeight + " * " + bitmapFactoryOptions.outWidth);
				}

				if (checkWithBoxMaxLimit) {

					// we need to scale the image.
					File dirFileObject = a_Context.getExternalFilesDir(null);
					String fileName = getTempFileName(a_Context);
					double scalingFactorH = 1.0;
					int widthScalingFactor = 0;
					int heightScalingFactor = 0;

					double scalingFactorW = 1.0;

					// Each pass halves the width factor until width times the factor fits within
					// 1280. For example, width 4000 gives 2000, then 1000, so widthScalingFactor
					// is 2.
					while (true) {
						if (bitmapFactoryOptions.outWidth * scalingFactorW > MAX_IMAGE_WIDTH_BOX_SUPPORTS) {
							scalingFactorW = 1 / (Math.pow(2, ++widthScalingFactor));
						} else {
							break;
						}
					}

					// Same halving for height against 720. For example, height 3000 gives 1500,
					// 750, then 375, so heightScalingFactor is 3.
					while (true) {
						if (bitmapFactoryOptions.outHeight * scalingFactorH > MAX_IMAGE_HEIGHT_BOX_SUPPORTS) {
							scalingFactorH = 1 / (Math.pow(2, ++heightScalingFactor));
						} else {
							break;
						}
					}

					SpmLogger.LOGString_Error(_TAG, "bitmapu image size : " + bitmapFactoryOptions.outWidth
							+ " * " + bitmapFactoryOptions.outHeight);

					// The larger exponent wins so both dimensions fit within the box. With the
					// numbers above, the exponent is 3 and scaleFactor is 8.
					int scaleMaxValue   = Math.max(widthScalingFactor, heightScalingFactor);
					int scaleFactor     = (int) Math.pow(2, scaleMaxValue);
                    
					SpmLogger.LOGString_Error(_TAG, "bitmapu scaleFactor: " + scaleFactor);
					SpmLogger.LOGString_Error(_TAG, "bitmapu scaleMaxValue: " + scaleMaxValue);
					
					int imageWidthAfterScaleFactor  = bitmapFactoryOptions.outWidth / scaleFactor;
					int imageHeightAfterScaleFactor = bitmapFactoryOptions.outHeight / scaleFactor;

					SpmLogger.LOGString(_TAG, "bitmapu after scaling  "+imageWidthAfterScaleFactor+" x "+imageHeightAfterScaleFactor);
					// With scaleFactor 8, a 4000 x 3000 image becomes 500 x 375. Both are below
					// 896 x 503, so the factor drops to 4, giving 1000 x 750.
					if( (imageWidthAfterScaleFactor < this.MIN_ALLOWED_SCALED_IMAGE_WIDTH) &&
					    (imageHeightAfterScaleFactor < this.MIN_ALLOWED_SCALED_IMAGE_HEIGHT) )
					{
						scaleMaxValue--;
						scaleFactor     = (int) Math.pow(2, scaleMaxValue);
						SpmLogger.LOGString_Error(_TAG, "bitmapu scaleFactor reduced scaleMaxValue = "+scaleMaxValue+"  scaleFactor = "+scaleFactor);
					}

					// Must be reset before the real decode; otherwise decodeFile would again
					// return bounds only.
					bitmapFactoryOptions.inJustDecodeBounds = false;

					if (1 != scaleFactor) {
						// BitmapFactory subsamples by this power of two while decoding. This
						// avoids loading the full-size pixels into memory.
						bitmapFactoryOptions.inSampleSize = scaleFactor;
						bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
						bitmapFactoryOptions.inPurgeable = true;

						Bitmap scaledCompressedBitMap = BitmapFactory.decodeFile(a_ImageFilePath, bitmapFactoryOptions);

						if (scaledCompressedBitMap != null) {
							SpmLogger.LOGString_Error(_TAG, "bitmapu sizeu scaledCompressedBitMap: "
									+ scaledCompressedBitMap.getWidth() + " * "
									+ scaledCompressedBitMap.getHeight());
						}

						// need to write a file which will contain the
						// scaled content.
						File tempFile = File.createTempFile(fileName, TEMP_FILE_EXTENSION, dirFileObject);

						OutputStream fileOutputStream = new FileOutputStream(tempFile);

						if (scaledCompressedBitMap != null) {
							scaledCompressedBitMap.compress(Bitmap.CompressFormat.JPEG, COMPRESSION_QUALITY, fileOutputStream);

							scaledCompressedBitMap.recycle();
						}

						// The cache points at the scaled copy, so later getPath calls for this id
						// reuse it without decoding again.
						addToCache(imageId, tempFile.getAbsolutePath());

						SpmLogger.LOGString(_TAG, "bitmapu tempFile Path: " + tempFile.getAbsolutePath());

						fileOutputStream.flush();
						fileOutputStream.close();
						a_ImagePath = tempFile.getAbsolutePath();
					} 
					else {
						SpmLogger.LOGString(_TAG, "bitmapu scale factor == 1, File Path: " + a_ImageFilePath);
						// Factor 1 means no downsampling is needed, so the original file is used
						// directly.
						addToCache(imageId, a_ImageFilePath);
					}
				}

			}
			else {
				/*
				 * This image seems to be bad..hence return the no preview drawable.
				 */
				if (_cachedScaledImagesPath.containsKey("-1")) {
					/*
					 * Already cached.
					 */
					a_ImagePath = _cachedScaledImagesPath.get("-1");
				}
				else {
					
					// Looks up the no_preview drawable by name and writes it to a JPEG file, so
					// callers always receive a file path.
					int imageId_res = SBUtils.getFileResourceID(a_Context,"drawable", "no_preview", false);
					Bitmap a_bitmap = BitmapFactory.decodeResource(a_Context.getResources(), imageId_res);	

					a_ImagePath = this.writeBitMapToFile("-1", a_bitmap, a_Context);
					addToCache(imageId, a_ImagePath);
				}
			}

		} catch (Exception e) {
			// Any failure is swallowed. The returned path is then whatever was assigned before the
			// exception, which is the original path at the latest.
			e.printStackTrace();
		}
		return a_ImagePath;
	}
	
	public String writeBitMapToFile(String imageID, Bitmap a_Bitmap, Context a_Context) {
		
		String a_ImagePath = null;
		
		File dirFileObject = a_Context.getExternalFilesDir(null);
		String fileName = getTempFileName(a_Context);
		
		try {
			// need to write a file which will contain the bitmap content.
			File tempFile = File.createTempFile(fileName, TEMP_FILE_EXTENSION,
					dirFileObject);

			OutputStream fileOutputStream = new FileOutputStream(tempFile);

			if (a_Bitmap != null) {
				// Quality 100 for the no-preview image. Scaled copies use COMPRESSION_QUALITY
				// instead.
				a_Bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			}

			fileOutputStream.flush();
			fileOutputStream.close();
			a_ImagePath = tempFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return a_ImagePath;
	}

	/**
	 * Removes the "/ID/..." and "/EXTN/" parts from a customized path.
	 * 
	 * @param a_ImageFilePath
	 * @return the actual file path
	 */
	public String getActualPath(String  a_ImageFilePath
             ) {
		
		// Example: "/a/ID/123/EXTN/jpg" becomes "/a" plus "/jpg", giving "/a/jpg".
		String idTag = "/ID";
		int indexofId = a_ImageFilePath.indexOf(idTag);
		
		String extnTag = "/EXTN";
		int indexOfFN = a_ImageFilePath.indexOf(extnTag);
		
		int start;
		int	end = indexofId; //path part before "/ID"
		
		String localFilePath = a_ImageFilePath.substring(0, end);
		
		//append the part after "/EXTN"
		String fNo = "EXTN";
		// Skips the whole "/EXTN" tag (1 + 4 characters) and keeps the slash that follows it.
		start = indexOfFN + 1 + fNo.length(); //compensate for "/EXTN" string
		localFilePath = localFilePath + a_ImageFilePath.substring(start, a_ImageFilePath.length());
		 
		return localFilePath;
	}

	// Utility method to get temp file name
	public String getTempFileName(Context a_Context) {
		// Produces a prefix from "ScaledTempFile0" to "ScaledTempFile999"; nextInt's upper bound
		// is exclusive.
		String tempFileName = TEMP_FILE_NAME + _randomGenerator.nextInt(MAX_RANDOM_NUMBER_TO_GO);
		return tempFileName;
	}

	// Util method to add to cache of scaled image.
	public void addToCache(String imageID, String imagePath) {
		// First write wins. Existing entries are never replaced, so clearCache is the way to
		// refresh them.
		if (!_cachedScaledImagesPath.containsKey(imageID)) {
			_cachedScaledImagesPath.put(imageID, imagePath);
		}
	}

	public File getOriginalImageFile(String imageAbsolutePath ) {
		File file = new File(imageAbsolutePath);
		return file;
	}

	// Returns image ID to try cache scale images.
	public String getImageIDForPath(String localImagePath) {

		// Example: for "/a/ID/123/EXTN/jpg", the id starts 3 + 1 characters after "/ID" and ends
		// at "/EXTN", giving "123".
		String idTag = "/ID";
		int indexofId = localImagePath.indexOf(idTag);
		
		String extnTag = "/EXTN";
		int indexOfEXTN = localImagePath.indexOf(extnTag);
		
		String imageId = localImagePath.substring(indexofId + idTag.length() + 1,indexOfEXTN);
		return imageId;
	}

	// Clears the cache.
	public void clearCache() {
		// Removes every cached path. The temp files they point to stay on disk.
		if(_cachedScaledImagesPath != null) {
		_cachedScaledImagesPath.clear();
		}
	}
	
 }
