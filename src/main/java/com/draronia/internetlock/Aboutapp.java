package com.draronia.internetlock;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen, opened from the options menu: the app's name and what it does.
 */
public class Aboutapp extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutapp);
	}
}
