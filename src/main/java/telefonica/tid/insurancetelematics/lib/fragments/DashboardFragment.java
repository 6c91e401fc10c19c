/*
 * Shows the driver's dashboard: a greeting, the current score graph, the previous month's score,
 * the yearly score, total kilometres and a tips pager. When the view is created it stores the
 * current month's date range in the shared Model and starts a chain of four AsyncTasks: vehicle
 * status, then policy information, then the monthly score, then the daily score. Each task starts
 * the next one only after a 200 response whose JSON parses; otherwise it dismisses the shared
 * progress dialog and the chain stops. Earlier tasks fill Model and the fields
 * mPreviousOverallScore and isFirstMonth, which drawOverallScoreGraph reads when the daily result
 * arrives, so the order matters. onResume restarts the chain when the stored service id has
 * changed.
 */
package telefonica.tid.insurancetelematics.lib.fragments;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.DashboardDetailActivity;
import telefonica.tid.insurancetelematics.lib.adapters.DashboardTipsPagerAdapter;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Constants;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.core.ServerResponse;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

public class DashboardFragment extends Fragment {

    private LinearLayout mGraphLayout;
    private LinearLayout mPreviousOverallScoreLayout;
    private TextView mOverallScoreTextView;
    private TextView mPreviousOverallScoreLabelTextView;
    private TextView mPreviousOverallScoreTextView;
    private TextView mYearlyScore;
    private TextView mDifferenceWithReferenceOverallScoreTextView;
    private TextView mTotalKmTextView;
    private LinearLayout mDashboardArrowLayout;
    private ImageView mDashboardArrowImageView;
    private TextView mNoScoreTextView;
    private LayoutInflater mInflater;
    private TextView mScoreSumUpTextView;
    /**
     * Starts at 100. The monthly task overwrites it before it starts the daily task, so
     * drawOverallScoreGraph sees the previous month's score, or the reference score in the first
     * month. It is compared against only when branding does not use a reference score.
     */
    private Double mPreviousOverallScore = 100d;
    private RadioGroup mRadioGroup;
    private ViewPager mTipsViewPager;
    private Button mShowDashboardDetailButton;
    /**
     * Service id read from preferences when the view was created. onResume compares it with the
     * stored value to decide whether to reload.
     */
    private String mCurrentSysServiceId;
    /**
     * Shared by all four tasks. GetVehicleStatusTask creates it, and whichever task ends the
     * chain, by success or by failure, dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Last daily response handed to drawOverallScoreGraph. It stays null until a daily result has
     * been drawn, and the detail button does nothing while it is null.
     */
    private JSONObject mScoreByServiceListJSON;
    /**
     * Set by the monthly task when last month has no summary. drawOverallScoreGraph checks it
     * first when it picks a dynamic feedback message.
     */
    private Boolean isFirstMonth = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning no view leaves mInflater null, and onResume uses that to skip reloading.
        if (!Model.isInitialized())
            return null;

        if (container == null)
            return null;

        mInflater = inflater;

        // Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so on day 7 of
        // the third month of year Y, to is "Y-3-7" and from is "Y-3-1".
        Calendar today = Calendar.getInstance();
        String to = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        String from = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + "1";
        // The daily task reads these back and appends T00:00:00 and T23:59:59 to form its request
        // range.
        Model.getInstance().setScoresFromDate(from);
        Model.getInstance().setScoresToDate(to);

        LinearLayout rootLayout =
                (LinearLayout) inflater.inflate(R.layout.fragment_dashboard, container, false);

        // The greeting uses the "Name" value kept in shared preferences.
        String name = DataUtils.getFromSharedPreferences(inflater.getContext(), "Name");
        String welcomeMessage = getString(R.string.welcome) + " " + name;
        TextView welcomeText = (TextView) rootLayout.findViewById(R.id.dashboardWelcomeText);
        welcomeText.setText(welcomeMessage);

        ImageButton myAccountButton = (ImageButton) rootLayout.findViewById(R.id.dashboardMyAccountButton);
        myAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myAccountIntent = new Intent();

