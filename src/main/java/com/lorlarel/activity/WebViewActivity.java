/*
 * Shows one web page in a WebView. The "from" extra is the page URL itself, while an absent, empty
 * or "insta" value shows the Instagram page of GlobalData.instaname instead. pageUrl picks the
 * address, and when it returns null the screen toasts and closes without loading anything. The
 * progress bar stays visible until a page finishes loading.
 */
package com.lorlarel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorlarel.GlobalData;
import com.lorlarel.R;
import com.lorlarel.constant.AppConstants;

/**
 * File Name : WebViewActivity
 * <p>
 * Description : This is used to show a web page (terms, privacy, FAQ, events or a hairdresser's Instagram).
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    public String TAG = "WebViewActivity";
    private static final String INSTAGRAM_URL = "https://www.instagram.com/";

    Toolbar toolbar;
    ImageView btnback;
    TextView tvtoolbartitle;
    WebView webView;
    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        toolbar = findViewById(R.id.toolbar_layout);
        btnback = toolbar.findViewById(R.id.btn_back);
        tvtoolbartitle = toolbar.findViewById(R.id.title);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_web);
        btnback.setOnClickListener(this);

        String from = getIntent().getStringExtra("from");
        String url = pageUrl(from, GlobalData.instaname);
        AppConstants.printLog(TAG, "==== from ====" + from + " ==== url ====" + url);
        if (url == null) {
            AppConstants.printToast(this, getResources().getString(R.string.txt_insta_not_available));
            finish();
            return;
        }
        // Only the Instagram case sets a title here; for any other URL the toolbar keeps the title
        // from its layout.
        if (isInstagram(from)) {
            tvtoolbartitle.setText(getResources().getString(R.string.scr_instagram));
        }

        // JavaScript is switched on for every page this screen shows, whether it is a URL from the
        // intent or an Instagram page.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link clicks inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
    }

    private static boolean isInstagram(String from) {
        // Null, empty and "insta" in any letter case all mean the Instagram page.
        return from == null || from.isEmpty() || from.equalsIgnoreCase("insta");
    }

    /**
     * The page to show: "from" itself when it is a URL, else the Instagram page of instaname
     * ("name" or "@name"), or null when there is none.
     */
    private static String pageUrl(String from, String instaname) {
        if (!isInstagram(from)) {
            // Any other value is returned unchanged as the URL, without checking its form.
            return from;
        }
        if (instaname == null) {
            // With no instaname there is no page, and onCreate toasts and finishes.
            return null;
        }
        String name = instaname.trim();
        return INSTAGRAM_URL + (name.startsWith("@") ? name.substring(1) : name) + "/";
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
