/*
 * Robolectric tests drive the project message board (BoardFragment, started as an activity) and
 * its compose screen LeaveMessageActivity against the in-process TestServer. Each test seeds
 * TestServer tables and signs in, then clicks through the screens. It waits with TestServer.until
 * for the asynchronous work to land and checks both the rendered rows and the rows the server
 * stored. Helpers start the board from projectId/type extras, force layout passes so RecyclerView
 * rows exist, search view trees by text, and feed photo-picker results back to the compose screen.
 * After a post the tests pause and resume the board before waiting for the new row.
 */
package com.garvorix.zhuangneizhu.control.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.garvorix.android.photoview.entity.Photo;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.TestServer;
import com.garvorix.zhuangneizhu.bean.User;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BoardFragmentTest {

    /**
     * Builds a mutable row from alternating key/value arguments, e.g. rec("a", "1", "b", "2")
     * gives {a=1, b=2}; a repeated key keeps its later value, and an odd argument count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> rec(String... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * setup() runs create, start and resume, so the board's views exist on return; the tests pass
     * "staff" or "master" as the type.
     */
    private static ActivityController<BoardFragment> board(String projectId, String type) {
        Intent intent = new Intent().putExtra("projectId", projectId).putExtra("type", type);
        return Robolectric.buildActivity(BoardFragment.class, intent).setup();
    }

    private static RecyclerView list(Activity a) {
        RecyclerView list = a.findViewById(R.id.listview);
        // A RecyclerView binds no child views until it is measured and laid out, so this exact
        // 720x1280 pass is what lets getChildAt(0) return the first row; callers call it again
        // after data arrives so new rows get bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null if the subtree has none; the delete test uses it to reach a swipe-menu item
     * by its label.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Picks one photo through the grid's add cell and waits until it is compressed into the grid. */
    private static void pickPhoto(LeaveMessageActivity a) throws Exception {
        // Granted before the click; the next lines expect the picker to have been started for a
        // result.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = a.findViewById(R.id.pic_layout);
        // measure(0, 0) passes UNSPECIFIED specs; the layout that follows binds the cells, so
        // child 0 is the add cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 400);
        grid.getChildAt(0).findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, pickedPhoto(a, "wall.png"));
        // Two items means the add cell plus the one picked photo.
        TestServer.until(() -> grid.getAdapter().getItemCount() == 2);
    }

    /** The photo picker's result for one photo, a small PNG written into the screen's cache folder. */
    static Intent pickedPhoto(Activity a, String name) throws Exception {
        File file = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 PNG, so the file decodes as an image; PNG is lossless, so the quality
            // argument of 100 has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photo photo = new Photo();
        photo.setPhotoPath(file.getPath());
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        // The picked photos travel as an ArrayList<Photo> under "PHOTOS", the same key every
        // picker result in these tests uses.
        return new Intent().putExtra("PHOTOS", photos);
    }

    /** Picks a damaged photo, a file that is no image, through the screen's add view: the wait dialog closes and the grid gains nothing. */
    static void pickUnreadable(Activity a, View add) throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = a.findViewById(R.id.pic_layout);
        // The cell count is taken before picking, so the closing assertion proves the grid gained
        // nothing.
        int cells = grid.getAdapter().getItemCount();
        add.performClick();
        Intent picked = pickedPhoto(a, "damaged.jpg");
        // pickedPhoto wrote a valid PNG under this name; overwriting it with text leaves the path
        // present but undecodable.
        Files.write(new File(a.getCacheDir(), "damaged.jpg").toPath(), "no image".getBytes(StandardCharsets.UTF_8));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // Waits until no WaitDialog is still showing, i.e. the screen has finished handling the
        // bad file.
        TestServer.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WaitDialog && d.isShowing()));
        assertEquals(cells, grid.getAdapter().getItemCount());
    }

    @Test
    public void staffPostWithPhotoShowsOnTheBoard() throws Exception {
        User me = TestServer.signIn("13800003601", "留言装饰", "孙七");
        // Two members are seeded, the signed-in user and u-li; the contacts list below is expected
        // to show just one of them.
        TestServer.start().table("projectmember").add(rec("projectId", "p3601", "userId", me.getUserId(), "name", "孙七"));
        TestServer.start().table("projectmember").add(rec("projectId", "p3601", "userId", "u-li", "name", "李四"));
        ActivityController<BoardFragment> board = board("p3601", "staff");
        board.get().findViewById(R.id.add).performClick();
        Intent next = shadowOf(board.get()).getNextStartedActivity();
        assertEquals(LeaveMessageActivity.class.getName(), next.getComponent().getClassName());

        LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class, next).setup().get();
        pickPhoto(leave);
        leave.findViewById(R.id.at).performClick();
        ShadowActivity.IntentForResult at = shadowOf(leave).getNextStartedActivityForResult();
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, at.intent).setup().get();
        ListView members = contacts.findViewById(R.id.listview);
        TestServer.until(() -> members.getAdapter().getCount() == 1);
        members.measure(0, 0);
        members.layout(0, 0, 720, 1280);
        // Clicks the first and only contact, then send returns the selection as the contacts
        // screen's result intent.
        members.performItemClick(members.getChildAt(0), 0, 0);
        contacts.findViewById(R.id.send).performClick();
        shadowOf(leave).receiveResult(at.intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        // the same pick made a second time still mentions 李四 once
        leave.findViewById(R.id.at).performClick();
        // Feeding the identical result again must not add a second mention, as the notifyUserIds
        // check at the end confirms.
        shadowOf(leave).receiveResult(shadowOf(leave).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        ((EditText) leave.findViewById(R.id.message)).setText("水电下周进场");
        leave.findViewById(R.id.send).performClick();
        // Send finishes the compose screen only after the upload and post succeed.
        TestServer.until(leave::isFinishing);

        board.pause().resume();
        RecyclerView list = list(board.get());
        TestServer.until(() -> list.getAdapter().getItemCount() == 1);
        View row = list(board.get()).getChildAt(0);
        assertEquals("孙七", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("水电下周进场", ((TextView) row.findViewById(R.id.content)).getText().toString());
        List<Map<String, Object>> rows = TestServer.start().table("board");
        String photo = String.valueOf(rows.get(rows.size() - 1).get("photo"));
        // Stored photo keys look like "board/<word chars>.png-0", the trailing index being the
        // photo's position in the post.
        assertTrue(photo, photo.matches("board/\\w+\\.png-0"));
        assertEquals("u-li", rows.get(rows.size() - 1).get("notifyUserIds"));
    }

    @Test
    public void ownerBoardReplyAndDelete() {
        User user = TestServer.signIn("13800003602", "留言装饰二", "周八");
        // A post by the owner u-owner, read by a "master" board; the user row gives the name shown
        // in the reply text.
        TestServer.start().table("yzboard").add(rec("id", "b3602", "projectId", "p3602", "userId", "u-owner", "userName", "业主吴", "content", "什么时候铺地砖"));
        TestServer.start().table("user").add(rec("userId", "u-owner", "name", "业主吴"));

        ActivityController<BoardFragment> board = board("p3602", "master");
        TestServer.until(() -> list(board.get()).getAdapter().getItemCount() == 1);
        // Tapping a row's time view opens the reply screen addressed to the row's author.
        list(board.get()).getChildAt(0).findViewById(R.id.time).performClick();
        Intent next = shadowOf(board.get()).getNextStartedActivity();
        assertEquals("u-owner", next.getStringExtra("replyId"));
        LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class, next).setup().get();
        ((EditText) leave.findViewById(R.id.message)).setText("下周一");
        leave.findViewById(R.id.send).performClick();
        TestServer.until(leave::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

        board.pause().resume();
        TestServer.until(() -> list(board.get()).getAdapter().getItemCount() == 2);
        // The reply is row 1, its text built as the reply prefix, the owner's name, ": " and the
        // typed message.
        assertEquals("回复业主吴: 下周一", ((TextView) list(board.get()).getChildAt(1).findViewById(R.id.content)).getText().toString());

        ((SwipeMenuRecyclerView) list(board.get())).smoothOpenRightMenu(0);
        // Runs one second of main-looper time so the menu-open scroll animation can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Applies the scroller's final position to the row so the revealed menu can receive the
        // click.
        list(board.get()).getChildAt(0).computeScroll();
        ((View) find(list(board.get()).getChildAt(0), "删除").getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestServer.until(() -> list(board.get()).getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestServer.start().table("yzboard").size());
        // The remaining yzboard row belongs to the signed-in user, so the owner's post in row 0
        // was the one deleted.
        assertEquals(user.getUserId(), TestServer.start().table("yzboard").get(0).get("userId"));
    }

    /**
     * Native graphics mode lets the picked files be decoded for real, so the text-only file fails
     * to decode and the PNG succeeds.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked files for real
    public void emptyTextAndFailedUploadAreReported() throws Exception {
        TestServer.signIn("13800003603", "留言装饰三", "郑九");
        Intent intent = new Intent().putExtra("projectId", "p3603").putExtra("type", "add").putExtra("tag", "staff");
        LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class, intent).setup().get();
        // Sending with an empty message only shows the prompt toast.
        leave.findViewById(R.id.send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = leave.findViewById(R.id.pic_layout);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 400);
        pickUnreadable(leave, grid.getChildAt(0).findViewById(R.id.add));
        pickPhoto(leave);
        // the compressed copy goes away before sending: its upload fails
        assertTrue(new File(Environment.getExternalStorageDirectory(), leave.getPackageName() + "/output/wall.png").delete());
        ((EditText) leave.findViewById(R.id.message)).setText("照片呢");
        leave.findViewById(R.id.send).performClick();
        TestServer.until(() -> "图片上传失败,请重新选择图片上传".equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload keeps the compose screen open so the user can pick again.
        assertTrue(!leave.isFinishing());
    }
}
