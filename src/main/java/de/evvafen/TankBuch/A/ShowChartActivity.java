/*
 * Draws one of five fuel-log charts, chosen by the "chartId" intent extra (default 1), as a red
 * line graph with a legend and a title that holds the chart number and the active profile name.
 * Charts 1 to 3 plot per-month values labelled month.year. Charts 4 and 5 plot per-fill-up values
 * labelled by date, with fewer labels as the number of points grows. The left and right buttons,
 * and a strong shake picked up by the accelerometer listener that is registered in onResume and
 * removed in onPause, move to the previous or next chart with wrap-around by saving the id and
 * restarting this activity. A chart with fewer than two points also gets a "no chart" message
 * above the graph.
 */
package de.evvafen.TankBuch.A;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphView.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import de.evvafen.TankBuch.DBStuff.ChartDB;
import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.DateValue;
import de.evvafen.TankBuch.DBStuff.MonthValue;
import de.evvafen.TankBuch.DBStuff.TProfileEntry;
import de.evvafen.TankBuch.R;
import de.evvafen.TankBuch.UnitSetting;
import de.evvafen.TankBuch.Util;

import java.util.ArrayList;

public class ShowChartActivity   extends TrackedActivity implements SensorEventListener {
    /**
     * Chooses which list feeds the graph: chartData for ids 1 to 3 and chartDateData for ids 4 and
     * 5.
     */
    boolean isMonthChart=true;
    private static final int MAXCHART=5;
    int chartId;
    private SensorManager sensorManager;
    /**
     * Time of the last shake-triggered switch, used to drop shakes that come less than 200 ms
     * apart.
     */
    long lastUpdate = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        
            setContentView(R.layout.a_showchart);
            
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            
	        lastUpdate = System.currentTimeMillis();
    	
        Intent i = getIntent();
        chartId=i.getIntExtra("chartId", 1);
        	isMonthChart=true;
    	
    	    	
    	UnitSetting units = new UnitSetting (this);
    	String titel="";
    	
    	ArrayList<MonthValue> chartData = null;
    	ArrayList<DateValue> chartDateData = null;
    	
    	ChartDB db = new ChartDB(this); 
    	String legend ="";
    	DB profileDb = new DB(this);
    	// Only the active profile's PName is used, and it goes into the title.
    	TProfileEntry profile = profileDb.GetActiveProfile();
    	if (chartId==1)
    	{
    		isMonthChart=true;
        	titel=getString(R.string.chart1_titel);
        	chartData=db.GetChart1();
        	legend=units.Currency+" "+getString(R.string.chart_permonth);
        	// checkDataSize only adds a message view when there are fewer than 2 points, and the
        	// graph is still built and added below it.
        	checkDataSize(chartData.size(),titel);
    	}
    	else if (chartId==2)
    	{
    		isMonthChart=true;
        	titel=getString(R.string.chart2_titel);
           	chartData=db.GetChart2();
           	legend=units.VolumeUnit+" "+getString(R.string.chart_permonth);
           	checkDataSize(chartData.size(),titel);
    	}
    	else if (chartId==3)
    	{
    		isMonthChart=true;
        	titel=getString(R.string.chart3_titel);
           	chartData=db.GetChart3();
           	legend=units.LenghtUnit+" "+getString(R.string.chart_permonth);
           	checkDataSize(chartData.size(),titel);
    	}
    	else if (chartId==4)
    	{
    		isMonthChart=false;
        	titel=getString(R.string.chart4_titel);
           	chartDateData=db.GetChart4();
           	legend=units.Currency+" "+getString(R.string.chart_pertank);
           	checkDataSize(chartDateData.size(),titel);
    	}
    	else if (chartId==5)
    	{
    		isMonthChart=false;
        	titel=getString(R.string.chart5_titel);
           	chartDateData=db.GetChart5();
           	legend=units.VolumeUnit+" "+getString(R.string.chart_pertank);
           	checkDataSize(chartDateData.size(),titel);
    	}

    	// For chart 2, for example, the title ends with "  2/5          [ " followed by the
    	// profile name and " ]".
    	titel=titel+"  "+chartId+"/"+MAXCHART+"          [ "+profile.PName+" ]";
    	
    	GraphView graphView = new LineGraphView(
                this
                , titel
        );
    	
    	GraphViewData[] data;
    	
    	String[] Hlabel;
		if (isMonthChart) {
			data = new GraphViewData[chartData.size()];

			int i1 = 0;

			Hlabel = new String[chartData.size()];
			for (MonthValue item : chartData) {
				// Chart 3 values go in unchanged, while charts 1 and 2 are first passed through
				// Util.FormatNoCent.
				if (chartId == 3)
					data[i1] = new GraphViewData(i1, item.Value);
				else
					data[i1] = new GraphViewData(i1,
							Util.FormatNoCent(item.Value));

				Hlabel[i1] = item.Month + "." + item.Year;

				i1++;
			}
		} else {
			data = new GraphViewData[chartDateData.size()];
			int i1 = 0;
			Hlabel = new String[chartDateData.size()];
			int labelcounter = 0;
			for (DateValue item : chartDateData) {
				data[i1] = new GraphViewData(i1, Util.FormatNoCent(item.Value));
				// Labels are thinned by point count: below 8 points every point gets a dd.MM.yy
				// date, from 8 to 50 only indices 0, 3, 6 and so on do, and from 51 up only every
				// tenth does. The others get "" so the array keeps one label per point.
				if (Hlabel.length < 8) {
					Hlabel[i1] = (String) DateFormat.format("dd.MM.yy",
							item.Day);

				} else if (Hlabel.length < 51) {
					if (labelcounter % 3 == 0) {
						Hlabel[i1] = (String) DateFormat.format("dd.MM.yy",
								item.Day);
					} else {
						Hlabel[i1] = "";
					}
				} else {
					if (labelcounter % 10 == 0) {
						Hlabel[i1] = (String) DateFormat.format("dd.MM.yy",
								item.Day);
					} else {
						Hlabel[i1] = "";
					}
				}

				i1++;
				labelcounter++;
			}
		}

