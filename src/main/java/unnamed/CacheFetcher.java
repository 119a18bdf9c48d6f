/*
 * Looks up a request in the process-wide cache on a pooled thread and returns a Future. Calling
 * get gives the stream. When the entry is missing or its offset is out of range, get throws an
 * ExecutionException that wraps a FileNotFoundException.
 */
package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class CacheFetcher {
    /**
     * A cached pool starts threads as they are needed and reuses idle ones, so the number of
     * lookups running at once is not capped.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static Future<InputStream> fetch(Context context, final CacheRequest request) {
        return executor.submit(new Callable<InputStream>() {
            @Override
            public InputStream call() throws FileNotFoundException {
                CacheEntry entry = ServiceLocator.cache().lookup(request);
                // A missing entry and an out-of-range position give the same exception, so the
                // caller can't tell them apart.
                if (entry == null || !entry.isAvailable()) {
                    throw new FileNotFoundException(request.url + " is not cached");
                }
                return entry.openStream();
            }
        });
    }
}
