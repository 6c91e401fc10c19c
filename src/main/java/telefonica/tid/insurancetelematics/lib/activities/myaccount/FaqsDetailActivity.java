/*
 * Shows the questions and answers of one FAQ category in an expandable list, chosen by the
 * "faqsCategory" string extra that FaqsActivity sends. onCreate can title the screen from
 * faq_options. It loads that category's question array and answer arrays from resources into a
 * GenericExpandableListAdapter, then collapses every group but the last. For the web and mobile
 * app category with the "badLocationInfo" flag, it also opens one chosen question. A group-expand
 * listener and the lastExpandedGroupPosition field work together, so expanding a group collapses
 * the one expanded before it.
 */
package telefonica.tid.insurancetelematics.lib.activities.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.adapters.GenericExpandableListAdapter;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * FaqsDetailActivity class implements question details actions
 * 
 */
public class FaqsDetailActivity extends TrackedActivity {
  
  /**
   * Holds the adapter built for the selected category; it is set once in onCreate and handed to
   * expandableView.
   */
  private ExpandableListAdapter mAdapter;

  /**
   * The list showing the category; the expand listener collapses groups on it, so it must be
   * assigned before that listener runs.
   */
  public ExpandableListView expandableView;

  /**
   * Category keys sent as the "faqsCategory" extra and compared with equals in onCreate; the
   * values are plain strings, so a caller must pass one of these exact constants for a branch to
   * match.
   */
  public final static String BLACK_BOX = "BLACK_BOX";
  public final static String SUPPORT = "SUPPORT";
  public final static String WEB_MOBILE_APP = "WEB_MOBILE_APP";
  public final static String SCORING = "SCORING";
  public final static String BCALL = "BCALL";
  public final static String REMINDERS = "REMINDERS";
  public final static String SOCIAL = "SOCIAL";
  public final static String PRODUCT = "PRODUCT";
  public final static String PRICE = "PRICE";
  public final static String GENERAL = "GENERAL";
  public final static String DATA = "DATA";
  /**
   * Group index most recently expanded. It starts at 0 as an int field default, so unless the
   * badLocationInfo path overwrites it, the first expansion of any other group also collapses
   * group 0.
   */
  private int lastExpandedGroupPosition;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UIUtils.handleHardReset(this, this);
    setContentView(R.layout.activity_faqs_general);

    // getExtras() is dereferenced directly, so this screen must be launched with extras;
    // FaqsActivity always supplies at least the category.
    String selectedCategory = getIntent().getExtras().getString("faqsCategory");

    // FaqsActivity adds the "faqsSection" position only under this same branding flag, so the int
    // is read only when it was sent.
    if (BrandingManager.getInstance(this.getApplicationContext()).getFAQSectionTitle()) {
      // getInt returns 0 when the key is missing, which would title the screen with the first
      // faq_options entry.
      int option = getIntent().getExtras().getInt("faqsSection");
      String[] titles = getResources().getStringArray(R.array.faq_options);
      TextView textSectionView = (TextView) findViewById(R.id.faqs_detail_title);
      // The position indexes faq_options, the array FaqsActivity used for its rows, so the title
      // matches the tapped row; for example, position 4 shows faq_options[4].
      textSectionView.setText(titles[option]);
    }
    // getBoolean yields false when the key is absent, and FaqsActivity never sets it, so the
    // question jump below only happens for a launching intent that adds this extra.
    boolean badLocationInfoChosen = getIntent().getExtras().getBoolean("badLocationInfo");

    // get expandable list view
    expandableView = (ExpandableListView) findViewById(R.id.faqsExpandableListView);

