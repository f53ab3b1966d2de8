/*
 * Exercises SinglePage, the main screen: its lock toggle, start-at-boot checkbox, password
 * dialogs, options menu and the interstitial shown on closing. State is arranged through the
 * "ilock" preferences (isPass, iPass, onBoot) and a faked running-services list. After arranging,
 * each test builds a fresh screen with open() so that the screen reads the state during setup.
 * Outcomes are read from toasts, the started and stopped service queues, the started-activity
 * queue and the log.
 */
package com.draronia.internetlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SinglePageTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final SharedPreferences prefs = app.getSharedPreferences("ilock", Context.MODE_PRIVATE);

	private void storePassword() {
		prefs.edit().putBoolean("isPass", true).putString("iPass", "secret").commit();
	}

	/**
	 * Makes ActivityManager report InternetLockService as running, and the tests expect SinglePage
	 * to treat that as the locked state when it opens, with the toggle checked and the restricted
	 * text shown.
	 */
	private void serviceRunning() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, InternetLockService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(info));
	}

	private SinglePage open() {
		return Robolectric.buildActivity(SinglePage.class).setup().get();
	}

	/**
	 * textView1 carries the lock status text that the tests compare.
	 */
	private static String status(SinglePage page) {
		return ((TextView) page.findViewById(R.id.textView1)).getText().toString();
	}

	/** Types into the latest password dialog and presses one of its buttons. */
	private void answer(String password, int button) {
		// Asserting isShowing guards that the click really opened a new dialog, because otherwise
		// getLatestAlertDialog would hand back an earlier, dismissed one.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call takes the next entry off the started-service queue, and null means the queue is
	 * empty.
	 */
	private String startedService() {
		Intent started = shadowApp.getNextStartedService();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void screenShowsServiceStateAndStoredOnBoot() {
		SinglePage page = open();
		assertFalse(((ToggleButton) page.findViewById(R.id.toggleButton1)).isChecked());
		assertEquals("Press to Lock the Internet !!", status(page));
		assertFalse(((CheckBox) page.findViewById(R.id.checkBox1)).isChecked());

		// Arranging a running service and onBoot and then reopening shows that both controls take
		// their state at creation rather than from the earlier page.
		serviceRunning();
		prefs.edit().putBoolean("onBoot", true).commit();
		page = open();
		assertTrue(((ToggleButton) page.findViewById(R.id.toggleButton1)).isChecked());
		assertEquals("Internet connection is restricted", status(page));
		assertTrue(((CheckBox) page.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void lockNeedsAPassword() {
		ToggleButton toggle = open().findViewById(R.id.toggleButton1);
		toggle.performClick();
		assertFalse(toggle.isChecked());
		assertEquals("Please set the Password first", ShadowToast.getTextOfLatestToast());
		assertNull(startedService());

		storePassword();
		SinglePage page = open();
		toggle = page.findViewById(R.id.toggleButton1);
		toggle.performClick();
		assertTrue(toggle.isChecked());
		assertEquals(InternetLockService.class.getName(), startedService());
		assertEquals("Internet connection is restricted", status(page));
	}

	@Test
	public void unlockAsksForThePassword() {
		storePassword();
		serviceRunning();
		SinglePage page = open();
		ToggleButton toggle = page.findViewById(R.id.toggleButton1);

		// Each click on the checked toggle reopens the password dialog, which answer() requires to
		// be showing, and only the correct password releases the lock.
		toggle.performClick();
		answer("wrong", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Wrong Password !!!", ShadowToast.getTextOfLatestToast());
		assertTrue(toggle.isChecked());
		assertNull(shadowApp.getNextStoppedService());

		toggle.performClick();
		answer("", AlertDialog.BUTTON_NEGATIVE);
		assertTrue(toggle.isChecked());

		toggle.performClick();
		answer("secret", AlertDialog.BUTTON_POSITIVE);
		assertEquals(InternetLockService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertFalse(toggle.isChecked());
		assertEquals("Press to Lock the Internet !!", status(page));
	}

	@Test
	public void startAtBootNeedsAPasswordBothWays() {
		CheckBox box = open().findViewById(R.id.checkBox1);
		box.performClick();
		assertFalse(box.isChecked());
		assertEquals("Please set the password first", ShadowToast.getTextOfLatestToast());

		storePassword();
		box = open().findViewById(R.id.checkBox1);
		box.performClick();
		assertEquals(InternetLockService.class.getName(), startedService());
		assertTrue(prefs.getBoolean("onBoot", false));

		box.performClick();
		// Back must not dismiss the dialog, since answer() asserts that it is still showing before
		// typing into it.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed(); // the dialog waits for an answer
		answer("wrong", AlertDialog.BUTTON_POSITIVE);
		assertTrue(box.isChecked());
		assertTrue(prefs.getBoolean("onBoot", false));

		box.performClick();
		answer("secret", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Auto start disabled", ShadowToast.getTextOfLatestToast());
		assertFalse(box.isChecked());
		assertFalse(prefs.getBoolean("onBoot", true));
	}

	@Test
	public void optionsMenuStartsItsIntents() {
		SinglePage page = open();
		shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.rate, 0);
		// Share is checked through the chooser's EXTRA_INTENT, because the started activity wraps
		// the ACTION_SEND intent rather than being that intent.
		assertEquals("market://details?id=com.draronia.internetlock", shadowApp.getNextStartedActivity().getDataString());

		shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.share, 0);
		Intent share = shadowApp.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.draronia.internetlock"));

		shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.oa, 0);
		assertEquals("market://search?q=pub:Sample+Publisher", shadowApp.getNextStartedActivity().getDataString());

		shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.about, 0);
		Intent about = shadowApp.getNextStartedActivity();
		assertEquals(Aboutapp.class.getName(), about.getComponent().getClassName());
		Aboutapp aboutapp = Robolectric.buildActivity(Aboutapp.class, about).setup().get();
		// android.R.id.content holds the inflated layout as its first child, and the about text is
		// expected as that layout's second child.
		ViewGroup layout = (ViewGroup) ((ViewGroup) aboutapp.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(aboutapp.getString(R.string.app_about), ((TextView) layout.getChildAt(1)).getText().toString());
	}

	@Test
	public void everyFourthCloseShowsTheInterstitial() {
		// SinglePage counts closes in the separate "wlock" file under the key LaunchCount.
		SharedPreferences wlock = app.getSharedPreferences("wlock", Context.MODE_PRIVATE);
		for (int close = 1; close <= 4; close++) {
			Robolectric.buildActivity(SinglePage.class).setup().destroy();
			// Closes 1, 2 and 3 leave LaunchCount at 1, 2 and 3 with no "InterstitialAd" log line,
			// and the fourth wraps it to 0 and logs one line through show(). The log count is
			// cumulative over the loop, so expecting 0 and then 1 means there is exactly one show
			// in four closes.
			assertEquals(close % 4, wlock.getInt("LaunchCount", -1));
			assertEquals(close == 4 ? 1 : 0, ShadowLog.getLogsForTag("InterstitialAd").size());
		}
	}
}
