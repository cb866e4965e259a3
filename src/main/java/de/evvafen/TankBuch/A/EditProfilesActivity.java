/*
 * Lets the user manage fuel-log profiles. fillTable rebuilds a table with one row per profile from
 * DB, and each row offers set-active and delete actions. A form click adds a new profile. Every
 * change writes to DB first and then calls fillTable, so the table is rebuilt from the database
 * rather than patched in place. Row actions find their profile through the profile id stored as
 * each view's tag, and the delete icon keeps its id in delete_id until deleteDialog reads it on
 * confirmation.
 */
package de.evvafen.TankBuch.A;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.TProfileEntry;
import de.evvafen.TankBuch.R;

import java.util.ArrayList;

public class EditProfilesActivity extends TrackedActivity {

	TableLayout table;
	DB db;
	TextView errorMsg;
	int col1 = Color.WHITE;
	int col2 = Color.LTGRAY;
	int imgIdActiveProfile, imgIdSetActive, imgIdDelete;
	/**
	 * Id of the profile awaiting delete confirmation; -1 means none, and deleteDialog skips the
	 * delete unless the value is above -1.
	 */
	int delete_id = -1 ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_editprofiles);

		table = (TableLayout)findViewById(R.id.table_id);
		
		Resources r = getResources();
		// getIdentifier returns 0 when the drawable is not found, which would leave the image
		// views empty.
		imgIdActiveProfile = r.getIdentifier("de.evvafen.TankBuch:drawable/btn_setactive_pressed", null, null);
		imgIdSetActive = r.getIdentifier("de.evvafen.TankBuch:drawable/btn_setactive", null, null);
		imgIdDelete = r.getIdentifier("de.evvafen.TankBuch:drawable/btn_deleteprof", null, null);
		
		db = new DB(this);

	}
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume picks up profile changes made in other screens.
		fillTable();
	}
	TextView getTextCell(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(Color.BLACK);
		return tv;
	}
	TextView getTextCellCenter(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setTextColor(Color.BLACK);
		return tv;
	}
	
	private void fillTable() {

		// Clearing first keeps repeated calls from stacking duplicate header and profile rows.
		table.removeAllViews();
		
		ArrayList<TProfileEntry> profiles = db.GetProfiles();
		TableRow rowH = new TableRow(this);
		rowH.setBackgroundColor(0xff4bfa57);
		LayoutParams tableRowParamsH=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tableRowParamsH.setMargins(0, 1, 0, 0);
		rowH.setLayoutParams(tableRowParamsH);
		
		String t = getResources().getString(R.string.editprofiles_name);
		rowH.addView(getTextCellCenter(getResources().getString(R.string.current_profile)));
		rowH.addView(getTextCellCenter(t));
		t = getResources().getString(R.string.editprofiles_refuelings);
		rowH.addView(getTextCellCenter(t));
		t = getResources().getString(R.string.editprofiles_delete);
		rowH.addView(getTextCellCenter(t));
		table.addView(rowH);
		
		// The colour flips before each row is built, so the first profile row gets col2 (light
		// gray), the second col1 (white), and so on.
		int col=col1;
		for(TProfileEntry item :profiles) {
			if (col == col1) col = col2 ; else col = col1;

			TableRow row = new TableRow(this);
			row.setBackgroundColor(col);
			
			LayoutParams tableRowParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			tableRowParams.setMargins(0, 2, 0, 0);
			row.setLayoutParams(tableRowParams);
			
			ImageView i = new ImageView(this);
			// The active profile gets the pressed image with no click listener, so only inactive
			// profiles can be made active through the icon.
			if (item.IsActive == 1) {
				i.setImageResource(imgIdActiveProfile);
				row.addView(i);
			}
			else {
				i.setImageResource(imgIdSetActive);
				row.addView(i);
				i.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
					ImageView tv = (ImageView)v;
					try {
						// The tag holds the boxed profile id, and parsing its string form recovers
						// it; any failure is swallowed, and the table is still rebuilt.
						int id = Integer.parseInt(tv.getTag().toString());
						db.SetActiveProfile(id);
					}
					catch (Exception e){
					}
					fillTable();
				} });
				i.setTag(item.Id);
			}

			TextView tv = getTextCellCenter(item.PName);
			tv.setTag(item.Id);
			tv.setTypeface(null, Typeface.BOLD);
			// Tapping a name also makes that profile active, including the one that is already
			// active.
			tv.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
				TextView tv = (TextView)v;
				try {
					int id = Integer.parseInt(tv.getTag().toString());
					db.SetActiveProfile(id);
				}
				catch (Exception e){
				}
				fillTable();
			} });
			row.addView(tv);
			
			row.addView(getTextCellCenter( item.Refuels + ""));
			
			// The active profile gets a blank cell instead of a delete icon, so it cannot be
			// deleted from this table.
			if (item.IsActive == 1) {
				row.addView(getTextCellCenter(""));
			}
			else {
				ImageView i2 = new ImageView(this);
				i2.setImageResource(imgIdDelete);
				row.addView(i2);
				
				i2.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
					ImageView tv = (ImageView)v;
					try {
						// Only records the id; nothing is deleted until the dialog's yes button
						// runs.
						delete_id = Integer.parseInt(tv.getTag().toString());
						deleteDialog();
					}
					catch (Exception e){
					}
				} });
				i2.setTag(item.Id);
			}

			row.setGravity(Gravity.CENTER_VERTICAL);
			
			table.addView(row);
		}

	}
	protected void deleteDialog() {

		new AlertDialog.Builder(this)
        .setTitle(" ")
        .setMessage(R.string.editprofiles_delete)
        .setIcon(R.drawable.ic_deleteprofile)
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
               // Guards against a confirmation arriving when no delete icon has set an id.
               if (delete_id > -1) {
            	   db.DeleteProfile(delete_id);
               }
               fillTable();
            }
        })
        .setNegativeButton(android.R.string.no, null).show();
		
	}
		
	/**
	 * Adds a profile from the name field. The trimmed name must be 3 to 15 characters long and
	 * must not match an existing profile; otherwise errorMsg is shown and nothing is saved. For
	 * example, "  Golf " trims to "Golf" (4 characters) and is saved if it is unused.
	 */
	public void onClick(View v){
		String tag = (String)v.getTag();
		
		TextView errorMsg = (TextView)findViewById(R.id.errorMsg);
		
		EditText edit = (EditText) findViewById(R.id.edittext_profilename);  
		String profilename = edit.getText().toString().trim();
		if (profilename.length() < 3 || profilename.length() > 15) {
			errorMsg.setText("zu lang");
			errorMsg.setVisibility(View.VISIBLE);
			return;
		}
		
		TProfileEntry p = db.GetProfileByName(profilename);
		if (p != null) {
			errorMsg.setText("gibt es schon");
			errorMsg.setVisibility(View.VISIBLE);
			return;
		}
		// Clearing the field and refilling the table makes the new profile appear as a row.
		db.SaveNewProfile(profilename.trim());
		edit.setText("");
		fillTable();
	}
		
}
