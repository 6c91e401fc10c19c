/*
 * Runs the sign-in as two AsyncTasks that share mTwitter and mRequestToken. RequestTokenTask must
 * finish and set the request token before the browser callback starts AccessTokenTask, which needs
 * that token. The browser's return reaches onNewIntent, not onCreate, so the same instance and its
 * state carry through.
 */
package telefonica.tid.insurancetelematics.lib.external.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import telefonica.tid.insurancetelematics.lib.activities.social.TwitterSharingActivity;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * OAuth sign-in for Twitter: gets a request token, opens the authorisation page in the browser,
 * takes the verifier from the callback intent, stores the access token under "oauth_token" and
 * "oauth_token_secret" (the keys Util reads) and sends the tweet given in the "tweet_msg" extra.
 */
public class PrepareRequestTokenActivity extends Activity {

	private Twitter mTwitter;
	private RequestToken mRequestToken;
	private String mTweetMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the extra is absent.
		mTweetMsg = getIntent().getStringExtra("tweet_msg");
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(TwitterSharingActivity.CONSUMER_KEY, TwitterSharingActivity.CONSUMER_SECRET);
		new RequestTokenTask().execute();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// Only intents whose data starts with the callback address start the exchange; other
		// intents are ignored.
		if (uri != null && uri.toString().startsWith(TwitterSharingActivity.OAUTH_CALLBACK_URL))
			new AccessTokenTask().execute(uri.getQueryParameter("oauth_verifier"));
	}

	private class RequestTokenTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// The network work stays on the background thread; the result is the page the user
				// must approve.
				mRequestToken = mTwitter.getOAuthRequestToken(TwitterSharingActivity.OAUTH_CALLBACK_URL);
				return mRequestToken.getAuthorizationURL();
			} catch (Exception e) {
				e.printStackTrace();
				// Null tells onPostExecute that no request token could be obtained.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String authorizationUrl) {
			if (authorizationUrl == null) {
				finish();
			} else {
				Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(authorizationUrl));
				// Keeps the authorisation page out of the back stack once the user leaves it.
				browser.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(browser);
			}
		}
	}

	private class AccessTokenTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... verifier) {
			try {
				AccessToken accessToken = mTwitter.getOAuthAccessToken(mRequestToken, verifier[0]);
				DataUtils.saveInSharedPreferences(PrepareRequestTokenActivity.this, "oauth_token", accessToken.getToken());
				DataUtils.saveInSharedPreferences(PrepareRequestTokenActivity.this, "oauth_token_secret", accessToken.getTokenSecret());
				Util.sendTweet(PrepareRequestTokenActivity.this, mTweetMsg);
			} catch (Exception e) {
				// Failures are only logged; saving and tweeting stop at the first exception.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The activity closes whether or not the exchange succeeded.
			finish();
		}
	}
}
