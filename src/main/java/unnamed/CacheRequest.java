/*
 * Key for cache lookups: the URL string, a read position that starts at 0 and can be changed, and
 * an extendedTimeout flag. fromUri turns a null Uri into null. It reads the flag from the
 * extendedTimeout query parameter and uses false when the parameter is absent.
 */
package unnamed;

import android.net.Uri;

public final class CacheRequest {
    public final String url;
    public long position;
    public final boolean extendedTimeout;

    public CacheRequest(String url, boolean extendedTimeout) {
        this.url = url;
        this.extendedTimeout = extendedTimeout;
    }

    public static CacheRequest fromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The whole Uri, query included, becomes the key, so the same path with and without
        // ?extendedTimeout=true counts as two entries.
        return new CacheRequest(uri.toString(), uri.getBooleanQueryParameter("extendedTimeout", false));
    }
}
