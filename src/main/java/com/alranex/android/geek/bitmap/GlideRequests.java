/*
 * Supplies Glide request builders typed to this package's GlideRequest and GlideRequests, so
 * chained calls keep the project's own types. Each override calls the RequestManager version and
 * casts the result. The casts hold only because the builders that RequestManager returns are
 * created through as(), which this class overrides to build a GlideRequest. setRequestOptions
 * makes sure that the stored default options are always a GlideOptions instance. The class keeps
 * no state of its own beyond what RequestManager holds.
 */
package com.alranex.android.geek.bitmap;

public class GlideRequests extends com.bumptech.glide.RequestManager {
    public GlideRequests(@android.support.annotation.NonNull com.bumptech.glide.Glide glide, @android.support.annotation.NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @android.support.annotation.NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode, @android.support.annotation.NonNull android.content.Context context) {
        // All four arguments go straight to RequestManager, which keeps them and exposes glide and
        // context to the overrides below.
        super(glide, lifecycle, treeNode, context);
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public <ResourceType> com.alranex.android.geek.bitmap.GlideRequest<ResourceType> as(@android.support.annotation.NonNull java.lang.Class<ResourceType> resourceClass) {
        // Every typed builder in this class starts here, so the cast in each override below
        // depends on this method returning a GlideRequest tied to this manager.
        return new com.alranex.android.geek.bitmap.GlideRequest<>(glide, this, resourceClass, context);
    }

    @java.lang.Override
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequests applyDefaultRequestOptions(@android.support.annotation.NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Merges the given options into the current defaults. RequestManager returns this same
        // manager, so the cast only narrows the type for chaining.
        return (com.alranex.android.geek.bitmap.GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @java.lang.Override
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequests setDefaultRequestOptions(@android.support.annotation.NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Replaces the defaults instead of merging them. The new value reaches setRequestOptions
        // below, which wraps it in GlideOptions when needed.
        return (com.alranex.android.geek.bitmap.GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<android.graphics.Bitmap> asBitmap() {
        // The builder decodes to Bitmap instead of Drawable. The cast works because as() created
        // it.
        return (com.alranex.android.geek.bitmap.GlideRequest<android.graphics.Bitmap>) super.asBitmap();
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        // The builder decodes to an animated GifDrawable.
        return (com.alranex.android.geek.bitmap.GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable> asDrawable() {
        // Drawable is also the type that every load overload below returns.
        return (com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable>) super.asDrawable();
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable> load(@android.support.annotation.Nullable android.graphics.Bitmap bitmap) {
        // Each load overload accepts null, as its annotation shows, and returns a Drawable builder
        // for that model.
        return (com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable>) super.load(bitmap);
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable> load(@android.support.annotation.Nullable android.graphics.drawable.Drawable drawable) {
        return (com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable>) super.load(drawable);
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable> load(@android.support.annotation.Nullable java.lang.String string) {
        return (com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable>) super.load(string);
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable> load(@android.support.annotation.Nullable android.net.Uri uri) {
        return (com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable>) super.load(uri);
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable> load(@android.support.annotation.Nullable java.io.File file) {
        return (com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable>) super.load(file);
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable> load(@android.support.annotation.DrawableRes @android.support.annotation.Nullable @android.support.annotation.RawRes java.lang.Integer resourceId) {
        // The id may name a drawable or a raw resource, as the two annotations on the parameter
        // allow.
        return (com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable>) super.load(resourceId);
    }

    @java.lang.Override
    @java.lang.Deprecated
    @android.support.annotation.CheckResult
    public com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable> load(@android.support.annotation.Nullable java.net.URL url) {
        // This overload is deprecated and, unlike the others, carries no NonNull annotation on its
        // result.
        return (com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable>) super.load(url);
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable> load(@android.support.annotation.Nullable byte[] model) {
        return (com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable>) super.load(model);
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable> load(@android.support.annotation.Nullable java.lang.Object model) {
        // This is the catch-all for any model type that the typed overloads above don't match.
        return (com.alranex.android.geek.bitmap.GlideRequest<android.graphics.drawable.Drawable>) super.load(model);
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<java.io.File> downloadOnly() {
        // The builder yields the cached File instead of a decoded image. No model is set here, so
        // load must be called on it next.
        return (com.alranex.android.geek.bitmap.GlideRequest<java.io.File>) super.downloadOnly();
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<java.io.File> download(@android.support.annotation.Nullable java.lang.Object model) {
        // Like downloadOnly, but with the model already set.
        return (com.alranex.android.geek.bitmap.GlideRequest<java.io.File>) super.download(model);
    }

    @java.lang.Override
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public com.alranex.android.geek.bitmap.GlideRequest<java.io.File> asFile() {
        // The builder is typed to File, and the load source is still unset.
        return (com.alranex.android.geek.bitmap.GlideRequest<java.io.File>) super.asFile();
    }

    @java.lang.Override
    protected void setRequestOptions(@android.support.annotation.NonNull
    com.bumptech.glide.request.RequestOptions toSet) {
        // Options that are already a GlideOptions are stored as they are. Any other options are
        // copied onto a fresh GlideOptions through apply, so the stored defaults are always a
        // GlideOptions whatever type the caller passed.
        if (toSet instanceof com.alranex.android.geek.bitmap.GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new com.alranex.android.geek.bitmap.GlideOptions().apply(toSet));
        }
    }
}
