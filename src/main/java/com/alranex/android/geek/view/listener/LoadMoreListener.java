/*
 * Scroll listener for a ListView that adds a hidden loading footer. When scrolling stops with the
 * footer row in view, it shows the footer and asks the callback to load more. While the footer is
 * visible no further loads are triggered. The constructor does not register this listener, so the
 * caller passes it to setOnScrollListener.
 */
package com.alranex.android.geek.view.listener;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alranex.android.geek.utils.Window;

/**
 * ListView滑到底部时显示"加载中"底栏并回调loadMore, 底栏由调用方在请求返回后隐藏
 */
public class LoadMoreListener implements AbsListView.OnScrollListener {

    private final View footerView;
    private final LoadMoreCallBack callBack;

    public LoadMoreListener(ListView listView, LayoutInflater inflater, LoadMoreCallBack callBack) {
        this.callBack = callBack;
        Context context = inflater.getContext();
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        int padding = Window.toPx(10);
        footer.setPadding(padding, padding, padding, padding);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView textView = new TextView(context);
        textView.setText("正在加载...");
        textView.setPadding(padding, 0, 0, 0);
        footer.addView(textView);
        footer.setVisibility(View.GONE);
        // 外层容器在底栏隐藏时高度为0, 不留空白
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(footer);
        // The footer is not selectable, so tapping it fires no item click.
        listView.addFooterView(wrapper, null, false);
        footerView = footer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer row, so with 20 items the count is 21 and loading starts
        // once position 20, the footer, is visible. With no items the footer alone satisfies the
        // check.
        if (scrollState == SCROLL_STATE_IDLE && footerView.getVisibility() != View.VISIBLE
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            footerView.setVisibility(View.VISIBLE);
            callBack.loadMore(footerView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwarded on every scroll event, not only near the bottom.
        callBack.onScroll(firstVisibleItem);
    }

    public interface LoadMoreCallBack {
        void loadMore(View footerView);

        void onScroll(int firstVisibleItem);
    }
}
