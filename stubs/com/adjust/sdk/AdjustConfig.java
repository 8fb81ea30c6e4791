// Stand-in for the Adjust SDK's settings (com.adjust.sdk.AdjustConfig): holds what it is given.
package com.adjust.sdk;

import android.content.Context;

/**
 * The app token, environment and options that Adjust.onCreate starts tracking with.
 */
public class AdjustConfig {
    /** Sends tracking to the service's servers in China. */
    public static final String URL_STRATEGY_CHINA = "url_strategy_china";

    private final Context context;
    private final String appToken;
    private final String environment;
    private LogLevel logLevel;
    private String urlStrategy;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setUrlStrategy(String urlStrategy) {
        this.urlStrategy = urlStrategy;
    }

    public Context getContext() {
        return context;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getEnvironment() {
        return environment;
    }

    /** Null while no level was set. */
    public LogLevel getLogLevel() {
        return logLevel;
    }

    /** Null while no strategy was set. */
    public String getUrlStrategy() {
        return urlStrategy;
    }
}
