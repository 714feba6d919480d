/*
 * For each broadcast it receives, posts a maximum-priority notification with a custom layout while
 * the CLEANUP_REMINDER integer preference is 0. onReceive stores the context in a field before
 * calling displayCustomNotification, because that method reads the field for the notification
 * service, resources and package name. Tapping the notification opens MainAppActivity with an
 * "m_type" extra.
 */
package com.example.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.example.utils.Constant;
import com.example.utils.Utils;
import com.cydevia.applock.MainAppActivity;
import com.cydevia.applock.R;

public class ScreenOnOffReceiver extends BroadcastReceiver {
    public static boolean wasScreenOn = true;
    IntentFilter screenStateFilter;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Only a stored value of 0 shows the notification; any other value suppresses it.
        if (Utils.getIntegerFromUserDefaults(context, Constant.CLEANUP_REMINDER) == 0) {
            displayCustomNotification("Scan now to keep safe", "Virus Defination Update", "", 569);
        }
    }

    public void displayCustomNotification(String message, String title, String secondtext, int m_type) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent myIntent = new Intent(context, MainAppActivity.class);

        // The extra is always "569", whatever m_type is passed in.
        myIntent.putExtra("m_type", "569");
        // CLEAR_TOP with SINGLE_TOP reuses a MainAppActivity already at the top of the stack
        // instead of stacking a new one.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // Extras don't take part in matching PendingIntents, so the notification id is the request
        // code: the reminder (id 88, request code 0) keeps its own m_type.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, m_type, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.iv_notification_icon).setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_MAX).build();


        //Setting the custom layout as the content view for the notification
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        // Fills the image, title and text views of the custom_notification layout.
        contentView.setImageViewResource(R.id.image, R.drawable.iv_applock_icon);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.text, message);

        // Both branches set black text, so the API-level check makes no difference to the result.
        if (Build.VERSION.SDK_INT < 21) {
            contentView.setTextColor(R.id.title, context.getResources().getColor(R.color.black));
            contentView.setTextColor(R.id.text, context.getResources().getColor(R.color.black));
        } else {
            contentView.setTextColor(R.id.title, context.getResources().getColor(R.color.black));
            contentView.setTextColor(R.id.text, context.getResources().getColor(R.color.black));
        }


        // Assigning contentView directly replaces the builder's standard layout with the custom
        // one.
        notification.contentView = contentView;

        // Lights, vibration and sound defaults are added on top of whatever the builder set.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        // With the same id, a repeat post with 569 replaces the earlier notification instead of
        // adding a second one.
        notificationManager.notify(m_type, notification);
    }
}
