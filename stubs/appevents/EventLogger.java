package appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

import sdk.AppInit;

/**
 * Stand-in for the ad-analytics SDK's event logger. Nothing is sent anywhere: each event is
 * written to the device log under the tag "EventLogger" with its name, value or purchase amount,
 * and every parameter of its bundle.
 */
public final class EventLogger {

    private static final String TAG = "EventLogger";

    public static EventLogger getInstance(Context context) {
        if (!AppInit.isInitialized()) {
            throw new IllegalStateException("AppInit.initialize(Context) has not been called");
        }
        return new EventLogger();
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
        Log.i(TAG, text.toString());
    }
}
