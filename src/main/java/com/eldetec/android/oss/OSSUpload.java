/*
 * Singleton uploader that puts local files into object storage using temporary credentials. init
 * sets the credential URL and context, and must be called before the first upload. Each upload
 * then runs on a three-thread pool, where client() fetches credentials when none exist or they are
 * about to expire, builds the client and supplies the bucket. The object is then stored under
 * catalog/generated name.
 */
package com.eldetec.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.network.ExecutionContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 阿里云OSS上传: 从tokenUrl取STS凭证(data: accessKeyId, accessKeySecret, securityToken,
 * expiration, endpoint, bucket), 再上传到凭证指定的endpoint和bucket; 回调在后台线程
 */
public class OSSUpload {

    private static final OSSUpload upload = new OSSUpload();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private Context context;
    private String tokenUrl;
    private OSS oss;
    private String bucket;
    private OSSFederationToken token;

    public static OSSUpload getUpload() {
        return upload;
    }

    public synchronized void init(Context context, String tokenUrl) {
        // The application context is kept, so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
        if (!tokenUrl.equals(this.tokenUrl)) {
            this.tokenUrl = tokenUrl;
            // Clearing the client forces the next upload to fetch credentials from the new URL.
            oss = null;
        }
    }

    /**
     * 上传文件, 成功时返回对象名: catalog/唯一文件名
     */
    public OSSAsyncTask request(String catalog, String path, OnOSSUploadCallbac callback) {
        return upload(catalog + "/" + fileName(path), path, callback);
    }

    /**
     * 同request, 对象名末尾加"-n", 供调用方按序号放回结果
     */
    public OSSAsyncTask requestWithNumber(int n, String catalog, String path, OnOSSUploadCallbac callback) {
        return upload(catalog + "/" + fileName(path) + "-" + n, path, callback);
    }

    private static String fileName(String path) {
        int dot = path.lastIndexOf('.');
        // The extension counts only if the last dot comes after the last slash: "/sdcard/p.jpg"
        // keeps ".jpg", while "/a.b/c" gets none.
        String ext = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        // The name is the time in milliseconds, then the first eight hex digits of a random UUID,
        // then the extension; requestWithNumber puts its -n after the extension.
        return System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "").substring(0, 8) + ext;
    }

    private OSSAsyncTask upload(final String key, String path, final OnOSSUploadCallbac callback) {
        final PutObjectRequest put = new PutObjectRequest("", key, path.replace("file://", ""));
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The percentage is a whole number, e.g. 50 of 200 bytes gives 25; a zero total
                // gives 0 instead of dividing by zero.
                callback.onProgress(currentSize, totalSize, totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0);
            }
        });
        // A one-element array lets the worker see the task that is created after submit; the
        // shared lock makes that write visible across threads.
        final OSSAsyncTask[] task = new OSSAsyncTask[1];
        Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    OSS client = client();
                    put.setBucketName(bucket);
                    client.putObject(put);
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (task) {
                    // If the returned task has been cancelled, neither onSuccess nor onFailure is
                    // called. When the worker gets here before task[0] is assigned, it reports as
                    // usual.
                    if (task[0] != null && task[0].isCanceled()) return;
                }
                if (success) callback.onSuccess(key);
                else callback.onFailure();
            }
        });
        synchronized (task) {
            task[0] = OSSAsyncTask.wrapRequestTask(future, new ExecutionContext(null, put));
        }
        return task[0];
    }

    /**
     * 凭证过期前60秒重新获取并重建客户端
     */
    private synchronized OSS client() throws Exception {
        // oss is checked first because token is null until the first fetch. Expiration is in
        // seconds, so with expiration 1000 a call at second 941 refreshes, since 940 is before
        // 941.
        if (oss == null || token.getExpiration() - 60 < System.currentTimeMillis() / 1000) {
            JSONObject data = JSON.parseObject(get(tokenUrl)).getJSONObject("data");
            token = new OSSFederationToken(data.getString("accessKeyId"), data.getString("accessKeySecret"),
                    data.getString("securityToken"), data.getString("expiration"));
            bucket = data.getString("bucket");
            ClientConfiguration conf = new ClientConfiguration();
            conf.setHttpDnsEnable(false);
            // With zero retries, the client does not repeat a failed put.
            conf.setMaxErrorRetry(0);
            // endpoint为IP时SDK按路径访问(endpoint/bucket/key), Host头取自此项
            conf.setIpWithHeader(Uri.parse(data.getString("endpoint")).getAuthority());
            oss = new OSSClient(context, data.getString("endpoint"), new OSSStsTokenCredentialProvider(token), conf);
        }
        return oss;
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getInputStream throws on an error status, and the upload worker catches that and
            // turns it into onFailure.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public interface OnOSSUploadCallbac {
        void onProgress(long currentSize, long totalSize, int pct);

        void onSuccess(String url);

        void onFailure();
    }
}
