package io.quarkus.runner;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.function.BooleanSupplier;

/**
 * The application started in this JVM as Quarkus.run starts it, on a free port and with the given settings. The
 * application starts once a JVM: each test class that uses it runs in a JVM of its own.
 */
final class RunningApplication implements AutoCloseable {
    static final String ROOT = "/pollen-rest-api";
    /**
     * freePort closes its socket before returning, so another process may take the port before
     * start binds it.
     */
    final int port = freePort();
    final ApplicationImpl application = new ApplicationImpl();

    RunningApplication(String... settings) {
        // System properties are JVM-wide and never cleared here, so settings stay for any later
        // instance in the same JVM.
        System.setProperty("quarkus.http.port", String.valueOf(port));
        for (int i = 0; i < settings.length; i += 2) {
            // Settings come as key/value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException.
            System.setProperty(settings[i], settings[i + 1]);
        }
    }

    RunningApplication start() {
        application.start(new String[0]);
        return this;
    }

    HttpResponse<String> send(String method, String path, String... headers) throws Exception {
        return send(HttpClient.newHttpClient(), "http://localhost:" + port, method, path, headers);
    }

    static HttpResponse<String> send(HttpClient client, String base, String method, String path, String... headers)
            throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + ROOT + path))
                .method(method, HttpRequest.BodyPublishers.noBody());
        // HttpRequest.Builder.headers throws on an empty array, hence the guard; an odd count
        // still throws.
        if (headers.length > 0) {
            request.headers(headers);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to ten seconds for the condition. */
    static boolean eventually(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        // Checked once more after the last sleep, so a success that comes late still counts.
        return condition.getAsBoolean();
    }

    @Override
    public void close() {
        application.stop();
    }
}
