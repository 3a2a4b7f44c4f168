// Stand-in for Google Play services' class Api: names an API a GoogleApiClient is built with
// (stubs/, not the real Play services).
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
