/*
 * Collects a title and a joke from a form and mails them from a background thread, together with
 * the pseudo and email that GetParam reads from the "login" preferences. A click runs validate and
 * then Submit. Submit turns on the progress indicator, disables the button and starts a worker
 * that sets the error field. The worker then posts returnRes to the UI thread, which restores the
 * button, hides the keyboard and shows a failure or success toast.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import weldetec.DZBlagueAr.GenericActivity;
import weldetec.DZBlagueAr.R;
import weldetec.DZBlagueAr.SendMail;

public class SendBlagueFragment extends SherlockFragment {
	// The View
	private View mSendView;
	private Runnable viewOrders = null;
	
	// Activity
	public GenericActivity h_activity;
	
	// Le bouton d'envoi du message
	private Button btn_submit;
	
	// Les champs de la form
	private EditText txtTitle, txtBlague;

	/**
	 * Set by the worker in Submit and read by returnRes once posted; true when sendMail returns
	 * false or throws.
	 */
	private boolean error = false;
	
	/**
	 * Both stay empty strings when the "login" preferences hold no saved value.
	 */
	String pseudo = "";
	String email = "";

	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// Undoes what Submit switched on before starting the thread.
			h_activity.setProgressBarIndeterminateVisibility(false);
			btn_submit.setEnabled(true);

			// Masquer le clavier
			InputMethodManager inputMethodManager = (InputMethodManager) h_activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(h_activity
					.getWindow().getDecorView().getWindowToken(), 0);

			if (error) {
				Toast.makeText(
						getActivity(),
						"شكرا للتحقق من إتصال الإنترنت الخاص بك",
						Toast.LENGTH_LONG).show();
			} else
			{
				// Cleared only on success, so after a failure the typed text stays for another
				// try.
				txtTitle.setText("");
				txtBlague.setText("");
				Toast.makeText(getActivity(), "لقد تم إرسال النكتة", Toast.LENGTH_LONG)
						.show();
				
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// GetParam uses h_activity, so this assignment must come before the call below.
		h_activity = (GenericActivity)getActivity();
		
		GetParam();
		mSendView = inflater.inflate(R.layout.send_blague, container,
				false);
		return mSendView;
	}

	void GetParam() {
		SharedPreferences shared = h_activity.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		pseudo = shared.getString("pseudo", "");
		email = shared.getString("email", "");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Looked up through the activity, so the fragment layout must already be attached, which
		// holds here but not inside onCreateView.
		btn_submit = (Button) getActivity().findViewById(
				R.id.btn_submit_blague);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (validate()) {
					Submit();
				}
			}
		});

		// Init
		txtTitle = (EditText) getActivity().findViewById(R.id.editText_titre);
		txtBlague = (EditText) getActivity().findViewById(
				R.id.editText_blague);
	}

	void Submit() {
		viewOrders = new Runnable() {
			public void run() {
				try {
					// For pseudo "x" and text "hi", the body is "Email: " plus the email, a
					// newline, "Pseudo: x", a newline, then "hi".
					String txt = "Email: " + email + "\n";
					txt += "Pseudo: " + pseudo + "\n";
					txt += txtBlague.getText().toString();

					error = !SendMail.sendMail(
							email,
							("Nouvelle blague:" + txtTitle.getText().toString()),
							txt);
				} catch (Exception e) {
					error = true;
				}
				// Posted even after an exception, so the button is re-enabled in every case.
				h_activity.runOnUiThread(returnRes);
			}
		};
		Thread thread = new Thread(null, viewOrders);
		thread.start();
		h_activity.setProgressBarIndeterminateVisibility(true);
		btn_submit.setEnabled(false);
	}

	private boolean validate() {
		boolean ret = false;

		// Only one error shows at a time: the joke field is checked only once the title is
		// non-empty.
		if (txtTitle.getText().toString().length() == 0) {
			txtTitle.setError("Le champ titre est obligatoire");
		} else if (txtBlague.getText().toString().length() == 0) {
			txtBlague.setError("Le champ blague est obligatoire");
		} else {
			ret = true;
		}
		return ret;
	}
}
