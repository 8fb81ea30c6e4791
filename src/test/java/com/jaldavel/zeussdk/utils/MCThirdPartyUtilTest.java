/*
 * Checks that the Google avatar saved by MCThirdPartyUtil is tied to the ykaccount1 account that
 * was current when it was saved. It can be read back only while that account is current, delete
 * removes it, and nothing is saved when no Google account is signed in.
 */
package com.jaldavel.zeussdk.utils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.jaldavel.dao.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MCThirdPartyUtilTest {

    @Test
    public void googleAvatarBelongsToTheAccountItWasSavedFor() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        String photo = "https://photos.example/alice.png";
        GoogleSignIn.signIn(new GoogleSignInAccount(Uri.parse(photo)));
        MCPreSharedUtil.setString("ykaccount1", "alice");
        MCThirdPartyUtil.saveGoogleAvatar();
        assertEquals(photo, MCThirdPartyUtil.getGoogleAvatar());

        // With another account current, the avatar reads as an empty string rather than alice's
        // photo.
        MCPreSharedUtil.setString("ykaccount1", "bob");
        assertEquals("", MCThirdPartyUtil.getGoogleAvatar());

        MCPreSharedUtil.setString("ykaccount1", "alice");
        MCThirdPartyUtil.deleteGoogleAvatar();
        assertEquals("", MCThirdPartyUtil.getGoogleAvatar());

        // Signing in null leaves no Google account, so the save that follows stores nothing for
        // alice.
        GoogleSignIn.signIn(null);
        MCThirdPartyUtil.saveGoogleAvatar();
        assertEquals("", MCThirdPartyUtil.getGoogleAvatar());
    }
}
