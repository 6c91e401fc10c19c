/*
 * Gives each test a fresh local gateway and fresh app state: startGateway runs before every test
 * and stopGateway after it. The helpers store a signed-in session, run queued main-thread work and
 * poll for conditions. Tests subclass it and call signedIn or signedInAsAnna before building
 * activities.
 */
package telefonica.tid.insurancetelematics.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.gateway.GatewayStandIn;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.utils.CommunicationUtils;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;

/**
 * Starts the gateway stand-in for each test, runs AsyncTasks in place and clears the app's statics.
 */
public abstract class AppTestSupport {

	protected GatewayStandIn gateway;

	@Before
	public void startGateway() throws Exception {
		// Port 0 lets the server pick any free port, so the base address is read back from the
		// server.
		gateway = GatewayStandIn.start(0, new File("stubs/standin/gateway/gateway-data.json"));
		System.setProperty("telematics.gateway", gateway.getBaseUrl());
		// AsyncTask work runs synchronously on the thread that executes it, so its results are
		// ready by the next idle.
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
		// Model is a singleton, so one test's token and service id would otherwise carry into the
		// next test.
		resetModel();
		// Fixes the formatting of numbers and month names so the expected texts match.
		Locale.setDefault(Locale.ENGLISH);
		// Granted at install, as the app's target SDK has no runtime permissions
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	protected static void resetModel() throws Exception {
		// Model's private static instance field is cleared by reflection, so the next getInstance
		// builds a new one.
		Field instance = Model.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Stores a signed-in session as the login screen leaves it: token, user, cars and chosen car.
	 */
	protected static void signedIn(String email, String password, String name, String cars, String serviceId) throws Exception {
		String token = CommunicationUtils.generateAuthenticationTokenFromUserPassword(email, password);
		DataUtils.saveInSharedPreferences(context(), "AuthToken", token);
		DataUtils.saveInSharedPreferences(context(), "Name", name);
		DataUtils.saveInSharedPreferences(context(), "Email", email);
		DataUtils.saveInSharedPreferences(context(), "Password", DataUtils.hashPassword(password));
		DataUtils.saveInSharedPreferences(context(), "CarsList", cars);
		DataUtils.saveInSharedPreferences(context(), "sysServiceId", serviceId);
		// CommunicationManager reads the token from Model, not from the preferences, so both must
		// be set.
		Model.getInstance().setAuthenticationToken(token);
		Model.getInstance().setServiceId(serviceId);
	}

	protected static void signedInAsAnna() throws Exception {
		// The car list holds comma-separated pairs of service id and plate; the chosen service id
		// is the first of them.
		signedIn("anna@example.com", "secret1", "Anna Example", "1001:B-AB 123,1002:B-CD 456", "1001");
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds (the splash screen waits on real time).
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten seconds of real time, with the condition checked after each idle and 50 ms pauses
		// between checks; failing throws AssertionError.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("condition not reached");
			Thread.sleep(50);
		}
	}
}
