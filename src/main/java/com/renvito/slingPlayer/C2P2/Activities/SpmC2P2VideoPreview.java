/*
 * Shows an SpmC2P2VideoPreviewFragment inside the c2p2_viewimage layout, but only while
 * SpmSacWrapper reports initialization complete. The check runs in onCreate and again in onResume,
 * and either one finishes the activity when it fails. The fragment is tagged "fragmentTag" so
 * onBackPressed can find it and let it consume the back key before default handling.
 */
package com.renvito.slingPlayer.C2P2.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.renvito.slingPlayer.Activities.SBBaseActivity;
import com.renvito.slingPlayer.C2P2.ISpmC2P2BackPressListener;
import com.renvito.slingPlayer.C2P2.Ui.Fragments.SpmC2P2VideoPreviewFragment;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmC2P2VideoPreview extends SBBaseActivity {

    private static final String _TAG = "SpmC2P2VideoPreview";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        if (!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)) {
            // Disable the action bar if needed
            SBSystemManager.EnableTileBar(false, this);
        }

        boolean initCompleted = isSDKInitialized();

        if (false == initCompleted) {
            Log.d(_TAG, "onCreate ++ SDK is not initialized , going back .. ");
            finish();
        } else {
            // Uses the same container layout as SpmC2P2ViewImage, which supplies the
            // fragment_container id looked up below.
            int idc2p2ViewImageLayout = SBUtils.getFileResourceID(this, "layout", "c2p2_viewimage", false);
            setContentView(idc2p2ViewImageLayout);

            // The fragment's own layout id is resolved here by name and passed to its constructor
            // as an int.
            int idc2p2VideoPreviewFragment = SBUtils.getFileResourceID(this, "layout", "c2p2_video_preview_fragment", false);
            Fragment newFragment = new SpmC2P2VideoPreviewFragment(idc2p2VideoPreviewFragment);

            /* add first fragment */
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            int idFragmentContainer = SBUtils.getFileResourceID(this, "id", "fragment_container", false);
            // Tagged "fragmentTag", the tag that onBackPressed uses to find this fragment.
            transaction.add(idFragmentContainer, newFragment, "fragmentTag");

            transaction.commit();
        }
    }

    /**
     * Returns true only when a wrapper instance exists and reports completed initialization. A
     * missing instance counts as not initialized.
     */
    public boolean isSDKInitialized() {

        boolean initCompleted = false;
        SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();

        if (spmSac != null) {
            initCompleted = spmSac.isInitializationCompleted();
        }
        return initCompleted;
    }

    protected void onResume() {
        super.onResume();
        // The same check as in onCreate, repeated on every resume so the preview closes whenever
        // the wrapper stops reporting completion.
        boolean initCompleted = isSDKInitialized();

        if (false == initCompleted) {
            Log.d(_TAG, "onResume ++ SDK is not initialized , going back .. ");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // If the preview fragment returns true it has consumed the key. If it returns false,
            // or is not an ISpmC2P2BackPressListener and the cast throws ClassCastException, the
            // default back handling runs.
            ISpmC2P2BackPressListener backListenerFragment = (ISpmC2P2BackPressListener) getSupportFragmentManager().findFragmentByTag("fragmentTag");

            if (false == backListenerFragment.onBackPressed()) {
                SpmLogger.LOGString(_TAG, "current fragment returned false for back key, pass back key to super");
                super.onBackPressed();
            }
        } catch (ClassCastException ex) {

            SpmLogger.LOGString(_TAG, "current fragment does not handle back key, pass it to super");
            super.onBackPressed();
        }
    }
}
