/*
 * Bottom dialog with a single save button that runs an optional caller-supplied listener and then
 * closes itself.
 */
package com.garvorix.zhuangneizhu.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekDialog;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

public class SaveImgDialog extends GeekDialog {

	/**
	 * When never set, tapping save only dismisses the dialog.
	 */
	private View.OnClickListener confirmListener;
	
    @FindViewById(id = R.id.save)
    private TextView saveTv;

    public SaveImgDialog(final GeekActivity activity) {
        super(activity);
        
        this.setContentView(R.layout.dialog_save, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Anchored to the bottom of the window and animated with the DialogAnimBottom style.
        this.setGravity(Gravity.BOTTOM);
        this.setAnimations(R.style.DialogAnimBottom);
        this.setPadding();
        
        saveTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss and receives the save view as its argument.
				if (confirmListener!=null) {
					confirmListener.onClick(v);
				}
				dismiss();
			}
		});
    }

	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}


}
