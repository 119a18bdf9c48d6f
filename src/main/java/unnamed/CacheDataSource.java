/*
 * A DataSource that serves reads from a cached InputStream for the requested URI or, when no
 * stream is obtained, from the wrapped upstream source. open picks the path: a config flag chooses
 * between a direct cache lookup and an asynchronous fetch bounded by a timeout. If either yields a
 * stream, open stores it in cachedStream and returns -1. Otherwise the spec goes upstream, with
 * its URI replaced by the request's url whenever fromUri produced a request. read and close follow
 * whichever path was taken, by testing cachedStream for null, and the optional listener receives
 * start, byte and end events. Calls must run open, then reads, then close.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CacheDataSource implements DataSource {
    public final TransferListener<DataSource> listener;
    public boolean opened;
    public final Context context;
    public final CacheConnectionStats connectionStats;
    /**
     * Non-null only when open took the cache path; read and close test it to choose between the
     * cache stream and upstreamSource.
     */
    public InputStream cachedStream;
    public Uri uri;
    public final DataSource upstreamSource;

    public CacheDataSource(Context context, DataSource upstreamSource, TransferListener<DataSource> listener, CacheConnectionStats connectionStats) {
        this.context = context;
        this.upstreamSource = upstreamSource;
        this.listener = listener;
        this.connectionStats = connectionStats;
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        if (this.opened) {
            throw new IOException("Attempt to open an already open CacheDataSource.");
        }
        // This is set before any lookup, so if open later throws, the source still counts as open
        // and close must still be called.
        this.opened = true;
        this.uri = dataSpec.uri;
        if (this.listener != null) {
            this.listener.onTransferStart(this, dataSpec);
        }
        CacheRequest request = CacheRequest.fromUri(dataSpec.uri);
        CacheEntry entry = null;
        if (!ConfigRegistry.get().getValue(Flags.USE_CACHE_FUTURE)) {
            if (request != null) {
                // The cache request starts at the same byte offset as the spec.
                request.position = dataSpec.position;
                entry = ServiceLocator.cache().lookup(request);
            }
            if (entry != null && entry.isAvailable()) {
                this.cachedStream = entry.openStream();
                // Returns -1 rather than a byte count, so the caller gets no length for cached
                // data.
                return -1L;
            }
        } else if (request != null) {
            request.position = dataSpec.position;
            // The request's extendedTimeout flag picks which configured timeout applies.
            long timeoutMs = ConfigRegistry.get().getValue(request.extendedTimeout ? Flags.EXTENDED_CACHE_TIMEOUT_MS : Flags.CACHE_TIMEOUT_MS);
            long startTime = ServiceLocator.clock().elapsedRealtime();
            ServiceLocator.prepareCache();
            Future<InputStream> future = CacheFetcher.fetch(this.context, request);
            boolean connected = false;
            try {
                // Blocks for at most timeoutMs. For example, with a 2000 ms limit and a stream
                // ready at 500 ms, it returns after about 500 ms.
                this.cachedStream = future.get(timeoutMs, TimeUnit.MILLISECONDS);
                connected = true;
                return -1L;
            } catch (InterruptedException e) {
                future.cancel(true);
                // Catching InterruptedException clears the thread's flag, so it is set again; open
                // then falls back to upstream.
                Thread.currentThread().interrupt();
            } catch (ExecutionException | TimeoutException e) {
                // A failed or timed-out fetch is cancelled, and open falls through to upstream
                // below.
                future.cancel(true);
            } finally {
                // The connection time is reported on every path, successful or not.
                long elapsed = ServiceLocator.clock().elapsedRealtime() - startTime;
                // connected is true only when get returned a stream; on that path finally runs
                // before the return completes.
                this.connectionStats.report(connected, elapsed);
                Logger.debug("Cache connection took " + elapsed + "ms");
            }
        }
        if (request != null) {
            // Only the URI changes; every other spec field is carried over unchanged.
            dataSpec = new DataSpec(Uri.parse(request.url), dataSpec.postBody, dataSpec.absoluteStreamPosition, dataSpec.position, dataSpec.length, dataSpec.key, dataSpec.flags);
        }
        return this.upstreamSource.open(dataSpec);
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final void close() throws IOException {
        if (!this.opened) {
            throw new IOException("Attempt to close an already closed CacheDataSource.");
        }
        this.opened = false;
        this.uri = null;
        if (this.cachedStream != null) {
            StreamUtils.closeQuietly(this.cachedStream);
            this.cachedStream = null;
        } else {
            // Upstream is closed only when no cache stream was used, which matches the path open
            // took.
            this.upstreamSource.close();
        }
        if (this.listener != null) {
            this.listener.onTransferEnd(this);
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int bytesRead;
        if (!this.opened) {
            throw new IOException("Attempt to read closed CacheDataSource.");
        }
        if (this.cachedStream != null) {
            bytesRead = this.cachedStream.read(buffer, offset, length);
        } else {
            bytesRead = this.upstreamSource.read(buffer, offset, length);
        }
        // bytesRead is -1 at the end of input, which is no transfer to report.
        if (this.listener != null && bytesRead != -1) {
            this.listener.onBytesTransferred(this, bytesRead);
        }
        return bytesRead;
    }
}
