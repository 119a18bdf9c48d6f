/*
 * Plain JUnit tests, without Robolectric, for AesCrypto's encrypt, decrypt and decodeIv, for
 * ContextReleaser's release of its host's controller, and for SchemaProvider. AesCrypto failures
 * are expected as CryptoException, which expectCryptoException checks for each call.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class LibraryClassesTest {
    /**
     * Sixteen ASCII characters give 16-byte keys; a 15-byte key is rejected below.
     */
    public static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    public static final byte[] WRONG_KEY = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
    public static final byte[] PLAINTEXT = "twenty bytes of text".getBytes(StandardCharsets.UTF_8);
    // PLAINTEXT encrypted once under KEY; under WRONG_KEY its padding does not check out
    public static final String ENCRYPTED = "rm+msOmHp8csHlPmY46GTUaLMEP+4B1dFrkQyvuNPm0EEEnGqNFeM1MIr4RmnlZv";

    public final AesCrypto crypto = new AesCrypto(null);

    @Test
    public void aesRoundTripGivesIvAndCiphertextInBase64() throws Exception {
        String encrypted = crypto.encrypt(KEY, PLAINTEXT);
        // The 48 decoded bytes are a 16-byte IV plus 32 bytes of ciphertext, the 20 plaintext
        // bytes rounded up to two 16-byte blocks. 48 bytes Base64-encode to exactly 64 characters.
        assertEquals(64, encrypted.length());
        assertEquals(48, Base64.getDecoder().decode(encrypted).length);
        assertArrayEquals(PLAINTEXT, crypto.decrypt(KEY, encrypted));
        // Decrypting a fixed string checks that data encrypted earlier still reads back, not only
        // the output of this run.
        assertArrayEquals(PLAINTEXT, crypto.decrypt(KEY, ENCRYPTED));
    }

    @Test
    public void aesRejectsBadKeysAndData() {
        byte[] shortKey = new byte[15];
        // Each input must fail: sixteen bytes alone, text that is not Base64, and valid data under
        // the wrong key.
        String[] undecryptable = {Base64.getEncoder().encodeToString(new byte[16]), "not base64!", ENCRYPTED};
        expectCryptoException(new Call() {
            @Override
            public void run() throws CryptoException {
                crypto.encrypt(shortKey, PLAINTEXT);
            }
        });
        expectCryptoException(new Call() {
            @Override
            public void run() throws CryptoException {
                crypto.decrypt(shortKey, ENCRYPTED);
            }
        });
        for (final String data : undecryptable) {
            expectCryptoException(new Call() {
                @Override
                public void run() throws CryptoException {
                    crypto.decrypt(WRONG_KEY, data);
                }
            });
        }
    }

    @Test
    public void decodeIvUnmasksBytesFourToNineteen() throws Exception {
        // With bytes 0 to 31, iv[i] must be value[i+4] XOR 0x44. For example, iv[0] = 4 ^ 0x44 =
        // 0x40 and iv[15] = 19 ^ 0x44 = 0x57. The 31-byte input shows that 32 bytes are required.
        byte[] value = new byte[32];
        for (int i = 0; i < 32; i++) {
            value[i] = (byte) i;
        }
        byte[] iv = crypto.decodeIv(Base64.getEncoder().encodeToString(value));
        for (int i = 0; i < 16; i++) {
            assertEquals((byte) ((i + 4) ^ 0x44), iv[i]);
        }
        expectCryptoException(new Call() {
            @Override
            public void run() throws CryptoException {
                crypto.decodeIv(Base64.getEncoder().encodeToString(new byte[31]));
            }
        });
    }

    @Test
    public void releaserReleasesTheHostsControllerIfAny() {
        // One-element arrays let the anonymous classes change the counter and the current
        // controller.
        final int[] released = {0};
        final Controller controller = new Controller() {
            @Override
            public void release() {
                released[0]++;
            }
        };
        final Controller[] current = {controller};
        ContextReleaser releaser = new ContextReleaser(new ControllerHost() {
            @Override
            public Controller getController() {
                return current[0];
            }
        });
        // The host is asked again on each onRelease: the first call releases once, and after the
        // host returns null a second call releases nothing.
        releaser.onRelease();
        assertEquals(1, released[0]);
        current[0] = null;
        releaser.onRelease();
        assertEquals(1, released[0]);
    }

    @Test
    public void schemaProviderHasOnlyTheLiteSchema() {
        // Only the lite schema exists; asking for the full one gives null.
        assertTrue(SchemaProvider.getLiteSchema() instanceof LiteMapSchema);
        assertNull(SchemaProvider.getFullSchema());
    }

    public interface Call {
        void run() throws CryptoException;
    }

    /**
     * fail throws AssertionError, not CryptoException, so the catch below never swallows a call
     * that didn't throw.
     */
    public static void expectCryptoException(Call call) {
        try {
            call.run();
            fail("expected a CryptoException");
        } catch (CryptoException expected) {
            // the error path
        }
    }
}
