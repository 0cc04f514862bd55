/* Stand-in for the Facebook SDK's ShareOpenGraphAction, which can't be had here: an Open Graph
 * action type with its named objects. */
package com.facebook.share.model;

import java.util.HashMap;

/**
 * This stub holds string values only; the real action also takes numbers, booleans, objects and
 * lists.
 */
public class ShareOpenGraphAction {
    private final String actionType;
    private final HashMap<String, String> values;

    private ShareOpenGraphAction(String actionType, HashMap<String, String> values) {
        this.actionType = actionType;
        this.values = values;
    }

    public String getActionType() {
        return actionType;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public static class Builder {
        private String actionType;
        private final HashMap<String, String> values = new HashMap<>();

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder putString(String key, String value) {
            values.put(key, value);
            return this;
        }

        public ShareOpenGraphAction build() {
            return new ShareOpenGraphAction(actionType, new HashMap<>(values));
        }
    }
}
