package telefonica.tid.insurancetelematics.lib.activities.myaccount;

import android.app.Dialog;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.core.ServerResponse;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * This class calls and handles the personal details activity
 */
public class PersonalDetailsActivity extends TrackedActivity {

	/** Reset password EditText */
	private EditText mResetPassword;

	/** Store the hash of the current password */
	private String mCurrentPassword;

	/** Password Changed Dialog */
	private Dialog mPasswordChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Handle Hard Reset!
		UIUtils.handleHardReset(this, this);
		// load the layout for this Activity
		setContentView(R.layout.activity_personal_details);

		// setup actionbar buttons logic
		ImageButton back = (ImageButton) findViewById(R.id.personalDetailsBackButton);

		// Set back button logic
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Set person button logic (the middle one)
		ImageButton person = (ImageButton) findViewById(R.id.personalDetailsPersonButton);

		// The person button closes this screen, the same as the back button.
		person.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Setup the user data
		TextView name = (TextView) findViewById(R.id.personalDetailsName);
		name.setText(DataUtils.getFromSharedPreferences(
				getApplicationContext(), "Name"));

		// Setup the email
		TextView email = (TextView) findViewById(R.id.personalDetailsEmail);
		email.setText(DataUtils.getFromSharedPreferences(
				getApplicationContext(), "Email"));

		// Setup the password; only its hash is stored, so the field starts empty
		mResetPassword = (EditText) findViewById(R.id.personalDetailsPassword);
		// Holds the stored hash, not the plain password, and is compared against hashPassword() of
		// the typed text.
		mCurrentPassword = DataUtils.getFromSharedPreferences(
				getApplicationContext(), "Password");

		// Setup the reset password button
		Button reset = (Button) findViewById(R.id.personalDetailsResetButton);
		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Get the password from the EditText
				String newPass = mResetPassword.getText().toString();

				// Only the hash of the password is stored, so the typed text is hashed before
				// comparing. Retyping the current password sends nothing to the server.
				if (DataUtils.hashPassword(newPass).equals(mCurrentPassword)) {
					// Same as current password, don't do anything
				} else {
					// New password, check that it has at least 6 characters
					if (newPass.length() < 6) {
						// A new password shorter than 6 characters, including an empty field, only
						// shows an error and sends nothing.
						UIUtils.showDialogToUser(
								getString(R.string.change_password_error),
								PersonalDetailsActivity.this);
					} else {
						// The server call runs off the UI thread, and the typed text is the task's
						// only parameter.
						new ResetPasswordTask().execute(newPass);
					}
				}
			}
		});

		// Setup the send mail button logic
		Button send = (Button) findViewById(R.id.personalDetailsSendMailButton);
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Create It
				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");

				// Add data to the intent, the receiving app will decide what
				// to do with it.
				emailIntent
						.putExtra(
								android.content.Intent.EXTRA_EMAIL,
								new String[] { getString(R.string.contact_mail) });

				// The chooser lets the user pick which app sends the mail.
				startActivity(Intent.createChooser(emailIntent,
						getString(R.string.send_mail)));
			}
		});

		// Setup the call us button logic
		Button call = (Button) findViewById(R.id.personalDetailsCallUsButton);
		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Create It
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// ACTION_CALL and ACTION_DIAL both take the number as a tel: URI.
				callIntent.setData(Uri.parse("tel:"
						+ getString(R.string.contact_phone)));
				// Without the permission granted, the dialer opens with the number instead
				if (checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
					callIntent.setAction(Intent.ACTION_DIAL);

				startActivity(callIntent);
			}
		});

	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }

	/**
	 * This Async tasks calls a service to reset the password
	 * 
	 */
	private class ResetPasswordTask extends
			AsyncTask<String, Void, ServerResponse> {
		private ProgressDialog progressDialog;
		private String newPassword;

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the request starts, and dismissed in onPostExecute.
			progressDialog = ProgressDialog.show(PersonalDetailsActivity.this,
					getString(R.string.loading), getString(R.string.loading));
		}

		@Override
		protected ServerResponse doInBackground(String... params) {
			// Get the CommunicationManager and invoke changePassword
			newPassword = params[0];
			// newPassword is kept so that onPostExecute can store its hash once the server accepts
			// it.
			return CommunicationManager.getInstance()
					.changePassword(
							Model.getInstance().getAuthenticationToken(),
							params[0]);
		}

		@Override
		protected void onPostExecute(ServerResponse response) {
			// Dismissed before branching so the progress dialog closes on success and on error
			// alike.
			progressDialog.dismiss();

			// We need a new auth token from the server to be stored locally
			String authToken = Model.getInstance().getAuthenticationToken();

			// Looks good
			if (response.getResponseCode() == 200) {
				JSONObject result = response.getResponseResult();

				// save the new auth token in the shared preferences, the model
				// and show a popup to confirm that everything is ok
				try {
					// The server returns the token without the "basic " prefix. If
					// ChangePasswordResult is missing, the exception is only printed and the
					// previous token is saved again below.
					authToken = "basic "
							+ result.getString("ChangePasswordResult");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The token is kept both in shared preferences and in the Model.
				DataUtils.saveInSharedPreferences(getApplicationContext(),
						"AuthToken", authToken);

				Model.getInstance().setAuthenticationToken(authToken);

				// The new password is now the current one
				mCurrentPassword = DataUtils.hashPassword(newPassword);
				// Storing the new hash keeps the reset button's comparison in line with the
				// password that is now in use.
				DataUtils.saveInSharedPreferences(getApplicationContext(),
						"Password", mCurrentPassword);

				// Show message
				mPasswordChanged = new Dialog(PersonalDetailsActivity.this);
				// requestWindowFeature must come before setContentView, or the window feature
				// cannot be applied.
				mPasswordChanged.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mPasswordChanged.setContentView(R.layout.dialog_password_changed);
				mPasswordChanged.setCanceledOnTouchOutside(true);
				mPasswordChanged.show();
				// The button exists only after the dialog's content view is set above.
				Button ok = (Button) mPasswordChanged
						.findViewById(R.id.passwordChangedButton);
				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPasswordChanged.dismiss();
					}
				});

			}
			// Something went wrong
			else {
				UIUtils.showDialogToUser(getString(R.string.server_error),
						PersonalDetailsActivity.this);
			}
		}
	}

}
