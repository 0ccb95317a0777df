/*
 * Centered dialog showing the address and time passed to its constructor, with a confirm button
 * that simply closes it; its width is fixed by Window.toPx(280) and its height wraps the content.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class SignSucDialog extends GeekDialog {

    @FindViewById(id = R.id.address)
    private TextView addressTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;

    public SignSucDialog(final GeekActivity activity, String address, String time) {
        super(activity);

        this.setContentView(R.layout.dialog_sign_suc, Window.toPx(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setGravity(Gravity.CENTER);

        // The texts are set once here; there is no setter to change them after construction.
        addressTv.setText(address);
        timeTv.setText(time);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
