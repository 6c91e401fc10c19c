/*
 * Shows each string of the given array as the text of one row in the share-with-friends list
 * layout.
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
 * Custom Adapter for the list in the Share With Friends Screen
 * It extends ArrayAdapter<String>
 */
public class ShareWithFriendsArrayAdapter extends ArrayAdapter<String>{
	private final Context mContext;
	private final String[] mValues;

	public ShareWithFriendsArrayAdapter(Context context, String[] values) {
		// The same array goes to super, so getCount matches mValues and every position getView
		// receives indexes it.
		super(context, R.layout.adapter_share_with_friends_list_item, values);
		this.mContext = context;
		this.mValues = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against parent without attaching, since the list view adds the returned row
		// itself; convertView is not reused.
		View listItem = inflater.inflate(R.layout.adapter_share_with_friends_list_item, parent, false);
		
		//Add data to the layout
		TextView itemText = (TextView) listItem.findViewById(R.id.shareWithFriendsItemText);
		itemText.setText(mValues[position]);
		
		return listItem;
	}
}
