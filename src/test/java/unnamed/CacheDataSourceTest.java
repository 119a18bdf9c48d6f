/*
 * Tests CacheDataSource with a fake upstream, a transfer listener and connection stats, all of
 * which append to one events list. Their order can therefore be checked. One URL is put in the
 * ServiceLocator cache, and the USE_CACHE_FUTURE flag picks the cache-future path. readAll opens
 * at a position, logs the returned length, reads once into a 16-byte buffer and closes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheDataSourceTest {
    /**
     * The three bytes the fake upstream always returns; they differ from CACHED, so each assertion
     * shows which source was read.
     */
    public static final byte[] UPSTREAM = {9, 8, 7};
    public static final byte[] CACHED = {1, 2, 3, 4, 5};

    // what the upstream source, the listener and the stats saw, in order
    public final List<String> events = new ArrayList<>();
    public CacheDataSource source;

    @Before
    public void setUp() {
        // The flag lives in a shared registry. It is cleared both before and after each test so
        // that the test that sets it cannot affect the others.
        ConfigRegistry.get().setValue(Flags.USE_CACHE_FUTURE, false);
        // Only this exact URL string is cached; any other URL misses the cache.
        ServiceLocator.cache().put("http://songs.test/cached.mp3", CACHED);
        DataSource upstream = new DataSource() {
            @Override
            public long open(DataSpec dataSpec) {
                events.add("upstream open " + dataSpec.uri + " at " + dataSpec.position);
                return UPSTREAM.length;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) {
                // The requested length is ignored, and every call copies and returns the same
                // three bytes, never -1. This is enough because readAll reads only once.
                System.arraycopy(UPSTREAM, 0, buffer, offset, UPSTREAM.length);
                return UPSTREAM.length;
            }

            @Override
            public Uri getUri() {
                return null;
            }

            @Override
            public void close() {
                events.add("upstream close");
            }
        };
        TransferListener<DataSource> listener = new TransferListener<DataSource>() {
            @Override
            public void onTransferStart(DataSource s, DataSpec dataSpec) {
                events.add("start");
            }

            @Override
            public void onBytesTransferred(DataSource s, int bytes) {
                events.add("bytes " + bytes);
            }

            @Override
            public void onTransferEnd(DataSource s) {
                events.add("end");
            }
        };
        CacheConnectionStats stats = new CacheConnectionStats() {
            @Override
            public void report(boolean connected, long elapsedMs) {
                events.add("connected " + connected);
            }
        };
        source = new CacheDataSource(RuntimeEnvironment.getApplication(), upstream, listener, stats);
    }

    @After
    public void tearDown() {
        ConfigRegistry.get().setValue(Flags.USE_CACHE_FUTURE, false);
    }

    public byte[] readAll(String url, long position) throws IOException {
        // The position is passed twice in the DataSpec, and the length is -1.
        long length = source.open(new DataSpec(Uri.parse(url), null, position, position, -1, null, 0));
        events.add("length " + length);
        byte[] buffer = new byte[16];
        // A single read; Arrays.copyOf trims the 16-byte buffer to the n bytes returned.
        int n = source.read(buffer, 0, buffer.length);
        source.close();
        return Arrays.copyOf(buffer, n);
    }

    @Test
    public void uncachedUrlIsReadUpstream() throws Exception {
        // The URL, query string included, reaches the upstream unchanged, as the expected
        // "upstream open" event shows.
        String url = "http://songs.test/other.mp3?extendedTimeout=true";
        assertArrayEquals(UPSTREAM, readAll(url, 0));
        // start comes before the upstream open and end after the upstream close. The bytes event
        // follows the read and reports the 3 bytes read.
        assertEquals(Arrays.asList("start", "upstream open " + url + " at 0", "length 3", "bytes 3", "upstream close", "end"), events);
    }

    @Test
    public void cachedUrlIsReadFromThePosition() throws Exception {
        // Reading CACHED {1,2,3,4,5} from position 2 gives {3,4,5}. The length is reported as -1
        // and the upstream is never opened.
        assertArrayEquals(new byte[]{3, 4, 5}, readAll("http://songs.test/cached.mp3", 2));
        assertEquals(Arrays.asList("start", "length -1", "bytes 3", "end"), events);
    }

    @Test
    public void cacheFutureServesCachedUrlsAndFallsBackUpstream() throws Exception {
        // With the flag on, stats report connected true for the cached URL and serve all five
        // bytes. For an uncached URL they report false, and the read falls through to the
        // upstream.
        ConfigRegistry.get().setValue(Flags.USE_CACHE_FUTURE, true);
        assertArrayEquals(CACHED, readAll("http://songs.test/cached.mp3", 0));
        assertEquals(Arrays.asList("start", "connected true", "length -1", "bytes 5", "end"), events);

        events.clear();
        assertArrayEquals(UPSTREAM, readAll("http://songs.test/other.mp3", 0));
        assertEquals(Arrays.asList("start", "connected false", "upstream open http://songs.test/other.mp3 at 0",
                "length 3", "bytes 3", "upstream close", "end"), events);
    }

    @Test
    public void openCloseAndReadOutOfTurnThrow() throws Exception {
        DataSpec spec = new DataSpec(Uri.parse("http://songs.test/cached.mp3"), null, 0, 0, -1, null, 0);
        source.open(spec);
        try {
            source.open(spec);
            fail("second open");
        } catch (IOException expected) {
            // the error path
        }
        source.close();
        try {
            source.close();
            fail("second close");
        } catch (IOException expected) {
            // the error path
        }
        try {
            source.read(new byte[4], 0, 4);
            fail("read after close");
        } catch (IOException expected) {
            // the error path
        }
    }
}
