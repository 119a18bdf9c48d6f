/*
 * Declares typed flag keys with their defaults. The default is used whenever ConfigRegistry holds
 * no override for that Flag object.
 */
package unnamed;

public final class Flags {
    public static final Flag<Boolean> USE_CACHE_FUTURE = new Flag<>(false);
    /**
     * Both timeouts are in milliseconds: 2000 normally, and 10000 for the extended case.
     */
    public static final Flag<Long> CACHE_TIMEOUT_MS = new Flag<>(2000L);
    public static final Flag<Long> EXTENDED_CACHE_TIMEOUT_MS = new Flag<>(10000L);

    public static final class Flag<T> {
        public final T defaultValue;

        public Flag(T defaultValue) {
            this.defaultValue = defaultValue;
        }
    }
}
