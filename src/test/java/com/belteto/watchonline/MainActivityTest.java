/*
 * Checks MainActivity's channels from the Dart side. Each test launches the activity under
 * Robolectric and sends calls through DartSide. It then compares the recorded replies, the intents
 * or permission requests the activity made, or the lines in the device log. The install-referrer
 * stub keeps its store record in a static field, so that record is cleared after every test.
 */
package com.belteto.watchonline;

import static com.belteto.watchonline.DartSide.call;
import static com.belteto.watchonline.DartSide.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void noStore() {
        // The store record is static, so it is reset here rather than left for the next test.
        InstallReferrerClient.setStoreRecord(null);
    }

    @Test
    public void answersInitialLinkAndUnknownMethods() {
        MainActivity activity = launch("https://watch.example/show/7");

        assertEquals(List.of("https://watch.example/show/7"), call(activity, "initialLink").received);
        assertEquals(List.of("notImplemented"), call(activity, "noSuchMethod").received);
        // With no link the launch intent is a bare ACTION_MAIN and the reply is one null, not no
        // reply; singletonList is used because List.of rejects null.
        assertEquals(Collections.singletonList(null), call(launch(null), "initialLink").received);
    }

    @Test
    public void openWebViewRepliesWithTheLastPageReached() {
        MainActivity activity = launch(null);
        // This reply stays pending until the web view activity's result comes back below.
        DartSide reply = call(activity, "openWebView", "url", "https://watch.example/login", "app_name", "Watch");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(BeltetoWebview.class.getName(), started.intent.getComponent().getClassName());
        BeltetoWebview webview = Robolectric.buildActivity(BeltetoWebview.class, started.intent).setup().get();
        WebView view = (WebView) shadowOf(webview).getContentView();
        assertEquals("https://watch.example/login", shadowOf(view).getLastLoadedUrl());
        assertEquals("Watch", webview.getTitle());

        // Calling the client directly simulates a page finishing, which makes that URL the value
        // the reply will carry.
        view.getWebViewClient().onPageFinished(view, "https://watch.example/home");
        webview.onBackPressed();
        assertTrue(webview.isFinishing());
        // Finishing alone sends nothing; the reply comes from the result callback, and even
        // RESULT_CANCELED with no data yields the last page reached.
        assertTrue(reply.received.isEmpty());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("https://watch.example/home"), reply.received);
    }

    @Test
    public void linksReachTheStreamWhileDartListens() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, DartSide.launchIntent("https://watch.example/a")).setup();
        MainActivity activity = controller.get();
        assertEquals(List.of("https://watch.example/a"), call(activity, "initialLink").received);

        DartSide events = DartSide.listen(activity);
        // A new intent with data reaches the listener as its link, while a VIEW intent with no
        // data arrives as the UNAVAILABLE error event.
        controller.newIntent(DartSide.launchIntent("https://watch.example/b"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertEquals(List.of("https://watch.example/b", "error UNAVAILABLE: Link unavailable"), events.received);

        // After Dart cancels, the link from the next intent is not delivered, so the count stays
        // at two.
        DartSide.messenger(activity).cancel(DartSide.LINKS, null);
        controller.newIntent(DartSide.launchIntent("https://watch.example/c"));
        assertEquals(2, events.received.size());
    }

    @Test
    public void storagePermissionChecksRequestWhatIsMissing() {
        MainActivity activity = launch(null);

        // A missing permission is answered with the string "false" and is also requested, with
        // request code 3 for read and 2 for write.
        assertEquals(List.of("false"), call(activity, "checkReadStoragePermission").received);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        assertEquals(List.of("false"), call(activity, "checkWriteStoragePermission").received);
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The denied result must be handled without throwing, since any exception fails the test.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});

        // Once both permissions are granted, each check answers the string "true", not a Boolean.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(List.of("true"), call(activity, "checkReadStoragePermission").received);
        assertEquals(List.of("true"), call(activity, "checkWriteStoragePermission").received);
    }

    @Test
    public void openAppIntentViewsTheUrlInTheApp() {
        MainActivity activity = launch(null);
        // Here app_name carries the target package, which becomes the package of the started
        // intent.
        call(activity, "openAppIntent", "url", "paytmmp://pay?am=1", "app_name", "net.one97.paytm");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("paytmmp://pay?am=1"), started.getData());
        assertEquals("net.one97.paytm", started.getPackage());
    }

    @Test
    public void referrerDetailsComeFromTheStore() {
        MainActivity activity = launch(null);
        // With no store record the stub's connection reports SERVICE_UNAVAILABLE, and the reply is
        // a map holding only a message with that code's name.
        assertEquals(List.of(Map.of("message", "SERVICE_UNAVAILABLE")),
                call(activity, "myGetReferrerDetailsMethod").received);

        InstallReferrerClient.setStoreRecord(new ReferrerDetails("utm_source=ad", 1700000000L, 1700000100L));
        // The timestamps come back as decimal strings, not longs: 1700000000L is answered as
        // "1700000000".
        assertEquals(List.of(Map.of("installReferrer", "utm_source=ad", "clickTimestamp", "1700000000",
                        "installTimestamp", "1700000100")),
                call(activity, "myGetReferrerDetailsMethod").received);
    }

    @Test
    public void analyticsEventsReachTheLogger() {
        MainActivity activity = launch(null);
        call(activity, "logContactEvent");
        call(activity, "logSearchEvent", "content", "drama");
        call(activity, "logAddToCartEvent", "tag", "movie");
        call(activity, "logPurchaseEvent", "content", "plan");
        call(activity, "logUnlockAchievementEvent");
        call(activity, "logStartTrialEvent", "content", "drama");

        List<String> logged = new ArrayList<>();
        // The logger stub writes one line per event under this tag, with parameters sorted by key,
        // so the expected lines list the keys alphabetically.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            logged.add(item.msg);
        }
        // Search repeats the word "search" in three content fields and puts the argument in
        // fb_search_string. Add-to-cart and start-trial log a value of 1.0 in INR. The purchase
        // goes through logPurchase with an amount of 1.0.
        assertEquals(List.of(
                "event Contact",
                "event fb_mobile_search fb_content=search fb_content_id=search fb_content_type=search"
                        + " fb_search_string=drama fb_success=1",
                "event fb_mobile_add_to_cart value=1.0 fb_content=movie fb_content_id=movie"
                        + " fb_content_type=movie fb_currency=INR",
                "purchase 1.0 INR fb_content_type=plan",
                "event fb_mobile_achievement_unlocked",
                "event StartTrial value=1.0 fb_currency=INR fb_order_id=Preferences page"), logged);
    }
}
