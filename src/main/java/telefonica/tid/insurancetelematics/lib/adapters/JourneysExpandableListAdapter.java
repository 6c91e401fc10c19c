package telefonica.tid.insurancetelematics.lib.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.core.ServerResponse;
import telefonica.tid.insurancetelematics.lib.data.Journey;
import telefonica.tid.insurancetelematics.lib.data.JourneysByMonth;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * Adapter for the journeys list grouped by month
 * It extends BaseExpandableListAdapter
 */
public class JourneysExpandableListAdapter extends BaseExpandableListAdapter{

    public ArrayList<JourneysByMonth> mGroups;
    private TextView mMonthDetails;
    private Context mContext;

    public JourneysExpandableListAdapter(Context context, List<Journey> journeyList) {
    	mGroups = new ArrayList<JourneysByMonth>();
        mContext = context;
        
        int initialMonth = Model.getInstance().getMonthJourneysFromDate();
        int initialYear = Model.getInstance().getYearJourneysFromDate();
        int lastMonth = Model.getInstance().getMonthJourneysToDate();
        int lastYear = Model.getInstance().getYearJourneysToDate();
        
        // Goes from the newest month to the oldest, so the groups are added newest first. For
        // example, 11/2022 to 2/2023 gives 2/2023, 1/2023, 12/2022, 11/2022. Years in between get
        // all twelve months. If both dates are in the same year, only lastMonth down to
        // initialMonth is covered.
        for(int y = lastYear; y >= initialYear; y--){
        	if(y == lastYear && lastYear != initialYear){
        		for(int m = lastMonth; m >= 1; m--){
        			addJourneysByMonth(journeyList, m, y);
                }
        	}else if(y == initialYear && lastYear != initialYear){
        		for(int m = 12; m >= initialMonth; m--){
        			addJourneysByMonth(journeyList, m, y);
                }
        	}else if(lastYear != initialYear){
        		for(int m = 12; m >= 1; m--){
        			addJourneysByMonth(journeyList, m, y);
                }
        	}
        	else{
        		for(int m = lastMonth; m >= initialMonth; m--){
        			addJourneysByMonth(journeyList, m, y);
                }
        	}
        }
        
        // The grouped list is also shared through Model, so other code sees the same groups as
        // this adapter.
        Model.getInstance().setJourneysByMonth(mGroups);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The order of the children follows the order of journeyList, because addJourneysByMonth
        // keeps the input order.
        return mGroups.get(groupPosition).getJourneys().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	int i = 0;
    	// The size check only guards against an empty group list; an out-of-range group position
    	// still throws.
    	if (mGroups.size() > 0) {
    		i = mGroups.get(groupPosition).getJourneys().size();
    	}
        return i;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {        
        //Method to paint the list children's layout
        
        Journey child = mGroups.get(groupPosition).getJourneys().get(childPosition);
        View rowChild = View.inflate(mContext, R.layout.adapter_journey_list_item, null);
        
      //From place
        TextView from = (TextView) rowChild.findViewById(R.id.journeyFrom);
        from.setText(child.getFrom(false));
        
      //To place
        TextView to = (TextView) rowChild.findViewById(R.id.journeyTo);
        to.setText(child.getTo(false));       
        
        TextView dateDetailsText = (TextView) rowChild.findViewById(R.id.journeyDateDetails);
        String dateDetails = child.generateJourneyPeriod(mContext);
        dateDetailsText.setText(dateDetails);
        
        //Score
        TextView score = (TextView) rowChild.findViewById(R.id.journeyScore);
        score.setText(child.getOverallScore());
        
        return rowChild;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
            return mGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //Method to paint the list parent's layout
        
        View rowParent = View.inflate(mContext, R.layout.adapter_journey_list_group, null);
              
        TextView monthText = (TextView) rowParent.findViewById(R.id.journeyGroupMonth);
        int month = mGroups.get(groupPosition).getMonth();
        int year = mGroups.get(groupPosition).getYear();
        // Month numbers are 1 to 12, while the array index and Calendar.MONTH start at zero, hence
        // the month-1.
        monthText.setText(mContext.getResources().getStringArray(R.array.monthNames)[month-1] + " " + year);
        
        mMonthDetails = (TextView) rowParent.findViewById(R.id.journeyGroupDetails);      
          
        //Obtain the last day to query: today for the current month, else the last day of the month
        int dayTo;
        // Days after today are not queried for the current month; for earlier months the real
        // month length is used, for example 29 for February 2024.
        if ( (month - 1) == Calendar.getInstance().get(Calendar.MONTH) && year == Calendar.getInstance().get(Calendar.YEAR)){
        	//If the selected month is the current one
        	dayTo = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);        	
        }
        else{
        	Calendar calendar = Calendar.getInstance();
    		calendar.set(year, (month -1) , 1);
    		dayTo = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); 
        }
        //Generate correct format for dates
        String from = year + "-" + month + "-" + "1";
        String to = year + "-" + month + "-" + dayTo;    
        
