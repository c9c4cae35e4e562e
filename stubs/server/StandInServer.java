// Stand-in for the app's web service (the page at FULL_URL and its JSON APIs), which can't be had
// here. It listens on this machine only, keeps sessions by cookie and answers from what it was sent.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    public static final int PORT = 18080;

    /** One request as it arrived. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String user;
        public final String body;

        Received(String method, String path, String user, String body) {
            this.method = method;
            this.path = path;
            this.user = user;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (user != null ? " [" + user + "]" : "") + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** A file that can be downloaded. */
    public static final class StoredFile {
        final String name;
        final String contentType;
        final byte[] content;

        StoredFile(String name, String contentType, byte[] content) {
            this.name = name;
            this.contentType = contentType;
            this.content = content;
        }
    }

    private static final String[] HEALTH_LISTS = {"stepsList", "mileageList", "caloriesBurnedList", "heightList", "weightList", "bodyFatPercentageList"};

    private final HttpServer http;
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> permitHosts = new HashSet<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> pushRegistrations = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> healthData = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> errorReports = Collections.synchronizedList(new ArrayList<>());

    public StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/", this::handle);
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Hosts that a logged-in session may open in the app, sent with the login status. */
    public synchronized void permitHost(String host) {
        permitHosts.add(host);
    }

    public synchronized void addFile(String medicalFacilityId, String fileId, String acquiredType, String name, String contentType, byte[] content) {
        files.put(medicalFacilityId + "/" + fileId + "/" + acquiredType, new StoredFile(name, contentType, content));
    }

    /** Logs a user in as the page's login does and returns the session cookie ("name=value"). */
    public synchronized String login(String user) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, user);
        return "SESSION=" + id;
    }

    private synchronized String userOf(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("SESSION")) {
                return sessions.get(pair[1]);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            String user = userOf(exchange);
            received.add(new Received(exchange.getRequestMethod(), path, user, body));
            switch (path) {
                case "/app/login":
                    String query = exchange.getRequestURI().getQuery();
                    String name = query != null && query.startsWith("user=") ? query.substring(5) : "";
                    if (name.isEmpty()) {
                        page(exchange, 400, "<p>user is required</p>");
                        return;
                    }
                    String cookie = login(name);
                    exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
                    exchange.getResponseHeaders().add("Location", "/app/top");
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                case "/api/login/status":
                    if (user == null) {
                        json(exchange, new JSONObject().put("status", "903"));
                        return;
                    }
                    JSONArray hosts;
                    synchronized (this) {
                        hosts = new JSONArray(permitHosts);
                    }
                    json(exchange, new JSONObject().put("status", "0").put("result", new JSONObject().put("permitHostList", hosts)));
                    return;
                case "/api/push/register":
                    apiCall(exchange, user, body, new String[]{"deviceToken", "isNotification"}, pushRegistrations);
                    return;
                case "/api/health/register":
                    apiCall(exchange, user, body, null, healthData);
                    return;
                case "/api/error/log":
                    apiCall(exchange, user, body, new String[]{"osName", "errorOverview", "errorMessage"}, errorReports);
                    return;
                case "/api/file/download":
                    download(exchange, body);
                    return;
                default:
                    if (path.startsWith("/app/") || path.equals("/confirm")) {
                        page(exchange, 200, "<h1>WithWellness</h1><p>" + (user != null ? "Logged in as " + user
                                : "<a href=\"/app/login?user=guest\">Log in</a>") + "</p>");
                    } else {
                        page(exchange, 404, "<p>Not found</p>");
                    }
            }
        } catch (JSONException e) {
            page(exchange, 500, "<p>" + e.getMessage() + "</p>");
        }
    }

    /** A JSON API: needs a session (else 903); checks required fields, then stores the request. */
    private void apiCall(HttpExchange exchange, String user, String body, String[] required, List<JSONObject> store) throws IOException, JSONException {
        if (user == null && store != errorReports) {
            json(exchange, new JSONObject().put("status", "903"));
            return;
        }
        JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            json(exchange, invalid("app", "The request could not be read."));
            return;
        }
        for (String field : required != null ? required : new String[0]) {
            if (request.optString(field).isEmpty()) {
                json(exchange, invalid(field, field + " is required."));
                return;
            }
        }
        if (store == healthData && !hasHealthList(request)) {
            json(exchange, invalid("app", "No health data was sent."));
            return;
        }
        if (store == pushRegistrations && !request.getString("isNotification").matches("[01]")) {
            json(exchange, invalid("isNotification", "isNotification must be 0 or 1."));
            return;
        }
        if (store == pushRegistrations && tokenTakenByOther(request.getString("deviceToken"), user)) {
            json(exchange, invalid("app", "This device is registered to another account."));
            return;
        }
        request.put("user", user);
        store.add(request);
        json(exchange, new JSONObject().put("status", "0"));
    }

    private boolean tokenTakenByOther(String deviceToken, String user) throws JSONException {
        synchronized (pushRegistrations) {
            for (JSONObject registration : pushRegistrations) {
                if (registration.getString("deviceToken").equals(deviceToken) && !registration.getString("user").equals(user)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasHealthList(JSONObject request) {
        for (String list : HEALTH_LISTS) {
            if (request.optJSONArray(list) != null && request.optJSONArray(list).length() > 0) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject invalid(String fieldName, String message) throws JSONException {
        return new JSONObject().put("status", "1").put("messages",
                new JSONArray().put(new JSONObject().put("fieldName", fieldName).put("message", message)));
    }

    private void download(HttpExchange exchange, String body) throws IOException {
        StoredFile file = null;
        try {
            JSONObject request = new JSONObject(body);
            synchronized (this) {
                file = files.get(request.optString("medicalFacilityId") + "/" + request.optString("fileId") + "/" + request.optString("acquiredType"));
            }
        } catch (JSONException ignored) {
            // an unreadable request names no file
        }
        if (file == null) {
            page(exchange, 404, "<p>No such file</p>");
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", file.contentType);
        exchange.getResponseHeaders().add("Content-Disposition",
                "attachment; filename*=UTF-8''" + URLEncoder.encode(file.name, StandardCharsets.UTF_8).replace("+", "%20"));
        send(exchange, 200, file.content);
    }

    private static void json(HttpExchange exchange, JSONObject answer) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void page(HttpExchange exchange, int status, String html) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        send(exchange, status, ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
