/*
 * A ViewPager whose swiping stays off until setSwipeEnabled(true) is called. While it is off, both
 * touch hooks return false, so drags neither steal child touches nor turn pages, and pages change
 * only from code.
 */
package com.ralveno.sender.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean enabled = false;

    public CustomViewPager (Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setSwipeEnabled(boolean enabled){
        this.enabled = enabled;
    }
}
