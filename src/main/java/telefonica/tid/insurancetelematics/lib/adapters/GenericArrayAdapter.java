/*
 * Shows each string of the given array as one row's text in the generic list-item layout.
 */
package telefonica.tid.insurancetelematics.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import telefonica.tid.insurancetelematics.lib.R;

/**
 * Custom Adapter for generic string lists
 * It extends ArrayAdapter<String>
 */
public class GenericArrayAdapter extends ArrayAdapter<String>{
	private final Context context;
	private final String[] values;

	public GenericArrayAdapter(Context context, String[] values) {
		super(context, R.layout.adapter_generic_list_item, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, using parent for layout params without attaching,
		// since the list adds the returned view itself.
		View rowView = inflater.inflate(R.layout.adapter_generic_list_item, parent, false);
		
		//Add data to the layout
		TextView textView = (TextView) rowView.findViewById(R.id.itemText);
		// position is bounded by the count of the same array passed to super, so it is within
		// values.
		textView.setText(values[position]);
		
		return rowView;
	}
}
