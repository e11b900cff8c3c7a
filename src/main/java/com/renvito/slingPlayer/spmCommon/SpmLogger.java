package com.renvito.slingPlayer.spmCommon;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Static logging facade: every method filters on SPM_LOG_LEVEL, writes to Android Log or the
 * native logger, then forwards to SpmLoggerService when it is enabled.
 */
public class SpmLogger
{

	static public boolean	SPM_JNI_LOG = false; /** set this variable when you want to log through JNI **/
	static public int SPM_LOG_LEVEL_ONLY_ERROR = 0x01;
	static public int SPM_LOG_LEVEL_ONLY_MESSAGE = 0x02;
	/**
	 * -1 has every bit set, so both the error bit and the message bit test non-zero under this
	 * level.
	 */
	static public int SPM_LOG_LEVEL_ALL = -1;
	static public int SPM_DISABLE_LOG = 0x00;
	private static int SPM_LOG_LEVEL = SPM_LOG_LEVEL_ALL;
	
	/** App context set by application. This is required if you want to perform logging over Logger service **/
	private static Context						sAppContext		= null;
	private static boolean						sUseLoggerService	= false;
	
	
	/**
	 * Both values must be set for any forwarding to happen; a null context turns forwarding off
	 * even when useLoggerService is true.
	 */
	public static void setUseLoggerService(Context appContext, boolean useLoggerService)
	{
		sAppContext = appContext;
		sUseLoggerService = useLoggerService;
	}
	
	// Initialize log details for Function, message logging etc.
	public static void LOG_INIT( int lLogDetails )
	{
	       //Disable logs
	       if( lLogDetails <= 0 )
	    	   SPM_LOG_LEVEL = 0;
	       else
	       {
	    	   // Any positive value switches all output to the native JNILOG* functions, and that
	    	   // switch stays on after a later call with zero.
	    	   SPM_JNI_LOG = true;	    	   
	    	   
	    	   // The bits of lLogDetails are not used; any positive value selects every level.
	    	   SPM_LOG_LEVEL = SPM_LOG_LEVEL_ALL;
	       }
	}	
	
	public static boolean  isLoggingEnabled()
	{
		return (SPM_LOG_LEVEL == SPM_DISABLE_LOG) ? false : true;
	}
	

	public static void LOGString_Error( String tag, String log)
	{
		// A zero level returns before the forwarding call as well, so nothing reaches the logger
		// service either.
		if(SPM_LOG_LEVEL == 0)
			return;
		
		// The local write is gated on the error bit, but forwarding below still happens under any
		// non-zero level.
		if( (SPM_LOG_LEVEL & SPM_LOG_LEVEL_ONLY_ERROR) != 0)
		{
		    if( !SPM_JNI_LOG )
		        Log.e ( tag, log );
		    else
		        JNILOGE( tag, log + "\n" );
		}
		
		//Send this log statement to logger service also, if we are using service.
		sendLogsToLoggerService(tag, log);
		
	}

	public static void LOGString_Message( String tag, String log)
	{
		if(SPM_LOG_LEVEL == 0)
			return;

		if((SPM_LOG_LEVEL & SPM_LOG_LEVEL_ONLY_MESSAGE) != 0)
		{
		    if( !SPM_JNI_LOG )
		        Log.v ( tag, log );
		    else
		        JNILOGV( tag, log + "\n" );	
		}
		
		//Send this log statement to logger service also, if we are using service.
		sendLogsToLoggerService(tag, log);
	}
	
	public static void LOGString( String tag, String log)
	{
		if(SPM_LOG_LEVEL == 0)
			return;

	    // Debug output has no bit of its own and is written at every non-zero level.
	    if( !SPM_JNI_LOG )
	        Log.d ( tag, log );
	    else
	        JNILOGD( tag, log + "\n" );	
	    
		//Send this log statement to logger service also, if we are using service.
		sendLogsToLoggerService(tag, log);
	}


	public static void showToastMessage( Context context, String message, int duration )
	{
		if(SPM_LOG_LEVEL == 0)
			return;

	       Toast.makeText(context, message, duration).show();
	}
	
	public static void LOGString_Info( String tag, String log)
	{
		if(SPM_LOG_LEVEL == 0)
			return;

		// Info uses the message bit, the same one as verbose.
		if((SPM_LOG_LEVEL & SPM_LOG_LEVEL_ONLY_MESSAGE) != 0)
		{
		    if( !SPM_JNI_LOG )
		        Log.i ( tag, log );
		    else
		        JNILOGI( tag, log + "\n" );	
		}
		
		//Send this log statement to logger service also, if we are using service.
		sendLogsToLoggerService(tag, log);
	}