		// A single series in red (250, 0, 0), and its legend is the unit plus the per-month or
		// per-fill-up suffix chosen above.
		GraphViewSeries series = new GraphViewSeries(legend, Color.rgb(
				250, 0, 0), data);
		
		graphView.addSeries(series); // data

		graphView.setHorizontalLabels(Hlabel);
		
		graphView.setScalable(true);
			
		graphView.setShowLegend(true);
		// The graph is added to R.id.main after any no-data message that checkDataSize put there.
		LinearLayout layout = (LinearLayout) findViewById(R.id.main);
        layout.addView(graphView);
        
    }
    
    /**
     * Saves the id under "ChartID" in the "TankBuch" preferences, starts a new instance with the
     * id as its extra and finishes this one, so the next chart is built from scratch in onCreate.
     */
    void switchChart(int chartId)
    {
	    SharedPreferences settings = getSharedPreferences("TankBuch", MODE_PRIVATE);
    	Editor editor = settings.edit();
		editor.putInt("ChartID", chartId);
		editor.commit();
		
		Intent i = new Intent(this,ShowChartActivity.class);
		i.putExtra("chartId", chartId);
		startActivity(i);
		this.finish();
    }
    
    public void onClick_left(View v) {
    	// Wraps around, so pressing left on chart 1 gives chart 5.
    	int newChart=chartId-1;
    	if (newChart<1)
    		newChart=MAXCHART;
    	
    	switchChart(newChart);    	
    }
    
    public void onClick_right(View v) {
    	// Wraps around, so pressing right on chart 5 gives chart 1.
    	int newChart=chartId+1;
    	if (newChart>MAXCHART)
    		newChart=1;
    	
    	switchChart(newChart);
    	
    } 

    public void onClick_exit(View v) {
    	this.finish();
    }
	/**
	 * When size is below 2, adds to R.id.main a vertical layout holding a large centred text of
	 * the title plus the nochart string, sized to the screen width and the screen height minus 100
	 * px. With 2 or more points it does nothing.
	 */
	void checkDataSize(int size,String title)
    {
    	if (size<2)
    	{
	    		DisplayMetrics displaymetrics = new DisplayMetrics();
	    		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    		int height = displaymetrics.heightPixels;
	    		int width = displaymetrics.widthPixels;
	    		
	    		LinearLayout layout = new LinearLayout(this);
	    		layout.setOrientation(LinearLayout.VERTICAL);
	    		LayoutParams params = new LayoutParams(
	    		                    LayoutParams.FILL_PARENT, //width
	    		                    LayoutParams.FILL_PARENT
	    		        );
	    		layout.setLayoutParams(params);
	    		
				TextView tv = new TextView(this); 
				String txt = " \n\n " + title  + ": " + "\n\n " + getApplicationContext().getResources().getString(R.string.nochart);
		    	tv.setText(txt);

		    	tv.setTextSize(20);
	    		tv.setGravity(Gravity.CENTER_HORIZONTAL);
	    		tv.setWidth(LayoutParams.WRAP_CONTENT);
	    		tv.setHeight(LayoutParams.WRAP_CONTENT);
				
		    	tv.setTextAppearance(this,android.R.style.TextAppearance_Large);
	    		//Draw the TextView here
		    	layout.addView(tv, width,height-100);
	    		
				LinearLayout layout2 = (LinearLayout) findViewById(R.id.main);
		        layout2.addView(layout);
    	}
    }
    
    
    /**
     * Required by SensorEventListener, and accuracy changes are ignored.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	public void onSensorChanged(SensorEvent event) {
    	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			getAccelerometer(event);
		}
    }
	private void getAccelerometer(SensorEvent event) {
		float[] values = event.values;
		// Movement
		float x = values[0];
		float y = values[1];
		float z = values[2];

		// This is the squared acceleration magnitude divided by g squared: about 1 at rest, so the
		// threshold of 2 is reached at about 1.41 g.
		float accelationSquareRoot = (x * x + y * y + z * z)
				/ (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
		long actualTime = System.currentTimeMillis();
		if (accelationSquareRoot >= 2)
		{
			// Drops shakes within 200 ms of the last switch, or of onCreate, since lastUpdate is
			// first set there.
			if (actualTime - lastUpdate < 200) {
				return;
			}
			lastUpdate = actualTime;
			
			// Moves to the next chart as if the right button were pressed, and onClick_right does
			// not read the null view.
			onClick_right(null);
			
		}
	}
	
	protected void onResume() {
		super.onResume();
		// Listens only while the activity is in the foreground, because onPause unregisters the
		// listener.
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}
    
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}
    
}
