package com.garvorix.zhuangneizhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alranex.android.geek.dialog.WaitDialog;

import org.robolectric.shadows.ShadowDialog;

/** Small lookups the account and profile jobs' tests share. */
public final class AccountScreens {

    /** The showing dialog of this class, or null. */
    public static <T extends Dialog> T showing(Class<T> cls) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = cls.isInstance(d) && d.isShowing() ? cls.cast(d) : found;
        }
        return found;
    }

    /** Runs the looper until every wait dialog is closed and the replies still on their way have come in. */
    public static void settle() {
        TestServer.until(() -> showing(WaitDialog.class) == null);
        long end = System.currentTimeMillis() + 150;
        TestServer.until(() -> System.currentTimeMillis() > end);
    }

    /** The first activity of this class the screen started (others, e.g. a permission request, are skipped), or null. */
    public static Intent started(Activity a, Class<?> cls) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }
}
