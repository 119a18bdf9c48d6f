/*
 * Callback that reports whether a cache connection succeeded and how many milliseconds it took.
 */
package unnamed;

public interface CacheConnectionStats {
    void report(boolean connected, long elapsedMs);
}
