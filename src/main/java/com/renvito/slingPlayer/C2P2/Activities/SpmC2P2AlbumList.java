/*
 * Shows the album list screen, but only while SpmSacWrapper reports that its initialization is
 * complete. onCreate and onResume both call isSDKInitialized and finish the activity when it
 * returns false, so the layout is set only after the check passes. The fragment tagged
 * "albumlist_fragment_tag" gets the back key first. A child activity that returns result code 101
 * also closes this screen.
 */
package com.renvito.slingPlayer.C2P2.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvito.slingPlayer.Activities.SBBaseActivity;
import com.renvito.slingPlayer.C2P2.ISpmC2P2BackPressListener;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmC2P2AlbumList extends SBBaseActivity {


    private static final String _TAG = "SpmC2P2AlbumList";


    public SpmC2P2AlbumList() {

    }


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        if (!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)) {
            // Disable the action bar if needed
            SBSystemManager.EnableTileBar(false, this);
        }

        boolean  initCompleted = isSDKInitialized();

        if(false == initCompleted) {
            Log.d(_TAG , "onCreate ++ SDK is not initialized , going back .. ");
            finish();
        } else {
            // The layout is looked up by name at runtime through SBUtils, not through a compiled
            // resource constant. It is set only on the success branch, so a finishing activity
            // never inflates it.
            int id = SBUtils.getFileResourceID(this, "layout", "c2p2_album_list", false);
            setContentView(id);
        }
    }

    /**
     * Returns false in two cases: no SpmSacWrapper instance exists, or one exists but has not
     * completed initialization. Only a non-null wrapper that reports completion gives true.
     */
    public boolean isSDKInitialized() {

        boolean  initCompleted = false;
        SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();

        if(spmSac != null) {
            initCompleted = spmSac.isInitializationCompleted();
        }
        return initCompleted;
    }

    protected void onResume() {
        super.onResume();
        // Repeats the onCreate check on every resume, so coming back to this screen after the
        // wrapper stops reporting completion closes it.
        boolean initCompleted = isSDKInitialized();

        if(false == initCompleted) {
            Log.d(_TAG,"onResume ++ SDK is not initialized , going back .. ");
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        SpmLogger.LOGString("SpmC2P2AlbumList","onActivityResult: = " + requestCode + ":" + resultCode);

        // Only result code 101 is acted on, and it finishes this activity. Any other code,
        // including RESULT_OK and RESULT_CANCELED, leaves it open.
        switch(resultCode){
            case 101:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {

        try {
            // The fragment's own onBackPressed decides first: true consumes the key, false falls
            // through to default handling. If the tagged fragment does not implement
            // ISpmC2P2BackPressListener, the cast throws ClassCastException, which is caught below
            // and also falls back to the default.
            ISpmC2P2BackPressListener  backListenerFragment = ( ISpmC2P2BackPressListener) getSupportFragmentManager().findFragmentByTag("albumlist_fragment_tag");

            if ( false == backListenerFragment.onBackPressed()) {
                SpmLogger.LOGString("SpmC2P2AlbumList","albumlist_fragment returned false for back key, pass back key to super");
                super.onBackPressed();
            }
        } catch(ClassCastException  ex) {
            SpmLogger.LOGString("SpmC2P2AlbumList","albumlist_fragment does not handle back key, pass it to super");
            super.onBackPressed();
        }
    }


}
