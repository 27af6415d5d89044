/*
 * Opens an HTTP connection to the URL, reads the whole body as UTF-8 text line by line, and hands
 * it to org.json to build one object. The connection is disconnected on every path, including when
 * reading or parsing throws.
 */
package org.galnolor.xkcdholoyolo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a URL over HTTP and parses the body as one JSON object. A failed request or a body that
 * is not JSON throws.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// getInputStream throws for an error status such as 404.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips the line ends, so a newline is put back. JSON ignores that
				// whitespace between tokens.
				body.append(line).append('\n');
			}
			return new JSONObject(body.toString());
		} finally {
			connection.disconnect();
		}
	}
}
