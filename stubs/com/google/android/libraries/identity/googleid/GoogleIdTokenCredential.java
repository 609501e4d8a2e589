/* Stand-in for Google's googleid library's GoogleIdTokenCredential (Google sign-in, not served): read from the
   data bundle of a credential of type TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, under the keys
   com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID, ...BUNDLE_KEY_ID_TOKEN,
   ...BUNDLE_KEY_DISPLAY_NAME and ...BUNDLE_KEY_PROFILE_PICTURE_URI (a Uri, or its text). createFrom throws
   IllegalArgumentException when the id or the id token is missing. */
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

public final class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    private static final String KEY_PREFIX = "com.google.android.libraries.identity.googleid.";
    private static final String KEY_ID = KEY_PREFIX + "BUNDLE_KEY_ID";
    private static final String KEY_ID_TOKEN = KEY_PREFIX + "BUNDLE_KEY_ID_TOKEN";
    private static final String KEY_DISPLAY_NAME = KEY_PREFIX + "BUNDLE_KEY_DISPLAY_NAME";
    private static final String KEY_PROFILE_PICTURE_URI = KEY_PREFIX + "BUNDLE_KEY_PROFILE_PICTURE_URI";

    /**
     * Only the id, token, display name and picture are kept. The library's credential also carries
     * given and family names and a phone number.
     */
    private final String id;
    private final String idToken;
    private final String displayName;
    private final Uri profilePictureUri;

    private GoogleIdTokenCredential(Bundle data, String id, String idToken, String displayName,
            Uri profilePictureUri) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
        this.profilePictureUri = profilePictureUri;
    }

    @SuppressWarnings("deprecation")
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        String id = data.getString(KEY_ID);
        String idToken = data.getString(KEY_ID_TOKEN);
        if (id == null || idToken == null) {
            // A bundle missing the id or token throws IllegalArgumentException here, unlike the
            // googleid library, whose createFrom throws GoogleIdTokenParsingException.
            throw new IllegalArgumentException("Not a Google ID token credential: id or id token missing.");
        }
        Uri picture = data.getParcelable(KEY_PROFILE_PICTURE_URI);
        if (picture == null && data.getString(KEY_PROFILE_PICTURE_URI) != null) {
            picture = Uri.parse(data.getString(KEY_PROFILE_PICTURE_URI));
        }
        return new GoogleIdTokenCredential(new Bundle(data), id, idToken, data.getString(KEY_DISPLAY_NAME), picture);
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }
}
