/*
 * Static helpers that send project attendance requests. Each one builds an ExtraBaseParams, fills
 * in its request fields and posts to a fixed URL constant through the shared GeekHttp client. The
 * reply reaches the caller only through the OnResponseListener it passed in.
 */
package com.garvorix.zhuangneizhu.bo;

import com.alranex.android.geek.http.GeekHttp;
import com.garvorix.zhuangneizhu.entity.ExtraBaseParams;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

public class SignBo {



        /**
         * The GPS value is sent exactly as the caller formats it, because no parsing or validation
         * happens here.
         */
        public static void setProjectGps(String projectId, String gps, OnResponseListener listener) {
            ExtraBaseParams params = new ExtraBaseParams();
            params.put("projectId", projectId);
            params.put("gps", gps);


            GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_GPS, params, listener);
        }


        /**
         * Only the project id is sent, so the state returned is for that one project.
         */
        public static void gainSignState(String projectId, OnResponseListener listener) {
            ExtraBaseParams params = new ExtraBaseParams();
            params.put("projectId", projectId);

            GeekHttp.getHttp().post(0, URL.URL_GAIN_SIGN_STATE, params, listener);
        }


        /**
         * Sends the project id and the two doubles under the keys lg and lt. signOut sends exactly
         * the same fields to its own URL, so the two requests differ only by endpoint.
         */
        public static void signIn(String projectId, double lg,double lt,OnResponseListener listener) {
            ExtraBaseParams params = new ExtraBaseParams();

            params.put("projectId", projectId);
            params.put("lg",lg);
            params.put("lt", lt);
            GeekHttp.getHttp().post(0, URL.URL_SIGN_IN, params, listener);
        }

        public static void signOut(String projectId,double lg,double lt, OnResponseListener listener) {
            ExtraBaseParams params = new ExtraBaseParams();
            params.put("projectId", projectId);
            params.put("lg",lg);
            params.put("lt", lt);
            GeekHttp.getHttp().post(0, URL.URL_SIGN_OUT, params, listener);
        }


        /**
         * pageNum and pageSize are passed through unchecked, so the caller chooses the starting
         * page number and the page length.
         */
        public static void gainProjectSigned(String projectId,int pageNum,int pageSize, OnResponseListener listener) {
            ExtraBaseParams params = new ExtraBaseParams();

            params.put("projectId", projectId);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);

            GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_SIGNED, params, listener);
        }
        /**
         * This is keyed by signId rather than projectId, so it needs an id taken from an earlier
         * sign record. The photo is sent as a plain string field, not as a file upload.
         */
        public static void uploadSignedPhoto(String signId,String photo, OnResponseListener listener) {
            ExtraBaseParams params = new ExtraBaseParams();

            params.put("signId", signId);
            params.put("photo", photo);

            GeekHttp.getHttp().post(0, URL.URL_UPLOAD_SIGNED_PHOTO, params, listener);
        }
}
