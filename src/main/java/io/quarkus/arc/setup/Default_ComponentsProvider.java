/*
 * Builds the beans and the one observer that Arc's container is given at startup. Plain beans wrap
 * a constructor call, while each synthetic bean defers to the function registered in
 * ArcRecorder.syntheticBeanProviders under the same identifier, so a synthetic bean can only be
 * created after ApplicationImpl has called initStaticSupplierBeans, and the identifiers here and
 * there must match. Injected references are suppliers that run only when a bean is created, not
 * when this list is built. Several customizers read config through ApplicationImpl.mapping, so the
 * runtime config must be installed before any of them is created. The six customizers also carry
 * the AutoConfiguredOpenTelemetrySdkBuilderCustomizer type, and the OpenTelemetry bean selects
 * that type, so it can reach all six.
 */
package io.quarkus.arc.setup;

import static io.quarkus.runner.ApplicationImpl.mapping;

import io.opentelemetry.api.OpenTelemetry;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.sdk.common.Clock;
import io.opentelemetry.sdk.logs.export.LogRecordExporter;
import io.opentelemetry.sdk.metrics.export.MetricExporter;
import io.opentelemetry.sdk.trace.SpanProcessor;
import io.opentelemetry.sdk.trace.export.SpanExporter;
import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.CurrentContextFactory;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableObserverMethod;
import io.quarkus.arc.InstanceHandle;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl.TypeAndQualifiers;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.opentelemetry.OpenTelemetryDestroyer;
import io.quarkus.opentelemetry.runtime.AutoConfiguredOpenTelemetrySdkBuilderCustomizer;
import io.quarkus.opentelemetry.runtime.AutoConfiguredOpenTelemetrySdkBuilderCustomizer.MetricProviderCustomizer;
import io.quarkus.opentelemetry.runtime.AutoConfiguredOpenTelemetrySdkBuilderCustomizer.ResourceCustomizer;
import io.quarkus.opentelemetry.runtime.AutoConfiguredOpenTelemetrySdkBuilderCustomizer.SamplerCustomizer;
import io.quarkus.opentelemetry.runtime.AutoConfiguredOpenTelemetrySdkBuilderCustomizer.SimpleLogRecordProcessorCustomizer;
import io.quarkus.opentelemetry.runtime.AutoConfiguredOpenTelemetrySdkBuilderCustomizer.TextMapPropagatorCustomizers;
import io.quarkus.opentelemetry.runtime.AutoConfiguredOpenTelemetrySdkBuilderCustomizer.TracerProviderCustomizer;
import io.quarkus.opentelemetry.runtime.DelayedAttributes;
import io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig;
import io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig;
import io.quarkus.opentelemetry.runtime.exporter.otlp.tracing.LateBoundSpanProcessor;
import io.quarkus.runtime.ApplicationConfig;
import io.quarkus.tls.CertificateUpdatedEvent;
import io.quarkus.tls.TlsConfigurationRegistry;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest_ClientProxy;
import io.quarkus.vertx.http.runtime.HttpCertificateUpdateEventListener;
import io.quarkus.vertx.http.runtime.security.BasicAuthenticationMechanism;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticationMechanism;
import io.smallrye.health.SmallRyeHealthReporter;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.BeforeDestroyed;
import jakarta.enterprise.context.Destroyed;
import jakarta.enterprise.context.Initialized;
import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.Intercepted;
import jakarta.enterprise.inject.spi.EventContext;
import jakarta.enterprise.util.TypeLiteral;
import jakarta.inject.Named;
import jakarta.inject.Singleton;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The application's components for Arc, found through META-INF/services as Arc's build generates them: the
 * built-in qualifiers, the beans that the startup tasks and their recorders look up, and the observer that takes
 * reloaded certificates to the running HTTPS server.
 */
