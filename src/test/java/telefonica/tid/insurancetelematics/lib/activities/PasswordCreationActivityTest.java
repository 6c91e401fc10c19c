/*
 * One test of the forced password change screen. The screen gets carl's current token as the
 * "authToken" extra. enter types a password and its repeat, confirms and idles the looper. Two
 * weak passwords are shown as invalid, then a mismatch is shown. A valid matching pair changes the
 * password on the server, stores the new token in the model and preferences, and opens the tabs.
 * The server then refuses the old token and reports that no password change is required.
 */
package telefonica.tid.insurancetelematics.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.utils.CommunicationUtils;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;

@RunWith(RobolectricTestRunner.class)
public class PasswordCreationActivityTest extends AppTestSupport {

	@Test
	public void aValidNewPasswordIsChangedOnTheServerAndOpensTheTabs() throws Exception {
		// Creates the model singleton before the screen starts.
		Model.getInstance();
		String oldToken = CommunicationUtils.generateAuthenticationTokenFromUserPassword("carl@example.com", "secret3");
		Intent intent = new Intent(context(), PasswordCreationActivity.class).putExtra("authToken", oldToken);
		PasswordCreationActivity screen = Robolectric.buildActivity(PasswordCreationActivity.class, intent).setup().get();

		// Six letters with no digit counts as invalid.
		enter(screen, "abcdef", "abcdef");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.passwordInvalidText).getVisibility());
		// Five characters fail even with digits.
		enter(screen, "abc12", "abc12");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.passwordInvalidText).getVisibility());
		// A valid password that differs from its repeat hides the invalid text and shows the
		// mismatch text instead.
		enter(screen, "abc123", "abc124");
		assertEquals(View.GONE, screen.findViewById(R.id.passwordInvalidText).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.passworsDontMatch).getVisibility());
		assertNull(shadowOf(screen).getNextStartedActivity());

		enter(screen, "abc123", "abc123");
		// The new token is built from the same email and the new password.
		String newToken = CommunicationUtils.generateAuthenticationTokenFromUserPassword("carl@example.com", "abc123");
		assertEquals(TabsFragmentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(newToken, Model.getInstance().getAuthenticationToken());
		assertEquals(newToken, DataUtils.getFromSharedPreferences(screen, "AuthToken"));
		assertEquals("3001", Model.getInstance().getServiceId());
		// After the change, the old token gets 401 from the server.
		assertEquals(401, CommunicationManager.getInstance().fetchUserObject(oldToken).getResponseCode());
		assertEquals(false, CommunicationManager.getInstance().fetchUserObject(newToken).getResponseResult()
				.getJSONObject("FetchUserObjectResult").getBoolean("RequirePasswordChange"));
	}

	/**
	 * Fills both password fields, confirms and idles so the server call and screen change finish.
	 */
	private static void enter(PasswordCreationActivity screen, String password, String repeated) {
		((EditText) screen.findViewById(R.id.passwordCreationNewPass)).setText(password);
		((EditText) screen.findViewById(R.id.passwordCreationConfirmedPass)).setText(repeated);
		screen.findViewById(R.id.passwordCreationConfirmButton).performClick();
		idle();
	}
}
