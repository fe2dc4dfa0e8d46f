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
 * Startup task that creates the framework router, registers the health endpoints on it, and adds
 * catch-all routes on the HTTP router.
 */
public class VertxHttpProcessor$initializeRouter1170558285 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        // Named before deploy_0 so the step name is set for all the router work that follows.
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
        // Wrapped with the runtime mappings below and handed to the recorder constructor.
        Object valueRegistry = context.getValue("io.quarkus.registry.ValueRegistry");

        RuntimeValue runtimeValue = new RuntimeValue(httpConfig);
        RuntimeValue runtimeValue2 = new RuntimeValue(managementConfig);
        RuntimeValue runtimeValue3 = new RuntimeValue(shutdownConfig);
        RuntimeValue runtimeValue4 = new RuntimeValue(valueRegistry);

        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, managementBuildTimeConfig,
                runtimeValue, runtimeValue2, runtimeValue3, runtimeValue4);
        // Cast to Supplier and passed to each initializeRouter call in this task.
        final Object vertx = context.getValue("proxykey71");
        // Stored under "proxykey414"; the health routes below go on it.
        final RuntimeValue frameworkRouter = vertxHttpRecorder.initializeRouter((Supplier) vertx);
        // Stored before any route is added, so the value finalizeRouter reads is the same
        // RuntimeValue these routes are registered on.
        context.putValue("proxykey414", frameworkRouter);
        {
            final BasicRoute route = new BasicRoute();
            // The name holds the full public path, while setPath is relative to the framework
            // router; finalizeRouter mounts that router at "/q/" under root "/pollen-rest-api/",
            // which yields "/pollen-rest-api/q/health".
            route.setName("/pollen-rest-api/q/health");
            route.setPath("/health");
            final SmallRyeHealthHandler handler = new SmallRyeHealthHandler();
            // Every health route uses HandlerType NORMAL, looked up by name; an unknown name would
            // make valueOf throw IllegalArgumentException.
            final HandlerType handlerType = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute(frameworkRouter, route, handler, handlerType);
        }
        {
            final BasicRoute route2 = new BasicRoute();
            route2.setName("/pollen-rest-api/q/health/live");
            // The liveness, readiness, group, wellness and started routes repeat the same pattern,
            // each with its own handler and a sub-path of "/health".
            route2.setPath("/health/live");
            final SmallRyeLivenessHandler handler = new SmallRyeLivenessHandler();
            final HandlerType handlerType = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute(frameworkRouter, route2, handler, handlerType);
        }
        {
            final BasicRoute route3 = new BasicRoute();
            route3.setName("/pollen-rest-api/q/health/ready");
            route3.setPath("/health/ready");
            final SmallRyeReadinessHandler handler = new SmallRyeReadinessHandler();
            final HandlerType handlerType = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute(frameworkRouter, route3, handler, handlerType);
        }
        {
            final BasicRoute route4 = new BasicRoute();
            route4.setName("/pollen-rest-api/q/health/group");
            route4.setPath("/health/group");
            final SmallRyeHealthGroupHandler handler = new SmallRyeHealthGroupHandler();

            final HandlerType handlerType = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute(frameworkRouter, route4, handler, handlerType);
        }
        {
            final BasicRoute route5 = new BasicRoute();
            route5.setName("/pollen-rest-api/q/health/group/");
            // The wildcard sends every path below "/health/group/" to
            // SmallRyeIndividualHealthGroupHandler, while the exact "/health/group" above goes to
            // SmallRyeHealthGroupHandler; the name keeps only the fixed prefix.
            route5.setPath("/health/group/*");
            final SmallRyeIndividualHealthGroupHandler handler = new SmallRyeIndividualHealthGroupHandler();
            final HandlerType handlerType = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute(frameworkRouter, route5, handler, handlerType);
        }
        {
            final BasicRoute route6 = new BasicRoute();
            route6.setName("/pollen-rest-api/q/health/well");
            route6.setPath("/health/well");
            final SmallRyeWellnessHandler handler = new SmallRyeWellnessHandler();

            final HandlerType handlerType = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute(frameworkRouter, route6, handler, handlerType);
        }
        {
            final BasicRoute route7 = new BasicRoute();
            route7.setName("/pollen-rest-api/q/health/started");
            route7.setPath("/health/started");
            final SmallRyeStartupHandler handler = new SmallRyeStartupHandler();

            final HandlerType handlerType = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute(frameworkRouter, route7, handler, handlerType);
        }
        {
            // These two routes go on the HTTP router from preinitializeRouter ("proxykey76"),
            // not on the router created here, so that task must run first.
            final BasicRoute route8 = new BasicRoute();
            // Both catch-all routes use the same order, 20500, and the same handler from
            // "proxykey409", so "/" and every path below it are served alike.
            route8.setOrder(20500);
            route8.setPath("/");
            final Object router = context.getValue("proxykey76");
            final Object handler = context.getValue("proxykey409");
            final HandlerType handlerType = HandlerType.valueOf("NORMAL");
            // The raw context value is cast to a RoutingContext handler; a value that is not a
            // Handler fails here with ClassCastException.
            vertxHttpRecorder.addRoute((RuntimeValue) router, route8,
                    (Handler<io.vertx.ext.web.RoutingContext>) handler, handlerType);
        }
        {
            final BasicRoute route9 = new BasicRoute();
            route9.setOrder(20500);
            route9.setPath("/*");
            // The router is read again from "proxykey76", the same key as for the "/" route, so
            // both routes land on one router.
            final Object router2 = context.getValue("proxykey76");
            final Object handler = context.getValue("proxykey409");
            final HandlerType handlerType = HandlerType.valueOf("NORMAL");
            vertxHttpRecorder.addRoute((RuntimeValue) router2, route9,
                    (Handler<io.vertx.ext.web.RoutingContext>) handler, handlerType);
        }
        // A second initializeRouter call in this task; its result is kept apart from the framework
        // router and is what finalizeRouter wraps with Optional.ofNullable as mainRouter.
        final RuntimeValue mainRouter = vertxHttpRecorder.initializeRouter((Supplier) vertx);
        context.putValue("proxykey416", mainRouter);
    }

    public Object[] $quarkus$createArray() {
        // A fresh zero-length array that deploy passes on as args.
        return new Object[] {};
    }

}