public class Default_ComponentsProvider implements ComponentsProvider {
    @Override
    public Components getComponents(CurrentContextFactory currentContextFactory) {
        // Request scoped, so without a proxy each get would look up the request context active at
        // that moment.
        Default_Bean<CurrentVertxRequest> currentVertxRequest = new Default_Bean<>("CurrentVertxRequest",
                RequestScoped.class, cc -> new CurrentVertxRequest(), CurrentVertxRequest.class);
        // The proxy needs the bean it resolves, so it can only be attached after the bean exists.
        // From then on get returns the proxy itself and never touches the request context.
        currentVertxRequest.withClientProxy(new CurrentVertxRequest_ClientProxy(currentVertxRequest));
        // Extra types count for lookups. For example, LateBoundSpanProcessor also carries
        // SpanProcessor, so the listAll(SpanProcessor.class) in the TracerProviderCustomizer
        // supplier finds it.
        List<InjectableBean<?>> beans = List.of(
                new Default_Bean<>("SmallRyeHealthReporter", ApplicationScoped.class, cc -> new SmallRyeHealthReporter(),
                        SmallRyeHealthReporter.class),
                currentVertxRequest,
                new Default_Bean<>("HttpCertificateUpdateEventListener", Singleton.class,
                        cc -> new HttpCertificateUpdateEventListener(), HttpCertificateUpdateEventListener.class),
                synthetic("TlsConfigurationRegistry", Map.of(), TlsConfigurationRegistry.class),
                synthetic("BasicAuthenticationMechanism", Map.of(), BasicAuthenticationMechanism.class,
                        HttpAuthenticationMechanism.class),
                synthetic("DelayedAttributes", Map.of(), DelayedAttributes.class, Attributes.class),
                synthetic("OpenTelemetry",
                        Map.of(new TypeLiteral<Instance<AutoConfiguredOpenTelemetrySdkBuilderCustomizer>>() {
                        }.getType(), () -> select(AutoConfiguredOpenTelemetrySdkBuilderCustomizer.class)),
                        OpenTelemetry.class).withDestroyer(new OpenTelemetryDestroyer()),
                synthetic("LateBoundSpanProcessor", exporterInjectionPoints(new TypeLiteral<Instance<SpanExporter>>() {
                }.getType(), SpanExporter.class), LateBoundSpanProcessor.class, SpanProcessor.class),
                synthetic("MetricExporter", exporterInjectionPoints(new TypeLiteral<Instance<MetricExporter>>() {
                }.getType(), MetricExporter.class), MetricExporter.class),
                synthetic("LogRecordExporter", exporterInjectionPoints(new TypeLiteral<Instance<LogRecordExporter>>() {
                }.getType(), LogRecordExporter.class), LogRecordExporter.class),
                // the OpenTelemetry SDK builder customizers and the Clock that MetricsProducer produces
                customizer(SimpleLogRecordProcessorCustomizer.class, () -> new SimpleLogRecordProcessorCustomizer(
                        mapping(OTelBuildConfig.class), select(LogRecordExporter.class))),
                customizer(ResourceCustomizer.class, () -> new ResourceCustomizer(mapping(ApplicationConfig.class),
                        mapping(OTelBuildConfig.class), mapping(OTelRuntimeConfig.class),
                        Arc.container().select(DelayedAttributes.class, Any.Literal.INSTANCE), List.of())),
                customizer(SamplerCustomizer.class, () -> new SamplerCustomizer(mapping(OTelBuildConfig.class),
                        mapping(OTelRuntimeConfig.class), List.of())),
                customizer(TracerProviderCustomizer.class, () -> new TracerProviderCustomizer(
                        mapping(OTelBuildConfig.class), List.of(),
                        Arc.container().listAll(SpanProcessor.class).stream().map(InstanceHandle::get).toList())),
                customizer(MetricProviderCustomizer.class, () -> new MetricProviderCustomizer(
                        mapping(OTelBuildConfig.class), mapping(OTelRuntimeConfig.class), select(Clock.class),
                        select(MetricExporter.class), select(ScheduledExecutorService.class))),
                customizer(TextMapPropagatorCustomizers.class, () -> new TextMapPropagatorCustomizers(List.of())),
                new Default_Bean<>("Clock", Singleton.class, cc -> Clock.getDefault(), Clock.class));
        // The only observer. It ties CertificateUpdatedEvent to the
        // HttpCertificateUpdateEventListener bean declared above by its identifier.
        List<InjectableObserverMethod<?>> observers = List.of(new InjectableObserverMethod<CertificateUpdatedEvent>() {
            @Override
            public Class<?> getBeanClass() {
                return HttpCertificateUpdateEventListener.class;
            }

            @Override
            public String getDeclaringBeanIdentifier() {
                return "HttpCertificateUpdateEventListener";
            }

            @Override
            public Type getObservedType() {
                return CertificateUpdatedEvent.class;
            }

            @Override
            public void notify(EventContext<CertificateUpdatedEvent> eventContext) {
                try {
                    // The listener is looked up anew on each event. It is a Singleton bean, so
                    // every event after the first reaches the same instance.
                    Arc.container().instance(HttpCertificateUpdateEventListener.class).get()
                            .onCertificateUpdate(eventContext.getEvent());
                } catch (InterruptedException e) {
                    // notify cannot throw checked exceptions, so the interrupt is swallowed, but
                    // the thread's interrupt flag is set again so that code further up can still
                    // see it.
                    Thread.currentThread().interrupt();
                }
            }
        });
        // The qualifier annotations that the container treats as registered, given by class name.
        Set<String> qualifiers = Set.of(Any.class.getName(), Default.class.getName(), Named.class.getName(),
                Initialized.class.getName(), BeforeDestroyed.class.getName(), Destroyed.class.getName(),
                Intercepted.class.getName());
        // Apart from beans, observers and qualifiers, each argument is empty.
        return new Components(beans, observers, List.of(), Set.of(), Map.of(), List::of, Map.of(), qualifiers, Map.of());
    }

