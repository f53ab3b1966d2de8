/*
 * Runs the main screen: a toggle starts InternetLockService, and a checkbox switches auto start,
 * both backed by the shared "ilock" preferences. Locking and enabling auto start need isPass to be
 * true. Turning either control off opens a password dialog: the right password stops the service,
 * while a wrong one or Cancel checks the control again. On launch the toggle shows whether the
 * service is running. A banner and an interstitial ad are loaded, and a counter in a separate
 * "wlock" preference file decides when onDestroy shows the interstitial.
 */
package com.draronia.internetlock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SinglePage extends Activity {

	private ToggleButton startStop;
	private TextView tv;
	private Button setPasswordButton;
	private InterstitialAd interstitial;
	private CheckBox onBoot;
	private AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_page);
		
		adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        // The interstitial is loaded here so it may be ready by the time onDestroy calls
        // displayInterstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial.loadAd(adRequest);
        
		startStop = findViewById(R.id.toggleButton1);
		tv = findViewById(R.id.textView1);
		setPasswordButton = findViewById(R.id.applog);
		onBoot = findViewById(R.id.checkBox1);
		
		final SharedPreferences preferences =  getApplicationContext().getSharedPreferences("ilock", Context.MODE_PRIVATE);
		boolean onBootFlag = preferences.getBoolean("onBoot", false);
		// The checkbox and toggle are set before their listeners are attached below, so restoring
		// state here starts no service and opens no dialog.
		if(onBootFlag)
			onBoot.setChecked(true);
		else
			onBoot.setChecked(false);
		
		// Clearing all three texts leaves only the my_btn_toggle background to show the state.
		startStop.setText(null);
		startStop.setTextOn(null);
		startStop.setTextOff(null);
		
		startStop.setBackgroundResource(R.drawable.my_btn_toggle);
		
		// Whether the service is running is taken from ActivityManager, not from preferences, so
		// the toggle matches the real service state.
		if(isMyServiceRunning())
		{
			startStop.setChecked(true);
			tv.setText("Internet connection is restricted");
		
		}
		else
		{
			startStop.setChecked(false);
			tv.setText("Press to Lock the Internet !!");
		}
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle("Enter Password");
	        // Password field for the unlock dialog, masked by the transformation method.
	        final EditText input = new EditText(getApplicationContext());
	        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
	        input.setHeight(10);
	        input.setWidth(340);
	        input.setTextColor(Color.GREEN);
	        input.setGravity(Gravity.LEFT);
	        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
	        builder.setView(input);
	        // The dialog cannot be cancelled, so it closes only through Ok or Cancel, and each of
	        // those decides the toggle state.
	        builder.setCancelable(false);
	        builder.setInverseBackgroundForced(true);
	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Typed text is compared with the stored iPass, which defaults to "" when
					// missing.
					String prefPass =  preferences.getString("iPass", "");
					if(input.getText().toString().equals(prefPass))
					{
						SinglePage.this.stopService(new Intent(SinglePage.this, InternetLockService.class));
						tv.setText("Press to Lock the Internet !!");
						input.setText("");
						Toast.makeText(SinglePage.this, "You can turn on the internet now", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// setChecked(true) calls the toggle listener again with isChecked true;
						// that calls startService on the still-running service and restores the
						// restricted text.
						startStop.setChecked(true);
						input.setText("");
						Toast.makeText(SinglePage.this, "Wrong Password !!!", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
	        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Cancel leaves the service running and puts the toggle back to locked.
					startStop.setChecked(true);
					
				}
			});
	        final AlertDialog alert = builder.create();
		
	        
	        // A second, identical dialog guards turning off the auto-start checkbox.
	        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			 builder1.setTitle("Enter Password");
		        final EditText input1 = new EditText(getApplicationContext());
		        input1.setTransformationMethod(PasswordTransformationMethod.getInstance());
		        input1.setHeight(10);
		        input1.setWidth(340);
		        input1.setTextColor(Color.GREEN);
		        input1.setGravity(Gravity.LEFT);
		        input1.setImeOptions(EditorInfo.IME_ACTION_DONE);
		        builder1.setView(input1);
		        builder1.setCancelable(false);
		        builder1.setInverseBackgroundForced(true);
		        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String prefPass =  preferences.getString("iPass", "");
						if(input1.getText().toString().equals(prefPass))
						{
							// The right password here stops the running service as well, not just
							// auto start.
							SinglePage.this.stopService(new Intent(SinglePage.this, InternetLockService.class));
							input1.setText("");
							Toast.makeText(SinglePage.this, "Auto start disabled", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// Checking the box again calls the checkbox listener, which, when
							// isPass is set, starts the service and stores onBoot=true again.
							onBoot.setChecked(true);
							input1.setText("");
							Toast.makeText(SinglePage.this, "Wrong Password !!!", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
		        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onBoot.setChecked(true);
						dialog.dismiss();
					}
				});
		        final AlertDialog alert1 = builder1.create(); 
	        
		startStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
					 
					if(isChecked){
						
						// isPass is read fresh on every change, so a password saved in SetPassword
						// counts without reopening this screen.
						boolean flag = getApplicationContext().getSharedPreferences("ilock", Context.MODE_PRIVATE).getBoolean("isPass", false);
						if(flag)
						{
							// The service is started only when a password exists.
							SinglePage.this.startService(new Intent(SinglePage.this, InternetLockService.class));
							
							tv.setText("Internet connection is restricted");
						}
						else
							{
							// The toggle is reset inside its own listener, which runs the listener
							// again with isChecked false.
							startStop.setChecked(false);
								tv.setText("Press to Lock the Internet !!");
								Toast.makeText(SinglePage.this, "Please set the Password first", Toast.LENGTH_SHORT).show();
						    }
					}
					
					if(!isChecked){
						
						
						// Unchecking does not stop the service by itself; only Ok with the right
						// password in this dialog does.
						alert.show();

					}
				}

			
		});	
		
	
		  
		setPasswordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),SetPassword.class));
				
			}
		});
		
		
		
		onBoot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				// This is the same "ilock" file as the outer preferences, opened again for the
				// edit.
				SharedPreferences preferences =  getApplicationContext().getSharedPreferences("ilock", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit(); 
				if(isChecked)
				{
					boolean flag = preferences.getBoolean("isPass", false);
					if(flag)
					{
						Intent i = new Intent(SinglePage.this, InternetLockService.class);
						SinglePage.this.startService(i);
						editor.putBoolean("onBoot", true);
						Toast.makeText(SinglePage.this, "Auto start enabled", Toast.LENGTH_SHORT).show();
					}
					else
					{
						onBoot.setChecked(false);
						Toast.makeText(SinglePage.this, "Please set the password first", Toast.LENGTH_SHORT).show();
					}
				}
				// show() returns at once, so onBoot=false is committed before the password is
				// checked. A wrong answer or Cancel then checks the box again, and that listener
				// call stores onBoot=true.
				if(!isChecked)
				{
					alert1.show();
					editor.putBoolean("onBoot", false);
				}
				// One commit per change saves whichever onBoot value was set above, or nothing if
				// neither branch wrote one.
				editor.commit();
			}
		});
		
	
	}
  /**
   * Compares each running service's fully qualified class name with a literal string, so renaming
   * or moving InternetLockService means updating that string.
   */
  private boolean isMyServiceRunning() 
  {
      ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
      // Integer.MAX_VALUE removes the limit on how many services are returned.
      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
          if ("com.draronia.internetlock.InternetLockService".equals(service.service.getClassName())) {
              return true;
          }
      }
      return false;
  }

	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		
		
        this.getMenuInflater().inflate(R.menu.mainmenu, menu);
        return super.onCreateOptionsMenu(menu);
        
    }
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
            adView.destroy();
    }
		
		// Show an interstitial on every fourth close
		SharedPreferences preferences =  getApplicationContext().getSharedPreferences("wlock", Context.MODE_PRIVATE);
		int lc = preferences.getInt("LaunchCount", 0);
		SharedPreferences.Editor editor = preferences.edit(); 
		// Trace: stored counts go 1, 2, 3 on the first three closes; the fourth close reads 3,
		// tries the ad, and resets the count to 0.
		if(lc>=3)
		{
			// If the ad has not finished loading, nothing shows this time, but the counter still
			// resets.
			displayInterstitial();
			editor.putInt("LaunchCount", 0);
		}
		else
			editor.putInt("LaunchCount", lc+1);
		
		editor.commit();
		super.onDestroy();
	}
	
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if(item.getItemId() == R.id.rate)
	    {
	    	Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.draronia.internetlock"));     
	        startActivity(i);
	    }
		
		if(item.getItemId() == R.id.share)
	    {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); 
			sharingIntent.setType("text/plain");
			String shareBody ="Check out this cool application. It will help you secure and lock your internet connection !! https://play.google.com/store/apps/details?id=com.draronia.internetlock";
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Internet Lock!!");
			startActivity(Intent.createChooser(sharingIntent, "Share Via"));
	    }
		
		
		
		if(item.getItemId() == R.id.oa)      
	    {
	    	Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Sample+Publisher"));     
	        startActivity(i);
	    }

		if(item.getItemId() == R.id.about)      
	    {
	        startActivity(new Intent(getApplicationContext(), Aboutapp.class));
	    }
		return super.onMenuItemSelected(featureId, item);
	}
	 // Invoke displayInterstitial() when you are ready to display an interstitial.
	 public void displayInterstitial() {
	      	  // Calling show is guarded by isLoaded, so an ad that is still loading, or failed to
	      	  // load, is skipped.
	      	  if (interstitial.isLoaded()) {
	      	    interstitial.show();
	      	  }
	      	}
	
}
