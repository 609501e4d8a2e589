/* Stand-in for the Facebook SDK's CustomUpdate (gaming services, not served): builds a plain GraphRequest
   (POST "me/custom_update" with the content's values), which answers like any stand-in GraphRequest. */
package com.facebook.gamingservices;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.gamingservices.model.CustomUpdateContent;

public class CustomUpdate {
    private CustomUpdate() {
    }

    public static GraphRequest newCustomUpdateRequest(CustomUpdateContent content, GraphRequest.Callback callback) {
        return new GraphRequest(AccessToken.getCurrentAccessToken(), "me/custom_update", content.toParameters(),
                HttpMethod.POST, callback);
    }
}
