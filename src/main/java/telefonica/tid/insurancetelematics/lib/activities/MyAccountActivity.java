package telefonica.tid.insurancetelematics.lib.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.ContactsActivity;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.FaqsActivity;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.PersonalDetailsActivity;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.PolicyDetailsActivity;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.SettingsActivity;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.ShareSocialActivity;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.TermsActivity;
import telefonica.tid.insurancetelematics.lib.adapters.GenericArrayAdapter;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * It is the first activity of the "myaccount" module, it will display a menu with all the different options an user
 * can do
 */
public class MyAccountActivity extends TrackedActivity {

	/**
	 * The ListView component to select the different options the user wants to do
	 */
	private ListView mList;
	/**
	 * The items (options) to be displayed in the list
	 */
	private String[] mListItems;

	/**
	 * @see telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tracking setup in the parent runs first, before the hard-reset check can close or
		// redirect this screen.
		super.onCreate(savedInstanceState);

		// Handle a hard reset
		UIUtils.handleHardReset(this, this);

		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.activity_my_account);

		// Retrieve the items (options)
		mListItems = getResources().getStringArray(R.array.my_account_options);

		// Get the ListView component
		mList = (ListView) findViewById(R.id.myAccountList);

		// Add a custom adapter to keep every entry on its layout
		ArrayAdapter<String> adapter = new GenericArrayAdapter(this, mListItems);
		// Row order in the adapter comes from the string array, so it must match the case numbers
		// in doItemAction; reordering the array without the switch opens the wrong screen.
		mList.setAdapter(adapter);

		/*
		 * Set the action to perform depending the item selected.
		 */
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Any exception while launching a screen is only printed, so a failed tap
					// leaves the user on this menu with no message.
					doItemAction(parent.getContext(), position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Get the "back" button
		final ImageButton myAccountBackButton = (ImageButton) findViewById(R.id.myAccountBackButton);
		// Set its click action
		myAccountBackButton.setOnClickListener(new View.OnClickListener() {
			/*
			 * (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v) {
				MyAccountActivity.this.finish();
			}
		});

	}

	/**
	 * Performs the action correspondent to the item selected in the options list.
	 * 
	 * @param context
	 *            A context object to launch the correspondent activity
	 * @param itemPosition
	 *            The number of the item selected
	 */
	private void doItemAction(Context context, int itemPosition) {

		// Positions are fixed indexes into the options array: 0 to 6 open a screen, 7 logs out,
		// and any other position does nothing.
		switch (itemPosition) {
		// If the user selects the first item (Personal Details)
		case 0:
			// Launch the corresponding activity
			Intent personalDetailsIntent = new Intent(context, PersonalDetailsActivity.class);
			startActivity(personalDetailsIntent);
			break;
		// If the user selects the second item (Policy Details)
		case 1:
			// Launch the corresponding activity
			Intent policyIntent = new Intent(context, PolicyDetailsActivity.class);
			startActivity(policyIntent);
			break;
		// If the user selects the third item (Settings)
		case 2:
			// Launch the corresponding activity
			Intent settingsIntent = new Intent(context, SettingsActivity.class);
			startActivity(settingsIntent);
			break;
		// If the user selects the fourth item (FAQs)
		case 3:
			// Launch the corresponding activity
			Intent faqsIntent = new Intent(context, FaqsActivity.class);
			startActivity(faqsIntent);

			break;
		// If the user selects the fifth item (Contacts)
		case 4:
			// Launch the corresponding activity
			Intent contactsIntent = new Intent(context, ContactsActivity.class);
			startActivity(contactsIntent);

			break;
		// If the user selects the sixth item (Share)
		case 5:
			// Launch the corresponding activity
			Intent shareSocialIntent = new Intent(context, ShareSocialActivity.class);
			startActivity(shareSocialIntent);
			break;
		// If the user selects the seventh item (Terms & Conditions)
		case 6:
			// Launch the corresponding activity
			Intent termsIntent = new Intent(context, TermsActivity.class);
			startActivity(termsIntent);
			break;
		// If the user selects the eighth item (Log Out)
		case 7:
			// Close the session of the user
			DataUtils.deleteFromSharedPreferences(context, "AuthToken");
			DataUtils.deleteFromSharedPreferences(context, "sysServiceId");
			DataUtils.deleteFromSharedPreferences(context, "VehReg");
			Model.getInstance().setAuthenticationToken(null);
			Model.getInstance().setServiceId(null);

			// Send the user to the beginning (login)
			Intent logoutIntent = new Intent(context, LoginActivity.class);
			// The signed-in screens above the login screen are cleared, so back does not return to them.
			logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(logoutIntent);
			finish();
		// Case 7 falls through to default, which only breaks, so the missing break has no further
		// effect.
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
