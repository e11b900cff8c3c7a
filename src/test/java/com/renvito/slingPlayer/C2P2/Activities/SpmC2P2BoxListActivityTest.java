package com.renvito.slingPlayer.C2P2.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.renvito.slingPlayer.C2P2.SpmC2P2TestMedia;
import com.renvito.slingPlayer.R;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: the box list offers the account's Slingbox with a media side and hands the picked one back. */
@RunWith(RobolectricTestRunner.class)
public class SpmC2P2BoxListActivityTest
{
	private SpmSacWrapper _sac;

	@Before
	public void setUp() throws Exception
	{
		_sac = SpmC2P2TestMedia.signIn();
		SpmC2P2TestMedia.loadBoxDirectory(_sac);
	}

	@After
	public void tearDown()
	{
		SpmC2P2TestMedia.signOut(_sac);
	}

	@Test
	public void pickedBoxIsReturned()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpmC2P2BoxListActivity.class);
		intent.putExtra("listCaptionStringID", R.string.sling_tv_remote_dir_title);
		intent.putExtra("ListItemType", SpmC2P2BoxListActivity.EListItemType.EListItemType_SAC_BOX.ordinal());
		SpmC2P2BoxListActivity list = Robolectric.buildActivity(SpmC2P2BoxListActivity.class, intent).setup().get();
		ListView boxes = (ListView) list.findViewById(R.id.actual_list);
		shadowOf(boxes).populateItems();

		// only the account's box with a media side (product 18) is offered
		assertEquals(1, boxes.getCount());
		shadowOf(boxes).performItemClick(0);

		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		SpmSlingBox picked = shadowOf(list).getResultIntent().getParcelableExtra(SpmC2P2BoxListActivity.KEY_RESULT_SPM_SLING_BOX);
		assertEquals("Living Room", picked.getBoxName());
	}
}
