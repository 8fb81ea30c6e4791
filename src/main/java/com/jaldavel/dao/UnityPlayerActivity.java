/*
 * Hosts a Unity player as the full-screen content and forwards Android lifecycle, memory,
 * configuration, focus and input events to it, and most lifecycle events to SDK as well. onCreate
 * rewrites the "unity" intent extra before it builds the UnityPlayer, and every later callback
 * uses mUnityPlayer. Pause and resume are split by MultiWindowSupport. When resizable windows are
 * allowed, the player pauses in onStop and resumes in onStart, so it keeps running while paused
 * but visible. Otherwise it pauses in onPause and resumes in onResume.
 */
package com.jaldavel.dao;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {

    /**
     * Created in onCreate and used by every later callback; it is null until onCreate reaches that
     * point.
     */
    protected UnityPlayer mUnityPlayer;

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView and super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        SDK.onCreate(this, savedInstanceState);
        // The extra is written back before the UnityPlayer is built on the next lines. When
        // SDK.needVulkan() is true, a missing extra becomes "-force-vulkan" and "-x" becomes "-x
        // -force-vulkan".
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    public String cody;

    /**
     * Only ever appends a flag and never removes one; when SDK.needVulkan() is false, the input
     * comes back unchanged, null included.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        if (SDK.needVulkan()) {
            cmdLine = appendCommandLineArgument(cmdLine, "-force-vulkan");
        }
        return cmdLine;
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Sends the task to the background instead of finishing the activity when the player
        // unloads.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Replace the activity intent with the newly received one and pass it on
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        SDK.onNewIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy ()
    {
        // The player is torn down first, then the activity, then SDK.
        mUnityPlayer.destroy();
        super.onDestroy();
        SDK.onDestroy();
    }

    // Append a command line argument to the supplied command line
    private String appendCommandLineArgument(String commandLine, String argument)
    {
        // A null or empty argument returns commandLine untouched, even if it is null. With "-a", a
        // null commandLine gives "-a" and "x" gives "x -a".
        if (argument != null && !argument.isEmpty())
        {
            if (commandLine != null && !commandLine.isEmpty())
            {
                commandLine += " " + argument;
            }
            else
            {
                commandLine = argument;
            }
        }

        return commandLine;
    }

    @Override protected void onStop()
    {
        super.onStop();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) return; // cancel onStop to prevent pause.
        // Reached only when resizable windows are allowed; this is the pause that pairs with the
        // resume in onStart.
        mUnityPlayer.pause();
        SDK.onStop();
    }

    @Override protected void onStart()
    {
        super.onStart();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) return; // cancel onStart to prevent resume.
        mUnityPlayer.resume();
        SDK.onStart();
    }

    @Override protected void onPause()
    {
        super.onPause();
        // The mode is saved before the check so that onResume can ask
        // isMultiWindowModeChangedToTrue.
        MultiWindowSupport.saveMultiWindowMode(this);
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return; // cancel onPause to prevent pause.
        mUnityPlayer.pause();
        SDK.onPause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        // With resizable windows the resume normally happens in onStart; a switch into
        // multi-window mode is the one case that also resumes here.
        if (MultiWindowSupport.getAllowResizableWindow(this) && !MultiWindowSupport.isMultiWindowModeChangedToTrue(this))
            return; // cancel onResume to prevent resume.
        mUnityPlayer.resume();
        SDK.onResume();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level counts as low memory for the player; other levels just
        // go to super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        SDK.onConfigurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE key events go straight to the player; all others take normal dispatch,
        // which leads to onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Every key press and release goes to the player, and its return value decides whether the
        // event counts as handled; super is never called.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDK.onActivityResult(requestCode, resultCode, data);
    }
}
