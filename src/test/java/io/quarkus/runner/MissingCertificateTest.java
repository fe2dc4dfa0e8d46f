/*
 * Starts the application with a certificate path that does not exist and expects start to throw.
 * The messages of the whole cause chain are joined, one per line, so the check on the file name
 * does not depend on which layer wraps the error.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MissingCertificateTest {

    @Test
    void certificateFileThatDoesNotExistStopsTheStart() {
        RunningApplication app = new RunningApplication("quarkus.tls.key-store.pem.0.cert", "target/missing-cert.pem",
                "quarkus.tls.key-store.pem.0.key", "src/test/resources/tls/key.pem");
        Throwable failure = assertThrows(RuntimeException.class, app::start);
        StringBuilder messages = new StringBuilder();
        for (; failure != null; failure = failure.getCause()) {
            messages.append(failure.getMessage()).append('\n');
        }
        assertTrue(messages.toString().contains("Unable to read file target/missing-cert.pem"), messages.toString());
    }
}
