// Stand-in for the Facebook dialog's error type (not served).
package telefonica.tid.insurancetelematics.lib.external.facebook;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
