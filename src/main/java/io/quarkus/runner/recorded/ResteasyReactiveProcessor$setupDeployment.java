/*
 * Builds the REST deployment for the server and publishes its pieces in the startup context for
 * the router tasks that run after it. Built-in readers and writers are registered first, each with
 * a factory that resolves its class by name through the bean container, then three security
 * exception mappers. These feed a DeploymentInfo whose resource class lists are empty, from which
 * the deployment is created and its runtime handlers configured. The route and failure handlers
 * share one initial handler derived from the deployment. The config is read through
 * SmallRyeConfig, so the runtime config must already be installed.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.resteasy.reactive.common.runtime.ResteasyReactiveConfig;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRecorder;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRuntimeRecorder;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveServerRuntimeConfig;
import io.quarkus.resteasy.reactive.server.runtime.exceptionmappers.AuthenticationCompletionExceptionMapper;
import io.quarkus.resteasy.reactive.server.runtime.exceptionmappers.AuthenticationRedirectExceptionMapper;
import io.quarkus.resteasy.reactive.server.runtime.exceptionmappers.ForbiddenExceptionMapper;
import io.quarkus.resteasy.reactive.server.runtime.security.SecurityContextOverrideHandler;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.AuthenticationCompletionException;
import io.quarkus.security.AuthenticationRedirectException;
import io.quarkus.security.ForbiddenException;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.smallrye.config.SmallRyeConfig;

import jakarta.ws.rs.Priorities;
import jakarta.ws.rs.core.Application;

import java.util.List;
import java.util.Map;

import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.resteasy.reactive.common.core.Serialisers;
import org.jboss.resteasy.reactive.common.model.ResourceExceptionMapper;
import org.jboss.resteasy.reactive.common.model.ResourceInterceptors;
import org.jboss.resteasy.reactive.common.model.ResourceReader;
import org.jboss.resteasy.reactive.common.model.ResourceWriter;
import org.jboss.resteasy.reactive.server.core.Deployment;
import org.jboss.resteasy.reactive.server.core.DeploymentInfo;
import org.jboss.resteasy.reactive.server.core.ExceptionMapping;
import org.jboss.resteasy.reactive.server.core.ServerSerialisers;
import org.jboss.resteasy.reactive.server.model.ContextResolvers;
import org.jboss.resteasy.reactive.server.model.DynamicFeatures;
import org.jboss.resteasy.reactive.server.model.Features;
import org.jboss.resteasy.reactive.server.model.ParamConverterProviders;
import org.jboss.resteasy.reactive.server.spi.RuntimeConfiguration;

/**
 * Startup task that deploys the REST layer as the REST build steps record it: the deployment under proxykey406, its
 * route handler under proxykey409, its failure handler under proxykey410 and the default authentication failure
 * handler under proxykey422. This program holds no resource classes, so the deployment has only the built-in readers,
 * writers and security exception mappers.
 */
public class ResteasyReactiveProcessor$setupDeployment implements StartupTask {
    /**
     * Used by every factory made here, so each reader, writer, mapper and the init class are
     * resolved through the same container.
     */
    private final BeanContainer beanContainer;

