/*
 * Stand-in for androidx.core's NotificationManagerCompat: hands notify on to the platform's
 * android.app.NotificationManager.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
	private final NotificationManager mNotificationManager;

	private NotificationManagerCompat(Context context) {
		mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationManagerCompat from(Context context) {
		return new NotificationManagerCompat(context);
	}

	public void notify(int id, Notification notification) {
		mNotificationManager.notify(id, notification);
	}
}
