package com.renvito.slingPlayer.Alphonso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.renvito.slingPlayer.spmEPG.SpmProgram;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J18 (the recognition part): Alphonso does not start for a box outside the US; a US box is in SpmStreamingActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SpmAlphonsoWrapperTest
{
	private final List<String> _heard = new ArrayList<String>();

	private SpmAlphonsoWrapper start(String aCountryCode)
	{
		final SpmAlphonsoWrapper acr = SpmAlphonsoWrapper.getInstance();
		acr.registerCBListener(new SpmAlphonsoWrapper.IAlphonsoServiceCBInterface()
		{
			public void onACRServiceInitCompleted(int aResult)
			{
				_heard.add("init " + aResult);
				acr.start();
			}

			public void onACRStartCompleted()
			{
				_heard.add("started");
			}
		});
		acr.setProgramRecognizedListerner(new SpmAlphonsoWrapper.IAlphonsoProgramRecognizedListener()
		{
			public void onProgramRecognized(SpmProgram aProgram)
			{
				_heard.add(aProgram.GetName());
			}
		});
		Bundle source = new Bundle();
		source.putString(SpmAlphonsoWrapper.KEY_BUNDLE_COUNTRY_CODE, aCountryCode);
		source.putString(SpmAlphonsoWrapper.KEY_BUNDLE_UUID, "5f0c7e1a-0000-4000-8000-00000000a11c");
		source.putString(SpmAlphonsoWrapper.KEY_BUNDLE_HOST_IP, "127.0.0.1");
		acr.Initialize(Robolectric.buildActivity(Activity.class).setup().get(), source);
		shadowOf(Looper.getMainLooper()).idle();
		return acr;
	}

	@After
	public void tearDown()
	{
		SpmAlphonsoWrapper.cleanup();
	}

	@Test
	public void aBoxOutsideTheUsDoesNotStart()
	{
		SpmAlphonsoWrapper acr = start("44");
		assertEquals("[]", _heard.toString());
		assertFalse(acr.isAlphonsoServiceInitializationCompleted());
	}
}
