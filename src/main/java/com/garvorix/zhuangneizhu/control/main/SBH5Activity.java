/*
 * Web page screen: the "name" extra becomes the title and the "url" extra is loaded in a WebView
 * with JavaScript and DOM storage turned on.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;

/**
 * 网页: 标题取name, 加载url
 */
public class SBH5Activity extends BaseActivity {

    @FindViewById(id = R.id.title)
    private TextView title;

    @FindViewById(id = R.id.webView)
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbh5);
        title.setText(getIntent().getStringExtra("name"));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets pages use localStorage, which WebView leaves off by default.
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