                // Looks for MyAccountActivity in the app's own package first. If Class.forName
                // finds no such class, the ".lib" infix points at the library copy, for example
                // package + ".lib.activities.MyAccountActivity", while the component's package
                // stays the app package.
                String currentPackage = getActivity().getApplicationContext().getPackageName();
                        String packagePrefix = "";
                try {
                    Class.forName(currentPackage+".activities.MyAccountActivity");
                } catch (ClassNotFoundException e) {
                    // Fall back to the activity in the library package
                    packagePrefix =".lib";
                }
                myAccountIntent.setComponent(new ComponentName(
                        currentPackage,
                        currentPackage+packagePrefix+".activities.MyAccountActivity"));

                startActivity(myAccountIntent);
            }
        });

        mGraphLayout = (LinearLayout) rootLayout.findViewById(R.id.graphLayout);
        mPreviousOverallScoreLabelTextView = (TextView) rootLayout.findViewById(R.id.previousOverallScoreLabelTextView);
        mPreviousOverallScoreTextView = (TextView) rootLayout.findViewById(R.id.previousOverallScoreTextView);
        mDifferenceWithReferenceOverallScoreTextView = (TextView) rootLayout.findViewById(R.id.differenceWithReferenceOverallScoreTextView);
        mPreviousOverallScoreLayout = (LinearLayout) rootLayout.findViewById(R.id.previoysOverallScoreLayout);
        mScoreSumUpTextView = (TextView) rootLayout.findViewById(R.id.scoreSumUpTextView);
        mDashboardArrowLayout = (LinearLayout) rootLayout.findViewById(R.id.dashboardArrowLayout);
        mDashboardArrowImageView = (ImageView) rootLayout.findViewById(R.id.dashboardArrowImageView);
        mNoScoreTextView = (TextView) rootLayout.findViewById(R.id.overallScoreDashboardNoDataTextView);
        mOverallScoreTextView = (TextView) rootLayout.findViewById(R.id.overallScoreDashboardTextView);
        mTotalKmTextView = (TextView) rootLayout.findViewById(R.id.totalKmTextView);
        mYearlyScore = (TextView) rootLayout.findViewById(R.id.totalScoreOfYear);
        mTipsViewPager = (ViewPager) rootLayout.findViewById(R.id.swipeableLayout);
        // The tips pager is filled independently of the score data.
        mTipsViewPager.setAdapter(new DashboardTipsPagerAdapter(getActivity()));

        LinearLayout graphSelectionTabsLayout = (LinearLayout) rootLayout.findViewById(R.id.graphSelectionTabsLayout);

        // Branding can hide the graph selection tabs.
        if(!BrandingManager.getInstance(getActivity().getApplicationContext()).getShowDashboardTabs()){
            graphSelectionTabsLayout.setVisibility(View.GONE);
        }

        mShowDashboardDetailButton = (Button) rootLayout.findViewById(R.id.showDashboardDetailButton);
        mShowDashboardDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole daily response is passed to the detail screen as a JSON string extra.
                if(mScoreByServiceListJSON != null){
                    Intent dashboardDetailIntent = new Intent(getActivity().getApplicationContext(), DashboardDetailActivity.class);
                    dashboardDetailIntent.putExtra("scoreByServiceList", mScoreByServiceListJSON.toString());
                    startActivity(dashboardDetailIntent);
                }
            }
        });

        // Captured before the chain starts, so onResume can tell whether another screen changed
        // the service id.
        mCurrentSysServiceId =  DataUtils.getFromSharedPreferences(inflater.getContext(), "sysServiceId");
        // Get VehicleStatus on startup
        new GetVehicleStatusTask().execute();

        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing was loaded when onCreateView returned no view.
        if (mInflater == null)
            return;

        String prefSysServiceId =  DataUtils.getFromSharedPreferences(mInflater.getContext(), "sysServiceId");
        // mCurrentSysServiceId is not updated here, so every later resume compares against the id
        // captured at creation.
        if(!mCurrentSysServiceId.equals(prefSysServiceId)){
            // Reload when the stored service id differs from the one loaded at startup
            new GetVehicleStatusTask().execute();
        }
    }

    /**
     * Keeps the raw daily response for the detail button, then draws one of two layouts depending
     * on whether the month has any daily scores. It relies on the previous score, isFirstMonth and
     * the reference score having been set by the earlier tasks in the chain.
     */
    private void drawOverallScoreGraph(JSONObject rawJSON) throws JSONException {

        mScoreByServiceListJSON = rawJSON;

        JSONArray scoreResultsJSONArray = (JSONArray) rawJSON.get("GetScoreByServiceListResult");

        // An empty result array means no daily scores yet this month.
        if (scoreResultsJSONArray.length() <= 0) {
            // No data for this month
            mGraphLayout.removeAllViews();
            // Without data the graph turns a fixed yellow and shows the reference score if the
            // policy task stored one. Otherwise it shows the no-score text and hides the
            // previous-score label.
            mGraphLayout.setBackgroundColor(Color.rgb(247, 221, 16));
            mOverallScoreTextView.setText("");

            if (Model.getInstance().getReferenceScore() != null) {
                mNoScoreTextView.setVisibility(View.GONE);
                mOverallScoreTextView.setText(String.valueOf(Model.getInstance().getReferenceScore().intValue()));
                mOverallScoreTextView.setVisibility(View.VISIBLE);
                mPreviousOverallScoreLabelTextView.setVisibility(View.VISIBLE);
            } else {
                mNoScoreTextView.setVisibility(View.VISIBLE);
                mPreviousOverallScoreLabelTextView.setVisibility(View.GONE);
            }
        } else {

            mNoScoreTextView.setVisibility(View.GONE);

            // The most recent score is the last one
            JSONObject mostRecentScoreJSON = scoreResultsJSONArray.getJSONObject(scoreResultsJSONArray.length() - 1);
            // Which JSON field holds the score depends on branding, so each brand can point at a
            // different score column.
            Double mostRecentScore = mostRecentScoreJSON.getDouble(BrandingManager.getInstance(getActivity().getApplicationContext()).
                                                                   getOverallScoreField());

            // intValue truncates, so 87.9 is shown as 87.
            int mostRecentScoreInteger = mostRecentScore.intValue();

            // The graph background colour comes from UIUtils according to the latest score.
            int color = UIUtils.getColorByScore(getActivity(), mostRecentScore);
            mGraphLayout.setBackgroundColor(color);

            // Edits the existing layout params of the previous-score block in place. A three-digit
            // score such as 100 gets narrower side margins (10 and 8) than a lower one (20 and
            // 20).
            if(mostRecentScoreInteger >= 100){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPreviousOverallScoreLayout.getLayoutParams();
                layoutParams.setMargins(10, 0, 8, 0);
            }else{
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPreviousOverallScoreLayout.getLayoutParams();
                layoutParams.setMargins(20, 0, 20, 0);
            }

            mOverallScoreTextView.setText(String.valueOf(mostRecentScoreInteger));

            if (scoreResultsJSONArray.length() > 0) {

                // With reference-score branding the change is measured from the policy's starting
                // score, otherwise from last month. For example, a latest score of 82 gives +7
                // against a reference of 75, or -8 against a previous score of 90.
                Double differenceWithReferenceOverallScore = 0d;
                if(BrandingManager.getInstance(getActivity().getApplicationContext()).getUsesReferenceScore()){
                    differenceWithReferenceOverallScore = mostRecentScore - Model.getInstance().getReferenceScore();
                }else{
                    differenceWithReferenceOverallScore = mostRecentScore - mPreviousOverallScore;
                }

                // Only the size of the change is shown as text, for example -8 becomes "8"; its
                // sign is carried by the wording and the arrow.
                String difference = DataUtils.doubleToIntegerText(Math.abs(differenceWithReferenceOverallScore));

                // Picks the improved, maintained or worsened wording by the sign of the change. It
                // is used only by the static sum-up message below.
                String differenceWithReferenceOverallScoreString = "";
                if(differenceWithReferenceOverallScore == 0){
                    differenceWithReferenceOverallScoreString = getResources().getString(R.string.maintained);
                }
                if(differenceWithReferenceOverallScore > 0){
                    differenceWithReferenceOverallScoreString = getResources().getString(R.string.improved);
                }
                if(differenceWithReferenceOverallScore < 0){
                    differenceWithReferenceOverallScoreString = getResources().getString(R.string.worsened);
                }

                mDifferenceWithReferenceOverallScoreTextView.setText(difference);

                // With dynamic feedback the first matching case wins. The first month comes first,
                // then scores of exactly 100 or at least 95, then bands of the change. A score of
                // 80 with a change of +7 gets the over_five message, and a change of -3 gets the
                // over_minus_five message.
                if(BrandingManager.getInstance(getActivity().getApplicationContext()).getUseDashboardDynamicFeedbackMessages()){

                    if(isFirstMonth){
                        mScoreSumUpTextView.setText(getResources().getString(R.string.dashboard_feedback_first_month, difference));
                    }else if (mostRecentScore == 100){
                        mScoreSumUpTextView.setText(getResources().getString(R.string.dashboard_feedback_current_score_hundred, difference));

                    }else if (mostRecentScore >= 95){
                        mScoreSumUpTextView.setText(getResources().getString(R.string.dashboard_feedback_current_score_over_ninetyfive, difference));

                    }else if (differenceWithReferenceOverallScore >= 15){
                        mScoreSumUpTextView.setText(getResources().getString(R.string.dashboard_feedback_difference_over_fiveteen, difference));

                    }else if (differenceWithReferenceOverallScore >= 5 && differenceWithReferenceOverallScore < 15){
                        mScoreSumUpTextView.setText(getResources().getString(R.string.dashboard_feedback_difference_over_five, difference));

                    }else if (differenceWithReferenceOverallScore > 0 && differenceWithReferenceOverallScore < 5){
                        mScoreSumUpTextView.setText(getResources().getString(R.string.dashboard_feedback_difference_over_zero, difference));

                    }else if (differenceWithReferenceOverallScore == 0){
                        mScoreSumUpTextView.setText(getResources().getString(R.string.dashboard_feedback_difference_equals_zero, difference));

                    }else if (differenceWithReferenceOverallScore >= -5 && differenceWithReferenceOverallScore < 0){
                        mScoreSumUpTextView.setText(getResources().getString(R.string.dashboard_feedback_difference_over_minus_five, difference));

                    }else if (differenceWithReferenceOverallScore >= -15 && differenceWithReferenceOverallScore < -5) {
                        mScoreSumUpTextView.setText(getResources().getString(R.string.dashboard_feedback_difference_over_minus_fiveteen, difference));

                    }else if (differenceWithReferenceOverallScore < -15) {
                        mScoreSumUpTextView.setText(getResources().getString(R.string.dashboard_feedback_difference_under_minus_fiveteen, difference));
                    }
                }else {
                    // The static message always quotes the reference score from Model, and it also
                    // includes the size of the change unless the change is zero.
                    if (differenceWithReferenceOverallScore != 0) {
                        mScoreSumUpTextView.setText(getResources().getString(R.string.score_sum_up_text,
                                (DataUtils.doubleToIntegerText(Model.getInstance().getReferenceScore())),
                                differenceWithReferenceOverallScoreString,
                                difference));
                    }else{
                        mScoreSumUpTextView.setText(getResources().getString(R.string.score_maintained_text,
                                (DataUtils.doubleToIntegerText(Model.getInstance().getReferenceScore())),
                                differenceWithReferenceOverallScoreString));
                    }
                }

                // A change of zero still shows the up arrow.
                if (differenceWithReferenceOverallScore >= 0) {
                    mDashboardArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_slim_up));
                } else {
                    mDashboardArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_slim_down));
                }

            } else {
                mPreviousOverallScoreLabelTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the current month's daily scores (SCORE_DAILY_RESULT_TYPE), draws the graph and shows the year's
     * cumulative score. It is started only by the monthly task.
     */
    private class GetDriverScoreDailyTask extends AsyncTask<String, Void, ServerResponse> {

        /**
         * The vehicle-status task has normally left the dialog showing, so a new one is created
         * only if it was closed in between.
         */
        @Override
        protected void onPreExecute() {
            if(!mProgressDialog.isShowing()){
                mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.loading));
            }
        }

        @Override
        protected ServerResponse doInBackground(String... params) {
            // The range is the month-to-date pair stored by onCreateView, for example
            // "Y-3-1T00:00:00" to "Y-3-7T23:59:59", and it asks for daily results.
            return CommunicationManager.getInstance().scoreByServiceList(Model.getInstance().getServiceId(), Constants.SCORE_DAILY_RESULT_TYPE, Model.getInstance().getScoresFromDate()+"T00:00:00", Model.getInstance().getScoresToDate()+"T23:59:59");
        }

        @Override
        protected void onPostExecute(ServerResponse response) {
            // Nothing is left to update once the fragment has left its activity.
            if (getActivity() == null)
                return;
            // Dismisses the dialog before the response code is checked, so the dialog goes away
            // whether or not the call succeeds.
            mProgressDialog.dismiss();

            // On a non-200 response only an error is logged. The dialog was already dismissed
            // above.
            if (response.getResponseCode() == 200) {

                try{
                    JSONArray scoreResultsJSONArray = (JSONArray) response.getResponseResult()
                            .get("GetScoreByServiceListResult");

                    // Update the Graphic
                    drawOverallScoreGraph(response.getResponseResult());

                    Double overallScore = 0d;

                    // The yearly score is the cumulative value on the last daily entry. With an
                    // empty array, get(-1) throws a JSONException, which is caught below, so the
                    // yearly text keeps its previous value after the no-data graph has been drawn.
                    JSONObject lastMonthScoreJSON = (JSONObject) scoreResultsJSONArray.get(scoreResultsJSONArray.length() - 1);
                    overallScore = lastMonthScoreJSON.getDouble("OverallScorePrimaryCumulative");

                    // Yearly score
                    int overallScoreInteger = (int) Math.floor(overallScore);
                    mYearlyScore.setText(String.valueOf(overallScoreInteger));

                }catch(JSONException e){
                    e.printStackTrace();
                }

            }else{
                Log.e("ObtainDataTaskError", "ResponseCode != 200");
            }
        }
    }

    /**
     * Fetches last month's summary score so the daily graph can be compared against it. It then
     * sets the previous-score view and starts the daily task.
     */
    private class GetDriverScoreMonthlyTask extends AsyncTask<String, Void, ServerResponse> {

        @Override
        protected void onPreExecute() {
            if(!mProgressDialog.isShowing()){
                mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.loading));
            }
        }

        @Override
        protected ServerResponse doInBackground(String... params) {
            // Calendar.add moves back one month, rolls the year back in the first month of a year,
            // and clamps the day. On day 31 of the fifth month the range becomes "Y-4-1T00:00:00"
            // to "Y-4-30T23:59:59". On other days the end day is today's day number in the
            // previous month.
            Calendar today = Calendar.getInstance();
            today.add(Calendar.MONTH, -1);
            String to = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH) + "T23:59:59";
            String from = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + "1" + "T00:00:00";

            // Asks for monthly results, so the response holds a summary rather than daily rows.
            return CommunicationManager.getInstance().scoreByServiceList(Model.getInstance().getServiceId(), Constants.SCORE_MONTHLY_RESULT_TYPE, from, to);
        }

        @Override
        protected void onPostExecute(ServerResponse response) {
            // Nothing is left to update once the fragment has left its activity.
            if (getActivity() == null)
                return;

            if (response.getResponseCode() == 200) {

                try {
                    JSONArray scoreResultsJSONArray = (JSONArray) response.getResponseResult()
                            .get("GetScoreByServiceListResult");

                    // The monthly type returns a summary for the month, and only its first element is
                    // read. When the array is empty, this is the first month, and the reference
                    // score stands in as the previous score.
                    if (scoreResultsJSONArray.length() > 0) {
                        isFirstMonth = false;
                        JSONObject lastMonthSummaryJSON = (JSONObject) scoreResultsJSONArray.get(0);
                        mPreviousOverallScore = lastMonthSummaryJSON.getDouble(BrandingManager.getInstance(getActivity().getApplicationContext()).getOverallScoreField());
                    } else {
                        mPreviousOverallScore = Model.getInstance().getReferenceScore();
                        isFirstMonth = true;
                    }

                    // Previous Score
                    int previousOverallScoreInteger = (int) Math.floor(mPreviousOverallScore);
                    mPreviousOverallScoreTextView.setText(String.valueOf(previousOverallScoreInteger));

                    mDashboardArrowLayout.setVisibility(View.VISIBLE);
                    // In the first month, without reference-score branding, there is no real
                    // previous score, so a dash replaces it and the arrow is hidden.
                    if(isFirstMonth && !BrandingManager.getInstance(getActivity().getApplicationContext()).getUsesReferenceScore()){
                        mPreviousOverallScoreTextView.setText("-");
                        mDashboardArrowLayout.setVisibility(View.GONE);
                    }

                    // Started only after mPreviousOverallScore and isFirstMonth are set, because
                    // drawOverallScoreGraph reads both.
                    new GetDriverScoreDailyTask().execute();

                }catch(JSONException e){
                    e.printStackTrace();
                    // The chain ends here, so this task must dismiss the dialog itself.
                    mProgressDialog.dismiss();
                }

            }else{
                Log.e("ObtainDataTaskError", "ResponseCode != 200");
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Loads the policy for the current service. It stores the starting score and cover start date
     * in Model, shows the total kilometres and then starts the monthly task.
     */
    private class GetDriverPolicyInfo extends AsyncTask<String, Void, ServerResponse> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ServerResponse doInBackground(String... params) {
            return CommunicationManager.getInstance().policyInformationByServiceId(Model.getInstance().getServiceId());
        }

        @Override
        protected void onPostExecute(ServerResponse response) {
            // Nothing is left to update once the fragment has left its activity.
            if (getActivity() == null)
                return;

            if (response.getResponseCode() == 200) {

                try {
                    JSONObject policyResultsJSON = (JSONObject) response.getResponseResult()
                            .get("GetPolicyInformationByServiceIdResult");

                    // Later tasks read the reference score from Model, so it has to be stored
                    // before the monthly task starts.
                    Model.getInstance().setReferenceScore(policyResultsJSON.getDouble("starting_score"));

                    // Store the coverStartDate for future checks
                    String rawCoverStartDate = policyResultsJSON.getString("CoverStartDate");
                    Model.getInstance().setCoverStartDate(DataUtils.generateCalendarFromUTC(rawCoverStartDate));

                    // Total kilometers
                    String distanceSinceBeginningOfPolicy = policyResultsJSON.getString("TotalKm");
                    // TotalKm arrives as text. It is parsed and rounded to a whole number, so
                    // "1234.6" becomes "1235".
                    String d = Long.toString(Math.round(Double.parseDouble(distanceSinceBeginningOfPolicy)));

                    // When branding asks for it, the rounded distance is formatted for the
                    // branding locale, which adds grouping: 12345 becomes "12,345" in an English
                    // locale or "12.345" in a German one.
                    if(BrandingManager.getInstance(getActivity().getApplicationContext()).getFormatKilometers()){
                        NumberFormat nf = NumberFormat.getInstance(BrandingManager.getInstance(getActivity().getApplicationContext()).getFormatKilometersLocale());
                        d = nf.format(Math.round(Double.parseDouble(distanceSinceBeginningOfPolicy)));
                    }

                    mTotalKmTextView.setText(d);

                    // Reached only after the reference score and the kilometre text are set.
                    new GetDriverScoreMonthlyTask().execute();

                }catch(JSONException e){
                    e.printStackTrace();
                    // A missing or mistyped field ends the chain, so the dialog is dismissed here.
                    mProgressDialog.dismiss();
                }


            }else{
                Log.e("ObtainDataTaskError", "ResponseCode != 200");
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * First task of the chain. It opens the shared progress dialog, stores the device installation
     * date in Model and then starts the policy task.
     */
    private class GetVehicleStatusTask extends AsyncTask<String, Void, ServerResponse> {

        @Override
        protected void onPreExecute() {
            // The dialog is always created here, so the later tasks can call isShowing and dismiss on
            // it without a null check. Those tasks must only ever be started through this chain.
            mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.loading));
        }

        @Override
        protected ServerResponse doInBackground(String... params) {
            // Requests the vehicle status for the service id held in Model.
            return CommunicationManager.getInstance().vehicleStatus(Model.getInstance().getServiceId());
        }

        @Override
        protected void onPostExecute(ServerResponse response) {
            // Nothing is left to update once the fragment has left its activity.
            if (getActivity() == null)
                return;

            if (response.getResponseCode() == 200) {

                try {
                    // InstallDate is parsed from UTC text into a Calendar and kept in Model.
                    JSONObject getVehicleStatusResult = response.getResponseResult().getJSONObject("GetVehicleStatusResult");

                    String rawInstallationDate = getVehicleStatusResult.getString("InstallDate");
                    Model.getInstance().setInstallationDate(DataUtils.generateCalendarFromUTC(rawInstallationDate));

                    // The policy task is started only after the installation date is stored.
                    new GetDriverPolicyInfo().execute();

                }catch (JSONException e){
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                }

            }else{
                Log.e("ObtainDataTaskError", "ResponseCode != 200");
                mProgressDialog.dismiss();
            }
        }
    }
}
