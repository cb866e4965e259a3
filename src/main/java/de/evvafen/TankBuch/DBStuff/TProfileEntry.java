/*
 * Mirrors a TProfile row with its id, name, active flag and starting kilometres.
 */
package de.evvafen.TankBuch.DBStuff;

public class TProfileEntry {
	
	public int Id = 0;
	public String PName;
	public int IsActive = 0;
	public int StartKM = 0;
	/**
	 * Neither constructor sets Refuels, so it stays 0.
	 */
	public int Refuels = 0;
	
	public TProfileEntry(int aId, String aPName, int aIsActive, int aiStartKM){
		Id = aId;
		PName = aPName;
		IsActive = aIsActive;
		StartKM=aiStartKM;
	}
	
	/**
	 * Sets Id, IsActive and StartKM to 0.
	 */
	public TProfileEntry(String aPName){
		Id = 0;
		PName = aPName;
		IsActive = 0;
		StartKM=0;
	}
}
