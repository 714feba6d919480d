/*
 * Decides when to show a rate-the-app dialogue and builds it: getDialogue passes about half its
 * calls, then shows the dialogue when no rating time is saved or when the saved time falls on an
 * earlier calendar day. Tapping the rate button opens the store page and saves the current time
 * under "rate_time", which holds the dialogue back until the next day. Two helpers run a pulsing
 * scale animation on an ImageView or WaveView.
 */
package com.example.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gelitenight.waveview.library.WaveView;
import com.cydevia.applock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * This Class is use for Show rating dialogue.
 */
public class RatingDialogue {
    Context context;


    public RatingDialogue(Context context) {
        this.context = context;


    }

    private Runnable task = new Runnable() {
        @Override
        public void run() {

            displayDialogue();

        }
    };


    /**
     * Scales the view up 20% about its centre over 500 ms, and the shrink starts at the 500 ms
     * offset to bring it back to 1.0; passing true to AnimationSet makes both parts share the
     * linear interpolator.
     */
    public void popinAnimation(ImageView imageView) {
        ScaleAnimation growAnim = new ScaleAnimation(1.0f, 1 + 0.2f, 1.0f, 1 + 0.2f,
                Animation.RELATIVE_TO_SELF, (float) 0.5,
                Animation.RELATIVE_TO_SELF, (float) 0.5);
        growAnim.setDuration(500);
        ScaleAnimation shrinkAnim = new ScaleAnimation(1 + 0.2f, 1.0f, 1 + 0.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, (float) 0.5,
                Animation.RELATIVE_TO_SELF, (float) 0.5);
        shrinkAnim.setDuration(500);
        shrinkAnim.setStartOffset(500);
        shrinkAnim.setRepeatMode(Animation.REVERSE);
        shrinkAnim.setRepeatCount(Animation.INFINITE);

        AnimationSet grow = new AnimationSet(true);
        grow.setInterpolator(new LinearInterpolator());
        grow.addAnimation(growAnim);
        grow.addAnimation(shrinkAnim);

        imageView.startAnimation(grow);
    }

    /**
     * Same pulse as the ImageView version, with 600 ms phases.
     */
    public void popinAnimation(WaveView waveView) {
        ScaleAnimation growAnim = new ScaleAnimation(1.0f, 1 + 0.2f, 1.0f, 1 + 0.2f,
                Animation.RELATIVE_TO_SELF, (float) 0.5,
                Animation.RELATIVE_TO_SELF, (float) 0.5);
        growAnim.setDuration(600);
        ScaleAnimation shrinkAnim = new ScaleAnimation(1 + 0.2f, 1.0f, 1 + 0.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, (float) 0.5,
                Animation.RELATIVE_TO_SELF, (float) 0.5);
        shrinkAnim.setDuration(600);
        shrinkAnim.setStartOffset(600);
        shrinkAnim.setRepeatMode(Animation.REVERSE);
        shrinkAnim.setRepeatCount(Animation.INFINITE);

        AnimationSet grow = new AnimationSet(true);
        grow.setInterpolator(new LinearInterpolator());
        grow.addAnimation(growAnim);
        grow.addAnimation(shrinkAnim);

        waveView.startAnimation(grow);

    }

    public void getDialogue() {

        Random rand = new Random();

        // nextInt(2) gives 0 or 1, so n is 1 or 2 and only about half the calls reach the checks
        // below.
        int n = rand.nextInt(2) + 1;
        Log.e("random number", n + "");
        if (n == 2) {

            if (Utils.getLongFromUserDefaults(context, "rate_time") == 0) {

                displayDialogue();

            } else {


                Calendar cal1 = Calendar.getInstance();
                cal1.setTimeInMillis(Utils.getLongFromUserDefaults(context, "rate_time"));
                int day = cal1.get(Calendar.DAY_OF_MONTH);
                int month = cal1.get(Calendar.MONTH) + 1;
                int year = cal1.get(Calendar.YEAR);
                String date = String.valueOf(day);
                String month1 = String.valueOf(month);
                String year1 = String.valueOf(year);

                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(System.currentTimeMillis());
                int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                int month2 = cal2.get(Calendar.MONTH) + 1;
                int year2 = cal2.get(Calendar.YEAR);
                String date2 = String.valueOf(day2);
                String month3 = String.valueOf(month2);
                String year3 = String.valueOf(year2);

                // Rebuilding both times as year-month-day strings and parsing them drops the time
                // of day, so only the calendar date counts. Saved at 23:59 and checked at 00:01
                // the next day, d1 is before d2 and the dialogue shows; a saved time earlier the
                // same day gives equal dates and no dialogue. A parse failure is swallowed, so
                // nothing is shown.
                try {
                    String oldstring = year1 + "-" + month1 + "-" + date;
                    String newstring = year3 + "-" + month3 + "-" + date2;
                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                    Date d1 = dateformat.parse(oldstring);
                    Date d2 = dateformat.parse(newstring);

                    if (d1.before(d2)) {

                        displayDialogue();

                    }
                } catch (Exception e) {
                }

            }


        }


    }


    public void displayDialogue() {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.lout_rate, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        TextView title1 = (TextView) view.findViewById(R.id.title1);

        title1.setText("Love " + context.getResources().getString(R.string.app_name) + "?");


        // setCancelable(false) stops back presses and outside taps from closing it, so only the
        // two buttons dismiss it.
        builder.setCancelable(false)
                .setPositiveButton("Rate 5 star", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);
                        // Saving the time only on this button means a cancelled dialogue leaves
                        // "rate_time" unchanged and can come back on a later getDialogue call.
                        Utils.saveLongToUserDefaults(context, "rate_time", System.currentTimeMillis());

                        dialog.cancel();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();


                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();

        // getButton returns the buttons only after show() has created them, so the colours are set
        // after show().
        Button cancelButton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setTextColor(context.getResources().getColor(R.color.gray));

        Button okButton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setTextColor(context.getResources().getColor(R.color.dialogue_text));

    }


}
