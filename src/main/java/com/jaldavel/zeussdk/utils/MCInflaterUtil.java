package com.jaldavel.zeussdk.utils;

import android.content.Context;

public class MCInflaterUtil {

    /** The id of the resource of the given type ("string", "layout", "id", "drawable") and name. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
