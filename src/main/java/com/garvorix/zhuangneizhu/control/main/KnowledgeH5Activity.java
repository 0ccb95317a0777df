/*
 * Shows a web article in a WebView and lets the user share it, with the page chosen by the "type"
 * and "id" intent extras. onCreate sets the title and share button from the type, configures the
 * WebView, and loads one of two article pages. It also gives the share dialog a link built from
 * the same id. Non-web links the page opens are passed to other apps, and onResume closes the wait
 * dialog if it is still showing.
 */
package com.garvorix.zhuangneizhu.control.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.BaseApplication;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ShareDialog;

public class KnowledgeH5Activity extends BaseActivity {
    @FindViewById(id = R.id.share)
    private TextView shareTv;

    @FindViewById(id = R.id.webView)
    private WebView webView;

    @FindViewById(id = R.id.title)
    private TextView title;

    private ShareDialog shareDialog;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_h5);
        shareDialog = new ShareDialog(mActivity , false);
        waitDialog = new WaitDialog(mActivity);

        // Each of the three known types sets its title and shows the share button; any other
        // value, or no extra, leaves both as the layout defines them.
        String type = getIntent().getStringExtra("type");
        if("know".equals(type)){
            title.setText("装修知识");
            shareTv.setVisibility(View.VISIBLE);
        }else if("official".equals(type)){
            title.setText("官方消息");
            shareTv.setVisibility(View.VISIBLE);
        }else if ("yi".equals(type)) {
            title.setText("装企品牌易");
            shareTv.setVisibility(View.VISIBLE);
        }


        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setSupportZoom(true);//可以缩放
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Mixed content mode exists only from Lollipop (API 21), so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // A missing id is still concatenated into the URLs below, where Java writes it as the text
        // "null".
        String id = getIntent().getStringExtra("id");


        if ("yi".equals(type)) {
            // Only "yi" articles use this page, passing the organisation id and app version; the
            // shared link adds the user id so the shared page carries the sharer's id as well.
            webView.loadUrl("http://web.interior-app.example/ArticleContent.html?aid=" + id + "&orgid=" + UserCache.getUser().getOrganizationId() + "&ver=" + BaseApplication.getPackageInfo().versionName);
            shareDialog.setUrl(true, "yes", getIntent().getStringExtra("title"), getIntent().getStringExtra("photo"), "http://web.interior-app.example/ArticleContent.html?aid=" + id + "&orgid=" + UserCache.getUser().getOrganizationId() + "&uid=" + UserCache.getUser().getUserId() + "&ver=" + BaseApplication.getPackageInfo().versionName);
        } else {
            // Every other type, including none, loads the admin article page, and the dialog
            // shares exactly the URL that is displayed.
            webView.loadUrl("http://admin.interior-app.example/admin/showArticle.do?aid=" + id);
            shareDialog.setUrl(true, "yes", getIntent().getStringExtra("title"), getIntent().getStringExtra("photo"), "http://admin.interior-app.example/admin/showArticle.do?aid=" + id);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself, so ordinary
                // navigation stays inside this screen.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                try {
                    // Other schemes, such as tel: or mailto:, go to an ACTION_VIEW intent; if no
                    // app can take it, the exception is swallowed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {

                }
                // True stops the WebView from trying to load the non-web URL itself, whether or
                // not an app opened it.
                return true;
            }
        });
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check avoids dismissing a dialog that is not shown each time the screen returns to
        // the foreground.
        if (waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
}
