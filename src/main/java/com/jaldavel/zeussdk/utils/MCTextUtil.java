package com.jaldavel.zeussdk.utils;

public class MCTextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Also empty: only white space, or the text "null". */
    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }
}
