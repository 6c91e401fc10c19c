/*
 * Small helpers for checking the network and building the gateway's Authorization value.
 */
package telefonica.tid.insurancetelematics.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class CommunicationUtils {

	public static boolean networkConnectionAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, so the result is false.
		return info != null && info.isConnected();
	}

	/**
	 * The gateway's token: "basic " followed by base64 of "user:password".
	 */
	public static String generateAuthenticationTokenFromUserPassword(String user, String password) throws UnsupportedEncodingException {
		// NO_WRAP keeps the encoding on one line; user a with password b gives basic YTpi.
		return "basic " + Base64.encodeToString((user + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP);
	}
}
