/*
 * Pairs a date with an integer value, both set by the constructor.
 */
package de.evvafen.TankBuch.DBStuff;

import java.util.Date;

public class DateValue {
	
	public int Value;
	public Date Day; 
	
	public DateValue(Date aDay,int aValue){
		Day = aDay;
		Value = aValue;
	}
}
