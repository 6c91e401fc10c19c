package telefonica.tid.insurancetelematics.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import telefonica.tid.insurancetelematics.lib.R;

/**
 * Custom Adapter for the car list
 * It extends ArrayAdapter<String>
 */
public class CarListAdapter extends ArrayAdapter<String>{
	private final Context context;
	private final String[] values;
	
	//Map where the keys are the car entries and the values indicate if they are selected (1) or not (0)
	HashMap<String, Integer> carsSelectedMap = new HashMap<String, Integer>();

	public CarListAdapter(Context context, String[] values) {
		super(context, R.layout.adapter_options_list_item, values);
		this.context = context;
		this.values = values;
		for (int i = 0; i < values.length; i++) {
			carsSelectedMap.put(values[i], 0);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.adapter_options_list_item, parent, false);
		
		//Add data to the layout
		TextView text = (TextView) rowView.findViewById(R.id.optionText);
		// Each value must contain a ':'; for example "12:My car" shows "My car", and a value
		// without ':' throws.
		text.setText(values[position].split(":")[1]); //Shows the part after the first ':'
		
		//Add "check image" if the car is selected
		String carKey = values[position];
		// setCarSelected with a key not present in values adds it to the map, but getView only
		// looks up keys that are in values.
		if (carsSelectedMap.get(carKey) == 1){
			ImageView img = (ImageView) rowView.findViewById(R.id.optionCheck);
			img.setVisibility(View.VISIBLE);
		}
		return rowView;
	}
	
	/**
	 * Marks the car without unselecting the others; call setAllCarsUnselected first if only one
	 * should be checked.
	 */
	public void setCarSelected(String carKey){
		carsSelectedMap.put(carKey, 1);	
	}
	
	public void setAllCarsUnselected(){
		for (int i = 0; i < values.length; i++) {
			carsSelectedMap.put(values[i], 0);
		}	
	}

}
