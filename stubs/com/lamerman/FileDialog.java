// Replacement for com.lamerman's open-source FileDialog (no registry serves it), written from
// BackupActivity, its only caller: a file chooser activity with its views built in code. It starts
// in START_PATH (or the external storage folder where that is missing), goes into folders, and
// returns the picked file, the typed new file name in the shown folder or, with CAN_SELECT_DIR,
// the folder itself as RESULT_PATH with RESULT_OK; back returns RESULT_CANCELED.
package com.lamerman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

public class FileDialog extends Activity {
	public static final String START_PATH = "START_PATH";
	public static final String CAN_SELECT_DIR = "CAN_SELECT_DIR";
	public static final String RESULT_PATH = "RESULT_PATH";

	File current;
	TextView path;
	LinearLayout entries;
	EditText fileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		path = new TextView(this);
		root.addView(path);
		fileName = new EditText(this);
		root.addView(fileName);
		root.addView(button("Create", new View.OnClickListener() { public void onClick(View v) {
			if (fileName.getText().length() > 0)
				choose(new File(current, fileName.getText().toString()));
		} }));
		if (getIntent().getBooleanExtra(CAN_SELECT_DIR, false))
			root.addView(button("Select folder", new View.OnClickListener() { public void onClick(View v) {
				choose(current);
			} }));
		entries = new LinearLayout(this);
		entries.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(entries);
		root.addView(scroll);
		setContentView(root);

		String start = getIntent().getStringExtra(START_PATH);
		File dir = start == null ? null : new File(start);
		show(dir != null && dir.isDirectory() ? dir : Environment.getExternalStorageDirectory());
	}

	Button button(String text, View.OnClickListener listener) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(listener);
		return b;
	}

	void show(File dir) {
		current = dir;
		path.setText(dir.getAbsolutePath());
		entries.removeAllViews();
		if (dir.getParentFile() != null)
			entries.addView(entry("../", dir.getParentFile()));
		File[] files = dir.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File f : files)
			if (f.isDirectory())
				entries.addView(entry(f.getName() + "/", f));
		for (File f : files)
			if (!f.isDirectory())
				entries.addView(entry(f.getName(), f));
	}

	TextView entry(String name, final File f) {
		TextView tv = new TextView(this);
		tv.setText(name);
		tv.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			if (f.isDirectory())
				show(f);
			else
				choose(f);
		} });
		return tv;
	}

	void choose(File f) {
		setResult(RESULT_OK, new Intent().putExtra(RESULT_PATH, f.getAbsolutePath()));
		finish();
	}
}
