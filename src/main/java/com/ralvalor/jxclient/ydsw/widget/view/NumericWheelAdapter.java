package com.ralvalor.jxclient.ydsw.widget.view;

/**
 * The whole numbers from minValue to maxValue, as items of a WheelView, each written with an
 * optional format (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format == null ? String.valueOf(value) : String.format(format, value);
    }

    @Override
    public int getMaximumLength() {
        return getItem(getItemsCount() - 1).length();
    }
}
