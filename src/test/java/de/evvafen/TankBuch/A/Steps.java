/*
 * Shared test actions. They start screens fully set up, create a profile and refuellings directly
 * in the database the way the screens store them, and find and click views by their shown text.
 * They also type, confirm dialogs and read the next started intent. Clicks and confirmations run
 * pending main-looper work, so their effects are visible to the next assertion.
 */
package de.evvafen.TankBuch.A;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.TProfileEntry;
import de.evvafen.TankBuch.DBStuff.TTank;

import java.util.Date;

/** What a user does on the screens, for the tests. */
class Steps {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T start(Class<T> c) {
		// setup takes the screen through create, start, resume and visible before it is returned.
		return Robolectric.buildActivity(c).setup().get();
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The profile as the first-start screen saves it, with its units. */
	static DB profile(String name) {
		// Writes the units first, into the "TankBuddy" preferences, then saves the profile as the
		// first one.
		app().getSharedPreferences("TankBuddy", 0).edit().putString("currency", "EUR")
				.putString("volumeUnit", "l").putString("lenghtUnit", "km").commit();
		DB db = new DB(app());
		db.SaveFirstProfile(new TProfileEntry(name));
		return db;
	}

	/** A refuelling as InputActivity stores it. */
	static void refuel(DB db, int km, int price, int liter, Date day) {
		// Before each new refuelling, the previous newest one is updated with the new odometer;
		// the new refuelling itself is saved with 0 as its last field.
		if (db.CountTank() > 0)
			db.UpdateLastTank(km);
		db.SaveTank(new TTank(0, km, price, liter, day, 0));
	}

	/**
	 * Searches depth-first for the first TextView, including subclasses such as Button, whose text
	 * matches exactly; returns null if none does.
	 */
	static View find(View v, CharSequence text) {
		if (v instanceof TextView && text.toString().equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Clicks the view that shows this text, as a finger would. */
	static void click(Activity a, CharSequence text) {
		View v = find(a.getWindow().getDecorView(), text);
		// Fails with the missing text as its message instead of a null pointer.
		assertNotNull(text.toString(), v);
		tap(v);
	}

	static void tap(View v) {
		v.performClick();
		// Runs whatever the click posted to the main thread, such as a dialog or an activity
		// start, before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int stringId) {
		click(a, a.getString(stringId));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent next(Activity a) {
		// Takes the intent off the queue, so each call returns the next started one or null.
		return shadowOf(a).getNextStartedActivity();
	}

	static String nextName(Activity a) {
		// Throws if nothing was started.
		return next(a).getComponent().getClassName();
	}
}
