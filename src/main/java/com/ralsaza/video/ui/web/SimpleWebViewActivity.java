/*
 * createIntent puts a URL and a title into the extras that initData reads. initData sets up the
 * title bar and enables JavaScript and DOM storage. It then keeps navigation inside the WebView
 * and feeds load progress to a bar, and only after all that loads the URL. onBackPressed walks the
 * page history, and onDestroy releases the WebView.
 */
package com.ralsaza.video.ui.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;

/**
 * Shows a web page under the shared title bar. With an empty title the page's own title is
 * shown. Back goes back in the page history first.
 */
public class SimpleWebViewActivity extends BaseActivity {

    /**
     * Extra keys; createIntent and initData must use the same strings.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView mWebView;
    private ProgressBar mPbLoading;

    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_simple_web;
    }

    @Override
    protected void initData() {
        // Final so the chrome client can check later whether a title was passed; a null or empty
        // one lets each page set it.
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTvGlobalTitleName(title == null ? "" : title);
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPbLoading = findViewById(R.id.pb_web_loading);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoading.setProgress(newProgress);
                // The bar hides at 100 and shows again when the next page starts loading.
                mPbLoading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Only when no title was passed; a title from the intent stays for every page.
                if (TextUtils.isEmpty(title)) {
                    setTvGlobalTitleName(pageTitle);
                }
            }
        });
        // Loaded only after both clients are set, so the first page's progress and title reach
        // them.
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, two back presses step back through them and a
        // third closes the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView's internal resources; it must not be used after this.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
