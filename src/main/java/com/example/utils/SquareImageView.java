/*
 * Image view whose measured height follows its own measured width instead of the parent's height
 * limit.
 */
package com.example.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so getMeasuredWidth holds this pass's width. For a width of
        // 300 the height becomes 510, and any width under 45 gives a negative height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is twice the measured width, less 90 pixels
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 2 - 90);
    }
}
