/*
 * Builds the row from XML attributes at inflation time; after that only the right text can change,
 * through setRightTxt.
 */
package com.belritia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.R;

/**
 * Row configured from MoreItemAttr: the left icon, the left text, the right text, and whether the
 * right text shows instead of the right icon.
 */
public class MoreItemView extends RelativeLayout {

    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;

    public MoreItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public MoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public MoreItemView(Context context) {
        super(context);
        initViews(context, null);
    }

    private void initViews(Context context, AttributeSet set) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.more_item_view, this);
        leftIcon = (ImageView) findViewById(R.id.my_left);
        rightIcon = (ImageView) findViewById(R.id.right_img);
        leftText = (TextView) findViewById(R.id.left_txt);
        rightText = (TextView) findViewById(R.id.right);
        // With a null set, as from the one-argument constructor, no attributes are found, so every
        // default below applies: the layout icon and texts are left untouched and the right icon
        // shows.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.MoreItemAttr);
        int leftIconResId = a.getResourceId(R.styleable.MoreItemAttr_moreLeftIcon, 0);
        // 0 means the attribute is absent, so the icon from the layout is kept.
        if (leftIconResId != 0) {
            leftIcon.setImageResource(leftIconResId);
        }
        // The text attribute may be a resource reference or a literal: getResourceId returns 0 for
        // a literal, and the else branch then reads it as a plain string; if it is absent too, the
        // layout text stays.
        int leftTxtResId = a.getResourceId(R.styleable.MoreItemAttr_moreLeftTxt, 0);
        if (leftTxtResId != 0) {
            leftText.setText(leftTxtResId);
        } else {
            String leftTxt = a.getString(R.styleable.MoreItemAttr_moreLeftTxt);
            if (leftTxt != null) {
                leftText.setText(leftTxt);
            }
        }
        int rightTxtResId = a.getResourceId(R.styleable.MoreItemAttr_moreRightTxt, 0);
        if (rightTxtResId != 0) {
            rightText.setText(rightTxtResId);
        } else {
            String rightTxt = a.getString(R.styleable.MoreItemAttr_moreRightTxt);
            if (rightTxt != null) {
                rightText.setText(rightTxt);
            }
        }

        // Defaults to false, so the right icon is shown unless the attribute asks for the text.
        boolean showRightTxt = a.getBoolean(R.styleable.MoreItemAttr_moreShowRightTxt, false);
        if (showRightTxt) {
            rightIcon.setVisibility(INVISIBLE);
            rightText.setVisibility(VISIBLE);
        } else {
            rightIcon.setVisibility(VISIBLE);
            rightText.setVisibility(INVISIBLE);
        }
        // A TypedArray must be recycled after its last read and not used afterwards.
        a.recycle();
    }

    /**
     * Sets the text even while it is hidden; visibility is fixed by moreShowRightTxt at inflation.
     */
    public void setRightTxt(String txt) {
        this.rightText.setText(txt);
    }
}
