package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the started application: the health endpoints, the REST layer behind the root path and its CORS filter.
 */
class ApplicationTest {
    static RunningApplication app;

    @BeforeAll
    static void start() {
        app = new RunningApplication("quarkus.http.cors.enabled", "true",
                "quarkus.http.cors.origins", "http://example.com").start();
    }

    @AfterAll
    static void stop() {
        app.close();
    }

    static void assertUp(HttpResponse<String> response) {
        assertEquals(200, response.statusCode(), response.body());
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
}
