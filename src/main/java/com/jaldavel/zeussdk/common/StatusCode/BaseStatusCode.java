package com.jaldavel.zeussdk.common.StatusCode;

import org.json.JSONObject;

/**
 * A status code that the SDK reports to the game: its number, its text, and the JSON sent.
 */
public interface BaseStatusCode {

    int code();

    String description();

    JSONObject jsonWithMsg(String msg);
}
