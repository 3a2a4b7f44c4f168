// Stand-in for Facebook's SDK class ShareApi: there is no Facebook to post to here, so nothing is
// posted and the callback gets an error (stubs/, not the real SDK).
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("Sharing is not available"));
    }
}
