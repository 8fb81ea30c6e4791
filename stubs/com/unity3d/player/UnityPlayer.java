// Stands in for com.unity3d.player.UnityPlayer (Unity engine): a plain view that records what it is told.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The view the game activity shows. It takes the activity's "unity" extra as its command line
 * when built, and keeps the calls it gets, in order, and the input events injected into it.
 */
public class UnityPlayer extends FrameLayout {

    private final String commandLine;
    private final List<String> calls = new ArrayList<>();
    private final List<InputEvent> injectedEvents = new ArrayList<>();
    /** Set by resume, cleared by pause and destroy; only a running player takes input. */
    private boolean running;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        commandLine = activity.getIntent().getStringExtra("unity");
    }

    public String getCommandLine() {
        return commandLine;
    }

    /** Names of the calls told so far, with the argument after a space where there is one. */
    public List<String> getCalls() {
        return calls;
    }

    public List<InputEvent> getInjectedEvents() {
        return injectedEvents;
    }

    public void pause() {
        running = false;
        calls.add("pause");
    }

    public void resume() {
        running = true;
        calls.add("resume");
    }

    public void newIntent(Intent intent) {
        calls.add("newIntent " + intent.getStringExtra("unity"));
    }

    public void lowMemory() {
        calls.add("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        calls.add("configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged " + hasFocus);
    }

    /** Keeps the event and answers whether the player took it, which it does while running. */
    public boolean injectEvent(InputEvent event) {
        injectedEvents.add(event);
        return running;
    }

    public void destroy() {
        running = false;
        calls.add("destroy");
    }
}
