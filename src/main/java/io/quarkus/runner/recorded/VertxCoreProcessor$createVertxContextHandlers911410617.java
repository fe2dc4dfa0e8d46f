/*
 * Builds the Vert.x execution-context handler. Like the other tasks, it loads the Vert.x,
 * thread-pool and shutdown mappings and wraps them in RuntimeValue holders for a new
 * VertxCoreRecorder. It then reads the value that the dontPropagateCdiContext task stores under
 * proxykey44 and puts it in a one-element list. The handler returned by executionContextHandler
 * goes under proxykey54. Because of that read, this task depends on the supplier task having run
 * first.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$createVertxContextHandlers911410617 implements io.quarkus.runtime.StartupTask
{


    public VertxCoreProcessor$createVertxContextHandlers911410617()
    {
    }

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext){
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.createVertxContextHandlers");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] __args){

		// Mappings are looked up by interface and prefix on the current SmallRyeConfig; a
		// non-SmallRye Config makes the cast fail.
		Object vertxConfiguration = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");;
		Object threadPoolConfig = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");;
		Object shutdownConfig = ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");;
		RuntimeValue vertxConfigValue = new RuntimeValue(vertxConfiguration);
		RuntimeValue threadPoolConfigValue = new RuntimeValue(threadPoolConfig);
		RuntimeValue shutdownConfigValue = new RuntimeValue(shutdownConfig);
		VertxCoreRecorder recorder = new VertxCoreRecorder(vertxConfigValue,
                threadPoolConfigValue,
                shutdownConfigValue);
		// Sized for the single customizer added next.
		ArrayList configCustomizerBuildItems = new ArrayList(1);
		Object configCustomizer = context.getValue("proxykey44");
		configCustomizerBuildItems.add(configCustomizer);
		// The recorder builds the handler from the customizer list, and later tasks read it back
		// from this key.
		context.putValue("proxykey54", recorder.executionContextHandler(configCustomizerBuildItems));
	}

    public Object[] $quarkus$createArray(){
			return new Object[0];
	}
}
