/*
 * Finishes HTTP routing at startup by joining the routers and handlers that earlier tasks left in
 * the StartupContext and handing them, with four security filters, to
 * VertxHttpRecorder.finalizeRouter. It reads the HTTP and framework routers from "proxykey76" and
 * "proxykey414", the body handler from "proxykey58", the Mutiny router from "proxykey77" and the
 * main router from "proxykey416". That means preinitializeRouter, initializeRouter and bodyHandler
 * must deploy before it. It also creates the graceful-shutdown handler and passes that same
 * instance into finalizeRouter. Config mappings and the recorder are rebuilt here rather than
 * shared with the other tasks.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.http.runtime.security.SecurityHandlerPriorities;
import io.smallrye.config.SmallRyeConfig;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$finalizeRouter1664818879 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        // Records the step name on the context before any routing work starts.
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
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

        // Stored under "proxykey424" before finalizeRouter runs, which gets the same object below
        // cast to GracefulShutdownFilter.
        final Object graceful = vertxHttpRecorder.createGracefulShutdownHandler();
        context.putValue("proxykey424", graceful);
        final Object httpRouter = context.getValue("proxykey76");
        final Object frameworkRouter = context.getValue("proxykey414");
        // Mounts the framework router made in initializeRouter ("proxykey414") under "/q/" of the
        // HTTP router from preinitializeRouter ("proxykey76"); both tasks must have run first.
        vertxHttpRecorder.mountFrameworkRouter((RuntimeValue) httpRouter, (RuntimeValue) frameworkRouter, "/q/");
        // Capacity four matches the four filters added in the blocks below; each pairs a handler
        // left in the context with a priority from SecurityHandlerPriorities.
        List<io.quarkus.vertx.http.runtime.filters.Filter> filters = new ArrayList(4);
        {
            final Filters.SimpleFilter fitem = new Filters.SimpleFilter();
            // A normal, non-failure filter holding the handler from "proxykey139" at the CORS
            // priority.
            fitem.setFailureHandler(false);
            fitem.setHandler((Handler) context.getValue("proxykey139"));
            fitem.setPriority(SecurityHandlerPriorities.CORS);
            filters.add(fitem);
        }
        {
            final Filters.SimpleFilter fitem2 = new Filters.SimpleFilter();
            // The next two are registered as failure handlers; the +1 on the second keeps its
            // priority one step from the auth-failure priority instead of equal to it.
            fitem2.setFailureHandler(true);
            fitem2.setHandler((Handler) context.getValue("proxykey410"));
            fitem2.setPriority(SecurityHandlerPriorities.AUTH_FAILURE_HANDLER);
            filters.add(fitem2);
        }
        {
            final Filters.SimpleFilter fitem3 = new Filters.SimpleFilter();
            fitem3.setFailureHandler(true);
            fitem3.setHandler((Handler) context.getValue("proxykey420"));
            fitem3.setPriority(SecurityHandlerPriorities.AUTH_FAILURE_HANDLER + 1);
            filters.add(fitem3);
        }
        {
            final Filters.SimpleFilter fitem4 = new Filters.SimpleFilter();
            fitem4.setFailureHandler(false);
            fitem4.setHandler((Handler) context.getValue("proxykey422"));
            // One below the authentication priority, so this normal filter sits next to that
            // priority rather than on it.
            fitem4.setPriority(SecurityHandlerPriorities.AUTHENTICATION - 1);
            filters.add(fitem4);
        }
        // Passed as the second filter list, which gets no entries here.
        List emptyFilterList = new ArrayList();
        LiveReloadConfig liveReloadConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(LiveReloadConfig.class, "quarkus.live-reload");
        // ofNullable turns a null from the context into Optional.empty, so finalizeRouter gets an
        // empty Optional rather than null if "proxykey416" was never set.
        Optional mainRouter = Optional.ofNullable(context.getValue("proxykey416"));
        // No body-handler conditions are supplied, so the array is empty.
        BooleanSupplier[] requireBodyHandlerConditions = new BooleanSupplier[] {};
        LogBuildTimeConfig logBuildTimeConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(LogBuildTimeConfig.class, "quarkus.log");
        List emptyList = new ArrayList();
        // No access-log publisher is supplied here.
        Optional accessLogPublisher = Optional.empty();
        final Object vertx = context.getValue("proxykey71");
        final Object mutinyRouter = context.getValue("proxykey77");
        // Launch mode is fixed to NORMAL rather than read from config.
        final LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        final Object body = context.getValue("proxykey58");
        final Object exec = context.getValue("proxykey64");
        // Paths must stay in step with the mount above: the framework path "/pollen-rest-api/q/"
        // is the root path "/pollen-rest-api/" plus the "/q/" used by mountFrameworkRouter, and
        // the health route names in initializeRouter carry the same prefix.
        vertxHttpRecorder.finalizeRouter(null, filters, emptyFilterList, (Supplier) vertx,
                liveReloadConfig, mainRouter, (RuntimeValue) httpRouter, (RuntimeValue) mutinyRouter,
                (RuntimeValue) frameworkRouter, null, "/pollen-rest-api/", "/pollen-rest-api/q/", launchMode,
                requireBodyHandlerConditions, (Handler) body, (GracefulShutdownFilter) graceful, (Executor) exec,
                logBuildTimeConfig, null, null, emptyList, accessLogPublisher);
    }

    /**
     * Returns a new empty array on each call; deploy hands it to deploy_0 as args.
     */
    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
