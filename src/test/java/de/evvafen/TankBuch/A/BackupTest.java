/*
 * Drives the backup screen end to end: the tests seed refuellings, export through the file
 * chooser, then check the written file, the restored database, or that cancelling changes nothing.
 * fileDialog makes one round trip through the chooser. It clicks the screen's button, starts the
 * chooser that button requested, and answers it by typing a name, picking an entry or going back.
 * It then hands the result to the waiting screen, and each export or import calls it once.
 */
package de.evvafen.TankBuch.A;

import static de.evvafen.TankBuch.A.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lamerman.FileDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.R;

import java.io.File;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	/**
	 * Searches depth-first for the first EditText under v and returns v itself when it already is
	 * one. The loop stops as soon as a child yields a match, and the method returns null when the
	 * tree holds none.
	 */
	static EditText editText(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		EditText found = null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found = editText(((ViewGroup) v).getChildAt(i));
		return found;
	}

	/** Opens FileDialog from the button, types a new name or picks an entry (or goes back), hands the answer back. */
	static void fileDialog(BackupActivity a, int button, String typed, String picked) {
		click(a, button);
		// Takes the intent the button launched for a result; the same intent goes back in
		// receiveResult so the screen can match the answer to its request.
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("/sdcard", request.getStringExtra("START_PATH"));
		FileDialog d = start(FileDialog.class, request);
		// The chooser writes its current folder into a text view, so this checks that it opened in
		// the external storage folder, where the export writes and the import looks.
		assertNotNull(find(d.getWindow().getDecorView(), Environment.getExternalStorageDirectory().getAbsolutePath()));
		if (typed != null) {
			// The chooser has a single text field, so the first EditText found is the file-name
			// box; "Create" does nothing while that box is empty.
			editText(d.getWindow().getDecorView()).setText(typed);
			click(d, "Create");
		} else if (picked != null)
			click(d, picked);
		else
			d.onBackPressed();
		// Going back leaves the default cancelled result; every branch must finish the chooser
		// before its result is handed on.
		assertTrue(d.isFinishing());
		shadowOf(a).receiveResult(request, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
	}

	@Test
	public void exportsAndImportsTheDatabase() {
		DB db = StatsTest.threeRefuellings();
		BackupActivity a = start(BackupActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.button1).getVisibility());
		// Exports by typing a new name; the file is then expected directly in the external storage
		// folder.
		fileDialog(a, R.string.backup_export, "tankbuch.db", null);
		assertEquals(a.getString(R.string.backup_saved), text(a, R.id.tv_message_id));
		File backup = new File(Environment.getExternalStorageDirectory(), "tankbuch.db");
		assertTrue(backup.length() > 0);

		// Emptying the database before the import means the profile name and the count of three
		// can only come from the backup file.
		db.deleteAll();
		a = start(BackupActivity.class);
		fileDialog(a, R.string.backup_import, null, "tankbuch.db");
		assertEquals(a.getString(R.string.backup_loaded), text(a, R.id.tv_message_id));
		assertEquals("Golf", db.GetActiveProfile().PName);
		assertEquals(3, db.CountTank());
	}

	@Test
	public void restoreFromTheFirstStartOpensTheMenu() {
		StatsTest.threeRefuellings();
		BackupActivity a = start(BackupActivity.class);
		fileDialog(a, R.string.backup_export, "first.db", null);
		// Clears the data so the following first-start screen is the one that starts the restore.
		new DB(a).deleteAll();

		ActivityController<CreateProfileActivity_> first = Robolectric.buildActivity(CreateProfileActivity_.class).setup();
		click(first.get(), R.string.first_backup);
		assertEquals(BackupActivity.class.getName(), nextName(first.get()));
		a = start(BackupActivity.class);
		// When opened from the first start, the backup screen hides button1 and the first-start
		// message.
		assertEquals(View.GONE, a.findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_firstmessage_id).getVisibility());
		fileDialog(a, R.string.backup_import, null, "first.db");
		// After the import, pausing and resuming the first-start screen is expected to open the
		// menu and finish it.
		first.pause().resume();
		assertEquals(MenuActivity_.class.getName(), nextName(first.get()));
		assertTrue(first.get().isFinishing());
	}

	@Test
	public void cancellingTheDialogChangesNothing() {
		DB db = StatsTest.threeRefuellings();
		BackupActivity a = start(BackupActivity.class);
		fileDialog(a, R.string.backup_export, null, null);
		assertEquals("", text(a, R.id.tv_message_id));
		// Nothing was written: the storage folder still has no entries.
		assertEquals(0, Environment.getExternalStorageDirectory().list().length);
		fileDialog(a, R.string.backup_import, null, null);
		assertEquals(3, db.CountTank());
	}
}
