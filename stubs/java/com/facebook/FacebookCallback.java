// Stand-in for Facebook's SDK interface FacebookCallback: the outcome of a sign-in or a share
// (stubs/, not the real SDK).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
