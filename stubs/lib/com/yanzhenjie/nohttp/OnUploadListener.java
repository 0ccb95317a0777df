// Stand-in for NoHttp's com.yanzhenjie.nohttp.OnUploadListener (NoHttp is not served here):
// upload progress of a FileBinary, called on the main thread.
package com.yanzhenjie.nohttp;

public interface OnUploadListener {

    void onStart(int what);

    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
