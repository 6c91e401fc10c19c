/*
 * Tests for the login screen: splash before the form, field checks, no network, wrong password,
 * one car, several cars, forced password change, stored sessions and forgotten password. Most
 * tests get the form through loginForm, which polls formShown with waitFor. signIn then fills both
 * fields, clicks sign in and idles the looper. Results are read from the latest dialog, the next
 * started intent, shared preferences and the Model singleton. Each user and password pair gets a
 * different server answer, and that answer chooses the path.
 */
package telefonica.tid.insurancetelematics.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.utils.CommunicationUtils;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

	@Test
	public void showsTheSplashThenTheLoginForm() throws Exception {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
		final LoginActivity login = controller.get();
		// Right after create, the username field does not exist yet, so the form only appears
		// after the splash.
		assertNull(login.findViewById(R.id.loginUsername));
		controller.start().resume().visible();
		// Polls until the username field exists, which is after the splash gives way to the form.
		waitFor(formShown(login));
		assertEquals(login.getString(R.string.login_sign_in), ((Button) login.findViewById(R.id.loginSingInButton)).getText().toString());
	}

	@Test
	public void emptyFieldsGetHintsAndABadEmailADialog() throws Exception {
		LoginActivity login = loginForm();
		// An empty username is reported through the field's hint, not through a dialog.
		signIn(login, "", "");
		assertEquals(login.getString(R.string.login_username_needed), field(login, R.id.loginUsername).getHint().toString());
		signIn(login, "anna@example.com", "");
		assertEquals(login.getString(R.string.login_password_needed), field(login, R.id.loginPassword).getHint().toString());
		// A non-email username is reported in an alert dialog instead of a hint.
		signIn(login, "not-an-email", "secret1");
		assertEquals(login.getString(R.string.login_valid_username_needed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// None of the three invalid attempts starts another screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void noNetworkShowsADialog() throws Exception {
		LoginActivity login = loginForm();
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, so sign-in stops at a dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		signIn(login, "anna@example.com", "secret1");
		assertEquals(login.getString(R.string.network_connection_unavailable), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void wrongPasswordShowsTheIncorrectPasswordDialog() throws Exception {
		LoginActivity login = loginForm();
		signIn(login, "anna@example.com", "wrong");
		// The incorrect-password dialog is recognised by its OK button id.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.incorrectPasswordOkButton));
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused sign-in leaves no token on the model.
		assertNull(Model.getInstance().getAuthenticationToken());
	}

	@Test
	public void oneCarGoesStraightToTheTabsAndStoresTheUser() throws Exception {
		LoginActivity login = loginForm();
		// Ben has one car, so no car picker is shown.
		signIn(login, "ben@example.com", "secret2");
		assertEquals(TabsFragmentActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Ben Example", DataUtils.getFromSharedPreferences(login, "Name"));
		assertEquals("ben@example.com", DataUtils.getFromSharedPreferences(login, "Email"));
		// Only the hash of the password is stored.
		assertEquals(DataUtils.hashPassword("secret2"), DataUtils.getFromSharedPreferences(login, "Password"));
		assertEquals("2001", Model.getInstance().getServiceId());
		// CarsList stores "serviceId:registration", here "2001:P-EF 789".
		assertEquals("2001:P-EF 789", DataUtils.getFromSharedPreferences(login, "CarsList"));
	}

	@Test
	public void severalCarsShowThePickerAndTheChosenCarIsKept() throws Exception {
		LoginActivity login = loginForm();
		signIn(login, "anna@example.com", "secret1");
		// Anna has two cars, so the picker dialog opens instead of the tabs.
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView cars = (ListView) picker.findViewById(R.id.carsList);
		assertEquals(2, cars.getCount());
		// OK with no car chosen starts nothing.
		picker.findViewById(R.id.selectCarOkButton).performClick();
		assertNull(shadowOf(login).getNextStartedActivity());
		// Measure and layout make the list create its row views. Without them, getChildAt(1) has
		// no row to check.
		cars.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		cars.layout(0, 0, 480, 800);
		// Choosing row 1 shows its check mark. OK then keeps service 1002 and car B-CD 456.
		shadowOf(cars).performItemClick(1);
		assertEquals(View.VISIBLE, cars.getChildAt(1).findViewById(R.id.optionCheck).getVisibility());
		picker.findViewById(R.id.selectCarOkButton).performClick();
		assertEquals(TabsFragmentActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1002", DataUtils.getFromSharedPreferences(login, "sysServiceId"));
		assertEquals("B-CD 456", Model.getInstance().getCarId());
	}

	@Test
	public void aRequiredPasswordChangeOpensPasswordCreation() throws Exception {
		LoginActivity login = loginForm();
		signIn(login, "carl@example.com", "secret3");
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PasswordCreationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(CommunicationUtils.generateAuthenticationTokenFromUserPassword("carl@example.com", "secret3"), next.getStringExtra("authToken"));
	}

	@Test
	public void aStoredSessionGoesToTheTabsAndARefusedOneToTheForm() throws Exception {
		// A saved token, service id and vehicle make the screen skip the form and continue the
		// session.
		String token = CommunicationUtils.generateAuthenticationTokenFromUserPassword("anna@example.com", "secret1");
		DataUtils.saveInSharedPreferences(context(), "AuthToken", token);
		DataUtils.saveInSharedPreferences(context(), "sysServiceId", "1002");
		DataUtils.saveInSharedPreferences(context(), "VehReg", "B-CD 456");
		final LoginActivity resumed = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent in place, so the poll can repeat. getNextStartedActivity
				// below then consumes it.
				Intent next = shadowOf(resumed).peekNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(TabsFragmentActivity.class.getName());
			}
		});
		shadowOf(resumed).getNextStartedActivity();
		assertEquals(token, Model.getInstance().getAuthenticationToken());
		assertEquals("1002", Model.getInstance().getServiceId());

		// A token the server refuses sends the screen back to the form with the incorrect-password
		// dialog.
		DataUtils.saveInSharedPreferences(context(), "AuthToken", "basic bm9ib2R5Om5vdGhpbmc=");
		LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(formShown(refused));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.incorrectPasswordOkButton));
		assertNull(shadowOf(refused).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordAsksTheGatewayForAResetEmail() throws Exception {
		LoginActivity login = loginForm();
		// The reset dialog takes its address from the username field.
		field(login, R.id.loginUsername).setText("ben@example.com");
		login.findViewById(R.id.loginForgottenPasswordButton).performClick();
		idle();
		Dialog reset = ShadowDialog.getLatestDialog();
		assertEquals("ben@example.com", ((TextView) reset.findViewById(R.id.resetPasswordEmail)).getText().toString());
		assertEquals(login.getString(R.string.forgotten_pass_instructions1), ((TextView) reset.findViewById(R.id.forgotten_pass_instructions)).getText().toString());

		field(login, R.id.loginUsername).setText("nobody@example.com");
		login.findViewById(R.id.loginForgottenPasswordButton).performClick();
		idle();
		assertEquals(login.getString(R.string.login_bad_credentials), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The reset request answers 404 for an unknown address, which the screen shows as bad
		// credentials.
		assertEquals(404, CommunicationManager.getInstance().generatePasswordEmail("nobody@example.com").getResponseCode());
	}

	private LoginActivity loginForm() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(formShown(login));
		return login;
	}

	/**
	 * Callable for waitFor that is true once the form's username field exists.
	 */
	private static Callable<Boolean> formShown(final LoginActivity login) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return login.findViewById(R.id.loginUsername) != null;
			}
		};
	}

	private static EditText field(LoginActivity login, int id) {
		return (EditText) login.findViewById(id);
	}

	/**
	 * Shared by most tests. idle runs the work the click posted, so checks that follow see its
	 * result.
	 */
	private static void signIn(LoginActivity login, String user, String password) {
		field(login, R.id.loginUsername).setText(user);
		field(login, R.id.loginPassword).setText(password);
		login.findViewById(R.id.loginSingInButton).performClick();
		idle();
	}
}
