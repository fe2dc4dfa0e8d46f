/*
 * Builds the bean container during startup. It reads the shutdown context and the runtime value
 * stored under proxykey22, passes both to ArcRecorder.initContainer with both boolean flags false,
 * and stores the returned container under proxykey127 for later tasks to read.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ArcProcessor$initializeContainer643029769 implements StartupTask {
    public ArcProcessor$initializeContainer643029769() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        // The argument array is always empty and deploy_0 never reads it.
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        try {
            ArcRecorder arcRecorder = new ArcRecorder();

            Object shutdownContext = startupContext.getValue("io.quarkus.runtime.ShutdownContext");
            Object contextFactory = startupContext.getValue("proxykey22");
            Object container = arcRecorder.initContainer((ShutdownContext) shutdownContext, (RuntimeValue) contextFactory, false, false);

            startupContext.putValue("proxykey127", container);
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, so a checked exception reaches the caller
            // with its own type and is not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

    /**
     * The unchecked cast to T gets past Java's checked-exception rules; the RuntimeException
     * return type only lets callers write throw, and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
