/*
 * Opens or creates the SQLite database TankBuddy.db at version 1. When it is first created, it
 * builds the TTank table for fuel entries and the TProfile table for profiles, with each TTank row
 * pointing to a profile through ProfileID.
 */
package de.evvafen.TankBuch.DBStuff;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {


	private static final String DATABASE_NAME = "TankBuddy.db";
	private static final int DATABASE_VERSION = 1;
	
	Context ctx;
	
	
	/**
	 * Tables are not built here: SQLiteOpenHelper calls onCreate only when a database is first
	 * opened and the file does not yet exist.
	 */
	public DBHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		this.ctx = ctx;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("CREATE TABLE TTank ("
	            + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
	            + "ProfileID INTEGER, "
	            + "iKMStand INTEGER, "
	            + "iKMDriven INTEGER, "
	            + "dDate INTEGER,"
	            + "iPrice INTEGER, "
	            + "iQuantity INTEGER,"
	            + "iMonth INTEGER,"
	            + "iYear INTEGER, "
	            + "sNote text, "
	            + "sCity text);"
		);
		
		// The ID column has no AUTOINCREMENT, so SQLite fills it from the rowid and can hand out a
		// deleted highest ID again.
		db.execSQL("CREATE TABLE TProfile ("
	            + "ID INTEGER PRIMARY KEY , "
	            + "sPName text, "
	            + "iIsActive INTEGER, "
	            + "iStartKM INTEGER );"
		);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	
}
