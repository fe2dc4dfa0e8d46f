/*
 * Builds the basic authentication mechanism bean value from HTTP configuration and publishes it
 * under proxykey40. Runtime settings reach the recorder wrapped in a RuntimeValue, while
 * build-time settings are passed directly.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class HttpSecurityProcessor$initBasicAuth285971087 implements StartupTask {
    public HttpSecurityProcessor$initBasicAuth285971087() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HttpSecurityProcessor.initBasicAuth");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        SmallRyeConfig smallRyeConfig = (SmallRyeConfig)ConfigProvider.getConfig();
        VertxHttpConfig vertxHttpConfig = smallRyeConfig.getConfigMapping(VertxHttpConfig.class, "quarkus.http");
        // Both mappings use the same quarkus.http prefix, but each interface exposes its own
        // subset of the properties under it.
        VertxHttpBuildTimeConfig vertxHttpBuildTimeConfig = smallRyeConfig.getConfigMapping(VertxHttpBuildTimeConfig.class, "quarkus.http");
        RuntimeValue runtimeValue = new RuntimeValue(vertxHttpConfig);

        // Only the runtime mapping is wrapped; the constructor takes the build-time mapping
        // unwrapped, so their positions cannot be swapped.
        HttpSecurityRecorder httpSecurityRecorder = new HttpSecurityRecorder(runtimeValue, vertxHttpBuildTimeConfig);
        // The returned value is stored without being used here; a later step reads it by key.
        startupContext.putValue("proxykey40", httpSecurityRecorder.basicAuthenticationMechanismBean());
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
