/*
 * Lets the user create or change the lock password kept in the "ilock" preferences. onCreate reads
 * isPass once. When it is false, only the new and confirm fields are required. When it is true,
 * the current-password row is shown, and its value must match the stored iPass. Valid input opens
 * a confirmation dialog; Yes writes isPass=true and iPass, then relaunches this screen so it
 * reopens in change mode. The options menu opens store, share and about screens.
 */
package com.draronia.internetlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class SetPassword extends Activity {
	/**
	 * The string fields are filled on each button click. npass is always set before Yes can run,
	 * because the dialog is shown only from that click handler.
	 */
	private EditText currentPass,newPass,confirmPass;
	private String cpass,npass,copass,prefPass;
	private Button SetPass;
	private LinearLayout curLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		currentPass = findViewById(R.id.editText1);
		newPass = findViewById(R.id.editText2);
		confirmPass = findViewById(R.id.editText3);
		curLayout = findViewById(R.id.cup);
		SetPass = findViewById(R.id.button1);
		
		final SharedPreferences preferences =  getApplicationContext().getSharedPreferences("ilock", Context.MODE_PRIVATE);
		// flag is captured as final by both listeners, so it keeps its launch value until the
		// activity is created again.
		final boolean flag = preferences.getBoolean("isPass", false);
		// The current-password field is shown only after a password has already been set.
		if(flag)
			curLayout.setVisibility(View.VISIBLE);
		else
			curLayout.setVisibility(View.GONE);
		
		// Relaunch target for this same screen after a save.
		final Intent intent = new Intent(this,SetPassword.class);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		if(flag)
			builder.setTitle("Changing the password");
		else
		builder.setTitle("Setting the password");
		builder.setMessage("Are you sure?");
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// commit writes synchronously, so isPass and iPass are stored before the activity
				// finishes and relaunches.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isPass", true);
				editor.putString("iPass", npass);
				editor.commit();
				Toast.makeText(SetPassword.this, "Password is set !!", Toast.LENGTH_SHORT).show();
				SetPassword.this.finish();
				// CLEAR_TOP with NEW_TASK starts a fresh SetPassword, which re-reads isPass as
				// true and shows the current-password row.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				dialog.dismiss();
				SetPassword.this.finish();
				
			}
		});
		
		// No only closes the dialog; the typed fields stay for another try.
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		
		final AlertDialog alert = builder.create();
		
		
		SetPass.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				 // All three fields are read even when the current-password row is hidden; in that
				 // mode cpass is ignored.
				 cpass = currentPass.getText().toString();
				 npass = newPass.getText().toString();
				 copass = confirmPass.getText().toString();
				 
				if(flag){
					// Checks run in order: all fields filled, then current matches the stored
					// value, then new equals confirm. For example, a correct current password with
					// new "abc" and confirm "abd" gets the mismatch toast and no dialog.
					if((!cpass.isEmpty()) && (!npass.isEmpty()) && (!copass.isEmpty()))
					{
						 // The "password" default applies only if isPass is true while iPass is
						 // absent; otherwise the saved value is compared.
						 prefPass =  preferences.getString("iPass", "password");
						if(cpass.equals(prefPass))
							{
								if(npass.equals(copass))
								{
									alert.show();
								}
								else
									Toast.makeText(SetPassword.this, "New password and confirm password values do not match", Toast.LENGTH_SHORT).show();
							}
						else
							Toast.makeText(SetPassword.this, "Current password value is incorrect", Toast.LENGTH_SHORT).show();
						
					}
					else
						Toast.makeText(SetPassword.this, "Please fill all the fields", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// A first password needs only the new and confirm fields: "1234"/"1234" opens
					// the dialog, and "1234"/"" gets the fill-all toast.
					if((!npass.isEmpty()) && (!copass.isEmpty()))
					{
						if(npass.equals(copass))
						{
							alert.show();
						}
						else
							Toast.makeText(SetPassword.this, "New password and confirm password values do not match", Toast.LENGTH_SHORT).show();
					}
					
					else
						Toast.makeText(SetPassword.this, "Please fill all the fields", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			
			
		});
		
	}
	 
	   @Override
	    protected void onDestroy() {
	        super.onDestroy();
	    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		
		
        // Uses the same mainmenu resource as SinglePage, and the handler below mirrors
        // SinglePage's.
        this.getMenuInflater().inflate(R.menu.mainmenu, menu);
        return super.onCreateOptionsMenu(menu);
        
    }
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The ids are tested one after another without else; at most one matches, and the
		// superclass handler runs in every case.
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
}
