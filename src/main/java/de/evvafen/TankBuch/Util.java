/*
 * Static helpers that turn integer hundredths into decimal text or whole units, and parse stored
 * date strings.
 */
package de.evvafen.TankBuch;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
	public static String FormatMyFormat(int num, String trenner)
	{		
		String ergebnis="";
		String nummer="";
		// The sign is dropped, so -250 formats the same as 250.
		int zahl= Math.abs(num);
		if (zahl < 10) {
			//groesse 0,05
			ergebnis= "0" + trenner + "0" + zahl; 
		} else if (zahl < 100) {
			//groesse 0,85
			ergebnis= "0" + trenner + zahl; 
		} else {
			//1,85		
			nummer = "" + zahl;
			// The last two digits become the fraction, e.g. 12345 splits into 123 and 45 around
			// the separator.
			int pos= nummer.length();
			ergebnis = nummer.substring(0, pos-2) + trenner + nummer.substring(pos-2,pos);						
			
		}				
		return ergebnis;		
	}
	
	public static int FormatNoCent(int num)
	{
		int i= num;
		// Any value below 99, including negatives, yields 0; otherwise integer division drops the
		// cents, so 250 gives 2.
		if (i < 99) //Wenn weniger als 0,99 EURO
		{
			return 0;
		}
		i = i / 100;		
		return i;
	}
	
	public static Date FormatDBDate(String sdate)
	{
		SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd");
		   Date heute = null;
		   try {
			heute= iso8601Format.parse(sdate);
		} catch (Exception e) {
			Log.e("TB","Parsing ISO8601 datetime failed"+e.getMessage());
			heute = new Date();
		}  
		   return heute;
	}
}
