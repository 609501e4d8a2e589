/* Stand-in for the Facebook SDK's GamingPayload (gaming services, not served): loadPayloadFromIntent keeps the
   intent's "game_request_id" and "payload" string extras; the getters return what was last loaded, or null. */
package com.facebook.gamingservices;

import android.content.Intent;

public class GamingPayload {
    private static volatile String gameRequestID;
    private static volatile String payload;

    private GamingPayload() {
    }

    public static void loadPayloadFromIntent(Intent intent) {
        gameRequestID = intent == null ? null : intent.getStringExtra("game_request_id");
        payload = intent == null ? null : intent.getStringExtra("payload");
    }

    public static String getGameRequestID() {
        return gameRequestID;
    }

    public static String getPayload() {
        return payload;
    }
}
