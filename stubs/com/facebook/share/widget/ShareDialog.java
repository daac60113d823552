package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the social network SDK's share dialog: hands the quote and the link to the Facebook
 * app as a plain-text send intent.
 */
public final class ShareDialog {

    /**
     * No web-dialog fallback, unlike the SDK.
     */
    public static void show(Activity activity, ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.katana");
        intent.putExtra(Intent.EXTRA_TEXT, content.getQuote() + "\n" + content.getContentUrl());
        activity.startActivity(intent);
    }
}
