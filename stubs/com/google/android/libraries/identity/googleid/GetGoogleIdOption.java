/* Stand-in for Google's googleid library's GetGoogleIdOption (Google sign-in, not served): a Credential
   Manager option of type GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL. Its request data (and
   candidate query data) hold the server client id, filter-by-authorized-accounts and auto-select flags under
   the keys com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID,
   ...BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS and ...BUNDLE_KEY_AUTO_SELECT_ENABLED. */
package com.google.android.libraries.identity.googleid;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.credentials.CredentialOption;

import java.util.Collections;

public final class GetGoogleIdOption extends CredentialOption {
    private static final String KEY_PREFIX = "com.google.android.libraries.identity.googleid.";
    private static final String KEY_SERVER_CLIENT_ID = KEY_PREFIX + "BUNDLE_KEY_SERVER_CLIENT_ID";
    private static final String KEY_FILTER_BY_AUTHORIZED_ACCOUNTS = KEY_PREFIX + "BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS";
    private static final String KEY_AUTO_SELECT_ENABLED = KEY_PREFIX + "BUNDLE_KEY_AUTO_SELECT_ENABLED";

    private GetGoogleIdOption(Bundle data, boolean autoSelectEnabled) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data, new Bundle(data), false,
                autoSelectEnabled, Collections.<ComponentName>emptySet(), PRIORITY_DEFAULT);
    }

    public static final class Builder {
        /**
         * An unset or empty server client id still builds here, unlike the googleid library, which
         * rejects an empty one.
         */
        private String serverClientId = "";
        private boolean filterByAuthorizedAccounts = true;
        private boolean autoSelectEnabled;

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            this.autoSelectEnabled = autoSelectEnabled;
            return this;
        }

        public GetGoogleIdOption build() {
            Bundle data = new Bundle();
            data.putString(KEY_SERVER_CLIENT_ID, serverClientId);
            data.putBoolean(KEY_FILTER_BY_AUTHORIZED_ACCOUNTS, filterByAuthorizedAccounts);
            data.putBoolean(KEY_AUTO_SELECT_ENABLED, autoSelectEnabled);
            return new GetGoogleIdOption(data, autoSelectEnabled);
        }
    }
}
