/*
 * Starts Vert.x core during startup. It loads the Vert.x, thread-pool and shutdown configuration
 * mappings, wraps each in a RuntimeValue and gives them to a new VertxCoreRecorder. It reads the
 * main scheduled executor from the shared StartupContext and wraps it for Mutiny. It then passes
 * that executor, the shutdown context and two config customizers into configureVertx. The
 * configured result and the main and boss suppliers are stored under their own keys for later
 * tasks, so the executor and customizer entries must already be in the context when deploy runs.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$build1641462851 implements io.quarkus.runtime.StartupTask
{


    public VertxCoreProcessor$build1641462851()
    {
    }

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext){
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] __args){

		// Each mapping is fetched from the current Config by interface and prefix; the cast throws
		// ClassCastException if the active Config is not a SmallRyeConfig.
		Object vertxConfiguration = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");;
		Object threadPoolConfig = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");;
		Object shutdownConfig = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");;
		RuntimeValue vertxConfigValue = new RuntimeValue(vertxConfiguration);
		RuntimeValue threadPoolConfigValue = new RuntimeValue(threadPoolConfig);
		RuntimeValue shutdownConfigValue = new RuntimeValue(shutdownConfig);
		VertxCoreRecorder recorder = new VertxCoreRecorder(vertxConfigValue,
                threadPoolConfigValue,
                shutdownConfigValue);
		// The same executor is read again below and handed to configureVertx, so it is wrapped for
		// Mutiny before Vert.x is configured.
		recorder.wrapMainExecutorForMutiny((ScheduledExecutorService) context.getValue("proxykey64"));
		// Capacity 2 matches the two customizers added next, and the recorder receives them in the
		// order they are added.
		ArrayList configCustomizerBuildItems = new ArrayList(2);
		Object configCustomizer = context.getValue("proxykey35");
		configCustomizerBuildItems.add(configCustomizer);
		Object configCustomizer2 = context.getValue("proxykey38");
		configCustomizerBuildItems.add(configCustomizer2);
		// Launch mode is fixed to NORMAL instead of being read from configuration.
		io.quarkus.runtime.LaunchMode loadLaunchMode = io.quarkus.runtime.LaunchMode.valueOf("NORMAL");
		Object __shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
		Object executor = context.getValue("proxykey64");
		// The casts throw ClassCastException if the stored context values have other types.
		context.putValue("proxykey71", recorder.configureVertx(loadLaunchMode,
                (io.quarkus.runtime.ShutdownContext) __shutdownContext,
                configCustomizerBuildItems,
                ( ExecutorService) executor));
		context.putValue("proxykey72", recorder.mainSupplier());
		context.putValue("proxykey73", recorder.bossSupplier());
	}

    public Object[] $quarkus$createArray(){
			return new Object[0];
	}
}
