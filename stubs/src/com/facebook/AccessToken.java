/* Stand-in for the Facebook SDK's AccessToken, which can't be had here: a token that GraphServer
 * gave out, and the device's current one (kept by GraphServer). */
package com.facebook;

import java.util.Set;

public class AccessToken {
    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final long expires;

    AccessToken(String token, String applicationId, String userId, Set<String> permissions, long expires) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = permissions;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return GraphServer.get().current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        GraphServer.get().current = token;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
