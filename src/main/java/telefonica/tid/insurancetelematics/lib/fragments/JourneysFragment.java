/*
 * Fetches journeys for the Model's service id and date range from the server in backward pages,
 * and shows them newest first in a pull-to-refresh expandable list. onCreateView stores a default
 * range in the shared Model, running from two months ago to today, and starts the first load.
 * Pull-to-refresh, refreshJourneyList, the scroll listener and the fill-up step after each
 * response all go through launchJourneyAsyncTask, which cancels the previous task before starting
 * a new one. Each task picks the page just before the last one and records where it began, so the
 * next task can continue from there. On the UI thread the parsed journeys are prepended to
 * listItems, and a reversed copy is handed to a freshly built adapter.
 */
package telefonica.tid.insurancetelematics.lib.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.JourneyDetailsActivity;
import telefonica.tid.insurancetelematics.lib.adapters.JourneysExpandableListAdapter;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.core.ServerResponse;
import telefonica.tid.insurancetelematics.lib.data.Journey;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * Pages go backwards from the range end. The first page reaches PAGINATION_DAYS before the end
 * date and includes the end day itself. Each later page covers the PAGINATION_DAYS days before the
 * previous page's start, clipped at the range start. Paging state lives in the mLast* fields and
 * nextListPosition, which the background task and the UI callbacks both read and write.
 */
public class JourneysFragment extends Fragment {
	
	/**
	 * Months added to today to get the default start date, so the default range spans two months
	 * back.
	 */
	private final int DEFAULT_MONTH_PERIOD_OFFSET = -2;
	/**
	 * Largest step, in days, by which a page start moves back from the previous one.
	 */
	private final int PAGINATION_DAYS = 10;
	/**
	 * While fewer journeys than this have been collected and older days remain in the range,
	 * another page is fetched before the list is shown.
	 */
	private final int MIN_LIST_SIZE = 15;
	
	private ProgressDialog mProgressDialog;
	private PullToRefreshExpandableListView mPullToRefreshExpandableList;
	private TextView mEmptyJourneyListTextView;
	private ExpandableListAdapter mAdapter;
	private LayoutInflater mInflater;
	private JourneysAsyncTask mJourneyAsyncTask;
	/**
	 * The Model's from and to Strings as recorded by the last background pass; continuation
	 * requires them to be the very same objects.
	 */
	private String mLastProcessedFromDate, mLastProcessedToDate;
	/**
	 * Text of the current page start. Null makes the next task start again from the range end,
	 * which is why both refresh paths clear it.
	 */
	private String mLastIntermediateFromDate;
	/**
	 * Current page start; the next page ends on the day before it.
	 */
	private Calendar mLastIntermediateFromDateCalendar;
	/**
	 * Row the list selects after it is rebuilt, so that loading more keeps the scroll near where
	 * the user was.
	 */
	public int nextListPosition = 0;
	
	/**
	 * Every journey collected since the last reset, with the oldest page first.
	 */
	public ArrayList <Journey> listItems;
	
