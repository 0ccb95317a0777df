package com.alranex.android.geek.bitmap;

import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequests保存的默认选项类型
 */
public class GlideOptions extends RequestOptions {
}
