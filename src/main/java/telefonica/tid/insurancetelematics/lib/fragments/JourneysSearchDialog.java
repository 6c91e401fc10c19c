/*
 * Lets the user choose a start and end date for a journey search and then reloads the journey
 * list. The initial dates come from Model, which uses 1-based months, and are shown as labels. One
 * DatePicker is shared by both labels, and mDateSelected records which label it is editing. "Set"
 * writes the picked date back to Model, updates the label and updates mStart or mEnd. "Apply"
 * compares mStart with mEnd and, when the order is right, resets and refreshes the
 * JourneysFragment held by UIUtils.
 */
package telefonica.tid.insurancetelematics.lib.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.LoginActivity;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

public class JourneysSearchDialog extends DialogFragment 
{
	/**
	 * Keys stored in mDateSelected to say whether the shared picker is editing the start date or
	 * the end date.
	 */
	final private String FROM_DATE = "startDate";
	final private String TO_DATE = "endDate";
	
	/**
	 * Null while the picker is hidden. It is set by a From or To tap and cleared by Cancel or Set,
	 * and while it is non-null further From and To taps are ignored.
	 */
	private String mDateSelected;
	TextView mFrom, mFromLine, mTo, mToLine;
	LinearLayout mDatePickerLayout;
	DatePicker mDatePicker;	
	Button mDatePickerCancelButton,	mDatePickerSetButton;	
	/**
	 * Local copies of the chosen dates with 0-based months. Only the Apply button reads them, to
	 * check the date order.
	 */
	Calendar mStart, mEnd;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		// When the model is not initialized, the login screen is started instead and an empty
		// dialog, which the fragment needs, is dismissed at once.
		AlertDialog result = null;
		if (!Model.isInitialized()) 
		{
			Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
			startActivity(loginIntent);
			result = new AlertDialog.Builder(getActivity()).create();
			dismiss();
		}
		else 
		{
			// 1. Instantiate an AlertDialog.Builder with its constructor
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// 2. Chain together various setter methods to set the dialog characteristics
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// The inflated layout has no parent because the AlertDialog becomes its container
			// through setView.
			LinearLayout dialogLayout = (LinearLayout)inflater.inflate(R.layout.dialog_journeys_search, null);
			
			builder.setView(dialogLayout);
					
			// a. DatePicker
			mDatePickerLayout = (LinearLayout)dialogLayout.findViewById(R.id.journeysSearchDatePickerLayout);
			mDatePicker = (DatePicker)dialogLayout.findViewById(R.id.journeysSearchDatePicker);		
			mDatePickerCancelButton = (Button)dialogLayout.findViewById(R.id.journeysSearchDatePickerCancelButton);
			mDatePickerSetButton = (Button)dialogLayout.findViewById(R.id.journeysSearchDatePickerSetButton);
			// setMaxDate and setMinDate exist only from API 11. On those devices the picker is
			// limited to dates from the installation date up to now, and older devices get no
			// limit.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Calendar calendar = Calendar.getInstance();
				mDatePicker.setMaxDate(calendar.getTimeInMillis());				
				mDatePicker.setMinDate(Model.getInstance().getInstallationDate().getTimeInMillis());
			}
			
