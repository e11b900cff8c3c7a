/*
 * Connects a native file and platform layer to Android storage, resources and device facts.
 * Initialize builds a single shared instance that holds the application Context, refreshes the
 * cached config file, starts the native side and sends it the screen class, package name, config
 * directory and external files directory. File requests arrive through private static entry points
 * such as GetFileDescriptor and JNIDeleteFile; they resolve a slash-separated path and answer
 * through native callbacks (JNISetFileDescriptor, JNIFileDeleted) rather than through return
 * values. A path with one token is a file in the app's files directory; with more tokens the first
 * names a Context.getDir directory, the middle ones are subdirectories and the last is the file
 * name, unless the path begins with the external storage path or "/mnt/sdcard/", in which case it
 * is used as an absolute path. Initialize must run before any file request; until then requests
 * get a null descriptor.
 */
package com.renvito.slingPlayer.spmCommon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public class SpmOsalHandler {
    /**
     * Shared singleton, null before Initialize and after unInitialize. Every static entry point
     * checks it, and GetFileResourceID reads it even when called on an instance.
     */
    protected static volatile SpmOsalHandler mInstance  = null;
    /**
     * The source for every resource, preference and directory lookup. unInitialize sets it back to
     * null.
     */
    private Context                          mAppContext = null;
    /**
     * Supplies a File for paths that cannot be resolved under the app's own directories. It is
     * static and separate from mInstance, so it can be set before Initialize and it is kept after
     * unInitialize.
     */
    private static volatile SpmIFileProvider _spmIFileProviderListener = null;

    /**
     * Passed to Context.getDir, which creates the private directory if it is missing. Initialize
     * sends the same directory's path to native code.
     */
    public static final  String CONFIG_CACHE_DIR            = "cache";
    /**
     * Name of the file inside the cache directory that initFiles fills with the res_config raw
     * resource.
     */
    public static final  String CONFIG_CACHE_FILE           = "{561259E5-779C-484b-9B7B-669E18D36FF7}.dat";
    /**
     * Raw resource name, resolved to an id through GetFileResourceID.
     */
    public static final  String CONFIG_MAP_FILE             = "res_config";
    /**
     * Preference store name under which the key SPMCOMMON_APP_VERSION keeps the last seen app
     * version.
     */
    public static final  String COMMON_PREF_NAME            = "spm_common";
    private static final String TAG                         = "SpmOsalHandler";

    /**
     * The native half of the bridge. For a file request the outcome is delivered by calling
     * JNISetFileDescriptor (or JNIFileDeleted for deletes), with a null descriptor on failure, so
     * every path through a request handler ends in one of these calls.
     */
    private static native void JNIConfigFilePath(String aFilePath);
    private static native int JNIInitializeOsal();
    private static native void JNISetUID(long a_UID_MSB, long a_UID_LSB);
    private static native void JNIFileDeleted();
    private static native void JNIUninitializeOsal();
    private static native void JNISetFileDescriptor(FileDescriptor a_FileDescriptor, long aOffset, long aLength);
    private static native void JNISetDeviceScreenType(boolean a_IsTablet);
    private static native void JNISetExternalFilesDir(String external_files_dir);
    private static native String JNIGetTsDumpFolderName();
    private static native String JNIGetlogDumpFolderName();
	private static native void JNISetApplicationPackageName(String packageName);
	private static native boolean JNIsetHttpHostResolutionStatus(boolean hostResolve);

    /**
     * Request kinds that native code passes as the third argument of GetFileDescriptor.
     * PassFileDescriptor compares them for exact equality, so they are not combined as bit masks
     * there.
     */
    private static final int EFileRead       = 0x0001;
    private static final int EFileWrite      = 0x0002;
    private static final int EFileReadWrite  = 0x0004;
    private static final int EFileNoTruncate = 0x0008;
    private static final int EFileBinary     = 0x0010;

    /**
     * Used for getDir and for internal writes that truncate; appends switch to MODE_APPEND
     * instead.
     */
    private static final int m_PrivacyMode = Context.MODE_PRIVATE;

    /**
     * Does all of its work only when no instance exists. A second call, even with a different
     * Context, changes nothing. The instance is published before initFiles because
     * GetFileResourceID reads mInstance. The Context is also set before initFiles,
     * setDeviceScreenType and setApplicationPackageName, which all read it. The config copy is
     * done before JNIInitializeOsal is called.
     */
    public static synchronized void Initialize(Context aAppContext){

        if(mInstance == null)
        {
        	mInstance = new SpmOsalHandler();
        	mInstance.mAppContext = aAppContext;
            mInstance.initFiles();
            JNIInitializeOsal();

            mInstance.setDeviceScreenType();

            mInstance.setApplicationPackageName();

            // The same private directory that initFiles writes the config copy into.
            File pDirPath = aAppContext.getDir(CONFIG_CACHE_DIR,m_PrivacyMode);

            if(pDirPath != null) {
			    JNIConfigFilePath(pDirPath.getAbsolutePath());
			}

            File externalFilesDir = null;
            int _apiLevel = Build.VERSION.SDK_INT;
            /*please make sure API version before KITKAT, call getExternalFilesDir, if above KITKAT, call getExternalFilesDirs(null)*/
			if(Build.VERSION_CODES.KITKAT <= _apiLevel){
				File[] fileDirs = aAppContext.getExternalFilesDirs(null);
				if(fileDirs != null){
					for (File file : fileDirs) {
						if(file != null){
							externalFilesDir = file;
							break;
						}
					}
				}
			}else{
				externalFilesDir = aAppContext.getExternalFilesDir(null);
			}
    		// Without an external files directory, native code gets no external path and neither
    		// dump folder is created.
    		if (externalFilesDir != null){
				JNISetExternalFilesDir(externalFilesDir.getAbsolutePath());
                
                // Folder names come from native code. mkdir creates only one level, so each name
                // must be a direct child of the external files directory, and a failed mkdir is
                // ignored.
                String tsDumpFolderName = JNIGetTsDumpFolderName();
                File dumpFolder = new File(externalFilesDir.getAbsolutePath(),tsDumpFolderName);
				if(!dumpFolder.exists()) {
	        		dumpFolder.mkdir();
	        	}

	        	String logDumpFolderName = JNIGetlogDumpFolderName();
	            File logDumpFolder = new File(externalFilesDir.getAbsolutePath(),logDumpFolderName);
	            if(!logDumpFolder.exists()) {
	                logDumpFolder.mkdir();
	            }
	        }
        }
    }

    /**
     * Reports whether Initialize has run since the last unInitialize, based only on mInstance.
     */
    public static synchronized boolean isInitialized(){
    	boolean initialized = true;
    	if(mInstance == null)
    	{
    		initialized = false;
    	}
    	return initialized;
    }

    /**
     * The native side is shut down while the instance still exists. The file provider listener is
     * not cleared. Calling this with no instance only leaves mInstance null.
     */
    public static synchronized void unInitialize(){
    	if(mInstance != null)
    	{
    		JNIUninitializeOsal();
    		mInstance.mAppContext = null;
    	}

    	mInstance = null;
    }

    /**
     * Passes native's log dump folder name straight through; no instance is needed.
     */
    public static String getlogDumpFolderName()
    {
    	return JNIGetlogDumpFolderName();
    }

    /**
     * Reads the version that initFiles stored. It returns null when the store cannot be obtained
     * or no version has been saved yet.
     */
    public static String getSavedAppVersion(Context aContext)
    {
        String saved_app_version = null;

        SpmPreferenceStore aPrefs = SpmPreferenceStore.InitSMPreferenceStore();

        if(aPrefs != null) {
            aPrefs.initializePreferenceStore(aContext, true, COMMON_PREF_NAME);
            saved_app_version = aPrefs.getStringValue("SPMCOMMON_APP_VERSION", null);
        }

        return saved_app_version;
    }

    public static void setSpmIFileProviderListener(SpmIFileProvider spmIFileProviderListener)
    {
        _spmIFileProviderListener = spmIFileProviderListener;
    }

    /**
     * Passes the flag to native code and returns native's answer unchanged.
     */
    public static boolean setHttpHostResolutionStatus(boolean aHostResolve)
    {
        return JNIsetHttpHostResolutionStatus(aHostResolve);
    }

    /**
     * Classifies the device by the size bits of screenLayout. SMALL and NORMAL count as a phone;
     * every other value, including LARGE, XLARGE and UNDEFINED, counts as a tablet. If the
     * Context, Resources or Configuration is missing, false is still sent.
     */
    private void setDeviceScreenType()
    {
        boolean bDeviceTablet = false;

        if(mAppContext != null){
            Resources resource =  mAppContext.getResources();
            if(resource != null) {
                Configuration configuration = resource.getConfiguration();

                if(configuration != null) {
                    // For example, if the masked bits equal SCREENLAYOUT_SIZE_LARGE, the switch
                    // reaches default and true is sent.
                    int screenLayoutMask = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                    switch (screenLayoutMask) {
                        case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                            bDeviceTablet = false;
                            break;
                        default:
                            bDeviceTablet = true;
                            break;
                    }
                }
            }
        }

        JNISetDeviceScreenType(bDeviceTablet);
    }

    /**
     * Sends nothing when the Context is null.
     */
    private void setApplicationPackageName() {
        if(mAppContext != null){
            JNISetApplicationPackageName(mAppContext.getPackageName());
        }
    }

    // Copies the raw "res_config" resource into the cache directory on first run or after an app version change
    private  void initFiles()
    {
    	InputStream inputStream = null;
        OutputStream outputStream = null;

		try {
	        String szCurr_App_Version = null;
			try {
				// versionName becomes null if the lookup fails. A null current version always
				// takes the upgrade branch, but then nothing is saved.
				szCurr_App_Version = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

            boolean upgrade = false;
            String saved_app_version = null;

            SpmPreferenceStore aPrefs = SpmPreferenceStore.InitSMPreferenceStore();
            if(aPrefs != null){
                aPrefs.initializePreferenceStore(mAppContext, true,COMMON_PREF_NAME);
                saved_app_version = aPrefs.getStringValue("SPMCOMMON_APP_VERSION", null);
            }

            // The copy is skipped only when both versions are known and equal, ignoring case. For
            // example, a saved "2.1" and a current "2.1" keep the existing file, while a first run
            // (saved null) or a saved "2.0" forces a fresh copy.
            if( (saved_app_version != null) && (szCurr_App_Version != null) && (true == szCurr_App_Version.equalsIgnoreCase(saved_app_version)) ) {
                upgrade = false;
            }else{
                upgrade = true;
                // The version is recorded before the copy, so a failed copy is not retried on the
                // next start unless the destination file is missing.
                if((szCurr_App_Version != null) && (aPrefs != null)){
                    aPrefs.setStringValue("SPMCOMMON_APP_VERSION", szCurr_App_Version);
                }
                SpmLogger.LOGString_Message(TAG, "Spm Upgraded from "+saved_app_version+" to "+szCurr_App_Version);
            }

	        File pDirPath = mAppContext.getDir(CONFIG_CACHE_DIR,m_PrivacyMode);
	        File pDstFile = new File(pDirPath,CONFIG_CACHE_FILE);;

	        boolean isFileExists = pDstFile.exists();

 		// Copies when the destination is missing or the version changed.
 		if((isFileExists == true) && (upgrade != true)) {
				SpmLogger.LOGString_Error(TAG, "initFiles: already exists...");
			} else {
				//read from internal storage "res_config"..
	        	int resid_res_config_file = GetFileResourceID(CONFIG_MAP_FILE);

	        	// An id of 1 or more means the resource was found; GetFileResourceID returns -1
	        	// when no instance, Context or name is available.
	        	if(resid_res_config_file > 0)
	        	{
			    inputStream = mAppContext.getResources().openRawResource(resid_res_config_file);

					// FileOutputStream truncates any existing copy, so an upgrade replaces the old
					// content instead of appending to it.
					outputStream = new FileOutputStream(pDstFile);

					byte[] data = new byte[1024];
					int numberOfBytesRead;

					// Copies in 1024-byte chunks until read returns -1 at the end of the resource.
					while ((numberOfBytesRead = inputStream.read(data)) != -1) {
				    outputStream.write(data, 0, numberOfBytesRead);
					}

					SpmLogger.LOGString_Error(TAG, "initFiles: copied...");
				}else{
					SpmLogger.LOGString_Error(TAG, "initFiles: "+CONFIG_MAP_FILE+" not present!!");
				}
	        }
        }
        catch(Resources.NotFoundException e) {
        	e.printStackTrace();
        }
		catch(Exception e){
		    e.printStackTrace();
		}finally{
			// Both streams are closed here on every path; an IOException from closing is ignored.
			try{
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			}catch (IOException e2) {
			}
		}
    }



    /**
     * For a path with several tokens, the file is found under the app's directories through
     * openDirectories (nothing is created) and copied byte for byte, under the same name, into a
     * fixed debug directory on external storage. I/O errors are caught and ignored.
     */
    public void copyToSDCard(String a_FileName){

    	String[] fileNameToken = a_FileName.split("/");

		try {
			if(fileNameToken.length == 1) {
				//from internal storage
				mAppContext.openFileInput(a_FileName);
			}else{
				//from locations other than internal storage...
				File pDirPath = mInstance.openDirectories(fileNameToken);

				if(pDirPath != null)
				{
					String targetFileNameStr = fileNameToken[fileNameToken.length -1];
					File pDstFile = new File(pDirPath,targetFileNameStr);

					boolean isFileExists = pDstFile.isFile();
					if(true == isFileExists){
						FileInputStream inputStream = new FileInputStream(pDstFile);
				        try {
							// FileOutputStream does not create the debug directory, so it must
							// already exist; otherwise the IOException is caught and nothing is
							// copied.
							File file = new File("/sdcard/debug/slingPlayer/", targetFileNameStr);
			                OutputStream os = new FileOutputStream(file);

							byte[] data = new byte[1024];
					        int numberOfBytesRead;

							while ((numberOfBytesRead = inputStream.read(data)) != -1) {
					    		os.write(data, 0, numberOfBytesRead);
							}

							inputStream.close();
							os.close();

						} catch (IOException e) {
						}
					}
				}
			}
		} catch (IOException e2) {
		}
    }

    /**
     * The first token names a getDir directory and each later token a nested subdirectory that
     * must already exist; if one is missing, the method logs and returns. For example, "cache/a/b"
     * empties app-private cache/a/b. Only direct entries are deleted, and File.delete leaves a
     * non-empty subdirectory in place.
     */
    public void clearDir(String a_DirectoryPath){
    	File pFilePath = null;
    	File pDirPath = null;

    	if(a_DirectoryPath != null ) {
        	String[] fileNameToken = a_DirectoryPath.split("/");
			
			// getDir creates this top directory if it does not exist, so only the subdirectories
			// are checked.
			File pDirFile = mAppContext.getDir(fileNameToken[0],m_PrivacyMode);

			if(pDirFile != null)
			{					
				StringBuffer dirPath = new StringBuffer();
			    for(int i=1;i<fileNameToken.length;i++){
	                dirPath.append(fileNameToken[i]);
	                dirPath.append("/");
					try {
					    pDirPath = new File(pDirFile,dirPath.toString());
					}catch(Exception e)
					{
					    SpmLogger.LOGString_Error(TAG, "internal directories doesnt exist");
						return;
					}
					
					if(false == pDirPath.isDirectory()){
					    SpmLogger.LOGString_Error(TAG, "internal directories doesnt exist");
					    return;
					}
				}

				String[] contents = pDirPath.list();
				if(contents != null) {
					for(int j=0;j<contents.length;j++)
					{
						pFilePath = new File(pDirPath, contents[j]);
						if(pFilePath != null)
						{
							pFilePath.delete();
						}
					}
				}
			}	
		}
    }

    //GenericJavaFileIO
    private int PassFileDescriptor(String a_FilePath, int a_OpenMode, int fd) {
		// Dispatches on the third argument. EFileWrite and EFileNoTruncate both go to
		// PassWrite_AppendFD, which uses the value to choose between truncating and appending. Any
		// other value, such as EFileBinary or a combination like 0x0009, reaches default, and no
		// descriptor is sent. The return value is always 0; the result reaches native code only
		// through JNISetFileDescriptor.
		switch (fd){
        case EFileRead:
            PassRead_RawDescriptor(a_FilePath);
            break;
        case EFileReadWrite:
            PassReadWriteFD(a_FilePath);
			break;
        case EFileWrite:
        case EFileNoTruncate:
			PassWrite_AppendFD(a_FilePath,fd);
		    break;
        default:
        	break;
        }

        return 0;
    }

    /**
     * Adds a leading '/' if it is missing and then tests the path against two prefixes. For
     * example, "mnt/sdcard/log.txt" becomes "/mnt/sdcard/log.txt" and counts as external. The path
     * must be non-empty, because charAt(0) throws on an empty string.
     */
    private boolean checkIfPathExternal(String aFilePath){
    	boolean bPathExternal = false;
    	String formattedFilePath = "";

    	char firstChar = aFilePath.charAt(0);
    	if('/' != firstChar){
    		formattedFilePath = '/'+formattedFilePath;
    	}

    	formattedFilePath = formattedFilePath + aFilePath;

    	File externalPath = Environment.getExternalStorageDirectory();
    	String szExternalPath = externalPath.getAbsolutePath();

    	String strExternalPath = externalPath.getPath();

        String szMNTPath = "/mnt/sdcard/";
    	if((true == formattedFilePath.startsWith(szExternalPath)) || (true == formattedFilePath.startsWith(szMNTPath)) ){
    		bPathExternal = true;
    	}

    	return bPathExternal;
    }

    // Prefers a raw resource of the given name; falls back to a regular file when no such resource exists
    private int PassRead_RawDescriptor(String a_FilePath) {
    	// The whole path is looked up as a raw resource name first, so a resource with that name
    	// takes precedence over a file.
    	int resid = GetFileResourceID(a_FilePath);

    	if(resid > 0)
    	{
    		try {
    			// For a raw resource the descriptor usually refers to the containing package file,
    			// so the start offset and length are what locate the resource bytes. These are
    			// sent to native code unlike the zero values used for regular files.
    			AssetFileDescriptor RawAssetsDescriptor = mAppContext.getResources().openRawResourceFd(resid);

				if(RawAssetsDescriptor != null) {
					FileDescriptor fileDesc = RawAssetsDescriptor.getFileDescriptor();
					long startOffset = RawAssetsDescriptor.getStartOffset();
					long length = RawAssetsDescriptor.getLength();

                    SpmLogger.LOGString("SpmOsalHandler", "rawdesc aFilePath = " + a_FilePath + " fd = " + fileDesc);

					JNISetFileDescriptor(fileDesc, startOffset, length);

					try {
						// The AssetFileDescriptor is closed right after the JNI call returns, so
						// native code can use the descriptor only during that call unless it
						// duplicates it.
						RawAssetsDescriptor.close();
					} catch (IOException e) {
					}
	            }
			} catch (Resources.NotFoundException e) {
				// A resource id that cannot be opened is reported as a null descriptor with offset
				// and length 0.
				SpmLogger.LOGString_Error("SpmOsalHandler", "PassRead_RawDescriptor() aFilePath = " + a_FilePath + " fd = " + null);
				JNISetFileDescriptor(null, 0, 0);
	    	}
		}
    	else{
    		PassReadFD(a_FilePath);
    	}

    	return 0;
    }

    /* Opens the file for reading and passes its descriptor to native code.
     * A single token is a file in the app's internal files directory; otherwise the
     * path is resolved either as an external path or below the app's internal directories.
     */
    private int PassReadFD(String a_FilePath) {
    	FileInputStream inputFileStream = null;
        String[] fileNameToken = a_FilePath.split("/");

    	try {
			if(fileNameToken.length == 1) {
				inputFileStream = mAppContext.openFileInput(a_FilePath);
			}else{
				boolean bPathExternal = checkIfPathExternal(a_FilePath);

				// Internal paths are only looked up, never created, because openDirectories makes
				// no directories.
				if(false == bPathExternal){
					File pDirPath = mInstance.openDirectories(fileNameToken);

					if(pDirPath != null)
					{
						String targetFileNameStr = fileNameToken[fileNameToken.length -1];
						File pDstFile = new File(pDirPath,targetFileNameStr);

						boolean isFileExists = pDstFile.isFile();
						if(true == isFileExists){
							inputFileStream = new FileInputStream(pDstFile);
						}
					}else
					{
						// The listener is asked only when the intermediate directories are
						// missing, not when they exist but lack the file. It receives the full
						// original path.
						if(_spmIFileProviderListener != null)
						{
							File pDstFile = _spmIFileProviderListener.getFile(a_FilePath);

		                    boolean isFileExists = false;

		                    if(pDstFile != null)
		                    {
		                        isFileExists = pDstFile.isFile();
		                    }

							if(true == isFileExists){
		                        inputFileStream = new FileInputStream(pDstFile);
							}
						}
					}
				}else{
					// External paths are made absolute the same way checkIfPathExternal does
					// before the File is built.
					String formattedFilePath = "";

			    	char firstChar = a_FilePath.charAt(0);
			    	if('/' != firstChar){
			    		formattedFilePath = '/'+formattedFilePath;
			    	}

			    	formattedFilePath = formattedFilePath + a_FilePath;
			    	File pDstFile = new File(formattedFilePath);

					boolean isFileExists = pDstFile.isFile();
					if(true == isFileExists){
						inputFileStream = new FileInputStream(pDstFile);
					}
				}
		    }

            // A null stream (file not found) is reported by sendInputFileDescriptor as a null
            // descriptor. That method also closes the stream, so the close below runs on a stream
            // that is already closed.
            sendInputFileDescriptor(a_FilePath, inputFileStream);

			if (inputFileStream != null) {
				try {
					inputFileStream.close();
				} catch (IOException e) {
				}
			}
		}catch (FileNotFoundException e) {
            SpmLogger.LOGString_Error("SpmOsalHandler", "PassReadFD() aFilePath = " + a_FilePath + " fd = " + null);
			JNISetFileDescriptor(null, 0, 0);
		}

    	return 0;
    }
    
    /**
     * Opens a file for writing and sends its descriptor to native code. EFileNoTruncate keeps
     * existing content and appends; any other mode replaces the file. Internal multi-token paths
     * get their subdirectories created first, while an external path needs its parent directory to
     * exist already.
     */
    private int PassWrite_AppendFD(String a_FilePath, int a_OpenMode){

		try {
			FileOutputStream outputFileStream = null;
			
			int writeFileMode = m_PrivacyMode;
			// This mode applies only to the single-token branch, where openFileOutput handles
			// append versus truncate directly.
			if(EFileNoTruncate == a_OpenMode){
                          writeFileMode = Context.MODE_APPEND;
                    }

			String[] fileNameToken = a_FilePath.split("/");
			if(fileNameToken.length == 1) {

				//write to internal storage
				outputFileStream = mAppContext.openFileOutput(a_FilePath,writeFileMode);
				
		   	}else{
	        	boolean bPathExternal = checkIfPathExternal(a_FilePath);

		   	    if(false == bPathExternal){
                    //write to locations other than internal storage...
                    File pDirPath = createDirectories(fileNameToken);

        			if(pDirPath != null)
				    {
					    String targetFileNameStr = fileNameToken[fileNameToken.length -1];
					    File pDstFile = new File(pDirPath,targetFileNameStr);

					    boolean isFileExists = pDstFile.isFile();
        				if(true == isFileExists)
			            {
        					// Append opens the existing file at its end. Otherwise the file is
        					// deleted and recreated so the write starts empty.
        					if(a_OpenMode == EFileNoTruncate)
			                {
					    		outputFileStream = new FileOutputStream(pDstFile,true);
	                        }else{
				    			pDstFile.delete();
								boolean isFileCreated = pDstFile.createNewFile();
				    			if(true == isFileCreated){
	    		            		outputFileStream = new FileOutputStream(pDstFile);
				    	   		}
					    	}
					    }else{
					    	// A missing file is created first; if createNewFile returns false, no
					    	// stream is opened and a null descriptor follows.
					    	boolean isFileCreated = pDstFile.createNewFile();
						    if(true == isFileCreated){
				    			outputFileStream = new FileOutputStream(pDstFile);
					    	}
					    }
						
				    }
			    }else{
			        String formattedFilePath = "";

			    	char firstChar = a_FilePath.charAt(0);
			    	if('/' != firstChar){
			    		formattedFilePath = '/'+formattedFilePath;
			    	}

			    	formattedFilePath = formattedFilePath + a_FilePath;
			    	File pDstFile = new File(formattedFilePath);

					boolean isFileExists = pDstFile.isFile();
					if(true == isFileExists){
					    if(a_OpenMode == EFileNoTruncate){
                                        outputFileStream = new FileOutputStream(pDstFile,true);
					    }else{
                                        pDstFile.delete();
                                        boolean isFileCreated = pDstFile.createNewFile();
                                        if(true == isFileCreated){
                                            outputFileStream = new FileOutputStream(pDstFile);
                                        }
					    }
					}else{
					    boolean isFileCreated = pDstFile.createNewFile();
					    if(true == isFileCreated){
                            outputFileStream = new FileOutputStream(pDstFile);
					    }
					}
	            }
	    	}

            // Sends the descriptor, or null when no stream was opened.
            sendOutputFileDescriptor(a_FilePath, outputFileStream);
 
			if (outputFileStream != null) {
				try {
					outputFileStream.close();
				} catch (IOException e) {
				}
			}

	    } catch (Exception e) {
			e.printStackTrace();
			SpmLogger.LOGString_Error("SpmOsalHandler", "PassWrite_AppendFD() aFilePath = " + a_FilePath + " fd = " + null);
			JNISetFileDescriptor(null, 0, 0);
		}

    	return 0;
    }

    /**
     * RandomAccessFile in "rw" mode creates a missing file and keeps existing content, so no
     * existence checks are needed here. Internal multi-token paths get their subdirectories
     * created; if that fails, pTargetFile stays null and sendRandomFileDescriptor reports null.
     */
    private int PassReadWriteFD(String a_FilePath){
    	File pTargetFile = null;
		RandomAccessFile randomFileStream = null;

    	String[] fileNameToken = a_FilePath.split("/");
		try {
	    	if(fileNameToken.length == 1) {
				File filesDir = mAppContext.getFilesDir();
			    pTargetFile = new File(filesDir, a_FilePath);		
			    if(pTargetFile != null){
	                randomFileStream = new RandomAccessFile(pTargetFile, "rw");
			   	}
			}else{
				
				boolean bPathExternal = checkIfPathExternal(a_FilePath);

			   	if(false == bPathExternal){
					File pDirPath = createDirectories(fileNameToken);

					if(pDirPath != null)
					{
						String targetFileNameStr = fileNameToken[fileNameToken.length -1];
						pTargetFile = new File(pDirPath,targetFileNameStr);
					}
			
					if(pTargetFile != null){		
						randomFileStream = new RandomAccessFile(pTargetFile, "rw");
				    }
				}else{
					
					String formattedFilePath = "";

			    	char firstChar = a_FilePath.charAt(0);
			    	if('/' != firstChar){
			    		formattedFilePath = '/'+formattedFilePath;
			    	}

			    	formattedFilePath = formattedFilePath + a_FilePath;
			    	File pDstFile = new File(formattedFilePath);
	            	
					// The parent directory of an external path is not created; a missing parent
					// makes the constructor throw, which is answered with a null descriptor.
					randomFileStream = new RandomAccessFile(pDstFile, "rw");
			    }
			}
		
            sendRandomFileDescriptor(a_FilePath, randomFileStream);
		} catch (Exception e) {
            SpmLogger.LOGString_Error("SpmOsalHandler", "PassReadWriteFD() aFilePath = " + a_FilePath + " fd = " + null);
			JNISetFileDescriptor(null, 0, 0);
		}
    
		return 0;
    }

	/**
	 * Offset and length are sent as 0, unlike the raw-resource path. If getFD fails, the call
	 * still happens with a null descriptor. The file is closed right after the JNI call, so the
	 * descriptor stays valid only during that call unless native code duplicates it.
	 */
	private void sendRandomFileDescriptor(String a_FilePath, RandomAccessFile randomAccessFileStream) {
		FileDescriptor fDesc = null;
		int offset = 0;
		int length = 0;

		if(randomAccessFileStream != null)	{		
			
			try {
				fDesc = randomAccessFileStream.getFD();
			}catch(IOException e) {
			}
		
		    JNISetFileDescriptor(fDesc, offset, length);

		    try {
                randomAccessFileStream.close();
			} catch (IOException e) {
			}
		}else{
            SpmLogger.LOGString_Error("SpmOsalHandler", "sendRandomFileDescriptor() aFilePath = " + a_FilePath + " fd = " + null);
		    JNISetFileDescriptor(null, 0, 0);
		}
	}	    

	/**
	 * Same contract as sendRandomFileDescriptor, for write streams.
	 */
	private void sendOutputFileDescriptor(String a_FilePath, FileOutputStream outputFileStream) {
		FileDescriptor fDesc = null;
		int offset = 0;
		int length = 0;

		if(outputFileStream != null)	{		
			
			try {
				fDesc = outputFileStream.getFD();
			}catch(IOException e) {
			}
		
		    JNISetFileDescriptor(fDesc, offset, length);

		    try {
                outputFileStream.close();
			} catch (IOException e) {
			}
		}else{
            SpmLogger.LOGString_Error("SpmOsalHandler", "sendOutputFileDescriptor() aFilePath = " + a_FilePath + " fd = " + null);
		    JNISetFileDescriptor(null, 0, 0);
        }
	}

	/**
	 * Same contract as sendRandomFileDescriptor, for read streams.
	 */
	private void sendInputFileDescriptor(String a_FilePath, FileInputStream inputFileStream) {
		FileDescriptor fDesc = null;
		int offset = 0;
		int length = 0;

		if(inputFileStream != null)	{		

			try {
				fDesc = inputFileStream.getFD();
			}catch(IOException e) {
			}

		    JNISetFileDescriptor(fDesc, offset, length);

		    try {
                inputFileStream.close();
			} catch (IOException e) {
			}
		}else{
            SpmLogger.LOGString_Error("SpmOsalHandler", "sendInputFileDescriptor() aFilePath = " + a_FilePath + " fd = " + null);
		    JNISetFileDescriptor(null, 0, 0);
        }
	}

    
    /**
     * Creates each missing subdirectory between the first token and the file name. For example,
     * ["data","logs","2","f.bin"] ensures data/logs/ and data/logs/2/ exist under the app's
     * private "data" directory and returns logs/2. With two tokens it returns the getDir directory
     * itself. It returns null as soon as a mkdir fails. Callers pass at least two tokens.
     */
    private File createDirectories(String[] fileNameToken){
		File pDirFile = null;
        pDirFile = mAppContext.getDir(fileNameToken[0],m_PrivacyMode);

		if(pDirFile != null) {
            StringBuffer dirPath = new StringBuffer();
			File pDstDirectoryPath = null;
			boolean directoryCreated = false;

			// the last token is the file name; the tokens between the first and last are sub directories
            if(fileNameToken.length != 2)
            {
				for(int i=1;i<=(fileNameToken.length-2);i++){
					dirPath.append(fileNameToken[i]);
					dirPath.append("/");

					pDstDirectoryPath = new File(pDirFile,dirPath.toString());

					boolean isDirectory = pDstDirectoryPath.isDirectory();
					if(!isDirectory){
						directoryCreated = pDstDirectoryPath.mkdir();
						if(!directoryCreated){
							return null;
						}
					}
				}
				pDirFile = pDstDirectoryPath;
            }
        }

        return pDirFile;
    }

    /**
     * The same walk as createDirectories, but read-only: it returns null as soon as any
     * intermediate directory is missing, so callers never create directories through it.
     */
    private File openDirectories(String[] fileNameToken){
		File pDirFile = null;
        pDirFile = mAppContext.getDir(fileNameToken[0],m_PrivacyMode);

        if(pDirFile != null) {
        	StringBuffer dirPath = new StringBuffer();
        	File pDirPath = null;

			// the last token is the file name; the tokens between the first and last are sub directories
            if(fileNameToken.length != 2)
            {
				for(int i=1;i<=(fileNameToken.length-2);i++){
					dirPath.append(fileNameToken[i]);
					dirPath.append("/");

					try{
					    pDirPath = new File(pDirFile,dirPath.toString());
					}catch(Exception e)
					{
					    SpmLogger.LOGString("SpmOsalHandler", "internal directories doesnt exist");
					    return null;
					}

					if(!pDirPath.isDirectory()){
					    SpmLogger.LOGString("SpmOsalHandler", "internal directories doesnt exist");
					    return null;
					}
				}

				pDirFile = pDirPath;
            }
        }

        return pDirFile;
    }

    /**
     * Returns -1 when there is no instance, Context or name. Otherwise it returns the provider's
     * id for a "raw" resource with that name, which callers treat as found only when it is 1 or
     * more.
     */
    private int GetFileResourceID(String a_FilePath)
    {
        int resid = -1;

		if(mInstance != null && mInstance.mAppContext != null && a_FilePath != null)
		{
        	resid = SpmResourceProvider.getFileResourceID(mInstance.mAppContext, "raw", a_FilePath);
		}

        return resid;
    }

    /**
     * Being static synchronized, it shares the class lock with Initialize and unInitialize, so a
     * request cannot run during setup or teardown. With no instance it still answers with a null
     * descriptor.
     */
    private static synchronized void GetFileDescriptor(String a_FilePath, int a_OpenMode, int fd) {
		if(mInstance == null) {
		    SpmLogger.LOGString_Error("SpmOsalHandler", "SpmOsalHandler does not exist!!");
			JNISetFileDescriptor(null,0,0);
		}else {
            mInstance.PassFileDescriptor(a_FilePath, a_OpenMode, fd);
		}
    }

    /**
     * Paths are resolved as in the read case, with nothing created. Each branch ends with one
     * JNIFileDeleted call whether or not a file was removed, so native code learns only that the
     * request finished.
     */
    private static synchronized void JNIDeleteFile(String a_szFileName){

		if(mInstance == null)
		{
		    SpmLogger.LOGString_Error("SpmOsalHandler", "SpmOsalHandler does not exist!!");
			JNIFileDeleted();
		}else {
			boolean bPathExternal = mInstance.checkIfPathExternal(a_szFileName);

			if(false == bPathExternal){
				String[] fileNameToken = a_szFileName.split("/");
				if(fileNameToken.length == 1) {
                    //From internal cache only, delete file directly...
					try {
                        if(!mInstance.mAppContext.deleteFile(a_szFileName))
                        {
                            SpmLogger.LOGString("SpmOsalHandler", "File Delete Failed!!  :: "+a_szFileName);
                        }else{
                            SpmLogger.LOGString("SpmOsalHandler", "File Delete Succeded!! ::"+a_szFileName);
                        }
					}catch(Resources.NotFoundException e) {
					}

					JNIFileDeleted();
				}else {
                    //Delete file from any directory level
                    File pDirPath = mInstance.openDirectories(fileNameToken);

			        if(pDirPath != null)
				    {
					    String targetFileNameStr = fileNameToken[fileNameToken.length -1];
					    File pDstFile = new File(pDirPath,targetFileNameStr);
					    boolean isFileExists = pDstFile.isFile();

			            if(true == isFileExists)
				        {
                            pDstFile.delete();
					    }
				    }
					
					JNIFileDeleted();
				}
			}else {
				File pDstFile = new File(a_szFileName);
				boolean isFileExists = pDstFile.isFile();

                if(true == isFileExists)
				{
                    pDstFile.delete();
				}

				JNIFileDeleted();
			}
		}

    }

    //JNI Utilities
    private static void JNIGetUID() {
        // Builds a fresh random UUID on each call and sends it to native code as its two 64-bit
        // halves.
        UUID u = UUID.randomUUID();
        
        long UID_MSB = u.getMostSignificantBits();
        long UID_LSB = u.getLeastSignificantBits();
        
        JNISetUID(UID_MSB, UID_LSB);
    }

    /**
     * Reads only files the listener provides. For example, aFilePos 4096 and aReadLength 512 skip
     * 4096 bytes and then read into aFileData[0..511] in a single read call. aReadLength must not
     * exceed the buffer length, and a short skip aborts without reading. The stream is closed by
     * try-with-resources.
     */
    public static void ReadFileData(String aFilePath, long aFilePos, long aReadLength, byte[] aFileData)
    {
        if(aFileData == null)
        {
            SpmLogger.LOGString_Error("SpmOsalHandler", "ReadFileData file buffer is null");
            return;
        }

        if(_spmIFileProviderListener != null)
        {
		    File pDstFile = _spmIFileProviderListener.getFile(aFilePath);

            boolean isFileExists = false;

            if(pDstFile != null)
            {
                isFileExists = pDstFile.isFile();
            }

			if(true == isFileExists){
			    try (FileInputStream fis = new FileInputStream(pDstFile)) {

                    long bytesSkip = fis.skip(aFilePos);
                    if(bytesSkip != aFilePos){
                        SpmLogger.LOGString_Error("SpmOsalHandler", "ReadFileData skip operation failed");
                        return;
                    }

                    fis.read(aFileData, 0, (int)aReadLength);

			    } catch (FileNotFoundException e) {
                    e.printStackTrace();
 			    } catch (IOException e) {
                    e.printStackTrace();
				}
			}else
			{
				SpmLogger.LOGString_Error("SpmOsalHandler", "ReadFileData file does not exist");
			}
    	}else{
			SpmLogger.LOGString_Error("SpmOsalHandler", "ReadFileData _spmIFileProviderListener does not exist");
		}
    }

    /**
     * Returns 0 for a null path, a missing listener or a missing file, so callers cannot tell
     * these cases apart from an empty file.
     */
    public static long ReadFileLength(String aFilePath)
    {
    	long bytesRead = 0;

        if(aFilePath == null)
        {
            SpmLogger.LOGString_Error("SpmOsalHandler", "ReadFileLength file path is null");
            return bytesRead;
        }

        if(_spmIFileProviderListener != null)
        {
		    File pDstFile = _spmIFileProviderListener.getFile(aFilePath);

            boolean isFileExists = false;

            if(pDstFile != null)
            {
                isFileExists = pDstFile.isFile();
            }

			if(true == isFileExists){
				bytesRead = pDstFile.length();

                SpmLogger.LOGString("SpmOsalHandler", "ReadFileLength filePath: " + pDstFile.getAbsolutePath() + " fileLength: " + bytesRead);
			} else
			{
				SpmLogger.LOGString_Error("SpmOsalHandler", "ReadFileLength file does not exist");
			}
    	}else{
			SpmLogger.LOGString_Error("SpmOsalHandler", "ReadFileLength _spmIFileProviderListener does not exist");
		}

		return bytesRead;
    }
}
