package sdk;

import android.content.Context;

/** Stand-in for the ad-analytics SDK's start-up; EventLogger works only after it. */
public final class AppInit {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
