package com.jaldavel.zeussdk.common.StatusCode;

/**
 * 通用StatusCode
 */
public enum Common implements BaseStatusCode {

    SUCCESS(0, "Success"),
    PARAM_ERROR(1001, "Param error"),
    THIRD_SDK_RETURN_ERROR_CODE(1002, "Third SDK return error"),
    ;

    public final int code;
    public final String description;

    private Common(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public int code() {
        return this.code;
    }

    @Override
    public String description() {
        return this.description;
    }
}
