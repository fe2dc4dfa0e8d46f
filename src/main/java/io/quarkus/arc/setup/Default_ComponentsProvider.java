package io.quarkus.arc.setup;

import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.CurrentContextFactory;
import io.quarkus.arc.InjectableBean;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest_ClientProxy;
import io.smallrye.health.SmallRyeHealthReporter;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.BeforeDestroyed;
import jakarta.enterprise.context.Destroyed;
import jakarta.enterprise.context.Initialized;
import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.Intercepted;
import jakarta.inject.Named;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The application's components for Arc, found through META-INF/services as Arc's build generates them: the
 * built-in qualifiers and the beans that the startup tasks and their recorders look up.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents(CurrentContextFactory currentContextFactory) {
        Default_Bean<CurrentVertxRequest> currentVertxRequest = new Default_Bean<>("CurrentVertxRequest",
                RequestScoped.class, cc -> new CurrentVertxRequest(), CurrentVertxRequest.class);
        currentVertxRequest.withClientProxy(new CurrentVertxRequest_ClientProxy(currentVertxRequest));
        List<InjectableBean<?>> beans = List.of(
                new Default_Bean<>("SmallRyeHealthReporter", ApplicationScoped.class, cc -> new SmallRyeHealthReporter(),
                        SmallRyeHealthReporter.class),
                currentVertxRequest);
        Set<String> qualifiers = Set.of(Any.class.getName(), Default.class.getName(), Named.class.getName(),
                Initialized.class.getName(), BeforeDestroyed.class.getName(), Destroyed.class.getName(),
                Intercepted.class.getName());
        return new Components(beans, List.of(), List.of(), Set.of(), Map.of(), List::of, Map.of(), qualifiers, Map.of());
    }
}
