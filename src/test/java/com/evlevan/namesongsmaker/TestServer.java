/*
 * Serves fixed byte arrays over HTTP on loopback and switches the simulated connectivity for
 * tests. Tests fill files by path, and the handler looks each request's path up in it, answering
 * 200 with the bytes or 404 with no body. url() builds request addresses from the port chosen at
 * start, and stop() must be called after each test. finishAsyncTasks lets a test wait until the
 * app's serial AsyncTasks are done and their results have reached the main thread.
 */
package com.evlevan.namesongsmaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The app's servers for a test: the JDK's HttpServer on a free loopback port, serving the bytes
 * put in files by path (404 for others); and the test's network switch.
 */
public final class TestServer {
    /**
     * The handler runs on the server's own thread while tests edit the map, hence the concurrent
     * map.
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final HttpServer server;

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body = files.get(path);
                // The content type is guessed from the path, so /logo.png is sent as image/png;
                // names the JDK doesn't know get no Content-Type header.
                if (URLConnection.guessContentTypeFromName(path) != null) {
                    exchange.getResponseHeaders().add("Content-Type", URLConnection.guessContentTypeFromName(path));
                }
                // A length of -1 means no response body, which is used for the 404.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // The delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    // Waits for the AsyncTasks queued so far, then runs what they posted to the main looper.
    public static void finishAsyncTasks() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
            }
        }, null);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this empty marker finishes only
        // after every task queued before it. The get throws TimeoutException after 20 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(20, TimeUnit.SECONDS);
        // Runs the results the finished tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void setOnline(boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network. Offline sets the active network to null, which
        // ConnectivityManager reports as having no connection.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
