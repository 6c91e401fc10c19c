package telefonica.tid.insurancetelematics.lib.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.adapters.CarListAdapter;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.core.ServerResponse;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * Allows the user to create a new password for his account and shows the different cars that he has
 */
public class PasswordCreationActivity extends TrackedActivity {

	/**
	 * Component to enter the new password
	 */
	private EditText newPasswordText;
	/**
	 * Component to reenter the new password for confirmation
	 */
	private EditText repeatPasswordText;

	/**
	 * Shown when the password doesn't match the restrictions
	 */
	private TextView passwordInvalidText;
	/**
	 * Shown when the passwords entered don't match
	 */
	private LinearLayout passwordsDontMatch;
	/**
	 * The authentication token to do all requests
	 */
	private String authToken;
	/**
	 * Dialog displayed while the server requests are running
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * ArrayAdapter to use the selected list of cars
	 */
	private CarListAdapter mAdapter;
	/**
	 * ListView displayed with the user's cars
	 */
	private ListView mCarsList;
	/**
	 * User's cars
	 */
	ArrayList<String> mRetrievedCars;
	/**
	 * User selected car
	 */
	private String mCarSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tracking setup in the parent runs before the hard-reset check.
		super.onCreate(savedInstanceState);

		// Handle a hard reset
		UIUtils.handleHardReset(this, this);

		setContentView(R.layout.activity_password_creation);

		// Get the authentication token passed on the intent
		this.authToken = getIntent().getStringExtra("authToken");

		// Get the different input components
		this.newPasswordText = (EditText) findViewById(R.id.passwordCreationNewPass);
		// Both fields must be found before the click listener reads them.
		this.repeatPasswordText = (EditText) findViewById(R.id.passwordCreationConfirmedPass);

		// Get the messages that could be shown
		this.passwordInvalidText = (TextView) findViewById(R.id.passwordInvalidText);
		this.passwordsDontMatch = (LinearLayout) findViewById(R.id.passworsDontMatch);

		// Get the button that will confirm all the actions
		Button change = (Button) findViewById(R.id.passwordCreationConfirmButton);

		change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hide all the possible errors encountered
				passwordInvalidText.setVisibility(View.GONE);
				// Both error messages are hidden on every tap so only the current problem is
				// shown.
				passwordsDontMatch.setVisibility(View.GONE);
				// Get the two strings entered
				String newPass = newPasswordText.getText().toString();
				// The two entries are compared only after the first one passes the length and
				// digit rule.
				String repeatPass = repeatPasswordText.getText().toString();

