/*
 * Posts a notification inviting the user to try a new theme for each broadcast it receives, always
 * under id 88. Tapping it opens MainAppActivity with "m_type" set to "88". The context is kept in
 * a field because displayNotification reads it.
 */
package com.example.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.cydevia.applock.MainAppActivity;
import com.cydevia.applock.R;

public class onNotificationReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        displayNotification("Try With New Theme", context.getResources().getString(R.string.app_name), "", 88);

    }

    public void displayNotification(String message, String title, String secondtext, int m_type) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // This object is thrown away; the builder result below replaces it.
        Notification notification = new Notification(R.drawable.iv_notification_icon, message, when);

        Intent myIntent = new Intent(context, MainAppActivity.class);

        // The id is passed as a string, "88" for this receiver.
        myIntent.putExtra("m_type", "" + m_type);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With request code 0 and FLAG_UPDATE_CURRENT, another PendingIntent to MainAppActivity
        // that also uses code 0 has its extras overwritten by this one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification = new NotificationCompat.Builder(context).
                setSmallIcon(R.drawable.iv_notification_icon).setContentTitle(title).setContentIntent
                        (pendingIntent).setContentText(message).setColor(context.getResources().getColor(R.color.colorPrimary)).setPriority(Notification.PRIORITY_MAX).build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(m_type, notification);

    }

}
