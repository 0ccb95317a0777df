/*
 * Subclass of Glide's RequestBuilder that adds nothing of its own. Its package-private constructor
 * passes the Glide instance, request manager, target class and context straight to the superclass,
 * so only code in this package can create one.
 */
package com.alranex.android.geek.bitmap;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * GlideRequests创建的请求类型
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
