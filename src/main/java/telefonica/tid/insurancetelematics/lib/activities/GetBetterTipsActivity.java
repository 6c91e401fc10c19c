/*
 * Shows a driving tip screen whose title and text depend on the journey event type passed in the
 * launching intent. The speed tip is set first as a default, and a recognized event type then
 * replaces it with the matching tip. Acceleration and deceleration events share one sport tip,
 * while overspeed and night events each have their own.
 */
package telefonica.tid.insurancetelematics.lib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.data.JourneyEvent;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

public class GetBetterTipsActivity extends TrackedActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIUtils.handleHardReset(this, this);
		setContentView(R.layout.activity_get_better_tips);
		Intent i = getIntent();
		// -1 marks a missing extra and skips the switch, so the speed tip set just below stays on
		// screen.
		int eventType = i.getIntExtra("eventType", -1);
		TextView titleTextView = (TextView) findViewById(R.id.getBetterTipTitle);
		TextView contentTextView = (TextView) findViewById(R.id.getBetterTipContent);
		// Default text, kept for a missing extra and for any event type the switch does not list.
		titleTextView.setText(R.string.get_better_speed_tip_title);
		contentTextView.setText(R.string.get_better_speed_tip_content);
		if(eventType != -1){
			switch(eventType){
			// Both threshold events fall through to the same sport tip; an unlisted type reaches
			// default and keeps the speed tip.
			case JourneyEvent.ACCEL_THRESHOLD_EXCEEDED: case JourneyEvent.DECEL_THRESHOLD_EXCEEDED:
				titleTextView.setText(R.string.get_better_sport_tip_title);
				contentTextView.setText(R.string.get_better_sport_tip_content);
				break;
			case JourneyEvent.OVERSPEED_EVENT:
				titleTextView.setText(R.string.get_better_speed_tip_title);
				contentTextView.setText(R.string.get_better_speed_tip_content);
				break;
			case JourneyEvent.NIGHT_EVENT:
				titleTextView.setText(R.string.get_better_night_tip_title);
				contentTextView.setText(R.string.get_better_night_tip_content);
				break;
			default: break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
