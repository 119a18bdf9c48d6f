/*
 * Closes a stream and ignores any IOException. A null stream still throws NullPointerException.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {
    public static void closeQuietly(Closeable stream) {
        try {
            stream.close();
        } catch (IOException e) {
            // nothing to do: the stream is done with
        }
    }
}
