/*
 * Supplies the sdk_version value that getRequestParamString adds to every signed request.
 */
package com.jaldavel.zeussdk.version;

public class ZeusSdkVersion {
    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "2.6.2";
}
