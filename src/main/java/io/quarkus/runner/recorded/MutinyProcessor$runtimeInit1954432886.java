/*
 * Configures Mutiny's infrastructure with three values read from the startup context. These are
 * the executor under proxykey64, the shutdown context, and the context handler under proxykey54.
 * The task stores nothing.
 */
package io.quarkus.runner.recorded;

import io.quarkus.mutiny.runtime.MutinyInfrastructure;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.concurrent.ScheduledExecutorService;

import org.jboss.threads.ContextHandler;

public class MutinyProcessor$runtimeInit1954432886 implements StartupTask {
    public MutinyProcessor$runtimeInit1954432886() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("MutinyProcessor.runtimeInit");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        MutinyInfrastructure mutinyInfrastructure = new MutinyInfrastructure();

        // The Arc executor task reads the same key as an ExecutorService. Here it is cast to
        // ScheduledExecutorService, so the stored object must implement both for both tasks to
        // succeed.
        Object executor = startupContext.getValue("proxykey64");
        Object shutdownContext = startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        Object contextHandler = startupContext.getValue("proxykey54");
        // All three casts are evaluated before the call, so a value of the wrong type fails with
        // ClassCastException.
        mutinyInfrastructure.configureMutinyInfrastructure((ScheduledExecutorService) executor, (ShutdownContext) shutdownContext, (ContextHandler) contextHandler);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
