package telefonica.tid.insurancetelematics.lib.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.ShareSocialActivity;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Constants;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.core.ServerResponse;
import telefonica.tid.insurancetelematics.lib.data.Journey;
import telefonica.tid.insurancetelematics.lib.data.JourneyEvent;
import telefonica.tid.insurancetelematics.lib.data.JourneysByMonth;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * Activity that gets the telemetry info from a given journey and displays it to the user with a Bing Map with the events located on it.
 * Once a marker is selected by the user, its coordinates plus its appropriate information will be displayed so the user can see more details.
 * A "Get Better" button opens the tips for the selected event.
 */
public class JourneyDetailsActivity extends TrackedActivity {
	/**
	 * Hold the events that came from the telemetry info. They are events that are not the START or the END Event.  
	 */
	private ArrayList<JourneyEvent> mHarshEventsList;
	/**
	 * Hold the Start Event of the Journey 
	 */
	private JourneyEvent mStartEvent;
	/**
	 * Hold the End Event of the Journey 
	 */
	private JourneyEvent mEndEvent;
	/**
	 * True while the general map view of the journey (with the scores panel) is shown instead of the details of an event.
	 */
	private boolean mIsJourneyGeneralMapViewVisible = true;
	/**
	 * WebView holding the Bing Map, used to call the javascript functions of the map page 
	 */
	private WebView mWebView;
	/**
	 * Layout panel with the information about the score for the whole journey. This info will disappear from the screen when the user selects an event in the map.
	 */
	private LinearLayout mScoresPanel;
	/**
	 * Interface used to catch the marker clicks from the Bing Maps.
	 * When a marker is clicked, the function "showEventDetails" will be executed.
	 */
	private JavaScriptInterface mJSinterface;
	
	private Calendar mNightStartLimit;
	private Calendar mNightEndLimit;
	/**
	 * Set when a marker with the night icon is selected.  
	 */
	private boolean mIsNightEvent = false;
	/**
	 * Resolution of the device.
	 */
	private String mScreenDensity;
	private ArrayList<JourneyEvent> mNonGpsEventsList;
	private LinearLayout mEventPanel;
	private TextView mEventInfo;
	private int mEventSelectedPosition;
	private TextView mEventNumber;
	private TextView mEventGetBetter;
	private JourneyEvent mEventSelected;
	private LinearLayout mEventsButtons;
	private ImageButton mPreviousEventButton;
	private ImageButton mNextEventButton;
	/**
	 * Journey to display, taken from the Model
	 */
	private Journey mJourney;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UIUtils.handleHardReset(this, this);
		setContentView(R.layout.activity_journey_details);

		mHarshEventsList = new ArrayList<JourneyEvent>();

		//Get and store the resolution of the screen. Necessary to know how must be displayed the marker images.
		mScreenDensity = UIUtils.getScreenDensity(this);
		//Get the journey object from the JourneysList
		
		int groupPosition=-1;
		int childPosition=-1;
		Intent intent= getIntent();
		
		// Callers other than the dashboard must pass both list positions; a missing one (-1) stops
		// setup before any view is wired.
		if(intent.getStringExtra("fromActivity")==null || !intent.getStringExtra("fromActivity").equals("dashboard")){
			groupPosition = intent.getIntExtra("groupPosition",-1);
			childPosition = intent.getIntExtra("childPosition",-1);
			if ((groupPosition<0) || (childPosition<0))
				return;
		}
		
		try{
			// Dashboard callers take the journey the Model holds as selected; other callers index
			// it by month group and journey position.
			if ((intent.getStringExtra("fromActivity")!=null) && (intent.getStringExtra("fromActivity").equals("dashboard")))
				mJourney = Model.getInstance().getDashboardSelectedJourney();
			else
				mJourney = Model.getInstance().getJourneysByMonth().get(groupPosition).getJourneys().get(childPosition);
		}catch (Exception e){
			return;
		}		

