package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.smallrye.config.SmallRyeConfig;
import io.vertx.core.Handler;

import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Startup task that creates the application router, registers the health endpoints on it, and adds
 * catch-all routes on the framework router.
 */
public class VertxHttpProcessor$initializeRouter1170558285 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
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

        RuntimeValue runtimeValue = new RuntimeValue(httpConfig);
        RuntimeValue runtimeValue2 = new RuntimeValue(managementConfig);
        RuntimeValue runtimeValue3 = new RuntimeValue(shutdownConfig);
        RuntimeValue runtimeValue4 = new RuntimeValue(valueRegistry);

        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, managementBuildTimeConfig,
                runtimeValue, runtimeValue2, runtimeValue3, runtimeValue4);
        final Object execVertx = context.getValue("proxykey71");
        // Stored under "proxykey414"; every health route below reads it back, so this put must
        // come before them.
        final RuntimeValue proxykey414 = vertxHttpRecorder.initializeRouter((Supplier) execVertx);
        context.putValue("proxykey414", proxykey414);
        {
            final BasicRoute route = new BasicRoute();
            // The name carries the full public path while setPath holds the part relative to the
            // router it is mounted on.
            route.setName("/pollen-rest-api/q/health");
            route.setPath("/health");
            final SmallRyeHealthHandler execHandler = new SmallRyeHealthHandler();
            final Object mutinyVertx = context.getValue("proxykey414");
            final HandlerType execHandler2 = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute((RuntimeValue) mutinyVertx, route,
                    (Handler<io.vertx.ext.web.RoutingContext>) execHandler, execHandler2);
        }
        {
            final BasicRoute route2 = new BasicRoute();
            route2.setName("/pollen-rest-api/q/health/live");
            route2.setPath("/health/live");
            final SmallRyeLivenessHandler execHandler3 = new SmallRyeLivenessHandler();
            final Object mutinyVertx2 = context.getValue("proxykey414");
            final HandlerType execHandler4 = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute((RuntimeValue) mutinyVertx2, route2,
                    (Handler<io.vertx.ext.web.RoutingContext>) execHandler3, execHandler4);
        }
        {
            final BasicRoute route3 = new BasicRoute();
            route3.setName("/pollen-rest-api/q/health/ready");
            route3.setPath("/health/ready");
            final SmallRyeReadinessHandler execHandler5 = new SmallRyeReadinessHandler();
            final Object mutinyVertx3 = context.getValue("proxykey414");
            final HandlerType execHandler6 = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute((RuntimeValue) mutinyVertx3, route3,
                    (Handler<io.vertx.ext.web.RoutingContext>) execHandler5, execHandler6);
        }
        {
            final BasicRoute route4 = new BasicRoute();
            route4.setName("/pollen-rest-api/q/health/group");
            route4.setPath("/health/group");
            final SmallRyeHealthGroupHandler execHandler7 = new SmallRyeHealthGroupHandler();

            final Object mutinyVertx4 = context.getValue("proxykey414");
            final HandlerType execHandler8 = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute((RuntimeValue) mutinyVertx4, route4,
                    (Handler<io.vertx.ext.web.RoutingContext>) execHandler7, execHandler8);
        }
        {
            final BasicRoute route5 = new BasicRoute();
            route5.setName("/pollen-rest-api/q/health/group/");
            route5.setPath("/health/group/*");
            final SmallRyeIndividualHealthGroupHandler execHandler9 = new SmallRyeIndividualHealthGroupHandler();
            final Object mutinyVertx5 = context.getValue("proxykey414");
            final HandlerType execHandler10 = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute((RuntimeValue) mutinyVertx5, route5,
                    (Handler<io.vertx.ext.web.RoutingContext>) execHandler9, execHandler10);
        }
        {
            final BasicRoute route6 = new BasicRoute();
            route6.setName("/pollen-rest-api/q/health/well");
            route6.setPath("/health/well");
            final SmallRyeWellnessHandler execHandler11 = new SmallRyeWellnessHandler();

            final Object mutinyVertx6 = context.getValue("proxykey414");
            final HandlerType execHandler12 = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute((RuntimeValue) mutinyVertx6, route6,
                    (Handler<io.vertx.ext.web.RoutingContext>) execHandler11, execHandler12);
        }
        {
            final BasicRoute route7 = new BasicRoute();
            route7.setName("/pollen-rest-api/q/health/started");
            route7.setPath("/health/started");
            final SmallRyeStartupHandler execHandler13 = new SmallRyeStartupHandler();

            final Object mutinyVertx7 = context.getValue("proxykey414");
            final HandlerType execHandler14 = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute((RuntimeValue) mutinyVertx7, route7,
                    (Handler<io.vertx.ext.web.RoutingContext>) execHandler13, execHandler14);
        }
        {
            // These two routes go on the framework router from preinitializeRouter ("proxykey76"),
            // not on the router created here, so that task must run first.
            final BasicRoute route8 = new BasicRoute();
            route8.setOrder(20500);
            route8.setPath("/");
            final Object router = context.getValue("proxykey76");
            final Object execHandler15 = context.getValue("proxykey409");
            final HandlerType execHandler16 = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute((RuntimeValue) router, route8,
                    (Handler<io.vertx.ext.web.RoutingContext>) execHandler15, execHandler16);
        }
        {
            final BasicRoute route9 = new BasicRoute();
            route9.setOrder(20500);
            route9.setPath("/*");
            final Object router2 = context.getValue("proxykey76");
            final Object execHandler17 = context.getValue("proxykey409");
            final HandlerType execHandler18 = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute((RuntimeValue) router2, route9,
                    (Handler<io.vertx.ext.web.RoutingContext>) execHandler17, execHandler18);
        }
        // A second, separate router from the same Vert.x supplier; finalizeRouter reads it as an
        // Optional and tolerates its absence.
        final RuntimeValue proxykey416 = vertxHttpRecorder.initializeRouter((Supplier) context.getValue("proxykey71"));
        context.putValue("proxykey416", proxykey416);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
