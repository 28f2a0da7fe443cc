package com.talrivel.survey.android.self.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talrivel.survey.c.android.self.R;

/**
 * Shows the web page whose address comes in the "url" extra, with a load progress bar and a close
 * control.
 */
public class BrowserActivity extends TecBaseActivity {

    /**
     * Package-visible rather than private, so classes in this package can reach it.
     */
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        progressBar = (ProgressBar) findViewById(R.id.browser_progress);
        findViewById(R.id.browser_close).setOnClickListener(new BrowserCloseListener(this));
        WebView webView = (WebView) findViewById(R.id.browser_web);
        // Set before loadUrl, so the client receives the page's callbacks from the start.
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
