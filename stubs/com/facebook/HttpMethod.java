/* Stand-in for the Facebook SDK's HttpMethod (Graph API, not served). */
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
