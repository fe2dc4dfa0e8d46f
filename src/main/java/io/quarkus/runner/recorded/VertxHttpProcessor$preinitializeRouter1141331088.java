/*
 * deploy_0 builds a VertxHttpRecorder from the config mappings and the context's value registry.
 * It asks the recorder for a router built on the Vert.x supplier at "proxykey71" and publishes
 * that router under "proxykey76". The Mutiny router is made from that same RuntimeValue and
 * published under "proxykey77". initializeRouter reads "proxykey76" to add catch-all routes, and
 * finalizeRouter reads both keys, so this task has to deploy before either of them.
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

import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Startup task that creates the HTTP router and its Mutiny wrapper before any other routing task
 * uses them.
 */
public class VertxHttpProcessor$preinitializeRouter1141331088 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        // Set before deploy_0 so the step name covers router creation.
        context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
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
        // Read from the context by its class-name key and wrapped, like the runtime mappings, in a
        // RuntimeValue for the recorder.
        Object valueRegistry = context.getValue("io.quarkus.registry.ValueRegistry");

        RuntimeValue runtimeValue = new RuntimeValue(httpConfig);
        RuntimeValue runtimeValue2 = new RuntimeValue(managementConfig);
        RuntimeValue runtimeValue3 = new RuntimeValue(shutdownConfig);
        RuntimeValue runtimeValue4 = new RuntimeValue(valueRegistry);
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, managementBuildTimeConfig,
                runtimeValue, runtimeValue2, runtimeValue3, runtimeValue4);
        final Object vertx = context.getValue("proxykey71");
        final RuntimeValue httpRouter = vertxHttpRecorder.initializeRouter((Supplier) vertx);
        // Published before the Mutiny router is made, and the same httpRouter instance is passed
        // to createMutinyRouter, so both keys are based on one router.
        context.putValue("proxykey76", httpRouter);
        final RuntimeValue mutinyRouter = vertxHttpRecorder.createMutinyRouter(httpRouter);
        context.putValue("proxykey77", mutinyRouter);
    }

    public Object[] $quarkus$createArray() {
        // Zero-length array handed to deploy_0 as args.
        return new Object[] {};
    }

}
