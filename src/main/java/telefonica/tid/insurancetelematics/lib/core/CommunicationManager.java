/*
 * Sends every gateway call through one private request method, which builds the address, attaches
 * the token, sends the parameters and turns the reply into a ServerResponse. The public methods
 * only choose the HTTP verb, the method name and the name-value pairs. Those that take a service
 * id read the token from Model, so the Model must hold a token first. A body that is missing or is
 * not readable as JSON comes back as an empty JSONObject.
 */
package telefonica.tid.insurancetelematics.lib.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the insurer's gateway. Each call is one request to the base address plus the method
 * name, with the token in the Authorization header and the parameters in the query string. The
 * base address is the system property "telematics.gateway", else Constants.API_URI. A failed
 * connection comes back as a response with code -1, never as an exception.
 */
public class CommunicationManager {

	/**
	 * Milliseconds, applied separately to connecting and to reading, so each phase may wait up to
	 * 15 seconds.
	 */
	private static final int TIMEOUT = 15000;
	private static CommunicationManager instance;

	public static CommunicationManager getInstance() {
		if (instance == null)
			instance = new CommunicationManager();
		return instance;
	}

	public ServerResponse checkAuthenticationTokenValidity(String authenticationToken) {
		return request("GET", "GetAllVehiclesStatus", authenticationToken);
	}

	public ServerResponse allVehicleStatus(String authenticationToken) {
		return request("GET", "GetAllVehiclesStatus", authenticationToken);
	}

	public ServerResponse fetchUserObject(String authenticationToken) {
		return request("GET", "FetchUserObject", authenticationToken);
	}

	public ServerResponse generatePasswordEmail(String email) {
		// Passing null as the token sends no Authorization header.
		return request("GET", "GeneratePasswordEmail", null, "email", email);
	}

	public ServerResponse changePassword(String authenticationToken, String newPassword) {
		return request("POST", "ChangePassword", authenticationToken, "newPassword", newPassword);
	}

	public ServerResponse vehicleStatus(String serviceId) {
		return request("GET", "GetVehicleStatus", token(), "sysServiceId", serviceId);
	}

	public ServerResponse policyInformationByServiceId(String serviceId) {
		return request("GET", "GetPolicyInformationByServiceId", token(), "sysServiceId", serviceId);
	}

	public ServerResponse scoreByServiceList(String serviceId, String resultType, String from, String to) {
		return request("GET", "GetScoreByServiceList", token(), "sysServiceId", serviceId, "resultType", resultType,
				"startDate", from, "endDate", to);
	}

	public ServerResponse journeyInfo(String serviceId, String from, String to) {
		return request("GET", "GetJourneyInfo", token(), "sysServiceId", serviceId, "startDate", from, "endDate", to);
	}

	/**
	 * Dates and times in UTC; each time already starts with "T".
	 */
	public ServerResponse telemetryInfo(String serviceId, String startDate, String startTime, String endDate, String endTime) {
		return request("GET", "GetTelemetryInfo", token(), "sysServiceId", serviceId, "startDate", startDate + startTime,
				"endDate", endDate + endTime);
	}

	private String token() {
		return Model.getInstance().getAuthenticationToken();
	}

	private ServerResponse request(String httpMethod, String method, String authenticationToken, String... params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			// Params are read as name-value pairs, so an odd trailing name is dropped. Each value
			// is URL-encoded, and a null value becomes the text null; for example, ("email", "a
			// b") gives email=a+b.
			for (int i = 0; i + 1 < params.length; i += 2) {
				query.append(query.length() == 0 ? "" : "&").append(params[i]).append("=")
						.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
			}
			// The property is read on every call, so a change to telematics.gateway takes effect
			// on the next request.
			String address = System.getProperty("telematics.gateway", Constants.API_URI) + method;
			boolean post = httpMethod.equals("POST");
			// GET puts the query in the address; POST sends the same text as a form-encoded body
			// below.
			if (!post && query.length() > 0)
				address += "?" + query;
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(httpMethod);
			if (authenticationToken != null)
				connection.setRequestProperty("Authorization", authenticationToken);
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			// Statuses of 400 and above put the body on the error stream, which can be null; parse
			// turns null into an empty object.
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			return new ServerResponse(code, parse(in));
		} catch (IOException e) {
			e.printStackTrace();
			// Any I/O failure, including a timeout, is reported as code -1 with an empty body.
			return new ServerResponse(-1, new JSONObject());
		} finally {
			// Runs on both the normal path and the failing path, releasing the connection after
			// the body has been read.
			if (connection != null)
				connection.disconnect();
		}
	}

	private JSONObject parse(InputStream in) throws IOException {
		if (in == null)
			return new JSONObject();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies the stream in chunks of up to 4096 bytes until read returns -1 at the end of the
		// stream.
		for (int n; (n = in.read(buffer)) > 0;)
			body.write(buffer, 0, n);
		in.close();
		try {
			return new JSONObject(body.toString("UTF-8"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
