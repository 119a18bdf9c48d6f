/*
 * Maps a URL to its bytes in a thread-safe map. lookup wraps the stored array, with no copy,
 * together with the request's current position.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process's in-memory content cache, by url.
 */
public final class ContentCache {
    public final Map<String, byte[]> entries = new ConcurrentHashMap<>();

    public void put(String url, byte[] data) {
        entries.put(url, data);
    }

    public CacheEntry lookup(CacheRequest request) {
        byte[] data = entries.get(request.url);
        // An unknown URL gives null, and a known one always gives an entry, even when the position
        // is out of range.
        return data == null ? null : new CacheEntry(data, request.position);
    }
}
