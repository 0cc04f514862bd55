/*
 * Stand-in for Facebook's Graph server, which can't be had here (a sign-in service). It keeps in
 * memory the users, the tokens it gave out with their granted permissions, the achievements, scores
 * and app requests posted, and answers the Graph paths that the app asks from that. It also holds
 * the device's current token, which the SDK keeps on the device. Each app process (each
 * Application) gets a new, empty server.
 */
package com.facebook;

import android.app.ActivityThread;
import android.app.Application;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphServer {
    private static final long TOKEN_LIFE = 60L * 24 * 60 * 60 * 1000;
    private static Application owner;
    private static GraphServer server;

    private int nextId = 100000;
    private final HashMap<String, String> names = new HashMap<>();
    private final HashMap<String, AccessToken> tokens = new HashMap<>();
    /** Granted permissions and posted achievements, keyed by "user id|app id". */
    private final HashMap<String, LinkedHashSet<String>> grants = new HashMap<>();
    private final HashMap<String, ArrayList<String>> achievements = new HashMap<>();
    /** user id -> app id -> score. */
    private final HashMap<String, LinkedHashMap<String, Integer>> scores = new HashMap<>();
    private final LinkedHashMap<String, Request> requests = new LinkedHashMap<>();
    /** The account set up on the device; the login dialog signs it in (made at the first login). */
    public String deviceUser;
    AccessToken current;

    private static class Request {
        String app, from, message, data;
        ArrayList<String> to;
    }

    public static GraphServer get() {
        Application app = ActivityThread.currentApplication();
        if (server == null || owner != app) {
            server = new GraphServer();
            owner = app;
        }
        return server;
    }

    public String addUser(String name) {
        String id = String.valueOf(++nextId);
        names.put(id, name);
        return id;
    }

    /** The device's user accepts the login: the permissions asked are granted, a new token given. */
    public AccessToken logIn(String appId, Collection<String> permissions) {
        if (deviceUser == null) {
            deviceUser = addUser("Device User");
        }
        String key = deviceUser + "|" + appId;
        if (grants.get(key) == null) {
            grants.put(key, new LinkedHashSet<String>());
        }
        grants.get(key).addAll(permissions);
        AccessToken t = new AccessToken("token" + (++nextId), appId, deviceUser, new LinkedHashSet<>(grants.get(key)), System.currentTimeMillis() + TOKEN_LIFE);
        tokens.put(t.getToken(), t);
        return t;
    }

    /** Stores a request of the app from one user (null: the app itself) to others; returns its id. */
    public String addRequest(String appId, String from, List<String> to, String message, String data) {
        Request r = new Request();
        r.app = appId;
        r.from = from;
        r.to = new ArrayList<>(to);
        r.message = message;
        r.data = data;
        String id = String.valueOf(++nextId);
        requests.put(id, r);
        return id;
    }

    GraphResponse answer(AccessToken t, HttpMethod method, String path, JSONObject params) {
        if (t == null || t.isExpired() || tokens.get(t.getToken()) == null) {
            return new GraphResponse(null, new FacebookException("Invalid OAuth access token"));
        }
        String me = t.getUserId();
        String app = t.getApplicationId();
        int q = path.indexOf('?');
        path = q < 0 ? path : path.substring(0, q);
        JSONObject res = new JSONObject();
        JSONArray data = new JSONArray();
        try {
            if (method == HttpMethod.GET && path.equals("me")) {
                res.put("id", me).put("name", names.get(me)).put("picture", picture(me));
                return new GraphResponse(res, null);
            } else if (path.equals("me/achievements")) {
                if (achievements.get(me + "|" + app) == null) {
                    achievements.put(me + "|" + app, new ArrayList<String>());
                }
                ArrayList<String> list = achievements.get(me + "|" + app);
                if (method == HttpMethod.POST) {
                    list.add(params.getString("achievement"));
                    return new GraphResponse(res.put("success", true), null);
                }
                for (String a : list) {
                    data.put(new JSONObject().put("data", new JSONObject().put("achievement", new JSONObject().put("id", a))));
                }
            } else if (path.equals("me/scores")) {
                if (scores.get(me) == null) {
                    scores.put(me, new LinkedHashMap<String, Integer>());
                }
                if (method == HttpMethod.POST) {
                    scores.get(me).put(app, Integer.parseInt(params.getString("score")));
                    return new GraphResponse(res.put("success", true), null);
                }
                for (String a : scores.get(me).keySet()) {
                    data.put(new JSONObject().put("score", scores.get(me).get(a)).put("application", new JSONObject().put("id", a)));
                }
            } else if (method == HttpMethod.GET && path.equals("me/apprequests")) {
                for (String id : requests.keySet()) {
                    Request r = requests.get(id);
                    if (r.app.equals(app) && r.to.contains(me)) {
                        // An app-to-user request (no sender) has no "from".
                        JSONObject from = r.from == null ? null : new JSONObject().put("id", r.from).put("name", names.get(r.from)).put("picture", picture(r.from));
                        data.put(new JSONObject().put("id", id).put("message", r.message).put("data", r.data).putOpt("from", from));
                    }
                }
            } else if (method == HttpMethod.DELETE && requests.get(path) != null && requests.get(path).to.remove(me)) {
                // The request goes away for this recipient, and altogether with its last one.
                if (requests.get(path).to.isEmpty()) {
                    requests.remove(path);
                }
                return new GraphResponse(res.put("success", true), null);
            } else {
                return new GraphResponse(null, new FacebookException("Unknown path: " + method + " " + path));
            }
            return new GraphResponse(res.put("data", data), null);
        } catch (Exception e) {
            return new GraphResponse(null, new FacebookException(e.toString()));
        }
    }

    private static JSONObject picture(String user) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("url", "https://graph.facebook.com/" + user + "/picture"));
    }
}