		// Night window runs from 23:00 on the journey's start date to the branded end hour on its
		// end date, both in the journey's own time zones.
		mNightStartLimit = new GregorianCalendar(mJourney.getStartDate().get(Calendar.YEAR), mJourney.getStartDate().get(Calendar.MONTH), mJourney.getStartDate().get(Calendar.DAY_OF_MONTH), 23, 0);
		mNightStartLimit.setTimeZone(mJourney.getStartDate().getTimeZone());
		// The end hour comes from branding, so the window's end differs per brand while the start
		// stays fixed at 23:00.
		int endHour =  BrandingManager.getInstance(getApplicationContext()).getNightDrivingEndHour();
		mNightEndLimit = new GregorianCalendar(mJourney.getEndDate().get(Calendar.YEAR), mJourney.getEndDate().get(Calendar.MONTH), mJourney.getEndDate().get(Calendar.DAY_OF_MONTH), endHour, 0);
		mNightEndLimit.setTimeZone(mJourney.getEndDate().getTimeZone());
		//Back button management
		ImageButton backButton = (ImageButton)findViewById(R.id.journeyDetailBackButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				returnToJourneyGeneralMapView();

			}
		});
		ImageButton closeEventDetailsButton = (ImageButton)findViewById(R.id.journeyDetailWorldButton);
		closeEventDetailsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				returnToJourneyGeneralMapView();

			}
		});
		
		//Set the title for the header
		TextView title = (TextView)findViewById(R.id.journeyDetailsTitle);
		String titleMsg = mJourney.generateJourneyPeriod(getApplicationContext());
		title.setText(titleMsg);
		
		//Share journey button
		ImageButton shareJourneyButton = (ImageButton) findViewById(R.id.journeyDetailsShare);
        shareJourneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(v.getContext(), ShareSocialActivity.class);
                
                intent.putExtra(ShareSocialActivity.SHARE_JOURNEY, true);
                // Month is zero-based in Calendar, hence the +1 in both share messages.
                intent.putExtra("facebookMessage", getResources().getString(R.string.share_journey_on_facebook_message,mJourney.getFrom(true),mJourney.getTo(true),mJourney.getStartDate().get(Calendar.DAY_OF_MONTH),mJourney.getStartDate().get(Calendar.MONTH)+1,mJourney.getStartTime(),mJourney.getOneDecimalDistance(),mJourney.getOverallScore()));
                intent.putExtra("twitterMessage", getResources().getString(R.string.share_journey_on_twitter_message,mJourney.getFrom(true),mJourney.getTo(true),mJourney.getStartDate().get(Calendar.DAY_OF_MONTH),mJourney.getStartDate().get(Calendar.MONTH)+1,mJourney.getOverallScore()));
                startActivity(intent);
            }
        });
		
		//Get a reference to the layout panel with that contains the scores
		mScoresPanel = (LinearLayout)findViewById(R.id.journeyDetailsDetailsPanel);

		//Apply the overall score color to its panel
		double journeyScoreValue = Double.parseDouble(mJourney.getOverallScore());
		LinearLayout overallScorePanel = (LinearLayout)findViewById(R.id.journeyDetailsJourneyScoreLayout);
		ShapeDrawable shape = new ShapeDrawable();
		float[] radius = new float[8];
		// Only the first corner gets a 7 pixel radius; the other corners stay square.
		radius[0]=radius[1]=7;
		shape.setShape(new RoundRectShape(radius, null, null));
		shape.getPaint().setColor(UIUtils.getColorByScore(getApplicationContext(), journeyScoreValue));
		overallScorePanel.setBackgroundDrawable(shape);
		//Get the reference to the element that will show the overall score
		TextView overallScoreValue = (TextView)findViewById(R.id.journeyDetailsJourneyScore);
		overallScoreValue.setText(mJourney.getOverallScore());

		//Get the reference to the element that will show the speeding score
		TextView speedingScoreValue = (TextView)findViewById(R.id.journeyDetailsSpeedScore);
		speedingScoreValue.setText(mJourney.getSpeedingScore());
		speedingScoreValue.setTextColor(UIUtils.getColorByScore(getApplicationContext(), Double.parseDouble(mJourney.getSpeedingScore())));
		//Get the reference to the element that will show the sportDriving score
		TextView sportDrivingScoreValue = (TextView)findViewById(R.id.journeyDetailsSportDrivingScore);
		sportDrivingScoreValue.setText(mJourney.getSportDrivingScore());
		sportDrivingScoreValue.setTextColor(UIUtils.getColorByScore(getApplicationContext(), Double.parseDouble(mJourney.getSportDrivingScore())));
		//Get the reference to the element that will show the nightVsDay score
		TextView nightVsDayScoreValue = (TextView)findViewById(R.id.journeyDetailsNightVsDayScore);
		nightVsDayScoreValue.setText(mJourney.getNightScore());
		nightVsDayScoreValue.setTextColor(UIUtils.getColorByScore(getApplicationContext(), Double.parseDouble(mJourney.getNightScore())));
		//Get the reference to the element that will show the urban score
		TextView urbanScoreValue = (TextView)findViewById(R.id.journeyDetailsUrbanScore);
		urbanScoreValue.setText(mJourney.getUrbanScore());
		urbanScoreValue.setTextColor(UIUtils.getColorByScore(getApplicationContext(), Double.parseDouble(mJourney.getUrbanScore())));
		//Get the reference to the element that will show the distance of the journey
		TextView distanceDescText = (TextView)findViewById(R.id.journeyDetailsDistance);
		String distanceText = mJourney.getOneDecimalDistance()+" "+getString(R.string.distanceUnit)+",";
		distanceDescText.setText(distanceText);
		//Get the reference to the element that will show the duration of the journey
		TextView durationDescText = (TextView)findViewById(R.id.journeyDetailsDuration);
		// Duration is in seconds; for example 5430 gives 1 hour and 30 minutes, and leftover
		// seconds are dropped.
		int hour = mJourney.getDuration()/3600;
		int minutesComplete = mJourney.getDuration()%3600;
		int minutes= minutesComplete/60;
		durationDescText.setText(hour+" "+getString(R.string.hours)+" "+minutes+" "+getString(R.string.minutes));

		mEventPanel = (LinearLayout)findViewById(R.id.journeyDetailsMapEventPanel);
		mEventPanel.setVisibility(View.GONE);

		mEventsButtons = (LinearLayout)findViewById(R.id.journeyDetailsButtons);
		mEventsButtons.setVisibility(View.GONE);

		mEventInfo = (TextView)findViewById(R.id.journeyDetailsMapEventInfo);
		mEventNumber = (TextView)findViewById(R.id.journeyDetailsMapEventNumber);
		mEventGetBetter = (TextView)findViewById(R.id.journeyDetailsMapGetBetterButton);
		mPreviousEventButton = (ImageButton)findViewById(R.id.journeyDetailsPreviousEvent);
		mNextEventButton = (ImageButton)findViewById(R.id.journeyDetailsNextEvent);

		new TelemetryInfoAsyncTask().execute();

	}

	/**
	 * Simple function to hide last event Details from the screen and retrieve all the scores of the Journey and generate the current Bing Map map view again.
	 */
	private void returnToJourneyGeneralMapView(){
		// Back leaves the screen only from the general view; from an event's details it returns to
		// the general view first.
		if(mIsJourneyGeneralMapViewVisible){
			finish();
		}else{
			mJSinterface.centerMapToBounds();
			mScoresPanel.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));   
			mScoresPanel.setVisibility(View.VISIBLE);

			mEventPanel.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			mEventPanel.setVisibility(View.GONE);
			mEventsButtons.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			mEventsButtons.setVisibility(View.GONE);

			// Set last so the next marker click opens the details panel again.
			mIsJourneyGeneralMapViewVisible = true;
		}
	}

	/**
	 * Escapes a text so it can be placed inside a single-quoted javascript string.
	 */
	private static String escapeJsString(String text){
		// Null passes through and is later concatenated as the text "null".
		if(text==null)
			return null;
		// Backslashes are escaped before quotes; doing it the other way round would double the
		// backslashes added for quotes.
		return text.replace("\\","\\\\").replace("'","\\'");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Async task to execute when we want to get the event markers from the WebServices
	 */
	private class TelemetryInfoAsyncTask extends AsyncTask<String, Void, ServerResponse> {

		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			//In this callback we'll show a dialog with a progress icon and the message that we are loading
			progressDialog = ProgressDialog.show(JourneyDetailsActivity.this, getString(R.string.loading), getString(R.string.loading));
		}

		@Override
		protected ServerResponse doInBackground(String... params) {
			ServerResponse dataResult;

			// To obtain the telemetry info, we must indicate all the dates and times in UTC.
			TimeZone utcTimeZone = TimeZone.getTimeZone("GMT+00:00");
            TimeZone localTimeZone = mJourney.getStartDate().getTimeZone();
            TimeZone localEndTimeZone = mJourney.getEndDate().getTimeZone();
            String startDate = mJourney.getStartDateString();
            // The time strings are prefixed with "T" to join them to the date strings in the
            // request.
            String startTime = "T"+mJourney.getTimeUTC(mJourney.START_TIME,true,false);
            String endDate = mJourney.getEndDateString();
            String endTime = "T"+mJourney.getTimeUTC(mJourney.END_TIME,true,false);
            
            //If the journey ends on another date at 23h UTC, the endDate will be the same than the startDate
            if(!startDate.equals(endDate)){
                // When the journey crosses a date and the UTC end hour is 23, the end date is
                // pulled back to the start date before the request is built; journeys on a single
                // date skip this check.
                if(Integer.parseInt(mJourney.getTimeUTC(mJourney.END_TIME,true,false).split("\\:")[0])==23)
                    endDate = startDate;
            }
            //Set timezone to original value
            mJourney.getStartDate().setTimeZone(localTimeZone);
            mJourney.getEndDate().setTimeZone(localEndTimeZone);
			dataResult = CommunicationManager.getInstance().telemetryInfo(Model.getInstance().getServiceId(), startDate, startTime, endDate,  endTime);

			return dataResult;
		}

		@Override
		protected void onPostExecute(ServerResponse dataResult) {
			// The dialog is dismissed, so its window goes with it.
			progressDialog.dismiss();

			// If the ResponseCode is 200 (or 0), we must put those telemetry events to their correspondent list to later display the information on the map.
			// Otherwise we will alert the user of the server error
			if(dataResult.getResponseCode() == 200 || dataResult.getResponseCode() == 0){
				//Clear the list before filling it for this journey
				mHarshEventsList.clear();
				if(dataResult.getResponseCode() != 0){
					try {
						JSONArray list = dataResult.getResponseResult().getJSONArray("GetTelemetryInfoResult");
						for(int i=0; i<list.length();i++){
							JSONObject telemetryEventData = list.getJSONObject(i);						
							int sysMsgType = telemetryEventData.getInt("sysMsgType");
							//I need this value to determine if the event happens by night or not
							String stringDate = telemetryEventData.getString("gpsTime");
							Calendar date = DataUtils.generateCalendarFromUTC(stringDate);
							// Event times are moved to the journey start's zone so isByNight and
							// the night limits compare in one zone.
							date.setTimeZone(mJourney.getStartDate().getTimeZone());
                            // Events that are not useful are dropped, yet their gpsTime is still
                            // parsed, so a bad date there fails the whole list.
                            if(JourneyEvent.isUsefulEvent(sysMsgType)){
								//Now let's take all the remaining data to create the JourneyEvent object and store it in the array
								double latDegrees = telemetryEventData.getJSONObject("gpsPosition").getJSONObject("Latitude").getDouble("Degrees");
								double longDegrees = telemetryEventData.getJSONObject("gpsPosition").getJSONObject("Longitude").getDouble("Degrees");
								String geoStreet = telemetryEventData.getString("geoStreet");
								geoStreet = DataUtils.addressStringFilter(geoStreet);
								String geoTown = telemetryEventData.getString("geoTown");
								double geoSpeedLimitKms = telemetryEventData.getDouble("geoSpeedLimitKms");
								double gpsSpeedKPH = telemetryEventData.getJSONObject("gpsSpeed").getDouble("KPH");

								// The journey start type is kept as the start event and the end type as the end event;
								// every other useful type goes to the harsh list in arrival order.
								switch (sysMsgType) {
								case JourneyEvent.JOURNEY_START_EVENT:
									mStartEvent = new JourneyEvent(latDegrees,longDegrees,sysMsgType,geoStreet,geoTown,date,geoSpeedLimitKms,gpsSpeedKPH,mJourney.getStartDate().getTimeZone());
									break;
								case JourneyEvent.JOURNEY_END_EVENT:
									mEndEvent = new JourneyEvent(latDegrees,longDegrees,sysMsgType,geoStreet,geoTown,date,geoSpeedLimitKms,gpsSpeedKPH,mJourney.getEndDate().getTimeZone());
									break;
								default:
									mHarshEventsList.add(new JourneyEvent(latDegrees, longDegrees, sysMsgType, geoStreet, geoTown, date, geoSpeedLimitKms,gpsSpeedKPH,mJourney.getStartDate().getTimeZone()));
								break;
								}
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				mWebView = (WebView) findViewById(R.id.journeyDetailsMap);
				// JavaScript must be enabled and the "Android" interface added before the page
				// loads so the page can call handleMapLoaded and showEventDetails.
				mWebView.getSettings().setJavaScriptEnabled(true);
				mJSinterface = new JavaScriptInterface(getApplicationContext());
				mWebView.addJavascriptInterface(mJSinterface,"Android");
				mWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public boolean onConsoleMessage(ConsoleMessage cm) {
						Log.d("BINGMAPS", cm.message() + " -- From line "+ cm.lineNumber() + " of "+ cm.sourceId() );
						return true;
					}
				});

				// Markers are drawn only after this page reports it has loaded, through
				// handleMapLoaded.
				mWebView.loadUrl(Constants.MAP_URI);

			}else{
				Log.e("ObtainDataTaskError","ResponseCode != 200");
				UIUtils.showDialogToUser(getString(R.string.server_error),JourneyDetailsActivity.this);
			}
		}
	}

	/**
	 * Async task that draws the start, end and event markers and the route on the map.
	 */
	private class GetMapMarkersTask extends AsyncTask<String, Void, ServerResponse> {

		@Override
		protected ServerResponse doInBackground(String... params) {
			int eventIndex;
			boolean isNightMarkerDrawn = false;
			boolean isNightEvent = false;
			boolean isEntireJourneyByNight = false;
			mNonGpsEventsList = new ArrayList<JourneyEvent>();

			// The journey counts as wholly by night only when it starts after 23:00 on its start
			// date and ends before the branded end hour on its end date.
			if (mJourney.getStartDate().after(mNightStartLimit) && mJourney.getEndDate().before(mNightEndLimit))
				isEntireJourneyByNight = true;
			String eventLocation;
			// Street is used when present, otherwise the town.
			if(mStartEvent.getGeoStreet()!=null && mStartEvent.getGeoStreet().length()>0)
				eventLocation = mStartEvent.getGeoStreet();
			else
				eventLocation = mStartEvent.getGeoTown();
			String startLocation = eventLocation;
			if(mEndEvent.getGeoStreet().length()>0)
				eventLocation = mEndEvent.getGeoStreet();
			else
				eventLocation = mEndEvent.getGeoTown();
			mWebView.loadUrl("javascript:setMapLocationWithJourneyMarker("+mStartEvent.getLatDegrees()+","+mStartEvent.getLongDegrees()+",'"+mStartEvent.getSysMsgType()+"','"+escapeJsString(startLocation)+"','"+mScreenDensity+"')");
			mWebView.loadUrl("javascript:setMapLocationWithJourneyMarker("+mEndEvent.getLatDegrees()+","+mEndEvent.getLongDegrees()+",'"+mEndEvent.getSysMsgType()+"','"+escapeJsString(eventLocation)+"','"+mScreenDensity+"')");

			if(mHarshEventsList.size() != 0){
				eventIndex = 0;
				for(int i=0; i<mHarshEventsList.size(); i++){
					String icon;
					JourneyEvent event = mHarshEventsList.get(i);
					if(event.isByNight(getApplicationContext())){
						isNightEvent=true;
						// Only the first night event after the 23:00 limit gets the night-start
						// pin, and only when the journey is not wholly inside the night window.
						if(!isNightMarkerDrawn && !isEntireJourneyByNight && event.getGpsTime().after(mNightStartLimit)){
							icon = "pin_night.png";
							// The event's type is overwritten with NIGHT_EVENT, the same value sent as
							// "eventType" to the tips screen for night events, so later reads of
							// this event see the night type.
							event.setSysMsgType(JourneyEvent.NIGHT_EVENT);
							isNightMarkerDrawn=true;
							mHarshEventsList.get(i).setNightStart(true);
						}else
							icon = event.getIcon();
					}else{
						// The first daytime event after a run of night events gets the night-end
						// pin, and the run is closed so the next night event can start a new one.
						if(isNightEvent){
							icon = "pin_night.png";
							event.setSysMsgType(JourneyEvent.NIGHT_EVENT);
							isNightEvent=false;
							mHarshEventsList.get(i).setNightEnd(true);
						}else
							icon =  event.getIcon();
					}
					// GPS events get index -1; other events get their position in
					// mNonGpsEventsList, which is the position showEventDetails receives back.
					mWebView.loadUrl("javascript:setMapLocationWithEventMarker("+event.getLatDegrees()+","+event.getLongDegrees()+",'"+event.getSysMsgType()+"','"+(event.isGpsEvent()?-1:eventIndex)+"','"+icon+"','"+mScreenDensity+"','"+event.isGpsEvent().toString()+"')");

					// Only non-GPS events are counted and listed, so eventIndex and
					// mNonGpsEventsList stay in step.
					if(!event.isGpsEvent()){
						mNonGpsEventsList.add(event);
						eventIndex++;
					}
				}
			}
			mWebView.loadUrl("javascript:drawRoute()");
			return null;
		}
	}


	/**
	 * To be used on the javascript to catch the onClick event on the markers on the map will be sent to this class through this interface.
	 *
	 */
	public class JavaScriptInterface {
		Context mContext;
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * Called from the map page once it has loaded. Draws the start and end markers, a marker for every telemetry event and the route.
		 */
		@JavascriptInterface
		public void handleMapLoaded(){
			// The page calls this on its JavaScript thread; the map and the lists are handled on
			// the UI thread.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				runOnUiThread(new Runnable() {
					public void run() {
						handleMapLoaded();
					}
				});
				return;
			}
			// Without the journey's start and end events there is nothing to draw.
			if (mStartEvent == null || mEndEvent == null)
				return;
			int eventIndex;
			boolean isNightMarkerDrawn = false;
			boolean isNightEvent = false;
			boolean isEntireJourneyByNight = false;
			// The list is rebuilt on every map load so indices sent to the page match this pass.
			mNonGpsEventsList = new ArrayList<JourneyEvent>();

			// The journey counts as wholly by night only when it starts after 23:00 on its start
			// date and ends before the branded end hour on its end date.
			if (mJourney.getStartDate().after(mNightStartLimit) && mJourney.getEndDate().before(mNightEndLimit))
				isEntireJourneyByNight = true;
			//Call functions in JS    	
			String eventLocation;
			// Street is used when present, otherwise the town.
			if(mStartEvent.getGeoStreet().length()>0)
				eventLocation = mStartEvent.getGeoStreet();
			else
				eventLocation = mStartEvent.getGeoTown();
			String startLocation = eventLocation;
			if(mEndEvent.getGeoStreet().length()>0)
				eventLocation = mEndEvent.getGeoStreet();
			else
				eventLocation = mEndEvent.getGeoTown();
			mWebView.loadUrl("javascript:setMapLocationWithJourneyMarker("+mStartEvent.getLatDegrees()+","+mStartEvent.getLongDegrees()+",'"+mStartEvent.getSysMsgType()+"','"+escapeJsString(startLocation)+"','"+mScreenDensity+"')");
			mWebView.loadUrl("javascript:setMapLocationWithJourneyMarker("+mEndEvent.getLatDegrees()+","+mEndEvent.getLongDegrees()+",'"+mEndEvent.getSysMsgType()+"','"+escapeJsString(eventLocation)+"','"+mScreenDensity+"')");

			if(mHarshEventsList.size() != 0){ //Check if there is at least one harshEvent in the list of elements f the Journey
				eventIndex = 0;
				//We are going to iterate over each item from the list, generate the info to show by the javascript drawer (icon and the position on the map) and draw it
				for(int i=0; i<mHarshEventsList.size(); i++){
					String icon;
					JourneyEvent event = mHarshEventsList.get(i);
					if(event.isByNight(getApplicationContext())){
						isNightEvent=true;
						// Only the first night event after the 23:00 limit gets the night-start
						// pin, and only when the journey is not wholly inside the night window.
						if(!isNightMarkerDrawn && !isEntireJourneyByNight){
							if(event.getGpsTime().after(mNightStartLimit)){
								icon = "pin_night.png";
								// The event's type is overwritten with NIGHT_EVENT, the value the tips
								// screen receives for night events.
								event.setSysMsgType(JourneyEvent.NIGHT_EVENT);
								isNightMarkerDrawn=true;
								mHarshEventsList.get(i).setNightStart(true);
							}else
								icon = event.getIcon();
						}else
							icon = event.getIcon();
					}else{
						// The first daytime event after a run of night events gets the night-end
						// pin and closes the run.
						if(isNightEvent){
							icon = "pin_night.png";
							event.setSysMsgType(JourneyEvent.NIGHT_EVENT);
							isNightEvent=false;
							mHarshEventsList.get(i).setNightEnd(true);
						}else
							icon =  event.getIcon();
					}
					//Now call the js function to actually set the marker
					mWebView.loadUrl("javascript:setMapLocationWithEventMarker("+event.getLatDegrees()+","+event.getLongDegrees()+",'"+event.getSysMsgType()+"','"+(event.isGpsEvent()?-1:eventIndex)+"','"+icon+"','"+mScreenDensity+"','"+event.isGpsEvent().toString()+"')");

					// Only non-GPS events are counted and listed, so eventIndex and
					// mNonGpsEventsList stay in step.
					if(!event.isGpsEvent()){
						mNonGpsEventsList.add(event);
						eventIndex++;
					}
				}
			}
			mWebView.loadUrl("javascript:drawRoute()");
		}

		/**
		 * Called from the map page when the user clicks on a marker. Shows the details of the selected event. 
		 */
		@JavascriptInterface
		public void showEventDetails(String pos, String icon){
			// Position indexes mNonGpsEventsList, so it must be one that handleMapLoaded sent, not
			// -1.
			mEventSelectedPosition = Integer.parseInt(pos);
			// The tips screen receives the night type while a night pin is shown.
			mIsNightEvent = icon.equals("pin_night.png");

			// Called from the page's JavaScript thread, so view changes are posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Further marker clicks while details are shown refresh the panel for the new
					// position.
					if(mIsJourneyGeneralMapViewVisible){
						mIsJourneyGeneralMapViewVisible = false;
						//Show the elements for the event Details and hide the info panel for the journey
						mScoresPanel.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right));
						mScoresPanel.setVisibility(View.GONE);

						mEventPanel.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
						mEventPanel.setVisibility(View.VISIBLE);

						mEventsButtons.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
						mEventsButtons.setVisibility(View.VISIBLE);

                        EasyTracker easyTracker = EasyTracker.getInstance(JourneyDetailsActivity.this);
                        easyTracker.send(MapBuilder.createEvent("ui_action", "button_press","journey_event_detail_accessed",null).build());
                        
						refreshEventDetailsUI();

						mPreviousEventButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Navigation is clamped to the first and last non-GPS event.
								if(mEventSelectedPosition>0){
									mEventSelectedPosition--;
									mIsNightEvent = false;
									refreshEventDetailsUI();
								}
							}
						});
						mNextEventButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Navigation is clamped to the first and last non-GPS event.
								if(mEventSelectedPosition<mNonGpsEventsList.size()-1){
									mEventSelectedPosition++;
									mIsNightEvent = false;
									refreshEventDetailsUI();
								}
							}

						});

					} else
						refreshEventDetailsUI();
				}
			});

		}

		public void centerMapToBounds(){
			mWebView.loadUrl("javascript:adjustMapToBounds()");
		}

		private void refreshEventDetailsUI(){
			mEventSelected = mNonGpsEventsList.get(mEventSelectedPosition);
			// Zoom level 18 centers closely on the selected event.
			mWebView.loadUrl("javascript:setMapCenter("+mEventSelected.getLatDegrees()+","+mEventSelected.getLongDegrees()+",18)");
			mEventInfo.setText(mEventSelected.getInfoMessage(JourneyDetailsActivity.this));
			// Shown one-based, for example position 0 of 5 shows "1/5".
			mEventNumber.setText((mEventSelectedPosition+1)+"/"+mNonGpsEventsList.size());
			mEventGetBetter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(JourneyDetailsActivity.this,GetBetterTipsActivity.class);
					
					// If the event selected is a night driving one it will be added to the intent
					if(mIsNightEvent)
						intent.putExtra("eventType", JourneyEvent.NIGHT_EVENT);

					else
						intent.putExtra("eventType", mEventSelected.getSysMsgType());
								
					startActivity(intent);
				}
			});
		}
	}
}
