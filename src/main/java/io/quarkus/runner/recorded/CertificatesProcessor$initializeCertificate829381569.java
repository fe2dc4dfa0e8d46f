/*
 * Loads the quarkus.tls configuration and has CertificateRecorder validate certificates, using the
 * Vert.x runtime value under proxykey87 and the shutdown context. It then stores the recorder's
 * supplier under proxykey94. The supplier comes from the same recorder instance after validation
 * has run.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.tls.runtime.CertificateRecorder;
import io.quarkus.tls.runtime.config.TlsConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.HashSet;

import org.eclipse.microprofile.config.ConfigProvider;

public class CertificatesProcessor$initializeCertificate829381569 implements StartupTask {
    public CertificatesProcessor$initializeCertificate829381569() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("CertificatesProcessor.initializeCertificate");
        this.deploy_0(startupContext, this.$quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        SmallRyeConfig smallRyeConfig = (SmallRyeConfig)ConfigProvider.getConfig();
        TlsConfig tlsConfig = smallRyeConfig.getConfigMapping(TlsConfig.class, "quarkus.tls");
        RuntimeValue runtimeValue = new RuntimeValue(tlsConfig);

        CertificateRecorder certificateRecorder = new CertificateRecorder(runtimeValue);
        // An empty set is passed in; this task adds no certificate entries of its own.
        HashSet certificates = new HashSet();

        Object vertx = startupContext.getValue("proxykey87");
        Object shutdownContext = startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        // A runtime exception thrown here stops the task before anything is stored under
        // proxykey94.
        certificateRecorder.validateCertificates(certificates, (RuntimeValue) vertx, (ShutdownContext) shutdownContext);
        // getSupplier is called only after validateCertificates returns, on the same recorder.
        startupContext.putValue("proxykey94", certificateRecorder.getSupplier());
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
