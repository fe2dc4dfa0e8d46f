/*
 * Starts and stops the application by running startup tasks and recorder calls against one
 * StartupContext shared through a static field. Values pass between steps only through that
 * context, under string keys such as proxykey64, so a step that reads a key must come after the
 * step that stores it. The runtime config is installed first, because the mapping helper and every
 * task that reads config depend on it. If any step throws, the context is closed, which runs the
 * shutdown work registered so far, and the failure is rethrown wrapped. doStop closes the same
 * context.
 */
package io.quarkus.runner;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.bootstrap.logging.InitialConfigurator;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig;
import io.quarkus.opentelemetry.runtime.logs.OpenTelemetryLogRecorder;
import io.quarkus.opentelemetry.runtime.tracing.TracerRecorder;
import io.quarkus.opentelemetry.runtime.tracing.instrumentation.InstrumentationRecorder;
import io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig;
import io.quarkus.opentelemetry.runtime.config.runtime.exporter.OtlpExporterConfigBuilder;
import io.quarkus.opentelemetry.runtime.config.runtime.exporter.OtlpExporterRuntimeConfig;
import io.quarkus.registry.ValueRegistry;
import io.quarkus.resteasy.reactive.common.runtime.ResteasyReactiveConfig;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveServerRuntimeConfig;
import io.quarkus.runner.recorded.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.ApplicationConfig;
import io.quarkus.runtime.BannerRuntimeConfig;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.logging.DiscoveredLogComponents;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogRuntimeConfig;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.tls.runtime.config.TlsConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.runtime.VertxEventBusConsumerRecorder;
import io.smallrye.config.PropertiesConfigSourceLoader;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ThreadFactory;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Handler;

import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.threads.ContextHandler;

/**
 * The application class that Quarkus.run loads by name, as the Quarkus build generates it: doStart builds the runtime
 * config and deploys the recorded startup tasks, with the recorder calls whose values they read, in the order that
 * their keys impose; doStop closes the startup context, which runs the shutdown tasks.
 */
public class ApplicationImpl extends Application {
    /** The root path that finalizeRouter is given */
    static final String ROOT = "/pollen-rest-api/";
    /**
     * Shared by doStart and doStop; it holds every value passed between startup steps and the
     * shutdown work registered during startup.
     */
    public static StartupContext STARTUP_CONTEXT;

