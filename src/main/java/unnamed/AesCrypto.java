/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding under 16-byte keys,
 * and produces Base64Codec text holding the 16-byte IV followed by the ciphertext. encrypt and
 * decrypt share one Cipher that getCipher creates on first use, and every init, doFinal and getIV
 * sequence on it runs under cipherLock so calls from different threads cannot interleave. decodeIv
 * reads a masked 16-byte value out of a fixed 32-byte payload. Codec and JCE failures are rethrown
 * as CryptoException.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
    /**
     * Held across each init-doFinal-getIV sequence, because init resets the shared cipher and
     * another thread's init in between would change the key, mode or IV that doFinal uses.
     */
    public static final Object cipherLock = new Object();
    /**
     * Guards only the lazy creation in getCipher; getCipher is called while cipherLock is held, so
     * the lock order is always cipherLock, then instanceLock.
     */
    public static final Object instanceLock = new Object();
    /**
     * Shared by every instance once created; use it only through getCipher and under cipherLock.
     */
    public static Cipher cachedCipher;

    public AesCrypto(SecureRandom secureRandom) {
    }

    // Takes the 16 bytes at offset 4 of a 32-byte decoded value and unmasks them with 0x44.
    public final byte[] decodeIv(String encoded) throws CryptoException {
        try {
            byte[] decoded = Base64Codec.decode(encoded, false);
            // Only exactly 32 decoded bytes pass, so 31 or 33 bytes throw before any slicing.
            if (decoded.length != 32) {
                throw new CryptoException(this);
            }
            // The view starts at index 4, so get copies bytes 4 through 19; bytes 0-3 and 20-31
            // are ignored.
            ByteBuffer wrapped = ByteBuffer.wrap(decoded, 4, 16);
            byte[] unmasked = new byte[16];
            wrapped.get(unmasked);
            for (int i = 0; i < 16; i++) {
                unmasked[i] = (byte) (unmasked[i] ^ 68);
            }
            return unmasked;
        } catch (IllegalArgumentException e) {
            throw new CryptoException(this, e);
        }
    }

    public final String encrypt(byte[] key, byte[] plaintext) throws CryptoException {
        // Only 16-byte keys are accepted here, although AES also allows 24 and 32 bytes.
        if (key.length != 16) {
            throw new CryptoException(this);
        }
        try {
            Key keySpec = new SecretKeySpec(key, "AES");
            byte[] ciphertext;
            byte[] iv;
            synchronized (cipherLock) {
                // With no IV given, the cipher picks a fresh random IV on
                // each call.
                getCipher().init(Cipher.ENCRYPT_MODE, keySpec, (SecureRandom) null);
                ciphertext = getCipher().doFinal(plaintext);
                // The IV must be read inside the lock, because a later init by another thread
                // would replace it.
                iv = getCipher().getIV();
            }
            // The IV comes first and the ciphertext follows, which is the layout decrypt splits.
            // For example, a 20-byte plaintext pads to 32 bytes, giving 48 bytes before encoding.
            ByteBuffer buffer = ByteBuffer.allocate(iv.length + ciphertext.length);
            buffer.put(iv).put(ciphertext);
            ((Buffer) buffer).flip();
            byte[] combined = new byte[buffer.remaining()];
            buffer.get(combined);
            return Base64Codec.encode(combined, false);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(this, e);
        } catch (InvalidKeyException e) {
            throw new CryptoException(this, e);
        } catch (IllegalBlockSizeException e) {
            throw new CryptoException(this, e);
        } catch (NoSuchPaddingException e) {
            throw new CryptoException(this, e);
        } catch (BadPaddingException e) {
            throw new CryptoException(this, e);
        }
    }

    public final byte[] decrypt(byte[] key, String encoded) throws CryptoException {
        if (key.length != 16) {
            throw new CryptoException(this);
        }
        try {
            byte[] decoded = Base64Codec.decode(encoded, false);
            // The input must hold the IV plus at least one more byte, so a 16-byte IV alone is
            // rejected. A ciphertext length that is not a multiple of 16 fails later in doFinal
            // with IllegalBlockSizeException.
            if (decoded.length <= 16) {
                throw new CryptoException(this);
            }
            ByteBuffer buffer = ByteBuffer.allocate(decoded.length);
            buffer.put(decoded);
            ((Buffer) buffer).flip();
            byte[] iv = new byte[16];
            // For example, 48 decoded bytes split into a 16-byte IV and 32 bytes of ciphertext.
            byte[] ciphertext = new byte[buffer.remaining() - 16];
            buffer.get(iv);
            buffer.get(ciphertext);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            synchronized (cipherLock) {
                // Decrypts with the IV taken from the first 16 bytes.
                getCipher().init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
                // A wrong key or altered data usually ends here in BadPaddingException, which is
                // caught below.
                return getCipher().doFinal(ciphertext);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(this, e);
        } catch (InvalidKeyException e) {
            throw new CryptoException(this, e);
        } catch (IllegalBlockSizeException e) {
            throw new CryptoException(this, e);
        } catch (NoSuchPaddingException e) {
            throw new CryptoException(this, e);
        } catch (BadPaddingException e) {
            throw new CryptoException(this, e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new CryptoException(this, e);
        } catch (IllegalArgumentException e) {
            // Covers an IllegalArgumentException from decoding, so callers only ever see
            // CryptoException.
            throw new CryptoException(this, e);
        }
    }

    public static Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        synchronized (instanceLock) {
            if (cachedCipher == null) {
                cachedCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            }
            return cachedCipher;
        }
    }
}
