/*
 * Lists FAQ categories from the faq_options string array and, on a tap, opens FaqsDetailActivity
 * for the matching category. onCreate wires two header buttons that both close the screen, fills
 * the list through GenericArrayAdapter and sends clicks to doItemAction. doItemAction converts the
 * row position to one of FaqsDetailActivity's category constants and, when the branding flag
 * allows, also passes the raw position so the detail screen can title itself.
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
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * FaqsActivity class implements faqs page and its actions
 * 
 */
public class FaqsActivity extends TrackedActivity {

  private ListView mList;

  /**
   * Row labels. The detail screen indexes the same faq_options array with the passed position, so
   * both screens show the same title for a row.
   */
  private String[] mListItems;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UIUtils.handleHardReset(this, this);
    setContentView(R.layout.activity_faqs);

    // Back button
    ImageButton b = (ImageButton) findViewById(R.id.faqsBackButton);
    b.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });

    // Person button
    ImageButton personButton = (ImageButton) findViewById(R.id.faqsPersonButton);
    personButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });

    // Menu items
    mListItems = getResources().getStringArray(R.array.faq_options);

    // List view
    mList = (ListView) findViewById(R.id.faqsList);

    ArrayAdapter<String> adapter = new GenericArrayAdapter(getApplicationContext(), mListItems);

    mList.setAdapter(adapter);

    mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        // Exceptions from launching the detail screen are printed and ignored, keeping the list on
        // screen.
        try {
          FaqsActivity.this.doItemAction(parent.getContext(), position);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Shows a details of FAQS list
   * 
   * @param context
   *          interface to global Application environment.
   * @param itemPosition
   *          item to show on detail.
   */
  private void doItemAction(Context context, int itemPosition) {

    String faqsSection;

    // Positions 0 to 7 map in order to BLACK_BOX, SUPPORT, WEB_MOBILE_APP, SCORING, BCALL, SOCIAL,
    // PRODUCT and PRICE; any other position falls back to BLACK_BOX, so the category is never left
    // unset.
    switch (itemPosition) {
      case 0:
        faqsSection = FaqsDetailActivity.BLACK_BOX;
        break;
      case 1:
        faqsSection = FaqsDetailActivity.SUPPORT;
        break;
      case 2:
        faqsSection = FaqsDetailActivity.WEB_MOBILE_APP;
        break;
      case 3:
        faqsSection = FaqsDetailActivity.SCORING;
        break;
      case 4:
        faqsSection = FaqsDetailActivity.BCALL;
        break;
      case 5:
        faqsSection = FaqsDetailActivity.SOCIAL;
        break;
      case 6:
        faqsSection = FaqsDetailActivity.PRODUCT;
        break;
      case 7:
        faqsSection = FaqsDetailActivity.PRICE;
        break;
      default:
        faqsSection = FaqsDetailActivity.BLACK_BOX;
        break;
    }

    Intent faqsDetailIntent = new Intent(this, FaqsDetailActivity.class);
    faqsDetailIntent.putExtra("faqsCategory", faqsSection);

    // The position is sent only when BrandingManager's getFAQSectionTitle flag is true, and
    // FaqsDetailActivity checks the same flag before reading it, so the two must agree. For
    // example, tapping row 3 sends SCORING plus position 3, and the detail title becomes
    // faq_options[3].
    if (BrandingManager.getInstance(this.getApplicationContext()).getFAQSectionTitle()) {
      faqsDetailIntent.putExtra("faqsSection", itemPosition);
    }
    startActivity(faqsDetailIntent);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
