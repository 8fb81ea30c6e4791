// Stand-in for Google's analytics client (com.google.firebase.analytics.FirebaseAnalytics): keeps in memory the events it is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one analytics client; keeps each logged event with a copy of its parameters.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context context;
    private final List<String> eventNames = new ArrayList<>();
    private final List<Bundle> eventParams = new ArrayList<>();

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    /** The client is made on the first call, with that call's context. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        eventNames.add(name);
        eventParams.add(params == null ? null : new Bundle(params));
    }

    public Context getContext() {
        return context;
    }

    /** Names of the logged events, oldest first. */
    public List<String> getEventNames() {
        return eventNames;
    }

    /** Parameters of the logged events, in the order of getEventNames. */
    public List<Bundle> getEventParams() {
        return eventParams;
    }
}
