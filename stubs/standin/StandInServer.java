// Stand-in for the app's backend server (the real one can't be had): serves the transaction
// endpoint POST /trans?transCode=X, the analytics reports (POST /report, GET /reports), placeholder
// images (GET /img/<name>.png, the files in stubs/standin/img/) and simple web pages (GET /page/<name>.html). State comes from stubs/standin/data.json and lives in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class StandInServer {
    /**
     * Data file: system property evbera.standin.data, else found from the working directory or the class location.
     * Port: main's first argument, else system property evbera.standin.port, else 8686.
     */
    static final String DATA = "stubs/standin/data.json";

    private final HttpServer http;
    private final Transactions tx;
    private final File data;
    private final List<JsonElement> reports = new ArrayList<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        data = dataFile();
        tx = new Transactions(JsonParser.parseString(Files.readString(data.toPath())).getAsJsonObject(), System.getProperty("evbera.signKey", "evbera-standin-key"));
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin-http"); t.setDaemon(true); return t; }));
        tx.base = "http://127.0.0.1:" + port();
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. Each start loads a fresh copy of the data file. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** http://127.0.0.1:port — what ServerConfig.serverBase should be set to. */
    public String base() { return tx.base; }

    public void stop() { http.stop(0); }

    /** The last SMS code issued to this phone (null if none). */
    public String smsCode(String phone) { return tx.smsCode(phone); }

    /** Runs one transaction directly (no HTTP): the reply object. */
    public JsonObject call(String transCode, JsonObject body) { return tx.handle(transCode, body); }

    /** A deep copy of the whole state (users, orders, bankCards, ...), for checks in tests. */
    public JsonObject state() { return tx.snapshot(); }

    /** The analytics reports received so far. */
    public synchronized List<JsonElement> reports() { return new ArrayList<>(reports); }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("evbera.standin.port", "8686")));
        System.out.println("stand-in server on " + s.base() + " (POST /trans?transCode=..., /report, /reports, /img, /page)");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] in = ex.getRequestBody().readAllBytes();
            String body = new String(in, StandardCharsets.UTF_8);
            if (path.equals("/trans")) {
                JsonObject req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                String code = param(query, "transCode");
                send(ex, 200, "application/json; charset=utf-8", tx.handle(code, req).toString());
            } else if (path.equals("/report") && "POST".equals(ex.getRequestMethod())) {
                synchronized (this) { reports.add(JsonParser.parseString(body)); }
                send(ex, 200, "application/json; charset=utf-8", "{\"transStat\":\"S\",\"respMsg\":\"ok\"}");
            } else if (path.equals("/reports")) {
                send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reports()));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                File img = new File(data.getParentFile(), path.substring(1));
                if (img.isFile()) send(ex, 200, "image/png", Files.readAllBytes(img.toPath()));
                else send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            } else if (path.startsWith("/page/") && path.endsWith(".html")) {
                String name = path.substring(6, path.length() - 5);
                String title = tx.pageTitle(name);
                send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h2>" + title + "</h2><p>" + name + " — stand-in page.</p></body></html>");
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "application/json; charset=utf-8", "{\"transStat\":\"F\",\"respMsg\":\"bad request: "
                    + String.valueOf(e.getMessage()).replace('"', '\'') + "\"}");
        }
    }

    private static String param(String query, String name) {
        if (query == null) return null;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equals(name)) return URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** The data file: the evbera.standin.data property, else stubs/standin/data.json from here or above the classes. */
    private static File dataFile() throws IOException {
        String path = System.getProperty("evbera.standin.data");
        File f = path != null ? new File(path) : new File(DATA);
        if (!f.isFile()) {
            try { // from target/classes (or a jar in target/) up to the project root
                File c = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                for (File d = c; d != null && !f.isFile(); d = d.getParentFile()) f = new File(d, DATA);
            } catch (Exception ignored) { }
        }
        if (!f.isFile()) throw new IOException("data file not found: " + DATA);
        return f;
    }
}
