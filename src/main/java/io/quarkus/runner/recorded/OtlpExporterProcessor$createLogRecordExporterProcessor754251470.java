/*
 * Builds the OTLP log record exporter from three configuration sources and stores it under
 * proxykey103. The sources are OpenTelemetry build-time settings, OpenTelemetry runtime settings
 * and OTLP exporter runtime settings. The Vert.x supplier under proxykey71 goes to the recorder.
 * The metric and span exporter tasks and the context-storage task read the same key.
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

public class OtlpExporterProcessor$createLogRecordExporterProcessor754251470 implements StartupTask {
    public OtlpExporterProcessor$createLogRecordExporterProcessor754251470() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OtlpExporterProcessor.createLogRecordExporterProcessor");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        SmallRyeConfig buildSmallRyeConfig = (SmallRyeConfig) ConfigProvider.getConfig();
        OTelBuildConfig oTelBuildConfig = buildSmallRyeConfig.getConfigMapping(OTelBuildConfig.class, "quarkus.otel");

        // Each getConfig lookup feeds one mapping; the mappings differ by interface and prefix.
        SmallRyeConfig runtimeSmallRyeConfig = (SmallRyeConfig) ConfigProvider.getConfig();

        OTelRuntimeConfig oTelRuntimeConfig = runtimeSmallRyeConfig.getConfigMapping(OTelRuntimeConfig.class, "quarkus.otel");
        SmallRyeConfig exporterSmallRyeConfig =
                (SmallRyeConfig) ConfigProvider.getConfig();
        // The longer prefix narrows the view: a key such as quarkus.otel.exporter.otlp.x falls
        // under it, while quarkus.otel.x is visible only to the two quarkus.otel mappings.
        OtlpExporterRuntimeConfig otlpExporterRuntimeConfig =
                exporterSmallRyeConfig.getConfigMapping(OtlpExporterRuntimeConfig.class, "quarkus.otel.exporter.otlp");
        // Both runtime mappings are wrapped, while the build-time mapping is passed directly.
        RuntimeValue runtimeConfigValue = new RuntimeValue(oTelRuntimeConfig);
        RuntimeValue exporterConfigValue = new RuntimeValue(otlpExporterRuntimeConfig);

        // The arguments are build config, runtime value, exporter value. The two RuntimeValues
        // share one raw type, so swapping them would still compile but would give the recorder the
        // wrong config.
        OTelExporterRecorder oTelExporterRecorder = new OTelExporterRecorder(oTelBuildConfig, runtimeConfigValue,
                exporterConfigValue);
        // The supplier is read inline, after the recorder exists. The raw Supplier cast is
        // unchecked.
        Object result =
                oTelExporterRecorder.createLogRecordExporter((Supplier)startupContext.getValue("proxykey71"));
        // Only the returned exporter is stored, and the recorder is dropped when the method ends.
        startupContext.putValue("proxykey103", result);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
