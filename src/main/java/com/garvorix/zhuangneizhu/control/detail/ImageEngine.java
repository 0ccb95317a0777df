/*
 * Implements the Matisse image engine by handing every load to Glide, so the picker's thumbnails
 * and previews go through Glide's request handling. Thumbnails are square, centre-cropped and
 * shown with the picker's placeholder. Full images are centre-cropped to the requested width and
 * height, and GIFs go through asGif so they stay animated.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class ImageEngine implements com.zhihu.matisse.engine.ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .override(resize, resize);
        // asBitmap decodes a single still frame, so any file, animated or not, shows as a fixed
        // thumbnail.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .override(resize, resize);
        // asGif keeps the animation in the thumbnail, at the same square size.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // HIGH priority lets the full image go ahead of lower-priority loads that Glide has
        // queued, such as the thumbnails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(resizeX, resizeY);
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    /**
     * Reports that this engine can show animated GIFs, which the two Gif methods do through asGif.
     */
    @Override
    public boolean supportAnimatedGif() {
        return true;
    }

}
