package com.jaldavel.zeussdk.common;

import android.util.Base64;

public class MCBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
