/*
 * Checks three things: GeekActivity fills @FindViewById fields when setContentView runs, the new
 * activity is recorded in ActivityManager, and WaitDialog tolerates repeated show and dismiss
 * calls.
 */
package com.alranex.android.geek;

import android.os.Bundle;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.view.FindViewById;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InjectionTest {

    public static class TextActivity extends GeekActivity {
        @FindViewById(id = android.R.id.text1)
        private TextView textTv;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // textTv is used only after this call, which fills it; simple_list_item_1 contains the
            // android.R.id.text1 view it binds to.
            setContentView(android.R.layout.simple_list_item_1);
            textTv.setText("项目");
        }
    }

    @Test
    public void setContentViewInjectsFields() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        assertEquals("项目", ((TextView) activity.findViewById(android.R.id.text1)).getText().toString());
        // The activity just set up must be the one ActivityManager holds.
        assertSame(activity, ActivityManager.getActivity().get());

        WaitDialog waitDialog = new WaitDialog(activity);
        waitDialog.show();
        // A second show or dismiss must not throw and leaves the state that the first call set.
        waitDialog.show();
        assertTrue(waitDialog.isShowing());
        waitDialog.dismiss();
        waitDialog.dismiss();
        assertFalse(waitDialog.isShowing());
    }
}
