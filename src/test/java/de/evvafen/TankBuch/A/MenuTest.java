/*
 * Covers the menu and the first-start profile screen. With no profile, the menu sends the user to
 * profile creation. The creation form checks one field at a time before it saves. With a profile
 * in place, the menu opens each of its screens, offers rating and, after confirmation, deletes all
 * data. The tests set up state through Steps and read the next started intent to see where
 * navigation went.
 */
package de.evvafen.TankBuch.A;

import static de.evvafen.TankBuch.A.Steps.*;
import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.R;
import de.evvafen.TankBuch.UnitSetting;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void firstStartOpensCreateProfile() {
		// Only create runs here, not the full setup; the redirect and the finish already happen
		// during create.
		MenuActivity_ menu = Robolectric.buildActivity(MenuActivity_.class).create().get();
		assertEquals(CreateProfileActivity_.class.getName(), nextName(menu));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void createProfileChecksEachFieldThenSaves() {
		CreateProfileActivity_ a = start(CreateProfileActivity_.class);
		assertEquals(View.GONE, a.findViewById(R.id.errorMsg).getVisibility());
		// A two-letter name fails the name check before any other field is looked at.
		type(a, R.id.edittext_profilename, "Go");
		click(a, R.string.editprofiles_ok);
		assertEquals(a.getString(R.string.first_error_profile), text(a, R.id.errorMsg));
		String[] good = { "Golf", "EUR", "l" };
		int[] fields = { R.id.edittext_profilename, R.id.edittext_currency, R.id.edittext_einheit };
		int[] errors = { R.string.first_error_currency, R.string.first_error_volume, R.string.first_error_len };
		// Each pass fixes one field and expects the next field's error. A valid name gives the
		// currency error, a valid currency the volume error, and a valid volume the length error.
		for (int i = 0; i < good.length; i++) {
			type(a, fields[i], good[i]);
			click(a, R.string.editprofiles_ok);
			assertEquals(a.getString(errors[i]), text(a, R.id.errorMsg));
		}
		// No profile is saved while any field is still invalid.
		assertNull(new DB(a).GetActiveProfile());

		type(a, R.id.edittext_km, "km");
		click(a, R.string.editprofiles_ok);
		assertEquals("Golf", new DB(a).GetActiveProfile().PName);
		UnitSetting units = new UnitSetting(a);
		// Saving also stores the units, which UnitSetting reads back.
		assertEquals("EUR l km", units.Currency + " " + units.VolumeUnit + " " + units.LenghtUnit);
		assertEquals(MenuActivity_.class.getName(), nextName(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void menuShowsProfileAndOpensItsScreens() {
		profile("Golf");
		MenuActivity_ m = start(MenuActivity_.class);
		assertEquals("current profile Golf", text(m, R.id.profilename_id));
		assertEquals(View.INVISIBLE, m.findViewById(R.id.ratebutton_id).getVisibility());
		// Parallel arrays: button i must open screen i, so both lists must keep the same order and
		// length.
		int[] buttons = { R.string.menu_input, R.string.menu_sum, R.string.menu_list, R.string.menu_diagram,
				R.string.menu_profil, R.string.menu_all, R.string.menu_backup, R.string.menu_mail, R.string.menu_info };
		Class<?>[] screens = { InputActivity.class, SumStatsActivity.class, ListActivity.class, ShowChartActivity.class,
				EditProfilesActivity.class, AllActivity_.class, BackupActivity.class, MessagePosterActivity.class, InfoActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(m, buttons[i]);
			// next removes each started intent from the queue, so every click is checked against
			// its own launch.
			assertEquals(screens[i].getName(), nextName(m));
		}
		click(m, R.string.menu_gemisch);
		assertEquals("market://details?id=de.evvafen.GemischRechner", next(m).getDataString());
		click(m, R.string.menu_exit);
		assertTrue(m.isFinishing());
	}

	@Test
	public void rateButtonFromThreeRefuellings() {
		DB db = profile("Golf");
		// Adds refuellings at 1000, 2000 and 3000 km; with three the rate button is expected to be
		// visible, while the previous test shows it invisible with none.
		for (int km = 1000; km <= 3000; km += 1000)
			refuel(db, km, 5000, 3000, new Date());
		MenuActivity_ m = start(MenuActivity_.class);
		assertEquals(View.VISIBLE, m.findViewById(R.id.ratebutton_id).getVisibility());
		click(m, R.string.menu_rate);
		assertEquals("market://details?id=de.evvafen.TankBuch", next(m).getDataString());
	}

	@Test
	public void deleteAllAfterYesEmptiesTheData() {
		DB db = profile("Golf");
		refuel(db, 1000, 5000, 3000, new Date());
		MenuActivity_ m = start(MenuActivity_.class);
		click(m, R.string.menu_delete);
		// Confirms the delete dialog, after which profile and refuellings are gone and the menu
		// opens first-start creation again.
		yes();
		assertNull(db.GetActiveProfile());
		assertEquals(0, db.CountTank());
		assertEquals(CreateProfileActivity_.class.getName(), nextName(m));
		assertTrue(m.isFinishing());
	}

	@Test
	public void infoShowsTextAndCloses() {
		InfoActivity a = start(InfoActivity.class);
		assertNotNull(find(a.getWindow().getDecorView(), a.getString(R.string.info_text)));
		click(a, R.string.menu_exit);
		assertTrue(a.isFinishing());
	}
}
