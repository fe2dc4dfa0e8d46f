/*
 * Starts the HTTP server at startup by handing the Vert.x supplier, the shutdown context and the
 * supplier stored at "proxykey30" to VertxHttpRecorder.startServer. deploy_0 rebuilds the config
 * mappings and the recorder just as the routing tasks do. Of the context values, it reads only
 * "proxykey71", "proxykey30" and the ShutdownContext, and none of the routing tasks' router keys.
 * All work sits inside one try block, so any throwable, checked or not, leaves deploy_0 unwrapped
 * through rethrow.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$openSocket1873327713 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        // Set before the try in deploy_0, so the step name is in place even if server start fails.
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        Object[] defResult = $quarkus$createArray();
        deploy_0(context, defResult);
    }

    public void deploy_0(StartupContext context, Object[] args) {
        try {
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

            RuntimeValue runtimeValue = new RuntimeValue(httpConfig);
            RuntimeValue runtimeValue2 = new RuntimeValue(managementConfig);
            RuntimeValue runtimeValue3 = new RuntimeValue(shutdownConfig);
            RuntimeValue runtimeValue4 = new RuntimeValue(valueRegistry);

            VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig,
                    managementBuildTimeConfig, runtimeValue, runtimeValue2, runtimeValue3, runtimeValue4);

            List emptyList = new ArrayList();

            final Object vertx = context.getValue("proxykey71");
            // Looked up by its class-name key, unlike the numbered keys; startServer receives it
            // as the ShutdownContext.
            final Object shutdown = context.getValue("io.quarkus.runtime.ShutdownContext");
            final LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
            final Object ioThreads = context.getValue("proxykey30");
            // Launch mode is fixed to NORMAL, and the boolean flags and empty list are passed as
            // constants, so changing any of them means changing this call.
            vertxHttpRecorder.startServer((Supplier) vertx, (ShutdownContext) shutdown, launchMode, false, true,
                    (Supplier) ioThreads, emptyList, false, true);

        } catch (Throwable e) {
            // Since rethrow always throws, this throw never runs; it only lets the compiler treat
            // the branch as ending the method.
            throw rethrow(e);
        }
    }

    public Object[] $quarkus$createArray() {
        // Zero-length array given to deploy_0 as args.
        return new Object[] {};
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

}
