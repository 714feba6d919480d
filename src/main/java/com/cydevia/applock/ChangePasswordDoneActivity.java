/*
 * Final step of lock setup: the done image commits the chosen credentials and closes the screen.
 * The starting intent supplies "type" and "pin". Type "0" saves login_type 0; any other value
 * saves login_type 1 and also copies file_name_temp into file_name. Both branches save the pin and
 * copy image_name_temp into image_name. Up, done and back each finish with RESULT_OK and the same
 * exit animation.
 */
package com.cydevia.applock;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.example.utils.RatingDialogue;
import com.example.utils.Utils;

public class ChangePasswordDoneActivity extends AppCompatActivity {
Toolbar toolbar;
    ImageView ivDone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        initView();
    }
    private void initView(){
       toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Applock");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SettingActivity.lockSetupClosed is set to 1 on every way out: up, done and back.
                SettingActivity.lockSetupClosed=1;
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
            }
        });
        ivDone= (ImageView) findViewById(R.id.ivDone);
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent must carry a "type" extra, because equals is called on it; "0" takes
                // this branch and every other string takes the else branch.
                if(getIntent().getStringExtra("type").equals("0")){
                    Utils.saveIntegerToUserDefaults(getApplicationContext(),"login_type",0);
                    Utils.saveToUserDefaults(getApplicationContext(),"pin",getIntent().getStringExtra("pin"));
                    // The temp values become permanent only here, so leaving by up or back keeps
                    // the credentials saved earlier.
                    Utils.saveToUserDefaults(getApplicationContext(), "image_name",Utils.getFromUserDefaults(getApplicationContext(), "image_name_temp"));

                }else {
                    // Only the non-"0" type copies file_name_temp, so a type "0" setup leaves any
                    // earlier file_name in place.
                    Utils.saveToUserDefaults(getApplicationContext(),"file_name", Utils.getFromUserDefaults(getApplicationContext(), "file_name_temp"));
                    Utils.saveIntegerToUserDefaults(getApplicationContext(),"login_type",1);
                    // Same pin and image_name saves as in the "0" branch; only login_type and
                    // file_name differ.
                    Utils.saveToUserDefaults(getApplicationContext(),"pin",getIntent().getStringExtra("pin"));
                    Utils.saveToUserDefaults(getApplicationContext(), "image_name",Utils.getFromUserDefaults(getApplicationContext(), "image_name_temp"));

                }
                SettingActivity.lockSetupClosed=1;
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
            }
        });
        // Requested each time the screen opens, after the listeners are set.
        RatingDialogue ratingDialogue=new RatingDialogue(ChangePasswordDoneActivity.this);
        ratingDialogue.getDialogue();
    }

    @Override
    public void onBackPressed() {
        // Back gives the caller the same result as up and done, but saves nothing.
        SettingActivity.lockSetupClosed=1;
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
    }
}
