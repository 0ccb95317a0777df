/*
 * Robolectric test of the message tab. It signs in, creates a project, checks the second button of
 * MainActivity's option group, finds MessageFragment and walks its child pages in order: company
 * messages, official notices and knowledge articles. openFirst waits until a page's list holds the
 * expected rows plus a load-more footer, clicks the first row or a view inside it, and returns the
 * intent the main activity started. The test also checks the wechat_tip view's target, favouriting
 * an article, and that the article screen loads its title and read count.
 */
package com.garvorix.zhuangneizhu.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bo.ProjectBo;
import com.garvorix.zhuangneizhu.control.detail.ProjectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /** The list of a message page once it holds n rows (and the load-more footer); clicking row 0 (or its view clickId) starts the activity returned. */
    private static Intent openFirst(MainActivity main, Fragment page, int n, int clickId) {
        ListView list = page.getView().findViewById(R.id.listview);
        // The adapter counts the footer as one more item, so n rows means n + 1.
        TestServer.until(() -> list.getAdapter().getCount() == n + 1);
        // Under Robolectric the ListView has no child views until populateItems lays them out, so
        // getChildAt(0) would be null without it.
        shadowOf(list).populateItems();
        if (clickId == 0) {
            shadowOf(list).performItemClick(0);
        } else {
            // Clicking a view inside the row, not the row, runs that view's own click listener.
            list.getChildAt(0).findViewById(clickId).performClick();
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void companyOfficialAndBrandMessagesOpenTheirPages() {
        TestServer.signIn("13900150001", "十五号装饰", "冯一");
        String pid = ProjectFragmentTest.newProject("消息里1号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.option)).getChildAt(1)).setChecked(true);
        // Running the main looper's queued tasks lets the tab switch commit before the fragments
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment message = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last MessageFragment found; message stays null if none is attached, and
            // the next line would then throw.
            message = f instanceof MessageFragment ? f : message;
        }
        // The assertions below assume the page order 0 company, 1 official, 2 knowledge.
        List<Fragment> pages = message.getChildFragmentManager().getFragments();

        Intent project = openFirst(main, pages.get(0), 1, 0); // the company's message of the new project
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(pid, project.getStringExtra("projectId"));
        Intent official = openFirst(main, pages.get(1), 2, 0); // the operator's two notices (stubs/server/operator.txt)
        assertEquals(KnowledgeH5Activity.class.getName(), official.getComponent().getClassName());
        assertEquals("official n1", official.getStringExtra("type") + " " + official.getStringExtra("id"));
        // The tip only turns visible after an asynchronous load, so the test waits.
        TestServer.until(() -> main.findViewById(R.id.wechat_tip).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.wechat_tip).performClick();
        Intent tip = shadowOf(main).getNextStartedActivity();
        assertEquals("know 329", tip.getStringExtra("type") + " " + tip.getStringExtra("id"));

        ((RadioButton) main.findViewById(R.id.rb_appointed)).setChecked(true);
        Fragment knowledge = pages.get(2);
        ListView list = knowledge.getView().findViewById(R.id.listview);
        // Two articles plus the footer make three items.
        TestServer.until(() -> list.getAdapter().getCount() == 3); // its two articles, no notice
        shadowOf(list).populateItems();
        // Tapping the first row's box posts the favourite to the server.
        list.getChildAt(0).findViewById(R.id.collect).performClick();
        BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestServer.until(() -> { // a row drawn again keeps its box once the server has the favourite
            // Forcing a redraw makes the row bind again from the adapter's data, so the check
            // shows what the adapter holds, not just the box's own toggled state.
            rows.notifyDataSetChanged();
            shadowOf(list).populateItems();
            return ((CheckBox) list.getChildAt(0).findViewById(R.id.collect)).isChecked();
        });
        // Waits until the favourites query succeeds, so the server holds the favourite before the
        // page is filtered.
        TestServer.until(() -> TestServer.call(cb -> ProjectBo.gainCollectArticle(1, 10, cb)).isSuccess());
        ((CheckBox) knowledge.getView().findViewById(R.id.collect)).setChecked(true);
        // Checking the first collect view in the page is expected to narrow the list to the one
        // favourited article, hence n is 1.
        Intent yi = openFirst(main, knowledge, 1, R.id.name);
        // The remaining row is drawn with its box still checked.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.collect)).isChecked());
        assertEquals(YiH5Activity.class.getName(), yi.getComponent().getClassName());
        assertEquals("b1 十五号装饰", yi.getStringExtra("id") + " " + yi.getStringExtra("company"));

        // Built from the started intent, the article screen loads its content from the server, so
        // the title is awaited.
        YiH5Activity article = Robolectric.buildActivity(YiH5Activity.class, yi).setup().get();
        TestServer.until(() -> "小户型收纳".equals(((TextView) article.findViewById(R.id.title)).getText().toString()));
        assertEquals("阅读量：12", ((TextView) article.findViewById(R.id.count)).getText().toString());
    }
}
