/*
 * Screen with no layout of its own: onCreate sends the camera to write a photo to scan.jpg in the
 * cache directory, and onActivityResult decodes that file and runs ZXing over it. The caller gets
 * RESULT_OK with result_type 1 and result_string when a code is found, RESULT_OK with result_type
 * 2 when none is, and RESULT_CANCELED when the camera did not return OK.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.garvorix.zhuangneizhu.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;

/**
 * 扫码: 用相机拍一张照片, 解析其中的二维码或条形码;
 * 返回result_type 1和result_string, 解析不出时返回result_type 2
 */
public class ScanActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;

    private File photo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same file name every time, so each scan overwrites the last photo.
        photo = new File(getCacheDir(), "scan.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Authority string built the same way as in UpdateService; it has to name the app's
        // registered FileProvider for getUriForFile to succeed.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                "uk.co.senab.photoview." + getPackageName() + ".provider", photo));
        // Lets the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        // decodeFile yields null for a missing or undecodable file, which decode turns into
        // result_type 2.
        String text = decode(BitmapFactory.decodeFile(photo.getPath()));
        if (text != null) {
            result.putExtra("result_type", 1);
            result.putExtra("result_string", text);
        } else {
            result.putExtra("result_type", 2);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 4000 x 3000 photo needs 12,000,000 ints, about 48 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
