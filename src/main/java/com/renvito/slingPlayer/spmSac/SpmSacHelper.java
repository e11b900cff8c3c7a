package com.renvito.slingPlayer.spmSac;

/**
 * String coding done by the native engine: the box setup password is encoded for the setup
 * page, and keys the application keeps encoded are decoded.
 */
public class SpmSacHelper
{
	private static native String JNIEncodeString(String aString);

	private static native String JNIDecodeString(String aString);

	/**
	 * The native library must be loaded before either method is called, or the call throws
	 * UnsatisfiedLinkError.
	 */
	public static String encodeString(String aString)
	{
		return JNIEncodeString(aString);
	}

	public static String decodeString(String aString)
	{
		return JNIDecodeString(aString);
	}
}
