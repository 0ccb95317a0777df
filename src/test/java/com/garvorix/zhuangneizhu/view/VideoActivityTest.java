/*
 * Tests VideoActivity playing and pausing a "net" video. A 30000 ms media info is registered on
 * ShadowMediaPlayer for the full address the activity is expected to build from "uri", so the
 * shadow player can prepare it. Surface creation has to be fired by hand; its callbacks start the
 * player. After that the seek bar's maximum should equal the duration and the button should show
 * the pause icon. A tap pauses playback and switches the icon to play.
 */
package com.garvorix.zhuangneizhu.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.garvorix.zhuangneizhu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void netVideoPlaysAndPauses() {
        // The shadow player needs MediaInfo for this exact data source. It reports a 30000 ms
        // duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media-bucket.example/video/v.mp4-0"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent intent = new Intent().putExtra("uri", "video/v.mp4-0").putExtra("type", "net");
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity activity = controller.get();
        // the platform creates the surface: its callbacks start the player
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.<android.view.SurfaceView>findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs the main-looper work the player's start posted, so the seek bar and icon are up to
        // date.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView play = activity.findViewById(R.id.play);
        assertEquals(30000, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
        assertEquals(R.mipmap.ic_video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        assertEquals(R.mipmap.ic_video_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Runs the remaining lifecycle, so the activity's teardown also runs while the player has
        // been started.
        controller.pause().stop().destroy();
    }
}
