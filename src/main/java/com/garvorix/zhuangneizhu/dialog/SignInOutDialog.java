/*
 * Centered dialog that shows the address and time of a sign-in or sign-out, with a confirm button
 * that only closes it.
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

public class SignInOutDialog extends GeekDialog {

    @FindViewById(id = R.id.name)
    private TextView nameTv;
    @FindViewById(id = R.id.type)
    private TextView typeTv;
    @FindViewById(id = R.id.address)
    private TextView addressTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;

    public SignInOutDialog(final GeekActivity activity, String address, String time, String type) {
        super(activity);

        // Width is fixed by Window.toPx(280) while the height wraps the content.
        this.setContentView(R.layout.dialog_sign_in_out, Window.toPx(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setGravity(Gravity.CENTER);

        addressTv.setText(address);
        timeTv.setText(time);

        // Confirm only dismisses; nothing is reported back to the caller.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only the exact string "in" selects the sign-in label for both text views; any other type
        // value shows the sign-out label.
        if (type.equals("in")) {
            typeTv.setText("签到");
            nameTv.setText("签到");
        } else {
            typeTv.setText("签退");
            nameTv.setText("签退");
        }
    }
}
