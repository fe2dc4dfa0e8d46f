/*
 * Creates the OpenTelemetry bean value and an SDK-enabled flag from one OpenTelemetryRecorder
 * built on quarkus.otel runtime configuration. The bean is published under proxykey46 and the flag
 * under proxykey62, so later steps can read either one by its key.
 */
package io.quarkus.runner.recorded;

import io.quarkus.opentelemetry.runtime.OpenTelemetryRecorder;
import io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class OpenTelemetryProcessor$openTelemetryBean641083734 implements StartupTask {
    public OpenTelemetryProcessor$openTelemetryBean641083734() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OpenTelemetryProcessor.openTelemetryBean");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        SmallRyeConfig smallRyeConfig = (SmallRyeConfig)ConfigProvider.getConfig();
        OTelRuntimeConfig oTelRuntimeConfig = smallRyeConfig.getConfigMapping(OTelRuntimeConfig.class, "quarkus.otel");
        RuntimeValue runtimeValue = new RuntimeValue(oTelRuntimeConfig);

        OpenTelemetryRecorder openTelemetryRecorder = new OpenTelemetryRecorder(runtimeValue);

        // The bean value is stored as returned, without being used here.
        Object openTelemetryBean = openTelemetryRecorder.opentelemetryBean();

        startupContext.putValue("proxykey46", openTelemetryBean);
        // The result is assigned to Object, so if isOtelSdkEnabled returns a primitive it is boxed
        // here.
        Object sdkEnabled = openTelemetryRecorder.isOtelSdkEnabled();

        // Written after the bean; both values come from one recorder and one config lookup.
        startupContext.putValue("proxykey62", sdkEnabled);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
