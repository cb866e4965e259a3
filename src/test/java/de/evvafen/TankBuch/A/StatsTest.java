/*
 * Checks the summary screen and the all-profiles table against a fixed fixture. threeRefuellings
 * creates one profile with three refuellings of known price, litres and odometer, and other test
 * classes reuse it. The expected figures follow from that fixture by simple arithmetic.
 */
package de.evvafen.TankBuch.A;

import static de.evvafen.TankBuch.A.Steps.*;
import static org.junit.Assert.*;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.R;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
	/** 40,00 l for 60,00 in January, 30,00 l for 45,00 and 35,00 l for 50,00 in February. */
	static DB threeRefuellings() {
		DB db = profile("Golf");
		// Uses the Date constructor that counts years from 1900 and months from 0. Odometer
		// readings 10000, 10500 and 11000 give 1000 km in total.
		refuel(db, 10000, 6000, 4000, new Date(126, 0, 10));
		refuel(db, 10500, 4500, 3000, new Date(126, 1, 10));
		refuel(db, 11000, 5000, 3500, new Date(126, 1, 20));
		return db;
	}

	@Test
	public void underTwoRefuellingsShowsTheEmptyLayout() {
		refuel(profile("Golf"), 10000, 6000, 4000, new Date());
		SumStatsActivity a = start(SumStatsActivity.class);
		assertEquals("Summary [Golf]", text(a, R.id.summary_id));
		// With only one refuelling, the summary layout has no price-per-litre field.
		assertNull(a.findViewById(R.id.tv_preisproliter));
	}

	@Test
	public void showsTheActiveProfilesStatistics() {
		threeRefuellings();
		SumStatsActivity a = start(SumStatsActivity.class);
		assertEquals("Summary [Golf]", text(a, R.id.summary_id));
		assertEquals("Price per l:", text(a, R.id.tv_preisproliter1));
		// The expected rates fit the two older refuellings over 1000 km. That gives 105.00 EUR /
		// 70 l = 1.50, 70 l per 1000 km = 7.00 l/100km, 1000 / 70 = 14.29 km/l and 1000 / 105 =
		// 9.52 km/EUR.
		assertEquals("1.50 EUR", text(a, R.id.tv_preisproliter));
		assertEquals("Price per km:", text(a, R.id.tv_preisprokm1));
		assertEquals("0.11 EUR", text(a, R.id.tv_preisprokm));
		assertEquals("7.00 l/100km ( = 0.07 l/km )", text(a, R.id.tv_literprokm));
		assertEquals("14.29 km/l", text(a, R.id.tv_kmproliter));
		assertEquals("0.67 l/EUR", text(a, R.id.tv_literproeuro));
		assertEquals("9.52 km/EUR", text(a, R.id.tv_kmproeuro));
		// The monthly averages split all three refuellings over two months: 155.00 / 2 = 77.50 EUR
		// and 105.00 / 2 = 52.50 l.
		assertEquals("77.50 EUR", text(a, R.id.tv_avg_price_month));
		assertEquals("52.50 l", text(a, R.id.tv_avg_liter_month));
		assertEquals("1000 km (without the first refuelling)", text(a, R.id.tv_gesamtkm2));
		assertEquals("155.00 EUR", text(a, R.id.tv_gesamteur2));
		assertEquals("105.00 l", text(a, R.id.tv_gesamtliter));
	}

	static String cell(TableLayout t, int row, int column) {
		return ((TextView) ((TableRow) t.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	@Test
	public void allProfilesInOneTable() {
		threeRefuellings().SaveNewProfile("Polo");
		// Setting the currency preference to $ changes every price cell.
		app().getSharedPreferences("TankBuddy", 0).edit().putString("currency", "$").commit();
		AllActivity_ a = start(AllActivity_.class);
		TableLayout t = (TableLayout) a.findViewById(R.id.table_id);
		// Row 0 holds the profile names in columns 3 and 5, and each later row is one figure.
		assertEquals("Golf", cell(t, 0, 3));
		assertEquals("Polo", cell(t, 0, 5));
		String[] golf = { "$ 1.50", "$ 0.11", "7.00 l/100km", "  = 0.07 l/km ", "14.29 km/l", "0.67 l/$", "9.52 km/$",
				"$ 77.50", "52.50 l", "1000 km", "$ 155.00", "105.00 l" };
		assertEquals(golf.length + 1, t.getChildCount());
		for (int row = 1; row < t.getChildCount(); row++) {
			assertEquals(golf[row - 1], cell(t, row, 3));
			// The profile without refuellings shows "-" in every figure row.
			assertEquals("-", cell(t, row, 5));
		}
	}
}
