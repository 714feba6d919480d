package com.example.patternlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cydevia.applock.ChangePasswordDoneActivity;
import com.cydevia.applock.R;
import com.dorvelia.android.lock9.Lock9View1;

/**
 * Sets a new pattern lock from Settings: the pattern is drawn, then drawn again to confirm, and
 * ChangePasswordDoneActivity stores it as the "pin" with login_type 1. A different second pattern
 * starts over.
 */
public class SavePatternLockActivty extends Activity {
    String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savepattern);
        final TextView message = (TextView) findViewById(R.id.pl_message_text);
        ((Lock9View1) findViewById(R.id.lock_9_view)).setCallBack(new Lock9View1.CallBack() {
            @Override
            public void onFinish(String password) {
                if (firstPattern == null) {
                    firstPattern = password;
                    message.setText("Draw the pattern again to confirm");
                } else if (firstPattern.equals(password)) {
                    Intent intent = new Intent(SavePatternLockActivty.this, ChangePasswordDoneActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("pin", password);
                    startActivityForResult(intent, 1);
                } else {
                    firstPattern = null;
                    message.setText("The patterns differ, draw your new pattern");
                }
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
