/*
 * Reads the banner runtime settings from the active SmallRyeConfig and wraps them in a
 * RuntimeValue for BannerRecorder. It then stores the supplier the recorder returns for a fixed
 * multi-line text under proxykey48.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.BannerRecorder;
import io.quarkus.runtime.BannerRuntimeConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class BannerProcessor$recordBanner921118789 implements StartupTask {
    public BannerProcessor$recordBanner921118789() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("BannerProcessor.recordBanner");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        SmallRyeConfig smallRyeConfig = (SmallRyeConfig)ConfigProvider.getConfig();
        // Binds the config interface to the properties under the quarkus.banner prefix.
        BannerRuntimeConfig bannerRuntimeConfig = smallRyeConfig.getConfigMapping(BannerRuntimeConfig.class, "quarkus.banner");
        RuntimeValue runtimeValue = new RuntimeValue(bannerRuntimeConfig);

        BannerRecorder bannerRecorder = new BannerRecorder(runtimeValue);
        // The literal is passed as written, with escaped backslashes and newline-ended lines; this
        // task stores the supplier without calling it.
        startupContext.putValue("proxykey48", bannerRecorder.provideBannerSupplier("__  ____  __  _____   ___  __ ____  ______ \n --/ __ \\/ / / / _ | / _ \\/ //_/ / / / __/ \n -/ /_/ / /_/ / __ |/ , _/ ,< / /_/ /\\ \\   \n--\\___\\_\\____/_/ |_/_/|_/_/|_|\\____/___/   \n"));
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
