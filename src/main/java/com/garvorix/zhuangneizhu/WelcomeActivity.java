/*
 * Splash screen that shows the cached ad image if there is one, runs a three-second countdown,
 * then routes the user. The timer's finish listener and a tap on the skip label both lead to
 * toNext. toNext opens LoginActivity when no user is cached, MasterMainActivity when the user's
 * isMaster is exactly "true", and MainActivity for any other value, then finishes this screen.
 */
package com.garvorix.zhuangneizhu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alranex.android.geek.bitmap.GeekBitmap;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.login.LoginActivity;
import com.garvorix.zhuangneizhu.control.main.MainActivity;
import com.garvorix.zhuangneizhu.control.master.MasterMainActivity;
import com.garvorix.zhuangneizhu.util.WelcomeCountDownTimer;

/**
 * 启动页: 有启动广告时显示广告图, 倒计时(可跳过)后按缓存的用户进入登录、业主或员工首页
 */
public class WelcomeActivity extends BaseActivity {

    @FindViewById(id = R.id.photo)
    private ImageView photoIv;
    @FindViewById(id = R.id.skip)
    private TextView skipTv;

    private WelcomeCountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        String photo = UserCache.getPhoto();
        // A null name means no ad, leaving the layout's own image; otherwise the name is appended
        // to a fixed image host.
        if (photo != null) {
            GeekBitmap.display(mActivity, photoIv, "http://ad-images.example/" + photo);
        }
        // 3000 ms in total, ticking every 1000 ms, with the skip label handed to the timer.
        timer = new WelcomeCountDownTimer(3000, 1000, skipTv);
        timer.setFinishListener(new WelcomeCountDownTimer.OnFinishListener() {
            @Override
            public void finish() {
                toNext();
            }
        });
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled first so the finish listener cannot start a second navigation.
                timer.cancel();
                toNext();
            }
        });
        timer.start();
    }

    private void toNext() {
        // Covers the case where skip and the timer both reach here: after the first call's
        // finish(), the second returns at once.
        if (isFinishing()) {
            return;
        }
        User user = UserCache.getUser();
        if (user == null) {
            startActivity(new Intent(mActivity, LoginActivity.class));
        } else if ("true".equals(user.getIsMaster())) {
            startActivity(new Intent(mActivity, MasterMainActivity.class));
        } else {
            startActivity(new Intent(mActivity, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending countdown so it does not call toNext after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }
}
