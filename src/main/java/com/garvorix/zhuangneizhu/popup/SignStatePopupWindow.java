/*
 * Presents eight fixed text options and turns a tap into an integer code passed to a
 * StateListener, then dismisses. One click listener is shared by all eight views and tells them
 * apart by comparing references with the injected fields. Dismissal happens only inside the
 * listener check, so with no StateListener set a tap does nothing and the window stays open.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.View;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class SignStatePopupWindow extends GeekPopupWindow {
    @FindViewById(id=R.id.sign)
    private TextView signTv;
    @FindViewById(id=R.id.unsign)
    private TextView unsignTv;
    @FindViewById(id=R.id.all)
    private TextView allTv;
    @FindViewById(id=R.id.doing)
    private TextView doingTv;
    @FindViewById(id=R.id.done)
    private TextView doneTv;
    @FindViewById(id=R.id.delay)
    private TextView delayTv;
    @FindViewById(id=R.id.collect)
    private TextView collectTv;
    @FindViewById(id=R.id.time)
    private TextView timeTv;
    private StateListener mListener;

    /**
     * Codes by view are: sign 1, unsign 0, all 2, doing 3, done 4, delay 5, collect 6, time 7. For
     * example, tapping the all view calls state(2). A view not in this chain falls through without
     * any effect.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == signTv) {
                if (mListener != null) {
                    mListener.state(1);
                    dismiss();
                }
            }else if (view == unsignTv) {
                if (mListener != null) {
                    mListener.state(0);
                    dismiss();
                }
            } else if (view == allTv) {
                if (mListener != null) {
                    mListener.state(2);
                    dismiss();
                }
            }else if (view == doingTv) {
                if (mListener != null) {
                    mListener.state(3);
                    dismiss();
                }
            }else if (view == doneTv) {
                if (mListener != null) {
                    mListener.state(4);
                    dismiss();
                }
            }else if (view == delayTv) {
                if (mListener != null) {
                    mListener.state(5);
                    dismiss();
                }
            }else if (view == collectTv) {
                if (mListener != null) {
                    mListener.state(6);
                    dismiss();
                }
            }else if (view == timeTv) {
                if (mListener != null) {
                    mListener.state(7);
                    dismiss();
                }
            }
        }
    };

    public SignStatePopupWindow(GeekActivity activity) {
        super(activity);
        // Every annotated field below refers to a view in pop_state, so the layout is set before
        // any click listener is attached. The -1 and -2 arguments are match-parent width and
        // wrap-content height.
        setContentView(R.layout.pop_state, -1, -2, true);
        // The shared listener is a field initializer, so it already exists when the constructor
        // body runs.
        signTv.setOnClickListener(clickListener);
        unsignTv.setOnClickListener(clickListener);
        allTv.setOnClickListener(clickListener);
        doingTv.setOnClickListener(clickListener);
        doneTv.setOnClickListener(clickListener);
        delayTv.setOnClickListener(clickListener);
        collectTv.setOnClickListener(clickListener);
        timeTv.setOnClickListener(clickListener);
    }

    /**
     * Can be set at any time after construction. Taps made earlier neither report a code nor close
     * the window.
     */
    public void setStateListener(StateListener listener) {
        this.mListener = listener;
    }

    public interface StateListener {
        void state(int type);
    }

}
