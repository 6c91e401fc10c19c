// Stand-in for the Facebook sign-in and posting service (not served): signing in succeeds and a feed dialog keeps its post.
package telefonica.tid.insurancetelematics.lib.external.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {

	private static final List<Bundle> posts = new ArrayList<Bundle>();
	private final String mAppId;
	private boolean mSessionValid;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		mSessionValid = mAppId != null && mAppId.length() > 0;
		if (mSessionValid)
			listener.onComplete(new Bundle());
		else
			listener.onFacebookError(new FacebookError("no app id"));
	}

	public boolean isSessionValid() {
		return mSessionValid;
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (!mSessionValid) {
			listener.onError(new DialogError("not signed in"));
			return;
		}
		Bundle post = new Bundle(parameters);
		post.putString("action", action);
		Bundle values = new Bundle();
		synchronized (posts) {
			posts.add(post);
			values.putString("post_id", mAppId + "_" + posts.size());
		}
		listener.onComplete(values);
	}

	public static List<Bundle> getPosts() {
		synchronized (posts) {
			return new ArrayList<Bundle>(posts);
		}
	}
}
