// Stand-in for Facebook's SDK class FacebookSdk: there is no app id or server to set up here,
// so initialising does nothing (stubs/, not the real SDK).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
