/*
 * Keeps Wi-Fi and mobile data switched off for as long as the service lives. onCreate schedules a
 * Runnable on a Handler created on the main thread; every 2 seconds it turns off whichever radio
 * is still on and then reposts itself. onDestroy removes the pending Runnable, so stopService ends
 * the loop. Mobile data is read and set through non-public ConnectivityManager members found by
 * reflection, so where those members are missing both helpers quietly do nothing.
 */
package com.draronia.internetlock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InternetLockService extends Service {
	private WifiManager wifiManager;
	private Handler handler;
	private Runnable refresher;
	private Context cxt;

	@Override
	public IBinder onBind(Intent arg0) {
		// The service is only started, never bound: binding returns null, so the activities
		// control it with startService and stopService.
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		cxt = getApplicationContext();
		wifiManager = (WifiManager) cxt.getSystemService(Context.WIFI_SERVICE);
		handler = new Handler();

		refresher = new Runnable() {
			public void run() {
				// Turn Wi-Fi and mobile data off, then check again in 2 seconds
				// True for every state except fully disabled, so enabling, disabling and unknown
				// states also lead to a disable call.
				boolean iswifienable = wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED;
				if (iswifienable)
					wifiManager.setWifiEnabled(false);

				if (isMobileDataEnabled(cxt))
					setMobileDataEnabled(cxt, false);

				handler.postDelayed(refresher, 2000);
			}
		};
		// The first check runs 2 seconds after creation, not immediately.
		handler.postDelayed(refresher, 2000);

	}

	private void setMobileDataEnabled(Context context, boolean enabled) {

		try {

			final ConnectivityManager conman = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Loads the manager's runtime class to reach its private mService field; the object
			// held in that field is the one that declares setMobileDataEnabled.
			final Class<?> conmanClass = Class.forName(conman.getClass()
					.getName());
			final Field iConnectivityManagerField = conmanClass
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField
					.get(conman);
			final Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			final Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);

		} catch (IllegalAccessException e) {

		} catch (Exception e) {

		}
	}

	boolean isMobileDataEnabled(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean mobileDataEnabled = false; // Assume disabled
		try {
			Class<?> cmClass = Class.forName(cm.getClass().getName());
			// getDeclaredMethod finds only methods declared on the concrete class. If lookup or
			// invoke fails, the false default is returned, so the runnable skips the disable call.
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			mobileDataEnabled = (Boolean) method.invoke(cm);
		} catch (Exception e) {
			// Private API not accessible
		}
		return mobileDataEnabled;
	}

	public void onDestroy() {
		// Removing the queued callback breaks the repost chain; without this the runnable would
		// keep firing after the service is destroyed.
		handler.removeCallbacks(refresher);
		super.onDestroy();

	}

}
