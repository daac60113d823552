/*
 * Connects a Flutter app's Dart code to Android. One method channel routes named calls to storage
 * permission checks, app and web view launches, an install referrer lookup, image and text
 * sharing, and app event logging. An event channel streams the links carried by later view
 * intents. configureFlutterEngine has to run first: it registers plugins, initializes the Facebook
 * SDK, records the launch link and installs both channel handlers. Calls share state through
 * fields. pendingResult and resultValue tie openWebView to onActivityResult, linkReceiver ties the
 * event stream to onNewIntent, and shareTarget keeps an image load referenced until its callback
 * runs.
 */
package com.belteto.watchonline;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import androidx.core.app.ActivityCompat;

import io.flutter.embedding.android.FlutterActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.facebook.FacebookSdk;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import com.facebook.appevents.AppEventsLogger;

import com.facebook.share.model.ShareLinkContent;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.facebook.share.widget.ShareDialog;

/**
 * Each field below belongs to this activity instance except resultValue, which is static and
 * shared by all instances.
 */
public class MainActivity extends FlutterActivity {

    /**
     * Holds the data string of the intent that started the activity, read once in
     * configureFlutterEngine. It stays null when that intent had no data, and links that arrive
     * later through onNewIntent never change it.
     */
    public String initialLink;

    /**
     * Non-null only while Dart listens on the deep link event channel: onListen sets it and
     * onCancel clears it. onNewIntent drops view intents whenever it is null.
     */
    public BroadcastReceiver linkReceiver;

    /**
     * onActivityResult sends its current value back to Dart as the answer to the latest
     * openWebView call.
     */
    public static String resultValue = "";

    /**
     * Holds the reply handle of the latest openWebView call until onActivityResult answers it and
     * sets it back to null, so each stored handle is answered once. A second openWebView before
     * then overwrites the first handle.
     */
    public MethodChannel.Result pendingResult;



    /**
     * Refers to the most recently built referrer client; the connection callback in
     * getInstallReferrer uses its own local copy, not this field.
     */
    public InstallReferrerClient referrerClient;

    // Picasso holds its targets weakly, so the pending share's target is kept here.
    public Target shareTarget;


    /**
     * Routes each method name from the channel to its handler. The permission checks, initialLink,
     * shareViaWhatsApp and unknown names reply at once. The referrer and web view cases reply
     * later from callbacks, and the remaining cases do not use result.
     */
    private void dispatchMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
                    case "checkReadStoragePermission":
                        // Boolean.toString sends the string "true" or "false", not a boolean. When
                        // the permission is missing, the system dialog opens but this reply has
                        // already been sent as "false"; the user's answer never comes back through
                        // it.
                        result.success( Boolean.toString( ensureReadStoragePermission( result ) ) );
                        break;
                    case "checkWriteStoragePermission":
                        result.success( Boolean.toString( ensureWriteStoragePermission( result ) ) );
                        break;
                    case "openAppIntent":

                        // setPackage limits the ACTION_VIEW intent to the named app, so only that
                        // package can open the url; if it is not installed, startActivity throws
                        // ActivityNotFoundException.
                        Intent paytmIntent = new Intent(Intent.ACTION_VIEW);

                        paytmIntent.setData(Uri.parse(call.argument("url")));
                        paytmIntent.setPackage(call.argument("app_name"));

                        startActivity(paytmIntent);

                        break;
                    case "openWebView":
                        Intent loginIntent = new Intent(MainActivity.this, BeltetoWebview.class);
                        String url = call.argument("url");
                        String app_name = call.argument("app_name");
                        loginIntent.putExtra("url", url); // add the url in intent
                        loginIntent.putExtra("app_name", app_name);

                        // Cleared before each web view launch so onActivityResult answers with
                        // only what this run sets: the last page BeltetoWebview finished loading,
                        // or the empty string.
                        resultValue = "";
                        pendingResult = result;
                        // Uses request code 1, but onActivityResult does not check the code, so
                        // the stored reply is sent on the next activity result of any code.
                        startActivityForResult(loginIntent, 1);
                        break;
                    case "myGetReferrerDetailsMethod":
                        // The reply comes later, from the referrer connection callback.
                        getInstallReferrer(result);
                        break;


