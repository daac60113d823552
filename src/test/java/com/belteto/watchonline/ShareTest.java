/*
 * Checks the sharing calls. Before each test a 4×4 PNG is written to a temporary folder and its
 * file URI is used as the image. Each test sends a share call and inspects the intent the activity
 * starts. Calls that load an image start their intent only later, so it is read through
 * awaitStarted. The plain-text WhatsApp share is read with a single poll.
 */
package com.belteto.watchonline;

import static com.belteto.watchonline.DartSide.awaitStarted;
import static com.belteto.watchonline.DartSide.call;
import static com.belteto.watchonline.DartSide.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This is the file URI of the poster written before each test.
     */
    private String image;

    @Before
    public void writeImage() throws Exception {
        File file = folder.newFile("poster.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real, decodable PNG is written because the image calls load it before they start
            // any intent; a missing file starts nothing.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image = Uri.fromFile(file).toString();
    }

    private static void assertImageSent(Intent sent, String application) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(application, sent.getPackage());
        assertEquals("image/*", sent.getType());
        // The image arrives as a content URI, not the file URI that was passed in.
        assertEquals("content", sent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
    }

    @Test
    public void shareViaWhatsAppSendsTheImageAndText() throws Exception {
        MainActivity activity = launch(null);
        DartSide reply = call(activity, "shareViaWhatsApp", "imageURL", image, "content", "Watch this");
        // The fixed reply string comes back during the call, while the intent arrives only later.
        assertEquals(List.of("statement after calling whatsapp"), reply.received);

        Intent sent = awaitStarted(activity);
        assertImageSent(sent, "com.whatsapp");
        assertEquals("Watch this", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareTextToWhatsappSendsPlainText() {
        MainActivity activity = launch(null);
        call(activity, "shareTextToWhatsapp", "content", "Watch this");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        assertEquals("Watch this", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareToSocialMediaPicksTheApplicationsIntent() throws Exception {
        MainActivity activity = launch(null);
        for (String story : new String[] {"com.instagram.share.ADD_TO_STORY", "com.facebook.stories.ADD_TO_STORY"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "org.example.stories";
            info.activityInfo.name = "StoryActivity";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(story).setType("image/*"), info);
        }

        call(activity, "shareToSocialMedia", "path", image, "application", "com.instagram.share.ADD_TO_STORY");
        // This waits for the load. The story is started for a result, so its request code is read
        // from the for-result queue.
        awaitStarted(activity);
        ShadowActivity.IntentForResult story = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, story.requestCode);
        assertEquals("com.instagram.share.ADD_TO_STORY", story.intent.getAction());
        assertEquals("content", story.intent.<Uri>getParcelableExtra("interactive_asset_uri").getScheme());

        // The sticker application name maps to the Facebook story action with request code 10,
        // whereas the Instagram story used 0.
        call(activity, "shareToSocialMedia", "path", image, "application", "com.facebook.share.ADD_STICKER_TO_STORY");
        awaitStarted(activity);
        story = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, story.requestCode);
        assertEquals("com.facebook.stories.ADD_TO_STORY", story.intent.getAction());

        call(activity, "shareToSocialMedia", "path", image, "application", "com.whatsapp", "content", "Watch this");
        Intent sent = awaitStarted(activity);
        assertImageSent(sent, "com.whatsapp");
        assertEquals("Watch this", sent.getStringExtra(Intent.EXTRA_TEXT));

        // com.facebook.katana goes through ShareDialog, whose stub joins the content and
        // dynamicUrl with a newline and sends them as plain text.
        call(activity, "shareToSocialMedia", "path", image, "application", "com.facebook.katana",
                "content", "Watch this", "dynamicUrl", "https://watch.example/l/1");
        sent = awaitStarted(activity);
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        assertEquals("Watch this\nhttps://watch.example/l/1", sent.getStringExtra(Intent.EXTRA_TEXT));

        // This package gets text only: the intent is plain text and carries no image stream.
        call(activity, "shareToSocialMedia", "path", image, "application", "com.google.android.apps.dynamite",
                "content", "Watch this");
        sent = awaitStarted(activity);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.google.android.apps.dynamite", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        assertEquals("Watch this", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Any other package gets the image send, with the package set to the one given.
        call(activity, "shareToSocialMedia", "path", image, "application", "org.example.chat");
        assertImageSent(awaitStarted(activity), "org.example.chat");

        // A path to no file loads no image, so nothing is started within awaitStarted's hundred
        // polls.
        call(activity, "shareToSocialMedia", "path", image + ".missing", "application", "org.example.chat");
        assertNull(awaitStarted(activity));
    }
}
