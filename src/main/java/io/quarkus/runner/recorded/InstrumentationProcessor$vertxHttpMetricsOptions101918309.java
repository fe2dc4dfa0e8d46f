/*
 * Builds the Vert.x HTTP metrics options from the OpenTelemetry build-time configuration under
 * quarkus.otel and stores them under proxykey38.
 */
package io.quarkus.runner.recorded;

import io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig;
import io.quarkus.opentelemetry.runtime.tracing.instrumentation.InstrumentationRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class InstrumentationProcessor$vertxHttpMetricsOptions101918309 implements StartupTask {
    public InstrumentationProcessor$vertxHttpMetricsOptions101918309() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("InstrumentationProcessor.vertxHttpMetricsOptions");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        SmallRyeConfig smallRyeConfig = (SmallRyeConfig)ConfigProvider.getConfig();
        OTelBuildConfig oTelBuildConfig = smallRyeConfig.getConfigMapping(OTelBuildConfig.class, "quarkus.otel");
        // This RuntimeValue is created empty. The tracing-options task wraps OTelRuntimeConfig
        // instead, so this task reads build-time settings only.
        RuntimeValue runtimeValue = new RuntimeValue();

        InstrumentationRecorder instrumentationRecorder = new InstrumentationRecorder(oTelBuildConfig, runtimeValue);
        // The options object is stored exactly as returned; this task does not inspect it.
        startupContext.putValue("proxykey38", instrumentationRecorder.getVertxHttpMetricsOptions());
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
