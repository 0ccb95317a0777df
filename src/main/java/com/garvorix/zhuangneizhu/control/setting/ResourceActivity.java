/*
 * Resource screen whose only behavior is opening BuyResourceActivity when the buy area is tapped.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;

/**
 * 资源: 进入资源购买
 */
public class ResourceActivity extends BaseActivity {

    @FindViewById(id = R.id.buy_layout)
    private View buyLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new BuyResourceActivity while this screen stays on the back
                // stack.
                startActivity(new Intent(mActivity, BuyResourceActivity.class));
            }
        });
    }
}
