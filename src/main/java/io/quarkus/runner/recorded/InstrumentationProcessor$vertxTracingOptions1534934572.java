/*
 * Combines OpenTelemetry build-time and runtime configuration in an InstrumentationRecorder and
 * stores the Vert.x tracing options it returns under proxykey35. The build-time mapping is passed
 * directly. The runtime mapping travels inside a RuntimeValue.
 */
package io.quarkus.runner.recorded;

import io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig;
import io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig;
import io.quarkus.opentelemetry.runtime.tracing.instrumentation.InstrumentationRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class InstrumentationProcessor$vertxTracingOptions1534934572 implements StartupTask {
    public InstrumentationProcessor$vertxTracingOptions1534934572() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("InstrumentationProcessor.vertxTracingOptions");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        SmallRyeConfig buildSmallRyeConfig = (SmallRyeConfig)ConfigProvider.getConfig();
        OTelBuildConfig oTelBuildConfig = buildSmallRyeConfig.getConfigMapping(OTelBuildConfig.class, "quarkus.otel");
        // A second getConfig lookup feeds the runtime mapping.
        SmallRyeConfig runtimeSmallRyeConfig = (SmallRyeConfig)ConfigProvider.getConfig();
        // Both mappings share the quarkus.otel prefix; the build-time and runtime interfaces read
        // different properties under it.
        OTelRuntimeConfig oTelRuntimeConfig = runtimeSmallRyeConfig.getConfigMapping(OTelRuntimeConfig.class, "quarkus.otel");
        // Unlike the HTTP metrics task, this RuntimeValue holds a real config, so the recorder can
        // reach runtime settings.
        RuntimeValue runtimeValue = new RuntimeValue(oTelRuntimeConfig);

        InstrumentationRecorder instrumentationRecorder = new InstrumentationRecorder(oTelBuildConfig, runtimeValue);
        // Only the returned options are stored; the recorder instance is dropped when the method
        // ends.
        startupContext.putValue("proxykey35", instrumentationRecorder.getVertxTracingOptions());
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
