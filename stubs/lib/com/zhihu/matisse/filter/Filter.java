// Stand-in for Matisse's Filter: refuses picked items; Matisse.obtainPathResult drops them and shows the reason.
package com.zhihu.matisse.filter;

import android.content.Context;
import android.net.Uri;

public abstract class Filter {
    public static final int K = 1024;

    /** Why the picked item is refused, or null to take it. */
    public abstract String filter(Context context, Uri uri);
}
