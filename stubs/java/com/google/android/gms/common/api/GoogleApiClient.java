// Stand-in for Google Play services' class GoogleApiClient: the signed-in Google account is the
// device's account of type "com.google" in AccountManager. connect() calls onConnected when there is
// one, else onConnectionFailed with the system account picker as the resolution
// (stubs/, not the real Play services).
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * connect() calls onConnected or onConnectionFailed before it returns, on the caller's thread,
 * unlike Play services, which reports the result later through these callbacks.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private static final String ACCOUNT_TYPE = "com.google";

    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private Account account;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = builder.connectionCallbacks;
        connectionFailedListener = builder.connectionFailedListener;
    }

    // Connects at once (no server to wait for): never left connecting.
    public void connect() {
        if (account != null) {
            return;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) {
            account = accounts[0];
            connectionCallbacks.onConnected(null);
        } else {
            @SuppressWarnings("deprecation")
            Intent picker = AccountManager.newChooseAccountIntent(null, null, new String[]{ACCOUNT_TYPE},
                    false, null, null, null, null);
            connectionFailedListener.onConnectionFailed(
                    new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, picker));
        }
    }

    public void disconnect() {
        account = null;
    }

    public boolean isConnected() {
        return account != null;
    }

    public boolean isConnecting() {
        // This is always false here, while in Play services it is true from connect() until a
        // result arrives.
        return false;
    }

    public Account getAccount() {
        return account;
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener connectionFailedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            connectionCallbacks = listener;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            connectionFailedListener = listener;
            return this;
        }

        /**
         * The API is ignored here, unlike Play services, which records it for the connection.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
