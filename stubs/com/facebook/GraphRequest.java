// Stand-in for Facebook's GraphRequest (Graph API): answers "me" from the users a run registered.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A "me" request for the token's user. It answers on the main thread with the user's id and name,
 * and "friends" {"data": [{id, name}]} when the "fields" parameter asks for friends; for a user
 * not registered the object is null.
 */
public class GraphRequest {
    private static final Map<String, String[]> users = new HashMap<>();
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** Registers (or replaces) a Facebook user with the ids of their friends. */
    public static void addUser(String id, String name, String... friendIds) {
        String[] user = new String[friendIds.length + 1];
        user[0] = name;
        System.arraycopy(friendIds, 0, user, 1, friendIds.length);
        users.put(id, user);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me(), new GraphResponse());
            }
        });
    }

    private JSONObject me() {
        String id = accessToken.getUserId();
        String[] user = users.get(id);
        if (user == null) {
            return null;
        }
        try {
            JSONObject object = person(id);
            if (parameters.getString("fields", "").contains("friends")) {
                JSONArray data = new JSONArray();
                for (int i = 1; i < user.length; i++) {
                    data.put(person(user[i]));
                }
                object.put("friends", new JSONObject().put("data", data));
            }
            return object;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject person(String id) throws JSONException {
        String[] user = users.get(id);
        return new JSONObject().put("id", id).put("name", user == null ? "" : user[0]);
    }
}
