/*
 * Drives the SetPassword screen through its validation messages, its confirmation dialog and the
 * stored result, reading outcomes from the latest toast and the "ilock" preferences. Whether a
 * password is already set under "isPass" decides if the current-password row is shown and checked.
 * The press helper fills the three fields and clicks save, and confirm answers the "Are you sure?"
 * dialog.
 */
package com.draronia.internetlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest {
	/**
	 * This is the file whose keys the screen reads, so seeding it before buildActivity changes
	 * which mode the screen opens in.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("ilock", Context.MODE_PRIVATE);

	/**
	 * The fields are current, new and confirm password, in that order. The latest toast is
	 * returned, so a click that shows no new toast returns an earlier one.
	 */
	private String press(SetPassword screen, String current, String next, String confirm) {
		((EditText) screen.findViewById(R.id.editText1)).setText(current);
		((EditText) screen.findViewById(R.id.editText2)).setText(next);
		((EditText) screen.findViewById(R.id.editText3)).setText(confirm);
		screen.findViewById(R.id.button1).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Idling after the positive click lets anything the click posted to the main looper run before
	 * the test checks the preferences or the finishing state.
	 */
	private void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstPasswordNeedsTwoEqualFields() {
		SetPassword screen = Robolectric.buildActivity(SetPassword.class).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.cup).getVisibility());
		assertEquals("Please fill all the fields", press(screen, "", "new", ""));
		assertEquals("New password and confirm password values do not match", press(screen, "", "new", "other"));

		// The matching pair brings up the confirmation dialog, which confirm() then answers.
		press(screen, "", "new", "new");
		confirm();
		assertEquals("Password is set !!", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean("isPass", false));
		assertEquals("new", prefs.getString("iPass", null));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void changingNeedsTheCurrentPassword() {
		// Seeding isPass and iPass before the activity is built makes it show the current-password
		// row (R.id.cup) and compare input against "old".
		prefs.edit().putBoolean("isPass", true).putString("iPass", "old").commit();
		SetPassword screen = Robolectric.buildActivity(SetPassword.class).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cup).getVisibility());
		assertEquals("Please fill all the fields", press(screen, "", "new", "new"));
		assertEquals("Current password value is incorrect", press(screen, "wrong", "new", "new"));
		assertEquals("New password and confirm password values do not match", press(screen, "old", "new", "other"));

		press(screen, "old", "new", "new");
		confirm();
		assertEquals("new", prefs.getString("iPass", null));
	}

	@Test
	public void aboutOpensFromTheMenu() {
		SetPassword screen = Robolectric.buildActivity(SetPassword.class).setup().get();
		shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.about, 0);
		assertEquals(Aboutapp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
