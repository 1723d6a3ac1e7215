/*
 * Registers a pseudo and email. A background check sets a numeric result code. That code is then
 * mapped on the UI thread to field errors, a toast, or the next step. Code 0 leads to a second
 * background task that sends a registration mail, then Save_Redirect stores both values in the
 * "login" preferences and calls SendBlague on the host. returnedErr is shared: the Submit worker
 * writes it and returnRes_Pseudo reads it after being posted.
 */
package fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weldetec.DZBlagueAr.GenericActivity;
import weldetec.DZBlagueAr.R;
import weldetec.DZBlagueAr.SendMail;
import weldetec.DZBlagueAr.home_activity;
import weldetec.DZBlagueAr.sqlservices;

public class inscriptionFragment extends SherlockFragment {
	// The View

	private View mInscriptionView;
	// L'activité hôte

	public GenericActivity h_activity;

	// Le thread
	private Runnable viewOrders = null;

	// Le bouton d'envoi du message
	private Button btn_submit;

	// Les champs de la form
	private EditText txtPseudo, txtMail;

	// Les Erreurs de retour
	private int returnedErr = 0;

	private Runnable returnRes_Pseudo = new Runnable() {
		@Override
		public void run() {
			h_activity.setProgressBarIndeterminateVisibility(false);
			btn_submit.setEnabled(true);

			// Code 4 is handled alone; the other codes are tested one by one, and a code not
			// listed only re-enables the button.
			if (returnedErr == 4) {
				txtPseudo.setError("Le champ Pseudo est obligatoire");
				txtMail.setError("Le champ Email est obligatoire");
			} else {

				if (returnedErr == 5)
					txtMail.setError("Votre Email n'est pas valide");
				if (returnedErr == 1)
					txtPseudo.setError("Ce pseudo existe déjà");
				if (returnedErr == 2)
					txtMail.setError("Cette adresse mail existe déjà");
				if (returnedErr == 3) {
					txtPseudo.setError("Ce pseudo existe déjà");
					txtMail.setError("Cette adresse mail existe déjà");
				}
				// Only code 0 goes on to the mail step; the button is already enabled again by
				// then.
				if (returnedErr == 0) {
					// Toutes les verifications sont passees
					SendMail();
				}

				if (returnedErr == 6) {
					Toast.makeText(
							h_activity,
							"Merci de verifier votre connexion internet",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		h_activity = (GenericActivity) getActivity();
		mInscriptionView = inflater.inflate(R.layout.inscription,
				container, false);
		return mInscriptionView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		btn_submit = (Button) getActivity().findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Submit();
			}
		});

		// Init
		txtPseudo = (EditText) h_activity.findViewById(R.id.editText_pseudo);
		txtMail = (EditText) h_activity.findViewById(R.id.editText_email);
	}

	void Submit() {
		viewOrders = new Runnable() {
			public void run() {
				try {
					// Both fields must be longer than 2 characters; "ab" in either gives code 4,
					// which marks both fields as required.
					if (txtPseudo.getText().length() > 2
							&& txtMail.getText().length() > 2) {
						// The format is checked locally first, so an invalid address gives code 5
						// and no lookup is made.
						if (!isEmailValid(txtMail.getText().toString())) {
							returnedErr = 5;
						} else {
							// Tester le pseudo
							returnedErr = sqlservices.DoesPseudoExist(
									txtPseudo.getText().toString(),
									txtMail.getText().toString());
						}
					} else
					// Si tout les champs ne sont entrees pas
					{
						returnedErr = 4;
					}
					// En cas d'erreur
				} catch (Exception e) {
					// Any exception, including one from the lookup, becomes code 6, shown as a
					// connection toast.
					returnedErr = 6;
				}

				getActivity().runOnUiThread(returnRes_Pseudo);
			}
		};
		Thread thread = new Thread(null, viewOrders);
		thread.start();
		h_activity.setProgressBarIndeterminateVisibility(true);
		btn_submit.setEnabled(false);
	}

	void SendMail() {

		viewOrders = new Runnable() {
			public void run() {
				try {

					String txt = "Email: " + txtMail.getText().toString()
							+ "\n";
					txt = txt + "Pseudo: " + txtPseudo.getText().toString()
							+ "\n";

					// The result of sendMail and any exception are ignored; returnRes_Redirect is
					// posted either way.
					SendMail.sendMail(txtMail.getText().toString(),
							"New registration", txt);

				} catch (Exception e) {
				}

				getActivity().runOnUiThread(returnRes_Redirect);
			}
		};
		Thread thread = new Thread(null, viewOrders);
		thread.start();
		h_activity.setProgressBarIndeterminateVisibility(true);
	}

	private Runnable returnRes_Redirect = new Runnable() {
		@Override
		public void run() {
			Save_Redirect();
		}
	};

	private void Save_Redirect() {
		h_activity.setProgressBarIndeterminateVisibility(false);

		// Save Pseudo & Email

		SharedPreferences settings = h_activity.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("pseudo", txtPseudo.getText().toString());
		editor.putString("email", txtMail.getText().toString());
		// Writes the same "login" keys that SendBlagueFragment's GetParam reads, so the next form
		// gets this pseudo and email.
		editor.commit();

		// The cast below needs the host to be a home_activity, or it throws ClassCastException.
		Toast.makeText(h_activity, "لقد تم التسجيل", Toast.LENGTH_LONG).show();

		((home_activity) h_activity).SendBlague();
	}

	/**
	 * Requires word characters, dots, plus signs or hyphens before the @, then dotted labels, then
	 * a top-level part of 2 letters or more (case-insensitive).
	 */
	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
}
