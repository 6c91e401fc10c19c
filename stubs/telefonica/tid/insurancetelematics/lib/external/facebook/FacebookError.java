// Stand-in for the Facebook service's error type (not served).
package telefonica.tid.insurancetelematics.lib.external.facebook;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
