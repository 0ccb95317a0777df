package com.garvorix.zhuangneizhu.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.garvorix.zhuangneizhu.R;

/**
 * 列表无数据时显示"暂无数据"; 加到列表的父布局并setEmptyView后由列表控制显示, 之前保持隐藏
 */
public class EmptyView extends LinearLayout {

    public EmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
    }

    /**
     * Adds an EmptyView to the list's parent and sets it as the list's empty view, unless the list
     * has one already, so a list that comes back empty again reuses it.
     */
    public static void attachOnce(Context context, AdapterView<?> list) {
        if (list.getEmptyView() == null) {
            EmptyView emptyView = new EmptyView(context);
            ((ViewGroup) list.getParent()).addView(emptyView);
            list.setEmptyView(emptyView);
        }
    }
}
