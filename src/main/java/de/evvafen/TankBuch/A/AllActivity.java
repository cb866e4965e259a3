/*
 * Builds a side-by-side statistics table with one column per profile. Once the views are bound,
 * the database handles are created and the table is built in a single pass. Profiles come from DB,
 * and per-profile sums and monthly averages come from AllStatsDB, keyed by profile Id. Every data
 * row has the same layout: a separator, a label, a separator, then one value cell and one
 * separator for each profile. A profile with no entry in the Sum map shows "-" in every row.
 */
package de.evvafen.TankBuch.A;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import de.evvafen.TankBuch.Calculator;
import de.evvafen.TankBuch.DBStuff.AllStatsDB;
import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.TAllSum;
import de.evvafen.TankBuch.DBStuff.TProfileEntry;
import de.evvafen.TankBuch.R;
import de.evvafen.TankBuch.UnitSetting;
import de.evvafen.TankBuch.Util;

import java.util.ArrayList;

@EActivity(R.layout.a_all)
public class AllActivity extends TrackedActivity {
	
	// Misc
	@ViewById
	TableLayout table_id;
	
	/**
	 * Background colours for the statistic rows, chosen row by row in fillTable.
	 */
	int col1=Color.WHITE, col2=Color.LTGRAY, delete_id = -1;
	
	int imgIdActiveProfile, imgIdDelete, imgIdSetActive;
	
	DB db;
	
	/**
	 * Opened and closed within fillTable; the maps it returns are still read after Close.
	 */
	AllStatsDB allStatsDB= null;
	
	public void onCreate(Bundle savedInstanceState) {
				
        super.onCreate(savedInstanceState);        
		
		
    }
	
