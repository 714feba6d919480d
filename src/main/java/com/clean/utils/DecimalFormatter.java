package com.clean.utils;

import java.text.DecimalFormat;

/**
 * Formats the value of a CounterView with two decimals at most, for example 12.5.
 */
public class DecimalFormatter {
    private final DecimalFormat format = new DecimalFormat("0.##");

    public String format(float value) {
        return format.format(value);
    }
}
