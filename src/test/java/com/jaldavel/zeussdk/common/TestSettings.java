package com.jaldavel.zeussdk.common;

import android.content.Context;

import java.util.Properties;

/**
 * Lets a test change one of MCConfig's settings after the file is read (MCConfig reads it once).
 */
public class TestSettings {

    /** Sets key to value (null removes it) and returns the value it had. */
    public static String set(Context context, String key, String value) {
        MCConfig.getInstance().load(context);
        Properties settings = MCConfig.getInstance().settings;
        return (String) (value == null ? settings.remove(key) : settings.setProperty(key, value));
    }
}
