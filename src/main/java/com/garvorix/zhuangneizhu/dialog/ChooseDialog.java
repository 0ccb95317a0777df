/*
 * Bottom-anchored picker that shows one tappable row per string and reports the tapped string
 * through ChooseListener. Rows are rebuilt from the list each time setConfirmListener is called,
 * and the cancel button only closes the dialog.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseDialog extends GeekDialog {

    @FindViewById(id = R.id.cancel)
    private TextView cancel;
    @FindViewById(id = R.id.choose_layout)
    private LinearLayout chooseLayout;
    private ChooseListener chooseListener;
    private List<String> contentList = new ArrayList<>();

    public ChooseDialog(GeekActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_choose, -1, -2);
        setGravity(Gravity.BOTTOM);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initStaffLayout() {
        // Clears rows from any earlier list so repeated calls do not stack duplicates; a null or
        // empty list leaves the layout empty.
        chooseLayout.removeAllViews();
        if (contentList != null && contentList.size() > 0) {
            int size = contentList.size();
            for (int i = 0; i < size; i++) {
                View view = mInflater.inflate(R.layout.item_choose, null);
                TextView name = (TextView) view.findViewById(R.id.name);
                name.setText(contentList.get(i));
                // A final copy of the loop index is captured for the click handler, because the
                // anonymous class cannot use the changing loop variable.
                final int index = i;
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, tapping a row does nothing and the dialog stays
                        // open.
                        if (chooseListener != null) {
                            chooseListener.choose(contentList.get(index));
                            dismiss();
                        }
                    }
                });
                chooseLayout.addView(view);
            }
        }
    }

    public void setConfirmListener(List<String> contentList, ChooseListener chooseListener) {
        this.contentList = contentList;
        // Rows are built before the listener is stored. This still works because each click reads
        // chooseListener when it happens, not when the row is made.
        initStaffLayout();
        this.chooseListener = chooseListener;
    }


    public interface ChooseListener {
        void choose(String content);
    }
}
