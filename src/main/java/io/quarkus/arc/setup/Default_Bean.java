package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.BeanDestroyer;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Qualifiers;

import jakarta.enterprise.context.spi.CreationalContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * One bean of the application, standing for the bean class that Arc generates for each: its identifier, scope and
 * types, the function that creates its instance and the destroyer, if any, that disposes of it. The bean is handed
 * out through its client proxy where it has one, else straight from the context of its scope.
 */
public final class Default_Bean<T> implements InjectableBean<T> {
    private final String identifier;
    private final Class<? extends Annotation> scope;
    private final Class<?> beanClass;
    private final Set<Type> types;
    private final Function<CreationalContext<T>, T> creator;
    /**
     * Neither the proxy nor the destroyer is final: both are set after construction and must be in
     * place before the container first uses the bean.
     */
    private T clientProxy;
    private BeanDestroyer<T> destroyer;

    public Default_Bean(String identifier, Class<? extends Annotation> scope, Function<CreationalContext<T>, T> creator,
            Class<?> beanClass, Type... otherTypes) {
        this.identifier = identifier;
        this.scope = scope;
        this.creator = creator;
        this.beanClass = beanClass;
        // The types always hold the bean class and Object, next to the given ones; the set drops
        // repeats, so passing the bean class again is harmless. List.of throws
        // NullPointerException if any given type is null.
        Set<Type> types = new HashSet<>(List.of(otherTypes));
        types.add(beanClass);
        types.add(Object.class);
        // Unmodifiable, so getTypes hands out the same set on every call and callers cannot change
        // it.
        this.types = Set.copyOf(types);
    }

    /** Hands this bean out through the given client proxy, which resolves the contextual instance on every call. */
    public void withClientProxy(T clientProxy) {
        this.clientProxy = clientProxy;
    }

    /** Has the given destroyer dispose of the instance when the context of its scope is destroyed. */
    public Default_Bean<T> withDestroyer(BeanDestroyer<T> destroyer) {
        this.destroyer = destroyer;
        return this;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return scope;
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Set<Annotation> getQualifiers() {
        return Qualifiers.DEFAULT_QUALIFIERS;
    }

    @Override
    public Class<?> getBeanClass() {
        return beanClass;
    }

    @Override
    public T create(CreationalContext<T> creationalContext) {
        return creator.apply(creationalContext);
    }

    @Override
    public void destroy(T instance, CreationalContext<T> creationalContext) {
        // Without a destroyer nothing disposes of the instance. The destroyer gets an empty
        // parameter map.
        if (destroyer != null) {
            destroyer.destroy(instance, creationalContext, Map.of());
        }
        // Runs whether or not a destroyer is set, so dependent objects held by the creational
        // context are released either way.
        creationalContext.release();
    }

    @Override
    public T get(CreationalContext<T> creationalContext) {
        // With a client proxy, callers get the proxy, not the contextual instance. The proxy looks
        // the instance up on each call.
        if (clientProxy != null) {
            return clientProxy;
        }
        // Without a proxy, the instance is taken from whichever context of the scope is active at
        // the time of the call.
        return Arc.container().getActiveContext(scope).get(this, creationalContext);
    }
}
