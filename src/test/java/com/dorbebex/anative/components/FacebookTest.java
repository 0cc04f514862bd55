package com.dorbebex.anative.components;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.dorbebex.engine.NativeEngine;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private final NativeEngine e = new NativeEngine();

    @Before
    public void setUp() {
        e.start();
    }

    /** The responses that one script line gives. */
    private List<String> run(String line) {
        int n = e.responses.size();
        e.run(line);
        return e.responses.subList(n, e.responses.size());
    }

    private static JSONObject json(String response) throws Exception {
        return new JSONObject(response.substring(response.indexOf('{')));
    }

    /** Inits login and logs in with the friends permission; gives the login's JSON. */
    private JSONObject login() throws Exception {
        e.run("4 1 0 0 0");
        return json(run("4 2 0 1 0").get(0));
    }

    /** The app opened again by an app link that carries request ids. */
    private List<String> appLink() {
        Bundle al = new Bundle();
        al.putString("target_url", "https://example.com/?request_ids=1");
        int n = e.responses.size();
        e.controller.newIntent(new Intent().putExtra("al_applink_data", al));
        e.settle();
        return e.responses.subList(n, e.responses.size());
    }

    /** The signed-in user's data at a Graph path, as the server holds it. */
    private JSONArray graph(String path) {
        final JSONObject[] r = new JSONObject[1];
        GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), path, response -> r[0] = response.getJSONObject()).executeAsync();
        e.settle();
        return r[0].optJSONArray("data");
    }

    @Test
    public void loginStatusIncomingRequestsAndLogout() throws Exception {
        assertEquals(List.of("R 4 1 0 2 0"), run("4 1 0 0 0"));
        List<String> r = run("4 2 0 1 0");
        assertEquals(1, r.size());
        assertEquals("R 4 1 0 1 0", r.get(0).substring(0, 11));
        JSONObject u = json(r.get(0));
        assertEquals("[\"public_profile\",\"user_friends\"]", u.getJSONArray("l").toString());
        assertEquals("Device User", u.getString("n"));

        GraphServer s = GraphServer.get();
        String ann = s.addUser("Ann");
        s.addRequest(u.getString("a"), ann, List.of(u.getString("i")), "A life for you", "life");
        s.addRequest(u.getString("a"), null, List.of(u.getString("i")), "Come back", "bonus");
        r = appLink();
        assertEquals(1, r.size());
        JSONArray reqs = json(r.get(0)).getJSONArray("l");
        JSONObject req = reqs.getJSONObject(0);
        assertEquals("life Ann " + ann, req.getString("d") + " " + req.getString("n") + " " + req.getString("fi"));
        // A request from the app itself has no sender.
        assertEquals("bonus", reqs.getJSONObject(1).getString("d"));

        assertEquals(List.of("R 4 1 0 2 0"), run("4 3 0 0 0"));
        // Requests coming in while logged out ask for a login.
        assertEquals(List.of("R 4 1 0 3 0"), appLink());
    }

    @Test
    public void shareALinkOrAnOpenGraphAction() {
        assertEquals(List.of("R 4 3 1 1 0"), run("4 4 1 0 0 {\"u\":\"https://example.com/\"}"));
        assertEquals(List.of("R 4 3 2 1 0"), run("4 4 2 0 0 {\"a\":\"games.celebrate\",\"k\":\"victory\",\"o\":\"v1\"}"));
        // An action without its object can't be shown: failure without a dialog.
        assertEquals(List.of("R 4 3 3 2 0"), run("4 4 3 0 0 {\"a\":\"games.celebrate\",\"k\":\"victory\"}"));
    }

    @Test
    public void requestNeedsALoginThenIsSentAndDeleted() throws Exception {
        // Logged out: the provider's error only; a dialog would have answered again.
        assertEquals(List.of("R 4 4 1 2 0 {\"e\":\"User not logged in facebook\"}"), run("4 5 1 2 0 {\"l\":[\"1\"]}"));
        String me = login().getString("i");
        List<String> r = run("4 5 2 2 0 {\"m\":\"A life\",\"d\":\"life\",\"l\":[\"" + me + "\"]}");
        String id = json(r.get(0)).getString("i");
        assertEquals(List.of("R 4 4 2 1 0 {\"i\":\"" + id + "\",\"l\":[\"" + me + "\"]}"), r);
        assertEquals(id, graph("me/apprequests").getJSONObject(0).getString("id"));
        e.run("4 6 0 0 0 {\"i\":\"" + id + "\"}");
        assertEquals(0, graph("me/apprequests").length());
    }

    @Test
    public void achievementPostedOnceAndScoreOnlyWhenHigher() throws Exception {
        login();
        // Twice while the reported list loads, then once it is known.
        e.bridge.command(4, 7, 0, 0, 0, "{\"i\":\"a1\"}");
        e.run("4 7 0 0 0 {\"i\":\"a1\"}");
        e.run("4 7 0 0 0 {\"i\":\"a1\"}");
        e.run("4 7 0 0 0 {\"i\":\"a2\"}");
        assertEquals("[{\"data\":{\"achievement\":{\"id\":\"a1\"}}},{\"data\":{\"achievement\":{\"id\":\"a2\"}}}]", graph("me/achievements").toString());
        e.run("4 8 0 50 0");
        e.run("4 8 0 30 0");
        assertEquals(50, graph("me/scores").getJSONObject(0).getInt("score"));
        e.run("4 8 0 80 0");
        assertEquals(80, graph("me/scores").getJSONObject(0).getInt("score"));
    }

    @Test
    public void logoutResetsTheCachedState() throws Exception {
        login();
        e.run("4 7 0 0 0 {\"i\":\"a1\"}");
        e.run("4 8 0 50 0");
        e.run("4 3 0 0 0");
        GraphServer s = GraphServer.get();
        s.deviceUser = s.addUser("Bea");
        assertEquals("Bea", login().getString("n"));
        // Bea's own state is loaded: her achievement and her lower score are posted.
        e.run("4 7 0 0 0 {\"i\":\"a1\"}");
        e.run("4 8 0 30 0");
        assertEquals(1, graph("me/achievements").length());
        assertEquals(30, graph("me/scores").getJSONObject(0).getInt("score"));
    }

    @Test
    public void answersAfterLogoutAreDropped() throws Exception {
        login();
        e.run("4 7 0 0 0 {\"i\":\"a1\"}");
        e.run("4 8 0 50 0");
        // An achievement post, then a load of the reported list, each answered after a logout.
        e.bridge.command(4, 7, 0, 0, 0, "{\"i\":\"a2\"}");
        e.run("4 3 0 0 0");
        login();
        e.bridge.command(4, 7, 0, 0, 0, "{\"i\":\"a3\"}");
        e.run("4 3 0 0 0");
        // The score load, answered after a logout, leaves the next login's load to its own.
        login();
        e.bridge.command(4, 8, 0, 60, 0, null);
        e.run("4 3 0 0 0");
        login();
        e.run("4 8 0 55 0");
        assertEquals(55, graph("me/scores").getJSONObject(0).getInt("score"));
    }
}
