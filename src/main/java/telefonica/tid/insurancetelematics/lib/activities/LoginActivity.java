/*
 * Runs the app's entry flow: a splash screen, then either a silent login with a token saved in
 * shared preferences or a username and password form. A stored token goes straight to LoginTask;
 * without one, a background thread waits out the rest of the one-second splash and then shows the
 * form. The sign-in button builds a token from the typed credentials and runs FetchUserDataTask,
 * which either opens password creation or hands the token on to LoginTask. LoginTask checks the
 * token, saves it and the vehicle list, picks or asks for a car, and opens the tabs screen; on
 * failure it shows the form with an error dialog.
 */
package telefonica.tid.insurancetelematics.lib.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.adapters.CarListAdapter;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Constants;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.core.ServerResponse;
import telefonica.tid.insurancetelematics.lib.utils.CommunicationUtils;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

public class LoginActivity extends TrackedActivity {
	
	/**
	 * Set in onCreate when the splash layout appears; every splash-wait thread measures its
	 * remaining delay from it.
	 */
	private long mSplashScreenStartTime;
	/**
	 * Becomes true once showLoginUI has run, so the failure paths reuse the visible form instead
	 * of inflating it again.
	 */
	private Boolean isLoginUIVisible = false ;
	/**
	 * Minimum splash time in milliseconds; the waits sleep only for whatever part of it is left.
	 */
	private static long SPLASH_SCREEN_DURATION = 1000; // 1 sec
	private ListView mCarsList;
	private CarListAdapter mAdapter;
	/**
	 * Holds an entry of the form serviceId:VehReg as built in LoginTask; it stays null until a car
	 * is chosen, and the picker's OK button needs it set.
	 */
	private String mCarSelected;
	private Dialog mIncorrectPasswordDialog;
	private Dialog mResetPasswordDialog;
	/**
	 * Read again by the tasks after their requests finish, so they must stay bound to the fields
	 * of the form shown by showLoginUI.
	 */
	private EditText usernameText;
	private EditText passwordText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Model.getInstance();
		UIUtils.handleHardReset(this, this);
		//following checks language stored in SharedPreferences and sets according to that
		String selectedLocale = DataUtils.getFromSharedPreferences(this.getApplicationContext(), "Language");
		if(selectedLocale != null){
			UIUtils.setLanguage(this.getApplicationContext(), selectedLocale);
		}
		