                    // Replies with the link the activity was launched with, or null when there
                    // was none.
                    case "initialLink":
                        result.success(initialLink);

                        break;
                    case "shareViaWhatsApp":

                        // shareViaWhatsApp only starts an asynchronous image load, so the reply on
                        // the next line goes out before the image is loaded or shared and says
                        // nothing about whether sharing worked.
                        shareViaWhatsApp(call);
                        result.success("statement after calling whatsapp");
                        break;

                    case "shareTextToWhatsapp":
                        // Shares text only, with no image; shareTextToWhatsapp swallows any
                        // failure inside itself.
                        shareTextToWhatsapp(call);

                        break;

                    case "shareToSocialMedia":

                        // Loads the image at path asynchronously and picks the share route from
                        // the application argument once the bitmap exists.
                        shareToSocialMedia(call);

                        break;
                    // The event logging cases pass the call on only where the logger reads
                    // arguments from Dart; the rest log fixed parameters.
                    case "logAddPaymentInfoEvent":

                        logAddPaymentInfo();
                        break;
                    case "logInitiateCheckoutEvent":

                        logInitiateCheckout(call);
                        break;
                    case "logAddToWishlistEvent":

                        logAddToWishlist(call);
                        break;
                    case "logSpendCreditsEvent":

                        logSpendCredits();
                        break;
                    case "logViewContentEvent":
                        logViewContent(call);

                        break;
                    case "logCompleteTutorialEvent":
                        logCompleteTutorial(call);

                        break;
                    case "logSearchEvent":
                        logSearch(call);

                        break;
                    case "logSubscribeEvent":
                        logSubscribe(call);

                        break;
                    case "logStartTrialEvent":
                        logStartTrial();

                        break;
                    case "logCustomizeProductEvent":

                        logCustomizeProduct();
                        break;
                    case "logAchieveLevelEvent":

                        logAchieveLevel();
                        break;
                    case "logUnlockAchievementEvent":

                        logUnlockAchievement();
                        break;
                    case "logCompleteRegistrationEvent":

                        logCompleteRegistration(call);
                        break;
                    case "logRateEvent":

                        logRate();
                        break;
                    case "logContactEvent":

                        logContact();
                        break;
                    case "logFindLocationEvent":

                        logFindLocation();
                        break;
                    case "logDonateEvent":

                        logDonate();
                        break;
                    case "logAddToCartEvent":

                        logAddToCart(call);
                        break;
                    case "logPurchaseEvent":

                        logPurchase(call);
                        break;
                    case "logScheduleEvent":

                        logSchedule();
                        break;

