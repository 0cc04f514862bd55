package com.dorbebex.anative.components;

import com.dorbebex.anative.ANative;
import com.dorbebex.anative.NativeConfig;
import com.dorbebex.anativehelper.providers.FBBaseProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the native side's Facebook calls to the configured FBBaseProvider and sends its callbacks
 * back. The login status and incoming requests can come at any time, so they carry clientReqId 0;
 * share and request results carry the clientReqId of their command.
 */
public class Facebook extends BaseComp implements FBBaseProvider.LoginCB {
    private static final int DELETE_REQUEST = 6;
    private static final int INIT_LOGIN = 1;
    private static final int LOGIN = 2;
    private static final int LOGOUT = 3;
    private static final int REPORT_ACHIEVEMENT = 7;
    private static final int REQUEST = 5;
    private static final int R_LOGIN = 1;
    private static final int R_REQUEST = 4;
    private static final int R_REQUESTS_DATA = 2;
    private static final int R_SHARE = 3;
    private static final int SET_SCORE = 8;
    private static final int SHARE = 4;

    public Facebook(int id, ANative bridge, NativeConfig config) {
        super(id, bridge, config);
    }

    @Override
    public void handleCommand(int command, final int clientReqId, int argI1, int argI2, JSONObject argJ1) {
        FBBaseProvider fb = getConfig().fbProvider;
        // Without a provider every command is ignored.
        if (fb == null) {
            return;
        }
        switch (command) {
            case INIT_LOGIN:
                fb.initLogin(this);
                return;
            case LOGIN:
                // argI1 == 1 asks for the friends permission, argI2 == 1 for the publish one.
                fb.login(argI1 == 1, argI2 == 1);
                return;
            case LOGOUT:
                fb.logout();
                return;
            case SHARE:
                // argJ1 goes to the provider as it is: "u" a link, or "a", "k" and "o" an Open
                // Graph action.
                fb.share(new FBBaseProvider.ShareCB() {
                    @Override
                    public void onShareStatus(boolean ok) {
                        Facebook.this.send(R_SHARE, clientReqId, ok ? 1 : 2);
                    }
                }, argJ1);
                return;
            case REQUEST:
                request(fb, clientReqId, argI1, argI2, argJ1);
                return;
            case DELETE_REQUEST:
                fb.deleteRequest(argJ1.optString("i"));
                return;
            case REPORT_ACHIEVEMENT:
                fb.reportAchievement(argJ1.optString("i"));
                return;
            case SET_SCORE:
                fb.setScore(argI1);
                return;
            default:
                return;
        }
    }

    /**
     * type and filter are the provider's numbers. Keys: "t" title, "m" message, "o" object id, "d"
     * data, "l" the recipients' ids; a missing "o", "d" or "l" is passed as null.
     */
    private void request(FBBaseProvider fb, final int clientReqId, int type, int filter, JSONObject data) {
        List<String> recipients = null;
        JSONArray list = data.optJSONArray("l");
        if (list != null) {
            recipients = new ArrayList<>();
            for (int x = 0; x < list.length(); x++) {
                recipients.add(list.optString(x));
            }
        }
        fb.request(data.optString("t"), type, data.optString("m"), data.optString("o", null), filter, recipients, data.optString("d", null), new FBBaseProvider.RequestCB() {
            @Override
            public void onRequestResult(String requestId, List<String> to, String error) {
                // 1 sent, with the request id and its recipients; 2 not sent, with the error
                // when there is one (a cancel has none).
                JSONObject r = new JSONObject();
                try {
                    if (requestId != null) {
                        r.put("i", requestId);
                        r.putOpt("l", to == null ? null : new JSONArray(to));
                    } else {
                        r.putOpt("e", error);
                    }
                } catch (JSONException e) {
                }
                Facebook.this.send(R_REQUEST, clientReqId, requestId != null ? 1 : 2, 0, r);
            }
        });
    }

    /** Response 1 with 1: "a" app id, "i" user id, "l" permissions, "t" token, "n" name, "p" photo URL. */
    @Override
    public void onLoginOK(String appId, String userId, JSONArray permissions, String token, String name, String photoUrl) {
        JSONObject r = new JSONObject();
        try {
            r.put("a", appId);
            r.put("i", userId);
            r.put("l", permissions);
            r.put("t", token);
            r.putOpt("n", name);
            r.putOpt("p", photoUrl);
        } catch (JSONException e) {
        }
        send(R_LOGIN, 0, 1, 0, r);
    }

    /** Response 1 with 2, and "e" the error when there is one. */
    @Override
    public void onLoginFail(String message) {
        JSONObject r = null;
        if (message != null) {
            r = new JSONObject();
            try {
                r.put("e", message);
            } catch (JSONException e) {
            }
        }
        send(R_LOGIN, 0, 2, 0, r);
    }

    /** Response 1 with 3: requests came in while nobody is logged in. */
    @Override
    public void onLoginAsk() {
        send(R_LOGIN, 0, 3);
    }

    /** Response 2: "l" the requests, each "i" id, "d" data, "n" sender's name, "fi" his id, "p" photo. */
    @Override
    public void onRequestsData(JSONArray requests) {
        JSONObject r = new JSONObject();
        try {
            r.put("l", requests);
        } catch (JSONException e) {
        }
        send(R_REQUESTS_DATA, 0, r);
    }
}
