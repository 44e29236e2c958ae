/*
 * Shows a web page from two Intent extras. parseIntent stores the extras and initData uses them,
 * so initData depends on parseIntent and initView having run first. The action bar's up arrow is
 * turned on and is handled as a back press.
 */
package com.dorneto.ai.artist.route;

import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

/**
 * Web page screen: shows the "title" extra and loads the "url" extra in its WebView.
 */
public class WebActivity extends BaseActivity {

    public String title;
    public String url;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void parseIntent(Intent intent) {
        title = intent.getStringExtra("title");
        // A missing extra leaves the field null.
        url = intent.getStringExtra("url");
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        setTitle(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Links open inside this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void initListener() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item triggers a back press, and the call still goes on to super, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
