/*
 * Shows the vehicle's last known position on a web map. The view loads a map page into a WebView
 * with JavaScript enabled and a bridge named "Android". The page calls handleMapLoaded, which
 * starts GetVehicleStatusTask, and the refresh button starts the same task. The task fetches the
 * status off the UI thread and parses the JSON into a VehicleStatus. drawMap then writes the
 * address into the title and passes the coordinates and escaped labels to the page's
 * setMapCarLocation function. mIconInfoClicked stops the info icon from opening the help screen
 * more than once until state is saved or the view is rebuilt.
 */
package telefonica.tid.insurancetelematics.lib.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.FaqsDetailActivity;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Constants;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.core.ServerResponse;
import telefonica.tid.insurancetelematics.lib.data.VehicleStatus;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

public class FindCarFragment extends Fragment {

    private WebView mWebView;
    private TextView mTitle;
    /**
     * True once the info icon has opened the help screen; it blocks further opens until reset in
     * onCreateView or onSaveInstanceState.
     */
    private boolean mIconInfoClicked;
    /**
     * Context of the inflated view, used for the time-ago label and for starting the help activity
     * from the bridge.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout rootView = null;
        // If either check fails, null is returned and the WebView, title and context fields stay
        // unset.
        if (Model.isInitialized() && container != null) {

            mIconInfoClicked = false;

            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_find_car, container, false);

            mContext = rootView.getContext();
            mTitle = (TextView) rootView.findViewById(R.id.findCarTitle);

            ImageButton refresh = (ImageButton) rootView.findViewById(R.id.findCarRefresh);
            refresh.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Each tap creates a new task because an AsyncTask instance can be executed
                    // only once.
                    new GetVehicleStatusTask().execute();
                }
            });

            mWebView = (WebView) rootView.findViewById(R.id.findCarWebView);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach handleMapLoaded and showIconInfo through this object under the
            // name "Android".
            mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity().getApplicationContext()), "Android");
            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    // Copies page console output to logcat with its line and source; returning
                    // true marks the message as handled.
                    Log.d("BINGMAPS", cm.message() + " -- From line "
                            + cm.lineNumber() + " of "
                            + cm.sourceId());
                    return true;
                }

            });
            // No status is requested here; the request waits until the page reports through the
            // bridge that the map has loaded.
            mWebView.loadUrl(Constants.MAP_URI);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the flag lets the info icon open the help screen again once this fragment's
        // state has been saved, as happens when another activity covers it.
        mIconInfoClicked = false;
    }

    /**
     * Touches the title and WebView, so it must run on the UI thread; it is called from
     * onPostExecute.
     */
    private void drawMap(VehicleStatus veh) {

        // Find out the density of the device screen
        String density = UIUtils.getScreenDensity(getActivity());

        // Branding decides whether the postal code is shown. With it, an empty street is left out
        // so the title reads "12345, Town" rather than starting with a stray comma.
        if (BrandingManager.getInstance(getActivity().getApplicationContext()).getShowPostalCode()) {
            if (!veh.getStreet().equals("")) {
                mTitle.setText(veh.getStreet() + ", " + veh.getPostalCode() + ", " + veh.getTown());
            } else {
                mTitle.setText(veh.getPostalCode() + ", " + veh.getTown());
            }
        } else {
            mTitle.setText(veh.getStreet() + ", " + veh.getTown());
        }

        // Latitude and longitude are inserted as bare numbers, while every text value goes through
        // toJsString so characters such as quotes cannot break the script call.
        mWebView.loadUrl("javascript:setMapCarLocation(" + veh.getLatitude() + "," + veh.getLongitude() + "," + toJsString(veh.getVehBody()) + "," + toJsString(veh.getVehReg()) + "," + toJsString(veh.getTimeAgo(mContext, new GregorianCalendar())) + "," + toJsString(density) + ")");
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80 && (Character.isLetterOrDigit(c) || c == ' ' || c == ',' || c == '.' || c == '-')) {
                sb.append(c);
            } else {
                // The hex form of a char has one to four digits; the loop pads it to four, so 0x27
                // gives "27" and then "0027".
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.append("'").toString();
    }

    private class GetVehicleStatusTask extends AsyncTask<String, Void, ServerResponse> {

        private ProgressDialog progressDialog;

        protected void onPreExecute() {
            // Shows a progress dialog with the loading text as title and message until
            // onPostExecute dismisses it.
            getActivity().runOnUiThread(new Runnable() {

                public void run() {
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.loading));
                }
            });
        }

        @Override
        protected ServerResponse doInBackground(String... urls) {
            // Runs on the background thread, using the service id held by the shared model.
            return CommunicationManager.getInstance().vehicleStatus(Model.getInstance().getServiceId());
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(ServerResponse response) {
            // Nothing is left to update once the fragment has left its activity.
            if (getActivity() == null)
                return;

            // The dialog is dismissed whatever the response code turns out to be.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });

            // Only code 200 is parsed; any other code is logged and the map and title keep their
            // previous content.
            if (response.getResponseCode() == 200) {
                try {
                    // A missing key or wrong type throws JSONException, which is caught below, so
                    // a partial response draws nothing.
                    JSONObject vehicleStatusResponse = response.getResponseResult().getJSONObject("GetVehicleStatusResult");

                    String reg = vehicleStatusResponse.getString("VehReg");
                    String body = vehicleStatusResponse.getString("VehBody");
                    Double latitude = vehicleStatusResponse.getDouble("gpsLatitude");
                    Double longitude = vehicleStatusResponse.getDouble("gpsLongitude");
                    String street = vehicleStatusResponse.getString("geoStreet");
                    street = DataUtils.addressStringFilter(street);
                    String postal = vehicleStatusResponse.getString("geoPostcode");
                    String town = vehicleStatusResponse.getString("geoTown");
                    String gpsTime = vehicleStatusResponse.getString("gpsTime");
                    // The UTC gpsTime text becomes a Calendar, from which VehicleStatus derives
                    // the time-ago label passed to the map.
                    Calendar date = DataUtils.generateCalendarFromUTC(gpsTime);

                    VehicleStatus veh = new VehicleStatus(body, reg, latitude, longitude, street, town, date, postal);

                    drawMap(veh);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ObtainDataTaskError", "ResponseCode != 200");
            }
        }
    }

    public class JavaScriptInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * This function is called from JavaScript after the map finish downloading it.
         * After that we can call GetVehicleStatus()
         */
        @JavascriptInterface
        public void handleMapLoaded() {
            // Called by the page script once the map is ready, so the car position is only pushed
            // into a loaded map.
            new GetVehicleStatusTask().execute();
        }

        /**
         * This function is called when the user clicks on info icon on map.
         */
        @JavascriptInterface
        public void showIconInfo() {
            // The flag makes repeated taps open at most one help screen. The intent uses the
            // fragment's view context, not this bridge's own field.
            if (!mIconInfoClicked) {
                mIconInfoClicked = true;
                Intent i = new Intent(FindCarFragment.this.mContext, FaqsDetailActivity.class);
                // These extras select the help category and ask the help screen to show its
                // information about a bad location.
                i.putExtra("faqsCategory", FaqsDetailActivity.WEB_MOBILE_APP);
                i.putExtra("badLocationInfo", true);

                startActivity(i);
            }
        }
    }

}
