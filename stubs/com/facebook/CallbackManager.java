// Stand-in for Facebook's CallbackManager (sign-in SDK): hands activity results to what registered for them.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity passes its results here; each is handed to the receiver registered for its
 * request code (LoginManager.registerCallback registers the login's).
 */
public class CallbackManager {
    private final Map<Integer, Receiver> receivers = new HashMap<>();

    /** What takes the result of one request code. */
    public interface Receiver {
        void onActivityResult(int resultCode, Intent data);
    }

    public void register(int requestCode, Receiver receiver) {
        receivers.put(requestCode, receiver);
    }

    /** True when a receiver took the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Receiver receiver = receivers.get(requestCode);
        if (receiver == null) {
            return false;
        }
        receiver.onActivityResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
