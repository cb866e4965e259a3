/*
 * Tests recording refuellings through the input screen and listing them. input sets the day, the
 * whole and fractional litre parts, the price and the odometer, then presses OK. toastMessage
 * reads the text from the custom toast view. The tests check the stored values, each refuelling's
 * distance, the two validation messages, and the list's newest-first rows and deletion of the
 * newest.
 */
package de.evvafen.TankBuch.A;

import static de.evvafen.TankBuch.A.Steps.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.TTank;
import de.evvafen.TankBuch.R;

import java.text.DateFormat;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RefuelTest {
	static InputActivity input(int day, String liter1, String liter2, String euro, String km) {
		InputActivity a = start(InputActivity.class);
		((DatePicker) a.findViewById(R.id.datePicker1)).updateDate(2026, 0, day);
		type(a, R.id.edittext_liter_1, liter1);
		type(a, R.id.edittext_liter_2, liter2);
		type(a, R.id.editbox_euro_1, euro);
		type(a, R.id.edittext_km, km);
		click(a, R.string.editprofiles_ok);
		return a;
	}

	static String toastMessage() {
		// The toast carries a custom view, so its message is read from that view's tv_message_id
		// field.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message_id)).getText().toString();
	}

	@Test
	public void recordsRefuellingsAndSetsKmDriven() {
		DB db = profile("Golf");
		InputActivity a = input(10, "40", "00", "60", "10000");
		assertTrue(a.isFinishing());
		// The first refuelling's odometer becomes the profile's start value, and later refuellings
		// leave it unchanged.
		assertEquals(10000, db.GetActiveProfile().StartKM);
		// The fraction "5" is stored like "50": 35 and 5 give 3550 hundredths, as asserted below.
		input(20, "35", "5", "52", "10500");
		input(25, "30", "00", "45", "11000");

		ArrayList<TTank> tanks = db.GetTankList();
		assertEquals(3, tanks.size());
		// GetTankList is newest first, so index 2 is the oldest. A refuelling's distance is set
		// when the next one arrives: 10500 − 10000 = 500, while the newest stays at 0.
		TTank first = tanks.get(2), second = tanks.get(1);
		assertEquals(10000, first.KMStand);
		assertEquals(4000, first.Quantity);
		assertEquals(6000, first.Price);
		assertEquals(500, first.KMDriven);
		assertEquals(3550, second.Quantity);
		assertEquals(500, second.KMDriven);
		assertEquals(0, tanks.get(0).KMDriven);
		assertEquals(10000, db.GetActiveProfile().StartKM);

		InputActivity next = start(InputActivity.class);
		assertEquals("last: 11000km", text(next, R.id.lastkm_id));
		assertEquals("Profile:  Golf", text(next, R.id.tv_pname_id));
		assertEquals("Filled/l:", text(next, R.id.tv_getankt_id));
	}

	@Test
	public void badNumberOrOdometerNotAboveLastShowsInvalid() {
		DB db = profile("Golf");
		// A non-numeric litre part, and in the next call an empty odometer, each give
		// input_invalid and store nothing.
		InputActivity a = input(10, "4x", "00", "60", "10000");
		assertEquals(a.getString(R.string.input_invalid), toastMessage());
		assertFalse(a.isFinishing());
		a = input(10, "40", "00", "60", "");
		assertEquals(a.getString(R.string.input_invalid), toastMessage());
		assertEquals(0, db.CountTank());

		input(10, "40", "00", "60", "10000");
		// An odometer equal to the last one is not above it, so this gives input_invalid2 and the
		// count stays at one.
		a = input(11, "40", "00", "60", "10000");
		assertEquals(a.getString(R.string.input_invalid2), toastMessage());
		assertFalse(a.isFinishing());
		assertEquals(1, db.CountTank());
	}

	@Test
	public void inputWithoutProfileOpensCreateProfile() {
		InputActivity a = start(InputActivity.class);
		assertEquals(CreateProfileActivity_.class.getName(), nextName(a));
		assertTrue(a.isFinishing());
	}

	static String item(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsNewestFirstAndDeletesTheLast() {
		DB db = profile("Golf");
		input(10, "40", "00", "60", "10000");
		input(20, "35", "50", "52", "10500");
		input(25, "30", "00", "45", "11000");
		ListActivity a = start(ListActivity.class);
		assertEquals("Refuellings [3]", text(a, R.id.textView1));
		ListView list = (ListView) a.findViewById(R.id.tanklistview);

		View newest = list.getAdapter().getView(0, null, list);
		// The newest row hides its distance and shows no consumption, because its distance is
		// still 0.
		assertEquals(" 11000 km", item(newest, R.id.tanklistitem_kmstand));
		assertEquals(View.INVISIBLE, newest.findViewById(R.id.tanklistitem_kmoffset).getVisibility());
		assertEquals("", item(newest, R.id.tanklistitem_verbrauch_id));

		View second = list.getAdapter().getView(1, null, list);
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(db.GetTankList().get(1).TankDate),
				item(second, R.id.tanklistitem_date));
		assertEquals("35.50 l", item(second, R.id.tanklistitem_liter));
		assertEquals("52.00 EUR", item(second, R.id.tanklistitem_euro));
		assertEquals("500 km", item(second, R.id.tanklistitem_kmoffset));
		assertEquals(" 10500 km", item(second, R.id.tanklistitem_kmstand));
		// Consumption is litres over distance: 35.50 l over 500 km gives 7.10 l/100km.
		assertEquals("7.10 l/100km", item(second, R.id.tanklistitem_verbrauch_id));
		// Passing the newest row's view back in as convertView checks that reuse makes the hidden
		// distance views visible again.
		View reused = list.getAdapter().getView(1, newest, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.tanklistitem_kmoffset).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.tanklistitem_reichte).getVisibility());

		click(a, R.string.delete_last);
		// Deleting the newest sets the distance of the new newest back to 0, leaves the oldest at
		// 500, and updates both the list and the header count.
		yes();
		ArrayList<TTank> tanks = db.GetTankList();
		assertEquals(2, tanks.size());
		assertEquals(10500, tanks.get(0).KMStand);
		assertEquals(0, tanks.get(0).KMDriven);
		assertEquals(500, tanks.get(1).KMDriven);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Refuellings [2]", text(a, R.id.textView1));
	}
}
