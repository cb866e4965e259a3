/*
 * Loads currency, volume unit and length unit labels from the private TankBuddy preferences,
 * falling back to defaults when a key is absent; the constructor always overwrites the field
 * initializers, and its length fallback is "Km".
 */
package de.evvafen.TankBuch;

import android.content.Context;
import android.content.SharedPreferences;

public class UnitSetting {
	public String Currency = "EUR";
	public String VolumeUnit = "Liter";
	public String LenghtUnit = "km";
	
	
	public UnitSetting(Context c)
	{
	     SharedPreferences settings =  c.getSharedPreferences("TankBuddy", Context.MODE_PRIVATE);
	     Currency = settings.getString("currency", "EUR");
	     VolumeUnit = settings.getString("volumeUnit", "Liter");
	     LenghtUnit = settings.getString("lenghtUnit", "Km");
	}
}
