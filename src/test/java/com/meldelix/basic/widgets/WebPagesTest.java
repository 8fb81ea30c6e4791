/*
 * Checks two web pages. MeldelixWebViewActivity has close, back, forward and refresh controls.
 * MeldelixWebViewActivitySimple has a loading dialog, an exit row and back-key handling. Both
 * pages read the "url" and "type" extras, and type 1 on the simple page shrinks its content to a
 * centred inset window. ShadowWebView history entries let navigation and reload be checked without
 * loading real pages.
 */
package com.meldelix.basic.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private static final String URL = "https://example.com/a", URL2 = "https://example.com/b";

    private static <T extends Activity> T start(Class<T> page, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("url", URL).putExtra("type", type);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Column holding the simple page's exit row and web view. */
    private static ViewGroup column(MeldelixWebViewActivitySimple page) {
        // In the simple page, the column's first child is the exit row, and the row's first child
        // is the exit control.
        return (ViewGroup) page.relativeLayout.getChildAt(0);
    }

    @Test
    public void fullPageMovesThroughItsHistoryRefreshesAndCloses() {
        MeldelixWebViewActivity page = start(MeldelixWebViewActivity.class, 0);
        ShadowWebView web = shadowOf(page.mWebView);
        assertEquals(URL, web.getLastLoadedUrl());
        assertTrue(page.mWebView.getSettings().getJavaScriptEnabled());
        // After these pushes the view is on URL2; forward leaves it there, and the second of two
        // backs still leaves URL.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory(URL2);
        page.webviewForwardBut.performClick();
        assertEquals(URL2, page.mWebView.getUrl());
        page.webviewBackBut.performClick();
        page.webviewBackBut.performClick();
        assertEquals(URL, page.mWebView.getUrl());
        page.webviewForwardBut.performClick();
        assertEquals(URL2, page.mWebView.getUrl());
        page.webviewRefreshBut.performClick();
        // Refresh calls reload once on the web view.
        assertEquals(1, web.getReloadInvocations());

        // A touch moving from y 30 down to y 90 is stored in y1 and y2, and the page stays open.
        page.mWebView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 30, 0));
        page.mWebView.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 90, 0));
        assertEquals(30f, page.y1, 0f);
        assertEquals(90f, page.y2, 0f);
        assertFalse(page.isFinishing());
        // mBackButton closes the page, while webviewBackBut only moves back through history.
        page.mBackButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-port-mdpi")
    public void fullPageBarFitsANarrowPortraitScreen() {
        MeldelixWebViewActivity page = start(MeldelixWebViewActivity.class, 0);
        for (View control : new View[] {page.mBackButton, page.webviewBackBut, page.webviewForwardBut,
                page.webviewRefreshBut}) {
            assertTrue(control.getWidth() > 0);
        }
    }

    @Test
    public void simplePageShowsItsDialogWhileLoadingAndExits() {
        MeldelixWebViewActivitySimple page = start(MeldelixWebViewActivitySimple.class, 0);
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        // The dialog is showing while the page loads, and onPageFinished dismisses it.
        assertTrue(page.mDialog.isShowing());
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, URL);
        assertFalse(page.mDialog.isShowing());
        View exit = ((ViewGroup) column(page).getChildAt(0)).getChildAt(0);
        exit.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void simplePageBackKeyStepsBackThenFinishesAndOtherKeysStay() {
        MeldelixWebViewActivitySimple page = start(MeldelixWebViewActivitySimple.class, 0);
        shadowOf(page.webView).pushEntryToHistory(URL);
        shadowOf(page.webView).pushEntryToHistory(URL2);
        // A volume key is ignored. The first back moves from URL2 to URL, and the second, with no
        // earlier entry, finishes the page.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        page.dispatchKeyEvent(back);
        assertEquals(URL, page.webView.getUrl());
        assertFalse(page.isFinishing());
        page.dispatchKeyEvent(back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void insetWindowIsTheDisplayLess80By200Centred() {
        // Type 0 fills the layout. Type 1 is 80 narrower and 200 shorter than the display, with
        // equal margins; for example, a 320-wide layout with a 240-wide column needs a left of 40.
        MeldelixWebViewActivitySimple full = start(MeldelixWebViewActivitySimple.class, 0);
        MeldelixWebViewActivitySimple inset = start(MeldelixWebViewActivitySimple.class, 1);
        Display display = inset.getWindowManager().getDefaultDisplay();
        View all = column(full), part = column(inset);
        assertEquals(full.relativeLayout.getWidth(), all.getWidth());
        assertEquals(full.relativeLayout.getHeight(), all.getHeight());
        assertEquals(display.getWidth() - 80, part.getWidth());
        assertEquals(display.getHeight() - 200, part.getHeight());
        assertEquals(inset.relativeLayout.getWidth(), 2 * part.getLeft() + part.getWidth());
        assertEquals(inset.relativeLayout.getHeight(), 2 * part.getTop() + part.getHeight());
    }
}
