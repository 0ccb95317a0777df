/*
 * Started service that downloads an installer package and hands it to the system installer.
 * onStartCommand reads the "URL" extra, shows a toast and starts a worker thread. The thread runs
 * download and then install, and calls stopSelf(startId) whether or not that worked. download
 * writes update.apk in the cache directory, and install picks the URI form by API level.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.alranex.android.geek.utils.PrintUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包(Intent的"URL")到缓存目录, 完成后交给系统安装程序
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent gives a null url; new URL then throws and the failure toast is shown.
        final String url = intent == null ? null : intent.getStringExtra("URL");
        PrintUtil.toastMakeText("正在下载新版本...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    install(download(url));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Toasts must run on the main thread, so the failure message is posted there
                    // from the worker.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PrintUtil.toastMakeText("下载失败,请稍后重试");
                        }
                    });
                }
                stopSelf(startId);
            }
        }).start();
        // Not restarted if the process is killed mid-download.
        return START_NOT_STICKY;
    }

    private File download(String url) throws Exception {
        // 缓存目录在FileProvider的cache-path下
        File file = new File(getCacheDir(), "update.apk");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect, then up to 30 s between reads.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        try {
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required to start an activity from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "uk.co.senab.photoview." + getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // On older versions the installer reads the file directly, so the private cache file
            // is made world-readable.
            file.setReadable(true, false);
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
