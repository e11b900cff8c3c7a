/*
 * Hosts one of three C2P2 fragments, chosen by the "fragmentName" intent extra, behind the same
 * SpmSacWrapper initialization check that runs on create and on resume. The extra is compared with
 * the simple class names of SpmC2P2MediaListFragment, SpmC2P2MediaSelectFragment and
 * SpmC2P2CopyToFragment. The matching fragment goes into fragment_container under the tag
 * "fragmentTag", which onBackPressed later looks up so that fragment can handle the back key
 * first. A child result code of 101 becomes this activity's own result before it finishes.
 */
package com.renvito.slingPlayer.C2P2.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.renvito.slingPlayer.Activities.SBBaseActivity;
import com.renvito.slingPlayer.C2P2.ISpmC2P2BackPressListener;
import com.renvito.slingPlayer.C2P2.Ui.Fragments.SpmC2P2CopyToFragment;
import com.renvito.slingPlayer.C2P2.Ui.Fragments.SpmC2P2MediaListFragment;
import com.renvito.slingPlayer.C2P2.Ui.Fragments.SpmC2P2MediaSelectFragment;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmC2P2MediaListActivity extends SBBaseActivity {

    /**
     * The tag is taken from the class name, so it stays in step if the class is renamed.
     */
    private static final String   _TAG                         = SpmC2P2MediaListActivity.class.getSimpleName();
    public static final String    LAUNCH_COPY_TO_ACTIVITY      = "launchCopyToFragment";
    public static final String    COPY_TO_SELECTED_INDEX       = "copyToSelectedIndex";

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
            int idc2p2ImageGallery = SBUtils.getFileResourceID(this, "layout", "c2p2_image_gallery", false);
            setContentView(idc2p2ImageGallery);

            Fragment newFragment = null;

            // Matching uses the exact simple class name, for example "SpmC2P2CopyToFragment". A
            // name that matches none of the three leaves newFragment null, so no transaction runs
            // and the container stays empty.
            if (getIntent().getStringExtra("fragmentName").equals(SpmC2P2MediaListFragment.class.getSimpleName())) {
                newFragment = new SpmC2P2MediaListFragment();
            } else if (getIntent().getStringExtra("fragmentName").equals(SpmC2P2MediaSelectFragment.class.getSimpleName())) {
                newFragment = new SpmC2P2MediaSelectFragment(0.0F);
            } else if (getIntent().getStringExtra("fragmentName").equals(SpmC2P2CopyToFragment.class.getSimpleName())) {
                newFragment = new SpmC2P2CopyToFragment();
            }

            if (null != newFragment) {
                /* add first fragment */
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                int idFragmentContainer = SBUtils.getFileResourceID(this, "id", "fragment_container", false);
                // replace removes any fragment already in the container before adding this one.
                // The tag must stay identical to the one onBackPressed searches for.
                transaction.replace(idFragmentContainer, newFragment, "fragmentTag");

                transaction.commit();
            }
        }
    }

    protected void onResume() {
        super.onResume();
        boolean initCompleted = isSDKInitialized();

        if (false == initCompleted) {
            Log.d(_TAG, "onResume ++ SDK is not initialized , going back .. ");
            finish();
        }
    }

    public boolean isSDKInitialized() {

        boolean initCompleted = false;
        SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();

        if (spmSac != null) {
            initCompleted = spmSac.isInitializationCompleted();
        }
        return initCompleted;
    }

    @Override
    public void onBackPressed() {

        try {
            // The hosted fragment is offered the back key first: true consumes it, false passes it
            // to default handling. A fragment that does not implement ISpmC2P2BackPressListener
            // raises ClassCastException, which is caught below and also defers to super.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SpmLogger.LOGString("SpmC2P2MediaListActivity", "onActivityResult: = " + requestCode + ":" + resultCode);

        // On 101 this activity sets 101 as its own result and finishes without calling super. The
        // code therefore travels one level further up: an SpmC2P2AlbumList that launched this
        // activity for a result would then finish as well. Every other code goes to the base
        // class.
        if (101 == resultCode) {
            setResult(101);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