                    default:
                        // Unknown method names get notImplemented, which the Dart side sees as a
                        // missing plugin error.
                        result.notImplemented();
                }
    }


    /**
     * Returns true at once when access is already granted, or on devices below API 23, where
     * storage permission is granted at install time. Otherwise it asks with request code 3 and
     * returns false without waiting for the user; onRequestPermissionsResult has no case for code
     * 3.
     */
    public boolean ensureReadStoragePermission(MethodChannel.Result result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("log tag", "read storage permission is granted");

                return true;
            }else{
                ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE},3);

                return false;
            }
        }
        Log.v("log tag", "read storage permission is granted");

        return true;
    }



    /**
     * Follows the same flow as the read check, but for write access and with request code 2, the
     * only code onRequestPermissionsResult handles.
     */
    public boolean ensureWriteStoragePermission( MethodChannel.Result result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("log tag", "write storage permission is granted");

                return true;
            }else{
                Log.v("log tag", "write storage permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                return false;
            }

        }
        Log.v("log tag", "write storage permission is granted");
        return true;
    }

    /**
     * Makes a receiver that forwards each intent's data string to the Dart stream, or sends an
     * UNAVAILABLE error when the intent carries no data. onNewIntent hands it each link while
     * Dart listens.
     */
    public final BroadcastReceiver createLinkReceiver(final EventChannel.EventSink events) {
        // onNewIntent calls onReceive directly, passing the activity as context, so the data
        // string reaches Dart unchanged. For example, a link with a query string arrives as the
        // full string.
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String dataString = intent.getDataString();
                // A view intent with no data URI reaches Dart as an error event rather than as a
                // null value.
                if (dataString == null) {
                    events.error("UNAVAILABLE", "Link unavailable", null);
                } else {
                    events.success(dataString);
                }
            }
        };
    }

    //2 Analytics Functions

    public void logAchieveLevel() {
        // Each logging method builds a fresh AppEventsLogger for this activity.
        // configureFlutterEngine initializes the SDK before the method channel handler exists, so
        // the SDK is ready before any of these run.
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        System.out.println("logAchieveLevelEvent");
        // The level value is a fixed string; no argument from Dart is read.
        bundle.putString("fb_level", "hindi");
        logger.logEvent("fb_mobile_level_achieved", bundle);
    }

    public void logAddPaymentInfo() {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        System.out.println("logAddPaymentInfoEvent");

        // fb_success is sent as the integer 1, marking the step as succeeded.
        bundle.putInt("fb_success", 1);
        logger.logEvent("fb_mobile_add_payment_info", bundle);
    }
    public void logAddToCart(MethodCall call) {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        // All three variables read the tag argument, so fb_content, fb_content_id and
        // fb_content_type carry the same string. For example, tag "movie" puts "movie" in all
        // three.
        String tag = call.argument("tag");
        String content = call.argument("tag");
        String id = call.argument("tag");


        System.out.println("logAddToCartEvent");
        System.out.println(content);

        bundle.putString("fb_content", content);
        bundle.putString("fb_content_id", id);
        bundle.putString("fb_content_type", tag);
        bundle.putString("fb_currency", "INR");

        // The middle argument is valueToSum, so each add to cart adds 1.0 to the event's summed
        // value, in the INR set by fb_currency.
        logger.logEvent("fb_mobile_add_to_cart", 1, bundle);

    }
    public void logAddToWishlist(MethodCall call) {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        String content = call.argument("content");
        String func = call.argument("func");
        System.out.println("logAddToWishlistEvent");
        System.out.println(content);
        System.out.println(func);
        bundle.putString("fb_content", content);
        // fb_content_id takes the func argument, while the content type is fixed to "queue".
        bundle.putString("fb_content_id", func);
        bundle.putString("fb_content_type", "queue");
        bundle.putString("fb_currency", "INR");


        // valueToSum is 1 per call, as with add to cart.
        logger.logEvent("fb_mobile_add_to_wishlist", 1, bundle);
    }

    public void logCompleteRegistration(MethodCall call) {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        String method = call.argument("method");
        System.out.println("logCompleteRegistrationEvent");
        System.out.println(method);

        Bundle bundle = new Bundle();
        // When Dart omits method, call.argument returns null and that null is stored under the
        // key.
        bundle.putString("fb_registration_method", method);

        logger.logEvent("fb_mobile_complete_registration", bundle);

    }
    public void logCompleteTutorial(MethodCall call) {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        String content = call.argument("content");
        String share = call.argument("share");

        System.out.println("logCompleteTutorialEvent");
        System.out.println(content+share);

        bundle.putString("fb_content", content);

        // The share argument fills fb_content_id, and fb_success is fixed at 1.
        bundle.putString("fb_content_id", share);

        bundle.putInt("fb_success", 1);
        logger.logEvent("fb_mobile_tutorial_completion", bundle);
    }
    public void logContact() {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        System.out.println("logContactEvent");

        // Logs a plain event name with no parameters and no value.
        logger.logEvent("Contact");
    }
    /**
     * Works like logContact: event name only, with no bundle and no value. logDonate,
     * logFindLocation and logSchedule follow the same pattern.
     */
    public void logCustomizeProduct() {

        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        System.out.println("logCustomizeProductEvent");

        logger.logEvent("CustomizeProduct");
    }
    public void logDonate() {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);

        System.out.println("logDonateEvent");
        logger.logEvent("Donate");
    }
    public void logFindLocation() {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        System.out.println("logFindLocationEvent");
        logger.logEvent("FindLocation");

    }

    public void logInitiateCheckout(MethodCall call) {

        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        String tag = call.argument("tag");
        // As in logAddToCart, the tag argument feeds all three content fields.
        String content = call.argument("tag");
        String id = call.argument("tag");
        System.out.println("logInitiateCheckoutEvent");
        System.out.println(content);
        bundle.putString("fb_content", content);
        bundle.putString("fb_content_id", id);
        bundle.putString("fb_content_type", tag);

        // Item count and payment availability are fixed at 1 and are not taken from Dart.
        bundle.putInt("fb_num_items", 1);
        bundle.putInt("fb_payment_info_available", 1);
        bundle.putString("fb_currency", "INR");
        logger.logEvent("fb_mobile_initiated_checkout", 1, bundle);
    }
    public void logPurchase(MethodCall call) {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();

        String content = call.argument("content");
        System.out.println("logPurchaseEvent");
        System.out.println(content);

        bundle.putString("fb_content_type", content);
        // Currency.getInstance takes an ISO 4217 code, and "INR" is a valid one, so this line does
        // not throw.
        Currency currency= Currency.getInstance("INR");
        // Each purchase is logged as 1.0 INR; only fb_content_type comes from Dart.
        BigDecimal rs = new BigDecimal("1.0");
        logger.logPurchase(rs, currency, bundle);
    }

    public void logRate() {

        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();

        System.out.println("logRateEvent");

        bundle.putString("fb_content_type", "rating");
        bundle.putString("fb_content", "rating");
        bundle.putString("fb_content_id", "rating");
        // The rating logged is always 5: valueToSum below is 5, matching fb_max_rating_value, and
        // all three content fields are the fixed word "rating".
        bundle.putInt("fb_max_rating_value", 5);

        logger.logEvent("fb_mobile_rate", 5, bundle);
    }



    public void logSchedule() {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        System.out.println("logScheduleEvent");

        logger.logEvent("Schedule");
    }

    public void logSearch(MethodCall call) {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        String content = call.argument("content");
        System.out.println("logSearchEvent");
        System.out.println(content);
        // Only fb_search_string comes from Dart; type, content and id are the fixed word "search".
        bundle.putString("fb_content_type", "search");
        bundle.putString("fb_content", "search");
        bundle.putString("fb_content_id", "search");
        bundle.putString("fb_search_string", content);
        bundle.putInt("fb_success", 1);
        logger.logEvent("fb_mobile_search", bundle);
    }

    public void logSpendCredits() {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        System.out.println("logSpendCreditsEvent");

        // All three content fields are fixed literals, so every spent credits event carries
        // identical parameters and a value of 1.
        bundle.putString("fb_content", "zee5");
        bundle.putString("fb_content_id", "zee5");

        bundle.putString("fb_content_type", "zee5");

        logger.logEvent("fb_mobile_spent_credits", 1, bundle);
    }
    public void logStartTrial() {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        System.out.println("logStartTrialEvent");
        // fb_order_id is a fixed label, and the event adds 1 to its value in INR.
        bundle.putString("fb_order_id", "Preferences page");


        bundle.putString("fb_currency", "INR");
        logger.logEvent("StartTrial", 1, bundle);
    }

    public void logSubscribe(MethodCall call) {

        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        String streamSource = call.argument("stream_source");

        System.out.println("logSubscribeEvent");

        System.out.println(streamSource);

        // The stream_source argument goes into fb_order_id; a missing argument stores null.
        bundle.putString("fb_order_id", streamSource);

        bundle.putString("fb_currency", "INR");
        logger.logEvent("Subscribe", 1, bundle);
    }



    public void logUnlockAchievement() {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        System.out.println("logUnlockAchievementEvent");
        logger.logEvent("fb_mobile_achievement_unlocked");
    }

    public void logViewContent(MethodCall call) {

        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        // All three variables read the content argument, so type, content and id hold the same
        // string.
        String content1 = call.argument("content");
        String content2 = call.argument("content");
        String content3 = call.argument("content");


        System.out.println("logViewContentEvent");
        System.out.println(content1);
        bundle.putString("fb_content_type", content1);
        bundle.putString("fb_content", content2);
        bundle.putString("fb_content_id", content3);
        bundle.putString("fb_currency", "INR");

        logger.logEvent("fb_mobile_content_view", 1, bundle);
    }


    // 3. Referral Code

    public void getInstallReferrer(MethodChannel.Result result) {
        // A new client is built on every call and replaces the field. An earlier connection still
        // pending reads from its own client and answers through its own result.
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(MainActivity.this).build();
        referrerClient = client;
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // A fresh map is built on each callback. It holds the three referrer fields, an
                // error, or a message; for example, FEATURE_NOT_SUPPORTED gives {message:
                // FEATURE_NOT_SUPPORTED}.
                Map<String, String> referrerDetailsMap = new HashMap<>();
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {

                            // getInstallReferrer is a binder call to the referrer service and can
                            // throw RemoteException; in that case the map carries only the error
                            // key.
                            ReferrerDetails response = client.getInstallReferrer();
                            // Timestamps are in seconds and are sent as strings so the map stays
                            // String to String; a value of 42, for example, becomes "42".
                            referrerDetailsMap.put("installTimestamp", String.valueOf(response.getInstallBeginTimestampSeconds()));
                            referrerDetailsMap.put("installReferrer", response.getInstallReferrer());
                            referrerDetailsMap.put("clickTimestamp", String.valueOf(response.getReferrerClickTimestampSeconds()));
                        } catch (RemoteException e) {
                            referrerDetailsMap.put("error", e.getMessage());
                            e.printStackTrace();
                        }

                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        referrerDetailsMap.put("message", "FEATURE_NOT_SUPPORTED");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        try {
                            referrerDetailsMap.put("message", "SERVICE_UNAVAILABLE");
                        } catch (Exception e) {

                        }

                        break;
                    default:
                        // Any other code lands here; for example, responseCode 3 gives the message
                        // "UNKNOWN_RESPONSE_CODE: 3".
                        referrerDetailsMap.put("message", "UNKNOWN_RESPONSE_CODE: " + responseCode);
                }
                // Closed whatever the response, so no connection stays bound.
                client.endConnection();
                // The HashMap of strings arrives in Dart as a Map.
                result.success(referrerDetailsMap);




            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });

    }


    // 4. Share text to whatsapp
    public void shareTextToWhatsapp(MethodCall call) {
        // The send intent is pinned to one package, so startActivity throws when that app is
        // absent. The empty catch drops that and any other failure, and Dart is not told either
        // way.
        try {
            String text = call.argument("content");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } catch (Exception e) {
        }
    }


    // 5. Share to social media
    public void shareToSocialMedia(MethodCall call) {
        // The arguments are final because the anonymous Target reads them later, when the load
        // completes.
        final String path = call.argument("path");
        final String application= call.argument("application");
        final String content = call.argument("content");
        final String dynamicUrl = call.argument("dynamicUrl");

        // Picasso calls these methods on the main thread after the load, so the share intent is
        // built only once the bitmap exists.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                try {


                    //store the loaded image, turn it into a uri and build the sharing intent for the chosen application


                    String insertImage = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "SomeText", null);
                    // insertImage stores the bitmap and returns a content URI string, or null if
                    // storing fails. A null makes Uri.parse throw, and the outer catch ends the
                    // share with no message.
                    Uri uri = Uri.parse(insertImage);
                    // The application argument doubles as the intent's action. Only the story case
                    // keeps that action; the other cases reset it or use their own intent.
                    Intent intent = new Intent(application);
                    switch (application){
                        // Story route: the image goes in as interactive_asset_uri with fixed
                        // background colors. resolveActivity guards startActivityForResult, so a
                        // missing handler skips the share instead of throwing.
                        case "com.instagram.share.ADD_TO_STORY":
                            intent.putExtra("source_application", "com.streamguide.app");
                            intent.setType("image/*");
                            intent.putExtra("interactive_asset_uri", uri);
                            intent.putExtra("content_url", "https://api.streamguide.example");
                            intent.putExtra("top_background_color", "#1E1E1E");
                            intent.putExtra("bottom_background_color", "#1E1E1E");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra("content_url", "https://api.streamguide.example");

                            // The uri travels only as an extra, which the intent's grant flag does
                            // not cover, so read access is granted to the receiving package
                            // directly.
                            grantUriPermission("com.instagram.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivityForResult(intent, 0);
                            }
                            break;

                        case "com.facebook.share.ADD_STICKER_TO_STORY":

                            // A separate intent with its own action is used here instead of
                            // intent, started with request code 10 after the same resolveActivity
                            // guard.
                            Intent feedIntent = new Intent("com.facebook.stories.ADD_TO_STORY");
                            feedIntent.setType("image/*");
                            feedIntent.putExtra("interactive_asset_uri", uri);
                            feedIntent.putExtra("content_url", "https://api.streamguide.example");
                            feedIntent.putExtra("top_background_color", "#111111");
                            feedIntent.putExtra("bottom_background_color", "#111111");
                            grantUriPermission("com.facebook.katana", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            if (getPackageManager().resolveActivity(feedIntent, 0) != null) {
                                startActivityForResult(feedIntent, 10);
                            }
                            break;
                        case "com.whatsapp":
                            System.out.println("path: "+insertImage );

                            // setAction replaces the action taken from application with
                            // ACTION_SEND, and setPackage sends the intent to that package alone.
                            intent.setAction(android.content.Intent.ACTION_SEND);
                            intent.setPackage(application);

                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_TEXT, content);


                            intent.setDataAndType(uri,"image/*");

                            // setType clears the data set by setDataAndType just above, so the
                            // image reaches the app only through EXTRA_STREAM, with content as
                            // EXTRA_TEXT.
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(intent);
                            break;
                        case "com.facebook.katana":
                            try
                            {
                                // This route shares a link, not the stored image: the quote is
                                // content and the URL is dynamicUrl. A null dynamicUrl makes
                                // Uri.parse throw, and the inner catch prints the exception.
                                ShareLinkContent content1 = new ShareLinkContent.Builder()
                                        .setQuote(content)
                                        .setContentUrl(Uri.parse(dynamicUrl))
                                        .build();

                                ShareDialog.show(MainActivity.this, content1);

                            } catch (Exception e) {
                                try {
                                    System.out.println(e);
                                } catch (Exception exception) {
                                }
                            }
                            break;
                        // Both chat packages receive text only; the stored image is not attached.
                        case "com.google.android.talk":
                        case "com.google.android.apps.dynamite":
                            System.out.println("path: "+insertImage );

                            intent.setAction(android.content.Intent.ACTION_SEND);
                            intent.setPackage(application);

                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, content);
                            startActivity(intent);
                            break;
                        // Any other package name gets the image as EXTRA_STREAM with no text,
                        // after the same type reset as the messaging case.
                        default :
                            System.out.println("path: "+insertImage );

                            intent.setAction(android.content.Intent.ACTION_SEND);
                            intent.setPackage(application);

                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri,"image/*");

                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(intent);
                            break;
                    }







                } catch (Exception e) {
                }
            }


            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // A failed load only prints a line; no share happens and Dart is not told.
                System.out.println("load remote image, on bit map failed method is invoked");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                System.out.println("load remote image, on prepare load method is invoked");
            }
        };

        // Only the newest target is held. A later share replaces it, so an earlier load that has
        // not finished loses this reference.
        shareTarget = target;
        // Picasso.with returns the shared instance, and into(target) starts the asynchronous load
        // and returns at once.
        Picasso.with(getApplicationContext())
                .load(path)
                .into(target);
    }



    public void shareViaWhatsApp(MethodCall call) {
        // These values are final so the callback can read them after the load.
        final String imageUrl = call.argument("imageURL");
        final String content = call.argument("content");

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                try {

                    // As in shareToSocialMedia, a null from insertImage makes Uri.parse throw
                    // below, and the empty catch ends the share.
                    String insertImage = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "SomeText", null);
                    System.out.println("path: "+insertImage );

                    //share the stored image together with the text to whatsapp
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, content);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(insertImage));
                    intent.setType("image/*");
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }


            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                System.out.println("load remote image, on bit map failed method is invoked");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                System.out.println("load remote image, on prepare load method is invoked");
            }
        };

        shareTarget = target;
        Picasso.with(getApplicationContext())
                .load(imageUrl)
                .into(target);
    }

    //6 onActivityResult

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call lets the Flutter activity pass the result on to registered plugins.
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so a return from the story shares (codes 0 and 10) also
        // completes a waiting web view call with the current resultValue.
        if(pendingResult != null) {
            pendingResult.success(resultValue);
            pendingResult = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only ACTION_VIEW intents are passed on, and only while Dart listens; other intents, and
        // links arriving with no listener, are dropped. setIntent is not called, so getIntent
        // still returns the launch intent.
        if (linkReceiver != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            linkReceiver.onReceive(this, intent);
        }
    }

    //7 onRequestPermissionsResult

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2, the write request, is handled; code 3 from the read request matches
        // no case.
        switch (requestCode) {
            case 2: {
                // grantResults runs parallel to permissions: grantResults[count] is the outcome
                // for permissions[count].
                for (int count = 0; count < permissions.length; count++){
                    String perm = permissions[count];
                    if(grantResults[count] == PackageManager.PERMISSION_DENIED) {
                        // The rationale check returns true after a plain denial and false once the
                        // user has chosen not to be asked again.
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
                        try {
                            JSONObject d = new JSONObject();

                            d.put( "show_rationale", Boolean.toString( showRationale ) );
                            d.put( "permission_granted", Boolean.toString( false ) );
                        } catch (Exception e) {
                            System.out.println("exception caught is: "+e);
                            // On a JSON error, Dart is told through handleException on the same
                            // channel name the method handler uses.
                            new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), "api.komparify/advertisingid").invokeMethod("handleException", "");
                        }
                    } else {
                        try {
                            new JSONObject().put( "permission_granted", Boolean.toString( true ) );
                        } catch (Exception e) {
                            System.out.println("exception caught is: "+e);
                            new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), "api.komparify/advertisingid").invokeMethod("handleException", "");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Plugins are registered before the channels below are set up.
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        // The SDK is initialized before the method channel handler is installed at the end of this
        // method, so every logging case runs against an initialized SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        System.out.println("here java");

        // The stream handler only stores or clears the receiver; links reach the sink later, from
        // onNewIntent.
        new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "http.deeplink.flutter.dev/events").setStreamHandler(
                new EventChannel.StreamHandler() {

                    @Override
                    public void onListen(Object arguments, final EventChannel.EventSink events) {
                        // Each new listen replaces the receiver, so events go to the most recent
                        // sink.
                        linkReceiver = createLinkReceiver(events);
                    }


                    @Override
                    public void onCancel(Object arguments) {
                        linkReceiver = null;
                    }
                }
        );
        //Keep the link the app was launched with, if there is one
        Uri deepLink = getIntent().getData();
        if (deepLink !=  null) {
            initialLink = deepLink.toString();

        }

        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "api.komparify/advertisingid");
        // Every call on this channel goes through dispatchMethodCall on the platform thread.
        channel.setMethodCallHandler((call, result) -> dispatchMethodCall(call, result));


    }


}
