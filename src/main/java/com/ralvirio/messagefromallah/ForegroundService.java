/*
 * Runs as a started foreground service that cannot be bound. When it is created, it first places
 * itself in the foreground with an ongoing notification. On Android O and later it builds that
 * notification on its own channel; on older versions it uses an empty one. It then opens a
 * WindowLayout tied to the service. onStartCommand only defers to Service, so later start requests
 * do nothing more.
 */
package com.ralvirio.messagefromallah;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

public class ForegroundService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Any bind attempt throws, so this service can only be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Notification channels exist only from Android O. Older versions get a bare Notification
        // under id 1, and newer ones a channel notification under id 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(1, new Notification());
        }
        // Runs once per service creation, after the foreground call, so repeated start requests do
        // not open another layout.
        new WindowLayout(this).open();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
     return  super.onStartCommand(intent, flags, startId);
    }

    private void startMyOwnForeground(){
        String NOTIFICATION_CHANNEL_ID = "example.permanence";
        String channelName = "Background Service";
        // Minimum importance keeps the channel quiet; channel creation is repeated on every
        // onCreate.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_MIN);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setContentTitle("رسالة من الله")
                .setContentText("الرجاء إذا اختفى هذا الإشعار الدخول إلي التطبيق مرة آخري لتفعيل الخدمة")
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // The ongoing flag stops the user from swiping this notification away while the service
        // stays in the foreground.
        startForeground(2, notification);
    }

}
