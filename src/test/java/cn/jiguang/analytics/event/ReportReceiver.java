package cn.jiguang.analytics.event;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import cn.jiguang.core.CoreHelper;

/** A tiny HTTP receiver on 127.0.0.1 for POST /report; CoreHelper.reportUrl points at it while open. */
final class ReportReceiver implements AutoCloseable {

    private final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private final HttpServer server;

    ReportReceiver() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        CoreHelper.reportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    }

    /** The next report received within ms, or null. */
    JSONObject next(long ms) throws Exception {
        String body = bodies.poll(ms, TimeUnit.MILLISECONDS);
        return body == null ? null : new JSONObject(body);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
