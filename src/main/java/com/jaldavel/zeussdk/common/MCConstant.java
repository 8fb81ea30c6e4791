package com.jaldavel.zeussdk.common;

/**
 * SDK-wide state flags.
 */
public class MCConstant {
    /** Set on a Facebook bind success, cleared on an unbind success. */
    public static boolean isBindFacebook = false;
    /** Whether customer service has unread messages; the personal info page shows it. */
    public static boolean isUnreadMsgFlag = false;
}
