/*
 * Shows summary figures for the active profile. With fewer than two tank entries it shows an empty
 * layout with just a header holding the profile name. Otherwise it loads two sums and two monthly
 * averages from DB and derives ratios with Calculator. Each value is formatted by
 * Util.FormatMyFormat with the separator string from resources and written to a TextView with unit
 * labels from UnitSetting. For currency amounts the symbol goes before the number for "$" and "£"
 * and after it for any other currency.
 */
package de.evvafen.TankBuch.A;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;

import de.evvafen.TankBuch.Calculator;
import de.evvafen.TankBuch.DBStuff.DB;
import de.evvafen.TankBuch.DBStuff.TAllSum;
import de.evvafen.TankBuch.DBStuff.TProfileEntry;
import de.evvafen.TankBuch.R;
import de.evvafen.TankBuch.UnitSetting;
import de.evvafen.TankBuch.Util;

public class SumStatsActivity extends TrackedActivity {

	/**
	 * Set only in the branch with two or more entries.
	 */
	UnitSetting units;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DB db = new DB(this);
		int tankCount = db.CountTank();
		TProfileEntry profile = db.GetActiveProfile();
		
		// With 0 or 1 entries no ratio is computed and no figure is shown.
		if (tankCount<2)
		{
			this.setContentView(R.layout.a_sum_stats_empty);
			TextView summary_id = (TextView) findViewById(R.id.summary_id);
			
			String head = getResources().getString(R.string.summary)+" ["+profile.PName+"]" ;
			summary_id.setText(head);
		}
		else
		{
			this.setContentView(R.layout.a_sum_stats);
	
			
			units = new UnitSetting(this);
	
			// The separator string passed to every FormatMyFormat call below.
			String trenner = getString(R.string.input_trenner);
			
			TextView summary_id = (TextView) findViewById(R.id.summary_id);
			String head = getResources().getString(R.string.summary)+" ["+profile.PName+"]"  ;
			summary_id.setText(head);
	
				
			// Sum feeds the ratios, while AbsSum feeds the totals at the bottom, which are
			// labelled with the total_ohne string.
			TAllSum Sum = db.GetAllSum();
			
			TAllSum AbsSum = db.GetAbsoluteSum();
			
			int avgPricePerMonth = db.GetAvgMonthPrice();
			
			int avgVol = db.GetAvgMonthVol();
			
			
			// Effektiver Preis / Liter
			//=============================================
			
			TextView tv;
			String txt;
			String zahl;
			
			tv=(TextView) findViewById(R.id.tv_preisproliter1);
			txt=getResources().getString(R.string.eff_preis_pro);
			txt=txt+" "+units.VolumeUnit+":";
			tv.setText(txt);
					
			tv=(TextView) findViewById(R.id.tv_preisproliter);
			
			// Each Calculator method takes its two totals in the order its result reads, so here
			// price comes first and quantity second.
			int preisproliter = Calculator.PreisProLiter(Sum.Price, Sum.Quantity);
			zahl = Util.FormatMyFormat(preisproliter,trenner);
			// "$" and "£" give "<symbol> <number>", and any other currency gives "<number>
			// <symbol>".
			if ((units.Currency.equalsIgnoreCase("$"))
					|| (units.Currency.equalsIgnoreCase("\u00a3"))) {
				tv.setText(units.Currency + " " + zahl);
			} else {
				tv.setText(zahl + " " + units.Currency);
			}
			
			// Effektiver Preis / Km
			//=============================================

			tv=(TextView) findViewById(R.id.tv_preisprokm1);
			txt=getResources().getString(R.string.eff_preis_pro);
			txt=txt+" "+units.LenghtUnit+":";
			tv.setText(txt);
			
			tv=(TextView) findViewById(R.id.tv_preisprokm);
			// This placeholder is replaced below once the value has been computed.
			tv.setText(" "+units.Currency);

			int preisprokm = Calculator.PreisProKm(Sum.Price, Sum.KMDriven);
			zahl = Util.FormatMyFormat(preisprokm,trenner);
			tv=(TextView) findViewById(R.id.tv_preisprokm);
			if ((units.Currency.equalsIgnoreCase("$"))
					|| (units.Currency.equalsIgnoreCase("\u00a3"))) {
				tv.setText(units.Currency + " " + zahl);
			} else {
				tv.setText(zahl + " " + units.Currency);
			}

			//Effektiver Verbrauch
			//=============================================
			tv=(TextView) findViewById(R.id.tv_literprokm);
			
			int literprokm = Calculator.LiterProKm(Sum.Quantity, Sum.KMDriven);
			int literpro100km =Calculator.LiterPro100Km(Sum.Quantity, Sum.KMDriven);
			
			zahl = Util.FormatMyFormat(literprokm,trenner);
			
			String zahl2 = Util.FormatMyFormat(literpro100km,trenner);
			String temp = zahl +" "+units.VolumeUnit+"/"+units.LenghtUnit;
			String temp100 = zahl2 +" "+units.VolumeUnit+"/100"+units.LenghtUnit;
			// Shows the per-100 figure first and the per-unit figure in brackets, as "<per100>
			// <vol>/100<len> ( = <per1> <vol>/<len> )".
			tv.setText(temp100+" ( = "+temp+" )");
			
			//KM pro Liter
			//=============================================
			tv=(TextView) findViewById(R.id.tv_kmproliter);
			
			// Distance comes first here, the reverse of LiterProKm, so swapping the arguments
			// would compute the other ratio.
			int kmproliter = Calculator.KmProLiter(Sum.KMDriven, Sum.Quantity);
			zahl = Util.FormatMyFormat(kmproliter,trenner);
			tv.setText(zahl+" "+units.LenghtUnit+"/"+units.VolumeUnit);
	
			//Effektiver Verbrauch pro Euro
			//=============================================
			tv=(TextView) findViewById(R.id.tv_literproeuro);
			
			int literproeuro = Calculator.LiterProEuro(Sum.Quantity, Sum.Price);
			zahl = Util.FormatMyFormat(literproeuro,trenner);
			tv=(TextView) findViewById(R.id.tv_literproeuro);
			tv.setText(zahl + " " + units.VolumeUnit + "/" + units.Currency);
			
			//KM pro Euro
			//=============================================
			tv=(TextView) findViewById(R.id.tv_kmproeuro);
			
			int kmproeuro = Calculator.KmProEuro(Sum.KMDriven, Sum.Price);
			zahl = Util.FormatMyFormat(kmproeuro,trenner);
			tv=(TextView) findViewById(R.id.tv_kmproeuro);
			tv.setText(zahl + " " + units.LenghtUnit + "/" + units.Currency);
	
			
			
			// Avg Price per month
			//=============================================
			
			tv=(TextView) findViewById(R.id.tv_avg_price_month);
			zahl = Util.FormatMyFormat(avgPricePerMonth,trenner);
			
			if ( (units.Currency.equalsIgnoreCase("$")) || (units.Currency.equalsIgnoreCase("\u00a3")) )
			{
				tv.setText(units.Currency+" "+zahl);
			}
			else
			{
				tv.setText(zahl+" "+units.Currency);				
			}
	
			// Avg Volume per month
			//=============================================
			
			tv=(TextView) findViewById(R.id.tv_avg_liter_month);
			zahl = Util.FormatMyFormat(avgVol,trenner);
			
			tv.setText(zahl+" "+units.VolumeUnit);
	
			// Gesamtdaten ohne ersten Eintrag
			//=============================================
	
			tv=(TextView) findViewById(R.id.tv_gesamtkm2);
			// Distance is joined in as a raw number, while the price and volume totals below go
			// through FormatMyFormat.
			tv.setText(AbsSum.KMDriven+" "+units.LenghtUnit+ " "+ getString(R.string.total_ohne));
			
			tv=(TextView) findViewById(R.id.tv_gesamteur2);
			zahl = Util.FormatMyFormat(AbsSum.Price,trenner);
			if ( (units.Currency.equalsIgnoreCase("$")) || (units.Currency.equalsIgnoreCase("\u00a3")) )
			{
				tv.setText(units.Currency+" "+zahl);
			} else {
				tv.setText(zahl+" "+units.Currency);				
			}
			
			tv=(TextView) findViewById(R.id.tv_gesamtliter);
			zahl = Util.FormatMyFormat(AbsSum.Quantity,trenner);
			tv.setText(zahl+" "+units.VolumeUnit);		
		}
		
	}
}
