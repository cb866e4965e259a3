/*
 * Shows all refuelling entries from DB in a list with a count header. The user can remove only the
 * most recent entry, and only after confirming. loadList queries DB and rebinds the adapter; it
 * runs at start and again after each deletion.
 */
package de.evvafen.TankBuch.A;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.TTank;
import de.evvafen.TankBuch.R;
import de.evvafen.TankBuch.TankListAdapter;

import java.util.ArrayList;

public class ListActivity extends TrackedActivity implements AdapterView.OnItemClickListener
{
  ListView myList;
  Button deletebut_id;

   ArrayList<TTank> values;
   
   @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_list);
	       
		deletebut_id = (Button)findViewById(R.id.deletebut_id);
	    loadList();

	}
	
	/**
	 * Rebinds from a fresh query each time, so the list, the header count and the button match the
	 * stored entries.
	 */
	private void loadList() {
		   
		myList = (ListView) this.findViewById(R.id.tanklistview);
	    myList.setOnItemClickListener(this);  
	    DB db = new DB(this);
	    values = db.GetTankList();
	    TankListAdapter adapter = new TankListAdapter(this,  
		     android.R.layout.simple_list_item_1, values);  
	    myList.setAdapter(adapter);
	    
	    // The button is hidden when the list is empty, since there is no last entry to remove.
	    if (values.size() == 0) deletebut_id.setVisibility(View.INVISIBLE);
	    else deletebut_id.setVisibility(View.VISIBLE);
	    TextView tt = (TextView)findViewById(R.id.textView1);
	    String header = getResources().getString(R.string.tankvorgaenge);
	    // For example, three entries give the header text followed by " [3]".
	    tt.setText(header + " [" + values.size() + "]");
	}
	

  @Override 
  public void onItemClick(AdapterView arg0, View v, int position, long arg3) { 
	  //do nothing
    } 	

  /**
   * Deletes the newest entry, then reloads so the list and the count drop by one.
   */
  private void delete() {
	  DB db = new DB(this);
      db.DeleteLastEntry();
	  loadList();
  }
  public void onClick_delete(View v) {
		// The dialog cannot be cancelled, so the user must answer; only yes deletes.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 
		// set dialog message
		alertDialogBuilder
			.setMessage(R.string.prompt_deletelast)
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
  
  
  
}
