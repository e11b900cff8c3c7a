package com.renvito.slingPlayer.C2P2.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.renvito.slingPlayer.Activities.SBAppPath;
import com.renvito.slingPlayer.Activities.SBSettings;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings' auto-sync row lists the account's Slingbox with a media side and the list hands the picked one back. */
@RunWith(RobolectricTestRunner.class)
public class SpmC2P2BoxListActivityTest
{
	@After
	public void tearDown()
	{
		SBAppPath.signOut();
	}

	@Test
	public void pickedBoxIsReturned() throws Exception
	{
		// Settings opens from the options button once the account is past the intro.
		SBSettings settings = SBAppPath.open(SBAppPath.signInPastIntro().get(), R.id.Options_btn_Settings, SBSettings.class);
		SpmC2P2BoxListActivity list = SBAppPath.open(settings, R.id.Settings_RLayoutAutoSync, SpmC2P2BoxListActivity.class);
		ListView boxes = (ListView) list.findViewById(R.id.actual_list);
		// The rows must be built before performItemClick has a row to click.
		shadowOf(boxes).populateItems();

		// only the account's box with a media side (product 18) is offered
		assertEquals(1, boxes.getCount());
		shadowOf(boxes).performItemClick(0);

		// Picking a row finishes with RESULT_OK and puts the box in the result as a parcelable
		// extra.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		SpmSlingBox picked = shadowOf(list).getResultIntent().getParcelableExtra(SpmC2P2BoxListActivity.KEY_RESULT_SPM_SLING_BOX);
		assertEquals("Living Room", picked.getBoxName());
	}
}
