/*
 * Builds the HTTP request-body handler at startup and publishes it in the StartupContext under
 * "proxykey58". The finalizeRouter task reads that key back as the body handler for its router, so
 * this task must deploy before finalizeRouter. deploy names the step, then deploy_0 reads the five
 * config mappings and wraps the runtime ones and the context's value registry in RuntimeValue. It
 * then builds a VertxHttpRecorder from them and asks it for the handler. The recorder lives only
 * for this call, and the context key is the only thing passed on.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$bodyHandler1176441513 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        // Set first so the context names this step while deploy_0 runs.
        context.setCurrentBuildStepName("VertxHttpProcessor.bodyHandler");
        Object[] defResult = $quarkus$createArray();
        deploy_0(context, defResult);
    }

    public void deploy_0(StartupContext context, Object[] args) {
        VertxHttpBuildTimeConfig httpBuildTimeConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VertxHttpBuildTimeConfig.class, "quarkus.http");
        ManagementInterfaceBuildTimeConfig managementBuildTimeConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ManagementInterfaceBuildTimeConfig.class, "quarkus.management");
        VertxHttpConfig httpConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VertxHttpConfig.class, "quarkus.http");
        ManagementConfig managementConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ManagementConfig.class, "quarkus.management");
        ShutdownConfig shutdownConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");
        Object valueRegistry = context.getValue("io.quarkus.registry.ValueRegistry");

        // Runtime mappings and the registry go in as RuntimeValue wrappers, while the two
        // build-time mappings above are passed to the recorder as they are.
        RuntimeValue runtimeValue = new RuntimeValue(httpConfig);
        RuntimeValue runtimeValue2 = new RuntimeValue(managementConfig);
        RuntimeValue runtimeValue3 = new RuntimeValue(shutdownConfig);
        RuntimeValue runtimeValue4 = new RuntimeValue(valueRegistry);

        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, managementBuildTimeConfig,
                runtimeValue, runtimeValue2, runtimeValue3, runtimeValue4);
        final Object bodyHandler = vertxHttpRecorder.createBodyHandler();
        context.putValue("proxykey58", bodyHandler);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
