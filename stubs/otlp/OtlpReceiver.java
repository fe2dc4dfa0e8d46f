/*
 * Accepts OTLP trace, metric and log exports over gRPC on localhost. It prints a line for each
 * span, metric and log record, and appends each to a copy-on-write list that tests can stream
 * while exports keep arriving.
 */
package otlp;

import io.grpc.Server;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;
import io.opentelemetry.proto.collector.logs.v1.ExportLogsServiceRequest;
import io.opentelemetry.proto.collector.logs.v1.ExportLogsServiceResponse;
import io.opentelemetry.proto.collector.logs.v1.LogsServiceGrpc;
import io.opentelemetry.proto.collector.metrics.v1.ExportMetricsServiceRequest;
import io.opentelemetry.proto.collector.metrics.v1.ExportMetricsServiceResponse;
import io.opentelemetry.proto.collector.metrics.v1.MetricsServiceGrpc;
import io.opentelemetry.proto.collector.trace.v1.ExportTraceServiceRequest;
import io.opentelemetry.proto.collector.trace.v1.ExportTraceServiceResponse;
import io.opentelemetry.proto.collector.trace.v1.TraceServiceGrpc;
import io.opentelemetry.proto.common.v1.KeyValue;
import io.opentelemetry.proto.logs.v1.LogRecord;
import io.opentelemetry.proto.metrics.v1.Metric;
import io.opentelemetry.proto.trace.v1.Span;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Stand-in for an OpenTelemetry collector: a small receiver of OTLP over gRPC on localhost (port 4317, the
 * exporter's default, unless another is given) that prints each span, metric and log record it receives and keeps
 * them for whoever started it in this JVM.
 */
public final class OtlpReceiver implements AutoCloseable {
    public final List<Span> spans = new CopyOnWriteArrayList<>();
    public final List<Metric> metrics = new CopyOnWriteArrayList<>();
    public final List<LogRecord> logRecords = new CopyOnWriteArrayList<>();
    private final Server server;

    public OtlpReceiver(int port) throws IOException {
        server = NettyServerBuilder.forAddress(new InetSocketAddress("localhost", port))
                .addService(new TraceServiceGrpc.TraceServiceImplBase() {
                    @Override
                    public void export(ExportTraceServiceRequest request,
                            StreamObserver<ExportTraceServiceResponse> response) {
                        request.getResourceSpansList().forEach(resource -> resource.getScopeSpansList()
                                .forEach(scope -> scope.getSpansList().forEach(span -> {
                                    System.out.println("span " + span.getKind() + " " + span.getName() + " "
                                            + attributes(span.getAttributesList()));
                                    spans.add(span);
                                })));
                        // Every export is acknowledged with an empty response, and records are
                        // only kept in memory, never rejected or forwarded, unlike a collector
                        // that can report partial success or pass data on.
                        response.onNext(ExportTraceServiceResponse.getDefaultInstance());
                        response.onCompleted();
                    }
                })
                .addService(new MetricsServiceGrpc.MetricsServiceImplBase() {
                    @Override
                    public void export(ExportMetricsServiceRequest request,
                            StreamObserver<ExportMetricsServiceResponse> response) {
                        request.getResourceMetricsList().forEach(resource -> resource.getScopeMetricsList()
                                .forEach(scope -> scope.getMetricsList().forEach(metric -> {
                                    System.out.println("metric " + metric.getName() + " (" + metric.getUnit() + ")");
                                    metrics.add(metric);
                                })));
                        response.onNext(ExportMetricsServiceResponse.getDefaultInstance());
                        response.onCompleted();
                    }
                })
                .addService(new LogsServiceGrpc.LogsServiceImplBase() {
                    @Override
                    public void export(ExportLogsServiceRequest request, StreamObserver<ExportLogsServiceResponse> response) {
                        request.getResourceLogsList().forEach(resource -> resource.getScopeLogsList()
                                .forEach(scope -> scope.getLogRecordsList().forEach(logRecord -> {
                                    System.out.println("log " + logRecord.getSeverityText() + " "
                                            + logRecord.getBody().getStringValue());
                                    logRecords.add(logRecord);
                                })));
                        response.onNext(ExportLogsServiceResponse.getDefaultInstance());
                        response.onCompleted();
                    }
                })
                .build().start();
    }

    static String attributes(List<KeyValue> attributes) {
        // Only int and string attribute values are rendered; any other value type prints as
        // whatever getStringValue returns for it.
        return attributes.stream().map(a -> a.getKey() + "=" + (a.getValue().hasIntValue()
                ? String.valueOf(a.getValue().getIntValue()) : a.getValue().getStringValue()))
                .collect(Collectors.joining(", ", "{", "}"));
    }

    @Override
    public void close() {
        server.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        OtlpReceiver receiver = new OtlpReceiver(args.length > 0 ? Integer.parseInt(args[0]) : 4317);
        System.out.println("OTLP receiver listening on localhost:" + receiver.server.getPort());
        receiver.server.awaitTermination();
    }
}
