/*
 * Checked exception for a failed AES operation, with a fixed message and an optional cause; the
 * source argument is not stored.
 */
package unnamed;

public final class CryptoException extends Exception {
    public CryptoException(AesCrypto source) {
        super("AES operation failed");
    }

    public CryptoException(AesCrypto source, Throwable cause) {
        super("AES operation failed", cause);
    }
}
