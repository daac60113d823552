package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

/**
 * Stand-in for the app store's install-referrer client. No store is here, so a connection answers
 * SERVICE_UNAVAILABLE, unless a test has given the store's record with setStoreRecord.
 */
public class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    private static ReferrerDetails storeRecord;

    private boolean connected;

    /** For tests only: the store's record of this install, or null for no store. */
    public static void setStoreRecord(ReferrerDetails record) {
        storeRecord = record;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        connected = storeRecord != null;
        // Answers at once, on the caller's thread; the real client answers only after the store's
        // service connects.
        listener.onInstallReferrerSetupFinished(connected
                ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected) {
            throw new RemoteException("Install referrer service is not connected");
        }
        return storeRecord;
    }

    public void endConnection() {
        connected = false;
    }
}
