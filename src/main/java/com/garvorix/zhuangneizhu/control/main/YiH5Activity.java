/*
 * Displays one article whose id comes from the launching intent. The WebView is configured and
 * first loads a hosted article page whose query carries the id, the user's organization id and the
 * app version name. The share dialog gets a similar address that also carries the user id.
 * SetBo.showArticle then fetches the article; on success it fills the title, the share count and
 * the intent's company text, and replaces the WebView content with HTML passed through
 * HtmlFormat.getNewContent. Links with schemes other than http or https are handed to an external
 * activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.JSONUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.BaseApplication;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.dialog.ShareDialog;
import com.garvorix.zhuangneizhu.entity.H5Bean;
import com.garvorix.zhuangneizhu.util.HtmlFormat;

public class YiH5Activity extends BaseActivity {
    @FindViewById(id = R.id.title)
    private TextView title;
    @FindViewById(id = R.id.count)
    private TextView count;
    @FindViewById(id = R.id.company)
    private TextView companyTv;
    @FindViewById(id = R.id.webView)
    private WebView webView;
    @FindViewById(id = R.id.share)
    private ImageView shareIv;
    private ShareDialog shareDialog;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_h5);
        shareDialog = new ShareDialog(mActivity, true);
        shareDialog.setTipText("VIP装企转发文章，将会自动转化成您公司的文章，引导业主在线预约。");
        waitDialog = new WaitDialog(mActivity);
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有JavaScript,则webview必须设置支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);

        //访问文件的设置
        webSettings.setAllowFileAccess(true);

//        设置可以支持缩放
        webSettings.setSupportZoom(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 从Android 5.0开始，https页面中的http内容默认不加载，需显式允许
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置 WebView内置的缩放工具
        webSettings.setBuiltInZoomControls(true);

        // Sets the text zoom to 300 percent of normal size.
        webSettings.setTextZoom(300);
        webSettings.setDefaultTextEncodingName("utf-8");

        // The same id is used in both query strings below and in the showArticle request.
        String id = getIntent().getStringExtra("id");

        // This page is shown only until showArticle succeeds and replaces the WebView content.
        webView.loadUrl("http://web.app.example/ArticleContent.html?aid=" + id + "&orgid=" + UserCache.getUser().getOrganizationId() + "&ver=" + BaseApplication.getPackageInfo().versionName);
        // The shared address differs from the loaded one only by the added user id.
        shareDialog.setUrl(true, "yes", getIntent().getStringExtra("title"), getIntent().getStringExtra("photo"),
                "http://web.app.example/ArticleContent.html?aid=" + id + "&orgid=" + UserCache.getUser().getOrganizationId() + "&uid=" + UserCache.getUser().getUserId() + "&ver=" + BaseApplication.getPackageInfo().versionName);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Other schemes are handed to an external app, if any can handle them
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                // True stops the WebView from loading the link itself, even when no activity could
                // be started for it.
                return true;
            }
        });
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.show();
            }
        });
        SetBo.showArticle(id, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                H5Bean h5Bean;
                if (result.isSuccess()) {
                    // Parses the reply's data into the article bean that supplies title, share
                    // count and content.
                    h5Bean = JSONUtil.getObj(result.getData(), H5Bean.class);
                    title.setText(h5Bean.getTitle());
                    count.setText("阅读量：" + h5Bean.getShareCount());
                    companyTv.setText(getIntent().getStringExtra("company"));
                    String content = h5Bean.getContent();

                    // A null base URL means relative links in the content have no base page.
                    webView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(content), "text/html", "utf-8", null);
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses the wait dialog if it is still showing when the activity returns to the
        // foreground.
        if (waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
}
