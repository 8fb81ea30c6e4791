// Stands in for com.unity3d.player.IUnityPlayerLifecycleEvents (Unity engine): what the player tells its activity.
package com.unity3d.player;

/**
 * Told by the player when it unloads or quits.
 */
public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
