package com.android.installreferrer.api;

/** Stand-in for the install-referrer client's connection listener. */
public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