		// The saved AuthToken decides the path: if present, the form is skipped and the token is
		// rechecked with the server.
		SharedPreferences telematicsPrefs = getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		String prefsAuthenticationToken = telematicsPrefs.getString("AuthToken", null);
		setContentView(R.layout.splash_screen);
		// Taken after the splash layout is set, so the one-second minimum counts from when it
		// shows.
		mSplashScreenStartTime = System.currentTimeMillis();
		if(prefsAuthenticationToken != null){
			LoginTask task = new LoginTask();
			task.execute(prefsAuthenticationToken);
		}else{ //user needs to input authentication token
			// Clears any token, service id and car id left in the Model so nothing reads stale
			// values before a fresh login.
			Model.getInstance().setAuthenticationToken(null);
			Model.getInstance().setServiceId(null);
			Model.getInstance().setCarId(null);
			
			//start a Thread that keeps the splash screen until its duration has elapsed
			Thread thread = new Thread() {
				@Override
				public void run() {
					if (System.currentTimeMillis()<(mSplashScreenStartTime + SPLASH_SCREEN_DURATION)){
						try {
							synchronized (this) {
								// Waits only for the part of the splash time still left; e.g. if
								// 300 ms have passed it waits 700 ms, and Math.max keeps the
								// argument at least 1 because wait(0) would block until notified.
								wait(Math.max(1, mSplashScreenStartTime + SPLASH_SCREEN_DURATION - System.currentTimeMillis()));
							}
						} catch (InterruptedException e) {

						}
					}
					// Views may only be changed on the UI thread, so the form is shown through
					// runOnUiThread rather than from this worker thread.
					LoginActivity.this.runOnUiThread(new Runnable() {
				
						public void run() {
							//show the login UI
							showLoginUI();
						}
				
				});
				}
			};
			// now it's time to start the thread
			thread.start();
		}
	}

	private void showLoginUI() {
		setContentView(R.layout.activity_login);
		DataUtils.clearSharedPreferences(this.getApplicationContext());
		
        usernameText = (EditText)findViewById(R.id.loginUsername);
        passwordText=(EditText)findViewById(R.id.loginPassword);
        
        Button signInButton = (Button)findViewById(R.id.loginSingInButton);
		signInButton.setOnClickListener(new OnClickListener() {
			public void onClick(View clickedView) {
				String username = usernameText.getText().toString();
				String password = passwordText.getText().toString();
				// Resolves the brand's error colour resource id, used to tint the hint of an empty
				// field.
				int color = BrandingManager.getInstance(LoginActivity.this).getWrongTextColor();
				// Checks run in order and stop at the first failure: empty username, a username
				// invalid for the brand's username type, empty password, then no network; a
				// request is sent only when all of them pass.
				if(username.length() == 0){
					usernameText.setHint(R.string.login_username_needed);
					usernameText.setHintTextColor(getResources().getColor(color));
				}else{
					int brandingUsername = BrandingManager.getInstance(LoginActivity.this).getUsernameType();
					if(!DataUtils.validUsername(username, brandingUsername)){
						String message = getString(R.string.login_valid_username_needed);
						UIUtils.showDialogToUser(message, LoginActivity.this);	
					}else if(password.length() == 0){
						passwordText.setHint(R.string.login_password_needed);
						passwordText.setHintTextColor(getResources().getColor(color));
					}else if(!CommunicationUtils.networkConnectionAvailable(LoginActivity.this)){
						UIUtils.showDialogToUser(getString(R.string.network_connection_unavailable), LoginActivity.this);
					}else{
						// The token is derived locally from username and password and used for
						// fetchUserObject; it is saved only later, by LoginTask, after the server
						// accepts it.
						String authenticationToken = "";
						try {
							authenticationToken = CommunicationUtils.generateAuthenticationTokenFromUserPassword(username, password);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						FetchUserDataTask task = new FetchUserDataTask();
						task.execute(authenticationToken);
					}
				}
			}
		});
		
		TextView forgottenPasswordButton = (TextView)findViewById(R.id.loginForgottenPasswordButton);
		forgottenPasswordButton.setOnClickListener(new OnClickListener() {
			public void onClick(View clickedView) {
				// The reset request is sent for the typed username, so it must first pass the same
				// brand-specific check as on sign-in.
				String username = usernameText.getText().toString();
				int brandingUsername = BrandingManager.getInstance(LoginActivity.this).getUsernameType();
				if(!DataUtils.validUsername(username, brandingUsername)){
					String message = getString(R.string.login_valid_username_needed);
					UIUtils.showDialogToUser(message, LoginActivity.this);	
				}else{
					ForgottenPasswordTask task = new ForgottenPasswordTask();
					task.execute(username);
				}
			}
		});
		
		 TextView link = (TextView) findViewById(R.id.generalEnquieresLink);
		 // LinkMovementMethod lets links inside this text be tapped.
		 link.setMovementMethod(LinkMovementMethod.getInstance());
		 
		 isLoginUIVisible = true;
	}

	/**
	 * Builds a new untitled dialog on each call and keeps it in a field so the OK listener can
	 * dismiss it.
	 */
	private void showIncorrectPasswordDialog(){
		mIncorrectPasswordDialog = new Dialog(LoginActivity.this);
		mIncorrectPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mIncorrectPasswordDialog.setContentView(R.layout.dialog_incorrect_password);
		mIncorrectPasswordDialog.setCanceledOnTouchOutside(true);
		Button ok = (Button)mIncorrectPasswordDialog.findViewById(R.id.incorrectPasswordOkButton);
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View clickedView) {
				mIncorrectPasswordDialog.dismiss();
			}
		});
		mIncorrectPasswordDialog.show();
	}
	
	private void showResetPasswordDialog(String email){
		mResetPasswordDialog = new Dialog(LoginActivity.this);
		mResetPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mResetPasswordDialog.setContentView(R.layout.dialog_reset_password);
		mResetPasswordDialog.setCancelable(true);
		// When the brand asks for a single line, the instructions are rebuilt with the email
		// placed between two string resources; otherwise the layout's own text stays.
		if(BrandingManager.getInstance(this.getApplicationContext()).getForgottenPasswordSingleLine()){
			TextView forgottenPassword = (TextView)mResetPasswordDialog.findViewById(R.id.forgotten_pass_instructions);
			forgottenPassword.setText(this.getApplicationContext().getResources().getString(R.string.forgotten_pass_instructions1) 
					+ email + this.getApplicationContext().getResources().getString(R.string.forgotten_pass_instructions2));
		}
		TextView emailText = (TextView)mResetPasswordDialog.findViewById(R.id.resetPasswordEmail);
		emailText.setText(email);
		Button ok = (Button)mResetPasswordDialog.findViewById(R.id.resetPasswordOkButton);
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View clickedView) {
				mResetPasswordDialog.dismiss();
			}
		});
		mResetPasswordDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Checks a token with the server off the UI thread, then on success saves it and the vehicles
	 * and routes to the tabs screen, either directly or through a car picker.
	 */
	private class LoginTask extends AsyncTask<String, Void, ServerResponse>{
		private String evaluatedAuthenticationToken;
		private ArrayList<String> mRetrievedCars; 

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ServerResponse doInBackground(String... authenticationToken) {
			// Kept in a field because onPostExecute only receives the response but still needs the
			// token to save it.
			evaluatedAuthenticationToken = authenticationToken[0];
			return CommunicationManager.getInstance().checkAuthenticationTokenValidity(evaluatedAuthenticationToken);
		}

		@Override
		protected void onPostExecute(ServerResponse response) {
			// Only code 200 counts as success; any other code takes the failure branch below.
			if(response.getResponseCode()==200){
				//authentication succeeded
				DataUtils.saveInSharedPreferences(LoginActivity.this.getApplicationContext(), "AuthToken", evaluatedAuthenticationToken);
				Model.getInstance().setAuthenticationToken(evaluatedAuthenticationToken);
				//read retrieved cars
				mRetrievedCars = new ArrayList<String>();
				try{
					// Each vehicle becomes serviceId:VehReg text; e.g. service id 12 with
					// registration AB-1 becomes 12:AB-1.
					JSONArray jsonArray = response.getResponseResult().getJSONArray("GetAllVehiclesStatusResult");
					for (int i = 0; i < jsonArray.length(); i++) {
						// for each object
						JSONObject o = jsonArray.getJSONObject(i);
						String sysServiceId = o.getString("sysServiceId");
						String vehReg = o.getString("VehReg");
						mRetrievedCars.add(sysServiceId + ":" + vehReg);
					}
					// save the list of cars
					String carList = "";
					for(String car : mRetrievedCars){
						if(carList.length() == 0){
							carList += car;
						}else{
							carList = carList + "," + car;
						}
					}
					DataUtils.saveInSharedPreferences(LoginActivity.this.getApplicationContext(), "CarsList", carList);
				}catch(JSONException e){
					e.printStackTrace();
				}
					//find out which car is selected
					SharedPreferences telematicsPrefs = LoginActivity.this.getApplicationContext().getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
					// A car chosen earlier and kept in preferences takes priority over the freshly
					// fetched list.
					String defaultCarServiceId = telematicsPrefs.getString("sysServiceId", null);
					String defaultCarId = telematicsPrefs.getString("VehReg", null);
					//if we have already a selected car launch tabs activity, if not the popup with the car list will be shown
					if(defaultCarServiceId != null && defaultCarId != null){ //there exists such preference
						Model.getInstance().setServiceId(defaultCarServiceId);
						Model.getInstance().setCarId(defaultCarId);
						// Opens the tabs screen only after the splash minimum, using the same
						// timed wait as in onCreate.
						Thread thread = new Thread() {
							@Override
							public void run() {
								if (System.currentTimeMillis()<(mSplashScreenStartTime + SPLASH_SCREEN_DURATION)){
									try {
										synchronized (this) {
											wait(Math.max(1, mSplashScreenStartTime + SPLASH_SCREEN_DURATION - System.currentTimeMillis()));
										}
									} catch (InterruptedException e) {

									}
								}
								LoginActivity.this.runOnUiThread(new Runnable() {
							
									public void run() {
										Intent iTabs = new Intent(LoginActivity.this.getApplicationContext(), TabsFragmentActivity.class);
										// With FLAG_ACTIVITY_CLEAR_TOP, if the tabs activity is
										// already in the task, the activities above it are closed.
										iTabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(iTabs);
									}
							
							});
							}
						};
						// now it's time to start the thread
						thread.start();
					}else{ //there doesn't exist any preference
						// With exactly one vehicle it is saved and opened without asking; zero or
						// several vehicles go to the picker dialog.
						if(mRetrievedCars.size() == 1){//if only one car is returned from the server we save it right away into the preferences
							mCarSelected = mRetrievedCars.get(0);
							// The first piece of the split is the service id and the second is the
							// registration, matching the order used when the entries were built.
							String sysServiceId = mCarSelected.split(":")[0];
							String carId = mCarSelected.split(":")[1];
							DataUtils.saveInSharedPreferences(LoginActivity.this.getApplicationContext(), "sysServiceId", sysServiceId);
							DataUtils.saveInSharedPreferences(LoginActivity.this.getApplicationContext(), "VehReg", carId);
							Model.getInstance().setServiceId(sysServiceId);
							Model.getInstance().setCarId(carId);
							Intent iTabs = new Intent(LoginActivity.this.getApplicationContext(), TabsFragmentActivity.class);
							iTabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(iTabs);
						}else{
							//show list of retrieved cars so they can choose which one they want for the homescreen
							Dialog carDialog = new Dialog(LoginActivity.this);
							carDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							carDialog.setContentView(R.layout.dialog_select_car);
							// Touching outside does not close the picker, so leaving it takes a
							// selection and OK.
							carDialog.setCanceledOnTouchOutside(false);
							mCarsList = (ListView)carDialog.findViewById(R.id.carsList);
							String[] cars = mRetrievedCars.toArray(new String[mRetrievedCars.size()]);
							mAdapter = new CarListAdapter(LoginActivity.this, cars);
							mCarsList.setAdapter(mAdapter);
							carDialog.show();
							mCarsList.setOnItemClickListener(new OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// 1st - check if the clicked car is already selected
									if (mCarSelected != mAdapter.getItem(position) ){
										// 2nd - update the selected car index
										mCarSelected = mAdapter.getItem(position);
										// The adapter records the new selection, while check marks
										// on rows already on screen are switched by hand so the
										// change shows at once.
										mAdapter.setAllCarsUnselected();
										mAdapter.setCarSelected( mCarSelected );
										//hide the check mark on all visible rows
										int start = mCarsList.getFirstVisiblePosition();
										int end = mCarsList.getLastVisiblePosition();
										// getChildAt counts from the first visible row, so the
										// loop covers indexes 0 to end-start inclusive.
										for(int i=0;i<=end-start;i++)
											((ImageView)mCarsList.getChildAt(i).findViewById(R.id.optionCheck)).setVisibility(View.INVISIBLE);
										((ImageView)view.findViewById(R.id.optionCheck)).setVisibility(View.VISIBLE);
									}
								}
							});

							Button ok = (Button)carDialog.findViewById(R.id.selectCarOkButton);
							ok.setOnClickListener(new OnClickListener() {
								public void onClick(View clickedView) {
									// OK does nothing until a row has been tapped.
									if(mCarSelected != null){
										String sysServiceId = mCarSelected.split(":")[0];
										String carId = mCarSelected.split(":")[1];
										DataUtils.saveInSharedPreferences(LoginActivity.this.getApplicationContext(), "sysServiceId", sysServiceId);
										DataUtils.saveInSharedPreferences(LoginActivity.this.getApplicationContext(), "VehReg", carId);
										Model.getInstance().setServiceId(sysServiceId);
										Model.getInstance().setCarId(carId);
										carDialog.dismiss();
										Intent iTabs = new Intent(LoginActivity.this.getApplicationContext(), TabsFragmentActivity.class);
										iTabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(iTabs);
									}
								}
							});
						}
					}
			}else{
				//authentication failed
				DataUtils.deleteFromSharedPreferences(LoginActivity.this.getApplicationContext(), "TelematicsPrefsFile");
				// On failure the splash still lasts its full minimum, then the form is shown if it
				// is not already, and the incorrect-password dialog appears over it.
				Thread thread = new Thread() {
					@Override
					public void run() {
						if (System.currentTimeMillis()<(mSplashScreenStartTime + SPLASH_SCREEN_DURATION)){
							try {
								synchronized (this) {
									wait(Math.max(1, mSplashScreenStartTime + SPLASH_SCREEN_DURATION - System.currentTimeMillis()));
								}
							} catch (InterruptedException e) {

							}
						}
						LoginActivity.this.runOnUiThread(new Runnable() {
					
							public void run() {
								//show the login UI
								if(!isLoginUIVisible)
									showLoginUI();
								showIncorrectPasswordDialog();
							}
					
					});
					}
				};
				// now it's time to start the thread
				thread.start();
			}
		}
	}

	/**
	 * Requests a password email for the typed username, showing a blocking progress dialog while
	 * the request runs.
	 */
	private class ForgottenPasswordTask extends AsyncTask<String, Void, ServerResponse>{
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(LoginActivity.this, getString(R.string.loading), getString(R.string.loading));
		}

		@Override
		protected ServerResponse doInBackground(String... email) {
			return CommunicationManager.getInstance().generatePasswordEmail(email[0]);
		}

		@Override
		protected void onPostExecute(ServerResponse response) {
			// Dismissed before the result is checked, so the progress dialog closes whichever
			// branch follows.
			progressDialog.dismiss();
	    	 if(response.getResponseCode() == 200){
	    		 // On success the reset dialog shows the current text of the username field as the
	    		 // email address.
	    		 showResetPasswordDialog(usernameText.getText().toString());
	    	 }else{
	    		 UIUtils.showDialogToUser(getString(R.string.login_bad_credentials), LoginActivity.this);
	    	 }
		}
	}

	/**
	 * Fetches the user's record with the token built from the typed credentials and decides
	 * whether a password change must come before the normal login.
	 */
	private class FetchUserDataTask extends AsyncTask<String, Void, ServerResponse> {
		private String authenticationToken;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(LoginActivity.this, getString(R.string.loading), getString(R.string.loading));
		}

		@Override
		protected ServerResponse doInBackground(String... authToken) {
			authenticationToken = authToken[0];
			return CommunicationManager.getInstance().fetchUserObject(authenticationToken);

		}

		@Override
		protected void onPostExecute(ServerResponse response) {
			progressDialog.dismiss();
			// Stays false if the response lacks the fields or fails to parse, so the normal
			// LoginTask path is then taken.
			boolean requirePasswordChange = false;
			if(response.getResponseCode()==200){
				JSONObject json = response.getResponseResult();
				try {
					String fullName = json.getJSONObject("FetchUserObjectResult").getString("Name");
					DataUtils.saveInSharedPreferences(LoginActivity.this.getApplicationContext(), "Name", fullName);
					DataUtils.saveInSharedPreferences(LoginActivity.this.getApplicationContext(), "Email", usernameText.getText().toString());
					// The password is stored only after passing through DataUtils.hashPassword,
					// next to the returned name and the typed email.
					DataUtils.saveInSharedPreferences(LoginActivity.this.getApplicationContext(), "Password", DataUtils.hashPassword(passwordText.getText().toString()));

					requirePasswordChange = json.getJSONObject("FetchUserObjectResult").getBoolean("RequirePasswordChange");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(requirePasswordChange){
					Intent i = new Intent(LoginActivity.this.getApplicationContext(), PasswordCreationActivity.class);
					// PasswordCreationActivity receives the token as the authToken extra;
					// LoginTask is not run on this path.
					i.putExtra("authToken", authenticationToken);
					startActivity(i);
				}else{
					// Hands the token to LoginTask, which checks it again, saves it and goes on to
					// car selection.
					LoginTask task = new LoginTask();
					task.execute(authenticationToken);
				}
			}else{
				// A rejected login removes any saved AuthToken and clears it from the Model before
				// the form and error dialog are shown.
				DataUtils.deleteFromSharedPreferences(LoginActivity.this.getApplicationContext(), "AuthToken");
				Model.getInstance().setAuthenticationToken(null);
				if(!isLoginUIVisible)
					showLoginUI();
				showIncorrectPasswordDialog();
			}
		}
	}

}
