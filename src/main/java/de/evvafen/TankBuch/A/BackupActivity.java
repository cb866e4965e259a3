/*
 * Copies the app's SQLite file "TankBuddy.db" to or from a path the user picks. All three buttons
 * open FileDialog starting at "/sdcard" with directory selection allowed. onActivityResult takes
 * RESULT_PATH and passes it to save or load depending on the request code. Both of those call
 * copyFile and then write the outcome into tv_message_id.
 */
package de.evvafen.TankBuch.A;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lamerman.FileDialog;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.TProfileEntry;
import de.evvafen.TankBuch.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class BackupActivity extends TrackedActivity {
	
	/**
	 * Request codes that let onActivityResult tell which action the returned path belongs to.
	 */
	private static final int REQUEST_SAVE = 0;
	private static final int REQUEST_LOAD = 1;
	TextView tv_message_id;
	
	public void onCreate(Bundle savedInstanceState) {
		
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_backup);
        
        tv_message_id = (TextView) findViewById(R.id.tv_message_id);
        DB db = new DB(this);
        TProfileEntry profile = db.GetActiveProfile();
        // With no active profile, button1 and the first-message text are hidden.
        if(profile == null){
        	Button b = (Button) findViewById(R.id.button1);
        	b.setVisibility(View.GONE);
        	TextView tv = (TextView) findViewById(R.id.tv_firstmessage_id);
        	tv.setVisibility(View.GONE);
        }
    }
	
	public void onClick_save(View v){
		
		Intent intent = new Intent(getBaseContext(), FileDialog.class);
		intent.putExtra("START_PATH", "/sdcard");
		intent.putExtra("CAN_SELECT_DIR",
				true);

		startActivityForResult(intent, REQUEST_SAVE);
		
	}

	public void save(String str) {
		try{
    		File currentDB = getDatabasePath("TankBuddy.db");
    		File backupFile = new File(str);
            // A copy happens only when the database file exists. Any exception's message replaces
            // the status text instead of the success string.
            if (currentDB.exists()) {     
                copyFile(currentDB, backupFile);
            }
    		
            tv_message_id.setText(R.string.backup_saved);
            
            
        }catch(Exception e){
        	
        	tv_message_id.setText(e.getMessage());
        }
	}
	
	public void load(String str ) {
		try {
			File destinationFileDB = getDatabasePath("TankBuddy.db");
			File backupDB = new File(str);
            if (backupDB.exists()) {
	             // Overwrites the app's database file in place with the chosen file's bytes.
	             copyFile(backupDB,destinationFileDB);

            }

            tv_message_id.setText(R.string.backup_loaded);
           
        } catch (Exception e) {
        	tv_message_id.setText(e.getMessage());
        }		
	}

	
	public void onClick_load(View v){
		Intent intent = new Intent(getBaseContext(), FileDialog.class);
		intent.putExtra("START_PATH", "/sdcard");
		intent.putExtra("CAN_SELECT_DIR",
				true);

		startActivityForResult(intent, REQUEST_LOAD);
	}
	public void onClick_dir(View v){
		Intent intent = new Intent(getBaseContext(), FileDialog.class);
		intent.putExtra("START_PATH", "/sdcard");
		intent.putExtra("CAN_SELECT_DIR",
				true);

		// Uses REQUEST_SAVE, so a path picked through this button is handled as a save.
		startActivityForResult(intent, REQUEST_SAVE);
		
	}
	@Override
	public synchronized void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		String filePath;
		// A cancelled dialog returns a result other than RESULT_OK, so nothing is copied.
		if (resultCode == Activity.RESULT_OK) {

			filePath = data
					.getStringExtra("RESULT_PATH");
			if (requestCode == REQUEST_SAVE) {

				
				System.out.println("Saving...");
				save(filePath);

			} else if (requestCode == REQUEST_LOAD) {

				System.out.println("Loading...");
				load(filePath);
			}

		}
	}
	
	/**
	 * Copies the whole source from position 0, and FileOutputStream truncates the target first.
	 * inChannel is opened before the try, so the finally block closes it even if opening or
	 * writing the target throws.
	 */
	void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try
        {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        finally
        {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }
}
