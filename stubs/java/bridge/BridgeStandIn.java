// Stand-in for a Hue bridge device, used because the real bridge can't be had in tests: a small
// HTTP server speaking the bridge's REST API (v1) on 127.0.0.1, built on in-memory lights/groups.
package bridge;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BridgeStandIn {

    /** A light's data; getLight hands out copies. */
    public static final class Light {
        public String name;
        public String type = "Extended color light";
        public String modelId;
        public String swversion = "1.0.0";
        public boolean on;
        public int bri;
        public float x;
        public float y;
        public int ct;
        public boolean reachable;

        Light copy() {
            Light c = new Light();
            c.name = name;
            c.type = type;
            c.modelId = modelId;
            c.swversion = swversion;
            c.on = on;
            c.bri = bri;
            c.x = x;
            c.y = y;
            c.ct = ct;
            c.reachable = reachable;
            return c;
        }
    }

    private static final long LINK_WINDOW_MS = 30000;

    private int port;
    private final Map<String, Light> lights = new LinkedHashMap<>();
    private final Map<String, String> groupNames = new LinkedHashMap<>();
    private final Map<String, List<String>> groupLights = new LinkedHashMap<>();
    private final Map<String, String> whitelist = new LinkedHashMap<>();
    private final String mac;
    private String modelId = "BSB002";
    private long linkButtonUntil;
    private int nextLight = 1;
    private int nextGroup = 1;
    private HttpServer server;
    private ExecutorService executor;

    /** A bridge on a free port. */
    public BridgeStandIn() {
        this(0);
    }

    /** A bridge on the given port (0 = any free port). */
    public BridgeStandIn(int port) {
        this.port = port;
        Random random = new Random();
        this.mac = String.format("00:17:88:%02x:%02x:%02x", random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /** Starts serving; after a stop() it serves again on the same port, with the same state. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        port = server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bridge-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The port served on (before the first start: the one asked for). */
    public synchronized int getPort() {
        return port;
    }

    /** "127.0.0.1:port", the form the SDK stand-in's hue.bridge.addresses takes. */
    public String address() {
        return "127.0.0.1:" + getPort();
    }

    /** "BSB002" (default, gen 2) or e.g. "BSB001" for a gen 1 bridge. */
    public synchronized void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /** Lets POST /api create usernames for the next 30 seconds. */
    public synchronized void pressLinkButton() {
        linkButtonUntil = System.currentTimeMillis() + LINK_WINDOW_MS;
    }

    public synchronized void addUsername(String username) {
        whitelist.put(username, "test#stand-in");
    }

    /** Adds a light and returns its id ("1", "2", ...). */
    public synchronized String addLight(String name, String modelId, boolean on, int bri, float x, float y, int ct, boolean reachable) {
        Light light = new Light();
        light.name = name;
        light.modelId = modelId;
        light.on = on;
        light.bri = bri;
        light.x = x;
        light.y = y;
        light.ct = ct;
        light.reachable = reachable;
        String id = String.valueOf(nextLight++);
        lights.put(id, light);
        return id;
    }

    /** Adds a LightGroup of the given light ids and returns its id ("1", "2", ...). */
    public synchronized String addGroup(String name, String... lightIds) {
        String id = String.valueOf(nextGroup++);
        groupNames.put(id, name);
        groupLights.put(id, new ArrayList<>(Arrays.asList(lightIds)));
        return id;
    }

    /** A copy of the light, or null if there is no such light. */
    public synchronized Light getLight(String id) {
        Light light = lights.get(id);
        return light == null ? null : light.copy();
    }

    public synchronized void setLightState(String id, boolean on, int bri, float x, float y, int ct) {
        Light light = light(id);
        light.on = on;
        light.bri = bri;
        light.x = x;
        light.y = y;
        light.ct = ct;
    }

    public synchronized void setReachable(String id, boolean reachable) {
        light(id).reachable = reachable;
    }

    private Light light(String id) {
        Light light = lights.get(id);
        if (light == null) {
            throw new IllegalArgumentException("No light " + id);
        }
        return light;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            body.write(chunk, 0, n);
        }
        List<String> path = new ArrayList<>();
        for (String part : exchange.getRequestURI().getPath().split("/")) {
            if (!part.isEmpty()) {
                path.add(part);
            }
        }
        String answer;
        try {
            answer = respond(exchange.getRequestMethod(), path, body.toString("UTF-8")).toString();
        } catch (RuntimeException e) {
            answer = error(2, "", "body contains invalid json").toString();
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized JsonElement respond(String method, List<String> path, String body) {
        String resource = "/" + String.join("/", path.subList(Math.min(2, path.size()), path.size()));
        if (path.isEmpty() || !path.get(0).equals("api")) {
            return error(4, resource, "method, " + method + ", not available for resource, " + resource);
        }
        if (path.size() == 1 && method.equals("POST")) {
            return createUser(body);
        }
        if (path.size() == 2 && path.get(1).equals("config") && method.equals("GET")) {
            return publicConfig();
        }
        if (path.size() < 2 || !whitelist.containsKey(path.get(1))) {
            return error(1, "/", "unauthorized user");
        }
        List<String> rest = path.subList(2, path.size());
        String kind = rest.isEmpty() ? "" : rest.get(0);
        String id = rest.size() > 1 ? rest.get(1) : null;
        String sub = rest.size() > 2 ? rest.get(2) : null;
        if (rest.size() == 1 && kind.equals("config") && method.equals("GET")) {
            return fullConfig();
        }
        if (kind.equals("lights") && rest.size() <= 3) {
            if (id == null && method.equals("GET")) {
                JsonObject all = new JsonObject();
                for (Map.Entry<String, Light> e : lights.entrySet()) {
                    all.add(e.getKey(), lightJson(e.getValue()));
                }
                return all;
            }
            if (id != null && !lights.containsKey(id)) {
                return error(3, "/lights/" + id, "resource, /lights/" + id + ", not available");
            }
            if (id != null && sub == null && method.equals("GET")) {
                return lightJson(lights.get(id));
            }
            if ("state".equals(sub) && method.equals("PUT")) {
                return apply(body, "/lights/" + id + "/state/", java.util.Collections.singletonList(lights.get(id)));
            }
        }
        if (kind.equals("groups") && rest.size() <= 3) {
            if (id == null && method.equals("GET")) {
                JsonObject all = new JsonObject();
                for (String groupId : groupNames.keySet()) {
                    all.add(groupId, groupJson(groupId));
                }
                return all;
            }
            if (id != null && !id.equals("0") && !groupNames.containsKey(id)) {
                return error(3, "/groups/" + id, "resource, /groups/" + id + ", not available");
            }
            if (id != null && sub == null && method.equals("GET")) {
                return groupJson(id);
            }
            if ("action".equals(sub) && method.equals("PUT")) {
                List<Light> members = new ArrayList<>();
                for (String lightId : members(id)) {
                    members.add(lights.get(lightId));
                }
                return apply(body, "/groups/" + id + "/action/", members);
            }
        }
        // Only state and action PUTs exist here. Renaming through PUT on /lights/<id> or
        // /groups/<id>, creating groups with POST and deleting resources all end in this error,
        // though a real Hue bridge accepts them.
        return error(4, resource, "method, " + method + ", not available for resource, " + resource);
    }

    private JsonElement createUser(String body) {
        JsonObject request = parseObject(body);
        if (request == null) {
            return error(2, "", "body contains invalid json");
        }
        if (!request.has("devicetype") || !request.get("devicetype").isJsonPrimitive()) {
            return error(5, "/", "invalid/missing parameters in body");
        }
        if (System.currentTimeMillis() > linkButtonUntil) {
            return error(101, "", "link button not pressed");
        }
        String username = UUID.randomUUID().toString().replace("-", "");
        whitelist.put(username, request.get("devicetype").getAsString());
        JsonObject success = new JsonObject();
        success.addProperty("username", username);
        return successList(success);
    }

    private JsonObject publicConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("name", "Philips hue");
        config.addProperty("modelid", modelId);
        config.addProperty("bridgeid", ("001788FFFE" + mac.substring(9).replace(":", "")).toUpperCase());
        config.addProperty("mac", mac);
        config.addProperty("apiversion", "BSB001".equals(modelId) ? "1.16.0" : "1.24.0");
        config.addProperty("swversion", "BSB001".equals(modelId) ? "01041302" : "1802201122");
        config.addProperty("ipaddress", "127.0.0.1");
        config.addProperty("factorynew", false);
        return config;
    }

    private JsonObject fullConfig() {
        JsonObject config = publicConfig();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        config.addProperty("UTC", utc.format(new Date()));
        config.addProperty("timezone", "UTC");
        config.addProperty("linkbutton", System.currentTimeMillis() <= linkButtonUntil);
        JsonObject users = new JsonObject();
        for (Map.Entry<String, String> e : whitelist.entrySet()) {
            JsonObject user = new JsonObject();
            user.addProperty("name", e.getValue());
            users.add(e.getKey(), user);
        }
        config.add("whitelist", users);
        return config;
    }

    private List<String> members(String groupId) {
        List<String> ids = new ArrayList<>();
        for (String id : groupId.equals("0") ? lights.keySet() : groupLights.get(groupId)) {
            if (lights.containsKey(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static JsonObject stateJson(Light light) {
        JsonObject state = new JsonObject();
        state.addProperty("on", light.on);
        state.addProperty("bri", light.bri);
        JsonArray xy = new JsonArray();
        xy.add(new JsonPrimitive(light.x));
        xy.add(new JsonPrimitive(light.y));
        state.add("xy", xy);
        state.addProperty("ct", light.ct);
        return state;
    }

    private static JsonObject lightJson(Light light) {
        JsonObject state = stateJson(light);
        state.addProperty("reachable", light.reachable);
        JsonObject json = new JsonObject();
        json.add("state", state);
        json.addProperty("type", light.type);
        json.addProperty("name", light.name);
        json.addProperty("modelid", light.modelId);
        json.addProperty("swversion", light.swversion);
        return json;
    }

    private JsonObject groupJson(String groupId) {
        List<String> ids = members(groupId);
        boolean anyOn = false;
        boolean allOn = !ids.isEmpty();
        JsonArray idList = new JsonArray();
        for (String id : ids) {
            idList.add(new JsonPrimitive(id));
            anyOn |= lights.get(id).on;
            allOn &= lights.get(id).on;
        }
        JsonObject state = new JsonObject();
        state.addProperty("all_on", allOn);
        state.addProperty("any_on", anyOn);
        JsonObject action;
        if (ids.isEmpty()) {
            action = new JsonObject();
            action.addProperty("on", false);
        } else {
            action = stateJson(lights.get(ids.get(0)));
        }
        JsonObject json = new JsonObject();
        json.addProperty("name", groupId.equals("0") ? "Lightset 0" : groupNames.get(groupId));
        json.add("lights", idList);
        json.addProperty("type", "LightGroup");
        json.add("state", state);
        json.add("action", action);
        return json;
    }

    /** Applies on/bri/xy/ct from the body to the lights; other keys are ignored. */
    private JsonElement apply(String body, String address, List<Light> targets) {
        JsonObject request = parseObject(body);
        if (request == null) {
            return error(2, "", "body contains invalid json");
        }
        JsonArray answer = new JsonArray();
        // Only these four keys are read. hue, sat, transitiontime and any other key are dropped
        // with neither a success nor an error entry, whereas a real Hue bridge acts on hue and
        // sat.
        for (String key : new String[] {"on", "bri", "xy", "ct"}) {
            JsonElement value = request.get(key);
            if (value == null || value.isJsonNull()) {
                continue;
            }
            if (!valid(key, value)) {
                answer.add(error(7, address + key, "invalid value, " + value + ", for parameter, " + key).get(0));
                continue;
            }
            // Values are written even to lights that are off. A real Hue bridge answers bri, xy or
            // ct for an off light with error 201 unless the same request turns it on.
            for (Light light : targets) {
                if (key.equals("on")) {
                    light.on = value.getAsBoolean();
                } else if (key.equals("bri")) {
                    light.bri = value.getAsInt();
                } else if (key.equals("ct")) {
                    light.ct = value.getAsInt();
                } else {
                    light.x = value.getAsJsonArray().get(0).getAsFloat();
                    light.y = value.getAsJsonArray().get(1).getAsFloat();
                }
            }
            JsonObject success = new JsonObject();
            success.add(address + key, value);
            answer.add(successList(success).get(0));
        }
        return answer;
    }

    private static boolean valid(String key, JsonElement value) {
        if (key.equals("xy")) {
            if (!value.isJsonArray() || value.getAsJsonArray().size() != 2) {
                return false;
            }
            for (JsonElement e : value.getAsJsonArray()) {
                if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
                    return false;
                }
            }
            return true;
        }
        if (!value.isJsonPrimitive()) {
            return false;
        }
        // Only the JSON type is checked, so a bri of 300 is stored as sent. A real Hue bridge
        // answers values outside its ranges with error 7.
        return key.equals("on") ? value.getAsJsonPrimitive().isBoolean() : value.getAsJsonPrimitive().isNumber();
    }

    private static JsonObject parseObject(String body) {
        try {
            JsonElement json = new JsonParser().parse(body);
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static JsonArray successList(JsonObject success) {
        JsonObject item = new JsonObject();
        item.add("success", success);
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    private static JsonArray error(int type, String address, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("type", type);
        error.addProperty("address", address);
        error.addProperty("description", description);
        JsonObject item = new JsonObject();
        item.add("error", error);
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    /**
     * java bridge.BridgeStandIn [port [modelid]]  (port default 8000). Then type on stdin:
     * "link" to press the link button, "light NAME" to add a light, "quit" to stop.
     */
    public static void main(String[] args) throws IOException {
        BridgeStandIn bridge = new BridgeStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        if (args.length > 1) {
            bridge.setModelId(args[1]);
        }
        bridge.start();
        System.out.println("Hue bridge stand-in on " + bridge.address() + " (commands: link, light NAME, quit)");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = console.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("link")) {
                bridge.pressLinkButton();
                System.out.println("link button pressed");
            } else if (line.startsWith("light ")) {
                String id = bridge.addLight(line.substring(6).trim(), "LCT015", true, 254, 0.3227f, 0.329f, 366, true);
                System.out.println("light " + id + " added");
            } else if (line.equals("quit")) {
                bridge.stop();
                return;
            }
        }
        // stdin closed: keep serving until the process is killed
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            bridge.stop();
        }
    }
}
