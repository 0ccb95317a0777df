package com.garvorix.zhuangneizhu.control.setting;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Steps the settings lists' tests share: type a name into AddRoleActivity or SetEditActivity and save, read a list's rows. */
final class SettingScreens {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the click started, types the name into the field and presses the button; returns the screen. */
    static Activity typeAndSave(Activity from, int field, int button, String name) {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Activity a = open((Class<Activity>) classOf(next), next);
        ((EditText) a.findViewById(field)).setText(name);
        TestServer.until(TestServer::settled); // the screen's own loads (AddRoleActivity's templates) answer first
        a.findViewById(button).performClick();
        TestServer.until(a::isFinishing);
        return a;
    }

    /** Adds a and b, moves b up (when the list can), renames a, deletes b; returns the list the screen then loads. */
    static List<String> roundTrip(Class<? extends Activity> screen, Intent intent, int toggle, boolean move, String a, String b, String renamed) {
        Activity list = open(screen, intent);
        for (String name : asList(a, b)) {
            list.findViewById(R.id.add).performClick();
            if (shadowOf(list).peekNextStartedActivity().getComponent().getClassName().endsWith("AddRoleActivity")) {
                add(list, name);
            } else {
                edit(list, name);
            }
        }
        list = open(screen, intent);
        ListView rows = list.findViewById(R.id.listview);
        assertEquals(asList(a, b), rows(rows, R.id.name, 2));
        list.findViewById(toggle).performClick();
        int at = 0;
        if (move) {
            rows.getChildAt(1).findViewById(R.id.top).performClick();
            TestServer.until(() -> b.equals(row(rows, R.id.name, 0)));
            at = 1;
        }
        rows.getChildAt(at).findViewById(R.id.edit).performClick();
        edit(list, renamed);
        rows.getChildAt(1 - at).findViewById(R.id.delete).performClick();
        confirm();
        TestServer.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        return rows((ListView) open(screen, intent).findViewById(R.id.listview), R.id.name, 1);
    }

    static Activity add(Activity from, String name) {
        return typeAndSave(from, R.id.name, R.id.confirm, name);
    }

    static Activity edit(Activity from, String name) {
        return typeAndSave(from, R.id.edit, R.id.save, name);
    }

    /** The texts of view id in each row of the list, once the list holds n rows. */
    static List<String> rows(ListView list, int id, int n) {
        TestServer.until(() -> list.getAdapter().getCount() == n);
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            texts.add(row(list, id, i));
        }
        return texts;
    }

    static String row(ListView list, int id, int i) {
        shadowOf(list).populateItems();
        return i < list.getChildCount() ? ((TextView) list.getChildAt(i).findViewById(id)).getText().toString() : null;
    }

    /** Saves a blank name on a fresh screen and returns the toast. */
    static String emptySave(Class<? extends Activity> type, Intent intent, int field, int button) {
        Activity a = open(type, intent);
        ((EditText) a.findViewById(field)).setText(" ");
        a.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list of the popup shown last, once it holds rows. */
    static ListView popup() {
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview);
        TestServer.until(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
