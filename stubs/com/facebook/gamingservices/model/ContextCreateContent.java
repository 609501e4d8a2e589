/* Stand-in for the Facebook SDK's ContextCreateContent (gaming services, not served): keeps the suggested player id
   given to its builder. */
package com.facebook.gamingservices.model;

public class ContextCreateContent {
    private final String suggestedPlayerID;

    private ContextCreateContent(String suggestedPlayerID) {
        this.suggestedPlayerID = suggestedPlayerID;
    }

    public static class Builder {
        private String suggestedPlayerID;

        public Builder setSuggestedPlayerID(String suggestedPlayerID) {
            this.suggestedPlayerID = suggestedPlayerID;
            return this;
        }

        public ContextCreateContent build() {
            return new ContextCreateContent(suggestedPlayerID);
        }
    }
}
