// Stand-in for Google Sign-In's client (an AAR, and a sign-in service that is not rebuilt here).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The host's sign-in screen, asked for an id token for the options' server client id. */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra("server_client_id", options.serverClientId);
    }
}
