/* Stand-in for the Facebook SDK's DeviceLoginManager (login on a TV), which can't be had here; it
 * logs in as LoginManager does. */
package com.facebook.login;

public class DeviceLoginManager extends LoginManager {
    private static DeviceLoginManager instance;

    public static DeviceLoginManager getInstance() {
        if (instance == null) {
            instance = new DeviceLoginManager();
        }
        return instance;
    }
}
