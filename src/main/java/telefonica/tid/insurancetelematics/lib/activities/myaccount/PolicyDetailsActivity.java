package telefonica.tid.insurancetelematics.lib.activities.myaccount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * This class calls and handles the policy details activity
 */
public class PolicyDetailsActivity extends TrackedActivity {
	/**
	 * Sets up the back and person buttons, plus a button that opens the policy website in a
	 * browser.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Handle Hard Reset!
		UIUtils.handleHardReset(this, this);
		// load the layout for this Activity
		setContentView(R.layout.activity_policy_details);

		// setup actionbar buttons logic
		ImageButton back = (ImageButton) findViewById(R.id.policyDetailsBackButton);

		// Set back button logic
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Set person button logic (the middle one)
		ImageButton person = (ImageButton) findViewById(R.id.policyDetailsPersonButton);

		// The person button closes this screen, the same as the back button.
		person.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Setup the go to website button
		Button website = (Button) findViewById(R.id.policyDetailsButton);
		website.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://" + getString(R.string.policy_url)));
				startActivity(browse);
			}
		});
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
    } 
}
