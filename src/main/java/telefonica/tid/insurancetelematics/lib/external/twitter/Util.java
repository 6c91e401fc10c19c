package telefonica.tid.insurancetelematics.lib.external.twitter;

import android.content.Context;

import telefonica.tid.insurancetelematics.lib.activities.social.TwitterSharingActivity;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Static helpers that post to the account whose OAuth token and secret were stored in shared
 * preferences under "oauth_token" and "oauth_token_secret".
 */
public class Util {


    /**
     * to check future sharing via twitter is possible by checking if information about AccessToken exists and is correct
     */
    public static boolean isAuthenticated(Context context) {

        String token =  DataUtils.getFromSharedPreferences(context, "oauth_token");
        String secret =  DataUtils.getFromSharedPreferences(context, "oauth_token_secret");

        AccessToken accessToken;


        // Any exception, including a missing stored token or no network, is reported as not
        // authenticated, so a false result does not tell which failure happened.
        try{
            accessToken = new AccessToken(token,secret);
            Twitter twitter = new TwitterFactory().getInstance();
            twitter.setOAuthConsumer(TwitterSharingActivity.CONSUMER_KEY,TwitterSharingActivity.CONSUMER_SECRET);
            twitter.setOAuthAccessToken(accessToken);
            // A cheap authenticated call, made only so that a bad, expired or revoked token raises
            // an exception.
            twitter.getAccountSettings(); // This will throw exception if have wrong token / expired token / revoken access from app settings
            return true;
        }catch (Exception e){
           return false;
        }


    }


    /**
     * to send a tweet with the given message and the account given by the initial login
     */
    public static void sendTweet(Context context, String msg) throws Exception{

        String token =  DataUtils.getFromSharedPreferences(context, "oauth_token");
        String secret =  DataUtils.getFromSharedPreferences(context, "oauth_token_secret");

        // No check that the stored values exist; a missing or revoked token surfaces as an
        // exception from updateStatus, which the caller must handle.
        AccessToken accessToken = new AccessToken(token,secret);

        // Unlike isAuthenticated, this client is built from an explicit configuration with SSL
        // switched on.
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setUseSSL( true );
        TwitterFactory factory = new TwitterFactory(cb.build());
        Twitter twitter = factory.getInstance();
        twitter.setOAuthConsumer(TwitterSharingActivity.CONSUMER_KEY,TwitterSharingActivity.CONSUMER_SECRET);
        twitter.setOAuthAccessToken(accessToken);
        
        twitter.updateStatus(msg);

    }

}
