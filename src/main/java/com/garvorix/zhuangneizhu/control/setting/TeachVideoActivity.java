/*
 * Shows the teaching video layout and nothing else; no data is loaded and no listeners are set.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;

/**
 * 教学视频: 服务器没有教学视频的接口, 只显示页面
 */
public class TeachVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_video);
    }
}
