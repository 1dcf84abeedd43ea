/*
 * Inflates the loading_view layout and exposes its single text label through setText; CouponView
 * reuses it as the placeholder row shown when no coupons are present.
 */
package com.belritia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.R;

public class LoadingView extends RelativeLayout{
    private TextView textView;

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadingView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.loading_view, this);
        textView = (TextView) findViewById(R.id.txt);

    }

    /**
     * Only the label changes; whatever else the inflated layout shows stays as it is.
     */
    public void setText(String text) {
        this.textView.setText(text);
    }
}
