/*
 * Shows a list of contact options read from the contacts_options string array and, on a tap, opens
 * ContactsDetailActivity with a title, subtitle and body built for that option. onCreate wires two
 * header buttons that both close the screen, fills the list through GenericArrayAdapter, and
 * routes item clicks to doItemAction. doItemAction turns the tapped position into three string
 * extras, filling format strings from other string resources, and then starts the detail screen,
 * which reads the same three keys.
 */
package telefonica.tid.insurancetelematics.lib.activities.myaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.adapters.GenericArrayAdapter;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

public class ContactsActivity extends TrackedActivity {

  private ListView mList;

  /**
   * Labels for the list rows. A row's index alone decides what doItemAction shows, so reordering
   * this array changes which texts each row opens.
   */
  private String[] mListItems;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UIUtils.handleHardReset(this, this);
    setContentView(R.layout.activity_contacts);

    // Back button
    ImageButton b = (ImageButton) findViewById(R.id.contactsBackButton);
    // Both the back and the person buttons simply finish this activity, returning to the previous
    // screen on the back stack.
    b.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });

    // Person button
    ImageButton personButton = (ImageButton) findViewById(R.id.contactsPersonButton);
    personButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });

    // Menu items
    mListItems = getResources().getStringArray(R.array.contacts_options);

    // List view
    mList = (ListView) findViewById(R.id.contactsList);

    ArrayAdapter<String> adapter = new GenericArrayAdapter(getApplicationContext(), mListItems);

    mList.setAdapter(adapter);

    mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        // Any exception from building or launching the detail intent is printed and swallowed, so
        // a failed tap leaves the list on screen instead of ending the activity.
        try {
          ContactsActivity.this.doItemAction(parent.getContext(), position);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void doItemAction(Context context, int itemPosition) {

    Intent contactsDetailInt = new Intent(context, ContactsDetailActivity.class);

    // Positions 0 to 3 select the general, technical, personalized and emergency resource sets.
    switch (itemPosition) {

      case 0:
        contactsDetailInt.putExtra("title", this.getString(R.string.contacts_general_title));
        // getString with format arguments substitutes contact_phone into the placeholder of the
        // subtitle format string.
        contactsDetailInt.putExtra("subtitle", this.getResources()
            .getString(R.string.contacts_general_subtitle, this.getString(R.string.contact_phone)));
        // Five arguments fill the content format in this order: contact_day_from, contact_day_to,
        // contact_hour_from, contact_hour_to and contact_mail, so the format string's placeholders
        // must expect them in that order.
        contactsDetailInt.putExtra(
            "content",
            this.getResources().getString(R.string.contacts_general_content,
                this.getString(R.string.contact_day_from), this.getString(R.string.contact_day_to),
                this.getString(R.string.contact_hour_from),
                this.getString(R.string.contact_hour_to),
                this.getString(R.string.contact_mail)));

        break;
      case 1:
        contactsDetailInt.putExtra("title", this.getString(R.string.contacts_technical_title));
        contactsDetailInt.putExtra(
            "subtitle",
            this.getResources().getString(R.string.contacts_technical_subtitle,
                this.getString(R.string.contact_technical_phone)));
        contactsDetailInt.putExtra(
            "content",
            this.getResources().getString(R.string.contacts_technical_content,
                this.getString(R.string.contact_day_from), this.getString(R.string.contact_day_to),
                this.getString(R.string.contact_hour_from),
                this.getString(R.string.contact_hour_to),
                this.getString(R.string.contact_mail)));

        break;
      case 2:
        contactsDetailInt.putExtra("title", this.getString(R.string.contacts_personalized_title));
        contactsDetailInt.putExtra(
            "subtitle",
            this.getResources().getString(R.string.contacts_personalized_subtitle,
                this.getString(R.string.contact_personalized_phone)));
        // Same five-argument layout as the general case, but the last value is
        // contact_mail_notifications instead of contact_mail.
        contactsDetailInt.putExtra(
            "content",
            this.getResources().getString(R.string.contacts_personalized_content,
                this.getString(R.string.contact_day_from), this.getString(R.string.contact_day_to),
                this.getString(R.string.contact_hour_from),
                this.getString(R.string.contact_hour_to),
                this.getString(R.string.contact_mail_notifications)));

        break;
      case 3:
        contactsDetailInt.putExtra("title", this.getString(R.string.contacts_emergency_title));
        contactsDetailInt.putExtra(
            "subtitle",
            this.getResources().getString(R.string.contacts_emergency_subtitle,
                this.getString(R.string.contact_emergency_phone)));
        // The emergency content takes a single argument, the notifications mail, so its format
        // string is filled with one value rather than five.
        contactsDetailInt.putExtra(
            "content",
            this.getResources().getString(R.string.contacts_emergency_content,
                this.getString(R.string.contact_mail_notifications)));

        break;
    }

    // Launched once after the switch, whichever case filled the extras.
    startActivity(contactsDetailInt);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
