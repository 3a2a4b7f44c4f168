// Stand-in for Google Play services' class Scope: names an access scope a GoogleApiClient is built with
// (stubs/, not the real Play services).
package com.google.android.gms.common.api;

public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
