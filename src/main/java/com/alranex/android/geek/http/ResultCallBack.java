/*
 * Adapter that funnels both listener outcomes into one onSuccess(Result). A completed response,
 * including one with an HTTP error status, is parsed as the envelope, and a failed request gets
 * Result.failed(). Callers therefore check isSuccess instead of overriding onFailed.
 */
package com.alranex.android.geek.http;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 把返回内容解析成Result交给onSuccess; 请求失败也以失败的Result回调onSuccess
 */
public abstract class ResultCallBack implements OnResponseListener<String> {

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        onSuccess(what, Result.parse(response.get()));
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        onSuccess(what, Result.failed());
    }

    @Override
    public void onFinish(int what) {
    }

    public abstract void onSuccess(int what, Result result);
}
