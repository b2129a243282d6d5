// Stand-in for the Hue SDK entry point, used because the real SDK can't be had. It talks to the
// bridge over its REST API (HttpURLConnection + Gson) and posts callbacks to the main looper.
package com.philips.lighting.hue.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.philips.lighting.hue.sdk.exception.PHHueException;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHBridgeConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton SDK. System properties: hue.bridge.addresses (see PHBridgeSearchManager),
 * hue.pushlink.timeout.ms (default 30000), hue.heartbeat.interval.ms (default 10000).
 * Error codes sent to onError: 27 is thrown as PHHueException by connect, 46 bridge not
 * responding, 1157 no bridge found, 1158 pushlink authentication timed out.
 */
public class PHHueSDK {

    private static final int TIMEOUT_MS = 3000;
    private static PHHueSDK instance;

    private final PHNotificationManager notificationManager = new PHNotificationManager();
    private final PHBridgeSearchManager searchManager = new PHBridgeSearchManager(this);
    private final List<PHAccessPoint> accessPointsFound = new ArrayList<>();
    private final List<PHAccessPoint> disconnectedAccessPoints = new ArrayList<>();
    private final Map<String, Long> lastHeartbeat = Collections.synchronizedMap(new HashMap<String, Long>());
    /** ip address -> connected bridge */
    private final Map<String, PHBridge> connected = new HashMap<>();
    /** bridge -> its heartbeat timer */
    private final Map<PHBridge, Timer> heartbeats = new HashMap<>();
    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "hue-sdk");
        t.setDaemon(true);
        return t;
    });
    private volatile String appName = "";
    private volatile String deviceName = "";
    private volatile PHBridge selectedBridge;
    private int pushlinkRun;

    private PHHueSDK() {
    }

    public static synchronized PHHueSDK create() {
        if (instance == null) {
            instance = new PHHueSDK();
        }
        return instance;
    }

    public static PHHueSDK getInstance() {
        return create();
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public PHNotificationManager getNotificationManager() {
        return notificationManager;
    }

    /** Service 1 is the bridge search manager; there are no others. */
    public Object getSDKService(byte service) {
        return service == 1 ? searchManager : null;
    }

    public PHBridge getSelectedBridge() {
        return selectedBridge;
    }

    public void setSelectedBridge(PHBridge bridge) {
        selectedBridge = bridge;
    }

    public List<PHAccessPoint> getAccessPointsFound() {
        return accessPointsFound;
    }

    public List<PHAccessPoint> getDisconnectedAccessPoint() {
        return disconnectedAccessPoints;
    }

    public Map<String, Long> getLastHeartbeat() {
        return lastHeartbeat;
    }

    public synchronized boolean isAccessPointConnected(PHAccessPoint ap) {
        return ap != null && ap.getIpAddress() != null && connected.containsKey(ap.getIpAddress());
    }

    /**
     * Checks the access point's username against the bridge in the background and reports
     * onBridgeConnected, onAuthenticationRequired or onError(46).
     */
    public void connect(final PHAccessPoint ap) {
        if (isAccessPointConnected(ap)) {
            throw new PHHueException("Bridge already connected");
        }
        runInBackground(() -> {
            String user = ap.getUsername();
            if (user == null || user.isEmpty()) {
                notifyListeners(l -> l.onAuthenticationRequired(ap));
                return;
            }
            JsonObject config;
            try {
                config = fetchConfig(ap.getIpAddress(), user);
            } catch (IOException e) {
                notifyListeners(l -> l.onError(46, "Bridge not responding"));
                return;
            }
            if (config == null) {
                notifyListeners(l -> l.onAuthenticationRequired(ap));
                return;
            }
            // The bridge's resource cache gets only the ip address, username, model id and API
            // version here. The real Hue SDK fills the cache with the bridge's full state, such as
            // lights and groups, on connect. Code that reads lights from the cache therefore finds
            // none with this stub.
            final PHBridge bridge = new PHBridge();
            PHBridgeConfiguration bc = bridge.getResourceCache().getBridgeConfiguration();
            bc.setIpAddress(ap.getIpAddress());
            bc.setUserName(user);
            bc.setModelId(string(config, "modelid"));
            bc.setAPIVersion(string(config, "apiversion"));
            synchronized (this) {
                connected.put(ap.getIpAddress(), bridge);
                // This stub starts the heartbeat on every successful connect. In the real Hue SDK
                // the app turns the heartbeat on itself, with enableHeartbeat, after connecting.
                startHeartbeat(ap, bridge);
            }
            notifyListeners(l -> l.onBridgeConnected(bridge, user));
        });
    }

    /** Forgets the bridge's connection and stops its heartbeat. */
    public synchronized void disconnect(PHBridge bridge) {
        if (bridge == null) {
            return;
        }
        disableHeartbeat(bridge);
        connected.values().removeAll(Collections.singleton(bridge));
    }

    public synchronized void disableHeartbeat(PHBridge bridge) {
        Timer timer = heartbeats.remove(bridge);
        if (timer != null) {
            timer.cancel();
        }
    }

    public synchronized void disableAllHeartbeat() {
        for (Timer timer : heartbeats.values()) {
            timer.cancel();
        }
        heartbeats.clear();
    }

    /**
     * Asks the bridge for a new username every 500 ms until its link button has been pressed,
     * then connects; gives up with onError(1158) after hue.pushlink.timeout.ms. A new call
     * replaces a running one.
     */
    public void startPushlinkAuthentication(final PHAccessPoint ap) {
        final int run;
        synchronized (this) {
            run = ++pushlinkRun;
        }
        final long end = System.currentTimeMillis() + Long.getLong("hue.pushlink.timeout.ms", 30000L);
        runInBackground(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("devicetype", appName + "#" + deviceName);
            while (System.currentTimeMillis() < end) {
                synchronized (this) {
                    if (run != pushlinkRun) {
                        return;
                    }
                }
                try {
                    JsonElement answer = request("POST", "http://" + ap.getIpAddress() + "/api", body.toString(), TIMEOUT_MS);
                    JsonObject first = answer.isJsonArray() && answer.getAsJsonArray().size() > 0
                            && answer.getAsJsonArray().get(0).isJsonObject()
                            ? answer.getAsJsonArray().get(0).getAsJsonObject() : null;
                    if (first != null && first.has("success") && first.get("success").isJsonObject()) {
                        ap.setUsername(string(first.getAsJsonObject("success"), "username"));
                        try {
                            connect(ap);
                        } catch (PHHueException e) {
                            notifyListeners(l -> l.onError(27, e.getMessage()));
                        }
                        return;
                    }
                    // otherwise an error, e.g. type 101 link button not pressed: keep asking
                } catch (IOException e) {
                    // bridge not answering right now: keep asking
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
            notifyListeners(l -> l.onError(1158, "Authentication failed"));
        });
    }

    private void startHeartbeat(final PHAccessPoint ap, final PHBridge bridge) {
        Timer old = heartbeats.remove(bridge);
        if (old != null) {
            old.cancel();
        }
        long interval = Long.getLong("hue.heartbeat.interval.ms", 10000L);
        Timer timer = new Timer("hue-heartbeat", true);
        timer.schedule(new TimerTask() {
            private boolean alive = true;

            @Override
            public void run() {
                // This heartbeat only checks that the configuration can still be fetched and never
                // refreshes the cache, so it never sends onCacheUpdated. The real Hue SDK's
                // heartbeat reloads the bridge state and reports changes through onCacheUpdated.
                PHBridgeConfiguration bc = bridge.getResourceCache().getBridgeConfiguration();
                boolean ok;
                try {
                    ok = fetchConfig(bc.getIpAddress(), bc.getUserName()) != null;
                } catch (IOException e) {
                    ok = false;
                }
                synchronized (PHHueSDK.this) {
                    if (heartbeats.get(bridge) != timer) {
                        return; // disabled meanwhile
                    }
                }
                if (ok) {
                    lastHeartbeat.put(bc.getIpAddress(), System.currentTimeMillis());
                    if (!alive) {
                        notifyListeners(l -> l.onConnectionResumed(bridge));
                    }
                } else if (alive) {
                    notifyListeners(l -> l.onConnectionLost(ap));
                }
                alive = ok;
            }
        }, interval, interval);
        heartbeats.put(bridge, timer);
    }

    /** The full configuration for this user, or null when the bridge answers with an error. */
    private static JsonObject fetchConfig(String ip, String user) throws IOException {
        JsonElement answer = request("GET", "http://" + ip + "/api/" + user + "/config", null, TIMEOUT_MS);
        if (answer.isJsonObject() && answer.getAsJsonObject().has("whitelist")) {
            return answer.getAsJsonObject();
        }
        return null;
    }

    void runInBackground(Runnable task) {
        worker.execute(task);
    }

    interface Event {
        void send(PHSDKListener listener);
    }

    /** Delivers the event to every registered listener on the main looper. */
    void notifyListeners(final Event event) {
        for (final PHSDKListener listener : notificationManager.listeners()) {
            new Handler(Looper.getMainLooper()).post(() -> event.send(listener));
        }
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** One HTTP exchange; any failure, including an answer that isn't JSON, is an IOException. */
    static JsonElement request(String method, String url, String body, int timeoutMs) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeoutMs);
            c.setReadTimeout(timeoutMs);
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                OutputStream out = c.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return new JsonParser().parse(buf.toString("UTF-8"));
        } catch (JsonParseException | IllegalStateException e) {
            throw new IOException("Not a JSON answer from " + url, e);
        } finally {
            c.disconnect();
        }
    }
}
