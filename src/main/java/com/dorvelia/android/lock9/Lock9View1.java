package com.dorvelia.android.lock9;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// TODO #4: the 3x3 pattern view.
public class Lock9View1 extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    public Lock9View1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
    }
}
