package com.dorvelia.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 pattern view: the user joins nodes with one stroke, and on lifting the finger the
 * callback gets the password, the node numbers 1 to 9 (left to right, top to bottom) in the order
 * drawn. The node images are the ones IconManager stores for the lock.
 */
public class Lock9View1 extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private final Drawable nodeIcon, nodeSelectedIcon;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> drawn = new ArrayList<>();
    private float touchX, touchY;
    private CallBack callBack;

    public Lock9View1(Context context, AttributeSet attrs) {
        super(context, attrs);
        IconManager iconManager = new IconManager(context);
        nodeIcon = iconManager.GetLockIcon();
        nodeSelectedIcon = iconManager.GetLockSelectIcon();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private float centreX(int node) {
        return getWidth() * (node % 3 * 2 + 1) / 6f;
    }

    private float centreY(int node) {
        return getHeight() * (node / 3 * 2 + 1) / 6f;
    }

    private int radius() {
        return Math.min(getWidth(), getHeight()) / 9;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < drawn.size(); i++) {
            canvas.drawLine(centreX(drawn.get(i - 1)), centreY(drawn.get(i - 1)), centreX(drawn.get(i)), centreY(drawn.get(i)), linePaint);
        }
        if (!drawn.isEmpty()) {
            int last = drawn.get(drawn.size() - 1);
            canvas.drawLine(centreX(last), centreY(last), touchX, touchY, linePaint);
        }
        int r = radius();
        for (int node = 0; node < 9; node++) {
            Drawable icon = drawn.contains(node) ? nodeSelectedIcon : nodeIcon;
            int x = (int) centreX(node), y = (int) centreY(node);
            icon.setBounds(x - r, y - r, x + r, y + r);
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawn.clear();
            case MotionEvent.ACTION_MOVE:
                for (int node = 0; node < 9; node++) {
                    if (!drawn.contains(node) && Math.hypot(touchX - centreX(node), touchY - centreY(node)) <= radius() * 1.5) {
                        drawn.add(node);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A stroke that met no node gives no password.
                if (!drawn.isEmpty() && callBack != null) {
                    StringBuilder password = new StringBuilder();
                    for (int node : drawn) {
                        password.append(node + 1);
                    }
                    callBack.onFinish(password.toString());
                }
                drawn.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                drawn.clear();
                break;
        }
        invalidate();
        return true;
    }
}
