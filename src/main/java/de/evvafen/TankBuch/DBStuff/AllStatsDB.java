/*
 * Computes statistics for every profile at once, keyed by profile ID, from the TTank entries and
 * the TProfile list. Open must be called before any query method, since they all use the database
 * field it sets, and Close releases the helper afterwards. The totals come from one grouped query
 * each. The monthly averages first read the profile IDs, then run a second grouped query per
 * profile and average its monthly rows in Java.
 */
package de.evvafen.TankBuch.DBStuff;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

public class AllStatsDB
	{
	DBHelper helperDB;
	/**
	 * Set only by Open and null until then, so every query method depends on Open having run
	 * first.
	 */
	SQLiteDatabase database;
	Context ctx;

	public AllStatsDB(Context ctx)
		{
		this.ctx = ctx;
		helperDB = new DBHelper(this.ctx);
		}

	public void Open() throws SQLException
		{
		database = helperDB.getWritableDatabase();
		}

	public void Close()
		{
		helperDB.close();
		}

	public SparseArray<TAllSum> GetAllSum()
		{
		SparseArray<TAllSum> ret = new SparseArray<TAllSum>();
		// Only rows with iKMDriven above 0 count, so an entry still holding the 0 that DB.SaveTank
		// writes is left out of all three sums until DB.UpdateLastTank fills in its distance.
		String query = "select ProfileID, sum(iKMDriven) iKMDriven ,sum(iPrice) iPrice,sum(iQuantity) iQuantity   from TTank where iKMDriven>0 group by ProfileID";
		Cursor cursor = database.rawQuery(query, null);
		if (cursor.moveToFirst())
			{
			do
				{
				int id = cursor.getInt(0);
				// TAllSum receives price, quantity and distance, in that order, not the column
				// order of the select.
				TAllSum p = new TAllSum(cursor.getInt(2), cursor.getInt(3), cursor.getInt(1));
				ret.put(id, p);
				} while (cursor.moveToNext());
			}
		if (cursor != null && !cursor.isClosed())
			{
			cursor.close();
			}
		return ret;
		}

	public SparseArray<TAllSum> GetAbsoluteSum()
		{
		SparseArray<TAllSum> ret = new SparseArray<TAllSum>();
		// Same as GetAllSum but with no distance filter, so entries whose iKMDriven is still 0 add
		// their price and quantity too.
		String query = "select ProfileID, sum(iKMDriven) iKMDriven ,sum(iPrice) iPrice,sum(iQuantity) iQuantity   from TTank  group by ProfileID ";
		Cursor cursor = database.rawQuery(query, null);
		if (cursor.moveToFirst())
			{
			do
				{
				int id = cursor.getInt(0);
				TAllSum p = new TAllSum(cursor.getInt(2), cursor.getInt(3), cursor.getInt(1));
				ret.put(id, p);
				} while (cursor.moveToNext());
			}
		if (cursor != null && !cursor.isClosed())
			{
			cursor.close();
			}
		return ret;
		}

	public SparseIntArray GetAvgMonthPrice()
		{
		SparseIntArray ret = new SparseIntArray();
		String query = "select ID  from TProfile";
		Cursor cursor = database.rawQuery(query, null);
		if (cursor.moveToFirst())
			{
			do
				{
				int pid = cursor.getInt(0);
				// Runs a further query while this cursor is still open; a profile with no entries
				// maps to 0.
				int avg = getAvgMonthPrice(pid);
				ret.put(pid, avg);

				} while (cursor.moveToNext());
			}
		if (cursor != null && !cursor.isClosed())
			{
			cursor.close();
			}
		return ret;
		}

	public SparseIntArray GetAvgMonthVol()
		{
		SparseIntArray ret = new SparseIntArray();
		String query = "select ID  from TProfile";
		Cursor cursor = database.rawQuery(query, null);
		if (cursor.moveToFirst())
			{
			do
				{
				int pid = cursor.getInt(0);
				int avg = getAvgMonthVol(pid);
				ret.put(pid, avg);
				} while (cursor.moveToNext());
			}
		if (cursor != null && !cursor.isClosed())
			{
			cursor.close();
			}
		return ret;
		}

	/**
	 * Integer mean over the months that have entries, not over calendar months: monthly totals
	 * 100, 150 and 80 give 330 / 3 = 110, the remainder dropped, and months without entries are
	 * not counted.
	 */
	int getAvgMonthPrice(int profileId)
		{
		int result;
		ArrayList<MonthValue> list = getAvgMonthPriceList(profileId);
		if (list.size() != 0)
			{
			int currSum = 0;
			for (MonthValue item : list)
				currSum += item.Value;
			result = currSum / list.size();
			return result;
			}
		else
			return 0;
		}

	int getAvgMonthVol(int profileId)
		{
		int result;
		ArrayList<MonthValue> list = getAvgMonthVolList(profileId);
		if (list.size() != 0)
			{
			int currSum = 0;
			for (MonthValue item : list)
				currSum += item.Value;
			result = currSum / list.size();
			return result;
			}
		else
			return 0;
		}

	ArrayList<MonthValue> getAvgMonthPriceList(int profileId)
		{
		ArrayList<MonthValue> list = new ArrayList<MonthValue>();
		// The ID is joined into the SQL text; rows come back one per year and month, oldest first,
		// with the monthly total in column 2.
		String query = "select    iYear, iMonth , sum( iPrice) c from ttank where ProfileID=" + profileId + "  group by iYear, iMonth order by  iYear, iMonth ";
		Cursor cursor;
		try
			{
			cursor = database.rawQuery(query, null);
			}
		catch (Exception e)
			{
			// A failing query yields null instead of a list.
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
		return list;
		}

	ArrayList<MonthValue> getAvgMonthVolList(int profileId)
		{
		ArrayList<MonthValue> list = new ArrayList<MonthValue>();
		// Same shape as the price list, summing iQuantity instead of iPrice.
		String query = "select    iYear, iMonth , sum( iQuantity) c from ttank where ProfileID=" + profileId + "  group by iYear, iMonth order by  iYear, iMonth ";
		Cursor cursor;
		try
			{
			cursor = database.rawQuery(query, null);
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
		return list;
		}
	}
