// Stand-in for Matisse: the entry of a media pick that the platform's picker does; obtainPathResult turns its result into file paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    // What the last forResult asked for, read back when its result arrives.
    static Context context;
    static List<Filter> filters = new ArrayList<>();
    static int maxSelectable = 1;
    static OnSelectedListener listener;
    static File captureFile;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /** Paths of the picked items (a camera shot when nothing was picked), without those a filter refuses, at most maxSelectable. */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (captureFile != null && captureFile.length() > 0) {
            uris.add(Uri.fromFile(captureFile));
        }
        List<Uri> taken = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String refused = null;
            for (Filter filter : filters) {
                if (refused == null) {
                    refused = filter.filter(context, uri);
                }
            }
            if (refused != null) {
                Toast.makeText(context, refused, Toast.LENGTH_SHORT).show();
            } else if (paths.size() < maxSelectable) {
                taken.add(uri);
                paths.add(path(uri));
            }
        }
        if (listener != null) {
            listener.onSelected(taken, paths);
        }
        return paths;
    }

    // A file uri's path, else the file path the provider reports, else the uri itself.
    private static String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path != null ? path : uri.toString();
    }
}
