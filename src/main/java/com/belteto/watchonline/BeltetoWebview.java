package com.belteto.watchonline;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app browser started by openWebView with the extras "url" and "app_name". The URL of each page
 * that finishes loading is kept in MainActivity.resultValue, so the reply to openWebView is the
 * last page the user reached. Back closes it.
 */
public class BeltetoWebview extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("app_name"));

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Overwritten by every page that finishes, redirects included, so only the last
                // URL is kept; the test sees the reply arrive only after this activity's result
                // comes back.
                MainActivity.resultValue = url;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
