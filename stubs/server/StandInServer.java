// Stand-in for the app's web service (the page at FULL_URL and its JSON APIs), which can't be had
// here. It listens on this machine only, keeps sessions by cookie and answers from what it was sent.
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accepts loopback connections on a daemon thread and answers each on another: one request with a
 * Content-Length body, one response, then close. handle routes by path; /app/login keeps a random
 * session id behind a SESSION cookie and redirects, and userOf maps that cookie back to a user.
 * The push, health and error APIs go through apiCall, which answers status 903 when a needed
 * session is absent, status 1 with a messages entry for unreadable JSON, an empty required field
 * or a failed Check, and otherwise stores the request tagged with its user. Each handled request
 * lands in received, from the finally block.
 */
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

    /** A request as read from the socket; the response is filled in by the handlers. */
    static final class HttpExchange {
        final String method;
        final URI uri;
        final Map<String, String> requestHeaders = new HashMap<>();
        byte[] requestBody = new byte[0];
        int status;
        final Map<String, String> responseHeaders = new LinkedHashMap<>();
        byte[] responseBody = new byte[0];

        HttpExchange(String method, URI uri) {
            this.method = method;
            this.uri = uri;
        }
    }

    private final ServerSocket socket;
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> permitHosts = new HashSet<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> pushRegistrations = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> healthData = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> errorReports = Collections.synchronizedList(new ArrayList<>());

    public StandInServer() throws IOException {
        socket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        Thread accepting = new Thread(server::serve, "stand-in-server");
        accepting.setDaemon(true);
        accepting.start();
        return server;
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                Thread worker = new Thread(() -> answer(connection));
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One HTTP/1.1 exchange per connection: request line, headers, a Content-Length body. */
    private void answer(Socket connection) {
        try (Socket open = connection) {
            InputStream in = new BufferedInputStream(open.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            HttpExchange exchange = new HttpExchange(requestLine[0], URI.create(requestLine[1]));
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                exchange.requestHeaders.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            exchange.requestBody = in.readNBytes(Integer.parseInt(exchange.requestHeaders.getOrDefault("content-length", "0")));
            handle(exchange);
            StringBuilder head = new StringBuilder("HTTP/1.1 " + exchange.status + " " + (exchange.status < 400 ? "OK" : "Error") + "\r\n");
            exchange.responseHeaders.put("Content-Length", String.valueOf(exchange.responseBody.length));
            exchange.responseHeaders.put("Connection", "close");
            exchange.responseHeaders.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
            OutputStream out = open.getOutputStream();
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.write(exchange.responseBody);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken connection ends only this exchange
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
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
        String cookies = exchange.requestHeaders.get("cookie");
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

    private void handle(HttpExchange exchange) {
        String body = new String(exchange.requestBody, StandardCharsets.UTF_8);
        String path = exchange.uri.getPath();
        String user = userOf(exchange);
        try {
            switch (path) {
                case "/app/login":
                    String query = exchange.uri.getQuery();
                    String name = query != null && query.startsWith("user=") ? query.substring(5) : "";
                    if (name.isEmpty()) {
                        page(exchange, 400, "<p>user is required</p>");
                        return;
                    }
                    String cookie = login(name);
                    exchange.responseHeaders.put("Set-Cookie", cookie + "; Path=/");
                    exchange.responseHeaders.put("Location", "/app/top");
                    exchange.status = 302;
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
                    apiCall(exchange, user, body, true, new String[]{"deviceToken", "isNotification"}, pushRegistrations,
                            (request, who) -> !request.getString("isNotification").matches("[01]") ? invalid("isNotification", "isNotification must be 0 or 1.")
                                    : tokenTakenByOther(request.getString("deviceToken"), who) ? invalid("app", "This device is registered to another account.") : null);
                    return;
                case "/api/health/register":
                    apiCall(exchange, user, body, true, new String[0], healthData,
                            (request, who) -> hasHealthList(request) ? null : invalid("app", "No health data was sent."));
                    return;
                case "/api/error/log":
                    apiCall(exchange, user, body, false, new String[]{"osName", "errorOverview", "errorMessage"}, errorReports, (request, who) -> null);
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
        } finally {
            // Recorded once handled, so whoever sees the request also sees what it stored.
            received.add(new Received(exchange.method, path, user, body));
        }
    }

    /** An endpoint's own rule on a readable request: the answer for a problem, or null when it holds. */
    private interface Check {
        JSONObject problem(JSONObject request, String user) throws JSONException;
    }

    /** A JSON API: may need a session (else 903); checks required fields and its rule, then stores the request. */
    private void apiCall(HttpExchange exchange, String user, String body, boolean needsSession, String[] required, List<JSONObject> store,
            Check check) throws JSONException {
        if (user == null && needsSession) {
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
        for (String field : required) {
            if (request.optString(field).isEmpty()) {
                json(exchange, invalid(field, field + " is required."));
                return;
            }
        }
        JSONObject problem = check.problem(request, user);
        if (problem != null) {
            json(exchange, problem);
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

    private void download(HttpExchange exchange, String body) {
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
        exchange.responseHeaders.put("Content-Type", file.contentType);
        exchange.responseHeaders.put("Content-Disposition",
                "attachment; filename*=UTF-8''" + URLEncoder.encode(file.name, StandardCharsets.UTF_8).replace("+", "%20"));
        send(exchange, 200, file.content);
    }

    private static void json(HttpExchange exchange, JSONObject answer) {
        exchange.responseHeaders.put("Content-Type", "application/json; charset=UTF-8");
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void page(HttpExchange exchange, int status, String html) {
        exchange.responseHeaders.put("Content-Type", "text/html; charset=UTF-8");
        send(exchange, status, ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) {
        exchange.status = status;
        exchange.responseBody = bytes;
    }
}
