/*
 * Checks the time window that SpmViewerMetricsEventWrapper uses when it searches for the program
 * that follows the current one. setUp runs an HTTP server on loopback that records every request
 * and points the metrics URL at it before SAC initialization. The test adds a search context that
 * records query strings and points the search host at the same server. It then sets a program
 * ending at 01:30 GMT, posts a switch event and waits until a search arrives. tearDown undoes the
 * config edits for later tests.
 */
package com.renvito.slingPlayer.ViewerMetrics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.Time;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsConstants.ViewerMetricsEvent;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInData;

/** The viewer metrics' search for what follows a program, on a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class SpmViewerMetricsEventWrapperTest
{
	private static final String FINDER_ID = "A1B2C3D4E5F60718293A4B5C6D7E8F90";
	/**
	 * Requests are handled on the server's own thread, so a blocking queue carries them to the
	 * test thread.
	 */
	private final LinkedBlockingQueue<String> _received = new LinkedBlockingQueue<String>();
	private HttpServer _server;

	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back through
		// getAddress().getPort().
		_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		_server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Recorded as "METHOD path body".
			_received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
			// A length of -1 sends the 200 status with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		_server.start();
		// The metrics URL is written into the config before the SAC initialization that follows.
		StandInData.object("config").getJSONObject("support").put("viewer-metrics-url",
				new JSONObject().put("url", "http://127.0.0.1:" + _server.getAddress().getPort()));
		SlingPlayerApplication app = (SlingPlayerApplication) RuntimeEnvironment.getApplication();
		SpmSacWrapper.getSpmSacWrapperInstance().initialize(app, app.getConfigProductCode(), app.getConfigProductVersion());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown()
	{
		SpmViewerMetricsEventWrapper.cleanUp();
		_server.stop(0);
		// Reloading discards the config entries this class wrote.
		StandInData.reload();
		SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
		SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
	}

	/** The search for what follows a program that ends at 01:30 UTC looks from 21:30 of the day before. */
	@Test
	public void theNextProgramSearchWindowCrossesMidnight() throws Exception
	{
		// The more specific /solr path wins over "/" for search requests, which are recorded as
		// "GET " plus the query. The 404 means no following program is ever found.
		_server.createContext("/solr", exchange -> {
			_received.add("GET " + exchange.getRequestURI().getQuery());
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		StandInData.object("config").getJSONObject("support").put("epg-search-host",
				new JSONObject().put("url", "127.0.0.1:" + _server.getAddress().getPort()));
		Time end = new Time("GMT");
		// Time.set takes second, minute, hour, day, zero-based month and year, so the program ends
		// at 01:30:00 GMT. The expected search window starts four hours earlier, at 21:30 of the
		// previous day.
		end.set(0, 30, 1, 2, 2, 2026);
		SpmViewerMetricsEventWrapper metrics = SpmViewerMetricsEventWrapper.getInstance();
		metrics.setCurrentProgram(new SpmChannel("2", null, "KTWO", 102, 0), new SpmProgram("News", "", end, end, "News",
				"SH00000001", "SH000000010001", 0, 0, org.robolectric.shadows.ShadowSystem.currentTimeMillis() / 1000 + 1), "linear");
		metrics.postEvent(null, ViewerMetricsEvent.SWITCH_PROGRAM, FINDER_ID, null);
		String search = "";
		// Stops at the first recorded line starting with GET, or after 50 rounds. Each round
		// advances the main looper 100 ms and then waits up to 100 ms for the server thread.
		for (int i = 0; i < 50 && !search.startsWith("GET"); i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			String next = _received.poll(100, TimeUnit.MILLISECONDS);
			search = (next == null) ? search : next;
		}
		// The message is the last line received, so a failure shows what did arrive.
		assertTrue(search, search.contains("start_date_time:[2026-03-01T21:30:00Z+TO+2026-03-02T01:30:00Z]"));
	}
}
