/*
 * Publishes the supplier returned by getIgnoredArcContextKeysSupplier. It loads the Vert.x,
 * thread-pool and shutdown mappings, wraps them in RuntimeValue holders and builds a
 * VertxCoreRecorder from them. The supplier is stored under proxykey44, and the
 * createVertxContextHandlers task reads that key when it builds its handler. So this task must run
 * before that one.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$dontPropagateCdiContext731300267 implements io.quarkus.runtime.StartupTask
{


    public VertxCoreProcessor$dontPropagateCdiContext731300267()
    {
    }

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext){
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.dontPropagateCdiContext");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] __args){

		// The mapping lookup casts the current Config to SmallRyeConfig and fails if it is another
		// implementation.
		Object vertxConfiguration = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");;
		Object threadPoolConfig = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");;
		Object shutdownConfig = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");;
		RuntimeValue vertxConfigValue = new RuntimeValue(vertxConfiguration);
		RuntimeValue threadPoolConfigValue = new RuntimeValue(threadPoolConfig);
		RuntimeValue shutdownConfigValue = new RuntimeValue(shutdownConfig);
		VertxCoreRecorder recorder = new VertxCoreRecorder(vertxConfigValue,
                threadPoolConfigValue,
                shutdownConfigValue);
		// The key here must match the one createVertxContextHandlers reads, or that task gets a
		// different value.
		context.putValue("proxykey44", recorder.getIgnoredArcContextKeysSupplier());
	}

    public Object[] $quarkus$createArray(){
			return new Object[0];
	}
}