	/**
	 * Runs after the annotated views are bound, so table_id is non-null when fillTable uses it.
	 */
	@AfterViews
	void onCreate2(){
		db = new DB(this);
		
		fillTable();
	}
	

	
	/**
	 * Left-aligned black cell used for row labels. A new TextView is made per call because an
	 * Android view can have only one parent.
	 */
	TextView getTextCell(String text){
		TextView tv;
        tv  = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        return tv;
		
	}
	/**
	 * Same as getTextCell but centred, for the header, the separators and the value cells.
	 */
	TextView getTextCellCenter(String text){
		TextView tv;
        tv  = new TextView(this);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(Color.BLACK);
        return tv;
		
	}
	private void fillTable(){
		// Clears earlier rows so a second call does not stack a second copy of the table.
		table_id.removeAllViews();
		Resources r = getResources();
		ArrayList<TProfileEntry> profiles = db.GetProfiles();		
		UnitSetting units = new UnitSetting(this);
		// String resource passed to every Util.FormatMyFormat call below.
		String trenner = getString(R.string.input_trenner);
		
		// Header
		TableRow rowH  = new TableRow(this);
		rowH.setBackgroundColor(0xff4bfa57);
		
		TableLayout.LayoutParams tableRowParamsH =
			new TableLayout.LayoutParams
		(TableLayout.LayoutParams.MATCH_PARENT,
		TableLayout.LayoutParams.WRAP_CONTENT);
		// The header row gets a top margin of 1 and the data rows a top margin of 2, so the two
		// kinds of row need separate LayoutParams objects.
		tableRowParamsH.setMargins(0, 1, 0, 0);
		
		TableLayout.LayoutParams tableRowParams =
			new TableLayout.LayoutParams
		(TableLayout.LayoutParams.MATCH_PARENT,
		TableLayout.LayoutParams.WRAP_CONTENT);
		tableRowParams.setMargins(0, 2, 0, 0);
		
		rowH.setLayoutParams(tableRowParamsH);
		
		// These three leading cells match the separator, label and separator of the data rows, so
		// each profile name lines up above its values. With two profiles the row has 3 + 2*2 = 7
		// cells.
		rowH.addView(getTextCellCenter(" | "));
		rowH.addView(getTextCellCenter(" "));
		rowH.addView(getTextCellCenter(" | "));
		for(TProfileEntry entry : profiles){
			rowH.addView(getTextCellCenter(entry.PName));
			rowH.addView(getTextCellCenter(" | "));
		}
				
				
		table_id.addView(rowH);
		
		// Contents
		allStatsDB = new AllStatsDB(this);
		allStatsDB.Open();
		// Sum feeds the ratio rows, AbsSum feeds the totals, and the two SparseIntArrays feed the
		// monthly averages, all keyed by profile Id.
		SparseArray<TAllSum> Sum = allStatsDB.GetAllSum();
		SparseArray<TAllSum> AbsSum = allStatsDB.GetAbsoluteSum();
		SparseIntArray avgPricePerMonth = allStatsDB.GetAvgMonthPrice();
		SparseIntArray avgVol  = allStatsDB.GetAvgMonthVol();
		allStatsDB.Close();
		
		
		TableRow row = new TableRow(this);
		row.setBackgroundColor(col1);
		row.setLayoutParams(tableRowParams);
		
		String txt = r.getString(R.string.eff_preis_pro)+" "+units.VolumeUnit+":";
		row.addView(getTextCellCenter(" | "));
		row.addView(getTextCell(txt));
		row.addView(getTextCellCenter(" | "));

		String zahl;
		for(TProfileEntry pr : profiles){
			// indexOfKey is negative when the Id is absent. Every row below tests Sum, including
			// the rows that read AbsSum or the monthly maps.
			if(Sum.indexOfKey(pr.Id) > -1){
				// Calculator returns an int, which FormatMyFormat turns into text using the
				// separator string.
				int preisproliter = Calculator.PreisProLiter(Sum.get(pr.Id).Price, Sum.get(pr.Id).Quantity);
				zahl = Util.FormatMyFormat(preisproliter, trenner);
				// "$" and "£" go before the number with a space, as in "$ " + zahl. Any other
				// currency string goes after it, as in zahl + " €".
				if(units.Currency.equalsIgnoreCase("$") || units.Currency.equalsIgnoreCase("£"))
					row.addView(getTextCellCenter(units.Currency+" "+zahl));
				else
					row.addView(getTextCellCenter(zahl+" "+units.Currency));
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		// Applied to each row so that cells of different heights stay vertically centred.
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);
		// Preis / Km
		
		row = new TableRow(this);
		row.setBackgroundColor(col2);
		row.setLayoutParams(tableRowParams);
		
		 txt = r.getString(R.string.eff_preis_pro)+" "+units.LenghtUnit+":";
			row.addView(getTextCellCenter(" | "));
			row.addView(getTextCell(txt));
			row.addView(getTextCellCenter(" | "));
		for(TProfileEntry pr : profiles){
			if(Sum.indexOfKey(pr.Id) >-1){
				
				int preisprokm = Calculator.PreisProKm(Sum.get(pr.Id).Price, Sum.get(pr.Id).KMDriven);
				zahl = Util.FormatMyFormat(preisprokm, trenner);
				
				if(units.Currency.equalsIgnoreCase("$") || units.Currency.equalsIgnoreCase("£"))
					row.addView(getTextCellCenter(units.Currency+" "+zahl));
				else
					row.addView(getTextCellCenter(zahl+" "+units.Currency));
				
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);
		// Verbrauch
		
		row = new TableRow(this);
		row.setBackgroundColor(col1);
		row.setLayoutParams(tableRowParams);
		
		 txt = r.getString(R.string.eff_verbrauch);
			row.addView(getTextCellCenter(" | "));
			row.addView(getTextCell(txt));
			row.addView(getTextCellCenter(" | "));
		for(TProfileEntry pr : profiles){
			if(Sum.indexOfKey(pr.Id) > -1){
				String temp100;
								
				int literprokm = Calculator.LiterProKm(Sum.get(pr.Id).Quantity, Sum.get(pr.Id).KMDriven);
				// The cell reads number + volume unit + "/100" + length unit; with units "L" and
				// "km" that gives "L/100km".
				int literpro100km = Calculator.LiterPro100Km(Sum.get(pr.Id).Quantity, Sum.get(pr.Id).KMDriven);
				
				zahl = Util.FormatMyFormat(literprokm, trenner);
				zahl = Util.FormatMyFormat(literpro100km, trenner);				
				temp100 = zahl + " "+units.VolumeUnit +"/100"+units.LenghtUnit;
				
				row.addView(getTextCellCenter(temp100));
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);
		
		//  l / km
		
		row = new TableRow(this);
		row.setBackgroundColor(col1);
		row.setLayoutParams(tableRowParams);
		
			row.addView(getTextCellCenter(" | "));
			// The label is blank and the background is col1, the same as the consumption row
			// above. The value shows the same consumption per single length unit, prefixed with "
			// = ".
			row.addView(getTextCell("   "));
			row.addView(getTextCellCenter(" | "));
		for(TProfileEntry pr : profiles){
			if(Sum.indexOfKey(pr.Id) > -1){
				String temp100;
								
				int literprokm = Calculator.LiterProKm(Sum.get(pr.Id).Quantity, Sum.get(pr.Id).KMDriven);
				
				zahl = Util.FormatMyFormat(literprokm, trenner);
				temp100 = zahl + " "+units.VolumeUnit +"/"+units.LenghtUnit;
				
				row.addView(getTextCellCenter("  = "+temp100 + " "));
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);
		
		// Laufleistung
		
		row = new TableRow(this);
		row.setBackgroundColor(col2);
		row.setLayoutParams(tableRowParams);
		
		
		 txt = r.getString(R.string.eff_laufleistung);
			row.addView(getTextCellCenter(" | "));
			row.addView(getTextCell(txt));
			row.addView(getTextCellCenter(" | "));
		for(TProfileEntry pr : profiles){
			if(Sum.indexOfKey(pr.Id) > -1){
				
				// This is the inverse ratio of the row above: length per volume unit.
				int kmproliter = Calculator.KmProLiter(Sum.get(pr.Id).KMDriven, Sum.get(pr.Id).Quantity);
				zahl = Util.FormatMyFormat(kmproliter, trenner);
				row.addView(getTextCellCenter(zahl+" "+units.LenghtUnit+"/"+units.VolumeUnit));
				
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);
		// liter pro euro
		
		 row = new TableRow(this);
		row.setBackgroundColor(col1);
		row.setLayoutParams(tableRowParams);
		
		
		 txt = r.getString(R.string.eff_literproeuro);
			row.addView(getTextCellCenter(" | "));
			row.addView(getTextCell(txt));
			row.addView(getTextCellCenter(" | "));
		for(TProfileEntry pr : profiles){
			if(Sum.indexOfKey(pr.Id) > -1){
				// Volume per currency unit, built from the same Quantity and Price used in the
				// first row.
				int literproeuro = Calculator.LiterProEuro(Sum.get(pr.Id).Quantity, Sum.get(pr.Id).Price);
				zahl = Util.FormatMyFormat(literproeuro, trenner);
				
				
				row.addView(getTextCellCenter(zahl+" "+units.VolumeUnit+"/"+units.Currency));
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);
		
		// Km pro euro
		row = new TableRow(this);
		row.setBackgroundColor(col2);
		row.setLayoutParams(tableRowParams);
		
		
		 txt = r.getString(R.string.eff_kmproeuro);
			row.addView(getTextCellCenter(" | "));
			row.addView(getTextCell(txt));
			row.addView(getTextCellCenter(" | "));
		for(TProfileEntry pr : profiles){
			if(Sum.indexOfKey(pr.Id) > -1){
				
				// Length per currency unit, built from KMDriven and Price.
				int kmproeuro = Calculator.KmProEuro(Sum.get(pr.Id).KMDriven, Sum.get(pr.Id).Price);
				zahl = Util.FormatMyFormat(kmproeuro, trenner);
				row.addView(getTextCellCenter(zahl+" "+units.LenghtUnit+"/"+units.Currency));
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);
		
		
		// Average price month
		
		row = new TableRow(this);
		row.setBackgroundColor(col1);
		row.setLayoutParams(tableRowParams);
		
		
		 txt = r.getString(R.string.avg_price_month);
			row.addView(getTextCellCenter(" | "));
			row.addView(getTextCell(txt));
			row.addView(getTextCellCenter(" | "));
		for(TProfileEntry pr : profiles){
			if(Sum.indexOfKey(pr.Id) > -1){
								
				// SparseIntArray.get returns 0 for an Id that is missing from the monthly map, so
				// such a profile shows a formatted zero here, not "-".
				zahl = Util.FormatMyFormat(avgPricePerMonth.get(pr.Id), trenner);
				if(units.Currency.equalsIgnoreCase("$") || units.Currency.equalsIgnoreCase("£"))
					row.addView(getTextCellCenter(units.Currency+" "+zahl));
				else
					row.addView(getTextCellCenter(zahl+" "+units.Currency));		
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);
		// average liter month
		
		row = new TableRow(this);
		row.setBackgroundColor(col2);
		row.setLayoutParams(tableRowParams);
		
		
		 txt = r.getString(R.string.avg_liter_month);
			row.addView(getTextCellCenter(" | "));
			row.addView(getTextCell(txt));
			row.addView(getTextCellCenter(" | "));
		for(TProfileEntry pr : profiles){
			if(Sum.indexOfKey(pr.Id) > -1){
								
				// The same zero default applies to the monthly volume map.
				zahl = Util.FormatMyFormat(avgVol.get(pr.Id), trenner);
				row.addView(getTextCellCenter(zahl+" "+units.VolumeUnit));
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);
		// Strecke insgesamt
		
		row = new TableRow(this);
		row.setBackgroundColor(col2);
		row.setLayoutParams(tableRowParams);
		
		
		// The label spans two lines. The value is AbsSum's KMDriven printed raw, without
		// FormatMyFormat, unlike every other numeric cell.
		txt = r.getString(R.string.total_distance)+"\n"+r.getString(R.string.total_ohne);
			row.addView(getTextCellCenter(" | "));
			row.addView(getTextCell(txt));
			row.addView(getTextCellCenter(" | "));
		for(TProfileEntry pr : profiles){
			if(Sum.indexOfKey(pr.Id) > -1){								
				row.addView(getTextCellCenter(AbsSum.get(pr.Id).KMDriven+" "+units.LenghtUnit));				
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);
		// Kosten insgesamt
		row = new TableRow(this);
		row.setBackgroundColor(col1);
		row.setLayoutParams(tableRowParams);
		
		
		 txt = r.getString(R.string.total_eur);
			row.addView(getTextCellCenter(" | "));
			row.addView(getTextCell(txt));
			row.addView(getTextCellCenter(" | "));
		for(TProfileEntry pr : profiles){
			if(Sum.indexOfKey(pr.Id) > -1){		
				
				
				// Total cost comes from AbsSum rather than Sum and follows the same
				// currency-placement rule as the price rows.
				zahl = Util.FormatMyFormat(AbsSum.get(pr.Id).Price, trenner);
				if(units.Currency.equalsIgnoreCase("$") || units.Currency.equalsIgnoreCase("£"))
					row.addView(getTextCellCenter(units.Currency+" "+zahl));
				else
					row.addView(getTextCellCenter(zahl+" "+units.Currency));
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);
		// sprit insgesamt
		row = new TableRow(this);
		row.setBackgroundColor(col2);
		row.setLayoutParams(tableRowParams);
		
		
		txt = r.getString(R.string.total_liter);
			row.addView(getTextCellCenter(" | "));
			row.addView(getTextCell(txt));
			row.addView(getTextCellCenter(" | "));
		for(TProfileEntry pr : profiles){
			if(Sum.indexOfKey(pr.Id) > -1){
				
				// Total volume also comes from AbsSum, formatted with the separator.
				zahl = Util.FormatMyFormat(AbsSum.get(pr.Id).Quantity, trenner);
				row.addView(getTextCellCenter(zahl+" "+units.VolumeUnit));				
			}else{
				row.addView(getTextCellCenter("-"));				
			}
			row.addView(getTextCellCenter(" | "));
		}
		
		
		row.setGravity(Gravity.CENTER_VERTICAL);
		table_id.addView(row);	
	}
	
	
	
}
