/*
 * Tests for the My Account list and each screen it leads to: option order, log out, password
 * change, car and language settings, FAQs, contacts, policy and terms. click builds a list row
 * through the adapter, clicks it and returns the intent that the click started. The tests sign in
 * first, and some then build the target screen from that intent. Results are read from views,
 * dialogs, started intents, shared preferences and the Model singleton.
 */
package telefonica.tid.insurancetelematics.lib.activities.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.LoginActivity;
import telefonica.tid.insurancetelematics.lib.activities.MyAccountActivity;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.utils.CommunicationUtils;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest extends AppTestSupport {

	@Test
	public void eachOptionOpensItsScreen() throws Exception {
		signedInAsAnna();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		// Rows 0 to 6 open these screens in order, and row 7 logs out.
		Class<?>[] screens = { PersonalDetailsActivity.class, PolicyDetailsActivity.class, SettingsActivity.class, FaqsActivity.class,
				ContactsActivity.class, ShareSocialActivity.class, TermsActivity.class };
		for (int i = 0; i < screens.length; i++)
			assertEquals(screens[i].getName(), click(account, R.id.myAccountList, i).getComponent().getClassName());
	}

	@Test
	public void logOutForgetsTheSession() throws Exception {
		signedInAsAnna();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), click(account, R.id.myAccountList, 7).getComponent().getClassName());
		// Log out removes the token and service id from both preferences and the model.
		assertNull(DataUtils.getFromSharedPreferences(account, "AuthToken"));
		assertNull(DataUtils.getFromSharedPreferences(account, "sysServiceId"));
		assertNull(Model.getInstance().getAuthenticationToken());
		assertNull(Model.getInstance().getServiceId());
	}

	@Test
	public void personalDetailsChangeThePassword() throws Exception {
		signedIn("ben@example.com", "secret2", "Ben Example", "2001:P-EF 789", "2001");
		PersonalDetailsActivity details = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
		assertEquals("Ben Example", ((TextView) details.findViewById(R.id.personalDetailsName)).getText().toString());
		assertEquals("ben@example.com", ((TextView) details.findViewById(R.id.personalDetailsEmail)).getText().toString());
		EditText password = (EditText) details.findViewById(R.id.personalDetailsPassword);
		// The password field starts empty, not filled with the stored password.
		assertEquals("", password.getText().toString());

		// "short" is refused with the change-password error alert.
		password.setText("short");
		details.findViewById(R.id.personalDetailsResetButton).performClick();
		idle();
		assertEquals(details.getString(R.string.change_password_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		password.setText("longer42");
		details.findViewById(R.id.personalDetailsResetButton).performClick();
		idle();
		// A valid password shows the dialog that has the password-changed button.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.passwordChangedButton));
		String token = CommunicationUtils.generateAuthenticationTokenFromUserPassword("ben@example.com", "longer42");
		assertEquals(token, Model.getInstance().getAuthenticationToken());
		assertEquals(token, DataUtils.getFromSharedPreferences(details, "AuthToken"));
		// The server accepts the new token with 200.
		assertEquals(200, CommunicationManager.getInstance().fetchUserObject(token).getResponseCode());
		android.app.Dialog changed = ShadowDialog.getLatestDialog();
		// Entering the current password again on a new screen shows no new dialog, so the latest
		// dialog is still the earlier one.
		PersonalDetailsActivity reopened = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
		((EditText) reopened.findViewById(R.id.personalDetailsPassword)).setText("longer42");
		reopened.findViewById(R.id.personalDetailsResetButton).performClick();
		idle();
		assertSame(changed, ShadowDialog.getLatestDialog());

		details.findViewById(R.id.personalDetailsCallUsButton).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + details.getString(R.string.contact_phone), call.getDataString());
		details.findViewById(R.id.personalDetailsSendMailButton).performClick();
		// Send mail opens a chooser instead of a mail app.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(details).getNextStartedActivity().getAction());
	}

	@Test
	public void settingsSwitchTheCarAndTheLanguage() throws Exception {
		signedInAsAnna();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		idle();
		assertFalse(settings.isFinishing());
		Spinner cars = (Spinner) settings.findViewById(R.id.settingsCar);
		// The first car, B-AB 123, starts selected. Choosing index 1 switches to service 1002.
		assertEquals("B-AB 123", cars.getSelectedItem());
		cars.setSelection(1);
		idle();
		assertEquals("1002", Model.getInstance().getServiceId());
		assertEquals("1002", DataUtils.getFromSharedPreferences(settings, "sysServiceId"));

		Spinner languages = (Spinner) settings.findViewById(R.id.settingsLanguage);
		// Choosing language index 1 stores "es", sets the locale, finishes the screen and restarts
		// at login.
		languages.setSelection(1);
		idle();
		assertEquals("es", DataUtils.getFromSharedPreferences(settings, "Language"));
		assertTrue(settings.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals("es", context().getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void faqsOpenASectionWithOneAnswerAtATime() throws Exception {
		signedInAsAnna();
		FaqsActivity faqs = Robolectric.buildActivity(FaqsActivity.class).setup().get();
		Intent section = click(faqs, R.id.faqsList, 2);
		// Row 2 passes the WEB_MOBILE_APP category.
		assertEquals(FaqsDetailActivity.WEB_MOBILE_APP, section.getStringExtra("faqsCategory"));
		FaqsDetailActivity answers = Robolectric.buildActivity(FaqsDetailActivity.class, section).setup().get();
		assertEquals(faqs.getResources().getStringArray(R.array.faq_options)[2],
				((TextView) answers.findViewById(R.id.faqs_detail_title)).getText().toString());
		ExpandableListView questions = (ExpandableListView) answers.findViewById(R.id.faqsExpandableListView);
		assertEquals(faqs.getResources().getStringArray(R.array.web_app_questions).length, questions.getExpandableListAdapter().getGroupCount());
		// Opening group 3 collapses group 1, so only one answer is open at a time.
		questions.expandGroup(1);
		questions.expandGroup(3);
		assertFalse(questions.isGroupExpanded(1));
		assertTrue(questions.isGroupExpanded(3));
		// Group 3 is the fourth question, so its first child is the first line of web_app_a4.
		assertEquals(faqs.getResources().getStringArray(R.array.web_app_a4)[0], questions.getExpandableListAdapter().getChild(3, 0));
	}

	@Test
	public void contactsShowTheChosenOption() throws Exception {
		signedInAsAnna();
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		Intent general = click(contacts, R.id.contactsList, 0);
		ContactsDetailActivity detail = Robolectric.buildActivity(ContactsDetailActivity.class, general).setup().get();
		assertEquals(contacts.getString(R.string.contacts_general_title), ((TextView) detail.findViewById(R.id.title)).getText().toString());
		// The subtitle is the general subtitle formatted with the contact phone.
		assertEquals(contacts.getString(R.string.contacts_general_subtitle, contacts.getString(R.string.contact_phone)),
				((TextView) detail.findViewById(R.id.subtitle)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.content)).getText().toString().contains(contacts.getString(R.string.contact_mail)));
		// Row 3 carries its content text in the intent, and that text includes the notifications
		// mail.
		Intent emergency = click(contacts, R.id.contactsList, 3);
		assertTrue(emergency.getStringExtra("content").contains(contacts.getString(R.string.contact_mail_notifications)));
	}

	@Test
	public void policyDetailsOpenTheWebSiteAndTermsClose() throws Exception {
		signedInAsAnna();
		PolicyDetailsActivity policy = Robolectric.buildActivity(PolicyDetailsActivity.class).setup().get();
		policy.findViewById(R.id.policyDetailsButton).performClick();
		Intent browse = shadowOf(policy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://" + policy.getString(R.string.policy_url), browse.getDataString());
		TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
		terms.findViewById(R.id.termsBackButton).performClick();
		assertTrue(terms.isFinishing());
	}

	/**
	 * Builds row position through the adapter and passes it with position as both position and id.
	 * Returns the next started intent, which consumes it.
	 */
	private static Intent click(Activity screen, int list, int position) {
		ListView view = (ListView) screen.findViewById(list);
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		return shadowOf(screen).getNextStartedActivity();
	}
}
