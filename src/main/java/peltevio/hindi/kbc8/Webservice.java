package peltevio.hindi.kbc8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the question feed from the game's question server.
 */
public class Webservice {

	/**
	 * GETs the feed and returns it as a JSON array. The system property "kbc.server", when set,
	 * gives the feed's address in place of the link. Any failure is thrown to the caller.
	 */
	public static JSONArray getJSONfromURL(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(
				System.getProperty("kbc.server", url)).openConnection();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
			reader.close();
			return new JSONArray(body.toString());
		} finally {
			connection.disconnect();
		}
	}
}
