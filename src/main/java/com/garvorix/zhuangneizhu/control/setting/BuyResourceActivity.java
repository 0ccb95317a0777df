/*
 * A screen where tapping the already-purchased area opens AlreadyBuyActivity, which lists
 * purchased items. It has no other interaction and makes no requests of its own.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;

public class BuyResourceActivity extends BaseActivity {

    @FindViewById(id = R.id.already_layout)
    private View alreadyLayout;
    /**
     * Bound from the layout but not written by this class.
     */
    @FindViewById(id = R.id.count)
    private TextView countTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_resource);

        // The only click handling on this screen; it starts the list screen without passing any
        // extras.
        alreadyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, AlreadyBuyActivity.class));
            }
        });
    }
}
