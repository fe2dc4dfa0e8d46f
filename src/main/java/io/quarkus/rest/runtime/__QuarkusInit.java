package io.quarkus.rest.runtime;

import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveInitialiser;

import org.jboss.resteasy.reactive.server.core.Deployment;

/**
 * The REST layer's init class that the build generates with the static init calls of the resource classes. This
 * program holds no resource classes, so it has none to make.
 */
public class __QuarkusInit implements ResteasyReactiveInitialiser {
    /**
     * Left empty because there are no resource classes to initialise. The deployment still loads
     * this class by its name as a string, so moving or renaming it breaks startup.
     */
    @Override
    public void init(Deployment deployment) {
    }
}
