/* Stand-in for the Facebook SDK's GraphRequest (Graph API, not served): keeps its token, path, parameters and
   method; executeAsync answers on the main looper with an error response, or with the body a test set through
   setTestResponse. getLastRequest gives a test the last request executed. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private static volatile JSONObject testResponse;
    private static volatile GraphRequest lastRequest;

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    /** Test hook: every later request answers with this body (null: the "not served" error again). */
    public static void setTestResponse(JSONObject body) {
        testResponse = body;
    }

    public static GraphRequest getLastRequest() {
        return lastRequest;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    /**
     * Unlike the SDK, nothing is sent here: the access token is never read and no network call is
     * made.
     */
    public void executeAsync() {
        lastRequest = this;
        JSONObject body = testResponse;
        final GraphResponse response = body != null
                ? new GraphResponse(this, body.toString(), body, null)
                : new GraphResponse(this, null, null,
                        new FacebookRequestError(-1, "Facebook Graph API is not served"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }
}
