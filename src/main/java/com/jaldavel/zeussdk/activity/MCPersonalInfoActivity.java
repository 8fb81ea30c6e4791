package com.jaldavel.zeussdk.activity;

import android.os.Bundle;
import android.view.View;

import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;

/**
 * The player's personal info page; here only its customer-service unread mark.
 */
public class MCPersonalInfoActivity extends MCBaseActivity {

    /** The open page, or null when none is open. */
    public static MCPersonalInfoActivity instance;

    private View unreadMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MCInflaterUtil.getIdByName(this, "layout", "mc_personal_info"));
        unreadMark = findViewById(MCInflaterUtil.getIdByName(this, "id", "mc_unread_mark"));
        instance = this;
        startRefreshUnreadMsgFlag();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Shows or hides the unread mark from MCConstant.isUnreadMsgFlag, on the UI thread. */
    public void startRefreshUnreadMsgFlag() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unreadMark.setVisibility(MCConstant.isUnreadMsgFlag ? View.VISIBLE : View.GONE);
            }
        });
    }
}
