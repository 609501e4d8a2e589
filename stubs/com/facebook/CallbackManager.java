/* Stand-in for the Facebook SDK's CallbackManager (sign-in and social services, not served): the stand-in dialogs
   and LoginManager call their callbacks themselves, so no activity result is ever handled here. */
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
