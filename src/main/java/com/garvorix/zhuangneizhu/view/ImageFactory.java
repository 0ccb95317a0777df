/*
 * Shrinks photos in two stages. getSmallBitmap decodes at a power-of-two sample size so the bitmap
 * comes near 480x800, and compressAndGenImage lowers JPEG quality until the output is about 100KB
 * before writing it. getByteCount estimates memory from the image bounds alone, without decoding
 * pixels.
 */
package com.garvorix.zhuangneizhu.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: 按尺寸采样读取, 再按质量压缩写成JPEG
 */
public class ImageFactory {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    /** 压缩后文件的目标大小(KB) */
    private static final int MAX_SIZE = 100;

    /**
     * 按480x800采样读取图片, 读不出时返回null
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Doubles the sample while halving again would still reach a limit. A 1920x1080 image
        // gives 2, then 4 (1920/4 = 480), and stops before 8 because 240 and 135 fall short, so it
        // decodes at 480x270. An unreadable file leaves outWidth at -1, so the sample stays 1 and
        // the final decode returns null.
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH || options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 只读尺寸, 按ARGB_8888算出解码后的字节数(宽*高*4); 读不出时返回-1
     */
    public static int getByteCount(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth < 0 ? -1 : options.outWidth * options.outHeight * 4;
    }

    /**
     * 质量从100起每次降10, 直到不超过100KB(最低10), 写到outPath; 目录不存在时创建
     */
    public static void compressAndGenImage(Bitmap image, String outPath) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, os);
        // Sizes are counted in whole kilobytes, so anything under 101KB passes; at quality 10 the
        // loop stops even if the image is still larger.
        while (os.toByteArray().length / 1024 > MAX_SIZE && options > 10) {
            os.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, os);
        }
        File parent = new File(outPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(outPath);
        fos.write(os.toByteArray());
        fos.flush();
        fos.close();
    }
}
