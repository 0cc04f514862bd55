/* Stand-in for the Facebook SDK's CallbackManager, which can't be had here. The stand-in's dialogs
 * open no activity: they finish on the main looper straight into the callback registered with them,
 * so no activity result has anything for this manager. */
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
