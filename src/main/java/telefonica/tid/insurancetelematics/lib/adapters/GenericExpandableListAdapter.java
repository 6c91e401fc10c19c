/*
 * Backs an expandable list with two plain string arrays, indexing children by group position.
 * Group rows get a label and an arrow that points up when the group is open and down when it is
 * closed.
 */
package telefonica.tid.insurancetelematics.lib.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telefonica.tid.insurancetelematics.lib.R;

/**
 * Adapter for expandable lists of plain texts: one group per entry of groups, whose children are
 * the entries of children at the same index
 * It extends BaseExpandableListAdapter
 */
public class GenericExpandableListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private String[] mGroups;
	/**
	 * Needs at least one row per group: getChildrenCount(g) reads mChildren[g], so a shorter array
	 * throws ArrayIndexOutOfBoundsException for the later groups.
	 */
	private String[][] mChildren;

	public GenericExpandableListAdapter(Context context, String[] groups, String[][] children) {
		mContext = context;
		mGroups = groups;
		mChildren = children;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildren[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the position within its group, so children of different groups share ids;
		// group 0 child 1 and group 2 child 1 both give 1.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildren[groupPosition].length;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; convertView is not reused.
		View row = View.inflate(mContext, R.layout.content_row_layout, null);
		((TextView) row.findViewById(R.id.contentTextView)).setText(mChildren[groupPosition][childPosition]);
		return row;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return mGroups.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View row = View.inflate(mContext, R.layout.category_row_layout, null);
		((TextView) row.findViewById(R.id.categoryLabel)).setText(mGroups[groupPosition]);
		((ImageView) row.findViewById(R.id.categoryImageView)).setImageResource(isExpanded ? R.drawable.expandable_adapter_arrow_up
				: R.drawable.expandable_adapter_arrow_down);
		return row;
	}

	@Override
	public boolean hasStableIds() {
		// Ids come straight from positions, which stay fixed as long as the arrays passed in are
		// not changed.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
