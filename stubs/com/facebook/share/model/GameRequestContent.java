/* Stand-in for the Facebook SDK's GameRequestContent (social service, not served): keeps what its builder is given. */
package com.facebook.share.model;

/**
 * Unlike the SDK class, this stub has no getters, so the builder's values cannot be read back.
 */
public class GameRequestContent {
    private final String message;
    private final String title;
    private final String to;
    private final String data;
    private final String objectId;
    private final ActionType actionType;
    private final Filters filters;

    private GameRequestContent(Builder builder) {
        this.message = builder.message;
        this.title = builder.title;
        this.to = builder.to;
        this.data = builder.data;
        this.objectId = builder.objectId;
        this.actionType = builder.actionType;
        this.filters = builder.filters;
    }

    /**
     * The SDK's ActionType also has TURN.
     */
    public enum ActionType {
        SEND,
        ASKFOR
    }

    /**
     * The SDK's Filters also has APP_USERS.
     */
    public enum Filters {
        APP_NON_USERS
    }

    public static class Builder {
        private String message;
        private String title;
        private String to;
        private String data;
        private String objectId;
        private ActionType actionType;
        private Filters filters;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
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