    if (selectedCategory.equals(BLACK_BOX)) {

      // Get contents from the string arrays in resources
      String[] questions = getResources().getStringArray(R.array.black_box_questions);

      // Each branch loads a question array and a list of answer arrays passed to
      // GenericExpandableListAdapter by position: answers[0] holds black_box_a1, answers[1]
      // black_box_a2, and so on up to black_box_a18 at index 17.
      String[][] answers =
          {getResources().getStringArray(R.array.black_box_a1),
              getResources().getStringArray(R.array.black_box_a2),
              getResources().getStringArray(R.array.black_box_a3),
              getResources().getStringArray(R.array.black_box_a4),
              getResources().getStringArray(R.array.black_box_a5),
              getResources().getStringArray(R.array.black_box_a6),
              getResources().getStringArray(R.array.black_box_a7),
              getResources().getStringArray(R.array.black_box_a8),
              getResources().getStringArray(R.array.black_box_a9),
              getResources().getStringArray(R.array.black_box_a10),
              getResources().getStringArray(R.array.black_box_a11),
              getResources().getStringArray(R.array.black_box_a12),
              getResources().getStringArray(R.array.black_box_a13),
              getResources().getStringArray(R.array.black_box_a14),
              getResources().getStringArray(R.array.black_box_a15),
              getResources().getStringArray(R.array.black_box_a16),
              getResources().getStringArray(R.array.black_box_a17),
              getResources().getStringArray(R.array.black_box_a18)};

      // Set the adapter for expandable listview

      mAdapter = new GenericExpandableListAdapter(this, questions, answers);
    }
    else if (selectedCategory.equals(SUPPORT)) {
      // Get contents from the string arrays in resources
      String[] questions = getResources().getStringArray(R.array.support_questions);

      // Support uses four answer arrays, support_a1 to support_a4, at positions 0 to 3.
      String[][] answers =
          {getResources().getStringArray(R.array.support_a1),
              getResources().getStringArray(R.array.support_a2),
              getResources().getStringArray(R.array.support_a3),
              getResources().getStringArray(R.array.support_a4)};

      // Set the adapter for expandable listview
      mAdapter = new GenericExpandableListAdapter(this, questions, answers);
    }
    else if (selectedCategory.equals(WEB_MOBILE_APP)) {
      // Get contents from the string arrays in resources
      String[] questions = getResources().getStringArray(R.array.web_app_questions);

      String[][] answers =
          {getResources().getStringArray(R.array.web_app_a1),
              getResources().getStringArray(R.array.web_app_a2),
              getResources().getStringArray(R.array.web_app_a3),
              getResources().getStringArray(R.array.web_app_a4),
              getResources().getStringArray(R.array.web_app_a5),
              getResources().getStringArray(R.array.web_app_a6),
              getResources().getStringArray(R.array.web_app_a7),
              getResources().getStringArray(R.array.web_app_a8)};

      // Set the adapter for expandable listview
      mAdapter = new GenericExpandableListAdapter(this, questions, answers);
    }
    else if (selectedCategory.equals(SCORING)) {
      // Get contents from the string arrays in resources
      String[] questions = getResources().getStringArray(R.array.scoring_questions);

      String[][] answers =
          {getResources().getStringArray(R.array.scoring_a1),
              getResources().getStringArray(R.array.scoring_a2),
              getResources().getStringArray(R.array.scoring_a3),
              getResources().getStringArray(R.array.scoring_a4),
              getResources().getStringArray(R.array.scoring_a5),
              getResources().getStringArray(R.array.scoring_a6),
              getResources().getStringArray(R.array.scoring_a7),
              getResources().getStringArray(R.array.scoring_a8),
              getResources().getStringArray(R.array.scoring_a9),
              getResources().getStringArray(R.array.scoring_a10)};

      // Set the adapter for expandable listview
      mAdapter = new GenericExpandableListAdapter(this, questions, answers);
    }
    else if (selectedCategory.equals(BCALL)) {
      // Get contents from the string arrays in resources
      String[] questions = getResources().getStringArray(R.array.bcall_questions);

      String[][] answers =
          {getResources().getStringArray(R.array.bcall_a1),
              getResources().getStringArray(R.array.bcall_a2),
              getResources().getStringArray(R.array.bcall_a3),
              getResources().getStringArray(R.array.bcall_a4),
              getResources().getStringArray(R.array.bcall_a5),
              getResources().getStringArray(R.array.bcall_a6)};

      // Set the adapter for expandable listview
      mAdapter = new GenericExpandableListAdapter(this, questions, answers);
    }
    else if (selectedCategory.equals(REMINDERS)) {
      // Get contents from the string arrays in resources
      String[] questions = getResources().getStringArray(R.array.reminders_questions);

      String[][] answers =
          {getResources().getStringArray(R.array.reminders_a1),
              getResources().getStringArray(R.array.reminders_a2),
              getResources().getStringArray(R.array.reminders_a3)};

      // Set the adapter for expandable listview
      mAdapter = new GenericExpandableListAdapter(this, questions, answers);
    }
    else if (selectedCategory.equals(SOCIAL)) {
      // Get contents from the string arrays in resources
      String[] questions = getResources().getStringArray(R.array.social_questions);

      String[][] answers =
          {getResources().getStringArray(R.array.social_a1),
              getResources().getStringArray(R.array.social_a2),
              getResources().getStringArray(R.array.social_a3)};

      // Set the adapter for expandable listview
      mAdapter = new GenericExpandableListAdapter(this, questions, answers);
    }
    else if (selectedCategory.equals(PRODUCT)) {
      // Get contents from the string arrays in resources
      String[] questions = getResources().getStringArray(R.array.product_questions);

      // PRODUCT is the largest category, with 32 answer arrays from product_a1 at index 0 to
      // product_a32 at index 31.
      String[][] answers =
          {getResources().getStringArray(R.array.product_a1),
              getResources().getStringArray(R.array.product_a2),
              getResources().getStringArray(R.array.product_a3),
              getResources().getStringArray(R.array.product_a4),
              getResources().getStringArray(R.array.product_a5),
              getResources().getStringArray(R.array.product_a6),
              getResources().getStringArray(R.array.product_a7),
              getResources().getStringArray(R.array.product_a8),
              getResources().getStringArray(R.array.product_a9),
              getResources().getStringArray(R.array.product_a10),
              getResources().getStringArray(R.array.product_a11),
              getResources().getStringArray(R.array.product_a12),
              getResources().getStringArray(R.array.product_a13),
              getResources().getStringArray(R.array.product_a14),
              getResources().getStringArray(R.array.product_a15),
              getResources().getStringArray(R.array.product_a16),
              getResources().getStringArray(R.array.product_a17),
              getResources().getStringArray(R.array.product_a18),
              getResources().getStringArray(R.array.product_a19),
              getResources().getStringArray(R.array.product_a20),
              getResources().getStringArray(R.array.product_a21),
              getResources().getStringArray(R.array.product_a22),
              getResources().getStringArray(R.array.product_a23),
              getResources().getStringArray(R.array.product_a24),
              getResources().getStringArray(R.array.product_a25),
              getResources().getStringArray(R.array.product_a26),
              getResources().getStringArray(R.array.product_a27),
              getResources().getStringArray(R.array.product_a28),
              getResources().getStringArray(R.array.product_a29),
              getResources().getStringArray(R.array.product_a30),
              getResources().getStringArray(R.array.product_a31),
              getResources().getStringArray(R.array.product_a32)};

      // Set the adapter for expandable listview
      mAdapter = new GenericExpandableListAdapter(this, questions, answers);
    }
    else if (selectedCategory.equals(PRICE)) {
      // Get contents from the string arrays in resources
      String[] questions = getResources().getStringArray(R.array.price_questions);

      String[][] answers =
          {getResources().getStringArray(R.array.price_a1),
              getResources().getStringArray(R.array.price_a2),
              getResources().getStringArray(R.array.price_a3)};

      // Set the adapter for expandable listview
      mAdapter = new GenericExpandableListAdapter(this, questions, answers);
    }

