/*
 * With quarkus.otel.sdk.disabled set, serves one request and then confirms the receiver got no
 * span, metric or log record.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import otlp.OtlpReceiver;

class OpenTelemetryDisabledTest {

    @Test
    void disabledSdkExportsNothing() throws Exception {
        int otlpPort = RunningApplication.freePort();
        try (OtlpReceiver receiver = new OtlpReceiver(otlpPort);
                RunningApplication app = new RunningApplication("quarkus.otel.sdk.disabled", "true",
                        "quarkus.otel.exporter.otlp.endpoint", "http://localhost:" + otlpPort,
                        "quarkus.otel.bsp.schedule.delay", "100ms",
                        "quarkus.otel.metric.export.interval", "500ms").start()) {
            assertEquals(404, app.send("GET", "/anything").statusCode());
            // A fixed wait rather than eventually, because the expected outcome is that nothing
            // arrives. Two seconds covers four 500ms metric intervals and twenty 100ms batch
            // delays.
            Thread.sleep(2000);
            assertTrue(receiver.spans.isEmpty() && receiver.metrics.isEmpty() && receiver.logRecords.isEmpty());
        }
    }
}
