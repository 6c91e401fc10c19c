package telefonica.tid.insurancetelematics.lib.activities;

import android.os.Bundle;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * Display all the alerts or reminders that an user has
 */
public class NotificationsRemindersActivity extends TrackedActivity {

	/**
	 * @see telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tracking setup in the parent runs before the hard-reset check.
		super.onCreate(savedInstanceState);

		// Handle a hard reset
		UIUtils.handleHardReset(this, this);

		// This screen only shows its layout; it loads no data itself.
		setContentView(R.layout.activity_notifications_reminders_main);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
