/*
 * Receives one key and its value per call, both as strings.
 */
package unnamed;

public interface KeyValueCallback {
    void accept(String key, String value);
}
