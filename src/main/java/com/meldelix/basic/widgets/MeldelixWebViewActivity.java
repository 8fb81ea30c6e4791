/*
 * Web page screen built from a layout: onCreate reads the "url" extra, finds the views, then
 * configures the WebView and loads the page. The navigation buttons are wired to small listener
 * classes that act through the public mWebView field, and WebViewTouchListener writes press and
 * release heights into y1 and y2. These public fields are the state shared with those helpers, so
 * initViews must run before any code that touches them.
 */
package com.meldelix.basic.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basicsdk.R;

public class MeldelixWebViewActivity extends Activity {

    public String url = "";

    public WebView mWebView;

    public static final int HIDE_MSG = 1;
    public static final int VIEW_VISIBLE = 2;
    public static final int UPDATE_TITLE = 3;

    /**
     * Vertical touch positions in view pixels, written by WebViewTouchListener on press (y1) and
     * release (y2); both stay 0 until the first touch.
     */
    public float y1 = 0;
    public float y2 = 0;

    public TextView webViewTitle;
    public ImageButton webviewBackBut;
    public ImageButton webviewForwardBut;
    public ImageButton webviewRefreshBut;
    public View mBackButton;
    public View webview_linearlayout_02;

    public static final int WEBVIEW_BACK = 5;
    public static final int WEBVIEW_BACK_NO = 6;
    public static final int WEBVIEW_FORWAR = 4;
    public static final int WEBVIEW_FORWAR_NO = 7;

    /**
     * Created while the activity object is constructed, so this Handler is bound to the looper of
     * the constructing thread, the main thread for activities the framework creates.
     */
    public Handler mHandler = new ActivityHandler(this);

    /**
     * Looks up the widgets from the mst_webview_act_main layout; an id absent from that layout
     * leaves its field null, and the later setup calls on it would throw.
     */
    private void initViews() {
        mWebView = this.findViewById(R.id.mst_webview);
        mBackButton = this.findViewById(R.id.mst_back_linearlayout);
        webview_linearlayout_02 = this.findViewById(R.id.mst_webview_linearlayout_02);
        webviewBackBut = this.findViewById(R.id.mst_webview_back);
        webviewForwardBut = this.findViewById(R.id.mst_webview_forward);
        webviewRefreshBut = this.findViewById(R.id.mst_webview_refresh);
        webViewTitle = findViewById(R.id.mst_webview_title);
    }

    /**
     * Enables JavaScript, installs both clients and the back, forward and touch listeners, then
     * starts loading url; it needs initViews to have filled mWebView and the buttons.
     */
    private void initWebView() {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持js

        mWebView.setWebChromeClient(new ActivityWebChromeClient(MeldelixWebViewActivity.this));
        mWebView.setWebViewClient(new ActivityWebViewClient(MeldelixWebViewActivity.this));
        webviewBackBut.setOnClickListener(new BackClickListener(MeldelixWebViewActivity.this));
        webviewForwardBut.setOnClickListener(new ForwardClickListener(MeldelixWebViewActivity.this));

        mWebView.setOnTouchListener(new WebViewTouchListener(MeldelixWebViewActivity.this));

        mWebView.loadUrl(url);
    }

    /**
     * Wires the close control and the refresh button, which also needs initViews to have run
     * first.
     */
    private void setListener() {
        mBackButton.setOnClickListener(new BackButtonListener(MeldelixWebViewActivity.this));
        webviewRefreshBut.setOnClickListener(new RefreshClickListener(MeldelixWebViewActivity.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(BasicSDK.orientation);
        setContentView(R.layout.mst_webview_act_main);
        // getExtras returns null when the starting intent carried no extras, and getString then
        // throws; a missing "url" key leaves url null.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        // Order matters: views first, then the web view setup, which loads the url read just
        // above, then the remaining listeners.
        initViews();
        initWebView();
        setListener();
    }
}
