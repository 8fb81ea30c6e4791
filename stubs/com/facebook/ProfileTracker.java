// Stand-in for Facebook's ProfileTracker (sign-in SDK).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears of each change of the current profile while tracking.
 */
public abstract class ProfileTracker {
    static final List<ProfileTracker> tracking = new ArrayList<>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!tracking.contains(this)) {
            tracking.add(this);
        }
    }

    public void stopTracking() {
        tracking.remove(this);
    }
}
