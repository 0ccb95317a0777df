/*
 * Base fragment that caches its hosting GeekActivity on attach and, when called from onCreateView,
 * inflates its layout and injects @FindViewById fields.
 */
package com.alranex.android.geek;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alranex.android.geek.view.InjectedView;

/**
 * 基础Fragment: setContentView加载布局并注入@FindViewById字段
 */
public class GeekFragment extends Fragment {

    protected GeekActivity mActivity;
    protected LayoutInflater mInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host is not a GeekActivity.
        mActivity = (GeekActivity) context;
    }

    protected View setContentView(LayoutInflater inflater, int layoutId, ViewGroup container, boolean attachToRoot) {
        // mInflater stays null until this method runs.
        mInflater = inflater;
        View view = inflater.inflate(layoutId, container, attachToRoot);
        InjectedView.init(this, view);
        return view;
    }
}
