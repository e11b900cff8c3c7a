package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the web servers the app calls over HTTP (internet check, help and setup pages...):
 * one server on the loopback address, on a free port, serving the files under stubs/data/web
 * (or the directory of the system property "standin.web"); "/" answers "ok"; the time server's
 * "/utc/now" answers today's UTC date from the clock as day:month:year. Data-file values
 * starting with "http://loopback/" are pointed at it (see resolve).
 */
public final class StandInWeb
{
	private static final String LOOPBACK_PREFIX = "http://loopback/";
	private static HttpServer server = null;

	private StandInWeb()
	{
	}

	public static synchronized String baseUrl()
	{
		if (server == null)
		{
			try
			{
				final File root = new File(System.getProperty("standin.web", "stubs/data/web"));
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				server.createContext("/", exchange -> {
					String path = exchange.getRequestURI().getPath();
					File file = new File(root, path);
					byte[] body = null;
					if (path.equals("/"))
					{
						body = "ok".getBytes(StandardCharsets.UTF_8);
					}
					else if (path.equals("/utc/now"))
					{
						body = LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd:MM:yyyy")).getBytes(StandardCharsets.UTF_8);
					}
					else if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath()))
					{
						body = Files.readAllBytes(file.toPath());
					}
					answer(exchange, body, 404);
				});
				server.start();
			}
			catch (Exception e)
			{
				throw new IllegalStateException("stand-in web server: " + e, e);
			}
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** A value naming the loopback stand-in ("http://loopback/...") as its real address. */
	public static String resolve(String aValue)
	{
		return (aValue != null && aValue.startsWith(LOOPBACK_PREFIX)) ? baseUrl() + aValue.substring(LOOPBACK_PREFIX.length()) : aValue;
	}

	/** Answers aExchange with aBody (200), or with aMissingStatus and no body where aBody is null. */
	static void answer(HttpExchange aExchange, byte[] aBody, int aMissingStatus) throws IOException
	{
		aExchange.sendResponseHeaders((null != aBody) ? 200 : aMissingStatus, (null != aBody) ? aBody.length : -1);
		if (null != aBody)
		{
			OutputStream out = aExchange.getResponseBody();
			out.write(aBody);
			out.close();
		}
		aExchange.close();
	}
}
