/*
 * Shows a static info screen from its layout; onClick_exit closes it and returns to the calling
 * activity.
 */
package de.evvafen.TankBuch.A;

import android.os.Bundle;
import android.view.View;

import com.google.android.apps.analytics.easytracking.TrackedActivity;

import de.evvafen.TankBuch.R;

public class InfoActivity extends TrackedActivity
{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_info);

	}
	public void onClick_exit(View v){
		finish();
	}		
}
