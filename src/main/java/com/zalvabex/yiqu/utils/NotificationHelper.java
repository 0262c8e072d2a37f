/*
 * Posts notifications built from the custom layout R.layout.y5. Its R.id.ms and R.id.ks views
 * receive the message and detail text, and its R.id.uo view opens RTSplashActivity with a
 * "notifyClick" extra. showNotification posts a dismissable high-importance notification under a
 * fixed id. showOngoingNotification posts a persistent one with a full-screen intent under another
 * id. Both register the same channel first on Android 8.0 and later.
 */
package com.zalvabex.yiqu.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.activity.RTSplashActivity;

public class NotificationHelper {

    /**
     * 状态栏通知
     */
    public static void showNotification(Context context, String msg, String detail) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both methods use channel "yiqu"; Android keeps the importance from the first creation,
        // so whichever method runs first fixes it as high or default.
        String channelId = "yiqu";
        //触发通知
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.y5);
        // Empty or null text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(msg)) remoteViews.setTextViewText(R.id.ms, msg);
        if (!TextUtils.isEmpty(detail)) remoteViews.setTextViewText(R.id.ks, detail);

        Intent intent = new Intent(context, RTSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notifyClick", "notifyClick");
        // Request code 0 here and 1001 in the ongoing method keep the two PendingIntents distinct;
        // a mutability flag is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.uo, pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.L0),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.j3)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.j3))
                .setAutoCancel(true)
                .setCustomContentView(remoteViews)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .build();
        // A fixed id means each call replaces the previous notification of this kind instead of
        // stacking.
        notificationManager.notify(20220813, notification);
    }

    public static void showOngoingNotification(Context context, String msg, String detail){
        // Differs from the other method's id, so both notifications can be shown together.
        int notifyId = 17;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "yiqu";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.L0),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,channelId);
        builder.setSmallIcon(R.drawable.j3);
        // Ongoing notifications cannot be swiped away; repeat calls update this one in place under
        // id 17.
        builder.setOngoing(true);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.y5);
        if (!TextUtils.isEmpty(msg)){
            remoteViews.setTextViewText(R.id.ms, msg);
        }
        if (!TextUtils.isEmpty(detail)){
            remoteViews.setTextViewText(R.id.ks, detail);
        }

        Intent intent = new Intent(context,RTSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notifyClick","notifyClick");
        PendingIntent pendingIntent = PendingIntent.getActivity(context,1001,intent,PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.uo,pendingIntent);
        builder.setContent(remoteViews);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The same PendingIntent serves as the full-screen intent, with the high-priority flag
        // set.
        builder.setFullScreenIntent(pendingIntent,true);
        notificationManager.notify(notifyId,builder.build());
    }
}