    static {
        // Set in static init so that the launch mode is already fixed for anything that reads it
        // during startup.
        LaunchMode.set(LaunchMode.NORMAL);
        Timing.staticInitStarted(false);
        // Created once per class load, so a second doStart would reuse the same context and its
        // stored values.
        STARTUP_CONTEXT = new StartupContext();
    }

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected final void doStart(String[] args) {
        StartupContext context = STARTUP_CONTEXT;
        // Stored under the class name so that later steps can look the registry up by that key.
        context.putValue(ValueRegistry.class.getName(), getValueRegistry());
        Timing.mainStarted();
        context.setCommandLineArguments(args);
        try {
            // Must come first: mapping and the tasks read ConfigProvider's config, which does not
            // exist until this call.
            createRunTimeConfig();
            // The shutdown context is read back from the startup context under the class name, the
            // same key that the REST task uses as a literal string.
            ShutdownContext shutdown = (ShutdownContext) context.getValue(ShutdownContext.class.getName());

            // Stored ahead of the first task group so that any task reading proxykey22 finds it.
            context.putValue("proxykey22", new VertxEventBusConsumerRecorder().currentContextFactory());
            // Each group runs in argument order through deploy; a failing task stops the rest and
            // lands in the catch below.
            deploy(context, new ArcProcessor$initializeContainer643029769(),
                    new VertxCoreProcessor$dontPropagateCdiContext731300267(),
                    new VertxCoreProcessor$createVertxContextHandlers911410617(),
                    new VertxCoreProcessor$createVertxThreadFactory1036986175());
            // The executor setup reads a ThreadFactory under proxykey42 and a ContextHandler under
            // proxykey54, so it is placed after the first group, and stores its result under
            // proxykey64.
            context.putValue("proxykey64", new ExecutorRecorder(new RuntimeValue<>(mapping(ThreadPoolConfig.class)))
                    .setupRunTime(shutdown, LaunchMode.NORMAL, (ThreadFactory) context.getValue("proxykey42"),
                            (ContextHandler<Object>) context.getValue("proxykey54")));
            ArcRecorder arcRecorder = new ArcRecorder();
            // Wraps the ArcContainer stored under proxykey127; this BeanContainer is then passed
            // to the tracer, log handler and REST deployment steps.
            BeanContainer beanContainer = arcRecorder.initBeanContainer((ArcContainer) context.getValue("proxykey127"),
                    List.of());
            deploy(context, new ArcProcessor$setupExecutor1831044820(),
                    new MutinyProcessor$runtimeInit1954432886(),
                    new VertxCoreProcessor$ioThreadDetector1463825589(),
                    new BlockingOperationControlBuildStep$blockingOP558072755(),
                    new VertxCoreProcessor$eventLoopCount141325562(),
                    new InstrumentationProcessor$vertxTracingOptions1534934572(),
                    new InstrumentationProcessor$vertxHttpMetricsOptions101918309(),
                    new VertxCoreProcessor$build1641462851(),
                    new OpenTelemetryProcessor$createOpenTelemetry193862828(),
                    new OpenTelemetryProcessor$setupDelayedAttribute711210215(),
                    new OpenTelemetryProcessor$openTelemetryBean641083734(),
                    new OtlpExporterProcessor$createSpanProcessor1745252248(),
                    new OtlpExporterProcessor$createMetricsExporterProcessor1874862656(),
                    new OtlpExporterProcessor$createLogRecordExporterProcessor754251470());
            // The Supplier under proxykey71 is read only after the second group has run, and the
            // result goes under proxykey87.
            context.putValue("proxykey87",
                    new VertxEventBusConsumerRecorder().forceStart((Supplier) context.getValue("proxykey71")));
            // These tasks precede the registration below, which reads proxykey94 and proxykey40.
            deploy(context, new CertificatesProcessor$initializeCertificate829381569(),
                    new HttpSecurityProcessor$initBasicAuth285971087(),
                    new BannerProcessor$recordBanner921118789());
            // Synthetic beans look their creation functions up by identifier in ArcRecorder.syntheticBeanProviders
            arcRecorder.initStaticSupplierBeans(Map.of(
                    "TlsConfigurationRegistry", arcRecorder.createFunction((Supplier) context.getValue("proxykey94")),
                    "BasicAuthenticationMechanism", arcRecorder.createFunction((Supplier) context.getValue("proxykey40")),
                    "DelayedAttributes", arcRecorder.createFunction((Supplier) context.getValue("proxykey60")),
                    "OpenTelemetry", (Function) context.getValue("proxykey46"),
                    "LateBoundSpanProcessor", (Function) context.getValue("proxykey99"),
                    "MetricExporter", (Function) context.getValue("proxykey101"),
                    "LogRecordExporter", (Function) context.getValue("proxykey103")), Map.of());
            // The health routes are not traced
            new TracerRecorder().setupSampler(List.of(ROOT + "q/health", ROOT + "q/health/live", ROOT + "q/health/ready",
                    ROOT + "q/health/group", ROOT + "q/health/group/*", ROOT + "q/health/well", ROOT + "q/health/started"),
                    List.of());
            // Wrapped once and shared by the tracer and the log handler setup, so both read the
            // same OTelRuntimeConfig mapping.
            RuntimeValue<OTelRuntimeConfig> otelRuntimeConfig = new RuntimeValue<>(mapping(OTelRuntimeConfig.class));
            new InstrumentationRecorder(mapping(OTelBuildConfig.class), otelRuntimeConfig)
                    .setupVertxTracer(beanContainer, false, false);
            // The handler is optional and goes into the logging setup below as its single extra
            // handler source.
            RuntimeValue<Optional<Handler>> otelLogHandler = new OpenTelemetryLogRecorder(otelRuntimeConfig)
                    .initializeHandler(beanContainer);
            // Logging is set up only here, after the OpenTelemetry beans it may need have been
            // registered; a failure before this point is handled by the catch's fallback handler.
            new LoggingSetupRecorder(mapping(LogBuildTimeConfig.class), new RuntimeValue<>(mapping(LogRuntimeConfig.class)),
                    new RuntimeValue<>(mapping(ConsoleRuntimeConfig.class))).initializeLogging(
                            DiscoveredLogComponents.ofEmpty(), Map.of(), false, null, List.of(otelLogHandler), List.of(),
                            List.of(), List.of(), List.of(), List.of(), (RuntimeValue) context.getValue("proxykey48"),
                            LaunchMode.NORMAL, true);
            deploy(context, new VertxHttpProcessor$bodyHandler1176441513(),
                    new VertxHttpProcessor$preinitializeRouter1141331088());
            // Not a recorded task class but built with the bean container; it stores the REST
            // deployment and its handlers for the router tasks that follow.
            new ResteasyReactiveProcessor$setupDeployment(beanContainer).deploy(context);
            // A null argument is passed to corsHandler, and the handler is stored under
            // proxykey139 before the router tasks run.
            context.putValue("proxykey139",
                    new CORSRecorder(new RuntimeValue<>(mapping(VertxHttpConfig.class))).corsHandler(null));
            // Opening the socket comes last, once the router has been initialized and finalized.
            deploy(context, new ObservabilityProcessor$preAuthFailureFilter417866889(),
                    new VertxHttpProcessor$initializeRouter1170558285(),
                    new VertxHttpProcessor$finalizeRouter1664818879(),
                    new VertxHttpProcessor$openSocket1873327713());

            // Prints the startup time with the application name, versions, feature list and active
            // profiles.
            Timing.printStartupTime("pollen", "3.5.2-SNAPSHOT", "3.31.4",
                    "cdi, opentelemetry, rest, smallrye-context-propagation, smallrye-health, vertx",
                    ConfigUtils.getProfiles(), false, false);
        } catch (Throwable t) {
            // A failure before logging was set up is printed to the console all the same
            if (!InitialConfigurator.DELAYED_HANDLER.isActivated()) {
                // Installs a default handler so that the failure logged further up is not held
                // back by a delayed handler that has no target yet.
                InitialConfigurator.DELAYED_HANDLER.setHandlers(new Handler[] { InitialConfigurator.createDefaultHandler() });
            }
            // Closing runs the shutdown work registered before the failure, e.g. by the executor
            // setup if it was reached.
            context.close();
            throw new RuntimeException("Failed to start quarkus", t);
        }
    }

