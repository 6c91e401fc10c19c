/*
 * Shares to a Facebook feed. onCreate reads the optional description and caption extras, then
 * starts Facebook authorization. onActivityResult hands any returned result to the SDK, and a
 * valid session after login opens the feed dialog built by launchPostDialog. Errors and cancels in
 * login or posting finish the activity, so the screen lives only as long as the share flow.
 */
package telefonica.tid.insurancetelematics.lib.activities.social;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedActivity;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.external.facebook.DialogError;
import telefonica.tid.insurancetelematics.lib.external.facebook.Facebook;
import telefonica.tid.insurancetelematics.lib.external.facebook.FacebookError;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * Activity to be called when the user wants to share on facebook
 * Extends TrackedActivity
 */
public class FacebookSharingActivity extends TrackedActivity{
	
	/**
	 * Built with the app id from the branding settings; the same object carries the session from
	 * authorize to the feed dialog.
	 */
	Facebook mFacebook = new Facebook(BrandingManager.getInstance(this).getFacebookAppId());
	private String mDescription = "";
	private String mCaption = "";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    UIUtils.handleHardReset(FacebookSharingActivity.this, this);

	    // With no extras both fields stay empty, which later makes launchPostDialog send no
	    // prefilled content.
	    if (FacebookSharingActivity.this.getIntent().getExtras() != null) {
        	mDescription = FacebookSharingActivity.this.getIntent().getExtras().getString("description");
        	mCaption = FacebookSharingActivity.this.getIntent().getExtras().getString("caption");
        }else{
        	mDescription = "";
        	mCaption = "";
        }
		
		//Authorize is required
		mFacebook.authorize(FacebookSharingActivity.this, new String[] { }, new Facebook.DialogListener() {
			
			@Override
			public void onComplete(Bundle values) {
				// If login completes without a valid session, no dialog opens and the activity
				// stays on screen.
				if (mFacebook.isSessionValid()){
					launchPostDialog();
				}
			}

			@Override
			public void onFacebookError(FacebookError e) {
				Toast.makeText(FacebookSharingActivity.this, R.string.facebook_login_error, Toast.LENGTH_LONG).show();
				FacebookSharingActivity.this.finish();		
			}

			@Override
			public void onError(DialogError e) {
				Toast.makeText(FacebookSharingActivity.this, R.string.facebook_login_error, Toast.LENGTH_LONG).show();
				FacebookSharingActivity.this.finish();
			}

			@Override
			public void onCancel() {
				FacebookSharingActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Login may end by returning a result to this activity; forwarding it lets the SDK finish
	    // the session and call the listener set in onCreate.
	    mFacebook.authorizeCallback(requestCode, resultCode, data);   
	}
	
	private void launchPostDialog(){
		Bundle myParams = new Bundle();
		// Content is prefilled only when both texts are non-empty; for example a description with
		// an empty caption sends an empty bundle, so name and link are left out too.
		if(mDescription.length() > 0 && mCaption.length() > 0 ){
			myParams.putString("description", mDescription);
			myParams.putString("caption", mCaption);
			myParams.putString("name", BrandingManager.getInstance(this).getFacebookDialogName());
			myParams.putString("link", BrandingManager.getInstance(this).getFacebookDialogUrl());
		}
		// Success, error and cancel all finish the activity; only success and errors show a toast.
		mFacebook.dialog(FacebookSharingActivity.this, "feed", myParams,
				new Facebook.DialogListener() 
				{
					@Override
					public void onComplete(Bundle values) {
						Toast.makeText(FacebookSharingActivity.this, R.string.facebook_post_complete, Toast.LENGTH_LONG).show();
						FacebookSharingActivity.this.finish();			
					}

					@Override
					public void onFacebookError(FacebookError e) {
						Toast.makeText(FacebookSharingActivity.this, R.string.facebook_post_error, Toast.LENGTH_LONG).show();
						FacebookSharingActivity.this.finish();			
					}

					@Override
					public void onError(DialogError e) {
						Toast.makeText(FacebookSharingActivity.this, R.string.facebook_post_error, Toast.LENGTH_LONG).show();
						FacebookSharingActivity.this.finish();
					}

					@Override
					public void onCancel() {
						FacebookSharingActivity.this.finish();
					}
				}
				);
	}
	
	@Override
    public void onDestroy(){
    	super.onDestroy();
    }
}
