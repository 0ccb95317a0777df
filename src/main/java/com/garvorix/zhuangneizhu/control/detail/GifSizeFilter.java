/*
 * Refuses picked GIFs narrower or shorter than the minimum size, or larger than the maximum number
 * of bytes; other images and videos pass.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.filter.Filter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Matisse filter whose filter method returns null to accept a picked item and a message string to
 * reject it. It takes the MIME type from the content resolver, falls back to the URI's file
 * extension, and lets anything other than image/gif pass. For a GIF it opens the URI twice, first
 * decoding only the header for width and height, then reading every byte to count the size, and
 * checks both against the constructor's limits.
 */
public class GifSizeFilter extends Filter {

    private int mMinWidth;
    private int mMinHeight;
    private int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public String filter(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String type = resolver.getType(uri);
        // Some providers report no type, so the extension in the URI string is tried instead.
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        if (!"image/gif".equals(type)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        long size = 0;
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // Closed and reopened because bounds decoding has already consumed part of the first
            // stream, and the byte count must start from zero.
            in.close();
            in = resolver.openInputStream(uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
            }
            in.close();
        } catch (IOException e) {
            // A read failure accepts the item rather than rejecting it.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // If the header could not be decoded, outWidth and outHeight stay -1 and the GIF is
        // refused as too small.
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight) {
            return "GIF图片尺寸不能小于" + mMinWidth + "x" + mMinHeight;
        }
        if (size > mMaxSize) {
            // Integer division by K squared, so the megabyte figure in the message is rounded
            // down.
            return "GIF图片不能超过" + mMaxSize / (Filter.K * Filter.K) + "M";
        }
        return null;
    }

}
