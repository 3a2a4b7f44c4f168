// Stand-in for Facebook's SDK interface Sharer: the result of a share (stubs/, not the real SDK).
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
