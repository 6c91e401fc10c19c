/*
 * Drives the sharing screens end to end under Robolectric: a journey posted through the Facebook
 * screen, a first tweet that goes through Twitter sign-in, and a tweet from a user whose tokens
 * are already stored. Each test starts from ShareSocialActivity or TwitterSharingActivity and
 * builds each next activity from the intent the previous one started. It then checks what reached
 * Facebook.getPosts or the tweets recorded by TWITTER. The Twitter tests share the one TWITTER
 * instance set up for the whole class, so they look only at the newest tweets and never at the
 * total count.
 */
package telefonica.tid.insurancetelematics.lib.activities.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.twitter.TwitterStandIn;
import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.ShareSocialActivity;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.external.facebook.Facebook;
import telefonica.tid.insurancetelematics.lib.external.twitter.PrepareRequestTokenActivity;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

@RunWith(RobolectricTestRunner.class)
public class SharingTest extends AppTestSupport {

	/**
	 * twitter4j reads its addresses once, when it first loads, so one stand-in serves every test.
	 */
	private static final TwitterStandIn TWITTER = startTwitter();

	/**
	 * Wraps any failure in an unchecked exception because a static field initialiser cannot throw
	 * checked ones; a failure here surfaces as an error while the class loads, so every test in it
	 * fails.
	 */
	private static TwitterStandIn startTwitter() {
		try {
			TwitterStandIn twitter = TwitterStandIn.start(0);
			twitter.useAsTwitter4jEndpoint();
			return twitter;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void aJourneyIsPostedOnFacebook() throws Exception {
		signedInAsAnna();
		// SHARE_JOURNEY together with facebookMessage supplies the text the post must carry as its
		// description; twitterMessage is set but not checked in this test.
		Intent journey = new Intent(context(), ShareSocialActivity.class).putExtra(ShareSocialActivity.SHARE_JOURNEY, true)
				.putExtra("facebookMessage", "Berlin to Potsdam, score 85").putExtra("twitterMessage", "t");
		ShareSocialActivity share = Robolectric.buildActivity(ShareSocialActivity.class, journey).setup().get();
		share.findViewById(R.id.shareOnFacebookButton).performClick();
		// The Facebook screen is built from the intent ShareSocialActivity started, so it gets the
		// extras that screen passed on; by the end of setup the post is recorded, the toast shown
		// and the screen finishing.
		FacebookSharingActivity facebook = Robolectric.buildActivity(FacebookSharingActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
		// Only the last post is read, the one this screen just made.
		List<Bundle> posts = Facebook.getPosts();
		Bundle post = posts.get(posts.size() - 1);
		assertEquals("Berlin to Potsdam, score 85", post.getString("description"));
		// The caption is expected to be a single space, not an empty string.
		assertEquals(" ", post.getString("caption"));
		assertEquals(BrandingManager.getInstance(share).getFacebookDialogName(), post.getString("name"));
		assertEquals(BrandingManager.getInstance(share).getFacebookDialogUrl(), post.getString("link"));
		assertEquals(share.getString(R.string.facebook_post_complete), ShadowToast.getTextOfLatestToast());
		assertTrue(facebook.isFinishing());

		// A second screen started directly with an empty caption: its post carries neither a
		// description nor a link, even though a description was passed.
		Intent noCaption = new Intent(context(), FacebookSharingActivity.class).putExtra("description", "d").putExtra("caption", "");
		Robolectric.buildActivity(FacebookSharingActivity.class, noCaption).setup();
		posts = Facebook.getPosts();
		assertFalse(posts.get(posts.size() - 1).containsKey("description"));
		assertFalse(posts.get(posts.size() - 1).containsKey("link"));
	}

	@Test
	public void aFirstTweetSignsInWithTwitterThenTweets() throws Exception {
		signedInAsAnna();
		// With no extras the compose box is expected to hold twitter_message, a space and the
		// brand hashtag.
		ShareSocialActivity share = Robolectric.buildActivity(ShareSocialActivity.class).setup().get();
		share.findViewById(R.id.shareOnTwitterButton).performClick();
		TwitterSharingActivity compose = Robolectric.buildActivity(TwitterSharingActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
		String message = share.getString(R.string.twitter_message) + " " + BrandingManager.getInstance(share).getTwitterHashtag();
		assertEquals(message, ((EditText) compose.findViewById(R.id.twitterMsgEditText)).getText().toString());
		// Sending from this screen starts PrepareRequestTokenActivity rather than tweeting,
		// carrying the text along as tweet_msg.
		compose.findViewById(R.id.twitterSendMsgButton).performClick();
		Intent signIn = shadowOf(compose).getNextStartedActivity();
		assertEquals(PrepareRequestTokenActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals(message, signIn.getStringExtra("tweet_msg"));

		ActivityController<PrepareRequestTokenActivity> oauth = Robolectric.buildActivity(PrepareRequestTokenActivity.class, signIn).setup();
		idle();
		Intent browser = shadowOf(oauth.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// approve plays the browser's part and returns the callback address; delivering it through
		// newIntent resumes the sign-in, which by the next idle has tweeted the carried text and
		// finished.
		oauth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(approve(browser.getDataString()))));
		idle();
		assertTrue(oauth.get().isFinishing());
		// The last tweet is checked rather than the count because TWITTER is shared by every test.
		List<String> tweets = TWITTER.getTweets();
		assertEquals(message, tweets.get(tweets.size() - 1));
		// Both token parts end up under the same two keys the next test fills in by hand to send
		// without signing in.
		assertTrue(DataUtils.getFromSharedPreferences(share, "oauth_token").length() > 0);
		assertTrue(DataUtils.getFromSharedPreferences(share, "oauth_token_secret").length() > 0);
	}

	@Test
	public void aSignedInUserTweetsStraightAway() throws Exception {
		signedInAsAnna();
		// Runs the OAuth exchange directly with twitter4j, using the brand's consumer key and
		// secret, then stores the resulting tokens under oauth_token and oauth_token_secret.
		Twitter client = new TwitterFactory().getInstance();
		client.setOAuthConsumer(BrandingManager.getInstance(context()).getTwitterConsumerKey(), BrandingManager.getInstance(context()).getTwitterConsumerSecret());
		RequestToken request = client.getOAuthRequestToken(TwitterSharingActivity.OAUTH_CALLBACK_URL);
		// The verifier is read from the query of the callback address that approve returns.
		AccessToken access = client.getOAuthAccessToken(request, Uri.parse(approve(request.getAuthorizationURL())).getQueryParameter("oauth_verifier"));
		DataUtils.saveInSharedPreferences(context(), "oauth_token", access.getToken());
		DataUtils.saveInSharedPreferences(context(), "oauth_token_secret", access.getTokenSecret());

		Intent intent = new Intent(context(), TwitterSharingActivity.class).putExtra("message", "From Berlin to Potsdam: 85");
		final TwitterSharingActivity compose = Robolectric.buildActivity(TwitterSharingActivity.class, intent).setup().get();
		// Taken before sending so the new tweet can be found at index before, after whatever other
		// tests posted.
		final int before = TWITTER.getTweets().size();
		compose.findViewById(R.id.twitterSendMsgButton).performClick();
		// With tokens stored, sending starts no sign-in screen.
		assertEquals(null, shadowOf(compose).getNextStartedActivity());
		// waitFor polls until the new tweet is recorded and the screen is finishing, so the
		// assertions below see the completed send.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TWITTER.getTweets().size() > before && compose.isFinishing();
			}
		});
		// The message extra gets a space and the #SafeDriving hashtag appended.
		assertEquals("From Berlin to Potsdam: 85 #SafeDriving", TWITTER.getTweets().get(before));
		assertEquals("Tweet sent!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * What the browser does: opens the authorisation page, where the user approves, and follows the
	 * redirect to the app's callback.
	 */
	private static String approve(String authorizationUrl) throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL(authorizationUrl).openConnection();
		// Redirects are not followed so the 302's Location header, the callback address with its
		// query parameters, can be read instead of fetched.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		return page.getHeaderField("Location");
	}
}
