/*
 * Sets up OpenTelemetry context storage in two ordered calls on one OpenTelemetryRecorder. The
 * first creates the storage eagerly, and the second places the Vert.x supplier from proxykey71 on
 * it. Runtime configuration from quarkus.otel is wrapped in a RuntimeValue for the recorder.
 */
package io.quarkus.runner.recorded;

import io.quarkus.opentelemetry.runtime.OpenTelemetryRecorder;
import io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

public class OpenTelemetryProcessor$createOpenTelemetry193862828 implements StartupTask {
    public OpenTelemetryProcessor$createOpenTelemetry193862828() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OpenTelemetryProcessor.createOpenTelemetry");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        SmallRyeConfig smallRyeConfig = (SmallRyeConfig)ConfigProvider.getConfig();
        OTelRuntimeConfig oTelRuntimeConfig = smallRyeConfig.getConfigMapping(OTelRuntimeConfig.class, "quarkus.otel");
        RuntimeValue runtimeValue = new RuntimeValue(oTelRuntimeConfig);

        OpenTelemetryRecorder openTelemetryRecorder = new OpenTelemetryRecorder(runtimeValue);
        // Runs before the supplier is stored, on the same recorder instance; keep the two calls in
        // this order.
        openTelemetryRecorder.eagerlyCreateContextStorage();
        Object vertxSupplier = startupContext.getValue("proxykey71");
        // The cast to raw Supplier is unchecked, so the supplied type is not verified here. The
        // three OTLP exporter tasks read the same key.
        openTelemetryRecorder.storeVertxOnContextStorage((Supplier) vertxSupplier);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
