/*
 * Records one refuelling for the active profile. onCreate fills the form with today's date, unit
 * labels and the last odometer reading, or sends the user to profile creation when no profile is
 * active. onClick_save joins each amount's whole-number field and two-digit fraction field into
 * one integer in hundredths. It then checks that the new reading exceeds the last one and stores a
 * TTank through DB. lastKMStand is read once in onCreate and reused by the save check.
 */
package de.evvafen.TankBuch.A;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedActivity;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.TProfileEntry;
import de.evvafen.TankBuch.DBStuff.TTank;
import de.evvafen.TankBuch.R;
import de.evvafen.TankBuch.UnitSetting;

import java.util.Calendar;
import java.util.Date;

public class InputActivity extends  TrackedActivity
{

  /**
   * Odometer reading of the last stored entry; 0 means there is none and turns off the
   * increasing-reading check.
   */
  int lastKMStand = 0;
  
  DatePicker datePicker;
  EditText editbox_liter_1, editbox_liter_2, editbox_km,editbox_euro_1,editbox_euro_2;
  TextView lastkm_id;
  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.a_input);
	    
	    lastkm_id = (TextView)findViewById(R.id.lastkm_id);
	    datePicker = (DatePicker)findViewById( R.id.datePicker1);
	    editbox_liter_1 = (EditText) findViewById(R.id.edittext_liter_1); 
	    editbox_liter_2 = (EditText) findViewById(R.id.edittext_liter_2); 
	    editbox_km = (EditText) findViewById(R.id.edittext_km); 
	    editbox_euro_1 = (EditText) findViewById(R.id.editbox_euro_1);
	    editbox_euro_2 = (EditText) findViewById(R.id.editbox_euro_2);
	    
	    // Presets the fraction fields so an untouched fraction counts as zero hundredths.
	    editbox_liter_2.setText("00");
	    editbox_euro_2.setText("00");
	    
	    Calendar cal = Calendar.getInstance();
	    int iDay = cal.get( Calendar.DAY_OF_MONTH );
	    int iMonth = cal.get( Calendar.MONTH );
	    int iYear = cal.get( Calendar.YEAR );
	    datePicker.setSoundEffectsEnabled(true);
	    // Calendar months start at 0, the same base updateDate expects, so no adjustment is
	    // needed.
	    datePicker.updateDate(iYear, iMonth, iDay);
	    
	    DB db = new DB(this);
		TProfileEntry profile = db.GetActiveProfile();
		// Nothing can be saved without an active profile, so this screen is replaced by profile
		// creation and the rest of setup is skipped.
		if (profile == null) {
			Intent i = new Intent(this, CreateProfileActivity_.class);
			startActivity(i);
			finish();
			return;
		}
		
		String pname = getResources().getText(R.string.input_profilename) + "  " + profile.PName;
		TextView tv = (TextView)findViewById(R.id.tv_pname_id);
		tv.setText(pname);
		
		UnitSetting units = new UnitSetting(this);
		String getankt = getResources().getText(R.string.input_getankt) + "/" + units.VolumeUnit + ":";
		String bezahlt = getResources().getText(R.string.input_bezahlt) + "/" + units.Currency + ":";
		String kmstand = getResources().getText(R.string.input_kmstand) + "/" + units.LenghtUnit + ":";
		
		((TextView)findViewById(R.id.tv_getankt_id)).setText(getankt);
		((TextView)findViewById(R.id.tv_bezahlt_id)).setText(bezahlt);
		((TextView)findViewById(R.id.tv_km_id)).setText(kmstand);
		
		String trenner = "" + getResources().getText(R.string.input_trenner);
		((TextView)findViewById(R.id.tv_trenner_2)).setText(trenner);
		((TextView)findViewById(R.id.tv_trenner_1)).setText(trenner);
		
		lastKMStand = db.GetLastKmStand();
		String km = "";
		// The hint stays empty when no reading has been stored yet.
		if (lastKMStand > 0) km = getResources().getText(R.string.lastkm) + " " + lastKMStand + units.LenghtUnit ; 
		lastkm_id.setText(km);
	}	  
  
  /**
   * Shows a long, vertically centred custom toast for amount or odometer input that cannot be
   * parsed.
   */
  void invalid() {
	  // Inflate the layout for the custom Toast.
	  LayoutInflater inflater = getLayoutInflater(); View layout = inflater.inflate(R.layout.toast_invalid,
	  (ViewGroup) findViewById(R.id.toast_layout_root));

	  // Set the Text to show in Toast. 
	  TextView text = (TextView) layout.findViewById(R.id.tv_message_id);
	  text.setText(R.string.input_invalid);

	  // Create the Custom Toast 
	  Toast toast = new Toast(getApplicationContext());
	  toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	  toast.setDuration(Toast.LENGTH_LONG);
	  toast.setView(layout);
	  toast.show();
  }
  
  /**
   * Uses the same toast layout, shown when the odometer reading does not exceed the last one.
   */
  void invalid2() {
	  // Inflate the layout for the custom Toast.
	  LayoutInflater inflater = getLayoutInflater(); View layout = inflater.inflate(R.layout.toast_invalid,
	  (ViewGroup) findViewById(R.id.toast_layout_root));

	  // Set the Text to show in Toast. 
	  TextView text = (TextView) layout.findViewById(R.id.tv_message_id);
	  text.setText(R.string.input_invalid2);

	  // Create the Custom Toast 
	  Toast toast = new Toast(getApplicationContext());
	  toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	  toast.setDuration(Toast.LENGTH_LONG);
	  toast.setView(layout);
	  toast.show();
	  
  }
  
  public void onClick_save(View v)  {
	  // The Date constructor takes years since 1900 and 0-based months, which matches what
	  // DatePicker returns.
	  Date tankDate = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());

      String tmp = editbox_liter_1.getText().toString();
      String tmp2 = editbox_liter_2.getText().toString();
      while (tmp2.length() < 2) tmp2 += "0";
      if (tmp2.length() > 2) tmp2 = tmp2.substring(0, 2);

      // An empty whole part still parses, so "" with "50" gives 50; any non-numeric part makes
      // parseInt throw.
      String s= tmp + tmp2;
      int liter;
      try {
    	  liter = Integer.parseInt(s);
      	} catch (Exception e) {
      		invalid();
      		return;
  	  }
  	  
      tmp = editbox_euro_1.getText().toString();
      tmp2 = editbox_euro_2.getText().toString();
      while (tmp2.length() < 2) tmp2 += "0";
      if (tmp2.length() > 2) tmp2 = tmp2.substring(0, 2);
      
      s = tmp + tmp2;
      int euro, km;
      try {
  		  euro = Integer.parseInt(s);
  		  km = Integer.parseInt(editbox_km.getText().toString());
      } catch (Exception e) {
  		  invalid();
  		  return;
      }
  	  
	  // With a previous reading of 12000, an entry of 12000 or less is rejected; when no reading
	  // exists, any value passes.
	  if (lastKMStand >= km && lastKMStand > 0) {
		  invalid2();
		  return;
	  }
	  
	  DB db = new DB(this);
	  TProfileEntry profile = db.GetActiveProfile();
      int tankCount = db.CountTank();
      
      // The first entry also sets the profile's starting odometer. Later entries first pass the
      // new reading to UpdateLastTank and then save the new tank.
      if (tankCount == 0) {
    	  profile.StartKM = km;
    	  db.UpdateProfileKm(profile);
    	  TTank tank = new TTank(0, km, euro, liter, tankDate, 0);
    	  db.SaveTank(tank);
      }
      else {
    	  db.UpdateLastTank(km);
    	  TTank tank = new TTank(0, km, euro, liter, tankDate, 0);
    	  db.SaveTank(tank);
      }
	  
      // Inflate the layout for the custom Toast.
	  LayoutInflater inflater = getLayoutInflater(); View layout = inflater.inflate(R.layout.toast_saved,
	  (ViewGroup) findViewById(R.id.toast_layout_root));

	  // Create the Custom Toast 
	  Toast toast = new Toast(getApplicationContext());
	  toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	  toast.setDuration(Toast.LENGTH_LONG);
	  toast.setView(layout);
	  toast.show();
	  
      // Finishing right after show still leaves the toast visible, because the system displays
      // toasts independently of the activity.
      this.finish();
  }
  
  public void onClick_cancel(View v) {
	  this.finish();
  }
}
