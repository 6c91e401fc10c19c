package telefonica.tid.insurancetelematics.lib.activities.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.activities.social.FacebookSharingActivity;
import telefonica.tid.insurancetelematics.lib.activities.social.TwitterSharingActivity;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * This class handles the sharing details activity: hosts the facebook and
 * twitter logic
 */
public class ShareSocialActivity extends TrackedActivity {

	/** Optional message used only when sharing a journey */
	private String mFacebookMessage;
	/** Optional message used only when sharing a journey */
	private String mTwitterMessage;
	/** True if we are sharing a journey, false if are sharing the app */
	private boolean mIsJourneyShare = false;
	/** Extra key telling if a journey is being shared */
	public static final String SHARE_JOURNEY = "shareJourney";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Handle Hard Reset!
		UIUtils.handleHardReset(this, this);

		// Check if we come from a Journey Details activity and retrieve the
		// data
		// to share
		try {
			// getExtras() returns null when the activity starts without extras. The exception is
			// caught below, and mIsJourneyShare stays false, so the app itself is shared.
			mIsJourneyShare = getIntent().getExtras().getBoolean(SHARE_JOURNEY);
			if (mIsJourneyShare) {
				// The messages are read only for a journey share. A missing extra leaves the
				// message null, and null is passed on as it is.
				mFacebookMessage = getIntent().getExtras().getString(
						"facebookMessage");
				mTwitterMessage = getIntent().getExtras().getString(
						"twitterMessage");
			}
		} catch (Exception e) {
			Log.w("ShareSocialActivity", "Not called from JourneyDetails");
		}
		// load the layout for this Activity
		setContentView(R.layout.activity_share_social);

		// setup actionbar buttons logic
		ImageButton back = (ImageButton) findViewById(R.id.shareBackButton);

		// Set back button logic
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Set person button logic (the middle one)
		ImageButton person = (ImageButton) findViewById(R.id.sharePersonButton);

		person.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Set logic of the Facebook button
		ImageView facebook = (ImageView) findViewById(R.id.shareOnFacebookButton);
		facebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent facebookIntent = new Intent(ShareSocialActivity.this,
						FacebookSharingActivity.class);
				// The caption is a single space, not empty.
				facebookIntent.putExtra("caption", " ");
				// If we are sharing a journey, then the message is updated
				if (mIsJourneyShare) {
					// For a journey share, the message comes from the launching intent; otherwise
					// the app's default text is used.
					facebookIntent.putExtra("description", mFacebookMessage);
				} else {
					facebookIntent.putExtra("description",
							getResources().getString(R.string.facebook_message));
				}
				startActivity(facebookIntent);
			}
		});

		// Set logic of the Twitter button
		ImageView twitter = (ImageView) findViewById(R.id.shareOnTwitterButton);
		twitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent twitterIntent = new Intent(ShareSocialActivity.this,
						TwitterSharingActivity.class);
				// If we are sharing a journey, then the message is updated
				if (mIsJourneyShare) {
					// For a journey share, the message comes from the launching intent; otherwise
					// the app's default text is used.
					twitterIntent.putExtra("message", mTwitterMessage);
				} else {
					twitterIntent
							.putExtra("message", getResources().getString(
									R.string.twitter_message));
				}
				startActivity(twitterIntent);
			}
		});
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    } 

}
