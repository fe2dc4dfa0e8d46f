/*
 * Creates the thread factory for Vert.x with the launch mode fixed to NORMAL. It loads the same
 * three configuration mappings as its sibling tasks and gives them, wrapped in RuntimeValue
 * holders, to a new VertxCoreRecorder. It stores the result of createThreadFactory in the startup
 * context under proxykey42. It reads nothing from the context, so it does not depend on any other
 * task's stored values.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$createVertxThreadFactory1036986175 implements io.quarkus.runtime.StartupTask
{


    public VertxCoreProcessor$createVertxThreadFactory1036986175()
    {
    }

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext){
        // The step name is set before deploy_0 runs, so the context names this step while the
        // recorder works.
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] __args){

		// Each call fetches a typed mapping by prefix; the cast requires the active Config to be a
		// SmallRyeConfig.
		Object vertxConfiguration = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");;
		Object threadPoolConfig = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");;
		Object shutdownConfig = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");;
		RuntimeValue vertxConfigValue = new RuntimeValue(vertxConfiguration);
		RuntimeValue threadPoolConfigValue = new RuntimeValue(threadPoolConfig);
		RuntimeValue shutdownConfigValue = new RuntimeValue(shutdownConfig);
		VertxCoreRecorder recorder = new VertxCoreRecorder(vertxConfigValue,
                threadPoolConfigValue,
                shutdownConfigValue);
		// valueOf resolves the enum constant by exact name.
		io.quarkus.runtime.LaunchMode loadLaunchMode = io.quarkus.runtime.LaunchMode.valueOf("NORMAL");
		context.putValue("proxykey42", recorder.createThreadFactory(loadLaunchMode));
	}

    public Object[] $quarkus$createArray(){
			return new Object[0];
	}
}
