/*
 * Shows the first received notification's page in a WebView with JavaScript enabled. It closes
 * itself after that entry's GetNotification_time in milliseconds and returns RESULT_OK, so
 * initActivity continues to home_activity.
 */
package weldetec.DZBlagueAr;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import java.util.ArrayList;

public class notification_activity extends Activity {
	
	private ArrayList<c_notification> m_notification = null;  
	private Handler myHandler = new Handler();
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);
        m_notification = this.getIntent().getParcelableArrayListExtra("notification");
        //prepare webview
        WebView viewnews = (WebView)  findViewById(R.id.wv_notif);
        viewnews.getSettings().setJavaScriptEnabled(true);
        viewnews.loadUrl(m_notification.get(0).GetNotif_url());
        // The double is truncated to long, so 4500.7 waits 4500 ms.
        myHandler.postDelayed(closeControls, (long) m_notification.get(0).GetNotification_time());
    } 
	/**
	 * Back does nothing, so only the timer ends this screen.
	 */
	@Override
	public void onBackPressed()
	{
		
	} 
	private Runnable closeControls=new Runnable(){
		public void run() 
		{   
			setResult(RESULT_OK); 
			finish();
			overridePendingTransition(R.anim.fade_in_notif, R.anim.fade_notif);
		}};	
}
