/*
 * Binds a list of TTank records to rows of the tank_list_item layout, filling date, volume, price,
 * distance and odometer fields and a consumption figure per 100 length units. Unit labels come
 * from a UnitSetting read once in the constructor, and Util formats the stored integers as
 * two-decimal strings. Rows alternate between two background colours, and entries with zero
 * distance driven hide their distance and range fields.
 */
package de.evvafen.TankBuch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.evvafen.TankBuch.DBStuff.TTank;

import java.text.DateFormat;
import java.util.ArrayList;

public class TankListAdapter extends ArrayAdapter<TTank> {
	
	private ArrayList<TTank> items;
	Context c;
	/**
	 * Opaque ARGB row backgrounds picked by position parity: even rows light grey, odd rows white.
	 */
	private int[] colors = new int[] { 0xFFCCCCCC, 0xFFFFFFFF};
	int recordID=0;
	UnitSetting units;
	Util utl;

	public TankListAdapter(Context context, int textViewResourceId, ArrayList<TTank> objects) 
	{
        super(context, textViewResourceId, objects);
        items = objects;
        c= context;
        // Preferences are read only here, so unit changes made later show up only in adapters
        // created afterwards.
        units= new UnitSetting(c);
        utl= new Util();
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 	{
            View v = convertView;
            // The item is fetched before the null check because its Id is stored as the tag of a
            // newly inflated row.
            TTank tank = items.get(position);
            if (v== null)
            {
	            LayoutInflater vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.tank_list_item, null);           
	            v.setTag(tank.Id);
            }
            {            	
                if (tank != null) {
                        String trenner= c.getString(R.string.input_trenner);
                        // The medium date style of the default locale is used, so the date text
                        // follows the device settings.
                        DateFormat df_medium =DateFormat.getDateInstance(DateFormat.MEDIUM);
                        String datum = df_medium.format(tank.TankDate);

                        TextView tt = (TextView) v.findViewById(R.id.tanklistitem_date);
                        tt.setText(datum);
                        
                        tt = (TextView) v.findViewById(R.id.tanklistitem_liter);
                        // Quantity is kept in hundredths, so 4523 becomes 45 and 23 joined by the
                        // resource separator, followed by the volume unit.
                        String x= utl.FormatMyFormat(tank.Quantity, trenner);                        
                        x = x + " " + units.VolumeUnit;
                        tt.setText(x);
                        
                        tt = (TextView) v.findViewById(R.id.tanklistitem_euro);
                        // Dollar and pound symbols go before the amount; any other currency text
                        // is appended after it.
                        if(units.Currency.equalsIgnoreCase("$") || units.Currency.equalsIgnoreCase("£")){
	                        x= utl.FormatMyFormat(tank.Price, trenner);
	                        x = units.Currency + " " + x;
	                    } else {                    	
	                        x= utl.FormatMyFormat(tank.Price, trenner);                        
	                        x = x + " " + units.Currency;
	                    }                        
                        tt.setText(x);
                        
                        tt = (TextView) v.findViewById(R.id.tanklistitem_kmoffset);
                        x = tank.KMDriven + " " + units.LenghtUnit;
                        tt.setText(x);
                        
                        tt = (TextView) v.findViewById(R.id.tanklistitem_kmstand);
                        x = " " + tank.KMStand + " " + units.LenghtUnit;
                        tt.setText(x);
						int i = position % colors.length; //ungerade und gerade zeilen auswählen
                        // The colour is set on every bind because a reused row may still carry the
                        // colour of its earlier position.
                        v.setBackgroundColor(colors[i]);
                        
                        // Both branches set visibility and text explicitly because a reused row
                        // may still be hidden or filled from an earlier entry.
                        if (tank.KMDriven == 0) { //wenn gefahrene km gleich 0, dann diese und reichte ausblenden und verbrauch leeren
                            ((TextView)v.findViewById(R.id.tanklistitem_kmoffset)).setVisibility(TextView.INVISIBLE);
                            ((TextView)v.findViewById(R.id.tanklistitem_reichte)).setVisibility(TextView.INVISIBLE);
                            ((TextView)v.findViewById(R.id.tanklistitem_verbrauch_id)).setText("");
                        } else {
                            ((TextView)v.findViewById(R.id.tanklistitem_kmoffset)).setVisibility(TextView.VISIBLE);
                            ((TextView)v.findViewById(R.id.tanklistitem_reichte)).setVisibility(TextView.VISIBLE);
                        	//verbrauch pro 100 kilometer
                        	int hrverbrauch= Calculator.LiterPro100Km(tank.Quantity, tank.KMDriven);                        	
                        	// hrverbrauch is in hundredths, e.g. Quantity 4500 over KMDriven 600
                        	// yields 750, shown as 7 and 50 around the separator.
                        	String zahl= utl.FormatMyFormat(hrverbrauch, trenner);
                            String temp100= zahl+" "+units.VolumeUnit+"/100"+ units.LenghtUnit;
                            TextView tt5 = (TextView) v.findViewById(R.id.tanklistitem_verbrauch_id);
                            
                            tt5.setText(temp100);
                        }
                }
            }


            return v;
	}
	
}
