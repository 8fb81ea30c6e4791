package com.jaldavel.zeussdk.activity;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;

/**
 * Google sign-in; here only the avatar of the Google account signed in on the device.
 */
public class MCGoogleLoginActivity {

    /** The photo URL of the signed-in Google account, "" when there is no account or photo. */
    public static String getAvatar() {
        GoogleSignInAccount account =
                GoogleSignIn.getLastSignedInAccount(MCApiFactoryControl.getInstance().getContext());
        if (account == null) {
            return "";
        }
        Uri photoUrl = account.getPhotoUrl();
        return photoUrl == null ? "" : photoUrl.toString();
    }
}
