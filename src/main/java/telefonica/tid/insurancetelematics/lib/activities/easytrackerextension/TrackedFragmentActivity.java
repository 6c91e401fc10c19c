/*
 * Hooks Google Analytics EasyTracker into a support-library FragmentActivity. Each start is
 * reported with activityStart and each stop with activityStop, and creation also runs
 * UIUtils.handleHardReset.
 */
package telefonica.tid.insurancetelematics.lib.activities.easytrackerextension;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.analytics.tracking.android.EasyTracker;

import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * Extension of FragmentActivity in order to include Google Analytics Tracking
 * functionality.
 * 
 */
public class TrackedFragmentActivity extends FragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UIUtils.handleHardReset(this, this);
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    // Called after super.onStart and paired with activityStop in onStop, so each tracked start has
    // a matching stop.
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
