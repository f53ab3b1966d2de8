/*
 * Checks that a boot-completed broadcast starts InternetLockService only when the "ilock"
 * preferences hold both the onBoot flag and a stored password under "iPass". The same broadcast is
 * sent twice, first without a password and then with one, and the started-service queue is read
 * after each send.
 */
package com.draronia.internetlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootStartTest {

	@Test
	public void bootStartsTheServiceOnlyWithAPassword() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("ilock", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("onBoot", true).commit();

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the queued broadcast before the started-service queue is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		prefs.edit().putString("iPass", "secret").commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(InternetLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
