/*
 * Fetches a URL over HTTP, reads the whole body into memory, decodes it as UTF-8 and parses it as
 * a JSON object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class JsonFetcher {
    /**
     * Gives the body of an HTTP GET as a JSONObject, or null when the fetch or the parse fails.
     */
    public JSONObject getJsonFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            // A body whose top level is a JSON array, or an empty body, fails to parse here and
            // gives null, as a network error does.
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
