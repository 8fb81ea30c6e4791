// Stand-in for Facebook's Profile (sign-in SDK): the signed-in user's profile.
package com.facebook;

import java.util.ArrayList;

/**
 * The current profile; setting it tells the trackers that are tracking.
 */
public class Profile {
    private static Profile current;
    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        if (old == profile) {
            return;
        }
        current = profile;
        for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.tracking)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }
}
