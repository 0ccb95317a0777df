/*
 * Shows a QR code for the "url" extra with the "title" extra as its heading, and saves the code as
 * a JPEG in shared storage when the download view is tapped. onCreate asks SetBo.gainLogo for a
 * logo path. A non-empty path is loaded through Glide and passed into the QR generator; an empty
 * one gives a plain code. The generated image is kept in the bitmap field, which stays null until
 * generation finishes, so a tap before then saves nothing. Saving writes the file, registers it
 * with MediaStore and asks the media scanner to index it.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;
import com.garvorix.zhuangneizhu.util.ZXingUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadActivity extends BaseActivity {

    @FindViewById(id = R.id.qr)
    private ImageView qrIv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;
    @FindViewById(id = R.id.download)
    private TextView downloadTv;

    /**
     * Shown before the logo request and dismissed in its callback on success or failure. When
     * there is a logo, the dismissal comes before Glide has loaded the image, so the QR code can
     * appear after the dialog closes.
     */
    private WaitDialog waitDialog;
    private Bitmap logoBitmap = null;
    /**
     * Holds the QR image built in onCreate. The download listener reads this field when tapped,
     * not when it is registered, so it sees the image once generation has finished.
     */
    private Bitmap bitmap = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        waitDialog = new WaitDialog(mActivity);
        titleTv.setText(getIntent().getStringExtra("title"));
        waitDialog.show();
        SetBo.gainLogo(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int tag, Result mResult) {
                if (mResult.isSuccess()) {
                    if (!TextUtils.isEmpty(mResult.getData())) {
                        Glide.with(DownloadActivity.this)
                                .load("https://cdn.example/" + mResult.getData())
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        // The logo decoded by Glide is handed to
                                        // ZXingUtils.createQRImage together with the "url" extra
                                        // and a size of 150 by 150 pixels.
                                        logoBitmap = ((BitmapDrawable)resource).getBitmap();
                                        bitmap = ZXingUtils.createQRImage(getIntent().getStringExtra("url"), 150, 150, logoBitmap);
                                        qrIv.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // The logo could not be loaded, so the code is built
                                        // without a logo at the same size.
                                        bitmap = ZXingUtils.createQRImage(getIntent().getStringExtra("url"), 150, 150);
                                        qrIv.setImageBitmap(bitmap);
                                    }
                                });
                    } else {
                        // No logo path came back, so the code is built without a logo at the same
                        // 150 by 150 size.
                        bitmap = ZXingUtils.createQRImage(getIntent().getStringExtra("url"), 150, 150);
                        qrIv.setImageBitmap(bitmap);
                    }
                } else {
                    // On failure no QR code is made and bitmap stays null, so a tap on download
                    // returns at once.
                    mResult.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
        downloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageToGallery(DownloadActivity.this, bitmap);
            }
        });
    }

    /**
     * Static and driven only by its arguments, so any screen with a Context can reuse it. The file
     * name is a millisecond timestamp plus ".jpg", so each save creates a new file instead of
     * replacing an earlier one.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 二维码尚未生成时无图可存
        if (bmp == null) {
            return;
        }
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "ZhuangNeiZhu");
        if (!appDir.exists()) {
            // mkdir creates only the last folder level, so the external storage root must already
            // exist.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. A write failure is logged and the gallery
            // steps below are skipped.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // 其次把文件插入到系统图库
        try {
            // insertImage copies the file into the MediaStore image collection with fileName as
            // its title. A missing file is logged and this step is skipped.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        PrintUtil.toastMakeText("保存图片到" + file.getAbsolutePath() + "成功");
        // Indexes the same path directly, with no MIME types and no completion callback.
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
    }

}
