/* Stand-in for Play Core's ReviewInfo (Play Store host, not here): the token of a granted review request. */
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
