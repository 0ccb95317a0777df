/*
 * Activity that only inflates the activity_try layout on creation, after BaseActivity has run its
 * own onCreate.
 */
package com.garvorix.zhuangneizhu;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class TryActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try);
    }
}
