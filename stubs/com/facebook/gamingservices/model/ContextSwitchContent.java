/* Stand-in for the Facebook SDK's ContextSwitchContent (gaming services, not served): keeps the context id given to
   its builder. */
package com.facebook.gamingservices.model;

public class ContextSwitchContent {
    private final String contextID;

    private ContextSwitchContent(String contextID) {
        this.contextID = contextID;
    }

    public static class Builder {
        private String contextID;

        public Builder setContextID(String contextID) {
            this.contextID = contextID;
            return this;
        }

        public ContextSwitchContent build() {
            return new ContextSwitchContent(contextID);
        }
    }
}
