/*
 * Bundles overall totals of price, quantity and kilometres driven into one object filled by its
 * constructor.
 */
package de.evvafen.TankBuch.DBStuff;

public class TAllSum {
	public int Price = 0;
	public int Quantity = 0;	//gesamte mengen
	public int KMDriven = 0;

	public TAllSum(int aPrice, int aQuantity, int aKMDriven){
		Price = aPrice;
		Quantity = aQuantity;
		KMDriven = aKMDriven;
	}


}
