/*
 * Shows the terms screen after running the shared hard-reset check; its back and person buttons
 * both simply close it, returning to whatever screen opened it.
 */
package telefonica.tid.insurancetelematics.lib.activities.myaccount;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * This class shows the terms and conditions
 */
public class TermsActivity extends TrackedActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UIUtils.handleHardReset(this, this);
		setContentView(R.layout.activity_terms);

		// One listener serves both buttons, since each only finishes the activity.
		OnClickListener close = new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		((ImageButton) findViewById(R.id.termsBackButton)).setOnClickListener(close);
		((ImageButton) findViewById(R.id.termsPersonButton)).setOnClickListener(close);
	}
}
