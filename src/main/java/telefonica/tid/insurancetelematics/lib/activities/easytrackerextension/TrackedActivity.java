package telefonica.tid.insurancetelematics.lib.activities.easytrackerextension;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Extension of Activity in order to include Google Analytics Tracking
 * functionality. The screens run their own hard-reset check after onCreate.
 * 
 */
public class TrackedActivity extends Activity {

  @Override
  protected void onStart() {
    super.onStart();
    // Start and stop are paired in onStart and onStop, so tracking follows each visible period.
    EasyTracker.getInstance(this.getBaseContext()).activityStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EasyTracker.getInstance(this.getBaseContext()).activityStop(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
