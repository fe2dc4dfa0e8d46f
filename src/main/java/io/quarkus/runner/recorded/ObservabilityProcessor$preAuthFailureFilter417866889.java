/*
 * Asks ObservabilityIntegrationRecorder for a handler for pre-authentication failures. The handler
 * is built from the deployment runtime value under proxykey406 and published under proxykey420.
 */
package io.quarkus.runner.recorded;

import io.quarkus.resteasy.reactive.server.runtime.observability.ObservabilityIntegrationRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ObservabilityProcessor$preAuthFailureFilter417866889 implements StartupTask {
    public ObservabilityProcessor$preAuthFailureFilter417866889() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ObservabilityProcessor.preAuthFailureFilter");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        ObservabilityIntegrationRecorder observabilityIntegrationRecorder = new ObservabilityIntegrationRecorder();

        // The task that stores proxykey406 has to run before this one.
        Object deployment = startupContext.getValue("proxykey406");
        // The cast to raw RuntimeValue is unchecked, so the wrapped type is not verified here.
        Object handler = observabilityIntegrationRecorder.preAuthFailureHandler((RuntimeValue) deployment);

        // The handler is stored without being invoked.
        startupContext.putValue("proxykey420", handler);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
