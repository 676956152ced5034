/*
 * Stand-in for the app's two backends, which cannot be had here: the member portal API (app.portal.example,
 * portal.example) and the EPS services (member.example, member.portal.example). One HTTPS server on this machine
 * (127.0.0.1, port 443 unless -Dstub.port says otherwise) with in-memory state; the JVM's hosts file
 * (-Djdk.net.hosts.file=stubs/hosts) points the host names the app holds at it, and a trust store made at build
 * time (app/target/stub-trust.p12) trusts its certificate. Each endpoint works from its request; the ones added
 * here are only those the app calls: PortalEndpoints (Retrofit API, alert URLs, portal web steps) and EpsEndpoints
 * (EPS and internal services) on one shared Store. Its data: stubs/data/members.json (seed members; demo login
 * member / Passw0rd!, others for phone verification, identity questions and login extras), catalog.json (plans,
 * promo codes, membership numbers, carriers, device activation codes), content.json (texts and definitions).
 * Tests reach the running server through start() and the public setters below; reset() restores the data files.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** What a handler gets: the parts of the request the endpoints read. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().getPath();
            query = parseForm(exchange.getRequestURI().getRawQuery());
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        public String header(String name) { return headers.get(name.toLowerCase()); }
    }

    /** A handler's answer. */
    public static final class Response {
        final int status;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String body) {
            this(status, body.getBytes(StandardCharsets.UTF_8));
        }

        public Response(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public static Response json(int status, Object body) { return new Response(status, body.toString()); }
    }

    public interface Endpoint {
        Response handle(Request request) throws Exception;
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private static StubServer instance;

    /** A registered endpoint: method, host (null for any host), path pattern. */
    private static final class Route {
        final String method, host;
        final Pattern path;
        final int wildcards;
        final Endpoint endpoint;

        Route(String method, String host, String path, Endpoint endpoint) {
            this.method = method;
            this.host = host;
            this.path = Pattern.compile(path.replaceAll("/+$", "").replaceAll("\\{[^/]+}", "[^/]+"));
            this.wildcards = path.split("\\{", -1).length - 1;
            this.endpoint = endpoint;
        }
    }

    private final HttpsServer server;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private final Map<String, Response> failNext = new LinkedHashMap<>();
    final Store store = new Store();
    private JsonObject branding;

    /** Starts the server once for this JVM; later calls return the running one. */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            instance = new StubServer();
        }
        return instance;
    }

    /** One stand-in per machine: while another run holds the port, this one waits for it (ten minutes at most). */
    private static HttpsServer bind(int port) throws Exception {
        long end = System.currentTimeMillis() + 600_000;
        while (true) {
            try {
                return HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    private StubServer() throws Exception {
        reset();
        routes();
        int port = Integer.getInteger("stub.port", 443);
        server = bind(port);
        SSLContext ssl = sslContext();
        // Sets the JDK's TLS tables up now, before Robolectric puts Conscrypt first among the providers
        ssl.createSSLEngine();
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** Back to the data files' state, with the settings a run gives (-Dstub.minVersion, -Dstub.prepay). */
    public synchronized void reset() throws IOException {
        branding = JsonParser.parseString(readData("branding.json")).getAsJsonObject();
        store.load(readData("members.json"), readData("catalog.json"), readData("content.json"),
                Store.str(branding, "supportPhone"), Store.bool(branding, "selfServiceUnlockEnabled"));
        requestLog.clear();
        failNext.clear();
        String minVersion = System.getProperty("stub.minVersion");
        if (minVersion != null) setMinVersion(minVersion);
        String prepay = System.getProperty("stub.prepay");
        if (prepay != null) setPrepayEnabled(Boolean.parseBoolean(prepay));
    }

    public synchronized void setMinVersion(String min) {
        branding.getAsJsonObject("version").addProperty("min", min);
    }

    /** Whether a locked member may unlock the account himself (else the locked answer names the support phone). */
    public synchronized void setSelfServiceUnlock(boolean enabled) {
        branding.addProperty("selfServiceUnlockEnabled", enabled);
        store.selfServiceUnlock = enabled;
    }

    public synchronized void setPrepayEnabled(boolean enabled) {
        branding.getAsJsonObject("prepay").addProperty("enabled", enabled);
    }

    private void routes() {
        on("GET", "/app/prelogin", request -> Response.json(200, brandingJson()));
        // Images the app's views load from the portal (icons, article and partner pictures): a 1x1 PNG.
        Endpoint image = request -> new Response(200, PNG).header("Content-Type", "image/png");
        on("GET", "/images/{file}", image);
        on("GET", "/images/{folder}/{file}", image);
        PortalEndpoints.register(this);
        EpsEndpoints.register(this);
    }

    private synchronized JsonObject brandingJson() {
        return branding.deepCopy();
    }

    /** Registers an endpoint for every host: method and path, the path's {name} parts matching one segment. */
    public void on(String method, String path, Endpoint endpoint) {
        on(method, null, path, endpoint);
    }

    /** Registers an endpoint for one host name only; it wins over an any-host endpoint on the same path. */
    public void on(String method, String host, String path, Endpoint endpoint) {
        routes.add(new Route(method, host, path, endpoint));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            String query = exchange.getRequestURI().getRawQuery();
            synchronized (this) {
                requestLog.add(request.method + " " + request.host + request.path + (query == null ? "" : "?" + query));
                Endpoint endpoint = find(request.method, request.host, request.path);
                Response planned = failNext.remove(request.method + " " + request.path.replaceAll("/+$", ""));
                response = planned != null ? planned
                        : endpoint == null ? Response.json(404, error("No such endpoint: " + request.method + " " + request.path))
                        : endpoint.handle(request);
            }
        } catch (Exception e) {
            response = Response.json(500, error(String.valueOf(e)));
        }
        byte[] bytes = response.body;
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        response.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The most specific match: a route for this host over an any-host one, then the fewest {name} parts. */
    private Endpoint find(String method, String host, String path) {
        String trimmed = path.replaceAll("/+$", "");
        Route best = null;
        for (Route route : routes) {
            if (!route.method.equals(method) || !route.path.matcher(trimmed).matches()) continue;
            if (route.host != null && !host.equalsIgnoreCase(route.host)) continue;
            if (best == null || rank(route) < rank(best)) best = route;
        }
        return best == null ? null : best.endpoint;
    }

    private static int rank(Route route) {
        return (route.host == null ? 1000 : 0) + route.wildcards;
    }

    // ---- what tests can set or read ----

    /** The requests served so far since start or reset, as "METHOD host/path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    /** The next request with this method and path gets this status and message instead of its answer. */
    public synchronized void failNext(String method, String path, int status, String message) {
        failNext.put(method + " " + path.replaceAll("/+$", ""), Response.json(status, error(message)));
    }

    /** Lifetime of the user tokens issued from now on (15 minutes unless set). */
    public synchronized void setTokenLifetime(long seconds) {
        store.userTokenSeconds = seconds;
    }

    /** Ends every signed-in session, as a server-side timeout would; refresh tokens stay valid. */
    public synchronized void expireSessions() {
        store.tokens.values().forEach(t -> { if (t.kind.equals("user")) t.exp = 0; });
    }

    /** Adds an alert ("alert" or "report") to a member's list; returns its notification id. */
    public synchronized String addAlert(String username, String type, String notificationType, String title, boolean unread) {
        String id = String.valueOf(store.newId());
        store.member(username).getAsJsonArray("alerts").add(Store.obj("notificationId", id, "notificationType", notificationType,
                "type", type, "title", title, "serviceName", "Identity Monitoring", "provider", "monitoring",
                "dateTime", Store.date(System.currentTimeMillis(), "yyyy-MM-dd"), "isUnread", unread, "isDeletable", true, "content", title));
        return id;
    }

    /** The one-time code last sent to a member (null when none is pending). */
    public synchronized String lastOneTimeCode(String username) {
        JsonObject otp = store.otps.get(store.member(username).get("username").getAsString());
        return otp == null ? null : otp.get("code").getAsString();
    }

    /** Whether a member's passive identity check succeeds. */
    public synchronized void setPassiveAuthPasses(String username, boolean passes) {
        store.member(username).addProperty("passiveAuthPasses", passes);
    }

    /** Locks or unlocks a member's account (as too many failed sign-ins do). */
    public synchronized void setAccountLocked(String username, boolean locked) {
        store.member(username).addProperty("_accountLocked", locked);
        store.failedLogins.remove(store.member(username).get("username").getAsString());
    }

    /** Sets a member's Experian credit lock ("Locked" or "Unlocked"). */
    public synchronized void setCreditLocked(String username, boolean locked) {
        store.member(username).addProperty("lockStatus", locked ? "Locked" : "Unlocked");
    }

    /** How long a device added with an activation code stays "InProgress" (3 s unless set). */
    public synchronized void setActivationDelay(long millis) {
        store.activationDelayMillis = millis;
    }

    /** An activation code a privacy app on a new device shows; entering it in the app adds that device. */
    public synchronized void addDeviceCode(String code, String productType, String deviceName) {
        store.catalog.getAsJsonObject("deviceCodes").add(code.toUpperCase(), Store.obj("productType", productType,
                "deviceName", deviceName, "deviceType", "Phone", "operatingSystem", "Android", "browser", ""));
    }

    /** Links a social account as finishing the opt-in page in a browser does (status "unconfirmed"). */
    public synchronized void linkSocialAccount(String username, String provider) {
        EpsEndpoints.link(store, store.member(username), provider);
    }

    /** A member's current state as JSON (null for an unknown user name). */
    public synchronized String member(String username) {
        JsonObject m = store.member(username);
        return m == null ? null : m.toString();
    }

    /** Sets a top-level branding value the app reads (for example dfmEnabled 1, isDashboardEnabled false). */
    public synchronized void setBrandingValue(String name, Object value) {
        branding.add(name, new com.google.gson.Gson().toJsonTree(value));
    }

    /** Removes every alert of a member. */
    public synchronized void clearAlerts(String username) {
        store.member(username).add("alerts", new com.google.gson.JsonArray());
    }

    /** Whether a new member must answer identity questions after enrolling (true unless set; reset() restores it). */
    public synchronized void setEnrollmentIdentityCheck(boolean needed) {
        store.content.getAsJsonObject("enrollment").addProperty("noIdentityCheck", !needed);
    }

    /** Gives a member a role or takes it away (for example ROLE_PORTAL_PARTNER_PENDING: a partner enrolment not yet finished). */
    public synchronized void setRole(String username, String role, boolean on) {
        Store.setRole(store.member(username), role, on);
    }

    /** Sets a member's score at one bureau (Experian, TransUnion, Equifax) as a new credit pull would; a null score removes it. */
    public synchronized void setCreditScore(String username, String bureau, String score, String frequency) {
        JsonObject scores = store.member(username).getAsJsonObject("scores");
        if (score == null) {
            scores.remove(bureau);
            return;
        }
        scores.add(bureau, Store.obj("scoreModel", "Vantage30", "bureau", bureau, "score", score, "delta", 0,
                "rating", Integer.parseInt(score) >= 700 ? "Good" : "Fair", "scoreDate", "2026-12-01", "frequency", frequency));
    }

    public static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    static Map<String, String> parseForm(String raw) {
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

    private static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/data"), name)), StandardCharsets.UTF_8);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
