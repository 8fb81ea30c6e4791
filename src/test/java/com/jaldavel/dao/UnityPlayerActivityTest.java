/*
 * Checks UnityPlayerActivity under Robolectric. The "unity" extra should reach mUnityPlayer as its
 * command line, the player should become the content view, and the SDK's shared context should be
 * the activity. Each test drives lifecycle steps or input through an ActivityController and
 * compares the player's recorded call names (getCalls) or injected events with the expected order.
 * One test changes the need_vulkan setting through TestSettings and restores it. Others rewrite
 * the app's manifest metadata and the multi-window state to check which callbacks reach the
 * player.
 */
package com.jaldavel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.jaldavel.zeussdk.common.TestSettings;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.unity3d.player.MultiWindowSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Builds the activity without creating it, so each test decides how far to drive the
     * lifecycle.
     */
    private static ActivityController<UnityPlayerActivity> launch(String line) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class)
                .putExtra("unity", line);
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent);
    }

    /**
     * The player's recorded call names, in the order the calls arrived.
     */
    private static List<String> calls(ActivityController<UnityPlayerActivity> game) {
        return game.get().mUnityPlayer.getCalls();
    }

    /** The app allows resizable windows; the activity is in multi-window mode or not. */
    private static ActivityController<UnityPlayerActivity> resizable(boolean inMultiWindow) {
        // Edits the installed package's application info in place, so the activity built next
        // reads ALLOW_RESIZABLE_WINDOW from its metadata. Assigning a new Bundle drops any earlier
        // metadata entries.
        ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        app.metaData = new Bundle();
        app.metaData.putBoolean(MultiWindowSupport.ALLOW_RESIZABLE_WINDOW, true);
        ActivityController<UnityPlayerActivity> game = launch("");
        // The multi-window state is set before any lifecycle step, so the activity sees it from
        // its first callback.
        shadowOf(game.get()).setInMultiWindowMode(inMultiWindow);
        return game;
    }

    @Test
    public void playerShowsWithTheLineAndSdkHoldsTheActivity() {
        UnityPlayerActivity activity = launch("-screen-fullscreen 1").setup().get();
        assertEquals("-screen-fullscreen 1", activity.mUnityPlayer.getCommandLine());
        // The player must be the first child of the content frame, meaning it was set as the
        // activity's content view.
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity, MCApiFactoryControl.getInstance().getContext());
    }

    @Test
    public void vulkanSettingAppendsForceVulkan() {
        // set returns the previous value (null if it was absent). The finally block can then
        // restore or remove it, so the setting does not leak into later tests.
        String old = TestSettings.set(RuntimeEnvironment.getApplication(), "need_vulkan", "true");
        try {
            assertEquals("-a 1 -force-vulkan", launch("-a 1").setup().get().mUnityPlayer.getCommandLine());
            // With an empty line the flag is added without a leading space: "" becomes
            // "-force-vulkan".
            assertEquals("-force-vulkan", launch("").setup().get().mUnityPlayer.getCommandLine());
        } finally {
            TestSettings.set(RuntimeEnvironment.getApplication(), "need_vulkan", old);
        }
    }

    @Test
    public void pauseAndResumeFollowTheMultiWindowRules() {
        // Full screen: pause/resume drive the player, start/stop do not.
        ActivityController<UnityPlayerActivity> game = launch("").setup();
        // setup() creates, starts and resumes, which records "resume". pause adds "pause", and
        // stop adds nothing in full screen.
        game.pause().stop();
        assertEquals(Arrays.asList("resume", "pause"), calls(game));

        // Resizable windows in multi-window mode: start/stop drive it, pause/resume do not.
        // Adjust hears the same through start and stop.
        game = resizable(true).create().start();
        assertEquals(Arrays.asList("resume"), calls(game));
        assertTrue(Adjust.isResumed());
        // In multi-window mode resume and pause leave the record unchanged; only the stop below
        // adds "pause".
        game.resume().pause();
        assertEquals(Arrays.asList("resume"), calls(game));
        game.stop();
        assertEquals(Arrays.asList("resume", "pause"), calls(game));
        assertFalse(Adjust.isResumed());

        // Paused in full screen, resumed in multi-window mode: resume drives it this once.
        game = resizable(false).setup().pause();
        shadowOf(game.get()).setInMultiWindowMode(true);
        game.resume();
        assertEquals(Arrays.asList("resume", "pause", "resume"), calls(game));
    }

    @Test
    public void keysAndTouchesGoToThePlayer() {
        UnityPlayerActivity activity = launch("").setup().get();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        // This constructor builds an ACTION_MULTIPLE event carrying the characters "ab", the third
        // kind of key dispatch.
        KeyEvent multiple = new KeyEvent(0, "ab", 0, 0);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
        // Each dispatch must report the event handled, and the player must receive the four events
        // in dispatch order.
        assertTrue(activity.dispatchKeyEvent(down));
        assertTrue(activity.dispatchKeyEvent(up));
        assertTrue(activity.dispatchKeyEvent(multiple));
        assertTrue(activity.dispatchTouchEvent(touch));
        assertEquals(Arrays.asList(down, up, multiple, touch), activity.mUnityPlayer.getInjectedEvents());
    }

    @Test
    public void memoryFocusConfigurationIntentAndDestroyReachThePlayer() {
        ActivityController<UnityPlayerActivity> game = launch("").setup();
        // Drops the calls from setup so only the steps below are compared.
        calls(game).clear();
        // Three memory calls are made but only two "lowMemory" entries are expected, so one of
        // them must not reach the player.
        game.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        game.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        game.get().onLowMemory();
        game.windowFocusChanged(false);
        Configuration landscape = new Configuration(game.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Configuration.ORIENTATION_LANDSCAPE is 2, which is the number the record shows.
        game.configurationChange(landscape);
        // The new intent's "unity" extra is recorded with the call, and destroy must be the last
        // entry.
        game.newIntent(new Intent().putExtra("unity", "-b")).destroy();
        assertEquals(Arrays.asList("lowMemory", "lowMemory", "windowFocusChanged false",
                "configurationChanged 2", "newIntent -b", "destroy"), calls(game));
    }
}
