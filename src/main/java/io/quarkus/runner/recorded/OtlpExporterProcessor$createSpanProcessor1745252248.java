/*
 * Builds the span processor for OTLP export from OpenTelemetry build-time, OpenTelemetry runtime
 * and OTLP exporter runtime configuration, and stores it under proxykey99. The Vert.x supplier
 * under proxykey71 goes to the recorder. That is the same value the log and metric exporter tasks
 * and the context-storage task read.
 */
package io.quarkus.runner.recorded;

import io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig;
import io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig;
import io.quarkus.opentelemetry.runtime.config.runtime.exporter.OtlpExporterRuntimeConfig;
import io.quarkus.opentelemetry.runtime.exporter.otlp.OTelExporterRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

public class OtlpExporterProcessor$createSpanProcessor1745252248 implements StartupTask {
    public OtlpExporterProcessor$createSpanProcessor1745252248() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OtlpExporterProcessor.createSpanProcessor");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        SmallRyeConfig buildSmallRyeConfig = (SmallRyeConfig) ConfigProvider.getConfig();
        OTelBuildConfig oTelBuildConfig = buildSmallRyeConfig.getConfigMapping(OTelBuildConfig.class, "quarkus.otel");
        // A separate lookup supplies the runtime mapping under the same quarkus.otel prefix as the
        // build-time mapping.
        SmallRyeConfig runtimeSmallRyeConfig = (SmallRyeConfig) ConfigProvider.getConfig();
        OTelRuntimeConfig oTelRuntimeConfig = runtimeSmallRyeConfig.getConfigMapping(OTelRuntimeConfig.class, "quarkus.otel");
        SmallRyeConfig exporterSmallRyeConfig = (SmallRyeConfig) ConfigProvider.getConfig();
        // A narrower prefix: quarkus.otel.exporter.otlp.x maps here, while quarkus.otel.x reaches
        // only the two mappings above.
        OtlpExporterRuntimeConfig otlpExporterRuntimeConfig =
                exporterSmallRyeConfig.getConfigMapping(OtlpExporterRuntimeConfig.class, "quarkus.otel.exporter.otlp");
        // The runtime and exporter mappings are wrapped; the build-time mapping goes in unwrapped.
        RuntimeValue runtimeConfigValue = new RuntimeValue(oTelRuntimeConfig);
        RuntimeValue exporterConfigValue = new RuntimeValue(otlpExporterRuntimeConfig);

        // Position matters: the build config comes first, then the runtime value, then the
        // exporter value. Swapping the two RuntimeValues would compile but would hand over the
        // wrong config.
        OTelExporterRecorder oTelExporterRecorder = new OTelExporterRecorder(oTelBuildConfig, runtimeConfigValue,
                exporterConfigValue);
        // The supplier is read inline and passed through an unchecked raw Supplier cast.
        Object result = oTelExporterRecorder.spanProcessorForOtlp((Supplier) startupContext.getValue("proxykey71"));

        // Only the returned span processor is kept, under its own key distinct from the log and
        // metric results.
        startupContext.putValue("proxykey99", result);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
