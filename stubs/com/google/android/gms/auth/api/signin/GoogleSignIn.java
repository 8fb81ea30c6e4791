// Stand-in for Google sign-in: holds the account that a run signs in on the device.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
    private static GoogleSignInAccount signedIn;

    /** Signs this account in on the device (null signs out). */
    public static void signIn(GoogleSignInAccount account) {
        signedIn = account;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }
}