	/**
	 * Returns null, and sets nothing up, when the Model is not initialized or there is no
	 * container. Otherwise it writes the default range into the Model before the first task
	 * starts, because doInBackground reads its dates from there.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View returningView = null;
		if (Model.isInitialized()) {
			
			UIUtils.setJourneysFragment(this);
			mInflater = inflater;
			
			if (container != null) {
				
				listItems = new ArrayList <Journey>();
				
				//Table fields initialization
				Calendar cal = Calendar.getInstance();
				
				// Months are zero-based in Calendar, hence the +1. Fields are not zero-padded,
				// giving a year-month-day string.
				String toDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
				cal.add(Calendar.MONTH, DEFAULT_MONTH_PERIOD_OFFSET);
				String fromDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
				
				Model.getInstance().setJourneysFromDate(fromDate);
				Model.getInstance().setJourneysToDate(toDate);
				
				launchJourneyAsyncTask();
				
				LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.fragment_journeys, 
														   container, 
														   false);
				
				returningView = ll;
				
				mEmptyJourneyListTextView = (TextView)ll.findViewById(R.id.emptyJourneyListTextView);
				
				mPullToRefreshExpandableList = (PullToRefreshExpandableListView)ll.findViewById(R.id.journeysExpandableList);
				
				//Listener de refresh
				mPullToRefreshExpandableList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
						
						// A full reset: the list, the saved scroll row and the page start are
						// cleared, so loading starts over from the range end.
						listItems = new ArrayList <Journey>();
						nextListPosition = 0;
						mLastIntermediateFromDate = null;
						launchJourneyAsyncTask();
					}
				});
				
				//Listener de GroupClick
				mPullToRefreshExpandableList.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v,
							int groupPosition, long id) {
						// Returning true consumes the click, so groups never collapse;
						// onPostExecute expands every group.
						return true;
					}
				});
				
				//Listener de ChildClick
				mPullToRefreshExpandableList.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {				
						// The details screen receives only list positions, so it must resolve them
						// against the same ordering that the adapter shows.
						Intent i = new Intent(mInflater.getContext(), JourneyDetailsActivity.class);
				        i.putExtra("groupPosition", groupPosition);
				        i.putExtra("childPosition", childPosition);
				        startActivity(i);
						return false;
					}
				});
				
				// Calendar listener
				ImageButton calendarButton = (ImageButton)ll.findViewById(R.id.journeysCalendarButton);
				calendarButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						JourneysSearchDialog d = new JourneysSearchDialog();
						d.show(UIUtils.getTabsFragmentActivity().getSupportFragmentManager(), "SearchDialog");
					}
				});
				
			}
		}
		return returningView;
	}
	
	/**
	 * Starts again from the range end, for example after the search dialog changes the Model's
	 * range. Unlike pull-to-refresh, it leaves listItems and nextListPosition as they are.
	 */
	public void refreshJourneyList() {
		mLastIntermediateFromDate = null;
		launchJourneyAsyncTask();
	}
	
	/*****************
	 * AUXILIAR METHODS
	 *****************/
	
	// Launches AsynTask to obtain journey data from server
	private void launchJourneyAsyncTask() {
		
		// The dialog is dismissed first because onPreExecute of the new task shows another one and
		// replaces the field. Otherwise the old dialog would stay on screen.
		hideProgressDialog();
		
		// The old task is cancelled before it is replaced, so a slower earlier response is less
		// likely to be applied over a newer one.
		if (mJourneyAsyncTask != null && !mJourneyAsyncTask.isCancelled())
			mJourneyAsyncTask.cancel(true);
		
		mJourneyAsyncTask = new JourneysAsyncTask();
		mJourneyAsyncTask.execute();
	}
	
