/*
 * Holds an integer value for a year and month, optionally tied to a profile, and the
 * three-argument constructor leaves ProfileId at 0.
 */
package de.evvafen.TankBuch.DBStuff;

public class MonthValue {
	public int Year = 0;
	public int Month = 0;
	public int Value = 0; 
	/**
	 * No constructor sets Avg or Sum, so both stay 0 until assigned.
	 */
	public int Avg = 0;
	public int Sum = 0;
	
	public int ProfileId = 0;
	
	public MonthValue(int aYear, int aMonth, int aValue)
	{
		Year = aYear;
		Month = aMonth;
		Value = aValue;
		ProfileId = 0;
	}
	
	public MonthValue(int aYear, int aMonth, int aValue,int aProfileId)
	{
		Year = aYear;
		Month = aMonth;
		Value = aValue;
		ProfileId = aProfileId;
	}
}
