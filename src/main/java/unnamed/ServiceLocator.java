/*
 * Creates one ContentCache on first use. Creation is synchronized, so threads that ask at the same
 * time all get the same cache. Clock wraps SystemClock.elapsedRealtime, which counts from boot and
 * includes deep sleep.
 */
package unnamed;

import android.os.SystemClock;

public final class ServiceLocator {
    public static ContentCache cache;
    public static final Clock CLOCK = new Clock();

    public static synchronized void prepareCache() {
        if (cache == null) {
            cache = new ContentCache();
        }
    }

    public static ContentCache cache() {
        // Going through prepareCache means callers never see null, unlike a direct read of the
        // public field.
        prepareCache();
        return cache;
    }

    public static Clock clock() {
        return CLOCK;
    }

    public static final class Clock {
        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }
    }
}
