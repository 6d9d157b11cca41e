package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small stand-in for the app's API server, written for this project (JDK HttpServer and Gson).
 * It listens on 127.0.0.1; the app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort),
 * so the app's own host names stay. Every endpoint answers HTTP 200 with the JSON shape the
 * app's beans read ({status, message}); state lives in memory and starts from the seed data in
 * server-data/ on the class path. Each area registers its endpoints in its own class.
 */
public class StandInServer {
    public static final Gson GSON = new Gson();
    private static StandInServer instance;

    public interface Route {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    public Users users;
    public Players players;
    /** Pictures by name: uploaded ones, and the seed data's (drawn as one solid colour each). */
    public final Map<String, byte[]> images = new HashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once per JVM, or resets the running one to its seed data. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (instance == null) {
            instance = new StandInServer(port);
        }
        instance.reset();
        return instance;
    }

    public static StandInServer start() throws IOException {
        return start(Integer.parseInt(System.getProperty("server.port", "18080")));
    }

    /** Forgets everything the requests changed and reads the seed data again. */
    public synchronized void reset() {
        routes.clear();
        areas.clear();
        users = new Users(this);
        players = new Players();
        images.clear();
        route("img/", r -> images.computeIfAbsent(r.path.substring(4), Images::solid));
        area(new PortalApi(this));
        area(new BindApi(this));
        area(new HomeApi(this));
        area(new MallApi(this));
        area(new MineApi(this));
        area(new CircleApi(this));
        area(new FootprintApi(this));
    }

    private void area(Object api) {
        areas.put(api.getClass(), api);
    }

    /** The state and endpoints of one area, e.g. {@code server.api(PortalApi.class)}. */
    public <T> T api(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** Stores an uploaded picture; its URL, as the app loads it, is returned. */
    public String store(byte[] data) {
        String name = "up" + (images.size() + 1) + ".png";
        images.put(name, data);
        return "http://api.example/v1/img/" + name;
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // http://api.example/v1/<path>, http://api.store.example/admin/v1/<path>
        path = path.substring(path.indexOf("/v1/") + 4);
        Route route = routes.get(path.startsWith("img/") ? "img/" : path);
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (route == null) {
                status = 404;
                body = ("no route " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object reply = route.handle(new Request(exchange, path));
                if (reply instanceof byte[]) {
                    body = (byte[]) reply;
                    type = "image/png";
                } else {
                    body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** {status: "200", message: message} */
    public static Map<String, Object> ok(Object message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "200");
        reply.put("message", message);
        return reply;
    }

    /** {status: "400", message: message} */
    public static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "400");
        reply.put("message", message);
        return reply;
    }

    /** Reads server-data/name from the class path. */
    public static <T> T seed(String name, Type type) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server-data/" + name)) {
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
