/*
 * Shows a timed completion screen after a cache clean. Init starts a background thread that raises
 * a counter from 0 to 100 in 50 ms steps and posts each step through a main-thread Handler to a
 * circular progress bar. At step 99 it swaps in a check mark, enables Done and opens a rating
 * dialog. At step 100 it shows the cleaned size that CleanActivity saved under
 * Constant.CLEAN_SIZE. In about one visit in three, onCreate also loads an interstitial ad that
 * shows itself once loaded.
 */
package com.cydevia.applock;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.clean.utils.PreferenceHelper;
import com.example.utils.Constant;
import com.example.utils.RatingDialogue;
import com.example.utils.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class CleanDoneActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressBar mProgress;
    private Context mContext;
    TextView tvMsg;
    /**
     * Written only by the worker thread in Init; each posted update reads a final copy instead of
     * this field.
     */
    private int progressStatus = 0;

    /**
     * Created while the activity is constructed on the main thread, so the Runnables posted to it
     * run there and may touch views.
     */
    private Handler handler = new Handler();
    private Button btnDone;
    private ImageView ivProgress;
    FrameLayout frmProgress;
    private InterstitialAd interstitialAds;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleandone);


        // nextInt(3) returns 0, 1 or 2 and only 2 loads an ad, so roughly one visit in three gets
        // one.
        int randomNum = new Random().nextInt(3);
        Log.e("newactvitiy", "newactivity" + randomNum);
        switch (randomNum) {
            case 2:
                firsttimeloadad();
                break;


        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Clean File");
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_green));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
            }
        });

        Init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:

                finish();
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

                finish();
                overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
                break;
            default:
                break;
        }

    }

    private void Init() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "helvetica_normal.ttf");
        mContext = this;
        mProgress = (ProgressBar) findViewById(R.id.progressBar1);
        ivProgress = (ImageView) findViewById(R.id.iv_progress);
        frmProgress = (FrameLayout) findViewById(R.id.frm_progress);
        btnDone = (Button) findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);

        // Stays disabled until the progress reaches step 99.
        btnDone.setEnabled(false);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvMsg.setTypeface(typeface);
        ivProgress.setBackgroundResource(R.drawable.iv_rotate);

        Drawable drawable = getResources().getDrawable(R.drawable.circular);

        mProgress.setProgressDrawable(drawable);
        mProgress.setProgress(0);

        // Start long running operation in a background thread
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs 100 steps of about 50 ms each, so roughly 5 s in total, on a background
                // thread, and stops once the screen is finished or destroyed.
                while (progressStatus < 100 && !isFinishing() && !isDestroyed()) {
                    progressStatus += 1;
                    // The step this update shows, as progressStatus moves on before it runs.
                    final int status = progressStatus;

                    // Try to sleep the thread for 50 milliseconds
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Update the progress bar
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A screen left early shows no more steps and no rating dialog.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            mProgress.setProgress(status);
                            // The 99th loop pass posts status 99, which finishes the visuals,
                            // shows the dialog and enables Done one step before the size message
                            // appears at 100.
                            if (status == 99) {
                                ivProgress.startAnimation(AnimationUtils.loadAnimation(CleanDoneActivity.this, R.anim.rotate_indefinitely));
                                ivProgress.setBackgroundResource(0);
                                mProgress.setVisibility(View.GONE);
                                ivProgress.setImageResource(R.drawable.ic_true);
                                btnDone.setEnabled(true);
                                RatingDialogue dialogue = new RatingDialogue(mContext);
                                dialogue.getDialogue();
                            }
                            if (status == 100) {
                                // Falls back to "0.00" when no clean size has been saved.
                                String cacheSize = PreferenceHelper.getValue(mContext, Constant.CLEAN_SIZE, "0.00");
                                tvMsg.setText(getResources().getString(R.string.clean) + "\n" + cacheSize);
                            }
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back and then plays the same exit animation used by the up arrow and the Done
        // button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
    }
    /**
     * Loads one interstitial with the ad unit id from string resources. Once onAdLoaded fires and
     * isLoaded confirms it, the ad shows over this screen; a failed load is only passed to the
     * ToastAdListener base.
     */
    public void firsttimeloadad() {

        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

}
