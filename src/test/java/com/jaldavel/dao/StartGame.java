/*
 * Launches UnityPlayerActivity under Robolectric with a "unity" command-line extra. It then prints
 * the line the player received and the context the SDK holds, and asserts nothing, so it is meant
 * to be run by hand.
 */
package com.jaldavel.dao;

import android.content.Intent;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game as Android would (the README's start command), outside the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class)
                .putExtra("unity", System.getProperty("unity", "-screen-fullscreen 1"));
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent)
                .create().start().resume().get();
        System.out.println("player command line: " + activity.mUnityPlayer.getCommandLine());
        System.out.println("SDK set up for: " + MCApiFactoryControl.getInstance().getContext());
    }
}
