/*
 * ViewPager whose swipe interception can be switched off with toggleSlide; while off, it tracks
 * horizontal movement from the last press point itself.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    private boolean isScroll = true;
    private float beforeX;

    public NoScrollViewPager(Context context) {
        super(context);
    }
    public NoScrollViewPager(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * Passing false turns on the custom interception below; true restores plain ViewPager
     * behaviour.
     */
    public void toggleSlide(boolean isScroll) {
        this.isScroll = isScroll;
    }


    private boolean mRightCanSlide = true;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!isScroll){
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    beforeX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Leftward moves are left to children; others are intercepted: down at 100
                    // then move to 80 gives -20 and false, while 120 gives 20 and true.
                    float offset = ev.getX() - beforeX;
                    if (offset < 0) {
                        return false;
                    } else {
                        beforeX = ev.getX();
                        return true;
                    }
                default:
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
