/*
 * Card that shows either a "no time" panel or the chosen order time. It starts with only the
 * no-time panel visible, and setTime swaps the two panels after writing the weekday, date and
 * period. getTime reads back the stored OrderTime's timestamp, giving 0 until setTime has been
 * called.
 */
package com.belritia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.util.OrderTime;

public class ChooseTimeView extends RelativeLayout {
    private View hasTimeView;
    private View noTimeView;

    private TextView weekText;
    private TextView dateText;
    private TextView timeText;
    private OrderTime time;

    public ChooseTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChooseTimeView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.add_order_choose_time_view, this);
        hasTimeView = findViewById(R.id.has_time);
        noTimeView = findViewById(R.id.no_time);
        weekText =(TextView) findViewById(R.id.xingqi);
        dateText =(TextView) findViewById(R.id.riyue);
        timeText =(TextView) findViewById(R.id.shijian);

        // INVISIBLE rather than GONE keeps both panels' space reserved, so switching between them
        // does not change the card's size.
        hasTimeView.setVisibility(View.INVISIBLE);
        noTimeView.setVisibility(View.VISIBLE);

    }

    public int getTime() {
        return this.time == null ? 0 : this.time.getTimestamp();
    }

    /**
     * time must be non-null, since its fields are read directly; trim() strips the padding
     * DateSelectView puts in its period labels such as "  8:00 - 10:00".
     */
    public void setTime(OrderTime time) {
        this.time = time;
        weekText.setText(time.getWeekday().trim());
        dateText.setText(time.getDate().trim());
        timeText.setText(time.getPeriod().trim());

        hasTimeView.setVisibility(View.VISIBLE);
        noTimeView.setVisibility(View.INVISIBLE);
    }

}
