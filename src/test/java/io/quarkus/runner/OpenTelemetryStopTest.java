/*
 * Uses a one-minute batch delay so no scheduled span export happens during the test. Closing the
 * application must itself send the buffered /stopping span and the request duration metric.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import otlp.OtlpReceiver;

class OpenTelemetryStopTest {

    @Test
    void stopExportsTheSpansAndMetricsStillBuffered() throws Exception {
        int otlpPort = RunningApplication.freePort();
        try (OtlpReceiver receiver = new OtlpReceiver(otlpPort)) {
            try (RunningApplication app = new RunningApplication(
                    "quarkus.otel.exporter.otlp.endpoint", "http://localhost:" + otlpPort,
                    "quarkus.otel.bsp.schedule.delay", "1m").start()) {
                app.send("GET", "/stopping");
            }
            // Checked once, right after close returns. The receiver is still listening because its
            // try block encloses the application's.
            assertTrue(receiver.spans.stream().anyMatch(
                    span -> ApplicationTest.attribute(span, "url.path").equals(RunningApplication.ROOT + "/stopping")));
            assertTrue(receiver.metrics.stream()
                    .anyMatch(metric -> metric.getName().equals("http.server.request.duration")));
        }
    }
}
