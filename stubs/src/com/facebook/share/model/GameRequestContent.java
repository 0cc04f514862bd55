/* Stand-in for the Facebook SDK's GameRequestContent, which can't be had here: what a game request
 * dialog sends (the title, object, action type and filters only shape the dialog). */
package com.facebook.share.model;

import java.util.List;

public class GameRequestContent {
    public enum ActionType {
        SEND, ASKFOR, TURN
    }

    public enum Filters {
        APP_USERS, APP_NON_USERS
    }

    private final String message;
    private final String data;
    private final List<String> recipients;

    /**
     * Only the message, data and recipients are kept; the real GameRequestContent also keeps the
     * title, object id, action type and filters, with getters for each.
     */
    private GameRequestContent(Builder b) {
        message = b.message;
        data = b.data;
        recipients = b.recipients;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public static class Builder {
        private String title, message, data, objectId;
        private List<String> recipients;
        private ActionType actionType;
        private Filters filters;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