    /**
     * Runs the tasks in the order given, each against the same context, with no catch of its own.
     */
    private static void deploy(StartupContext context, StartupTask... tasks) {
        for (StartupTask task : tasks) {
            task.deploy(context);
        }
    }

    /**
     * The runtime config with every config mapping that the tasks and their recorders read, installed for the
     * application's class loader.
     */
    private static void createRunTimeConfig() {
        // The context class loader is the one used to find application.properties.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // application.properties is added with ordinal 250. Every mapping that mapping() or a task
        // fetches must be listed here, since a mapping type not registered on the builder cannot
        // be fetched from the built config.
        SmallRyeConfigBuilder builder = ConfigUtils.configBuilder()
                .withSources(PropertiesConfigSourceLoader.inClassPath("application.properties", 250, classLoader))
                .withMapping(VertxConfiguration.class).withMapping(ThreadPoolConfig.class)
                .withMapping(ShutdownConfig.class).withMapping(BannerRuntimeConfig.class).withMapping(TlsConfig.class)
                .withMapping(VertxHttpConfig.class).withMapping(VertxHttpBuildTimeConfig.class)
                .withMapping(ManagementConfig.class).withMapping(ManagementInterfaceBuildTimeConfig.class)
                .withMapping(OTelBuildConfig.class).withMapping(OTelRuntimeConfig.class)
                .withMapping(OtlpExporterRuntimeConfig.class).withMapping(LiveReloadConfig.class)
                .withMapping(LogBuildTimeConfig.class).withMapping(LogRuntimeConfig.class)
                .withMapping(ConsoleRuntimeConfig.class).withMapping(ResteasyReactiveConfig.class)
                .withMapping(ResteasyReactiveServerRuntimeConfig.class).withMapping(ApplicationConfig.class);
        // Adjusts the builder for the OTLP exporter before build, so its changes are part of the
        // installed config.
        new OtlpExporterConfigBuilder().configBuilder(builder);
        // Installs the config globally; from here on ConfigProvider.getConfig returns it.
        QuarkusConfigFactory.setConfig(builder.build());
    }

    public static <T> T mapping(Class<T> type) {
        // Valid only after createRunTimeConfig; the unwrap relies on the installed config being a
        // SmallRyeConfig.
        return ConfigProvider.getConfig().unwrap(SmallRyeConfig.class).getConfigMapping(type);
    }

    @Override
    protected final void doStop() {
        // The same context as in doStart, so closing it runs the shutdown work that startup
        // registered.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "pollen";
    }
}
