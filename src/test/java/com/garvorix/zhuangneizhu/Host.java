/*
 * Starts an ApiServer on the port given by the "port" system property and stores its base URL
 * under "url" in StringCache. It then launches WelcomeActivity, lets its countdown pass, and
 * builds whichever activity it started next. Each shown screen is walked for its visible texts,
 * which are printed, and drawn into a bitmap saved as a PNG. The test asserts nothing. NATIVE
 * graphics mode makes drawing produce real pixels.
 */
package com.garvorix.zhuangneizhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.cache.StringCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import apistub.ApiServer;

/**
 * The host's part of the start (README): starts the API stand-in, points the app's "url" setting
 * at it, starts the launcher, then prints each screen's texts and saves it as a PNG in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

    @Test
    public void start() throws Exception {
        // Integer.getInteger gives 0 when the property is absent, letting the system choose a free
        // port.
        ApiServer server = ApiServer.start(Integer.getInteger("port", 0));
        // The URL must be stored before any activity that sends requests is built.
        StringCache.put("url", "http://127.0.0.1:" + server.port() + "/");
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(activity);
        // Four seconds of simulated time let the welcome countdown finish and start the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent is passed on, so its extras reach the next activity; its component
        // name is resolved to an Activity subclass by reflection.
        show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        server.stop();
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // createBitmap needs a width and height above zero, so this relies on setup having laid
        // the window out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named after the activity's simple name, so showing the same activity twice
        // overwrites it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Prints the text if present, else the hint in parentheses, else nothing: an empty
            // field with hint H prints "(H)".
            String s = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!s.isEmpty()) {
                System.out.println("  " + s);
            }
        }
        // Walks children depth first, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
