package com.syvinor.applock.customizedlibraries.galleryphotopicker.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager the finger cannot drag. Pages change only through setCurrentItem, and never with
 * animation.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context ){
        super(context );
    }

    public CustomViewPager(Context context, AttributeSet attributeSet){
        super(context, attributeSet );
    }

    /**
     * Prevent the viewpager to be swipped by a finger
     */
    @Override
    public boolean onTouchEvent(MotionEvent event ) {
        // Only ACTION_MOVE, the drag itself, is dropped. Down, up and cancel still reach
        // ViewPager, so its touch state stays consistent.
        if (MotionEventCompat.getActionMasked(event) != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Prevent the viewpager to be swipped by a finger
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event ) {
        if (MotionEventCompat.getActionMasked(event ) != MotionEvent.ACTION_MOVE) {
            if (super.onInterceptTouchEvent(event)) {
                super.onTouchEvent(event);
            }
        }
        // Always returns false, so the gesture is never taken from child views. Non-move events
        // still reach super so the pager's internal state follows them.
        return false;
    }

    /**
     * Keep things synchronized by overriding the 1-item-parametered method together with the 2-items-parametered one.
     */
    @Override
    public void setCurrentItem(int item ) {
        // false: Never animate the transition.
        super.setCurrentItem(item, false);
    }

    /**
     * Keep things synchronized by overriding the 2-items-parametered method together with the 1-item-parametered one.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll ) {
        // false: Never animate the transition.
        super.setCurrentItem(item, false);
    }
}
