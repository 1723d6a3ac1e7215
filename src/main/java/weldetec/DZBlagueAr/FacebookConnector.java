/*
 * Posts a joke to the signed-in user's Facebook feed through the Facebook Android SDK, logging in
 * first when needed. The constructor restores any stored session and registers a listener that
 * saves the session on auth success and clears it on logout. postMessageOnWall sends a POST to
 * me/feed on a worker thread while a spinner shows. Without a valid session, it keeps the joke and
 * text in Message and msg_text and calls login; its dialog listener retries the post on
 * completion. showToast routes messages through a Handler so worker threads can report results.
 */
package weldetec.DZBlagueAr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.net.MalformedURLException;

public class FacebookConnector {

	/**
	 * Together with Message, holds the pending post across the login dialog; LoginDialogListener
	 * and postMessageInThread read them back.
	 */
	String msg_text; 
	c_blague Message;
	private SessionListener mSessionListener = new SessionListener();
	private Facebook facebook;
	private ProgressDialog mSpinner;
	private Context context; 
	private String[] permissions;
	/**
	 * Created in the constructor, so it posts to the thread that built this object; showToast and
	 * postMessageInThread both rely on that.
	 */
	private Handler mHandler;
	private Activity activity;
	public Runnable viewOrdersFB = null;

	public FacebookConnector(String appId, Activity activity, Context context, String[] permissions) { 
		facebook = new Facebook(appId);
		mSpinner = new ProgressDialog(context);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		// Restores a saved token before any isSessionValid check, so a user already logged in is
		// not asked again.
		SessionStore.restore(facebook, context);
		SessionEvents.addAuthListener(mSessionListener);
		SessionEvents.addLogoutListener(mSessionListener);
		this.context = context;
		this.permissions = permissions;
		mHandler = new Handler();
		this.activity = activity;
	}
	public class PostDialogListener extends BaseDialogListener {
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			// A missing post_id means no post was made, so no toast is shown.
			if (postId != null) {
				showToast("Le Message a été publié");
			} 
		}
	}  
	public abstract class BaseDialogListener implements Facebook.DialogListener { 
		public void onFacebookError(FacebookError e) {
			e.printStackTrace();
		}
		public void onError(DialogError e) {
			e.printStackTrace();
		}
		public void onCancel() {
		}
	}
	public void postMessageOnWall(final c_blague msg,String message_text) {
		if(facebook.isSessionValid()) {
			mSpinner.show();
			final Bundle parameters = new Bundle();

			parameters.putString("link", "https://play.google.com/store/apps/details?id=weldetec.DZBlagueAr");
			parameters.putString("picture", "http://www.jokes-app.example/dzblaguesAr/icon_blague.png");
			parameters.putString("name", msg.GetTitre());
			String description = "المصدر: نكت جزائرية على الأندرويد.";
			description += " مع نكت جزائرية على الاندرويد كل يوم عدد كبير من النكت المتنوعة ، مقاطع فيديو وصور تجعلك تموت من الضحك!";
			parameters.putString("description",description);
			parameters.putString("message",message_text); 
			 
			viewOrdersFB = new Runnable () {  
				public void run() {  
					try
					{     
						// request blocks on the network, which is why it runs on its own thread; a
						// null, empty or "false" reply is reported as a blank response.
						String response = facebook.request("me/feed", parameters, "POST");
						if (response == null || response.equals("") ||
								response.equals("false")) 
							showToast("Blank response.");
						else
							showToast("La blague a été publiée sur votre mur!");
					}
					catch (IOException e)
					{ 
						showToast("Blague non publiée");
						return;
					}
					finally{
						// The finally block dismisses the spinner after success and after an
						// IOException alike, even though the catch returns early.
						mSpinner.dismiss();
					}
				}
			};
			Thread thread = new Thread(null, viewOrdersFB);  
			thread.start();
		}else{
			msg_text = message_text; 
			Message = msg;
			login();
		}
	}
	public void login() {
		// Does nothing when already logged in; FORCE_DIALOG_AUTH makes the SDK use its own login
		// dialog.
		if (!facebook.isSessionValid()) {
			facebook.authorize(activity,
					permissions, Facebook.FORCE_DIALOG_AUTH,
					new LoginDialogListener());
		}
	}
	public void showToast(final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}
	private final class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			SessionEvents.onLoginSuccess(); 
			// The session is now valid, so postMessageOnWall takes its posting branch instead of
			// calling login again.
			postMessageOnWall(Message,msg_text);
		}
		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			SessionEvents.onLoginError("Action Canceled");
		}
	}
	private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
		public void onAuthSucceed() {
			// Persists the token so the next constructor call can restore it through
			// SessionStore.restore.
			SessionStore.save(facebook, context);		
		}
		public void onAuthFail(String error) {
		}
		public void onLogoutBegin() {
		}
		public void onLogoutFinish() {
			SessionStore.clear(context);
		}
	}
	private void postMessageInThread() {
		// postMessageOnWall shows the spinner, so it runs on the Handler's thread; the post itself
		// goes on its own thread there.
		mHandler.post(new Runnable() {
			public void run() {    
				try {
					postMessageOnWall(Message,msg_text);   
				} catch (Exception ex) {

				}
			}
		});
	}
	/**
	 * With no session, it registers an extra auth listener that runs postMessageInThread on
	 * success, then starts login; msg_text keeps whatever value it last had.
	 */
	public void postMessage(c_blague Msg) {     
		Message = Msg; 
		if(facebook.isSessionValid()) {
			postMessageInThread();
		} else {  
			SessionEvents.AuthListener listener = new SessionEvents.AuthListener()
			{ 
				public void onAuthSucceed() {
					postMessageInThread();
				}
				public void onAuthFail(String error) {}
			};
			SessionEvents.addAuthListener(listener); 
			login();
		}
	} 
	private void clearCredentials() {
		try {
			facebook.logout(context);
		} catch (MalformedURLException e) {
			e.printStackTrace(); 
		} catch (IOException e) {
			e.printStackTrace(); 
		}   
	}
}
