package telefonica.tid.insurancetelematics.lib.activities.myaccount;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.LoginActivity;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * This class handles the settings activity
 */
public class SettingsActivity extends TrackedActivity implements
		OnItemSelectedListener {

	/** Language spinner */
	private Spinner mLanguageSpinner;
	/** Car spinner */
	private Spinner mCarSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Handle Hard Reset!
		UIUtils.handleHardReset(this, this);
		// load the layout for this Activity
		setContentView(R.layout.activity_settings);

		// setup actionbar buttons logic
		ImageButton back = (ImageButton) findViewById(R.id.settingsBackButton);

		// Set back button logic
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Set person button logic (the middle one)
		ImageButton person = (ImageButton) findViewById(R.id.settingsPersonButton);

		person.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Setup the language selector
		mLanguageSpinner = (Spinner) findViewById(R.id.settingsLanguage);

		// Get the resources in the current language
		String[] langs = this.getResources().getStringArray(R.array.languages);

		// Null when no language has been saved yet.
		String previousLocale = DataUtils.getFromSharedPreferences(
				getApplicationContext(), "Language");
		// Initialize the spinner selected language
		int previousLangIndex = -1;
		if (previousLocale == null) {
			// With no saved language, the locale in use decides which entry is preselected.
			previousLocale = getResources().getConfiguration().locale
					.getLanguage();
		}
		for (int j = 0; j < langs.length; j++) {
			// Since && binds tighter than ||, this matches en to lang_en or es to lang_es. Any
			// other locale leaves the index at -1, and the spinner stays on its first entry.
			if (previousLocale.equals("en")
					&& langs[j].equals(getString(R.string.lang_en))
					|| previousLocale.equals("es")
					&& langs[j].equals(getString(R.string.lang_es))) {
				previousLangIndex = j;
				break;
			}
		}

		int spinnerItemResId = android.R.layout.simple_spinner_item;
		int spinnerDropDownItemResId = android.R.layout.simple_spinner_dropdown_item;
		// The custom spinner layouts are used only from API 14 on; older devices get the platform
		// layouts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			spinnerItemResId = R.layout.custom_spinner_item;
			spinnerDropDownItemResId = R.layout.custom_spinner_dropdown_item;
		}

		// Fill the spinner with the entries in our arrays of languages
		ArrayAdapter<CharSequence> languageAdapt = ArrayAdapter
				.createFromResource(getApplicationContext(),
						R.array.languages, spinnerItemResId);
		languageAdapt.setDropDownViewResource(spinnerDropDownItemResId);
		mLanguageSpinner.setAdapter(languageAdapt);
		// Initialize the language spinner
		if (previousLangIndex != -1) {
			mLanguageSpinner.setSelection(previousLangIndex);
		}
		mLanguageSpinner.setOnItemSelectedListener(this);

		// Setup the car selector
		mCarSpinner = (Spinner) findViewById(R.id.settingsCar);

		// Get the saved car details ("id:name" entries separated by commas)
		String[] carsArray = DataUtils.getFromSharedPreferences(
				getApplicationContext(), "CarsList").split(",");
		String[] spinnerItems = new String[carsArray.length];

		// Initialize the car spinner
		// We show only the part after the id in the spinner
		String currentCarId = Model.getInstance().getServiceId();
		// Stays on the first car when the current service id matches no entry.
		int currentCarPosition = 0;
		for (int i = 0; i < carsArray.length; i++) {
			// Each entry must contain a colon. The shown name is the text after it, so "17:Golf"
			// shows "Golf" and its id is "17".
			spinnerItems[i] = carsArray[i].split(":")[1];
			// If several entries share the id, the last one is selected.
			if (carsArray[i].split(":")[0].equals(currentCarId))
				currentCarPosition = i;

		}

		// Then the adapter
		ArrayAdapter<String> carAdapt = new ArrayAdapter<String>(
				getApplicationContext(), spinnerItemResId, spinnerItems);
		carAdapt.setDropDownViewResource(spinnerDropDownItemResId);
		mCarSpinner.setAdapter(carAdapt);
		mCarSpinner.setSelection(currentCarPosition);

		mCarSpinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// An item was selected. Retrieve the selected item using
		// parent.getItemAtPosition(pos)
		// Depending on the spinner, we change the language or the car id

		// Language spinner
		if (mLanguageSpinner.equals(parent)) {
			String language = (String) parent.getItemAtPosition(pos);
			// Stays empty for a label that matches neither language, and then nothing changes.
			String selectedLocale = "";
			if (language.equals(getString(R.string.lang_en))) {
				selectedLocale = "en";
			} else if (language.equals(getString(R.string.lang_es))) {
				selectedLocale = "es";
			}

			String previousLocale = DataUtils.getFromSharedPreferences(
					getApplicationContext(), "Language");
			// With no saved language, the one in use counts, as when the spinner was set up
			if (previousLocale == null) {
				previousLocale = getResources().getConfiguration().locale
						.getLanguage();
			}

			// Only if we change language
			if (selectedLocale.length() > 0
					&& !selectedLocale.equals(previousLocale)) {
				// Apply the language we chose
				UIUtils.setLanguage(getApplicationContext(), selectedLocale);
				// Save it in shared preferences
				DataUtils.saveInSharedPreferences(getApplicationContext(),
						"Language", selectedLocale);
				// This screen is closed and LoginActivity is started again, so every screen is
				// rebuilt in the new language.
				finish();

				// Go to the login activity, so the language change is applied
				Intent intent = new Intent(SettingsActivity.this,
						LoginActivity.class);
				// CLEAR_TOP removes the activities above an existing LoginActivity in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		// car spinner
		if (mCarSpinner.equals(parent)) {
			// We get the name, and start to search inside our saved
			// preferences
			String carSelected = (String) parent.getItemAtPosition(pos);

			// Now, we will look up the id of the selected car
			String carSelectedSysServiceId = "";

			String[] carsArray = DataUtils.getFromSharedPreferences(
					getApplicationContext(), "CarsList").split(",");
			for (int i = 0; i < carsArray.length; i++) {
				// Cars are found by name. With duplicate names the last entry's id wins, and with
				// no match an empty id is saved.
				if (carsArray[i].split(":")[1].equals(carSelected)) {
					carSelectedSysServiceId = carsArray[i].split(":")[0];
				}
			}

			// Now we have the selected car id, so we save it in the shared
			// preferences and the model
			DataUtils.saveInSharedPreferences(getApplicationContext(),
					"sysServiceId", carSelectedSysServiceId);
			// The service id is kept in both shared preferences and the Model.
			Model.getInstance().setServiceId(carSelectedSysServiceId);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Another interface callback
		// Nothing to do here.
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    } 

}
