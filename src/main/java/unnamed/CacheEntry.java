/*
 * Pairs cached bytes with a read offset. isAvailable checks that the offset falls inside the data,
 * and openStream reads from the offset to the end. With 5 bytes and position 3, the stream gives 2
 * bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class CacheEntry {
    public final byte[] data;
    public final long position;

    public CacheEntry(byte[] data, long position) {
        this.data = data;
        this.position = position;
    }

    public boolean isAvailable() {
        // Empty data is never available, and neither is an offset equal to the length.
        return position >= 0 && position < data.length;
    }

    /**
     * Call this only after isAvailable is true; otherwise ByteArrayInputStream gets a negative
     * length or an offset outside the data.
     */
    public InputStream openStream() {
        return new ByteArrayInputStream(data, (int) position, data.length - (int) position);
    }
}
