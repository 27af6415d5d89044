/*
 * Stand-in for the comic site, which these machines can't reach: a small HTTP server that answers
 * every request from the data set in stubs/data (comics.txt holds one comic's JSON a line; the
 * images lie beside it). The app's code stays as written: the JVM's http.proxyHost and
 * http.proxyPort point its http:// requests here, so each request names the site's absolute URL
 * and its path tells what is asked.
 */
package comicsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ComicSite {

	private static final Pattern COMIC = Pattern.compile("/(?:(\\d+)/)?info\\.0\\.json");

	private final Path dataDir;
	private final TreeMap<Integer, JSONObject> comics = new TreeMap<>();
	private final HttpServer server;
	/** The path of every request, in order. */
	public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

	public ComicSite(Path dataDir) throws IOException, JSONException {
		this.dataDir = dataDir;
		for (String line : Files.readAllLines(dataDir.resolve("comics.txt"))) {
			if (!line.isBlank()) {
				JSONObject comic = new JSONObject(line);
				comics.put(comic.getInt("num"), comic);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Sends the JVM's http:// requests to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Unlike the comic site, this answers by path alone, whatever host the request names, so page
	 * and image hosts are served alike. A comic page such as /4/, and any other path not matched
	 * below, gets 404.
	 */
	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		asked.add(path);
		byte[] body = null;
		String type = "application/json";
		Matcher comic = COMIC.matcher(path);
		if (comic.matches()) {
			JSONObject json = comic.group(1) == null
					? (comics.isEmpty() ? null : comics.lastEntry().getValue())
					: comics.get(Integer.valueOf(comic.group(1)));
			body = json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/archive/")) {
			body = archivePage().getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else if (path.startsWith("/comics/")) {
			Path image = dataDir.resolve(path.substring("/comics/".length()));
			if (Files.isRegularFile(image)) {
				body = Files.readAllBytes(image);
				type = "image/png";
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** One link a comic, newest first, as the site's archive lists them. */
	private String archivePage() throws IOException {
		// Unlike the comic site's archive page, this one holds only the middleContainer div with
		// its links and nothing else.
		StringBuilder html = new StringBuilder("<html><body><div id=\"middleContainer\">\n");
		try {
			for (JSONObject c : comics.descendingMap().values()) {
				html.append("<a href=\"/").append(c.getInt("num")).append("/\" title=\"")
						.append(c.getString("year")).append('-').append(c.getString("month")).append('-')
						.append(c.getString("day")).append("\">")
						.append(c.getString("title").replace("&", "&amp;").replace("<", "&lt;"))
						.append("</a><br/>\n");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return html.append("</div></body></html>\n").toString();
	}
}
