/*
 * Mirrors a TTank row with its profile link, odometer reading, distance driven, price, quantity
 * and date. One constructor takes an id and the other sets Id to 0.
 */
package de.evvafen.TankBuch.DBStuff;

import java.util.Date;

public class TTank {
	public int Id = 0;
	public int ProfileId = 0;
	public int KMStand = 0;
	public int KMDriven = 0;
	public int Price = 0;
	public int Quantity = 0;
	public Date TankDate ;
	
	public TTank(int aId, int aProfileId, int aKMStand, int aPrice, int aQuantity, Date aTankDate, int aKMDriven){
		Id = aId;
		ProfileId = aProfileId;
		KMDriven = aKMDriven;
		KMStand = aKMStand;
		Price = aPrice;
		Quantity = aQuantity;
		TankDate = aTankDate;
	}
	
	/**
	 * The argument order matters: aKMDriven comes last, after the date, in both constructors.
	 */
	public TTank( int aProfileId, int aKMStand, int aPrice, int aQuantity, Date aTankDate, int aKMDriven) {
		Id = 0;
		ProfileId = aProfileId;
		KMDriven = aKMDriven;
		KMStand = aKMStand;
		Price = aPrice;
		Quantity = aQuantity;
		TankDate = aTankDate;
		
	}

}
