package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

import com.facebook.FacebookSdk;

/**
 * Stand-in for the ad-analytics SDK's event logger. Nothing is sent anywhere: each event is
 * written to the device log under the tag "AppEventsLogger" with its name, value or purchase
 * amount, and every parameter of its bundle.
 */
public final class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("FacebookSdk.sdkInitialize(Context) has not been called");
        }
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        write("event " + eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        write("event " + eventName, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        write("event " + eventName + " value=" + valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        write("purchase " + purchaseAmount + " " + currency.getCurrencyCode(), parameters);
    }

    private void write(String line, Bundle parameters) {
        StringBuilder text = new StringBuilder(line);
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                text.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        // Logged at once; the real logger queues events and sends them.
        Log.i(TAG, text.toString());
    }
}