			// b. "From Date" picker
			mFromLine = (TextView)dialogLayout.findViewById(R.id.journeysSearchFromLine);		
			mFrom = (TextView)dialogLayout.findViewById(R.id.journeysSearchFrom);
			//
			int dayFrom = Model.getInstance().getDayJourneysFromDate();
			int monthFrom = Model.getInstance().getMonthJourneysFromDate();
			int yearFrom = Model.getInstance().getYearJourneysFromDate();	
			// Model months are 1-based, so subtracting 1 gives both the monthNames index and the
			// Calendar month. For example, month 3 gives index 2, the third name.
			mFrom.setText(new StringBuilder().append(dayFrom).append(" ")
									        .append(getResources().getStringArray(R.array.monthNames)[monthFrom-1]).append(" ")
									        .append(yearFrom));		
			mStart = new GregorianCalendar(yearFrom, monthFrom-1, dayFrom);
			mFrom.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					if (mDateSelected == null)
					{
						mDateSelected = FROM_DATE;
						mFromLine.setBackgroundColor(getResources().getColor(R.color.backgroundRed));
						// Restore date picker to correspondent value
						int day = Model.getInstance().getDayJourneysFromDate();
						int month = Model.getInstance().getMonthJourneysFromDate();
						int year = Model.getInstance().getYearJourneysFromDate();
						// DatePicker months are 0-based, so the Model month is shifted down before
						// the picker is updated.
						mDatePicker.updateDate(year, month - 1, day);
						//	Show Date Picker!
						mDatePickerLayout.setVisibility(View.VISIBLE);	
					}
				}
			});
			
			// c. "To Date" picker
			mToLine = (TextView)dialogLayout.findViewById(R.id.journeysSearchToLine);	
			mTo = (TextView)dialogLayout.findViewById(R.id.journeysSearchTo);
			//
			int dayTo = Model.getInstance().getDayJourneysToDate();
			int monthTo = Model.getInstance().getMonthJourneysToDate();
			int yearTo = Model.getInstance().getYearJourneysToDate();			
			mTo.setText(new StringBuilder().append(dayTo).append(" ")
				        .append(getResources().getStringArray(R.array.monthNames)[monthTo-1]).append(" ")
				        .append(yearTo));
			mEnd = new GregorianCalendar(yearTo, monthTo-1, dayTo);			
			mTo.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					if (mDateSelected == null){	
						mDateSelected = TO_DATE;					
						mToLine.setBackgroundColor(getResources().getColor(R.color.backgroundRed));
						// Restore date picker to correspondent value
						int day = Model.getInstance().getDayJourneysToDate();
						int month = Model.getInstance().getMonthJourneysToDate();
						int year = Model.getInstance().getYearJourneysToDate();
						mDatePicker.updateDate(year, month - 1, day);
					
						// Show Date Picker!
						mDatePickerLayout.setVisibility(View.VISIBLE);
					}
				}
			});
						
			mDatePickerCancelButton.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{		
					// Both underlines are reset to grey, whichever one was highlighted, and the
					// selection is cleared so the next tap is accepted.
					mDateSelected = null;
					mDatePickerLayout.setVisibility(View.GONE);
					mFromLine.setBackgroundColor(getResources().getColor(R.color.fontGrey));
					mToLine.setBackgroundColor(getResources().getColor(R.color.fontGrey));
				}
			});
			mDatePickerSetButton.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					int day = mDatePicker.getDayOfMonth();
					int month = mDatePicker.getMonth();
					int year = mDatePicker.getYear();
					// getMonth is 0-based, so 1 is added back for the stored string. For example,
					// 5 March 2014 gives month 2 and the string "2014-3-5", with no zero padding.
					String date = new StringBuilder().append(year).append("-").append(month+1).append("-").append(day).toString();	
						
					if (mDateSelected.equals(FROM_DATE)) 
					{
						Model.getInstance().setJourneysFromDate(date);
						mFrom.setText(new StringBuilder().append(day).append(" ")
								    .append(getResources().getStringArray(R.array.monthNames)[month]).append(" ")
								    .append(year));
						mFromLine.setBackgroundColor(getResources().getColor(R.color.fontGrey));
						//Save into mStart
						mStart = new GregorianCalendar(year, month, day);							
					}
					else if (mDateSelected.equals(TO_DATE)) 
					{				
						Model.getInstance().setJourneysToDate(date);
						mTo.setText(new StringBuilder().append(day).append(" ")
							       .append(getResources().getStringArray(R.array.monthNames)[month]).append(" ")
							       .append(year));
						mToLine.setBackgroundColor(getResources().getColor(R.color.fontGrey));
						//Save into mEnd
						mEnd = new GregorianCalendar(year, month, day);						
					}
					// Hiding the picker and clearing the selection lets either label open it
					// again.
					mDateSelected = null;					
					mDatePickerLayout.setVisibility(View.GONE);
				}
			});		
			
			// Set up the apply Button
			Button apply = (Button)dialogLayout.findViewById(R.id.journeysSearchApplyButton);
			apply.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// a. Refresh the list only if the end date is after the start date, otherwise do nothing
					if (mEnd.after(mStart))
					{
						// The paging position and the items of the fragment registered in UIUtils
						// are reset first, so the refresh loads the list again from the start.
						// Equal dates fail the strict after() check, and then the dialog stays
						// open.
						UIUtils.getJourneysFragment().nextListPosition = 0;
						UIUtils.getJourneysFragment().listItems		   = new ArrayList<>();
						UIUtils.getJourneysFragment().refreshJourneyList();
						getDialog().dismiss();
					}
				}
			});			
						
			// 3. Get the AlertDialog from create()
			result = builder.create();
		}
		
		return result;
	}		
}
