/*
 * Obtains delayed attributes from OpenTelemetryRecorder for three fixed strings and stores the
 * result under proxykey60.
 */
package io.quarkus.runner.recorded;

import io.quarkus.opentelemetry.runtime.OpenTelemetryRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class OpenTelemetryProcessor$setupDelayedAttribute711210215 implements StartupTask {
    public OpenTelemetryProcessor$setupDelayedAttribute711210215() {}

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("OpenTelemetryProcessor.setupDelayedAttribute");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] args) {
        // The RuntimeValue is empty, so this task reads no configuration at all.
        RuntimeValue runtimeConfig = new RuntimeValue();
        // The three literals are fixed here and passed positionally; reordering them changes what
        // the recorder receives.
        Object result = (new OpenTelemetryRecorder(runtimeConfig)).delayedAttributes("3.31.4", "pollen", "3.5.2-SNAPSHOT");

        context.putValue("proxykey60", result);
    }

    public Object[] $quarkus$createArray() {
        return new Object[]{};
    }
}
