package com.jaldavel.zeussdk.common.StatusCode;

import com.jaldavel.zeussdk.utils.MCTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A status code that the SDK reports to the game: its number, its text, and the JSON sent.
 */
public interface BaseStatusCode {

    int code();

    String description();

    /** The code and msg as JSON; every status code's enum shares this one. */
    default JSONObject jsonWithMsg(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code());
            // When msg is empty, the constant's own description is sent as "msg" instead, so
            // callers can pass an empty message to get the default text.
            json.put("msg", MCTextUtil.isEmpty(msg) ? description() : msg);
        } catch (JSONException e) {
            // The error is only logged, and the object is still returned, possibly missing keys.
            e.printStackTrace();
        }
        return json;
    }
}
