package com.facebook;

import android.content.Context;

/** Stand-in for the ad-analytics SDK's start-up; AppEventsLogger works only after it. */
public final class FacebookSdk {

    private static boolean initialized;

    public static void sdkInitialize(Context context) {
        // Only sets the flag; the real SDK also needs an app ID.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
