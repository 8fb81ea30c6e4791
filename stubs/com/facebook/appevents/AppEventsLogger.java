// Stand-in for Facebook's app events logger (com.facebook.appevents.AppEventsLogger): keeps in memory what it is sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Logs app events and purchases; every logger of the app adds to one shared list.
 */
public class AppEventsLogger {
    private static Application activatedApp;
    private static final List<Logged> logged = new ArrayList<>();

    private final Context context;

    /** One logged event; a purchase carries its amount as valueToSum and its currency. */
    public static class Logged {
        public final String eventName;
        public final Double valueToSum;
        public final Currency currency;
        public final Bundle params;

        Logged(String eventName, Double valueToSum, Currency currency, Bundle params) {
            this.eventName = eventName;
            this.valueToSum = valueToSum;
            this.currency = currency;
            this.params = params == null ? null : new Bundle(params);
        }
    }

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    /** Marks the app as opened. */
    public static void activateApp(Application application) {
        activatedApp = application;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        logged.add(new Logged(eventName, null, null, null));
    }

    public void logEvent(String eventName, double valueToSum) {
        logged.add(new Logged(eventName, valueToSum, null, null));
    }

    public void logEvent(String eventName, Bundle parameters) {
        logged.add(new Logged(eventName, null, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        logged.add(new Logged(eventName, valueToSum, null, parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        logged.add(new Logged("purchase", purchaseAmount.doubleValue(), currency, parameters));
    }

    public Context getContext() {
        return context;
    }

    /** The application of the latest activateApp, null before any. */
    public static Application getActivatedApp() {
        return activatedApp;
    }

    /** Everything logged so far, oldest first. */
    public static List<Logged> getLogged() {
        return logged;
    }
}
