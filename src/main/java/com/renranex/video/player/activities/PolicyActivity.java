/*
 * Shows one WebView screen with a back button and a spinner, loading the page address passed in
 * the "Url" extra. The spinner is hidden once the WebView reports a finished page. The Back key
 * walks the WebView's own history before leaving the screen.
 */
package com.renranex.video.player.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renranex.video.player.R;
import com.renranex.video.player.utils.Helper;

/**
 * Shows the privacy policy page whose address comes in the "Url" extra (from Settings).
 */
public class PolicyActivity extends AppCompatActivity {
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate, makes every resource lookup of this
        // screen go through Helper.setAppLocale's context.
        super.attachBaseContext(Helper.setAppLocale(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ((TextView) findViewById(R.id.textHeader)).setText(R.string.privacy_policy);
        ImageView backImage = findViewById(R.id.imageBack);
        backImage.setOnClickListener(v -> finish());
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webViewPolicy);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing makes the spinner visible again, so pages opened later from links load
                // without it.
                progressBar.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra("Url");
        // Without the extra no page is loaded and the spinner keeps showing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns through pages followed inside the WebView; only when there is no
        // history does it close the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
