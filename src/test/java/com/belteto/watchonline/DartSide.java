package com.belteto.watchonline;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Plays the Dart app for the tests and the start: launches MainActivity as Android does, calls its
 * channels through the stand-in messenger, and records each reply or event that comes back
 * (a success as its value, an error as "error CODE: message", "notImplemented", "endOfStream").
 */
class DartSide implements MethodChannel.Result, EventChannel.EventSink {

    /**
     * Must equal the name MainActivity registers its method channel under, or every call answers
     * notImplemented.
     */
    static final String METHODS = "api.komparify/advertisingid";

    static final String LINKS = "http.deeplink.flutter.dev/events";

    /**
     * Filled as answers come in; a handler that answers synchronously has its reply here by the
     * time call returns.
     */
    final List<Object> received = new ArrayList<>();

    static Intent launchIntent(String link) {
        // Null gives a plain launch with no data; a link gives a VIEW intent, as a deep link
        // would.
        return link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    static MainActivity launch(String link) {
        return Robolectric.buildActivity(MainActivity.class, launchIntent(link)).setup().get();
    }

    static BinaryMessenger messenger(MainActivity activity) {
        return activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /** Sends a call with its arguments given as key, value, key, value... */
    static DartSide call(MainActivity activity, String method, String... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // A trailing key with no value is dropped.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            arguments.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        DartSide reply = new DartSide();
        messenger(activity).send(METHODS, new MethodCall(method, arguments), reply);
        return reply;
    }

    static DartSide listen(MainActivity activity) {
        DartSide events = new DartSide();
        messenger(activity).listen(LINKS, null, events);
        return events;
    }

    /**
     * Waits, for a bounded time, for the activity to start an intent after an image load: Picasso
     * decodes on its own threads and delivers on the main looper's clock. Null if none came.
     */
    static Intent awaitStarted(MainActivity activity) throws InterruptedException {
        // At most 100 rounds: 100 × 100 ms of looper time, and about 100 × 20 ms, two seconds, of
        // real time for the decoding threads.
        for (int i = 0; i < 100; i++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            // Runs what was posted to the paused main looper; the sleep gives the background
            // threads time to finish decoding.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return null;
    }

    @Override
    public void success(Object result) {
        received.add(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        received.add("error " + errorCode + ": " + errorMessage);
    }

    @Override
    public void notImplemented() {
        received.add("notImplemented");
    }

    @Override
    public void endOfStream() {
        received.add("endOfStream");
    }
}
