/*
 * Plays one video named by the intent's "uri" and "type" extras on a SurfaceView, with a
 * play/pause button and a seek bar. Once the surface exists, play resets the MediaPlayer and
 * prepares it asynchronously; onPrepared sizes the bar to the duration, starts a SeekBarThread
 * that copies the playback position into the bar, seeks to the saved position and starts. position
 * is the shared resume point, saved when the button or onPause pauses playback and applied on each
 * prepare. isStop, changed under the activity's monitor, ends the progress thread before onDestroy
 * releases the player. changeVideoSize resizes the surface whenever the video size is reported.
 */
package com.garvorix.zhuangneizhu.view;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;

import java.io.IOException;

public class VideoActivity extends BaseActivity {
    @FindViewById(id = R.id.surface_view)
    private SurfaceView surfaceView;

    @FindViewById(id = R.id.play)
    private ImageView playIv;

    @FindViewById(id = R.id.seekBar)
    private SeekBar seekBar;

    private MediaPlayer mediaPlayer;

    private Thread thread;
    /**
     * Set true in onDestroy and cleared when the button resumes playback; the progress loop stops
     * once it is true.
     */
    private boolean isStop;
    /**
     * Playback position in milliseconds, the same unit as the seek bar after onPrepared.
     */
    private int position = 0;
    /**
     * For type "net" it is appended to the remote prefix; otherwise it must contain a "-", and the
     * part before the last one is parsed as a Uri.
     */
    private String videoUri;
    private WaitDialog waitDialog;
    /**
     * play calls equals on it, so the "type" extra must be present.
     */
    private String  type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        initView();
        // Shown by play and dismissed when preparing finishes or fails.
        waitDialog = new WaitDialog(mActivity, "加载视频中...");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mediaPlayerOnPreparedListener);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the icon changes; position keeps its last saved value.
                playIv.setImageResource(R.mipmap.ic_video_play);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int widht, int height) {
                changeVideoSize();
            }
        });
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // play waits for this callback because setDisplay needs a live surface; each time
                // the surface is recreated, as when the screen returns, the player is prepared
                // again.
                play();
                // The saved position is applied once the player is prepared.
                seekBar.setProgress(position);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    MediaPlayer.OnPreparedListener mediaPlayerOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // getDuration is in milliseconds, so the bar's units match getCurrentPosition and
            // seekTo.
            seekBar.setMax(mediaPlayer.getDuration());
            PrintUtil.log("media+++-->" + mediaPlayer.getDuration() + "″");
            // A progress thread is started only if none is running yet.
            if (thread == null || !thread.isAlive()) {
                thread = new Thread(new SeekBarThread());
                thread.start();
            }
            // Resumes from the saved point: 0 on first play, or wherever the button or onPause
            // left it.
            mediaPlayer.seekTo(position);
            mediaPlayer.start();
            waitDialog.dismiss();
            playIv.setImageResource(R.mipmap.ic_video_pause);
        }
    };

    private class SeekBarThread implements Runnable {
        @Override
        public void run() {
            while (mediaPlayer != null && !isStop) {//播放期间持续更新进度条
                // Shares the activity's monitor with onDestroy, so this loop cannot read the
                // position after release; isStop is checked again because it may have changed
                // while waiting for the lock.
                synchronized (VideoActivity.this) {
                    if (isStop) break;
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                }
                try {
                    // About every 10 ms; an interrupt is printed and the loop goes on.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {//当进度条停止修改的时候触发
                int progresss = seekBar.getProgress();
                // The bar holds milliseconds, so its value is passed straight to seekTo.
                mediaPlayer.seekTo(progresss);
            }
        });
        videoUri = getIntent().getStringExtra("uri");
        type=getIntent().getStringExtra("type");
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    // Saved so a later prepare, such as after the surface is recreated, resumes
                    // here.
                    position = mediaPlayer.getCurrentPosition();
                    playIv.setImageResource(R.mipmap.ic_video_play);
                } else {
                    // A new progress thread starts only when isStop is set; the flag is cleared
                    // before playback resumes.
                    if (isStop) {
                        thread = new Thread(new SeekBarThread());//滚动条
                        thread.start();//开始线程
                    }
                    isStop = false;
                    mediaPlayer.start();
                    playIv.setImageResource(R.mipmap.ic_video_pause);
                }
            }
        });
    }

    private void play() {
        waitDialog.show();
        // reset returns the player to its idle state, which setDataSource needs when the player
        // was used before.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            if (type.equals("net")){
                mediaPlayer.setDataSource("http://media-bucket.example/" + videoUri);
            }else{
                // Example: "clip.mp4-45" is played from "clip.mp4". Without a "-" the substring
                // call throws.
                Uri parse = Uri.parse(videoUri.substring(0, videoUri.lastIndexOf("-")));
                mediaPlayer.setDataSource(mActivity, parse);
            }

            mediaPlayer.setDisplay(surfaceView.getHolder());
            // Completion arrives through mediaPlayerOnPreparedListener.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            waitDialog.dismiss();
            PrintUtil.toastMakeText("视频加载失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            // A paused video's position was saved when it was paused.
            position = mediaPlayer.getCurrentPosition();
            // A stopped player must be reset and prepared again, which play does on the next
            // surfaceCreated.
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting isStop inside the monitor makes the progress loop stop before the release below.
        synchronized (this) {
            isStop = true;
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * Starts from the screen's width and height in pixels, then changes one side using ratio, the
     * screen's short side over its long side.
     */
    public void changeVideoSize() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int surfaceWidth = getResources().getDisplayMetrics().widthPixels;
        int surfaceHeight = getResources().getDisplayMetrics().heightPixels;
        Log.e("TAG", "changeVideoSize: deviceHeight=" + surfaceHeight + "deviceWidth=" + surfaceWidth);
        float ratio;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏模式
            ratio = (float) surfaceWidth / surfaceHeight;
        } else {
            //横屏模式
            ratio = (float) surfaceHeight / surfaceWidth;
        }
        // Wide video: height becomes width times ratio, so a 1280x720 video on a 1080x1920
        // portrait screen gives ratio 0.5625 and a 1080x607 surface.
        if (videoWidth > videoHeight) {
            surfaceHeight = (int) (surfaceWidth * ratio);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏模式
            float videoW = videoWidth;
            // A tall video in portrait keeps the full screen when videoWidth over the screen
            // height is within 0.3 of ratio: 720 over 1920 is 0.375, 0.1875 from 0.5625, so
            // 1080x1920 stays. Otherwise the width becomes videoWidth divided by ratio.
            if (!(Math.abs(videoW / surfaceHeight - ratio) < 0.3)) {
                surfaceWidth = (int) (videoW / ratio);
            }
        } else {
            // Tall or square video in landscape: width becomes height times ratio, so 1080 high at
            // ratio 0.5625 gives a width of 607.
            surfaceWidth = (int) (surfaceHeight * ratio);
        }
        // The cast requires the surface's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = surfaceWidth;
        layoutParams.height = surfaceHeight;
        surfaceView.setLayoutParams(layoutParams);
    }
}
