// Stand-in for NoHttp's com.yanzhenjie.nohttp.FileBinary (NoHttp is not served here):
// a file sent as one part of a multipart request, reporting upload progress on the main thread.
package com.yanzhenjie.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * This stub has no cancel and never reports onCancel, both of which NoHttp's FileBinary offers.
 */
public class FileBinary {

    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int what;
    private OnUploadListener listener;

    public FileBinary(File file) {
        this.file = file;
    }

    public void setUploadListener(int what, OnUploadListener uploadListener) {
        this.what = what;
        this.listener = uploadListener;
    }

    public String getFileName() {
        return file.getName();
    }

    public String getMimeType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    /** Copies the file into the request body. */
    public void onWriteBinary(OutputStream out) throws IOException {
        final OnUploadListener l = listener;
        if (l != null) handler.post(() -> l.onStart(what));
        long total = file.length(), written = 0;
        int last = 0;
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                written += n;
                final int progress = (int) (written * 100 / total);
                if (l != null && progress != last) handler.post(() -> l.onProgress(what, progress));
                last = progress;
            }
        } catch (IOException e) {
            if (l != null) handler.post(() -> l.onError(what, e));
            throw e;
        }
        if (l != null) handler.post(() -> l.onFinish(what));
    }
}
