/* Stand-in for Play Core's AppUpdateInfo (Play Store host, not here): whether an update is offered and
   which update kinds it allows. */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateInfo {
    private static final int UPDATE_NOT_AVAILABLE = 1;

    private final boolean available;
    private final boolean immediateAllowed;
    private final boolean flexibleAllowed;

    AppUpdateInfo(boolean available, boolean immediateAllowed, boolean flexibleAllowed) {
        this.available = available;
        this.immediateAllowed = available && immediateAllowed;
        this.flexibleAllowed = available && flexibleAllowed;
    }

    /**
     * Only 1 or 2 come back here. Play Core can also report an unknown state or an update already
     * in progress.
     */
    public int updateAvailability() {
        return available ? UpdateAvailability.UPDATE_AVAILABLE : UPDATE_NOT_AVAILABLE;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        if (appUpdateType == AppUpdateType.IMMEDIATE) {
            return immediateAllowed;
        }
        return appUpdateType == AppUpdateType.FLEXIBLE && flexibleAllowed;
    }
}
