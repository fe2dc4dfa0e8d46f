/*
 * Publishes the recorder's detector under proxykey31. Unlike its sibling tasks, it loads no
 * configuration mapping.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$ioThreadDetector1463825589 implements io.quarkus.runtime.StartupTask
{


    public VertxCoreProcessor$ioThreadDetector1463825589()
    {
    }

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext){
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.ioThreadDetector");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] __args){

		// The three holders are made with the no-argument constructor, so the recorder gets no
		// configuration objects here.
		RuntimeValue vertxConfigValue = new RuntimeValue();
		RuntimeValue threadPoolConfigValue = new RuntimeValue();
		RuntimeValue shutdownConfigValue = new RuntimeValue();
		VertxCoreRecorder recorder = new VertxCoreRecorder(vertxConfigValue,
                threadPoolConfigValue,
                shutdownConfigValue);
		// Only detector is called on this recorder, and its result is stored for later tasks.
		context.putValue("proxykey31", recorder.detector());
	}

    public Object[] $quarkus$createArray(){
			return new Object[0];
	}
}
