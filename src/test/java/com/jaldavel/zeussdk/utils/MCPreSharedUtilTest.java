/*
 * Checks MCPreSharedUtil storage in two areas. The first is moving keys from the "userInfo"
 * preference file into "INTERACTIVE", both when a key is read and when it is written. The second
 * is the saved user list, which is capped at five, ordered newest first, and keeps only the newest
 * entry's password.
 */
package com.jaldavel.zeussdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jaldavel.dao.UnityPlayerActivity;
import com.jaldavel.zeussdk.bean.MCUserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class MCPreSharedUtilTest {
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void legacyValueMovesToTheNewFileWhenRead() {
        SharedPreferences legacy = game.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are already on disk when MCPreSharedUtil
        // first reads them.
        legacy.edit().putString("ykaccount1", "old").putString("token", "stale").commit();

        // A read returns the old value, copies it into INTERACTIVE and removes it from the old
        // file.
        assertEquals("old", MCPreSharedUtil.getString("ykaccount1"));
        assertEquals("old", game.getSharedPreferences("INTERACTIVE", Context.MODE_PRIVATE)
                .getString("ykaccount1", null));
        assertFalse(legacy.contains("ykaccount1"));

        // Writing a key that still has a copy in the old file removes that copy, so "stale" cannot
        // come back through a later read.
        MCPreSharedUtil.setString("token", "fresh");
        assertFalse(legacy.contains("token"));
        assertEquals("fresh", MCPreSharedUtil.getString("token"));
    }

    @Test
    public void userListKeepsFiveNewestFirstWithOnlyTheNewestPassword() {
        // Six accounts are saved, and then a3 again with a new password. Expected result: a3 moves
        // to the front with n3, a1 drops off to keep five entries, and the other entries have
        // empty passwords.
        for (int i = 1; i <= 6; i++) {
            MCPreSharedUtil.saveUserInfoList(user("a" + i, "p" + i));
        }
        MCPreSharedUtil.saveUserInfoList(user("a3", "n3"));

        LinkedList<MCUserInfoBean> list = MCPreSharedUtil.getUserInfoList();
        StringBuilder seen = new StringBuilder();
        for (MCUserInfoBean u : list) {
            seen.append(u.getAccount()).append(':').append(u.getPwd()).append(' ');
        }
        assertEquals("a3:n3 a6: a5: a4: a2: ", seen.toString());
    }

    private static MCUserInfoBean user(String account, String pwd) {
        MCUserInfoBean u = new MCUserInfoBean();
        u.setAccount(account);
        u.setPwd(pwd);
        return u;
    }
}
