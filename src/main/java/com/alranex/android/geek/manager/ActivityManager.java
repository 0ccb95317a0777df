/*
 * Process-wide list of activities held by weak references, newest last, so lookups scan from the
 * end and skip entries whose activity has been collected. It can return the newest activity or the
 * newest of a class, and finish one, all, or all but one class.
 */
package com.alranex.android.geek.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈(弱引用), GeekActivity在onCreate登记、onDestroy移除
 */
public class ActivityManager {

    private static final ActivityManager manager = new ActivityManager();

    private final List<WeakReference<Activity>> stack = new ArrayList<>();

    public static ActivityManager getActivity() {
        return manager;
    }

    public void add(Activity activity) {
        stack.add(new WeakReference<>(activity));
    }

    public void remove(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            // Removal also drops cleared references, which keeps dead entries from piling up in
            // the list.
            if (a == null || a == activity) {
                stack.remove(i);
            }
        }
    }

    /**
     * 栈顶Activity, 没有时返回null
     */
    public Activity get() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    public Activity get(Class<?> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            // Matching is by exact class, so subclasses of cls are not returned.
            if (a != null && a.getClass() == cls) {
                return a;
            }
        }
        return null;
    }

    /**
     * 关闭栈顶Activity
     */
    public void finish() {
        Activity a = get();
        if (a != null) {
            a.finish();
        }
    }

    public void finishAll() {
        // The loop iterates a copy, so removals triggered while finishing cannot disturb it.
        for (WeakReference<Activity> ref : new ArrayList<>(stack)) {
            Activity a = ref.get();
            if (a != null) {
                a.finish();
            }
        }
    }

    public void finishExceptOne(Class<?> cls) {
        for (WeakReference<Activity> ref : new ArrayList<>(stack)) {
            Activity a = ref.get();
            // Every instance of cls is kept, not just one.
            if (a != null && a.getClass() != cls) {
                a.finish();
            }
        }
    }
}
