/*
 * Parses the -Dcalls text into method calls and sends them one after another to a single launched
 * MainActivity. For each call it prints the reply and then every intent the call started, while a
 * printing sink stays subscribed to the link stream.
 */
package com.belteto.watchonline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.EventChannel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: launches MainActivity under Robolectric as Android does, with -Dlink as
 * the launch link, listens on the deep-link stream and sends each call of -Dcalls as the Dart app
 * would, printing the replies, the intents started and the device log.
 * mvn -q test -Dtest=AppStart -Dlink=https://watch.example/show/7 -Dcalls='initialLink; logSearchEvent content=drama'
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // Sends Android log output to the console.
        ShadowLog.stream = System.out;
        MainActivity activity = DartSide.launch(System.getProperty("link"));
        DartSide.messenger(activity).listen(DartSide.LINKS, null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                System.out.println("link stream: " + event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("link stream error " + errorCode + ": " + errorMessage);
            }

            @Override
            public void endOfStream() {
                System.out.println("link stream ended");
            }
        });

        // The default empty string yields an empty first word and is skipped, as is any blank spec
        // between two semicolons.
        for (String spec : System.getProperty("calls", "").split(";")) {
            String[] words = spec.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            // Each key=value word takes two slots, so "logSearchEvent content=drama" gives the
            // arguments [content, drama].
            String[] arguments = new String[2 * (words.length - 1)];
            for (int i = 1; i < words.length; i++) {
                // The split is at the first '=' only, so url=a?b=c keeps the value a?b=c, and a
                // word without '=' gets an empty value.
                String[] pair = words[i].split("=", 2);
                arguments[2 * i - 2] = pair[0];
                arguments[2 * i - 1] = pair.length > 1 ? pair[1] : "";
            }
            System.out.println("> " + spec.trim());
            DartSide reply = DartSide.call(activity, words[0], arguments);
            System.out.println(reply.received.isEmpty() ? "no reply" : "reply: " + reply.received);

            // For these two methods the intent can come after an image load on other threads, so
            // it is awaited; for the others one poll is enough.
            boolean loadsImage = words[0].equals("shareViaWhatsApp") || words[0].equals("shareToSocialMedia");
            Intent started = loadsImage ? DartSide.awaitStarted(activity) : shadowOf(activity).getNextStartedActivity();
            // Each poll removes an intent from the queue, so the loop prints every started one.
            for (; started != null; started = shadowOf(activity).getNextStartedActivity()) {
                StringBuilder extras = new StringBuilder();
                Bundle bundle = started.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        // Arrays print their elements; other values use their own toString.
                        extras.append(' ').append(key).append('=')
                                .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
                    }
                }
                System.out.println("started: action=" + started.getAction() + " package=" + started.getPackage()
                        + " component=" + started.getComponent() + " data=" + started.getData()
                        + " type=" + started.getType() + " extras:" + extras);
            }
        }
    }
}
