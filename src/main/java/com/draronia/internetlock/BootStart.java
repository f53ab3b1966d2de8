/*
 * Starts InternetLockService when this receiver gets a broadcast, but only if the shared "ilock"
 * preferences have auto start ("onBoot") turned on and a non-empty password ("iPass") saved;
 * otherwise it does nothing.
 */
package com.draronia.internetlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootStart extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences preferences = context.getSharedPreferences("ilock",
				Context.MODE_PRIVATE);
		boolean flag = preferences.getBoolean("onBoot", false);
		String prefPass = preferences.getString("iPass", "");
			if(flag && (!prefPass.isEmpty()))
			{
				Intent IS = new Intent(context, InternetLockService.class);
				context.startService(IS);
			}

	}
}
