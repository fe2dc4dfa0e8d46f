/*
 * Builds the OTLP metric exporter from OpenTelemetry build-time settings, OpenTelemetry runtime
 * settings and OTLP exporter runtime settings, and stores it under proxykey101. It reads the
 * Vert.x supplier from proxykey71, the same key the log and span exporter tasks use, so whichever
 * task stores that key must run before all of them.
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

public class OtlpExporterProcessor$createMetricsExporterProcessor1874862656 implements StartupTask {
    public OtlpExporterProcessor$createMetricsExporterProcessor1874862656() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OtlpExporterProcessor.createMetricsExporterProcessor");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        SmallRyeConfig buildSmallRyeConfig = (SmallRyeConfig) ConfigProvider.getConfig();
        OTelBuildConfig oTelBuildConfig = buildSmallRyeConfig.getConfigMapping(OTelBuildConfig.class, "quarkus.otel");
        // The second lookup feeds the runtime mapping; it shares the quarkus.otel prefix with the
        // build-time mapping but reads through a different interface.
        SmallRyeConfig runtimeSmallRyeConfig = (SmallRyeConfig) ConfigProvider.getConfig();
        OTelRuntimeConfig oTelRuntimeConfig = runtimeSmallRyeConfig.getConfigMapping(OTelRuntimeConfig.class, "quarkus.otel");
        SmallRyeConfig exporterSmallRyeConfig = (SmallRyeConfig) ConfigProvider.getConfig();
        // This mapping sees only keys under quarkus.otel.exporter.otlp, for example
        // quarkus.otel.exporter.otlp.x but not quarkus.otel.x.
        OtlpExporterRuntimeConfig otlpExporterRuntimeConfig =
                exporterSmallRyeConfig.getConfigMapping(OtlpExporterRuntimeConfig.class, "quarkus.otel.exporter.otlp");
        // Only the runtime mappings are wrapped in RuntimeValue.
        RuntimeValue runtimeConfigValue = new RuntimeValue(oTelRuntimeConfig);
        RuntimeValue exporterConfigValue = new RuntimeValue(otlpExporterRuntimeConfig);

        // The two RuntimeValue arguments share a raw type, so the compiler would not catch swapped
        // positions; keep runtime before exporter.
        OTelExporterRecorder oTelExporterRecorder = new OTelExporterRecorder(oTelBuildConfig, runtimeConfigValue,
                exporterConfigValue);
        // The cast to raw Supplier is unchecked, and the value is read after the recorder is
        // built.
        Object result = oTelExporterRecorder.createMetricExporter((Supplier) startupContext.getValue("proxykey71"));

        // Stored under a different key from the log and span results, so the three exporter tasks
        // do not overwrite one another.
        startupContext.putValue("proxykey101", result);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
