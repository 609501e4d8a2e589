/* Stand-in for the Facebook SDK's Sharer (share service, not served): holds the Result type a share reports. */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
