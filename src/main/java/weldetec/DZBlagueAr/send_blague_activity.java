/*
 * Lets a user submit a joke: onCreate loads the saved pseudo and email, and the submit button runs
 * validate and then Submit. Submit sends the message on a background thread, shows the progress
 * bar and disables the button. The thread records any failure in the shared error flag and posts
 * returnRes to the UI thread, which hides the progress bar, re-enables the button and then either
 * shows a warning or closes the activity.
 */
package weldetec.DZBlagueAr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

public class send_blague_activity extends Activity {
	private ProgressBar m_progress;
	private Button btn_submit;
	private EditText txtTitle;
	private EditText txtBlague;
	private Runnable viewOrders = null;
	String pseudo="";
	String email="";
    /**
     * Written by the worker thread in Submit and read by returnRes on the UI thread; it is reset
     * to false at the start of each send.
     */
    private boolean error = false;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.send_blague);
	        GetParam();
	        m_progress=(ProgressBar)findViewById(R.id.progressBar1);
	        btn_submit=(Button)findViewById(R.id.btn_submit_blague);
	        btn_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(validate())
						Submit();
				}
			});
	        txtTitle=(EditText)findViewById(R.id.editText_titre);
	        txtBlague=(EditText)findViewById(R.id.editText_blague);
	 }

	 void GetParam()
		{
			// A key that was never saved comes back as an empty string, so pseudo and email are
			// never null.
			SharedPreferences settings=getSharedPreferences("login",MODE_PRIVATE);

			pseudo=settings.getString("pseudo", "");
			email=settings.getString("email","");
		}

	 void Submit()
		{
		 
	        viewOrders = new Runnable(){
				@Override
				public void run() {
					try
					{
						error=false;
						
						 String msgBody="Email: "+ email +"\n";
						 msgBody+="Pseudo: "+ pseudo +"\n";
						 msgBody+=txtBlague.getText().toString();
						 
						
					     // The subject is "Nouvelle blague:" followed by the title; any exception,
					     // whether from this call or from building the body, sets error so the
					     // user sees the connection warning.
					     SendMail.sendMail(email,"Nouvelle blague:"+ txtTitle.getText().toString(),msgBody);
					    
					}
					catch(Exception ex)
					{
						error=true;
					}
					runOnUiThread(returnRes);
				}
	        	
	        };
	        Thread thread =  new Thread(null, viewOrders);
	        
	        thread.start();
	        m_progress.setVisibility(View.VISIBLE);
	        btn_submit.setEnabled(false);
		}

	 private boolean validate() {
	        boolean isFormValid = false;
	        // Checks the title before the joke text, so if both are empty only the title field
	        // shows an error; whitespace-only input counts as filled.
	        if(txtTitle.getText().toString().length() == 0 )
	        {
	        	txtTitle.setError( "Le champ titre est obligatoire" );
	        	
	        }
	        else if ( txtBlague.getText().toString().length() == 0 ) 
	        {
	            txtBlague.setError( "Le champ blague est obligatoire" );
	        }
	        else isFormValid=true;

	        return isFormValid;
	    }
	 
	 private Runnable returnRes = new Runnable() {

	        @Override
	        public void run() {
	        	m_progress.setVisibility(View.INVISIBLE);
		        btn_submit.setEnabled(true);
		        if(error)
		        	Toast.makeText(getApplicationContext(), "Merci de verifier votre connexion internet", Toast.LENGTH_LONG).show();
		        else
		       
		        finish();
	        }
	    };
}
