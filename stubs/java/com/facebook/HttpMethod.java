// Stand-in for Facebook's SDK enum HttpMethod: the method of a GraphRequest (stubs/, not the real SDK).
package com.facebook;

public enum HttpMethod {
    GET
}
