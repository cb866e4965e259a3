/*
 * Reads and writes the refuel entries in TTank and the profiles in TProfile. Almost every query is
 * limited to the profile with iIsActive=1 through a subquery, so SetActiveProfile decides what the
 * other methods see; with no active profile that subquery yields NULL and they find no rows. Each
 * public method that touches the database opens its own handle from the helper and closes it at
 * the end of its normal path, so no separate open call is needed. SaveTank stores an entry's
 * iKMDriven as 0 and UpdateLastTank sets it later. DeleteLastEntry restores that 0 on the entry
 * that becomes the newest.
 */
package de.evvafen.TankBuch.DBStuff;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.evvafen.TankBuch.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DB
	{
	Context ctx;
	/**
	 * Shared with subclasses such as ChartDB, which build their own queries on it.
	 */
	DBHelper helperDB;

	public DB(Context ctx)
		{
		this.ctx = ctx;
		helperDB = new DBHelper(this.ctx);
		}

	public ArrayList<TTank> GetTankList()
		{
		ArrayList<TTank> list = new ArrayList<TTank>();
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		// Newest entry first by ID, for the active profile only.
		String query = "select  ID ,   iKMStand , iKMDriven , dDate ,iPrice , iQuantity, ProfileID from TTank where ProfileID=(select ID from TProfile where iIsActive=1) order by ID desc ";
		Cursor cursor;
		try
			{
			cursor = readDB.rawQuery(query, null);
			}
		catch (Exception e)
			{
			return null;
			}
		if (cursor.moveToFirst())
			{
			do
				{
				Date date = Util.FormatDBDate(cursor.getString(3));
				// TTank takes the columns in its own order: ID, ProfileID, iKMStand, iPrice,
				// iQuantity, the parsed date, then iKMDriven.
				TTank tank = new TTank(cursor.getInt(0), cursor.getInt(6), cursor.getInt(1),cursor.getInt(4), cursor.getInt(5), date, cursor.getInt(2) );
				list.add(tank);
				} while (cursor.moveToNext());
			}
		if (cursor != null && !cursor.isClosed())
			{
			cursor.close();
			}
		readDB.close();
		return list;

		}

	public int GetLastKmStand()
		{
		int maxStand = 0;
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		// An aggregate without GROUP BY returns one row; with no entries for the active profile
		// the max is NULL.
		String query = "select  max( iKMStand) c from  TTank where ProfileID=(select ID from TProfile where iIsActive=1) ";
		Cursor cursor = null;
		try
			{
			cursor = readDB.rawQuery(query, null);
			}
		catch (Exception e)
			{
			if (maxStand != 0 && !cursor.isClosed())
				cursor.close();
			readDB.close();
			// A failing query is reported as 0, the same value as a profile with no entries.
			return 0;
			}
		if (cursor.moveToFirst())
			{
			do
				{
				maxStand = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
		if (cursor != null && !cursor.isClosed())
			{
			cursor.close();
			}
		readDB.close();
		return maxStand;
		}

	/**
	 * Integer mean of the monthly quantity totals over months that have entries: totals 40, 55 and
	 * 30 give 125 / 3 = 41, the remainder dropped.
	 */
	public int GetAvgMonthVol()
		{
		int result;
		ArrayList<MonthValue> list = GetAvgMonthVolList();
		if (list.size() == 0)
			return 0;
		int currSum = 0;
		for (MonthValue item : list)
			currSum += item.Value;
		result = currSum / list.size();
		return result;
		}

	public ArrayList<MonthValue> GetAvgMonthVolList()
		{
		ArrayList<MonthValue> list = new ArrayList<MonthValue>();
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		// One row per year and month of the active profile, oldest first, with that month's total
		// quantity in column 2.
		String query = "select    iYear, iMonth , sum( iQuantity) c from ttank where ProfileID=(select ID from TProfile where iIsActive=1) group by iYear, iMonth order by  iYear, iMonth ";
		Cursor cursor;
		try
			{
			cursor = readDB.rawQuery(query, null);
			}
		catch (Exception e)
			{
			return null;
			}
		if (cursor.moveToFirst())
			{
			do
				{
				MonthValue v = new MonthValue(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
				list.add(v);
				} while (cursor.moveToNext());
			}
		if (cursor != null && !cursor.isClosed())
			{
			cursor.close();
			}
		readDB.close();
		return list;
		}

	public int GetAvgMonthPrice()
		{
		int result;
		// Same averaging as GetAvgMonthVol, applied to the monthly price totals.
		ArrayList<MonthValue> list = GetAvgMonthPriceList();
		if (list.size() == 0)
			return 0;
		int currSum = 0;
		for (MonthValue item : list)
			currSum += item.Value;
		result = currSum / list.size();
		return result;
		}

	public ArrayList<MonthValue> GetAvgMonthPriceList()
		{
		ArrayList<MonthValue> list = new ArrayList<MonthValue>();
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		String query = "select    iYear, iMonth , sum( iPrice) c from ttank where ProfileID=(select ID from TProfile where iIsActive=1)  group by iYear, iMonth order by  iYear, iMonth ";
		Cursor cursor;
		try
			{
			cursor = readDB.rawQuery(query, null);
			}
		catch (Exception e)
			{
			return null;
			}
		if (cursor.moveToFirst())
			{
			do
				{
				MonthValue v = new MonthValue(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
				list.add(v);
				} while (cursor.moveToNext());
			}
		if (cursor != null && !cursor.isClosed())
			{
			cursor.close();
			}
		readDB.close();
		return list;
		}

	public ArrayList<MonthChartEntry> GetMonthChartData()
		{
		ArrayList<MonthChartEntry> list = new ArrayList<MonthChartEntry>();
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		// No iKMDriven filter applies here, so the newest entry's price and quantity are included
		// while its distance still adds 0.
		String query = "select    iYear, iMonth , sum( iPrice) iSumPrice, sum(iQuantity)  iSumQ , sum(iKMDriven) iSumKm " + " from ttank " + "where ProfileID=(select ID from TProfile where iIsActive=1) " + " group by iYear, iMonth order by  iYear, iMonth  ";
		Cursor cursor;
		try
			{
			cursor = readDB.rawQuery(query, null);
			}
		catch (Exception e)
			{
			return null;
			}
		if (cursor.moveToFirst())
			{
			do
				{
				// MonthChartEntry receives the three sums first, then year and month.
				MonthChartEntry v = new MonthChartEntry(cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(0), cursor.getInt(1));
				list.add(v);
				} while (cursor.moveToNext());
			}
		if (cursor != null && !cursor.isClosed())
			{
			cursor.close();
			}
		readDB.close();
		return list;
		}

	public TAllSum GetAllSum()
		{
		TAllSum p = null;
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		// Only entries with a filled-in distance are summed, so the newest entry's price and
		// quantity stay out until UpdateLastTank sets its distance.
		String query = "select sum(iKMDriven) iKMDriven ,sum(iPrice) iPrice,sum(iQuantity) iQuantity   from TTank where iKMDriven>0 and  ProfileID=(select ID from TProfile where iIsActive=1)  ";
		Cursor cursor = readDB.rawQuery(query, null);
		// An aggregate without GROUP BY yields one row even when nothing matches, with NULL sums;
		// TAllSum gets price, quantity, distance in that order.
		if (cursor.moveToNext())
			{
			p = new TAllSum(cursor.getInt(1), cursor.getInt(2), cursor.getInt(0));
			cursor.close();
			readDB.close();
			}
		else
			{
			cursor.close();
			readDB.close();
			}
		return p;
		}

	public TAllSum GetAbsoluteSum()
		{
		TAllSum p = null;
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		// Counts every entry of the active profile, including one whose distance is still 0.
		String query = "select sum(iKMDriven) iKMDriven ,sum(iPrice) iPrice,sum(iQuantity) iQuantity   from TTank  where ProfileID=(select ID from TProfile where iIsActive=1) ";
		Cursor cursor = readDB.rawQuery(query, null);
		if (cursor.moveToNext())
			{
			p = new TAllSum(cursor.getInt(1), cursor.getInt(2), cursor.getInt(0));
			cursor.close();
			readDB.close();
			}
		else
			{
			cursor.close();
			readDB.close();
			}
		return p;
		}

	public void SaveTank(TTank tank)
		{

		SQLiteDatabase db = helperDB.getReadableDatabase();
		// Returns 0 when no profile is active, which is also the ID SaveFirstProfile gives the
		// first profile, so both cases store the entry under ID 0.
		int id = getActiveProfileID(db);

		// The yyyy-MM-dd text sorts chronologically, which the date-ordered queries rely on;
		// SimpleDateFormat formats in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = sdf.format(tank.TankDate);

		ContentValues newRow = new ContentValues();
		newRow.put("ProfileId", id);
		newRow.put("iKMStand", tank.KMStand);
		newRow.put("iPrice", tank.Price);
		newRow.put("iQuantity", tank.Quantity);
		newRow.put("dDate", nowDate);
		// Distance stays 0 until UpdateLastTank computes it from the next odometer reading; totals
		// that filter on iKMDriven>0 skip the entry until then.
		newRow.put("iKMDriven", 0);
		newRow.put("sNote", "");
		newRow.put("sCity", "");

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
		// Year and month are stored as separate text values, the month zero-padded to two digits,
		// and all monthly queries group and order by these two columns.
		newRow.put("iYear", sdf1.format(tank.TankDate));
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
		newRow.put("iMonth", sdf2.format(tank.TankDate));

		db.insertOrThrow("TTank", null, newRow);
		db.close();
		}

	public int CountTank()
		{
		int c = 0;
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		String query = "select count(*) x  from ttank where ProfileID=(select ID from TProfile where iIsActive=1)";
		Cursor cursor = readDB.rawQuery(query, null);
		if (cursor.moveToNext())
			{
			c = cursor.getInt(0);
			}
		cursor.close();
		readDB.close();
		return c;
		}

	public void UpdateLastTank(int kmDriven)
		{
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		// Sets the distance of the active profile's highest-ID entry to the given reading minus
		// that entry's iKMStand, for example 12500 against a stored 12000 gives 500. The target is
		// whichever entry has the highest ID at call time, so calling this before SaveTank updates
		// the previous entry, while calling it after would hit the new one.
		String query = "update TTank set iKMDriven=" + kmDriven + "-iKMStand  where id =(select max(id) id from TTank where ProfileID=(select ID from TProfile where iIsActive=1) )";
		readDB.execSQL(query);
		readDB.close();
		}

	public void SetActiveProfile(int id)
		{
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		try
			{

			// Both updates commit together, so at most one profile ends up with iIsActive=1; an ID
			// that matches no profile leaves none active after the commit.
			readDB.beginTransaction();
			String query = "update TProfile set iIsActive=0  where iIsActive=1";
			readDB.execSQL(query);
			query = "update TProfile set iIsActive=1  where ID=" + id;
			readDB.execSQL(query);
			readDB.setTransactionSuccessful();
			readDB.endTransaction();
			}
		finally
			{
			readDB.close();
			}
		}

	public void SaveFirstProfile(TProfileEntry prof)
		{
		// Inserts only while no profile is active; otherwise the call does nothing.
		TProfileEntry profile = GetActiveProfile();
		if (profile == null)
			{
			SQLiteDatabase db = helperDB.getReadableDatabase();
			ContentValues newRow = new ContentValues();
			// The first profile gets ID 0 and is made active immediately.
			newRow.put("ID", 0);
			newRow.put("sPName", prof.PName);
			newRow.put("iIsActive", 1);
			newRow.put("iStartKM", prof.StartKM);

			db.insertOrThrow("TProfile", null, newRow);
			db.close();
			}
		}

	public void SaveNewProfile(String name)
		{
		SQLiteDatabase db = helperDB.getReadableDatabase();
		int maxId = getMaxProfileID(db);
		// New IDs follow the current maximum: profiles 0, 1 and 2 give the new one ID 3. It starts
		// inactive with a start distance of 0.
		maxId++;
		ContentValues newRow = new ContentValues();
		newRow.put("ID", maxId);
		newRow.put("sPName", name);
		newRow.put("iIsActive", 0);
		newRow.put("iStartKM", 0);

		db.insertOrThrow("TProfile", null, newRow);
		db.close();
		}

	public void UpdateProfileKm(TProfileEntry p)
		{
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		// Both values are numbers joined into the SQL text.
		String query = "update TProfile set iStartKM=" + p.StartKM + " where ID=" + p.Id;
		readDB.execSQL(query);
		readDB.close();
		}

	public void DeleteProfile(int id)
		{
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		// Entries are removed before their profile; deleting the active profile leaves none
		// active, so the active-profile queries then return no rows until SetActiveProfile is
		// called.
		String query = "delete from ttank where ProfileID=" + id;
		readDB.execSQL(query);
		query = "delete from TProfile where ID=" + id;
		readDB.execSQL(query);
		readDB.close();
		}

	public TProfileEntry GetActiveProfile()
		{
		TProfileEntry p;
		SQLiteDatabase readDB;
		try
			{
			readDB = helperDB.getReadableDatabase();
			}
		catch (Exception e)
			{
			// If the database cannot be opened, the message is logged and null returned, the same
			// result as when no profile is active.
			Log.d("TB", e.getMessage());
			return null;
			}
		String query = "select ID,sPName, iIsActive,iStartKM from TProfile where iIsActive=1 ";
		Cursor cursor = readDB.rawQuery(query, null);
		// Only the first active row is read.
		if (cursor.moveToNext())
			{
			p = new TProfileEntry(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
			cursor.close();
			readDB.close();
			}
		else
			{
			cursor.close();
			readDB.close();
			return null;
			}
		return p;
		}

	public TProfileEntry GetProfileByName(String name)
		{
		TProfileEntry p;
		SQLiteDatabase readDB;
		try
			{
			readDB = helperDB.getReadableDatabase();
			}
		catch (Exception e)
			{
			Log.d("TB", e.getMessage());
			return null;
			}
		// Matches the name case-insensitively through a bound parameter; String.valueOf turns a
		// null name into the text "null". Only the first matching row is returned.
		String query = "select ID,sPName, iIsActive,iStartKM from TProfile where sPName=?  COLLATE NOCASE";
		Cursor cursor = readDB.rawQuery(query, new String[] { String.valueOf(name) });
		if (cursor.moveToNext())
			{
			p = new TProfileEntry(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
			cursor.close();
			readDB.close();
			}
		else
			{
			cursor.close();
			readDB.close();
			return null;
			}
		return p;
		}

	int getActiveProfileID(SQLiteDatabase db)
		{
		// Runs on the caller's handle and leaves it open, so SaveTank can go on inserting with the
		// same handle.
		Cursor cursor = db.rawQuery("select ID from TProfile where iIsActive=1 ", null);
		int id = 0;
		if (cursor.moveToNext())
			id = cursor.getInt(0);
		cursor.close();
		return id;
		}

	int getMaxProfileID(SQLiteDatabase db)
		{
		// Returns the highest profile ID on the caller's handle, which SaveNewProfile then
		// increments.
		Cursor cursor = db.rawQuery("select max(ID) i from TProfile ", null);
		int id = 0;
		if (cursor.moveToNext())
			id = cursor.getInt(0);
		cursor.close();
		return id;
		}

	public void deleteAll()
		{
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		// Empties both tables, entries first; with all profiles gone, a later SaveFirstProfile
		// inserts a new first profile.
		String query = "delete from TTank";
		readDB.execSQL(query);
		query = "delete from TProfile";
		readDB.execSQL(query);
		readDB.close();
		}

	public void DeleteLastEntry()
		{
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		readDB.beginTransaction();
		// Removes the active profile's highest-ID entry, then resets iKMDriven to 0 on the entry
		// that is now highest, because its distance was computed from the removed entry's reading.
		// The transaction applies both steps together.
		String query = "delete from TTank where id= (select max(id) from TTank where ProfileID=(select ID from TProfile where iIsActive=1)  ) ";
		readDB.execSQL(query);
		query = "update TTank set iKMDriven=0 where id= (select max(id) from TTank where ProfileID=(select ID from TProfile where iIsActive=1) )";
		readDB.execSQL(query);
		readDB.setTransactionSuccessful();
		readDB.endTransaction();
		readDB.close();
		}

	public int GetDBVersion()
		{
		// Returns a constant rather than reading anything from the database.
		return 1;
		}

	public ArrayList<TProfileEntry> GetProfiles()
		{
		ArrayList<TProfileEntry> list = new ArrayList<TProfileEntry>();
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
		// A correlated subquery counts each profile's entries, which are stored in Refuels;
		// profiles come back ordered by name.
		String query = "select ID,sPName, iIsActive,iStartKM , (select count(*) from TTank where ProfileID=TProfile.ID) s from TProfile order by sPName  ";
		Cursor cursor;
		try
			{
			cursor = readDB.rawQuery(query, null);
			}
		catch (Exception e)
			{
			return null;
			}
		if (cursor.moveToFirst())
			{
			do
				{
				TProfileEntry p = new TProfileEntry(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
				p.Refuels = cursor.getInt(4);
				list.add(p);
				} while (cursor.moveToNext());
			}
		if (cursor != null && !cursor.isClosed())
			{
			cursor.close();
			}
		readDB.close();
		return list;
		}
	}
