/*
 * Posts a promotion to the user's Facebook wall with the Facebook Android SDK. onCreate restores a
 * saved access token and expiry into the Facebook object and keeps the link, logo, brand, title
 * and details from the intent. share posts at once when the restored session is valid. Otherwise
 * it opens the login dialog, and LoginDialogListener saves the new credentials and then posts.
 * Posting runs on a worker thread, reports its outcome as a toast and finishes the activity, as do
 * all login failures.
 */
package u.s.xpc210;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class ShareOnFacebook extends Activity{


	    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	    /**
	     * Preference file name and keys under which saveCredentials writes the token and its
	     * expiry, and restoreCredentials reads them back.
	     */
	    private static final String KEY = "facebook-credentials";
	    private static final String TOKEN = "access_token";
	    private static final String EXPIRES = "expires_in";
	    private static final String[] PERMISSIONS = new String[] {"publish_stream"};

	    private Facebook facebook;
	    private String messageToPost;
	    private String imageToPost;
	    private String promoTitle;
	    private String promoDetails;
	    private String promoBrand;
	    /**
	     * Returns whether the commit to storage succeeded.
	     */
	    public boolean saveCredentials(Facebook facebook) {
	        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	        editor.putString(TOKEN, facebook.getAccessToken());
	        editor.putLong(EXPIRES, facebook.getAccessExpires());
	        return editor.commit();
	    }

	    public boolean restoreCredentials(Facebook facebook) {
	        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
	        // With nothing saved, the token falls back to null and the expiry to 0.
	        facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
	        facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		     return facebook.isSessionValid();
	 }

	    @Override
		protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        this.facebook = new Facebook(APP_ID);
	        restoreCredentials(this.facebook);
	        // requestWindowFeature has to come before setContentView, or Android throws.
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.facebook_dialog);
	        String message = getIntent().getStringExtra("facebookMessage");
	        imageToPost = getIntent().getStringExtra("promoLogo");
	        promoBrand = getIntent().getStringExtra("promoBrand");
	        promoTitle = getIntent().getStringExtra("promoTitle");
	        promoDetails = getIntent().getStringExtra("promoDetails"); 
	        // Without a facebookMessage extra a fixed text is used, so messageToPost is not null
	        // after onCreate.
	        if (message == null) message = "Test wall post";
	        this.messageToPost = message;
	    }

	    public void doNotShare(final View button){
	        this.finish();
	    }

	    /**
	     * When the restored session is not valid, posting waits until login completes in
	     * LoginDialogListener.onComplete.
	     */
	    public void share(final View button){
	        if (!this.facebook.isSessionValid()) loginAndPostToWall();
	        else postToWall(messageToPost);
	    }

	    public void loginAndPostToWall(){
	        // FORCE_DIALOG_AUTH makes the SDK log in through its dialog, and LoginDialogListener
	        // receives the result.
	        this.facebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
	    }

	    /**
	     * The Graph requests block, so they run on a thread of their own, with its thread policy
	     * relaxed to allow network access there; showToast hands the outcome to the UI thread.
	     */
	    public void postToWall(final String message){
	        new Thread() {
	        public void run() {
	        try{
	        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy); 
	        	facebook.request("me");
	            Bundle parameters = new Bundle();
	            // The post's message is a fixed URL, while the link parameter gets the promotion
	            // link passed in from PromotionDetailsActivity.
	            parameters.putString("message", "https://promo-page.example/");
	            parameters.putString("caption", promoBrand); 
	            parameters.putString("description", promoDetails);
	            parameters.putString("name", promoTitle);
	            parameters.putString("picture",imageToPost);
	            parameters.putString("link", message);

	            String response = facebook.request("me/feed", parameters, "POST");
	            facebook.request("me");
	            Log.d("Tests", "got response: " + response);
	            // A null, empty or "false" reply counts as not posted; any other reply is treated
	            // as success.
	            if (response == null || response.equals("") ||
	                    response.equals("false")) {
	                showToast("Blank response.");
	            }
	            else {
	                showToast("Message posted to your facebook wall!");
	            }
	            // The activity closes after every attempt, whether or not the post went through.
	            finish();
	        }
	        catch(Exception e){
	            showToast("Failed to post to wall!");
	            e.printStackTrace();
	            finish();
	        }
	        }
	        }.start();
	    }

	    /**
	     * Toasts have to be shown on the UI thread, so calls from the posting thread and the
	     * dialog callbacks go through runOnUiThread.
	     */
	    private void showToast(final String message){
	        runOnUiThread(new Runnable() {
	            public void run() {
	                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	            }
	        });
	    }

	    class LoginDialogListener implements com.facebook.android.Facebook.DialogListener {
	        public void onComplete(Bundle values) {
	        	// Credentials are saved before posting, so a later ShareOnFacebook restores them
	        	// in onCreate and can post without the dialog while the token is valid.
	        	saveCredentials(facebook);
	            if (messageToPost != null){
	                postToWall(messageToPost);
	            }
	        }
	        
	        public void onFacebookError(FacebookError error) {
	            showToast("Authentication with Facebook failed!");
	            ShareOnFacebook.this.finish();
	        }
	        public void onError(DialogError error) {
	            showToast("Authentication with Facebook failed!");
	            ShareOnFacebook.this.finish();
	        }
	        public void onCancel() {
	            showToast("Authentication with Facebook cancelled!");
	            ShareOnFacebook.this.finish();
	        }
	    }

}
