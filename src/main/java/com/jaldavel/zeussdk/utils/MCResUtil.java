package com.jaldavel.zeussdk.utils;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;

public class MCResUtil {

    /** A string resource, read through the SDK's context. */
    public static String getString(int id) {
        return MCApiFactoryControl.getInstance().getContext().getString(id);
    }
}
