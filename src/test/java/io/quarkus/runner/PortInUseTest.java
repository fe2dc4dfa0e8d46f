/*
 * Occupies the application's chosen port on all interfaces before start. The test then expects the
 * innermost cause of the start failure to be a QuarkusBindException that names that same port.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.quarkus.runtime.QuarkusBindException;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class PortInUseTest {

    @Test
    void startOnAPortInUseStopsWithTheBindError() throws Exception {
        RunningApplication app = new RunningApplication();
        try (ServerSocket taken = new ServerSocket(app.port, 50, InetAddress.getByName("0.0.0.0"))) {
            Throwable failure = assertThrows(RuntimeException.class, app::start);
            // Walks down to the root cause, however many layers wrap it.
            while (failure.getCause() != null) {
                failure = failure.getCause();
            }
            assertEquals(QuarkusBindException.class, failure.getClass());
            assertEquals(app.port, ((QuarkusBindException) failure).getPort());
        }
    }
}
