/*
 * Lets the user edit and post a tweet. onCreate copies the Twitter keys from branding into static
 * fields, fills a text box with the passed message plus a hashtag, capped at 140 characters, and
 * wires the send button. On click, an authenticated user gets a toast and a background post
 * through sendTweet; otherwise the current text goes to PrepareRequestTokenActivity for
 * authentication. Results reach the UI thread through mTwitterHandler.
 */
package telefonica.tid.insurancetelematics.lib.activities.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.external.twitter.PrepareRequestTokenActivity;
import telefonica.tid.insurancetelematics.lib.external.twitter.Util;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * Activity to be called when the user wants to share in twitter
 * Extends TrackedActivity
 */
public class TwitterSharingActivity extends TrackedActivity {

	public static final String ACCESS_URL = "https://api.twitter.com/oauth/access_token";
	public static final String AUTHORIZE_URL = "https://api.twitter.com/oauth/authorize";
	public static final String REQUEST_URL = "https://api.twitter.com/oauth/request_token";
	public static final String OAUTH_CALLBACK_URL = "x-insurancetelematics-twitter://callback";	
	public static final String OAUTH_CALLBACK_SCHEME = "x-insurancetelematics-twitter";
	/**
	 * Static so other classes can read the keys; they hold the branding values only once onCreate
	 * of this activity has run.
	 */
	public static String CONSUMER_KEY = ""; 
	public static String CONSUMER_SECRET = "";
	private static final int TWITTER_MSG_LENGTH = 140;
	
	private EditText mTwitterMsgEditText;
	
	/**
	 * Created on the UI thread with the activity, so runnables posted from the sending thread run
	 * where toasts can be shown.
	 */
	private final Handler mTwitterHandler = new Handler();
	
	final Runnable mSendingTweetNotification = new Runnable() {
        public void run() {
        	Toast.makeText(TwitterSharingActivity.this, TwitterSharingActivity.this.getResources().getString(R.string.sending_tweet), Toast.LENGTH_LONG).show();
        }
	};
	final Runnable mTweetSentNotification = new Runnable() {
	        public void run() {
	        	Toast.makeText(TwitterSharingActivity.this, "Tweet sent!", Toast.LENGTH_LONG).show();              
	        }
	    };
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   

        CONSUMER_KEY = BrandingManager.getInstance(this).getTwitterConsumerKey();
    	CONSUMER_SECRET = BrandingManager.getInstance(this).getTwitterConsumerSecret();
        
    	UIUtils.handleHardReset(TwitterSharingActivity.this, this);
        setContentView(R.layout.activity_share_twitter);
        
        String message = "";
        if (TwitterSharingActivity.this.getIntent().getExtras() != null) {
        	message = TwitterSharingActivity.this.getIntent().getExtras().getString("message");
        }        
        
        //For sending Twitter
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The relaxed policy covers the UI thread only; the post itself runs on the thread started
        // in sendTweet.
        StrictMode.setThreadPolicy(policy);
        
        mTwitterMsgEditText = (EditText)findViewById(R.id.twitterMsgEditText);
        
        //Filter to avoid messages longer than 140 chars
        mTwitterMsgEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(TWITTER_MSG_LENGTH)});
        // The length filter also applies to setText, so a 130-character message, a space and a
        // 12-character hashtag (143) lose the last three hashtag characters. With no extras the
        // box starts with a space then the hashtag; a missing "message" key yields null, which
        // concatenation writes as "null".
        mTwitterMsgEditText.setText(message + " " + BrandingManager.getInstance(this).getTwitterHashtag());        
              
        Button sendButton = (Button)findViewById(R.id.twitterSendMsgButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Check if auth - if yes use it to send the tweet, else ask for authentication
				if (Util.isAuthenticated(TwitterSharingActivity.this)) {
					// The toast is queued before the thread starts, since sendTweet returns at
					// once.
					mTwitterHandler.post(mSendingTweetNotification);
					sendTweet();
				} else {
					Intent i = new Intent(getApplicationContext(), PrepareRequestTokenActivity.class);
					//Include as an extra the message that will be preempted in the Twitter dialog
	                i.putExtra("tweet_msg", getTweetMsg());		                 
	                startActivity(i);			
				}
			}
		});                 
     }
	
	private String getTweetMsg(){
		// Read when called, from the sending thread, so the post uses the text as it is at send
		// time.
		return mTwitterMsgEditText.getText().toString();
	}
	
	private void sendTweet() {
		Thread t = new Thread() {  
		    public void run() {  
		            try {
		            	// Success is reported and the activity closed only on a normal return; any
		            	// exception keeps the screen open so the user can retry after the error
		            	// toast.
		            	Util.sendTweet(TwitterSharingActivity.this, getTweetMsg());
		            	mTwitterHandler.post(mTweetSentNotification);
		            	//Close activity as tweet already sent with no error
		            	TwitterSharingActivity.this.finish();
		            } catch (Exception ex) { 
		            	ex.printStackTrace();
		            	// The user is told that the tweet did not go, and may send it again
		            	mTwitterHandler.post(new Runnable() {
		            		public void run() {
		            			Toast.makeText(TwitterSharingActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
		            		}
		            	});
		            }
		    }
		};
		t.start();
	}
	
	@Override
    public void onDestroy(){
        super.onDestroy();
    }
}
