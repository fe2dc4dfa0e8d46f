/*
 * Registers one blocking-operation control, read from proxykey31, with BlockingOperationRecorder
 * by wrapping it in a one-element list.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;

public class BlockingOperationControlBuildStep$blockingOP558072755 implements StartupTask {
    public BlockingOperationControlBuildStep$blockingOP558072755() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        BlockingOperationRecorder blockingOperationRecorder = new BlockingOperationRecorder();

        // The capacity of 1 matches the single control added below. A null stored value would
        // still be added, because ArrayList accepts null.
        ArrayList controls = new ArrayList(1);
        Object control = startupContext.getValue("proxykey31");

        controls.add(control);
        // The recorder receives the raw list and the task keeps no reference to it afterwards.
        blockingOperationRecorder.control(controls);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
