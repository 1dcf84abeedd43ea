/*
 * Picker for an order time: one wheel lists seven days starting today, the other five fixed time
 * slots. getTime combines the two selections into a new OrderTime. The day list and its OrderTimes
 * are built once, when the view is created, so they stay anchored to the day of construction. The
 * cancel and ok buttons do nothing until callers attach listeners through setBackListener and
 * setOkListener.
 */
package com.belritia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belritia.R;
import com.belritia.util.OrderTime;
import com.belritia.util.OrderTimeFactory;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class DateSelectView extends RelativeLayout {
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private String[] dayLabels;
    private String[] timeLabels;
    /**
     * Parallel to dayLabels: picker value i selects both dayLabels[i] and dates[i].
     */
    private OrderTime[] dates;
    /**
     * Parallel to timeLabels; each entry is the hour a slot starts, e.g. index 3 pairs " 14:00 -
     * 18:00" with 14.
     */
    private int[] startHours;
    private int dayCount = 7;
    private Button cancelButton;
    private Button okButton;

    public DateSelectView(Context context) {
        super(context);
        initViews(context);
    }

    public DateSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public DateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.date_select_view, this);
        dayPicker = (NumberPicker) findViewById(R.id.day_picker);
        hourPicker = (NumberPicker) findViewById(R.id.hour_picker);
        cancelButton = (Button) findViewById(R.id.cancel);
        okButton = (Button) findViewById(R.id.ok);

        setupPickers();
    }

    private void setupPickers() {
        dayLabels = new String[dayCount];
        dates = new OrderTime[dayCount];
        Calendar c = Calendar.getInstance();
        for (int i = 0;i < dayCount;i++) {
            // The first pass adds 0 days so index 0 is today; later passes each add one day to the
            // same Calendar, giving today through today plus 6.
            c.add(Calendar.DATE, i == 0 ? 0 : 1);
            OrderTime orderTime = OrderTimeFactory.fromCalendar(c);
            dates[i] = orderTime;
            // The label is the weekday, a space, then the date, e.g. weekday W and date D give "W
            // D".
            StringBuffer sb = new StringBuffer(orderTime.getWeekday());
            sb.append(" ").append(orderTime.getDate());
            dayLabels[i] = sb.toString();
        }

        timeLabels = new String[] {"  8:00 - 10:00", " 10:00 - 12:00", " 12:00 - 14:00", " 14:00 - 18:00", " 18:00 - 21:00"};
        startHours = new int[] {8, 10, 12, 14, 18};

        dayPicker.setDisplayedValues(dayLabels);
        // The range 0..dayCount-1 matches the label array length, so each picker value is an index
        // into dates.
        dayPicker.setMaxValue(dayCount - 1);
        dayPicker.setMinValue(0);
        hourPicker.setDisplayedValues(timeLabels);
        hourPicker.setMaxValue(timeLabels.length - 1);
        hourPicker.setMinValue(0);
    }

    public OrderTime getTime() {
        int day = dayPicker.getValue();
        int hour = hourPicker.getValue();
        OrderTime time = new OrderTime();
        time.setDate(dates[day].getDate());
        time.setWeekday(dates[day].getWeekday());
        // The padded slot label is stored as it is, and ChooseTimeView trims it when shown; the
        // timestamp then adds startHours[hour] * 3600, so slot 3 adds 14 * 3600 = 50400 seconds.
        time.setPeriod(timeLabels[hour]);
        // the day's timestamp plus the slot's start hour, in seconds
        time.setTimestamp(dates[day].getTimestamp() + startHours[hour] * 3600);
        return time;
    }

    public void setBackListener(OnClickListener cl) {
        cancelButton.setOnClickListener(cl);
    }

    public void setOkListener(OnClickListener okl) {
        okButton.setOnClickListener(okl);
    }
}