    // setAdapter runs after the branch chain, so the adapter built by the matching branch backs
    // the list from here on.
    expandableView.setAdapter(mAdapter);

    // collapse all groups but the last
    int count = expandableView.getExpandableListAdapter().getGroupCount();
    // The loop bound count - 1 leaves the last group out. With the 18 black box answer sets,
    // groups 0 to 16 are collapsed and group 17 is not touched; with a single group the loop does
    // not run.
    for (int position = 0; position < count - 1; position++) {
      expandableView.collapseGroup(position);
    }

    // The jump to a specific question applies only to WEB_MOBILE_APP combined with the
    // badLocationInfo flag read above.
    if (selectedCategory.equals(WEB_MOBILE_APP) && badLocationInfoChosen) {
      String questionNumber =
          this.getResources().getString(R.string.info_button_faq_question);

      // The group index comes from the info_button_faq_question string resource, parsed as a
      // decimal int; a non-numeric value would make parseInt throw NumberFormatException here in
      // onCreate.
      int num = Integer.parseInt(questionNumber);
      expandableView.expandGroup(num);

      // expandGroup is called before the expand listener is registered, so the listener does not
      // record this group; storing it by hand lets the next user expansion collapse it.
      lastExpandedGroupPosition = num;
    }

    // keep only one group expanded at a time
    expandableView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

      @Override
      public void onGroupExpand(int groupPosition) {

        // Only a different group triggers the collapse; re-expanding the same group leaves nothing
        // to close. For example, with group 2 open, expanding group 5 collapses 2 and then records
        // 5.
        if (lastExpandedGroupPosition != groupPosition) {
          expandableView.collapseGroup(lastExpandedGroupPosition);

          mAdapter.getGroupCount();
        }
        // Recorded on every expansion, including a repeat of the same group, so the field always
        // names the newest expanded group.
        lastExpandedGroupPosition = groupPosition;
      }
    });

    // Back button
    ImageButton b = (ImageButton) findViewById(R.id.faqsGeneralBackButton);
    // The back button finishes this screen, returning to the FAQ category list when it was
    // launched from FaqsActivity.
    b.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });

  }

  
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
