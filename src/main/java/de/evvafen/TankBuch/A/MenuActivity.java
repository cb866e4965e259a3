/*
 * Acts as the main menu: once views are injected it checks for an active profile, and each button
 * handler starts another screen. AndroidAnnotations generates a subclass of this class that binds
 * the ViewById fields and calls onCreate2 after the layout is set, so the fields can be used only
 * from that point on. Every resume refreshes the profile name and decides whether the rate button
 * is shown. Deleting all data sends the user to profile creation and closes the menu.
 */
package de.evvafen.TankBuch.A;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.TProfileEntry;
import de.evvafen.TankBuch.R;

@EActivity(R.layout.a_menue)
public class MenuActivity extends TrackedActivity
{
	@ViewById
	TextView profilename_id;
	
	@ViewById
	Button ratebutton_id;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
		
	@AfterViews
	void onCreate2() {
		// A database error is treated like a missing profile, so the user is sent to create one.
		TProfileEntry profile = null;
		try {
			DB db = new DB(this);
			profile = db.GetActiveProfile();
		}
		catch(Exception e) {
		}

		if (profile == null) {
			Intent i = new Intent(this, CreateProfileActivity_.class);
			startActivity(i);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		DB db = new DB(this);
		// The rate button appears only once at least three refuellings are stored.
		if (db.CountTank() < 3)
			ratebutton_id.setVisibility(View.INVISIBLE);
		else 
			ratebutton_id.setVisibility(View.VISIBLE);
		
		TProfileEntry profile = db.GetActiveProfile();
		
		String prefix = getResources().getString(R.string.current_profile);
		profilename_id.setText(prefix + " " + profile.PName);	
	}
	
	public void onClick_input(View v){
		Intent i = new Intent(this, InputActivity.class);
		startActivity(i);
	}

	public void onClick_SumStats(View v){
		Intent i = new Intent(this, SumStatsActivity.class);
		startActivity(i);
	}
		
	
	public void onClick_list(View v){
		Intent i = new Intent(this, ListActivity.class);
		startActivity(i);
	}
	public void onClick_exit(View v){
		finish();
	}

	public void onClick_rate(View v){
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
				.parse("market://details?id=de.evvafen.TankBuch"));
		// These flags keep the store screen from remaining in this app's back stack after the user
		// leaves it.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try
		{
			startActivity(goToMarket);
		}
		catch (Exception e)
		{
			// Starting fails when no app can handle the store link; the error is logged and the
			// menu stays open.
			Log.e("BT", e.getMessage());
		}
	}
	
	public void onClick_info(View v){
		Intent i = new Intent(this, InfoActivity.class);
		startActivity(i);
	}
	
	public void onClick_gemisch(View v){
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
				.parse("market://details?id=de.evvafen.GemischRechner"));
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try
		{
			startActivity(goToMarket);
		}
		catch (Exception e)
		{
			Log.e("BT", e.getMessage());
		}
	}
	
	public void onClick_diagramm(View v){
		String x = getResources().getString(R.string.shake);
		Toast.makeText(this, x, Toast.LENGTH_SHORT).show();
		// The chosen chart id is stored under "ChartID" and defaults to 1 when none was saved; it
		// is passed on as the "chartId" extra.
		SharedPreferences settings = getSharedPreferences("TankBuch",MODE_WORLD_READABLE);
		final int id = settings.getInt("ChartID", 1);
		Intent i = new Intent(this, ShowChartActivity.class);
		i.putExtra("chartId", id);
		startActivity(i);
	}

	public void onClick_mail(View v){
		Intent i = new Intent(this, MessagePosterActivity.class);
		startActivity(i);

	}
	
	/**
	 * Erases every stored record through DB and restarts at profile creation, because the menu
	 * needs an active profile.
	 */
	void delete() {
		DB db = new DB(this);
		db.deleteAll();
		Intent i = new Intent(this, CreateProfileActivity_.class);
		startActivity(i);
		finish();
	}
	
	public void onClick_backup(View v){
		Intent i = new Intent(this, BackupActivity.class);
		startActivity(i);
		
	}
	
	/**
	 * The confirmation cannot be cancelled, and only "Yes" runs delete.
	 */
	public void onClick_delete(View v) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			// set dialog message
			alertDialogBuilder
				.setMessage(R.string.prompt_delete)
				.setCancelable(false)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						delete();
					}
				  })
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
	  	}
		public void onClick_profil(View v){
			Intent i = new Intent(this, EditProfilesActivity.class);
			startActivity(i);
			
		}
		
		public void onClick_all(View v) {
			// AllActivity_ is the generated subclass, which must be started in place of the
			// annotated class.
			Intent i = new Intent(this, AllActivity_.class);
			startActivity(i);

		}
}
