/*
 * Moves the clock forward after the first start and counts the posted notifications. None may
 * appear before 24 h, the first appears at 24 h, 11 have appeared by 839 h, and the 12th appears
 * at 840 h, which is day 35.
 */
package com.norletra.blocksbreaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsJobTest {
	/**
	 * One hour in milliseconds, the unit the clock moves in.
	 */
	private static final long HOUR = 3600000;

	@Test
	public void theFirstStartSchedulesTheNotificationsOfDays1To35() {
		Host host = Steps.mainMenu();
		ShadowNotificationManager posted = shadowOf((NotificationManager) host.activity
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// Empties the report, so the next report holds only the notification posted at 24 h.
		host.report();
		// The clock stops one minute short of a day, so nothing may have been posted yet.
		host.clock(24 * HOUR - 60000);
		assertEquals(0, posted.size());
		host.clock(60000);
		assertEquals("notification: Your blocks are waiting - Come back and break a few more blocks today!\n",
				host.report());
		// The clock now stands at 24 + 815 = 839 h.
		host.clock(815 * HOUR);
		assertEquals(11, posted.size());
		// One more hour reaches 840 h, which is 35 days, where the 12th notification appears.
		host.clock(HOUR);
		assertEquals(12, posted.size());
		host.close();
	}
}
