// Stand-in for Google sign-in's account: holds the photo URL it was made with.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final Uri photoUrl;

    public GoogleSignInAccount(Uri photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
