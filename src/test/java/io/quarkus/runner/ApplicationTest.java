/*
 * Starts a single application before any test and closes it after all of them, so every test
 * shares that instance. The application has CORS, HTTPS and OTLP export configured and points at
 * an OtlpReceiver on a free port. Because the receiver's lists keep growing across tests, checks
 * use anyMatch or noneMatch rather than counts. Paths go through RunningApplication.send, which
 * prefixes ROOT. The OpenTelemetry checks poll with eventually because export runs on the
 * configured delays rather than at each request.
 */
package io.quarkus.runner;

import static io.quarkus.runner.RunningApplication.eventually;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.opentelemetry.proto.trace.v1.Span;

import java.io.InputStream;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import otlp.OtlpReceiver;

/**
 * The jobs of the started application: the health endpoints, the REST layer behind the root path and its CORS
 * filter, HTTPS with a configured certificate, and OpenTelemetry export to an OTLP receiver.
 */
class ApplicationTest {
    static OtlpReceiver receiver;
    static RunningApplication app;
    /**
     * Chosen when the class loads, because both the ssl-port setting and the HTTPS test need the
     * same value.
     */
    static int sslPort = RunningApplication.freePort();

    @BeforeAll
    static void start() throws Exception {
        int otlpPort = RunningApplication.freePort();
        // Started before the application, so the exporter's first batch already finds a listener.
        receiver = new OtlpReceiver(otlpPort);
        // The settings are key and value pairs that the constructor turns into system properties.
        // The 100ms batch delay and 500ms metric interval keep exports well inside eventually's
        // ten-second wait.
        app = new RunningApplication("quarkus.http.cors.enabled", "true",
                "quarkus.http.cors.origins", "http://example.com",
                "quarkus.http.ssl-port", String.valueOf(sslPort),
                "quarkus.tls.key-store.pem.0.cert", "src/test/resources/tls/cert.pem",
                "quarkus.tls.key-store.pem.0.key", "src/test/resources/tls/key.pem",
                "quarkus.otel.exporter.otlp.endpoint", "http://localhost:" + otlpPort,
                "quarkus.otel.bsp.schedule.delay", "100ms",
                "quarkus.otel.metric.export.interval", "500ms").start();
    }

    @AfterAll
    static void stop() {
        // The application is stopped before the receiver, so anything it flushes while stopping
        // still has somewhere to go.
        app.close();
        receiver.close();
    }

    static void assertUp(HttpResponse<String> response) {
        assertEquals(200, response.statusCode(), response.body());
        // Whitespace is stripped before the prefix check, so pretty-printed JSON such as {
        // "status" : "UP", ... } still matches. The body serves as the failure message.
        assertTrue(response.body().replaceAll("\\s", "").startsWith("{\"status\":\"UP\""), response.body());
    }

    @Test
    void healthEndpointAnswersUp() throws Exception {
        assertUp(app.send("GET", "/q/health"));
    }

    @Test
    void healthGroupEndpointsAnswerUp() throws Exception {
        assertUp(app.send("GET", "/q/health/group"));
        assertUp(app.send("GET", "/q/health/group/some-group"));
    }

    @Test
    void unknownPathIsNotFoundThroughTheRestHandler() throws Exception {
        // send prefixes ROOT, so this requests /pollen-rest-api/anything.
        assertEquals(404, app.send("GET", "/anything").statusCode());
    }

    @Test
    void corsPreflightFromTheAllowedOriginIsAllowed() throws Exception {
        HttpResponse<String> response = app.send("OPTIONS", "/anything", "Origin", "http://example.com",
                "Access-Control-Request-Method", "GET");
        assertEquals(200, response.statusCode());
        assertEquals("http://example.com", response.headers().firstValue("access-control-allow-origin").orElse(null));
    }

    @Test
    void corsPreflightFromAnotherOriginIsRefused() throws Exception {
        HttpResponse<String> response = app.send("OPTIONS", "/anything", "Origin", "http://other.example",
                "Access-Control-Request-Method", "GET");
        assertEquals(403, response.statusCode());
        assertTrue(response.headers().firstValue("access-control-allow-origin").isEmpty());
    }

    @Test
    void httpsServesTheConfiguredCertificate() throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty key store. Only the test certificate goes into it, so
        // the handshake succeeds only if the server's chain checks out against that one
        // certificate.
        trusted.load(null, null);
        // Read from the classpath copy, while the application reads the same file by its path
        // under src/test/resources.
        try (InputStream cert = ApplicationTest.class.getResourceAsStream("/tls/cert.pem")) {
            trusted.setCertificateEntry("test", CertificateFactory.getInstance("X.509").generateCertificate(cert));
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // No key managers are passed, so the client presents no certificate of its own and only
        // verifies the server.
        ssl.init(null, trust.getTrustManagers(), null);
        HttpClient client = HttpClient.newBuilder().sslContext(ssl).build();
        // The static send is used with an HTTPS base on sslPort, since the instance send always
        // targets plain HTTP on app.port.
        assertUp(RunningApplication.send(client, "https://localhost:" + sslPort, "GET", "/q/health"));
    }

    @Test
    void requestYieldsAServerSpanAndHealthRequestsNone() throws Exception {
        // The health request is sent first so that it ends before /traced. The noneMatch check
        // below therefore runs only after a later span has already been seen.
        app.send("GET", "/q/health/live");
        app.send("GET", "/traced");
        // Nothing serves /traced, so the server span records 404. url.path carries the full path,
        // for example /pollen-rest-api/traced.
        assertTrue(eventually(() -> receiver.spans.stream().anyMatch(span -> span.getKind() == Span.SpanKind.SPAN_KIND_SERVER
                && attribute(span, "url.path").equals(RunningApplication.ROOT + "/traced")
                && attribute(span, "http.response.status_code").equals("404"))));
        // Checked once, not through eventually, because it runs after the /traced span has
        // arrived.
        assertTrue(receiver.spans.stream().noneMatch(span -> attribute(span, "url.path").contains("/q/health")));
    }

    static String attribute(Span span, String key) {
        // Takes the first attribute with the key. An int value becomes its decimal text, so 404
        // gives "404", and any other value is read through getStringValue. A missing key gives "",
        // so the callers' equals checks fail instead of throwing.
        return span.getAttributesList().stream().filter(a -> a.getKey().equals(key)).findFirst()
                .map(a -> a.getValue().hasIntValue() ? String.valueOf(a.getValue().getIntValue())
                        : a.getValue().getStringValue())
                .orElse("");
    }

    @Test
    void requestDurationMetricAndLogRecordsArrive() throws Exception {
        app.send("GET", "/measured");
        // The log check needs no request of its own: it looks for the startup line beginning
        // "Installed features", exported as a log record.
        assertTrue(eventually(() -> receiver.metrics.stream()
                .anyMatch(metric -> metric.getName().equals("http.server.request.duration"))));
        assertTrue(eventually(() -> receiver.logRecords.stream()
                .anyMatch(log -> log.getBody().getStringValue().startsWith("Installed features"))));
    }
}