				// Validate the password to meet the minimum requirements
				// - At least 6 characters
				// - At least one number
				if (newPass.length() < 6 || !newPass.matches(".*\\d.*")) {
					// The password doesn't meet the minimum, so inform it
					newPasswordText.setHint(R.string.password_creation_new_pass_needed);
					// For example "abc12" fails (5 characters) and "abcdef" fails (no digit),
					// while "abc123" passes.
					newPasswordText.setHintTextColor(Color.RED);
					passwordInvalidText.setVisibility(View.VISIBLE);
				} else {
					passwordInvalidText.setVisibility(View.GONE);
					// The password is valid, check if they match
					if (newPass.equals(repeatPass)) {
						// Both passwords match so perform the server call
						new ChangePasswordTask().execute(authToken, newPass);
					} else {
						// If they don't match, inform it
						passwordsDontMatch.setVisibility(View.VISIBLE);
					}
				}

			}
		});

	}

	/**
	 * Retrieve the different cars for the user
	 */
	private class RetrieveAllVehicleStatus extends AsyncTask<String, Void, ServerResponse> {

		/**
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
		}

		/**
		 * @param params
		 *            As params it will receive the current authentication token
		 * @return the server response
		 */
		@Override
		protected ServerResponse doInBackground(String... params) {
			// Get the authentication token to use it on the request
			String evaluatedAuthenticationToken = params[0];

			// Retrieve the service identifier list from the server associated
			// The response is handed to onPostExecute on the UI thread, where the list is built.
			return CommunicationManager.getInstance().allVehicleStatus(
					evaluatedAuthenticationToken);

		}

		@Override
		protected void onPostExecute(ServerResponse response) {
			// Hide the loading dialog
			mProgressDialog.dismiss();

			// Check if the request was done successfully
			if (response.getResponseCode() == 200) {
				// The list is recreated on each success, so an earlier result is never mixed in.
				mRetrievedCars = new ArrayList<String>();
				// Get the results from the request
				try {
					// Each car entry becomes "sysServiceId:VehReg"; a JSON error stops the loop
					// and keeps the entries added so far.
					JSONArray jsonArray = response.getResponseResult().getJSONArray("GetAllVehiclesStatusResult");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject o = jsonArray.getJSONObject(i);
						// Retrieve the data from the object
						String sysServiceId = o.getString("sysServiceId");
						String vehReg = o.getString("VehReg");

						// Add it to the list
						mRetrievedCars.add(sysServiceId + ":" + vehReg);
					}

					// Store the Cars List on the preferences
					String carList = "";
					// Entries are joined with commas, for example "10:AB1" and "11:CD2" give
					// "10:AB1,11:CD2".
					for (String car : mRetrievedCars) {
						if (carList.length() == 0)
							carList = carList + car;
						else
							carList = carList + "," + car;
					}

					// Store in the shared preferences
					DataUtils.saveInSharedPreferences(getApplicationContext(), "CarsList",
							carList);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Check the amount of cars the user have, so if there is just one, don't display the dialog
				if (mRetrievedCars.size() == 1) {
					// With exactly one car, the selection step is skipped and that car is stored
					// straight away.
					mCarSelected = mRetrievedCars.get(0);
					// The first part before ":" is the service id and the second is the
					// registration, as built above.
					String sysServiceId = mCarSelected.split(":")[0];
					String carId = mCarSelected.split(":")[1];
					// Store the SysServiceId, as it will be used to do the rest of requests
					DataUtils.saveInSharedPreferences(getApplicationContext(), "sysServiceId",
							sysServiceId);
					// Store the car id as well
					DataUtils.saveInSharedPreferences(getApplicationContext(), "VehReg",
							carId);
					// and the model
					Model.getInstance().setServiceId(sysServiceId);
					Model.getInstance().setCarId(carId);
					Intent iTabs = new Intent(getApplicationContext(), TabsFragmentActivity.class);
					startActivity(iTabs);

				} else {
					// Create a Dialog to show the different elements of the user
					Dialog carDialog = new Dialog(PasswordCreationActivity.this);
					// Indicate that we don't want a title
					carDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					carDialog.setContentView(R.layout.dialog_select_car);
					// Touches outside the dialog do not close it, so a car must be chosen and
					// confirmed with OK.
					carDialog.setCanceledOnTouchOutside(false);
					// Fill the list with the user's cars
					mCarsList = (ListView) carDialog.findViewById(R.id.carsList);
					String[] cars = mRetrievedCars.toArray(new String[mRetrievedCars.size()]);
					mAdapter = new CarListAdapter(PasswordCreationActivity.this, cars);
					mCarsList.setAdapter(mAdapter);

					// The list is filled before the dialog is shown; the click listeners are
					// attached right after.
					carDialog.show();
					// Set the actions for the different lists
					mCarsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						/**
						 * @param parent
						 *            The AdapterView where the click happened.
						 * @param view
						 *            The view within the AdapterView that was clicked (this will be a view provided by the
						 *            adapter)
						 * @param position
						 *            The position of the view in the adapter.
						 * @param id
						 *            The row id of the item that was clicked.
						 */
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							// This compares references, which works here because mCarSelected
							// holds the same object the adapter returned.
							if (mCarSelected != mAdapter.getItem(position)) {
								// Save the selected car
								mCarSelected = mAdapter.getItem(position);

								// First update data model and then ListView
								mAdapter.setAllCarsUnselected();
								mAdapter.setCarSelected(mCarSelected);

								// Update UI
								int start = mCarsList.getFirstVisiblePosition();
								int end = mCarsList.getLastVisiblePosition();

								// Only rows currently on screen exist as child views, so the count
								// is end minus start plus one.
								for (int i = 0; i <= end - start; i++) {
									View v = mCarsList.getChildAt(i);
									ImageView imageV = (ImageView) v.findViewById(R.id.optionCheck);
									imageV.setVisibility(View.INVISIBLE);

								}

								// Finally update selected view
								ImageView imageV = (ImageView) view.findViewById(R.id.optionCheck);
								imageV.setVisibility(View.VISIBLE);
							}
						}
					});

					// Confirm the selected car

					Button ok = (Button) carDialog.findViewById(R.id.selectCarOkButton);
					ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// OK does nothing until a car has been picked from the list.
							if (mCarSelected != null) {
								String sysServiceId = mCarSelected.split(":")[0];
								String carId = mCarSelected.split(":")[1];
								// Store the SysServiceId, as it will be used to do the rest of requests
								DataUtils.saveInSharedPreferences(getApplicationContext(),
										"sysServiceId", sysServiceId);
								// Store the car id as well
								DataUtils.saveInSharedPreferences(getApplicationContext(),
										"VehReg", carId);
								// and the model
								Model.getInstance().setServiceId(sysServiceId);
								Model.getInstance().setCarId(carId);
								carDialog.dismiss();
								Intent iTabs = new Intent(getApplicationContext(), TabsFragmentActivity.class);
								startActivity(iTabs);
							}
						}
					});
				}

			}

		}
	}

	/**
	 * Class that will perform the change password request
	 */
	private class ChangePasswordTask extends AsyncTask<String, Void, ServerResponse> {

		@Override
		protected void onPreExecute() {
			// Show a dialog to indicate that there is a background operation going on
			mProgressDialog = ProgressDialog.show(PasswordCreationActivity.this, getString(R.string.loading),
					getString(R.string.loading));
		}

		/**
		 * @param params
		 *            As params it will receive the current authentication token and the new password
		 * @return the server response
		 */
		@Override
		protected ServerResponse doInBackground(String... params) {

			// Do the change password request, passing the authentication token and the new password
			// The response goes to onPostExecute, where success starts the car lookup.
			return CommunicationManager.getInstance().changePassword(params[0], params[1]);
		}

		/**
		 * Display the result obtained from the server. If the request was successful, retrieve the user's cars,
		 * otherwise inform it.
		 * 
		 * @param response
		 *            the server response with the data
		 */
		@Override
		protected void onPostExecute(ServerResponse response) {
			// Check if the request was done successfully
			if (response.getResponseCode() == 200) {
				// The progress dialog stays visible on success and is dismissed by the car lookup
				// when it ends.
				JSONObject result = response.getResponseResult();
				// Get the data from the server
				try {
					// The returned value is stored with a "basic " prefix and used as the token
					// for later requests.
					authToken = "basic " + result.getString("ChangePasswordResult");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Save in the shared preferences for future use
				DataUtils.saveInSharedPreferences(getApplicationContext(), "AuthToken",
						authToken);
				DataUtils.saveInSharedPreferences(getApplicationContext(), "Password",
						DataUtils.hashPassword(newPasswordText.getText().toString()));
				// Store it in the model as well
				Model.getInstance().setAuthenticationToken(authToken);

				// Retrieve the different car the user has
				new RetrieveAllVehicleStatus().execute(authToken);

			} else {
				// Hide the loading dialog so the error can be dismissed
				mProgressDialog.dismiss();
				// There was an error, inform the user
				UIUtils.showDialogToUser(getString(R.string.server_error), PasswordCreationActivity.this);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
