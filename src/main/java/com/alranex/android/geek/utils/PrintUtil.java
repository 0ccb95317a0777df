/*
 * Shows short or long toasts through one shared Toast, so a new message replaces the text of the
 * one on screen instead of queueing behind it. Also writes debug-level log lines through
 * android.util.Log.
 */
package com.alranex.android.geek.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alranex.android.geek.manager.ActivityManager;

/*
    静态Toast工具类
 */
public class PrintUtil {

    /**
     * The Toast is created with the first activity passed in and reused afterwards, so later calls
     * keep that first context.
     */
    private static Toast toast;

    public static void toastMakeText(String text) {
        Activity activity = ActivityManager.getActivity().get();
        // When get() yields null, nothing is shown and no error is raised.
        if (activity != null) {
            toastMakeText(activity, text);
        }
    }

    public static void toastMakeText(Activity context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void toastMakeTextLong(Activity context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * 打印消息
     */
    public static void log(Object msg) {
        // String.valueOf turns a null msg into the text "null", so the call never throws here.
        log("--->", String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
