/*
 * Sends the text typed in the feedback box to the server through SetBo.addSuggestions and closes
 * the screen when the server accepts it. A click listener on the send button checks the input
 * first, then shows the wait dialog while the request runs and hides it once the reply arrives.
 */
package com.garvorix.zhuangneizhu.control.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SetBo;

public class FeedBackActivity extends BaseActivity {

    @FindViewById(id = R.id.send)
    private TextView sendTv;

    @FindViewById(id = R.id.feedBack)
    private EditText feedBackEt;

    private WaitDialog waitDialog;


    /**
     * The listener compares the clicked view with sendTv, so clicks from any other view it is
     * attached to do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == sendTv) {

                String feedBack = feedBackEt.getText().toString();
                // TextUtils.isEmpty stops an empty box before any request and shows a toast asking
                // for input; text made only of spaces is not empty, so it is sent.
                if (TextUtils.isEmpty(feedBack)){

                    PrintUtil.toastMakeText("请输入意见");
                    return;
                }

                waitDialog.show();
                SetBo.addSuggestions(feedBack, new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int code, Result result) {

                        // Only success closes the screen; on failure the error is printed and the
                        // typed text stays so the user can send again.
                        if(result.isSuccess()){

                            PrintUtil.toastMakeText("提交成功");
                            finish();
                        }else{
                            result.printErrorMsg();
                        }
                        waitDialog.dismiss();

                    }
                });
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // waitDialog is created before the listener is attached because a send click shows it.
        waitDialog = new WaitDialog(mActivity);
        sendTv.setOnClickListener(clickListener);
    }

}
