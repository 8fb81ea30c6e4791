package com.jaldavel.zeussdk.common;

/**
 * Events that the SDK tracks about itself: the code and the event name.
 */
public enum EventCode {

    RECOVER_ORDER(4001, "recover_order"),
    ;

    public final int code;
    public final String description;

    private EventCode(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
