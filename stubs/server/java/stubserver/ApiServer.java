// A stand-in for the app's API server, for runs and tests on this machine: serves ApiService's paths from apidata.json and in-memory state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * HTTP side: binds 127.0.0.1, decodes query, form and multipart parameters, routes
 * "/index.php/api/NAME" to {@link Store} and serves the images whose URLs the replies hand out
 * ("/images/..." from the class path, "/uploads/ID" from uploaded files).
 */
public final class ApiServer {

    static final String API = "/index.php/api/";

    /** One uploaded multipart part. */
    public record Part(String filename, String contentType, byte[] data) { }

    /** Request parameters (query and form merged) and multipart file parts. */
    public record Req(Map<String, String> params, Map<String, Part> parts) {
        /** The parameter, or "" when absent. */
        public String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        Store s = store;
        get("get_languages", r -> s.languages());
        get("homeServiceList", r -> s.homeServiceList());
        get("allproductsList", r -> s.allProducts(r, false));
        get("discountedProductsList", r -> s.allProducts(r, true));
        get("contactUs", r -> s.contactUs());
        get("terms", r -> s.terms());
        post("login", s::login);
        post("customerRegistration", s::customerRegistration);
        post("shopRegistration", s::shopRegistration);
        post("forgotPassword", s::forgotPassword);
        post("changePassword", s::changePassword);
        post("profile", s::profile);
        post("profileUpdate", s::profileUpdate);
        post("doUpload", s::doUpload);
        post("selectedServiceUserList", s::employeesOfCategory);
        post("selectedUserDetails", s::employeeDetails);
        post("bookingAvailability", s::bookingAvailability);
        post("selectedUserServiceList", s::shopServices);
        post("selectedUserProductsList", r -> s.shopProducts(r, false));
        post("selectedUserProductsListDiscounted", r -> s.shopProducts(r, true));
        post("productDetails", s::productDetails);
        post("checkOut", s::checkOut);
        post("coinsView", s::coinsView);
        post("checkGiftcard", s::checkGiftcard);
        post("giftCardBalance", s::giftCardBalance);
        post("addtoCart", s::addToCart);
        post("cartList", s::cartList);
        post("cartlistDelete", s::cartDelete);
        post("cartCount", s::cartCount);
        post("addressList", s::addressList);
        post("addressAdd", s::addressAdd);
        post("addressEdit", s::addressView);
        post("addressUpdate", s::addressUpdate);
        post("addressDelete", s::addressDelete);
        post("checkoutView", s::checkoutView);
        post("checkoutConfirm", s::checkoutConfirm);
        post("bookingHistory", s::bookingHistory);
        post("bookingDetails", s::bookingDetails);
        post("orderDetails", s::orderDetails);
        post("rating", s::rating);
        post("pushNotification", s::pushNotification);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
    }

    private void get(String name, Function<Req, Object> f) { routes.put("GET " + name, f); }

    private void post(String name, Function<Req, Object> f) { routes.put("POST " + name, f); }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT/index.php/api/", the value for the app's base URL. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + API; }

    /** Sets a shop's off days ("Friday" or "Friday,Sunday"), so that a test need not hang on today's weekday. */
    public void setShopDaysOff(String shopId, String daysOff) {
        synchronized (store) {
            store.shop(shopId).daysOff = daysOff;
        }
    }

    /** Makes the named endpoints answer HTTP 500 with no reply model, as a failing server would. */
    public void fail(String... names) {
        failing.addAll(List.of(names));
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod().toUpperCase();
            if (path.startsWith(API)) {
                String name = path.substring(API.length());
                Function<Req, Object> f = routes.get(method + " " + name);
                if (failing.contains(name)) {
                    send(ex, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (f == null) {
                    boolean other = routes.containsKey("GET " + name) || routes.containsKey("POST " + name);
                    json(ex, other ? 405 : 404, Map.of("status", "0", "message", (other ? "Method not allowed: " : "No such endpoint: ") + name));
                    return;
                }
                Req req = request(ex);
                Object reply;
                synchronized (store) {
                    reply = f.apply(req);
                }
                json(ex, 200, reply);
            } else if (method.equals("GET") && path.startsWith("/images/") && !path.contains("..")) {
                try (InputStream in = ApiServer.class.getResourceAsStream(path)) {
                    if (in == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, "image/png", in.readAllBytes());
                }
            } else if (method.equals("GET") && path.startsWith("/uploads/")) {
                Part p;
                synchronized (store) {
                    p = store.upload(path.substring("/uploads/".length()));
                }
                if (p == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, p.contentType(), p.data());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, Map.of("status", "0", "message", "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req request(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Part> parts = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body, type, params, parts);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Req(params, parts);
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body: parts with a filename go to files, the rest to params. */
    private static void multipart(byte[] body, String contentType, Map<String, String> params, Map<String, Part> files) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) boundary = piece.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary line
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) { pos = next; continue; }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = null, filename = null, type = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) files.put(name, new Part(filename, type, data));
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String header, String attr) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(attr + "=")) {
                String v = piece.substring(attr.length() + 1).trim();
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Reads a class-path resource fully, or throws when it is missing. */
    static byte[] resource(String name) {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing resource " + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
