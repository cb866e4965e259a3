/*
 * Supplies chart series for the active profile, using the helper inherited from DB. The first
 * three methods sum price, quantity or distance per year and month and read them through getChart.
 * The last two list each entry's date with its price or quantity through getDateChart. Both
 * readers open a readable database per call, close it after reading, and return null if the query
 * throws.
 */
package de.evvafen.TankBuch.DBStuff;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.evvafen.TankBuch.Util;

import java.util.ArrayList;
import java.util.Date;

public class ChartDB extends DB
	{

	public ChartDB(Context ctx)
		{
		super(ctx);
		}

	public ArrayList<MonthValue> GetChart1()
		{
		String query = "select    iYear, iMonth , sum( iPrice) iSumPrice " + " from ttank " + "where ProfileID=(select ID from TProfile where iIsActive=1)" + " group by iYear, iMonth order by  iYear, iMonth  ";
		return getChart(query);
		}

	public ArrayList<MonthValue> GetChart2()
		{
		String query = "select    iYear, iMonth , sum( iQuantity) v " + " from ttank " + "where ProfileID=(select ID from TProfile where iIsActive=1) " + " group by iYear, iMonth order by  iYear, iMonth  ";
		return getChart(query);
		}

	public ArrayList<MonthValue> GetChart3()
		{
		// Only entries with a filled-in distance count, so a month whose only entry is the newest
		// one, still at 0, is missing from this series.
		String query = "select    iYear, iMonth , sum( iKMDriven) v " + " from ttank " + "where ProfileID=(select ID from TProfile where iIsActive=1) and iKMDriven>0" + " group by iYear, iMonth order by  iYear, iMonth ";
		return getChart(query);
		}

	public ArrayList<DateValue> GetChart4()
		{
		// One point per entry, oldest first; dates are ordered as stored text, which sorts
		// chronologically for the yyyy-MM-dd form that SaveTank writes.
		String query = "select dDate,iPrice from TTank  where ProfileID=(select ID from TProfile where iIsActive=1) " + " order by dDate asc ";
		return getDateChart(query);
		}

	public ArrayList<DateValue> GetChart5()
		{
		String query = "select dDate,iQuantity from TTank  where ProfileID=(select ID from TProfile where iIsActive=1) " + " order by dDate asc ";
		return getDateChart(query);
		}

	private ArrayList<DateValue> getDateChart(String query)
		{
		ArrayList<DateValue> list = new ArrayList<DateValue>();
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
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
				// Column 0 holds the date as text, which Util.FormatDBDate turns into a Date.
				Date date = Util.FormatDBDate(cursor.getString(0));
				DateValue v = new DateValue(date, cursor.getInt(1));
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

	ArrayList<MonthValue> getChart(String query)
		{
		ArrayList<MonthValue> list = new ArrayList<MonthValue>();
		SQLiteDatabase readDB = helperDB.getReadableDatabase();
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
				// Year, month and the summed value are read by position, so the column alias
				// differs between the chart queries without mattering here.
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
	}