    public ResteasyReactiveProcessor$setupDeployment(BeanContainer beanContainer) {
        this.beanContainer = beanContainer;
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyReactiveProcessor.setupDeployment");
        // The cast holds only if the installed config is a SmallRyeConfig, as ApplicationImpl's
        // createRunTimeConfig builds it.
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        // Fetched with an explicit prefix, so the mapping's properties are read under
        // "quarkus.rest".
        ResteasyReactiveConfig restConfig = config.getConfigMapping(ResteasyReactiveConfig.class, "quarkus.rest");
        VertxHttpBuildTimeConfig httpBuildTimeConfig = config.getConfigMapping(VertxHttpBuildTimeConfig.class, "quarkus.http");
        ResteasyReactiveRecorder recorder = new ResteasyReactiveRecorder();

        ServerSerialisers serialisers = recorder.createServerSerialisers();
        // One ResourceWriter per built-in writer, registered under the entity class name with that
        // writer's single media type.
        for (Serialisers.BuiltinWriter builtinWriter : ServerSerialisers.BUILTIN_WRITERS) {
            ResourceWriter writer = new ResourceWriter();
            writer.setFactory(recorder.factory(builtinWriter.writerClass.getName(), beanContainer));
            writer.setMediaTypeStrings(List.of(builtinWriter.mediaType));
            recorder.registerWriter(serialisers, builtinWriter.entityClass.getName(), writer);
        }
        // Same as for writers, but each reader also keeps the constraint of its built-in entry.
        for (Serialisers.BuiltinReader builtinReader : ServerSerialisers.BUILTIN_READERS) {
            ResourceReader reader = new ResourceReader();
            reader.setFactory(recorder.factory(builtinReader.readerClass.getName(), beanContainer));
            reader.setMediaTypeStrings(List.of(builtinReader.mediaType));
            reader.setConstraint(builtinReader.constraint);
            recorder.registerReader(serialisers, builtinReader.entityClass.getName(), reader);
        }
        ExceptionMapping exceptionMapping = new ExceptionMapping();
        addExceptionMapper(exceptionMapping, AuthenticationCompletionException.class,
                AuthenticationCompletionExceptionMapper.class);
        addExceptionMapper(exceptionMapping, AuthenticationRedirectException.class,
                AuthenticationRedirectExceptionMapper.class);
        addExceptionMapper(exceptionMapping, ForbiddenException.class, ForbiddenExceptionMapper.class);
        // Gives the mappers their factories through the same bean-container lookup by class name
        // as the serialisers.
        exceptionMapping.initializeDefaultFactories(className -> recorder.factory(className, beanContainer));

        // The input buffer size is converted to a long byte count; the other REST settings are
        // passed as read.
        DeploymentInfo info = new DeploymentInfo()
                .setInterceptors(new ResourceInterceptors().sort())
                .setResteasyReactiveConfig(new org.jboss.resteasy.reactive.common.ResteasyReactiveConfig(
                        restConfig.inputBufferSize().asLongValue(), restConfig.minChunkSize(),
                        restConfig.outputBufferSize(), restConfig.singleDefaultProduces(), restConfig.defaultProduces()))
                .setExceptionMapping(exceptionMapping)
                .setCtxResolvers(new ContextResolvers())
                .setFeatures(new Features())
                .setClientProxyUnwrapper(recorder.clientProxyUnwrapper())
                .setApplicationSupplier(recorder.handleApplication(Application.class, true))
                .setFactoryCreator(recorder.factoryCreator(beanContainer))
                .setDynamicFeatures(new DynamicFeatures())
                .setSerialisers(serialisers)
                .setApplicationPath("/")
                .setGlobalHandlerCustomizers(List.of(new SecurityContextOverrideHandler.Customizer()))
                .setResourceClasses(List.of())
                .setDevelopmentMode(false)
                .setLocatableResourceClasses(List.of())
                .setParamConverterProviders(new ParamConverterProviders());
        // The shutdown context is looked up by the literal class name, which is the same key
        // ApplicationImpl uses with ShutdownContext.class.getName(). The init factory names
        // __QuarkusInit by string, so that class name must not change.
        RuntimeValue<Deployment> deployment = recorder.createDeployment("", info, beanContainer,
                (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"), httpBuildTimeConfig, null,
                recorder.factory("io.quarkus.rest.runtime.__QuarkusInit", beanContainer), LaunchMode.NORMAL, false);
        // Stored under proxykey406 before the handlers are configured.
        startupContext.putValue("proxykey406", deployment);

        ResteasyReactiveRuntimeRecorder runtimeRecorder = new ResteasyReactiveRuntimeRecorder(
                new RuntimeValue<>(config.getConfigMapping(ResteasyReactiveServerRuntimeConfig.class, "quarkus.rest")),
                new RuntimeValue<>(config.getConfigMapping(VertxHttpConfig.class, "quarkus.http")));
        // Only RuntimeConfiguration is given to the handler configuration, built from the
        // deployment.
        runtimeRecorder.configureHandlers(deployment,
                Map.of(RuntimeConfiguration.class, runtimeRecorder.runtimeConfiguration(deployment)));

        // A single initial handler serves both the route handler and the failure handler, so both
        // work through the same deployment.
        RuntimeValue restInitialHandler = recorder.restInitialHandler(deployment);
        startupContext.putValue("proxykey409", recorder.handler(restInitialHandler));
        // Only the built-in security exception mappers are registered, so with proactive authentication none is custom
        boolean proactive = httpBuildTimeConfig.auth().proactive();
        // The proactive authentication flag is passed for all four of the failure handler's flags.
        startupContext.putValue("proxykey410",
                recorder.failureHandler(restInitialHandler, proactive, proactive, proactive, proactive));
        // The default authentication failure handler is derived from the deployment, not from the
        // initial handler.
        startupContext.putValue("proxykey422", recorder.defaultAuthFailureHandler(deployment, true));
    }

    private static void addExceptionMapper(ExceptionMapping exceptionMapping, Class<? extends Throwable> exception,
            Class<?> mapperClass) {
        // A new mapper entry is made per call, so no entry is shared between exceptions.
        ResourceExceptionMapper<Throwable> mapper = new ResourceExceptionMapper<>();
        mapper.setClassName(mapperClass.getName());
        // Priorities.USER is 5000, so each of the three mappers gets priority 5001.
        mapper.setPriority(Priorities.USER + 1);
        // Keyed by the exception's class name; calling again with the same exception class hands
        // ExceptionMapping a second mapper for the same key.
        exceptionMapping.addExceptionMapper(exception.getName(), mapper);
    }
}
