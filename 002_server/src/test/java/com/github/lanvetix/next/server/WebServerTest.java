/*
 * Integration test that serves a temporary folder through WebServerExample and checks it over
 * HTTP, each test on its own port. assertServes writes hello.txt, starts the server on a
 * background thread, then expects 200 with the file text and 404 for a missing file, the
 * X-Filtered header appearing only when the filter was requested.
 */
package com.github.lanvetix.next.server;

import static org.junit.Assert.assertEquals;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Executors;

import org.junit.Test;

public class WebServerTest {

    @Test
    public void servesWebAppFolder() throws Exception {
        assertServes("18081", null);
    }

    @Test
    public void appliesFilterOnEveryPath() throws Exception {
        assertServes("18082", "yes");
    }

    private static void assertServes(String port, String mark) throws Exception {
        final Path webApp = Files.createTempDirectory("webapp");
        Files.write(webApp.resolve("hello.txt"), "hello".getBytes());
        final String[] args = {webApp.toString(), port, "filter"};
        // The server runs on another thread so this thread can send requests meanwhile.
        Executors.newSingleThreadExecutor().submit(() -> {
            // Copying two elements drops "filter", so the example starts without the filter; three
            // keep it.
            WebServerExample.main(Arrays.copyOf(args, mark == null ? 2 : 3));
            return null;
        });
        final HttpURLConnection found = get(port, "/hello.txt");
        assertEquals(200, found.getResponseCode());
        // getHeaderField returns null for an absent header, matching a null mark.
        assertEquals(mark, found.getHeaderField("X-Filtered"));
        assertEquals("hello", new Scanner(found.getInputStream()).nextLine());
        final HttpURLConnection missing = get(port, "/missing.txt");
        assertEquals(404, missing.getResponseCode());
        assertEquals(mark, missing.getHeaderField("X-Filtered"));
    }

    /** Retries while the server starts. */
    private static HttpURLConnection get(String port, String path) throws Exception {
        // Fifty attempts 100 ms apart give the server about five seconds to start listening.
        for (int i = 0; i < 50; i++) {
            final HttpURLConnection connection =
                    (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
            try {
                // A refused connection means nothing is listening yet; HTTP error codes such as
                // 404 still return normally here.
                connection.getResponseCode();
                return connection;
            } catch (ConnectException notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("no server on " + port);
    }
}
