package com.renvito.slingPlayer.DataBaseUtils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SBRecentChannelsQueryManagerTest
{
	private static final String[] COLUMNS = { "_id", "VideoInput", "ChannelNo", "FinderID" };

	/** A box's row is rewritten in place by UpdateRow; rows come back ordered by finder id. */
	@Test
	public void updateRowRewritesTheBoxRowAndRowsSortByFinderId()
	{
		SBRecentChannelsQueryManager db = new SBRecentChannelsQueryManager(RuntimeEnvironment.getApplication());
		db.appendData("VideoInput", "1");
		db.appendData("ChannelNo", "5;12;");
		db.appendData("FinderID", "B-box");
		long rowId = db.addRow();
		db.appendData("VideoInput", "0");
		db.appendData("ChannelNo", "7;");
		db.appendData("FinderID", "A-box");
		db.addRow();

		db.appendData("ChannelNo", "5;12;9;");
		assertEquals(1, db.UpdateRow(rowId));

		ArrayList<SBDatabaseItem> rows = db.getData(COLUMNS, null, null, null, null, "FinderID", " ASC");
		db.destroy();
		assertEquals(2, rows.size());
		assertEquals("A-box", rows.get(0).GetFID());
		assertEquals("B-box", rows.get(1).GetFID());
		assertEquals(1, rows.get(1).GetInputIndex());
		assertEquals("5;12;9;", rows.get(1).GetChannelNumberArray());
	}
}
