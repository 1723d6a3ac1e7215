/*
 * Shows the info layout and closes the activity on the first touch anywhere in its root layout.
 */
package weldetec.DZBlagueAr;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class infoTekNmob extends Activity {
	  
	 @Override
	 public void onCreate(Bundle savedInstanceState) 
	 { 
	  super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	  
	  RelativeLayout Rlayout = (RelativeLayout)findViewById(R.id.relativeLayout1);
	  Rlayout.setOnTouchListener(new View.OnTouchListener() {
	            public boolean onTouch (View v, MotionEvent event) {
	            	finishIt();
	                // Returning false means the touch is not consumed; finish has already been
	                // requested.
	                return false;
	            }
	        });
	 }
	 
	 private void finishIt()
	 {
	  // Prepare to terminate
		 finish();
	 }
}
