/*
 * Displays a payment page inside a WebView. The page address comes from the "url" Intent extra,
 * and MyWebViewClient keeps every followed link inside the same view. JavaScript, DOM storage,
 * overview mode, wide viewport and pinch zoom are turned on, with the on-screen zoom buttons
 * hidden. The toolbar's back arrow closes the screen.
 */
package com.lorvizo.nihongo.view.buyCourse;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvizo.nihongo.R;

public class SecretPayActivity extends AppCompatActivity {

    private Toolbar tbDetailPay;
    private WebView wvVnPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_pay);
        initView();
        actionBar();
        getData();

    }

    private void getData() {
        String url = getIntent().getStringExtra("url");
        // The client is attached before loadUrl, so link taps and redirects from the first page
        // pass through it.
        wvVnPay.setWebViewClient(new MyWebViewClient());
        wvVnPay.loadUrl(url);
        wvVnPay.requestFocus();
        WebSettings webSettings = wvVnPay.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
    }

    private void initView() {
        tbDetailPay = findViewById(R.id.tbPayDetail);
        wvVnPay = findViewById(R.id.wvVnPay);
    }

    private void actionBar() {
        setSupportActionBar(tbDetailPay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbDetailPay.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbDetailPay.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only shouldOverrideUrlLoading changes navigation. The page-start and page-finish overrides
     * call the default behaviour.
     */
    private class MyWebViewClient extends WebViewClient{

        /**
         * Loading the URL into this same view and returning true keeps navigation here, instead of
         * letting the system hand the link to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            url.contains("https://payment-site.example/payment/return?vnp");
        }


    }
}
