/*
 * Shows the first-profile form and skips it when a profile already exists. onResume starts
 * MenuActivity_ and finishes when DB reports an active profile. onClick checks the lengths of four
 * fields, stores the three unit strings in the "TankBuddy" preferences, saves the profile through
 * SaveFirstProfile, and then moves to the menu. OnClick_backup opens BackupActivity from this
 * screen.
 */
package de.evvafen.TankBuch.A;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.TProfileEntry;
import de.evvafen.TankBuch.R;

@EActivity(R.layout.a_createprofile)
public class CreateProfileActivity extends TrackedActivity {
	
	@ViewById
	TextView errorMsg;
	
	@ViewById
	EditText edittext_profilename, edittext_currency;
	
	
	
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_createprofile);
    }
	
	@AfterViews
	void onCreate2(){
		errorMsg.setVisibility(View.GONE);
	}
	
	public void OnClick_backup(View v){
		Intent i = new Intent(this, BackupActivity.class);
		startActivity(i);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		DB db = new DB(this);
		
		try{
			// Stays on the form when there is no active profile or when the lookup throws.
			if(db.GetActiveProfile() == null)
				return;
		}catch (Exception e){
			return;
		}
		Intent i = new Intent(this, MenuActivity_.class);
		
		startActivity(i);
		// Finishing removes this screen from the back stack, so Back from the menu does not return
		// here.
		finish();
	}
	public void onClick(View v){
		
		// This field is reused below for the unit inputs, so after a click it refers to
		// edittext_km.
		edittext_profilename = (EditText)findViewById(R.id.edittext_profilename);
		String profilename = edittext_profilename.getText().toString();
		// Names of 3 to 15 characters pass; a two-letter name is rejected. Each check shows its
		// own message and stops at the first failure.
		if(profilename.length() <3 || profilename.length()>15) {
			errorMsg.setText(R.string.first_error_profile);
			errorMsg.setVisibility(View.VISIBLE);
			return;
		}
		
		edittext_currency = (EditText)findViewById(R.id.edittext_currency);
		String currency = edittext_currency.getText().toString();
		// The currency, volume unit and length unit each need 1 to 10 characters.
		if(currency.length() <1 || currency.length()>10){
			errorMsg.setText(R.string.first_error_currency);
			errorMsg.setVisibility(View.VISIBLE);
			return;
		}
		
		edittext_profilename = (EditText)findViewById(R.id.edittext_einheit);
		String volumeUnit = edittext_profilename.getText().toString();
		if(volumeUnit.length() <1 || volumeUnit.length()>10){
			errorMsg.setText(R.string.first_error_volume);
			errorMsg.setVisibility(View.VISIBLE);
			return;
		}
		
		edittext_profilename = (EditText)findViewById(R.id.edittext_km);
		String lenghtUnit = edittext_profilename.getText().toString();
		if(lenghtUnit.length() <1 || lenghtUnit.length()>10){
			errorMsg.setText(R.string.first_error_len);
			errorMsg.setVisibility(View.VISIBLE);
			return;
		}
		
		// The units are committed synchronously before the profile row is saved.
		SharedPreferences settings = this.getSharedPreferences("TankBuddy", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("currency", currency);
        editor.putString("volumeUnit", volumeUnit);
        editor.putString("lenghtUnit", lenghtUnit);        
        editor.commit();
		
		TProfileEntry p = new TProfileEntry(profilename);
		DB db = new DB(this);
		db.SaveFirstProfile(p);
		
		Intent i = new Intent(this, MenuActivity_.class);
		
		startActivity(i);
		finish();
	}
}
