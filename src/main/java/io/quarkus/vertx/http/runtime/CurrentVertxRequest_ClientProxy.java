/*
 * Each overridden method resolves its target again through arc_contextualInstance and only passes
 * arguments and return values through. Nothing is cached between calls, so two calls on the same
 * injected proxy reach different instances if the active context changes between them.
 */
package io.quarkus.vertx.http.runtime;

import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.ClientProxies;
import io.vertx.ext.web.RoutingContext;

/**
 * The client proxy that Arc generates for the request-scoped CurrentVertxRequest bean: every call goes to the instance
 * of the request context that is active at that moment.
 */
public class CurrentVertxRequest_ClientProxy extends CurrentVertxRequest implements ClientProxy {
    private final InjectableBean<CurrentVertxRequest> bean;

    public CurrentVertxRequest_ClientProxy(InjectableBean<CurrentVertxRequest> bean) {
        this.bean = bean;
    }

    @Override
    public CurrentVertxRequest arc_contextualInstance() {
        // The delegate is looked up from the held bean on every call rather than stored, which
        // lets one proxy object serve every request.
        return ClientProxies.getDelegate(bean);
    }

    @Override
    public InjectableBean<?> arc_bean() {
        return bean;
    }

    @Override
    public RoutingContext getCurrent() {
        return arc_contextualInstance().getCurrent();
    }

    @Override
    public CurrentVertxRequest setCurrent(RoutingContext current) {
        return arc_contextualInstance().setCurrent(current);
    }

    @Override
    public CurrentVertxRequest setCurrent(RoutingContext current, Object otherHttpContextObject) {
        return arc_contextualInstance().setCurrent(current, otherHttpContextObject);
    }

    @Override
    public Object getOtherHttpContextObject() {
        return arc_contextualInstance().getOtherHttpContextObject();
    }

    @Override
    public void setOtherHttpContextObject(Object otherHttpContextObject) {
        arc_contextualInstance().setOtherHttpContextObject(otherHttpContextObject);
    }
}