	public static void LOGString_Warning( String tag, String log)
	{
		if(SPM_LOG_LEVEL == 0)
			return;

		// Warnings, like debug output, are written at any non-zero level.
		if( !SPM_JNI_LOG )
		    Log.w ( tag, log );
		else
		    JNILOGW( tag, log + "\n" );	
		
		//Send this log statement to logger service also, if we are using service.
		sendLogsToLoggerService(tag, log);	
	}
	
	public static void LOGString_Exception( Throwable ex)
	{

		// Renders the full stack trace into one string so that it goes out as a single error entry
		// under the tag "Exception".
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		String stackTrace = writer.toString();
		printWriter.close();

		LOGString_Error("Exception", stackTrace);		
	}
	
	public static void ZipLogs()
	{		
		sendZipCommandToLoggerService();	
	}
	
	public static void ZipAndEmailLogs()
	{		
		sendZipAndEmailCommandToLoggerService(null);	
	}
	
	public static void ZipAndEmailLogs(ArrayList<String> emailList)
	{		
		sendZipAndEmailCommandToLoggerService(emailList);	
	}
	
	/**
	 * Wraps the single address in a one-element list; a null argument gives a list holding one
	 * null.
	 */
	public static void ZipAndEmailLogs(String email)
	{		
		ArrayList<String> emailList = new ArrayList<String>();
		emailList.add(email);
		sendZipAndEmailCommandToLoggerService(emailList);	
	}

	private static void sendZipAndEmailCommandToLoggerService(ArrayList<String> emailList)
	{
		if((null != sAppContext) && (true == sUseLoggerService)){
			Intent msgIntent = new Intent(sAppContext, SpmLoggerService.class);
			// The command goes as the enum ordinal, so reordering SpmLoggerCommand changes what
			// the service receives.
			msgIntent.putExtra("KEY_LOG_COMMAND", SpmLoggerService.SpmLoggerCommand.CommandZipNEmail.ordinal());
			// A null list is still attached, for the no-argument overload.
			msgIntent.putExtra("KEY_EMAIL_ADDRESS_LIST", emailList);
			// startService returns null when the service cannot be resolved, which is usually a
			// missing manifest entry.
			if (sAppContext.startService(msgIntent) == null)
			{
				//There is no service running.
				Log.e("SpmLoggerService","ERROR: Unable to start SpmLoggerService. Looks like you forgot to add service tag for SpmLoggerService");
			}
		}
	}
	
	private static void sendZipCommandToLoggerService()
	{
		if((null != sAppContext) && (true == sUseLoggerService)){
			Intent msgIntent = new Intent(sAppContext, SpmLoggerService.class);
			msgIntent.putExtra("KEY_LOG_COMMAND", SpmLoggerService.SpmLoggerCommand.CommandZip.ordinal());
			if (sAppContext.startService(msgIntent) == null)
			{
				//There is no service running.
				Log.e("SpmLoggerService","ERROR: Unable to start SpmLoggerService. Looks like you forgot to add service tag for SpmLoggerService");
			}
		}
		return;
	}
	
	
	/**
	 * Starts the service once per log line; no message is sent unless both the context and the
	 * flag are set.
	 */
	private static void sendLogsToLoggerService(String tag, String msg)
	{
		if((null != sAppContext) && (true == sUseLoggerService)){
			Intent msgIntent = new Intent(sAppContext, SpmLoggerService.class);
			msgIntent.putExtra("KEY_LOG_COMMAND", SpmLoggerService.SpmLoggerCommand.CommandLog.ordinal());
			msgIntent.putExtra("KEY_LOG_TAG", tag);
			msgIntent.putExtra("KEY_LOG_MSG", msg);
			if (sAppContext.startService(msgIntent) == null)
			{
				//There is no service running.
				Log.e("SpmLoggerService","ERROR: Unable to start SpmLoggerService. Looks like you forgot to add service tag for SpmLoggerService");
			}
		}
		return;		
	}


	//Native logging functions, used instead of Android logging when SPM_JNI_LOG is set.
	private static native void	JNILOGD( String tag, String log);
	private static native void	JNILOGE( String tag, String log);
	private static native void	JNILOGV( String tag, String log);
	private static native void	JNILOGI( String tag, String log);
	private static native void	JNILOGW( String tag, String log);
}
