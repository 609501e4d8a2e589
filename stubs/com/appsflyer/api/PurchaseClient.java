/* Stand-in for the AppsFlyer purchase connector's PurchaseClient (attribution service; not in the served SDK):
   keeps its settings and whether it is observing transactions; reports nothing. */
package com.appsflyer.api;

import android.content.Context;

/**
 * Only keeps its settings and a flag; unlike the connector, starting observation watches no
 * transactions and reports nothing.
 */
public final class PurchaseClient {
    private final Store store;
    private final boolean logSubscriptions;
    private final boolean autoLogInApps;
    private final boolean sandbox;
    private boolean observing;

    private PurchaseClient(Builder builder) {
        store = builder.store;
        logSubscriptions = builder.logSubscriptions;
        autoLogInApps = builder.autoLogInApps;
        sandbox = builder.sandbox;
    }

    public void startObservingTransactions() {
        observing = true;
    }

    public void stopObservingTransactions() {
        observing = false;
    }

    public static final class Builder {
        private final Store store;
        private boolean logSubscriptions;
        private boolean autoLogInApps;
        private boolean sandbox;

        public Builder(Context context, Store store) {
            this.store = store;
        }

        public Builder logSubscriptions(boolean enabled) {
            logSubscriptions = enabled;
            return this;
        }

        public Builder autoLogInApps(boolean enabled) {
            autoLogInApps = enabled;
            return this;
        }

        public Builder setSandbox(boolean enabled) {
            sandbox = enabled;
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(this);
        }
    }
}
