/*
 * Exercises the profile table: adding profiles under name checks, switching the active profile by
 * tapping a row, and deleting an inactive profile with its refuellings after confirmation. cell
 * reads the table by row and column; row 0 is a header and each later row is one profile. image
 * returns the drawable resource an image cell was created from.
 */
package de.evvafen.TankBuch.A;

import static de.evvafen.TankBuch.A.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.DBHelper;
import de.evvafen.TankBuch.R;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
	static View cell(EditProfilesActivity a, int row, int column) {
		return ((TableRow) ((TableLayout) a.findViewById(R.id.table_id)).getChildAt(row)).getChildAt(column);
	}

	static int image(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	static void add(EditProfilesActivity a, String name) {
		type(a, R.id.edittext_profilename, name);
		click(a, R.string.editprofiles_ok);
	}

	@Test
	public void listsProfilesAndAddsOnlyNewNames() {
		refuel(profile("Golf"), 10000, 6000, 4000, new Date());
		EditProfilesActivity a = start(EditProfilesActivity.class);
		// Each rejected name leaves the error shown and the profile count at one. The three names
		// are too short, sixteen characters long, and a case-only variant of the existing name.
		for (String bad : new String[] { "Po", "A sixteen chars.", "gOLF" }) {
			add(a, bad);
			assertEquals(View.VISIBLE, a.findViewById(R.id.errorMsg).getVisibility());
			assertEquals(1, new DB(a).GetProfiles().size());
		}
		add(a, "Polo");
		assertEquals(3, ((TableLayout) a.findViewById(R.id.table_id)).getChildCount());
		// Column 1 is the name and column 2 the refuelling count. The active row shows the pressed
		// active image and has no delete image in column 3.
		assertEquals("Golf 1", ((TextView) cell(a, 1, 1)).getText() + " " + ((TextView) cell(a, 1, 2)).getText());
		assertEquals(R.drawable.btn_setactive_pressed, image(cell(a, 1, 0)));
		assertFalse(cell(a, 1, 3) instanceof ImageView);
		assertEquals("Polo 0", ((TextView) cell(a, 2, 1)).getText() + " " + ((TextView) cell(a, 2, 2)).getText());
		assertEquals(R.drawable.btn_setactive, image(cell(a, 2, 0)));
		assertEquals(R.drawable.btn_deleteprof, image(cell(a, 2, 3)));
		assertEquals("Golf", new DB(a).GetActiveProfile().PName);
	}

	@Test
	public void makesAnotherProfileActive() {
		profile("Golf").SaveNewProfile("Polo");
		EditProfilesActivity a = start(EditProfilesActivity.class);
		// Tapping the name cell makes that profile active; the refuelling entered next is counted
		// on its row.
		tap(cell(a, 2, 1));
		assertEquals("Polo", new DB(a).GetActiveProfile().PName);
		assertEquals("current profile Polo", text(start(MenuActivity_.class), R.id.profilename_id));
		RefuelTest.input(10, "40", "00", "60", "10000");
		assertEquals("1", ((TextView) cell(start(EditProfilesActivity.class), 2, 2)).getText());

		// The earlier screen instance still reacts: tapping column 0 of row 1 switches back to the
		// first profile.
		tap(cell(a, 1, 0));
		assertEquals("Golf", new DB(a).GetActiveProfile().PName);
	}

	@Test
	public void deletesAnInactiveProfileAndItsRefuellingsAfterYes() {
		DB db = profile("Golf");
		db.SaveNewProfile("Polo");
		// Index 1 is the second profile. Its refuelling is saved while it is active, then index 0
		// is made active again so the second profile can be deleted.
		db.SetActiveProfile(1);
		refuel(db, 10000, 6000, 4000, new Date());
		db.SetActiveProfile(0);
		EditProfilesActivity a = start(EditProfilesActivity.class);
		tap(cell(a, 2, 3));
		yes();
		assertEquals(1, db.GetProfiles().size());
		assertEquals(2, ((TableLayout) a.findViewById(R.id.table_id)).getChildCount());
		// Counts the raw rows of the TTank table to show that the deleted profile's refuellings
		// are removed, not just hidden.
		Cursor c = new DBHelper(a).getReadableDatabase().rawQuery("select count(*) from TTank", null);
		c.moveToFirst();
		assertEquals(0, c.getInt(0));
	}
}
