/*
 * STAND-IN: a small local replacement for the app's back end (the REST APIs under apiUrl) and its
 * sign-in service (the OAuth endpoints under authUrl). It keeps its state in memory; every answer
 * is computed from what the app or a test stored through the routes. Tests start it in-process;
 * the start command runs main(). Each API area registers its routes from a file of its own.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final ObjectMapper JSON = new ObjectMapper();

    /** The route files; each API area adds its own line. */
    private static List<Routes> routeFiles() {
        List<Routes> files = new ArrayList<>();
        files.add(new AuthRoutes());
        files.add(new VisitorRoutes());
        files.add(new PassRoutes());
        files.add(new MedicalRoutes());
        files.add(new VaccineRoutes());
        files.add(new Covid19Routes());
        files.add(new TravelRoutes());
        files.add(new SpacesRoutes());
        files.add(new Spaces2Routes());
        files.add(new RegistrationRoutes());
        files.add(new OnboardingRoutes());
        files.add(new FeatureRoutes());
        files.add(new NotificationRoutes());
        files.add(new AtlasRoutes());
        files.add(new TextRoutes());
        files.add(new AccountRoutes());
        files.add(new DigitalIdRoutes());
        files.add(new KioskRoutes());
        files.add(new PreferencesRoutes());
        files.add(new CommencementRoutes());
        return files;
    }

    public interface Routes {
        void register(StubServer server);
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Matcher match;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        public final StubServer server;

        Request(StubServer server, String method, String path, Matcher match, Map<String, String> query,
                Map<String, List<String>> headers, byte[] body) {
            this.server = server;
            this.method = method;
            this.path = path;
            this.match = match;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String group(int i) {
            return match.group(i);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet())
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty())
                    return e.getValue().get(0);
            return null;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonNode json() throws IOException {
            return body.length == 0 ? JSON.createObjectNode() : JSON.readTree(body);
        }

        public <T> T json(Class<T> type) throws IOException {
            return JSON.readValue(body, type);
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return parseQuery(text());
        }

        /** The signed-in user of the Authorization header (raw or Bearer access token), or null. */
        public String user() {
            return server.auth.userOfAccessToken(header("Authorization"));
        }
    }

    public static class Response {
        public final int status;
        public final byte[] body;
        public final String contentType;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Response json(int status, Object value) {
            try {
                return new Response(status, JSON.writeValueAsBytes(value), "application/json");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public static Response ok(Object value) {
            return json(200, value);
        }

        public static Response error(int status, String message) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("message", message);
            return json(status, body);
        }

        public static Response empty(int status) {
            return new Response(status, new byte[0], null);
        }

        public static Response bytes(byte[] body, String contentType) {
            return new Response(200, body, contentType);
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final class Route {
        final boolean auth;
        final String method;
        final Pattern path;
        final Handler handler;

        Route(boolean auth, String method, Pattern path, Handler handler) {
            this.auth = auth;
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private static StubServer running;
    private static final String STOP_KEY = "edu.mit.atlas.stub.server.stop";
    private static Runnable stopper;

    public AuthRoutes auth;
    private final List<Route> routes = new ArrayList<>();
    private final List<Routes> files;
    private final HttpServer api;
    private final HttpServer signIn;
    public final String apiUrl;
    public final String authUrl;

    private StubServer(String apiUrl, String authUrl) throws IOException {
        this.apiUrl = apiUrl;
        this.authUrl = authUrl;
        files = new ArrayList<>();
        reset();
        api = bind(apiUrl, false);
        signIn = bind(authUrl, true);
    }

    /** A back-end route: the path is a regular expression matched against the whole path. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(false, method, Pattern.compile(pathRegex), handler));
    }

    /** A sign-in service route. */
    public void authRoute(String method, String pathRegex, Handler handler) {
        routes.add(new Route(true, method, Pattern.compile(pathRegex), handler));
    }

    /** The route file of the given type, for tests that seed or read its state. */
    public <T extends Routes> T routes(Class<T> type) {
        for (Routes f : files)
            if (type.isInstance(f)) return type.cast(f);
        throw new IllegalArgumentException(type.getName());
    }

    private HttpServer bind(String url, boolean auth) throws IOException {
        URI uri = URI.create(url);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> serve(exchange, auth));
        server.start();
        return server;
    }

    private void serve(HttpExchange exchange, boolean auth) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (override != null) method = override.toUpperCase();
            String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            Response response = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                if (r.auth != auth) continue;
                Matcher m = r.path.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r.method.equals(method)) continue;
                try {
                    response = r.handler.handle(new Request(this, method, path, m, query,
                            exchange.getRequestHeaders(), body));
                } catch (Exception e) {
                    response = Response.error(400, String.valueOf(e.getMessage()));
                }
                break;
            }
            if (response == null)
                response = Response.error(pathKnown ? 405 : 404, "No route for " + method + " " + path);
            response.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
            if (response.contentType != null)
                exchange.getResponseHeaders().add("Content-Type", response.contentType);
            if (response.body.length == 0) {
                exchange.sendResponseHeaders(response.status, -1);
            } else {
                exchange.sendResponseHeaders(response.status, response.body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(response.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /**
     * Starts the server (once per JVM) on the addresses that the active stage of the app's
     * config.json names, and returns it with fresh state.
     */
    public static synchronized StubServer start() throws IOException {
        // A copy of this class in another Robolectric sandbox may have taken the ports since.
        if (running != null && System.getProperties().get(STOP_KEY) != stopper) running = null;
        if (running == null) {
            // A Robolectric sandbox of another configuration loads this class again: stop the
            // server that the other copy started, so that this one can bind the same ports.
            Object other = System.getProperties().remove(STOP_KEY);
            if (other instanceof Runnable) ((Runnable) other).run();
            JsonNode config = JSON.readTree(new File("src/main/assets/config.json"));
            String stage = config.get("active_stage").asText();
            for (JsonNode c : config.get("configs"))
                if (c.get("stage").asText().equals(stage))
                    running = new StubServer(c.get("api_url").asText(), c.get("auth_url").asText());
            if (running == null) throw new IOException("config.json has no stage " + stage);
            StubServer started = running;
            stopper = () -> {
                started.api.stop(0);
                started.signIn.stop(0);
            };
            System.getProperties().put(STOP_KEY, stopper);
        } else {
            running.reset();
        }
        return running;
    }

    /** Forgets all stored state. */
    public synchronized void reset() {
        routes.clear();
        files.clear();
        files.addAll(routeFiles());
        for (Routes f : files) f.register(this);
        auth = routes(AuthRoutes.class);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start();
        System.out.println("Stand-in back end on " + s.apiUrl + ", sign-in service on " + s.authUrl);
    }
}
