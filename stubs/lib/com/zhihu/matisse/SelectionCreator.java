// Stand-in for Matisse's SelectionCreator: collects what to pick and hands the pick to the platform's picker (with the camera when capture is on).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private final List<Filter> filters = new ArrayList<>();
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;
    private OnSelectedListener listener;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    // Theme, counters, the "original" switch and the image engine belong to a picker screen; the platform picker has its own.
    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /** Starts the platform picker; the caller's onActivityResult gets requestCode and reads the pick with Matisse.obtainPathResult. */
    public void forResult(int requestCode) {
        Matisse.context = activity.getApplicationContext();
        // Filters run here on the returned items in obtainPathResult, whereas Matisse's own screen
        // applies them while the user picks.
        Matisse.filters = filters;
        Matisse.maxSelectable = maxSelectable;
        Matisse.listener = listener;
        Matisse.captureFile = null;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType mimeType : mimeTypes) {
            types[i++] = mimeType.type;
        }
        pick.setType(types.length == 1 ? types[0] : "*/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // The platform picker does not stop at the limit the way Matisse's screen does, so
        // obtainPathResult drops the items beyond maxSelectable.
        if (maxSelectable > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent intent = pick;
        if (capture) {
            File dir = captureStrategy.isPublic ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            Matisse.captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, captureStrategy.authority, Matisse.captureFile))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The camera is offered as an extra choice in a chooser, not as the camera tile in
            // Matisse's grid.
            intent = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
