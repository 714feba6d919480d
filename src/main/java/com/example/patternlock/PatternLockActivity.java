package com.example.patternlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydevia.applock.PinLockActivity;
import com.cydevia.applock.R;
import com.dorvelia.android.lock9.Lock9View1;

/**
 * The pattern check in front of a feature (extra "num"), the pattern twin of GestureLockActivity,
 * on the pattern lock screen's layout: the stored pattern opens the feature for num, a wrong one
 * shakes the pattern for another try.
 */
public class PatternLockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinLockActivity.showLockLayout(this, R.layout.patternlock_activity);
        final Lock9View1 lock9View = (Lock9View1) findViewById(R.id.lock_9_view);
        lock9View.setCallBack(new Lock9View1.CallBack() {
            @Override
            public void onFinish(String password) {
                PinLockActivity.unlock(PatternLockActivity.this, password, lock9View);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }
}
