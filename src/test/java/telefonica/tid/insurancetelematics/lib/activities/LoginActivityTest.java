package telefonica.tid.insurancetelematics.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

	@Test
	public void showsTheSplashThenTheLoginForm() throws Exception {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
		final LoginActivity login = controller.get();
		assertNull(login.findViewById(R.id.loginUsername));
		controller.start().resume().visible();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.findViewById(R.id.loginUsername) != null;
			}
		});
		assertNotNull(login.findViewById(R.id.loginSingInButton));
		assertEquals(login.getString(R.string.login_sign_in),
				((android.widget.Button) login.findViewById(R.id.loginSingInButton)).getText().toString());
	}
}
