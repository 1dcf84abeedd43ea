/*
 * Title bar with a back control, a title and an optional right-hand text button. The back click
 * goes to HeaderBackClickListener, which is given this view. The title, the right text, its
 * visibility and its click listener are set by the screen that hosts the header.
 */
package com.belritia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.R;

public class HeaderView extends RelativeLayout {

    private View backView;
    private TextView titleText;
    private TextView rightText;

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HeaderView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.back_txt_header, this);
        backView = findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);
        backView.setOnClickListener(new HeaderBackClickListener(this));
        rightText = (TextView) findViewById(R.id.right);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden right text takes no room in the layout.
     */
    public void setRightVisible(boolean visible) {
        if (visible) {
            rightText.setVisibility(VISIBLE);
        } else {
            rightText.setVisibility(GONE);
        }
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /**
     * Replaces any earlier listener, since a View keeps only one click listener.
     */
    public void setRightClickListener(OnClickListener l) {
        this.rightText.setOnClickListener(l);
    }

}
