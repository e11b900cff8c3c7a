/*
 * Hosts the intro screens. It reads a list of layout resource ids from the launching intent's
 * "feature-resource-ids" extra and copies it into an int array stored under "LayoutList". That
 * array is handed to an SpmIntroFragment placed in the intro frame.
 */
package com.renvito.slingPlayer.Activities;

import android.os.Bundle;

import com.renvito.slingPlayer.UiActivityScreens.SpmIntroFragment;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

public class SpmIntroActivity extends SBBaseActivity {
	private static final String TAG = "SpmIntroActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (false == SBOptionalFeatures
				.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)) {
			// Remove Title bar ...
			SBSystemManager.EnableTileBar(false, this);
		}

		int introFrameLayoutId = SBUtils.getFileResourceID(this, "layout",
				"c2p2_intro_frame", false);

		setContentView(introFrameLayoutId);
		// The launching intent must carry this extra; without it layoutIds is null and the size()
		// call below throws.
		ArrayList<Integer> layoutIds = getIntent()
				.getIntegerArrayListExtra("feature-resource-ids");
		SpmLogger.LOGString_Message(TAG, "onCreate++ got layoutIds size : "
				+ layoutIds.size());
		// Unboxes into an int[] because putIntArray takes primitives, so [5, 9] becomes {5, 9}.
		int[] intArray = new int[layoutIds.size()];
		for (int index = 0; index < layoutIds.size(); index++) {
			intArray[index] = layoutIds.get(index);
		}
		Bundle argBundle = new Bundle();
		argBundle.putIntArray("LayoutList", intArray);

		SpmIntroFragment introFragment = new SpmIntroFragment();
		introFragment.setArguments(argBundle);
		int introFrameId = SBUtils.getFileResourceID(this, "id",
				"frameLayoutIntro", false);
		// replace swaps out any fragment already in the frame.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(introFrameId,
						introFragment).commit();

	}
}
