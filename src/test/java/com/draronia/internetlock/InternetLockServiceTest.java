/*
 * Verifies that a created InternetLockService turns Wi-Fi off, turns it off again when it is
 * re-enabled, and leaves it alone once destroyed. Each check advances the main looper's clock so
 * that delayed work the service posted gets to run first.
 */
package com.draronia.internetlock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class InternetLockServiceTest {

	@Test
	public void keepsWifiOffUntilDestroyed() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		ServiceController<InternetLockService> service = Robolectric.buildService(InternetLockService.class).create();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(wifi.isWifiEnabled());

		wifi.setWifiEnabled(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(wifi.isWifiEnabled());

		// After destroy, a four-second idle, twice the earlier wait, gives any leftover posted
		// work time to run, so Wi-Fi still being on shows that nothing disables it anymore.
		service.destroy();
		wifi.setWifiEnabled(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(wifi.isWifiEnabled());
	}
}
