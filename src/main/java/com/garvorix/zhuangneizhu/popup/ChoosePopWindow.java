/*
 * Builds one centred TextView row for each string in a LinearLayout. Each row carries its own text
 * into a click handler that passes it to ChooseListener and closes the popup. Rows are created
 * only when setConfirmListener supplies a list, so a popup shown before that call is empty.
 */
package com.garvorix.zhuangneizhu.popup;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alranex.android.geek.GeekActivity;
import com.alranex.android.geek.GeekPopupWindow;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择: 每行一个选项, 点击后把文字交给ChooseListener并关闭
 */
public class ChoosePopWindow extends GeekPopupWindow {

	@FindViewById(id = R.id.choose_layout)
	private LinearLayout chooseLayout;

	private ChooseListener chooseListener;
	private List<String> contentList = new ArrayList<>();

	public ChoosePopWindow(GeekActivity geekActivity) {
		super(geekActivity);
		setContentView(R.layout.pop_choose, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
	}

	/**
	 * 每次重建选项行
	 */
	private void initChooseLayout() {
		// Clearing first keeps repeat calls from stacking a second set of rows under the first.
		chooseLayout.removeAllViews();
		int padding = Window.toPx(12);
		for (int i = 0; i < contentList.size(); i++) {
			// Each row captures its own string, so a tap reports that row's text.
			final String content = contentList.get(i);
			TextView name = new TextView(chooseLayout.getContext());
			name.setText(content);
			name.setTextColor(0xFF333333);
			name.setGravity(Gravity.CENTER);
			name.setPadding(padding * 2, padding, padding * 2, padding);
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener the tap is ignored and the popup stays open.
					if (chooseListener != null) {
						chooseListener.choose(content);
						dismiss();
					}
				}
			});
			chooseLayout.addView(name);
		}
	}

	public void setConfirmListener(List<String> contentList, ChooseListener chooseListener) {
		// The list is kept as given, but rows reflect it only as of this call; later changes to
		// the list show only after the next setConfirmListener.
		this.contentList = contentList;
		this.chooseListener = chooseListener;
		initChooseLayout();
	}

	public interface ChooseListener {
		void choose(String text);
	}
}
