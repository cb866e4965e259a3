/*
 * Static fuel-log ratios on integer inputs, each returning an int rounded from a float quotient;
 * most results carry a factor of 100 so callers can show two decimal places through
 * Util.FormatMyFormat.
 */
package de.evvafen.TankBuch;

public class Calculator {
	public static int PreisProLiter(int price, int liter)
	{		
		float temp;		
		temp= Math.round(100.0F * price / (float)liter);			
		return (int) temp;
	}
	
	public static int PreisProKm(int price, int km)
	{		
		float temp;		
		temp= Math.round((float)(price) / (float)km);			
		return (int) temp;
	}
	
	public static int LiterProKm(int liter, int km)
	{		
		float temp;		
		temp= Math.round((float)(liter) / (float)km);			
		return (int) temp;
	}
	
	public static int KmProLiter(int km, int liter)
	{
		float temp1;
		temp1= km / ((float)liter / (float)100); //Stand in km Tank in Liter
		return Math.round(100 * temp1); 
	}
	
	public static int LiterProEuro(int liter, int euro)
	{
		return Math.round(100.0F * liter / (float)(euro));
	}
	
	/**
	 * Example: euro 16674 becomes 166.74, then 500 km * 100 / 166.74 ≈ 29987.1 rounds to 29987.
	 */
	public static int KmProEuro(int km, int euro)
	{
		float temp500;
		temp500= euro / 100F; //weil ja in 0.6l steht           16674 / 100 = 166 Euro & 74cent
		temp500= km *100 / temp500; 
		temp500= Math.round(temp500);  //auf ganze zahl runden
		return (int)temp500;
	}
	
	/**
	 * Example: liter 4500 and km 600 give round(450000 / 600) = 750, read as 7.50 per 100 km.
	 */
	public static int LiterPro100Km(int liter, int km)
	{
		float temp;
		temp= Math.round(100.0 * (float)liter / (float)km);
		return (int) temp;
	}
	
	
}
