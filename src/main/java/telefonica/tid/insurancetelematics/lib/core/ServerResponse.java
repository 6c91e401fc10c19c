package telefonica.tid.insurancetelematics.lib.core;

import org.json.JSONObject;

/**
 * One gateway reply: the HTTP status and the JSON body (empty when the body was not JSON).
 */
public class ServerResponse {

	/**
	 * -1 when no reply was received. CommunicationManager never passes a null result.
	 */
	private int mResponseCode;
	private JSONObject mResponseResult;

	public ServerResponse(int responseCode, JSONObject responseResult) {
		this.mResponseCode = responseCode;
		this.mResponseResult = responseResult;
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	public JSONObject getResponseResult() {
		return mResponseResult;
	}
}
