/*
 * Computes the number of event-loop threads and stores it in the startup context under proxykey30.
 * It builds a VertxCoreRecorder from the Vert.x, thread-pool and shutdown configuration mappings,
 * each wrapped in a RuntimeValue. The count comes only from calculateEventLoopThreads on that
 * recorder. The task reads nothing from the context.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$eventLoopCount141325562 implements io.quarkus.runtime.StartupTask
{


    public VertxCoreProcessor$eventLoopCount141325562()
    {
    }

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext){
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] __args){

		// Each lookup needs the current Config to be a SmallRyeConfig; otherwise the cast throws.
		Object vertxConfiguration = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");;
		Object threadPoolConfig = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");;
		Object shutdownConfig = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");;
		RuntimeValue vertxConfigValue = new RuntimeValue(vertxConfiguration);
		RuntimeValue threadPoolConfigValue = new RuntimeValue(threadPoolConfig);
		RuntimeValue shutdownConfigValue = new RuntimeValue(shutdownConfig);
		VertxCoreRecorder recorder = new VertxCoreRecorder(vertxConfigValue,
                threadPoolConfigValue,
                shutdownConfigValue);
		// Later tasks read the calculated count from this key.
		context.putValue("proxykey30", recorder.calculateEventLoopThreads());
	}

    public Object[] $quarkus$createArray(){
			return new Object[0];
	}
}
