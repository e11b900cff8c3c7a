/*
 * Shows an SpmC2P2ImagePreviewFragment in the c2p2_viewimage layout once SpmSacWrapper reports
 * completed initialization, and closes the activity otherwise. The check happens both when the
 * activity is created and each time it resumes. The fragment is registered under "fragmentTag",
 * which onBackPressed uses to let it handle the back key before the base activity does.
 */
package com.renvito.slingPlayer.C2P2.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.renvito.slingPlayer.Activities.SBBaseActivity;
import com.renvito.slingPlayer.C2P2.ISpmC2P2BackPressListener;
import com.renvito.slingPlayer.C2P2.Ui.Fragments.SpmC2P2ImagePreviewFragment;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmC2P2ViewImage extends SBBaseActivity {
    private static final String _TAG = "SpmC2P2ViewImage";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)) {
            // Disable the action bar if needed
            SBSystemManager.EnableTileBar(false, this);
        }

        boolean initCompleted = isSDKInitialized();

        if (false == initCompleted) {
            Log.d(_TAG, "onCreate ++ SDK is not initialized , going back .. ");
            finish();
        } else {
            /* inflate fragment container */
            int idc2p2ViewImageLayout = SBUtils.getFileResourceID(this, "layout", "c2p2_viewimage", false);
            setContentView(idc2p2ViewImageLayout);

            // The preview fragment receives its layout id already resolved, as a constructor
            // argument, rather than looking it up itself.
            int idc2p2ImagePreviewFragment = SBUtils.getFileResourceID(this, "layout", "c2p2_image_preview_fragment", false);
            Fragment newFragment = new SpmC2P2ImagePreviewFragment(idc2p2ImagePreviewFragment);

            /* add first fragment */
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // The container id comes from the c2p2_viewimage layout set just above, so
            // setContentView must run before this transaction is committed.
            int idFragmentContainer = SBUtils.getFileResourceID(this, "id", "fragment_container", false);
            // add places the fragment under "fragmentTag", matching the lookup in onBackPressed.
            transaction.add(idFragmentContainer, newFragment, "fragmentTag");

            transaction.commit();
        }
    }

    /**
     * Gives true only when an SpmSacWrapper instance exists and reports initialization complete. A
     * null instance yields false.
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
        // Re-run on every resume, so the screen is dismissed whenever the wrapper no longer
        // reports completion.
        boolean initCompleted = isSDKInitialized();

        if (false == initCompleted) {
            Log.d(_TAG, "onResume ++ SDK is not initialized , going back .. ");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The image preview fragment gets first say on the back key: true means it handled it,
            // false sends it to the base class. A fragment that is not an
            // ISpmC2P2BackPressListener throws ClassCastException, which is caught and also passed
            // to super.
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
