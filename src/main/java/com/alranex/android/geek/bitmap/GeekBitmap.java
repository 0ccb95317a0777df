/*
 * Thin static wrappers over Glide that load a string URI or a resource id into an ImageView. They
 * can add a light-gray placeholder and error drawable, or load at original size without animation.
 */
package com.alranex.android.geek.bitmap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载(Glide): 网络地址、"file://"地址、本地路径或资源id
 */
public class GeekBitmap {

    public static void display(Context context, ImageView imageView, String uri) {
        Glide.with(context).load(uri).into(imageView);
    }

    public static void display(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 加载中和加载失败时显示灰色默认图
     */
    public static void displayWithDefault(Context context, ImageView imageView, String uri) {
        // One drawable instance serves both as the placeholder while loading and as the error
        // image.
        ColorDrawable defaultDrawable = new ColorDrawable(Color.LTGRAY);
        Glide.with(context).load(uri)
                .apply(new RequestOptions().placeholder(defaultDrawable).error(defaultDrawable))
                .into(imageView);
    }

    /**
     * 原图、无过渡动画, 供长按保存当前显示的图片
     */
    public static void displayNeedSave(Context context, ImageView imageView, String uri) {
        // SIZE_ORIGINAL skips downsampling to the view's size, so the ImageView holds the
        // full-resolution image. dontAnimate turns off Glide's animations for this request.
        Glide.with(context).load(uri)
                .apply(new RequestOptions().dontAnimate().override(Target.SIZE_ORIGINAL))
                .into(imageView);
    }
}
