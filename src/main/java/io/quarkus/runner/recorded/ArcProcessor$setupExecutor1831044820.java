/*
 * Passes the executor stored under proxykey64 to ArcRecorder.initExecutor. It depends on an
 * earlier task having stored that value and writes nothing back.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.concurrent.ExecutorService;

public class ArcProcessor$setupExecutor1831044820 implements StartupTask {
    public ArcProcessor$setupExecutor1831044820() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ArcProcessor.setupExecutor");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        ArcRecorder arcRecorder = new ArcRecorder();

        Object executor = startupContext.getValue("proxykey64");
        // A stored value that is not an ExecutorService fails here with ClassCastException before
        // the recorder runs.
        arcRecorder.initExecutor((ExecutorService) executor);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
