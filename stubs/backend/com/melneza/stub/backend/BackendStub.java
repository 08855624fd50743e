/*
 * Stand-in for the app's backend servers (api.service.example, social.shopnode.example, backend.example,
 * api.mediahub.example, conf.mediahub.example, log.mediahub.example, images.example). Test-side code: a plain
 * JDK HTTP server on 127.0.0.1 that the app reaches through the JVM proxy properties (see pointAppAtMe()).
 *
 * Data folder mapping: a request METHOD http://HOST/PATH?QUERY is answered from
 *   <data>/<HOST>/<METHOD>/<PATH>            when PATH ends in .json/.png/.jpg/.jpeg/.gif/.webp
 *   <data>/<HOST>/<METHOD>/<PATH>.json       otherwise
 * where PATH segments become folders, a trailing '/' is dropped ("/v1/x/" -> "v1/x.json") and an empty path is
 * "index.json". The query string is ignored; the path is used as sent (percent-escapes kept, so file names stay
 * ASCII: "/a/%E5%90%AF.png" -> "a/%E5%90%AF.png"). Folders are tried in order (a test's own folder first, then
 * the shipped default stubs/backend-data); no file (or a path with "..") gives 404. put(...) bodies come first.
 * Every request (method, full URL with query, body as UTF-8) is kept in memory and appended to the record file.
 */
package com.melneza.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class BackendStub {

    /** The shipped default data folder, relative to the project directory. */
    public static final File DEFAULT_DATA = new File("stubs/backend-data");

    /** One request the app sent. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String url;
        public final String body;

        Request(String method, String host, String path, String url, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.url = url;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + url + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final List<File> dataDirs;
    private File recordFile = new File("target/backend-requests.log");
    private final Map<String, byte[]> putBodies = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer server;

    /** Serves from the given folders first (in order), then the shipped default; none given: the default only. */
    public BackendStub(File... testDataDirs) {
        this.dataDirs = new ArrayList<>(Arrays.asList(testDataDirs));
        this.dataDirs.add(DEFAULT_DATA);
    }

    /** Appends the record of each request to this file instead of target/backend-requests.log. */
    public BackendStub recordTo(File file) {
        this.recordFile = file;
        return this;
    }

    /** Guards the record file (not the server's lock: stop() waits for the handlers to end). */
    private final Object recordLock = new Object();

    public synchronized BackendStub start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends every plain-http URL of this JVM to this server. */
    public void pointAppAtMe() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Answers METHOD http://host/path (path as sent, query ignored) with this body from now on, before any file. */
    public void put(String method, String host, String path, String body) {
        put(method, host, path, body.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String method, String host, String path, byte[] body) {
        putBodies.put(relativeFile(method, host, path), body);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The latest request whose URL contains pathPart, or null. */
    public Request lastRequest(String pathPart) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).url.contains(pathPart)) {
                return all.get(i);
            }
        }
        return null;
    }

    public void clearRequests() {
        requests.clear();
    }

    /** The file (relative to a data folder) that answers METHOD http://host/path. */
    public static String relativeFile(String method, String host, String path) {
        String p = path == null ? "" : path.replaceFirst("[?#].*$", "");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (p.isEmpty()) {
            p = "index";
        }
        if (contentType(p) == null) {
            p = p + ".json";
        }
        return host.toLowerCase(Locale.ROOT) + "/" + method.toUpperCase(Locale.ROOT) + "/" + p;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        for (String ext : new String[]{"png", "jpg", "jpeg", "gif", "webp"}) {
            if (n.endsWith("." + ext)) {
                return "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "");
            }
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            String query = uri.getRawQuery();
            String url = "http://" + host + (uri.getPort() > 0 ? ":" + uri.getPort() : "") + path
                    + (query == null ? "" : "?" + query);
            String method = ex.getRequestMethod();
            byte[] raw = readAll(ex.getRequestBody());
            // The app marks bodies "Content-Encoding: gzip"; only bodies that really are gzip get unpacked.
            if (raw.length > 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
                raw = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
            }
            String body = new String(raw, StandardCharsets.UTF_8);
            record(new Request(method, host, path, url, body));

            String rel = relativeFile(method, host, path);
            byte[] answer = putBodies.get(rel);
            if (answer == null && !rel.contains("..")) {
                answer = readData(rel);
            }
            if (answer == null) {
                answer = ("{\"code\":404,\"msg\":\"no stand-in data: " + rel + "\"}").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, 404, answer);
            } else {
                ex.getResponseHeaders().set("Content-Type", contentType(rel));
                send(ex, 200, answer);
            }
        } finally {
            ex.close();
        }
    }

    private byte[] readData(String rel) throws IOException {
        for (File dir : dataDirs) {
            File f = new File(dir, rel);
            if (f.isFile()) {
                return Files.readAllBytes(f.toPath());
            }
        }
        return null;
    }

    private void record(Request r) {
        requests.add(r);
        File parent = recordFile.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        synchronized (recordLock) {
            try (Writer w = new OutputStreamWriter(new FileOutputStream(recordFile, true), StandardCharsets.UTF_8)) {
                w.write(r.toString().replace("\n", "\\n") + "\n");
            } catch (IOException e) {
                System.err.println("BackendStub: cannot record to " + recordFile + ": " + e);
            }
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