    /**
     * Returns a lazy handle; nothing is resolved until get or iteration on the result.
     */
    static <T> Instance<T> select(Class<T> type) {
        return Arc.container().select(type);
    }

    /**
     * Two injection points per exporter bean. The exporter Instance stays lazy, while the
     * TlsConfigurationRegistry supplier calls get, so that synthetic bean is created first
     * whenever an exporter bean is created.
     */
    static Map<Type, Supplier<Object>> exporterInjectionPoints(Type exporters, Class<?> exporterType) {
        return Map.of(exporters, () -> select(exporterType),
                TlsConfigurationRegistry.class, () -> select(TlsConfigurationRegistry.class).get());
    }

    /**
     * A synthetic bean: at creation it applies the function that the startup registered under its identifier in
     * ArcRecorder.syntheticBeanProviders to a context holding its injected references.
     */
    @SuppressWarnings("unchecked")
    static <T> Default_Bean<T> synthetic(String identifier, Map<Type, Supplier<Object>> injectionPoints,
            Class<T> beanClass, Type... otherTypes) {
        // All synthetic beans are Singleton, so within one container each registered function is
        // applied at most once.
        return new Default_Bean<>(identifier, Singleton.class, cc -> {
            Map<TypeAndQualifiers, Object> injectedReferences = new HashMap<>();
            // Every supplier runs here, at creation, and is keyed by its type with null
            // qualifiers; the function reads its references back by that type.
            injectionPoints.forEach((type, reference) -> injectedReferences.put(new TypeAndQualifiers(type, null),
                    reference.get()));
            // Looked up at creation time, not at registration, which is why the container can be
            // built before the functions are registered.
            Function<Object, Object> function = (Function) ArcRecorder.syntheticBeanProviders.get(identifier);
            // The context wraps the creational context, an empty parameter map and the references
            // gathered above.
            return (T) function.apply(new SyntheticCreationalContextImpl<>(cc, Map.of(), injectedReferences));
        }, beanClass, otherTypes);
    }

    static <T> Default_Bean<T> customizer(Class<T> beanClass, Supplier<T> constructor) {
        // The identifier is the simple class name, e.g. "ResourceCustomizer" for
        // ResourceCustomizer.class. The six customizer classes have distinct simple names, so
        // their identifiers do not collide.
        return new Default_Bean<>(beanClass.getSimpleName(), Singleton.class, cc -> constructor.get(), beanClass,
                AutoConfiguredOpenTelemetrySdkBuilderCustomizer.class);
    }
}
