package com.jaldavel.zeussdk.thinkingSDK.LogEvent;

/**
 * An event of the SDK's own: its name and code, and the SDK's status code and result text.
 */
public class SDKEvent {
    private String eventName;
    private String eventCode;
    private String zeusCode;
    private String zeusResult;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getZeusCode() {
        return zeusCode;
    }

    public void setZeusCode(String zeusCode) {
        this.zeusCode = zeusCode;
    }

    public String getZeusResult() {
        return zeusResult;
    }

    public void setZeusResult(String zeusResult) {
        this.zeusResult = zeusResult;
    }
}
