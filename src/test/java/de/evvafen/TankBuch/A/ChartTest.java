/*
 * Checks the chart screen: which of the five charts the menu opens, what each chart plots from the
 * three-refuelling fixture, and the text shown when data is too short. It also covers moving
 * between charts with the arrow buttons or by shaking. chart starts the screen for a chart number,
 * and graph takes the graph as the last child of the main layout. points turns the graph's first
 * series into "x:y" pairs that are easy to compare.
 */
package de.evvafen.TankBuch.A;

import static de.evvafen.TankBuch.A.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.LineGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import de.evvafen.TankBuch.R;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
	static ShowChartActivity chart(int id) {
		return start(ShowChartActivity.class, new Intent(app(), ShowChartActivity.class).putExtra("chartId", id));
	}

	static LineGraphView graph(ShowChartActivity a) {
		LinearLayout main = (LinearLayout) a.findViewById(R.id.main);
		return (LineGraphView) main.getChildAt(main.getChildCount() - 1);
	}

	/**
	 * Casts truncate rather than round, so a point at 95.9 would read "95".
	 */
	static String points(LineGraphView g) {
		StringBuilder s = new StringBuilder();
		for (GraphViewData d : g.series.get(0).values)
			s.append(" ").append((int) d.valueX).append(":").append((int) d.valueY);
		return s.toString().trim();
	}

	@Test
	public void menuOpensTheRememberedChart() {
		profile("Golf");
		MenuActivity_ m = start(MenuActivity_.class);
		click(m, R.string.menu_diagram);
		// Without a stored chart number the menu opens chart 1 and shows the shake hint.
		assertEquals(m.getString(R.string.shake), ShadowToast.getTextOfLatestToast());
		assertEquals(1, next(m).getIntExtra("chartId", 0));
		// The chart number stored under "ChartID" in the "TankBuch" preferences decides which
		// chart the menu opens.
		app().getSharedPreferences("TankBuch", 0).edit().putInt("ChartID", 3).commit();
		click(m, R.string.menu_diagram);
		assertEquals(3, next(m).getIntExtra("chartId", 0));
	}

	@Test
	public void monthAndRefuellingCharts() {
		StatsTest.threeRefuellings();
		LineGraphView g = graph(chart(1));
		assertTrue(g.title.startsWith("Cost  1/5"));
		// Chart 1 is cost per month: 60 in the first month, and 45 + 50 = 95 in the second.
		assertEquals("0:60 1:95", points(g));
		assertEquals("[1.2026, 2.2026]", Arrays.toString(g.horizontalLabels));
		assertEquals("EUR per month", g.series.get(0).description);
		// Charts 2 and 3 are litres and distance per month. Litres are 40, then 30 + 35 = 65.
		// Distance is 500, then 500 + 0, because the newest refuelling has no distance yet.
		assertEquals("0:40 1:65", points(graph(chart(2))));
		assertEquals("0:500 1:500", points(graph(chart(3))));
		g = graph(chart(4));
		// Charts 4 and 5 plot each refuelling in turn, with prices 60, 45, 50 and litres 40, 30,
		// 35, labelled by day.
		assertEquals("0:60 1:45 2:50", points(g));
		assertEquals("[10.01.26, 10.02.26, 20.02.26]", Arrays.toString(g.horizontalLabels));
		assertEquals("0:40 1:30 2:35", points(graph(chart(5))));
	}

	@Test
	public void underTwoPointsShowsNoChartText() {
		refuel(profile("Golf"), 10000, 6000, 4000, new Date());
		ShowChartActivity a = chart(4);
		String noChart = a.getString(R.string.nochart);
		View v = ((LinearLayout) a.findViewById(R.id.main)).getChildAt(0);
		// With only one refuelling, the first child of the main layout holds the chart title and
		// the no-chart text instead of a graph.
		assertTrue(find(v, " \n\n " + a.getString(R.string.chart4_titel) + ": \n\n " + noChart) != null);
	}

	@Test
	public void leftAndRightWrapAndAreRemembered() {
		profile("Golf");
		ShowChartActivity a = chart(1);
		// The arrows wrap around: left from chart 1 goes to 5, and right from 5 goes to 1. Each
		// move stores the new number and finishes the current screen.
		click(a, "<");
		assertEquals(5, next(a).getIntExtra("chartId", 0));
		assertEquals(5, app().getSharedPreferences("TankBuch", 0).getInt("ChartID", 0));
		assertTrue(a.isFinishing());
		a = chart(5);
		click(a, ">");
		assertEquals(1, next(a).getIntExtra("chartId", 0));
		assertEquals(1, app().getSharedPreferences("TankBuch", 0).getInt("ChartID", 0));
	}

	@Test
	public void shakingShowsTheNextChart() throws InterruptedException {
		profile("Golf");
		ActivityController<ShowChartActivity> c = Robolectric.buildActivity(ShowChartActivity.class,
				new Intent(app(), ShowChartActivity.class).putExtra("chartId", 2)).create();
		ShowChartActivity a = c.get();
		SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is registered between create and start, so it already exists when the
		// screen starts and resumes.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		c.start().resume().visible();
		Thread.sleep(300);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, 9.8f, 9.8f }).setTimestamp(1).build());
		// A reading of about gravity alone opens no other chart.
		assertNull(next(a));
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 15, 9.8f, 9.8f }).setTimestamp(2).build());
		// A strong sideways reading moves from chart 2 to the next one, chart 3.
		assertEquals(3, next(a).getIntExtra("chartId", 0));
	}
}
