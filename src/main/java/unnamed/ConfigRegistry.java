/*
 * Process-wide store of flag overrides, keyed by Flag object identity. getValue returns the
 * override when one is set and the flag's default otherwise.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigRegistry {
    public static final ConfigRegistry INSTANCE = new ConfigRegistry();
    public final Map<Flags.Flag<?>, Object> values = new ConcurrentHashMap<>();

    public static ConfigRegistry get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Flags.Flag<T> flag) {
        Object value = values.get(flag);
        // With no override, CACHE_TIMEOUT_MS reads 2000.
        return value == null ? flag.defaultValue : (T) value;
    }

    public <T> void setValue(Flags.Flag<T> flag, T value) {
        // ConcurrentHashMap rejects null values, so passing null throws NullPointerException
        // instead of clearing the override.
        values.put(flag, value);
    }
}
