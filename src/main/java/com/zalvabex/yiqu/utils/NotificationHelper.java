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
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "yiqu";
        //触发通知
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.y5);
        if (!TextUtils.isEmpty(msg)) mRemoteViews.setTextViewText(R.id.ms, msg);
        if (!TextUtils.isEmpty(detail)) mRemoteViews.setTextViewText(R.id.ks, detail);

        Intent intent = new Intent(context, RTSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notifyClick", "notifyClick");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        mRemoteViews.setOnClickPendingIntent(R.id.uo, pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.L0),
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(true);
            mNotifyManager.createNotificationChannel(mChannel);
        }
        Notification mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.j3)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.j3))
                .setAutoCancel(true)
                .setCustomContentView(mRemoteViews)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .build();
        mNotifyManager.notify(20220813, mBuilder);
    }

    public static void showOngoingNotification(Context context, String msg, String detail){
        int notifyId = 17;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "yiqu";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.L0),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,CHANNEL_ID);
        builder.setSmallIcon(R.drawable.j3);
        builder.setOngoing(true);
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.y5);
        if (!TextUtils.isEmpty(msg)){
            mRemoteViews.setTextViewText(R.id.ms, msg);
        }
        if (!TextUtils.isEmpty(detail)){
            mRemoteViews.setTextViewText(R.id.ks, detail);
        }

        Intent intent = new Intent(context,RTSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notifyClick","notifyClick");
        PendingIntent pendingIntent = PendingIntent.getActivity(context,1001,intent,PendingIntent.FLAG_IMMUTABLE);
        mRemoteViews.setOnClickPendingIntent(R.id.uo,pendingIntent);
        builder.setContent(mRemoteViews);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setFullScreenIntent(pendingIntent,true);
        notificationManager.notify(notifyId,builder.build());
    }
}
