/* Stand-in for Play Core's UpdateAvailability (Play Store host, not here): the state that offers an update. */
package com.google.android.play.core.install.model;

public final class UpdateAvailability {
    public static final int UPDATE_AVAILABLE = 2;

    private UpdateAvailability() {
    }
}