	private void hideProgressDialog() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}
	
	/*****************
	 * OBTAIN ASYNC TASK
	 *****************/
	
	private class JourneysAsyncTask extends AsyncTask<String, Void, ServerResponse>{
		
		@Override 
		protected void onPreExecute() {
			
			// Uses the same loading string for the title and the message. The field is
			// overwritten, so launchJourneyAsyncTask must dismiss the previous dialog first.
			mProgressDialog = ProgressDialog.show(getActivity(),  
				    getString(R.string.loading),  
				    getString(R.string.loading));
		}
			
		/**
		 * Returns null, and makes no request, when the task is cancelled or no days of the range
		 * remain.
		 */
		@Override
		protected ServerResponse doInBackground(String... params) {
	        
			ServerResponse res = null;
	        
	        if (!isCancelled()) {
	        	
	        	String initDate = Model.getInstance().getJourneysFromDate();
	        	String limitDate = Model.getInstance().getJourneysToDate();
	        	
	        	// Same search range as before: continue paginating backwards from the last page start
	        	if (mLastProcessedFromDate == initDate && mLastProcessedToDate == limitDate
	        			&& mLastIntermediateFromDate != null) {
	        		
        			// The new page ends on the day before the previous page started, and
        			// mLastIntermediateFromDateCalendar moves back by up to PAGINATION_DAYS.
        			
        			Calendar rangeStart = Calendar.getInstance();
	     		    rangeStart.set(Model.getInstance().getYearJourneysFromDate(), 
	     		    		Model.getInstance().getMonthJourneysFromDate()-1, 
	     		    		Model.getInstance().getDayJourneysFromDate());
	     		    
	     		   // A page start already earlier than the range start means the whole range has
	     		   // been fetched.
	     		   if (mLastIntermediateFromDateCalendar.before(rangeStart))
	     			   return null;
     		       Calendar dayBefore = (Calendar) mLastIntermediateFromDateCalendar.clone();
     		       dayBefore.add(Calendar.DATE, -1);
     		       limitDate = dayBefore.get(Calendar.YEAR) + "-" + (dayBefore.get(Calendar.MONTH) + 1) + "-" + dayBefore.get(Calendar.DAY_OF_MONTH);
        			
     		       long daysBetween = DataUtils.countDaysBetween(rangeStart, mLastIntermediateFromDateCalendar);
     		       // Worked example: if countDaysBetween reports 50 days from the range start to
     		       // the page start, the start moves back 10 days. If it reports 10 or fewer, the
     		       // start is clamped to the range start, and this becomes the final page.
     		       if (daysBetween > PAGINATION_DAYS)
     		    	   mLastIntermediateFromDateCalendar.add(Calendar.DATE, 
	        				-PAGINATION_DAYS);
     		       else 
     		    	   mLastIntermediateFromDateCalendar.set(Model.getInstance().getYearJourneysFromDate(), 
        								Model.getInstance().getMonthJourneysFromDate() - 1,
        								Model.getInstance().getDayJourneysFromDate());
        		} else {
        		
	        		// First page of a new or changed range: the page start is placed at the range
	        		// end and then moved back.
	        		Calendar rangeStart = Calendar.getInstance();
	     		    rangeStart.set(Model.getInstance().getYearJourneysFromDate(), 
	     		    		Model.getInstance().getMonthJourneysFromDate()-1, 
	     		    		Model.getInstance().getDayJourneysFromDate());
	
	     		   Calendar rangeEnd = Calendar.getInstance();
	     		    rangeEnd.set(Model.getInstance().getYearJourneysToDate(), 
	     		    		Model.getInstance().getMonthJourneysToDate()-1, 
	     		    		Model.getInstance().getDayJourneysToDate());
	     		    
	     		    mLastIntermediateFromDateCalendar = Calendar.getInstance();
	        		mLastIntermediateFromDateCalendar.set(Model.getInstance().getYearJourneysToDate(), 
	        								Model.getInstance().getMonthJourneysToDate() - 1,
	        								Model.getInstance().getDayJourneysToDate());
	     		   // An inverted range returns before mLastIntermediateFromDate is set, so the
	     		   // next launch takes this branch again.
	     		   if (rangeEnd.before(rangeStart))
	     			   return null;
	        		
	        			long daysBetween = DataUtils.countDaysBetween(rangeStart, rangeEnd);
	        			// For ranges of at most PAGINATION_DAYS the first page is the whole range,
	        			// since its start is set to the range start.
	        			if (daysBetween > PAGINATION_DAYS) {
	        				mLastIntermediateFromDateCalendar.add(Calendar.DATE, 
	        							-PAGINATION_DAYS);
	        			} else {
	        				mLastIntermediateFromDateCalendar.set(Model.getInstance().getYearJourneysFromDate(), 
	        								Model.getInstance().getMonthJourneysFromDate() - 1,
	        								Model.getInstance().getDayJourneysFromDate());
	        			}
        		}
        		
	        	initDate = mLastIntermediateFromDateCalendar.get(Calendar.YEAR) + "-" + 
    								(mLastIntermediateFromDateCalendar.get(Calendar.MONTH) + 1) + "-" + 
    								mLastIntermediateFromDateCalendar.get(Calendar.DAY_OF_MONTH);
	        	
	        	// Setting this marks that a page has been taken, which lets the next launch
	        	// continue backwards instead of restarting.
	        	mLastIntermediateFromDate = initDate;
	        	
	        	mLastProcessedFromDate = Model.getInstance().getJourneysFromDate();
	        	mLastProcessedToDate = Model.getInstance().getJourneysToDate();
	        	
	        	// Each date is widened to the whole day, from midnight on the start day to the
	        	// last second of the end day.
	        	if (!isCancelled())
	        		res = CommunicationManager.getInstance().journeyInfo(Model.getInstance().getServiceId(), 
	        				initDate +"T00:00:00", limitDate + "T23:59:59");
	        }
	        
	        return res;
	    }
		
		/**
		 * A null response closes the refresh indicator and dialog without touching the list, so
		 * the scroll listener may stay detached.
		 */
		@Override
	    protected void onPostExecute(final ServerResponse sr) {
			// Nothing is left to update once the fragment has left its activity.
			if (getActivity() == null)
				return;
			// A null response means either that no days were left or that the task was cancelled
			// before the request.
			if (sr != null) {
				
				// The pull-to-refresh indicator is completed here and, with no response, below.
				mPullToRefreshExpandableList.onRefreshComplete();
				
				if (sr.getResponseCode() == 200) {
					
					ArrayList <Journey> tempListItems = new ArrayList <Journey>();
					
					try {
						JSONArray jsonArray = sr.getResponseResult().getJSONArray("GetJourneyInfoResult");

						JSONObject o;
						for (int i = 0; i < jsonArray.length(); i++) {
							o = jsonArray.getJSONObject(i);
							
							String startStreet = o.getString("StartStreet");
							String endStreet = o.getString("EndStreet");
							String startTown = o.getString("StartTown");
							String endTown = o.getString("EndTown");
							
							startStreet = DataUtils.addressStringFilter(startStreet);
							endStreet = DataUtils.addressStringFilter(endStreet);
							
							String startDateString = o.getString("StartDate");
							String startTimeZone = o.getString("StartTimeZone");
							// The time is parsed as UTC, then moved into the journey's own zone.
							// setTimeZone keeps the instant and changes only the zone used for the
							// displayed fields.
							Calendar startDate = DataUtils.generateCalendarFromUTC(startDateString);
							startDate.setTimeZone(TimeZone.getTimeZone(startTimeZone));
							
							String endDateString = o.getString("EndDate");
							String endTimeZone = o.getString("EndTimeZone");
							Calendar endDate = DataUtils.generateCalendarFromUTC(endDateString);
							endDate.setTimeZone(TimeZone.getTimeZone(endTimeZone));
							
							double startLat = Double.parseDouble(o.getString("StartLat"));
							double startLong = Double.parseDouble(o.getString("StartLong"));
							double endLat = Double.parseDouble(o.getString("EndLat"));
							double endLong = Double.parseDouble(o.getString("EndLong"));
							String overallScore = o.getString("OverallScore");
							String speedingScore = o.getString("SpeedingScore");
							String sportDrivingScore = o.getString("AggressionScore");
							String nightScore = o.getString("NightScore");
							String urbanScore = o.getString("UrbanScore");
							// The name of the distance key comes from BrandingManager rather than
							// being fixed here.
							String distance = o.getString(BrandingManager.getInstance(getActivity().getApplicationContext()).getDistanceField());
							String duration = o.getString("Duration");
							
							String events = "?";
										
							
							Journey j = new Journey(startStreet, 
													endStreet, 
													startTown,
													endTown,
													startLat, 
													startLong, 
													endLat, 
													endLong,
													startDate, 
													endDate, 
													Double.parseDouble(distance),
													Integer.parseInt(duration), 
													events, 
													overallScore, 
													speedingScore, 
													sportDrivingScore, 
													nightScore, 
													urbanScore);		
							
							tempListItems.add(j);
	
						}
					} catch (JSONException e) {
						// Journeys parsed before the failing entry are still kept and added below.
						e.printStackTrace();
					}
					
					// Older pages go to the front; the list is reversed for display
					listItems.addAll(0, tempListItems);
					
					Calendar rangeStart = Calendar.getInstance();
					rangeStart.set(Model.getInstance().getYearJourneysFromDate(), 
			     		    		Model.getInstance().getMonthJourneysFromDate()-1, 
			     		    		Model.getInstance().getDayJourneysFromDate());
					
					// Fill-up: a short list and remaining days fetch the next page straight away.
					// The return skips hideProgressDialog, but launchJourneyAsyncTask dismisses
					// the dialog itself.
					if (listItems.size() < MIN_LIST_SIZE && rangeStart.before(mLastIntermediateFromDateCalendar)) {
						launchJourneyAsyncTask();
						return;
					}
					
					if (listItems.size() == 0) {
						mEmptyJourneyListTextView.setVisibility(View.VISIBLE);
					} else {
						mEmptyJourneyListTextView.setVisibility(View.GONE);
					}
					
					// The reversed copy goes to the adapter, so listItems keeps its oldest-first
					// order for the next prepend.
					ArrayList<Journey> listItemsCopy = new ArrayList<Journey>(listItems);
					
					Collections.reverse(listItemsCopy);
					
					mAdapter = new JourneysExpandableListAdapter(mInflater.getContext(), listItemsCopy);
	
					mPullToRefreshExpandableList.getRefreshableView().setAdapter(mAdapter);
					
					int groupSize = mAdapter.getGroupCount();
					// Every group is expanded after each rebuild, because a new adapter starts
					// with all groups collapsed.
					for (int i = 1; i <= groupSize; i++)
					{
					    mPullToRefreshExpandableList.getRefreshableView().expandGroup(i-1);
					}
					
					mPullToRefreshExpandableList.getRefreshableView()
						.setSelection(nextListPosition);
					
					mPullToRefreshExpandableList.getRefreshableView()
					.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							
							// Acts only once the last row is on screen. For example, with first
							// 20, visible 8 and total 28, 20+8 is not below 28, so it goes on.
							if (visibleItemCount <= 0 || firstVisibleItem + visibleItemCount < totalItemCount)
								return; 
							
							// In that example, if nextListPosition is below 22, it becomes 22 and
							// the next page loads. The listener is removed first, so further
							// scroll events cannot start duplicate loads; only a later successful
							// response sets a new one.
							if (totalItemCount > (visibleItemCount - firstVisibleItem) 
									&& nextListPosition < (firstVisibleItem + 2)) {
								
								mPullToRefreshExpandableList.getRefreshableView()
									.setOnScrollListener(null);
								
								nextListPosition = firstVisibleItem + 2;
								launchJourneyAsyncTask();	
							}
						}
					});
				}
				else {
					// On a non-200 code the adapter shows an empty list, but listItems and the
					// paging fields are kept.
					Log.e("ObtainDataTaskError", "ResponseCode != 200");
					mEmptyJourneyListTextView.setVisibility(View.VISIBLE);
					mAdapter = new JourneysExpandableListAdapter(mInflater.getContext(), new ArrayList <Journey>());
					
					mPullToRefreshExpandableList.getRefreshableView().setAdapter(mAdapter);
				}
				
				hideProgressDialog();
			} else {
				mPullToRefreshExpandableList.onRefreshComplete();
				hideProgressDialog();
			}
		}
	}
}
