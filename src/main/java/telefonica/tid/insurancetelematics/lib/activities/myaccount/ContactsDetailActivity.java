/*
 * Displays one contact option's title, subtitle and content, read from the launching intent's
 * string extras under the keys that ContactsActivity fills in.
 */
package telefonica.tid.insurancetelematics.lib.activities.myaccount;

import android.os.Bundle;
import android.widget.TextView;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * Contacts detail activity showing the title, subtitle and content of the
 * selected contact option
 * 
 */
public class ContactsDetailActivity extends TrackedActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UIUtils.handleHardReset(this, this);
    setContentView(R.layout.activity_contacts_detail);

    TextView title = (TextView) findViewById(R.id.title);
    // getExtras() is used directly, so the screen needs to be started with an extras bundle, as
    // ContactsActivity does; each TextView shows the string stored under its matching key.
    title.setText(getIntent().getExtras().getString("title"));

    TextView subtitle = (TextView) findViewById(R.id.subtitle);
    subtitle.setText(getIntent().getExtras().getString("subtitle"));

    TextView content = (TextView) findViewById(R.id.content);
    content.setText(getIntent().getExtras().getString("content"));
  }
  
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
