// Stand-in for the Adjust SDK's log level (com.adjust.sdk.LogLevel): only the level the SDK sets.
package com.adjust.sdk;

/**
 * How much the tracking service writes to its log.
 */
public enum LogLevel {
    VERBOSE
}
