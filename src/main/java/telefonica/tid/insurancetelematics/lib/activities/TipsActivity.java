package telefonica.tid.insurancetelematics.lib.activities;

import android.os.Bundle;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.adapters.GenericExpandableListAdapter;
import telefonica.tid.insurancetelematics.lib.data.JourneyEvent;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * To display the provided tips and helps for the users. While loading the activity, it will receive the number of the
 * alert and the tip dialog will have it expanded, and the others collapsed
 */
public class TipsActivity extends TrackedActivity {

	/**
	 * The adapter for the expandable list with the different categories of help
	 */
	private ExpandableListAdapter mAdapter;

	/**
	 * @see telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tracking setup in the parent runs before the hard-reset check.
		super.onCreate(savedInstanceState);

		// Handle a hard reset
		UIUtils.handleHardReset(this, this);

		// The layout must be set before the list lookup below.
		setContentView(R.layout.activity_tips);

		// Get the type of the just happened event
		int eventType = getIntent().getIntExtra("eventType", -1);

		// Get the Expandable List with all the tips and FAQs
		final ExpandableListView epView = (ExpandableListView) findViewById(R.id.tipsExpandableListView);

		// Create the categories of help
		String[] categories = getResources().getStringArray(R.array.help_categories);
		// Create the different levels for every category
		String[][] contents = { getResources().getStringArray(R.array.help_dashboard_contents),
				getResources().getStringArray(R.array.help_overall_contents),
				getResources().getStringArray(R.array.help_urban_contents),
				getResources().getStringArray(R.array.help_night_contents),
				getResources().getStringArray(R.array.help_aggressive_contents),
				getResources().getStringArray(R.array.help_speeding_contents), };

		// Each row of contents belongs to the category at the same index in help_categories, so
		// both must keep the same order.
		this.mAdapter = new GenericExpandableListAdapter(this, categories, contents);

		epView.setAdapter(mAdapter);
		// All the entries will be closed by default
		int count = epView.getExpandableListAdapter().getGroupCount();
		// Every group is collapsed first so that at most the one chosen below is open.
		for (int i = 0; i <= count - 1; i++) {
			epView.collapseGroup(i);
		}

		// Expand the specifi elements corresponding to the last alert generated
		if (eventType != -1) {
			// Acceleration and deceleration events open group 4 and overspeed opens group 5; these indexes follow
			// the order of the contents array, where 4 is the aggressive list and 5 the speeding
			// list.
			switch (eventType) {
			// Events whose tips are in the aggressive driving category
			case JourneyEvent.ACCEL_THRESHOLD_EXCEEDED:
			case JourneyEvent.DECEL_THRESHOLD_EXCEEDED:
				// Expand the category 4
				epView.expandGroup(4);
				break;
			// Event whose tips are in the speeding category
			case JourneyEvent.OVERSPEED_EVENT:
				// Expand the category 5
				epView.expandGroup(5);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
