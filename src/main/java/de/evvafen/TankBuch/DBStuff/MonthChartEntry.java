/*
 * Holds one month's totals of price, quantity and kilometres driven, keyed by year and month, with
 * every field set by the constructor.
 */
package de.evvafen.TankBuch.DBStuff;

public class MonthChartEntry {
	
	public int SumPrice = 0;
	public int SumQuantity = 0;
	public int KMDriven = 0; 
	public int Year = 0;
	public int Month= 0;
	
	public MonthChartEntry(int aSumPrice, int aSumQuantity, int aKMDriven, int aYear, int aMonth)
	{
		SumPrice = aSumPrice;
		SumQuantity = aSumQuantity;
		KMDriven = aKMDriven;
		Year = aYear;
		Month = aMonth;
	}
		
}
