/*
 * Web page screen built entirely in code: onCreate reads "type" and "url" from the intent extras,
 * stacks a bar holding an exit button above a WebView, and starts loading with a progress dialog
 * up. A nonzero type shrinks the content into a centered box, while 0 fills the window. The exit
 * button, the simple clients and the back key all act on this one activity, and showProgress and
 * dismissProgress guard the shared dialog against being shown or closed twice.
 */
package com.meldelix.basic.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.core.BasicSDKLog;
import com.meldelix.basicsdk.R;

public class MeldelixWebViewActivitySimple extends Activity {

    public WebView webView; //声明一个 WebView 对象
    public RelativeLayout relativeLayout;

    public ProgressDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing "type" key reads as 0, the full-window layout; when the intent has no extras,
        // bundle is null and this call throws.
        int type = bundle.getInt("type", 0);
        String url = bundle.getString("url");
        BasicSDKLog.d("type:" + type);
        BasicSDKLog.d("url:" + url);
        setRequestedOrientation(BasicSDK.orientation);
        relativeLayout = new RelativeLayout(this);
        this.setContentView(relativeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Window size in pixels of the default display, used only to size the framed layout below.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        webView = new WebView(this);
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("loading. please wait\u2026");
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout childLayout = new RelativeLayout(this);

        RelativeLayout.LayoutParams rlp;
        // Nonzero type gives a box 80 px narrower and 200 px shorter than the display, centered
        // both ways; on a 1080 by 1920 display that is 1000 by 1720, leaving 40 px at each side
        // and 100 px above and below.
        if (type != 0) {
            rlp = new RelativeLayout.LayoutParams(width - 80, height - 200);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        } else {
            rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        relativeLayout.addView(linearLayout, rlp);

        ImageButton btn = new ImageButton(this);

        // The bar is added first so it sits above the web view in the vertical layout; the web
        // view then takes the height that remains.
        linearLayout.addView(childLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        linearLayout.addView(webView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams rlpbtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the exit button to the right edge of the bar.
        rlpbtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        childLayout.addView(btn, rlpbtn);
        btn.setBackgroundResource(R.drawable.mst_exit);
        btn.setOnClickListener(new ExitClickListener(MeldelixWebViewActivitySimple.this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new SimpleWebChromeClient(MeldelixWebViewActivitySimple.this));
        webView.setWebViewClient(new SimpleWebViewClient(MeldelixWebViewActivitySimple.this));
        webView.loadUrl(url);
        // The dialog shows while loading starts; SimpleWebViewClient dismisses it when the page has loaded.
        showProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through page history. Back with no history left finishes the activity
        // before default handling; any other key gets only the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns early when the dialog is already up, so repeated calls show it once; mDialog is
     * created in onCreate, which must run before this is called.
     */
    public void showProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog.show();
    }

    /**
     * Does nothing when the dialog is missing or already hidden, so it can be called more than
     * once.
     */
    public void dismissProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
