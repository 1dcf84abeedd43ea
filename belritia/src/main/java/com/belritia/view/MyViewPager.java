/*
 * ViewPager that wraps both touch entry points in try/catch, so any exception from the standard
 * handling is dropped and the event is reported as not handled.
 */
package com.belritia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }

    // exceptions thrown by the pager while handling touches are ignored
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false when super throws, so that touch is neither intercepted nor consumed by the
        // pager.
        boolean res = false;
        try {
            res = super.onInterceptTouchEvent(ev);
        } catch (Exception e) { }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        try {
            res = super.onTouchEvent(event);
        } catch (Exception e) { }
        return res;
    }
}
