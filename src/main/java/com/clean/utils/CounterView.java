package com.clean.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that counts from the start value to the end value, adding the increment every time
 * interval, and shows each value through the formatter.
 */
public class CounterView extends TextView {
    private float startValue;
    private float endValue;
    private float increment = 1;
    private long timeInterval = 50;
    private boolean autoFormat = true;
    private boolean autoStart = true;
    private DecimalFormatter formatter;
    private float current;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            current = Math.min(current + increment, endValue);
            show(current);
            if (current < endValue) {
                postDelayed(this, timeInterval);
            }
        }
    };

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoFormat(boolean autoFormat) {
        this.autoFormat = autoFormat;
    }

    public void setFormatter(DecimalFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * With auto start the count begins as soon as the end value is set.
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
        if (autoStart) {
            start();
        }
    }

    public void setIncrement(float increment) {
        this.increment = increment;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void start() {
        removeCallbacks(step);
        current = startValue;
        show(current);
        if (current < endValue) {
            postDelayed(step, timeInterval);
        }
    }

    private void show(float value) {
        if (formatter != null) {
            setText(formatter.format(value));
        } else if (autoFormat) {
            setText(String.valueOf((int) value));
        } else {
            setText(String.valueOf(value));
        }
    }
}
