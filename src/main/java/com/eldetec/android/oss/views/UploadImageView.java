/*
 * A single tile that shows a local image, uploads it through OSSUpload and displays the progress
 * over the image. The upload callback posts its UI changes to the main thread and keeps the
 * returned URL. A failure turns the percent label into a retry button, and the close button
 * removes the tile from the group set with setViewGroup. When the tile is detached, it cancels any
 * upload still running.
 */
package com.eldetec.android.oss.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss_android_sdk.R;
import com.eldetec.android.oss.OSSUpload;
import com.alranex.android.geek.bitmap.GeekBitmap;

/**
 * @description:自定义 UploadImage
 */

public class UploadImageView extends RelativeLayout {

    /**
     * The label doubles as state: the click handler retries only while the label shows exactly
     * this text, which is set after a failure.
     */
    private static final String AGAIN = "重新上传";
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView pctTv;
    private View closeBtn;
    private Context mContext;
    private String catalog;
    private String imagePath;
    private ViewGroup viewGroup;

    public UploadImageView(Context context) {
        super(context);
        onCreateView(context);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(context);
    }

    private void onCreateView(Context context) {
        mContext = context;
        // The layout is attached to this view, so initView must run after inflating or
        // findViewById returns null.
        LayoutInflater.from(context).inflate(R.layout.item_image, this, true);
        initView();
        closeBtn.setOnClickListener(clickListener);
        pctTv.setOnClickListener(clickListener);
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.image);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        pctTv = (TextView) findViewById(R.id.pct);
        closeBtn = findViewById(R.id.close);
    }

    public void upload(String catalog, String imagePath) {
        this.catalog = catalog;
        this.imagePath = imagePath;
        if (!imagePath.contains("file://"))
            GeekBitmap.display(mContext, imageView, "file://" + imagePath);
        else
            GeekBitmap.display(mContext, imageView, imagePath);
        // The task is kept so that cancel can stop it when the tile leaves the window.
        task = OSSUpload.getUpload().request(catalog, imagePath, ossUploadCallbac);
    }

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isUpload() {
        // Returns true while no URL has arrived yet, meaning the upload is still pending or has
        // failed.
        return TextUtils.isEmpty(imageUrl);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    private OSSAsyncTask task;
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(pctTv)) {
                // Taps are ignored while a percentage is shown. A retry replaces the stored task
                // with the new one.
                if (AGAIN.equals(pctTv.getText()) && catalog != null && imagePath != null) {
                    task = OSSUpload.getUpload().request(catalog, imagePath, ossUploadCallbac);
                }
            } else if (v.equals(closeBtn)) {
                // Removing the tile detaches it, which cancels its upload through
                // onDetachedFromWindow.
                if (viewGroup != null)
                    viewGroup.removeView(UploadImageView.this);
                else
                    throw new RuntimeException("not set ViewGroup");
            }
        }
    };

    private void cancel() {
        if (task != null)
            task.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling first stops an upload whose callbacks would otherwise go on updating a tile
        // that is no longer shown.
        cancel();
        super.onDetachedFromWindow();
    }

    private OSSUpload.OnOSSUploadCallbac ossUploadCallbac = new OSSUpload.OnOSSUploadCallbac() {
        @Override
        public void onProgress(long currentSize, long totalSize, int pct) {
            // Posting to the view's queue runs the update on the main thread, whatever thread
            // delivers the callback.
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(pct);
                    pctTv.setText(pct + "%");
                }
            });
        }

        @Override
        public void onSuccess(String url) {
            // The URL is stored right away on the callback's thread, so isUpload turns false
            // before the progress views are hidden.
            imageUrl = url;
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(GONE);
                    pctTv.setVisibility(GONE);
                }
            });
        }

        @Override
        public void onFailure() {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    // The bar resets to 0, and the label shows the retry text, which makes the
                    // next tap start a new upload.
                    progressBar.setProgress(0);
                    pctTv.setText(AGAIN);
                }
            });
        }
    };

}
