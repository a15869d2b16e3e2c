/*
 * Stand-in for the app's backend, which cannot be had: one program on the JDK's HTTP server,
 * HTTPS on 127.0.0.1:443 (the app sends nothing in clear), answering every path the app posts to whatever
 * the host (stubs/hosts maps the app's host names here). State lives in memory; every answer is
 * computed from it. Envelope: JSON with "code" ("0000" success, "700" token missing or unknown,
 * anything else an error) and "message".
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /** What a path does with a request: a JSONObject to send as JSON, a String as it is, or bytes. */
    public interface Route {
        Object answer(Req req) throws Exception;
    }

    /** One request: its form fields and the user its token names (null on open paths). */
    public static class Req {
        public final Map<String, String> params;
        public final User user;

        Req(Map<String, String> params, User user) {
            this.params = params;
            this.user = user;
        }

        /** A form field, "" when absent. */
        public String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, Boolean> open = new HashMap<>();
    private static boolean started;

    /** Registers a path; an open path needs no token. */
    public static void route(String path, boolean isOpen, Route r) {
        routes.put(path, r);
        open.put(path, isOpen);
    }

    public static JSONObject ok(String message) {
        JSONObject json = new JSONObject();
        json.put("code", "0000");
        json.put("message", message);
        return json;
    }

    /** Success with the payload under the key the app reads it from. */
    public static JSONObject ok(String message, String key, Object payload) {
        JSONObject json = ok(message);
        json.put(key, payload);
        return json;
    }

    public static JSONObject fail(String message) {
        JSONObject json = new JSONObject();
        json.put("code", "1001");
        json.put("message", message);
        return json;
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        UserApi.register();
        SecurityApi.register();
        MainApi.register();
        CardApi.register();
        BalanceApi.register();
        PlanApi.register();
        PayApi.register();
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
        started = true;
    }

    /** The key made at build time for the app's host names; the clients trust the same store. */
    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("backend.keystore", System.getProperty("javax.net.ssl.trustStore"));
        char[] password = System.getProperty("backend.storepass",
                System.getProperty("javax.net.ssl.trustStorePassword", "")).toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Object body;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = form(read(exchange.getRequestBody()));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                params.putAll(form(query));
            }
            synchronized (BackendServer.class) {
                Route route = routes.get(path);
                if (route == null) {
                    status = 404;
                    body = fail("no such path: " + path);
                } else {
                    User user = Store.userOfToken(exchange.getRequestHeaders().getFirst("token"));
                    if (!open.get(path) && user == null) {
                        body = new JSONObject();
                        ((JSONObject) body).put("code", "700");
                        ((JSONObject) body).put("message", "登录已失效，请重新登录");
                    } else {
                        body = route.answer(new Req(params, user));
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            body = fail(String.valueOf(e));
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body
                : (body instanceof String ? (String) body : JSON.toJSONString(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body instanceof byte[] ? "application/octet-stream" : body instanceof String
                        && ((String) body).startsWith("<") ? "text/html;charset=utf-8" : "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on 127.0.0.1:443 (HTTPS)");
    }
}
