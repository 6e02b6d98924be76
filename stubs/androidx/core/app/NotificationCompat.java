/*
 * Stand-in for androidx.core's NotificationCompat: its Builder hands every call on to the
 * platform's android.app.Notification.Builder. The channel id is used from API 26, where channels
 * exist; below that it is ignored.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public final class NotificationCompat {
	public static final int PRIORITY_DEFAULT = Notification.PRIORITY_DEFAULT;

	private NotificationCompat() {
	}

	public static class Builder {
		private final Notification.Builder mBuilder;

		public Builder(Context context, String channelId) {
			mBuilder = Build.VERSION.SDK_INT >= 26
					? new Notification.Builder(context, channelId)
					: new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) {
			mBuilder.setSmallIcon(icon);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			mBuilder.setLargeIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			mBuilder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			mBuilder.setContentText(text);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			mBuilder.setContentIntent(intent);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			mBuilder.setAutoCancel(autoCancel);
			return this;
		}

		/**
		 * Used below API 26 only; from API 26 the channel's importance rules.
		 */
		public Builder setPriority(int priority) {
			mBuilder.setPriority(priority);
			return this;
		}

		public Notification build() {
			return mBuilder.build();
		}
	}
}
