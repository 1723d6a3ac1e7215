/*
 * Registration screen. Submit checks the pseudo and email on a worker thread and stores a numeric
 * code in returnedErr. It then posts returnRes_Pseudo to the UI thread, which either marks the
 * fields or, on code 0, saves the pair, sends a registration mail and opens send_blague_activity.
 * The progress bar and the disabled submit button cover the wait.
 */
package weldetec.DZBlagueAr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class inscription_activity extends Activity { 
	private ProgressBar m_progress;
	private EditText txtPseudo;
	private EditText txtMail; 
	private Button btn_submit;   
	private Runnable viewOrders=null;  
	/**
	 * Codes: 0 accepted, 4 a field of two characters or fewer, 5 email rejected by isEmailValid, 6
	 * exception. Codes 1, 2 and 3 come from DoesPseudoExist and mark the pseudo, the email, or
	 * both as taken.
	 */
	private int returnedErr = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inscription);
        m_progress=(ProgressBar)findViewById(R.id.progressBar1);
        ImageButton btn_ret = (ImageButton) findViewById(R.id.btnret);
        btn_ret.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();				
			}
		});
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				Submit();				
			}
		});
        txtPseudo=(EditText) findViewById(R.id.editText_pseudo);
        txtMail=(EditText) findViewById(R.id.editText_email);  
    }

void Submit()
{ 
	viewOrders = new Runnable(){
    public void run() {	
	  try
	  {
		  // Length is checked first. A pseudo "ab" (2 characters) gives code 4 before the email is
		  // looked at, and the server is asked only when both fields pass.
		  if(txtPseudo.getText().length()>2 && txtMail.getText().length()>2)
		  { 
			 
			  if(!isEmailValid(txtMail.getText().toString()))
			  {
				  returnedErr=5; 
			  }
			  else
			  {
				  returnedErr = sqlservices.DoesPseudoExist(txtPseudo.getText().toString(),txtMail.getText().toString());
			  }
		  }
		  else
		  {
			  returnedErr = 4;
		  }
		  
	  }
	  catch(Exception ex)
	  {
		  returnedErr = 6;		  
	  }	  
	  // Posted in every case, including after an exception, so the progress bar is hidden and the
	  // button re-enabled.
	  runOnUiThread(returnRes_Pseudo);
    }
};   
Thread thread =  new Thread(null, viewOrders);
thread.start();
m_progress.setVisibility(View.VISIBLE);
btn_submit.setEnabled(false);

}
private Runnable returnRes_Pseudo = new Runnable() {
	public void run() {	
		m_progress.setVisibility(View.INVISIBLE);
		btn_submit.setEnabled(true);
		// Code 4 marks both fields even when only one was too short.
		if(returnedErr==4)
		{
			txtPseudo.setError("Le champ Pseudo est obligatoire");
			txtMail.setError("Le champ Email est obligatoire");
		}else
		{
			
			if(returnedErr==5)
			{
				txtMail.setError("Votre Email n'est pas valide");
			}
			if(returnedErr==1)
			{
				txtPseudo.setError("Ce pseudo existe déjà");
			}
			if(returnedErr==2)
			{
				txtMail.setError("Cette adresse mail existe déjà");
			}
			if(returnedErr==3)
			{
				txtPseudo.setError("Ce pseudo existe déjà");
				txtMail.setError("Cette adresse mail existe déjà");
			}
			if(returnedErr==0) Save_Redirect();
			if(returnedErr==6)
			{
				Toast.makeText(getApplicationContext(), "Merci de verifier votre connexion internet", Toast.LENGTH_LONG).show();
			}
		}
	}
};
/**
 * commit writes the "login" preferences synchronously before the mail is sent. finish removes this
 * screen, so going back from send_blague_activity does not return here.
 */
private void Save_Redirect()
{
	//Save the pseudo,mail
	SharedPreferences preferences = getSharedPreferences("login",MODE_PRIVATE);
	SharedPreferences.Editor editor= preferences.edit();
	editor.putString("pseudo", txtPseudo.getText().toString());
	editor.putString("email", txtMail.getText().toString());
	editor.commit();
	//send a registration email
	String body="Email: "+txtMail.getText().toString()+"\n";
	body+="Pseudo: "+txtPseudo.getText().toString()+"\n";
	SendMail.sendMail(txtMail.getText().toString(),"New registration", body); 
	//redirect user
	Intent viewEntry = new Intent(getApplicationContext(),send_blague_activity.class);
	startActivity(viewEntry);
	this.finish();	 
}
/**
 * Matches the whole string, case-insensitively, so [A-Z] also accepts lower case. It needs one or
 * more word characters, dots, plus or minus signs, then "@", then one or more labels each ending
 * in a dot, then at least two letters. A domain with no dot, or one ending in a single letter or a
 * digit, fails.
 */
public static boolean isEmailValid(String email) {
    boolean isValid = false; 
    String expression = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$"; 
    CharSequence inputStr = email;
    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(inputStr);
    if (matcher.matches()) 
    {
        isValid = true;
    } 
    return isValid;
}
}
