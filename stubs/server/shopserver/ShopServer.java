/*
 * Runs a local HTTP server whose single handler splits requests in two: paths under /files/ get a
 * generated PNG or PDF, and every other path is passed by its last segment, the JSON body and the
 * bearer token to ShopApi.call against one in-memory JSON state. That state starts as a deep copy
 * of the seed loaded once at start, and reset swaps in a fresh copy, so calls never alter the seed
 * itself. Each API call and the copy of its reply run inside synchronized(this), the same lock
 * that reset and state take, so concurrent requests on the cached thread pool reach the state one
 * call at a time. After the lock, string values in a reply that start with /files/ become full
 * URLs on this server's port; a null reply becomes a 404 and any exception a 500, both built with
 * ShopApi.fail.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A small working replacement of the shop's back end ("…/manage/api/") for runs and tests on this
 * machine, where the real one can't be reached. It answers every Api path the app calls
 * ("/manage/api/" + method name, handled in {@link ShopApi}) in the app's JSON envelope, keeps its
 * state in memory, seeded from shop-data.json beside this package, and serves a generated
 * solid-colour PNG or a one-page PDF for every "/files/<name>" that its answers point at.
 * Start: java -cp <test classes>:gson.jar shopserver.ShopServer [port]  (default 8080).
 */
public class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int[] COLOURS = {0xC0392B, 0x27AE60, 0x2980B9, 0xF39C12, 0x8E44AD, 0x16A085, 0xD35400, 0x2C3E50};

    private final HttpServer http;
    private final ExecutorService executor;
    private final JsonObject seed;
    private final ShopApi api = new ShopApi();
    private JsonObject state;

    private ShopServer(HttpServer http, ExecutorService executor, JsonObject seed) {
        this.http = http;
        this.executor = executor;
        this.seed = seed;
        this.state = seed.deepCopy();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port). */
    public static ShopServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shopserver");
                t.setDaemon(true);
                return t;
            });
            ShopServer server = new ShopServer(http, executor, loadSeed());
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return host() + "/manage/api/";
    }

    /** Puts the state back to the seed. */
    public synchronized void reset() {
        state = seed.deepCopy();
    }

    /** The live state (users, orders, addresses, …), for tests to look at. */
    public synchronized JsonObject state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShopServer running at " + server.baseUrl());
    }

    private String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The seed: system property shopserver.data, else shop-data.json on the class path, else in stubs/server. */
    private static JsonObject loadSeed() throws IOException {
        String path = System.getProperty("shopserver.data");
        InputStream in = path != null ? new FileInputStream(path) : ShopServer.class.getResourceAsStream("/shop-data.json");
        if (in == null) {
            File file = new File("stubs/server/shop-data.json");
            if (!file.exists()) {
                // Compiled classes sit in <project>/target/test-classes.
                try {
                    File classes = new File(ShopServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                    file = new File(classes, "../../stubs/server/shop-data.json");
                } catch (Exception ignored) {
                }
            }
            in = new FileInputStream(file);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                boolean pdf = name.toLowerCase().endsWith(".pdf");
                send(ex, 200, pdf ? "application/pdf" : "image/png", pdf ? pdf(name) : png(name));
                return;
            }
            String method = path.substring(path.lastIndexOf('/') + 1);
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            JsonObject reply;
            synchronized (this) {
                reply = api.call(state, method, body, token);
                reply = reply == null ? null : reply.deepCopy();
            }
            int code = 200;
            if (reply == null) {
                code = 404;
                reply = ShopApi.fail("Unbekannte Anfrage: " + method);
            }
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(absolute(reply)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(ShopApi.fail("Serverfehler: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Turns every "/files/…" string of an answer into a URL of this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(host() + e.getAsString());
        }
        return e;
    }

    /** A 64x64 PNG in one colour chosen by the name. */
    static byte[] png(String name) throws IOException {
        int rgb = COLOURS[Math.abs(name.hashCode() % COLOURS.length)];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 64; y++) {
                z.write(0);
                for (int x = 0; x < 64; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A valid one-page PDF showing the file name. */
    static byte[] pdf(String name) {
        String title = name.replaceAll("[^A-Za-z0-9 ._-]", "");
        String content = "BT /F1 24 Tf 72 760 Td (" + title + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            sb.append(String.format("%010d 00000 n \n", offset));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
