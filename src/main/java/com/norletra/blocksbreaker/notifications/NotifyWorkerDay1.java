/*
 * Runs as a WorkManager job that posts one reminder which opens MainActivity when tapped. The
 * constructor registers the channel first, so it exists before doWork calls sendNotification,
 * which builds the tap intent, the icons and the day 1 text and posts them under a fixed id. The
 * channel id string is the same in the other day workers, so all of their reminders land in one
 * channel.
 */
package com.norletra.blocksbreaker.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norletra.blocksbreaker.MainActivity;
import com.norletra.blocksbreaker.R;

/**
 * Posts a single notification when WorkManager runs it. The text comes from the D1 strings, and
 * the notification id belongs to this worker alone.
 */
public class NotifyWorkerDay1 extends Worker {
    private final String CHANNEL_ID = "Blocks Breaker Channel";

    public NotifyWorkerDay1(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        // This runs at every construction; registering an id that already exists does not add a
        // second channel, so running it again changes nothing.
        createNotificationChannel();
    }

    @NonNull
    @Override
    public Result doWork() {
        sendNotification();

        // Success is reported after every post, so WorkManager does not schedule a retry of this
        // job.
        return Result.success();
    }

    public void sendNotification() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // drops any existing task so a tap opens MainActivity at its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and an intent equal to the other day workers' make them all resolve to
        // one PendingIntent, and FLAG_IMMUTABLE stops whoever fires it from filling in or changing
        // the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Resources res = getApplicationContext().getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify_small)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_notify_large))
                .setContentTitle(res.getString(R.string.IDS_NOTIFY_D1_1))
                .setContentText(res.getString(R.string.IDS_NOTIFY_D1_2))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());

        // 231215 is 231214 plus the day, like the other days' ids. Each day's notification
        // replaces only an earlier one of its own id.
        manager.notify(231215, builder.build());
    }

    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26; on older systems no channel is made and the
        // builder's priority governs instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Blocks Breaker";
            String description = "Blocks Breaker notification channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    name,
                    importance
            );
            channel.setDescription(description);

            NotificationManager manager = getApplicationContext().getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }
}