        //AsyncTask to obtain totalJourneys and totalDistance to show in details
        new JourneysMonthlyAsyncTask(mMonthDetails).execute(from, to);
        
        return rowParent;
    }
    /**
     * AsynTask performed to obtain the month details (journeys, distance)
     * It extends AsyncTask<String, Void, ServerResponse>
     * Params, the type of the input to the doInBackground(Params... params) method
     * Progress, the type of progress units published during the background computation. 
     * Result, the type of the result of the background computation. 
     */  
    private class JourneysMonthlyAsyncTask extends AsyncTask<String, Void, ServerResponse> {

		//Details label of the group this task was started for
		private final TextView mDetailsView;

		/**
		 * The label is kept per task so that a late result goes to the row it was started for, not
		 * to mMonthDetails, which is overwritten each time a row is drawn.
		 */
		JourneysMonthlyAsyncTask(TextView detailsView) {
			mDetailsView = detailsView;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ServerResponse doInBackground(String... params) {
			//Obtain information about the rides of the month
			
			String from = params[0] + "T00:00:00";
			String to = params[1] + "T23:59:59";
			//Perform the request to the API
			return CommunicationManager.getInstance().journeyInfo(Model.getInstance().getServiceId(), from, to);
		}
		@Override
		protected void onPostExecute(ServerResponse response) {
			//If communication has been successful, fill the values for the corresponding labels
			if(response.getResponseCode() == 200){
				int totalJourneys = 0;
				double totalDistance = 0;
				
				try{
					JSONArray jsonArray = response.getResponseResult().getJSONArray("GetJourneyInfoResult");
	        		for (int i= 0; i < jsonArray.length(); i++){
	        			JSONObject o = jsonArray.getJSONObject(i);        			
	        			String distance = o.getString(BrandingManager.getInstance(mContext).getDistanceField());
	        			// parseDouble throws NumberFormatException on a value that is not numeric,
	        			// and that exception is not caught here.
	        			totalDistance += Double.parseDouble(distance);
	        			totalJourneys++;
	        		}
				}catch(JSONException e1){
					e1.printStackTrace();
				}			
				
        		//Paint correct values for journeys and distance
				String detailsText = totalJourneys + " " + mContext.getString(R.string.journeys_title_group_list) + " | " + 
						DataUtils.formatNumber(mContext, (totalDistance/BrandingManager.getInstance(mContext).getDistanceDivider())) +" "+ mContext.getString(R.string.distanceUnit);
				mDetailsView.setText(detailsText);
			}else {
    			Log.e("ObtainDataTaskError", "ResponseCode != 200");
    			UIUtils.showDialogToUser(mContext.getString(R.string.server_error), mContext);
    		}
		}
	}

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Method used to add the rides to each month bucket
     * 
     * @param journeyList
     * @param month
     * @param year
     */
    private void addJourneysByMonth(List<Journey> journeyList, int month, int year){
    	JourneysByMonth jByMonth = new JourneysByMonth(month, year);
    	for(Journey journey : journeyList){
    		// Calendar.MONTH starts at zero, so 1 is added to compare it with the 1 to 12 bucket
    		// month.
    		if(journey.getStartDate().get(Calendar.MONTH) + 1 == month && journey.getStartDate().get(Calendar.YEAR) == year){
    			jByMonth.addJourney(journey);
    		}
    	}
    	// Months with no journeys get no group, so group positions do not line up with calendar
    	// months.
    	if(jByMonth.getJourneys().size() > 0){
    		mGroups.add(jByMonth);
    	}
    }
}
