/*
 * Base activity that registers itself with ActivityManager for its lifetime and injects
 * @FindViewById fields from the window's decor view when a layout id is set. It keeps one visible
 * fragment per container by hiding the previous fragment instead of replacing it.
 * setDefaultFragment records the first fragment, so later switchFragment calls know which one to
 * hide.
 */
package com.alranex.android.geek;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;

import com.alranex.android.geek.manager.ActivityManager;
import com.alranex.android.geek.view.InjectedView;

/**
 * 基础Activity: setContentView之后注入@FindViewById字段, 并登记到ActivityManager
 */
public class GeekActivity extends FragmentActivity {

    protected GeekActivity mActivity = this;
    protected LayoutInflater mInflater;

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInflater is only set here, so subclasses cannot use it before super.onCreate has run.
        mInflater = LayoutInflater.from(this);
        ActivityManager.getActivity().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getActivity().remove(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Injection runs after the layout is inflated, so findViewById can find the views. Only
        // this layout-id overload injects.
        super.setContentView(layoutResID);
        InjectedView.init(this, getWindow().getDecorView());
    }

    /**
     * 添加默认显示的Fragment
     */
    protected void setDefaultFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
        currentFragment = fragment;
    }

    /**
     * 隐藏当前Fragment, 显示(必要时先添加)目标Fragment
     */
    protected void switchFragment(Fragment target, int containerId) {
        // Switching to the fragment already shown does nothing. Otherwise a target that is already
        // added is shown again, and a new one is added to containerId.
        if (target == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(containerId, target);
        }
        transaction.commit();
        currentFragment = target;
    }
}
