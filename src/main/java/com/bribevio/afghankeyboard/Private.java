/*
 * Shows the app's privacy policy as a web page in a WebView, titled with the app name. JavaScript,
 * file access and an application cache in the app's cache directory are turned on before the page
 * loads, and the action bar's up arrow closes the screen.
 */
package com.bribevio.afghankeyboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

public class Private extends AppCompatActivity {
    WebView webView;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);
        setTitle("Privacy Policy of  " +  getResources().getText(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.webview);
        // Cache limit of 10 * 1024 * 1024 = 10,485,760 bytes.
        webView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024); // 10MB
        webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_DEFAULT uses cached content while HTTP cache headers allow it, and the network
        // otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl("https://appmaker.example/privacy-policy/");
    }
}
