/*
 * Shows a rate prompt once the app has been launched enough times. app_launched keeps a launch
 * counter in the private "apprater" preferences and passes the same editor to showRateDialog. The
 * dialog's three buttons either stop the prompt for good, after opening the store page, or restart
 * the count.
 */
package weldetec.DZBlagueAr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches and, from the LAUNCHES_UNTIL_PROMPT-th on, offers to rate the app on its
 * store page, later, or never.
 */
public class AppRater {
	private final static String APP_PNAME = "weldetec.DZBlagueAr";
	private final static int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(Context mContext) {
		// Only two keys are kept here, launch_count and dontshowagain. Once dontshowagain is true
		// the method returns before counting, so the prompt never comes back.
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
			return;

		SharedPreferences.Editor editor = prefs.edit();
		// The count is raised and committed before the check, so the fifth call sees 5 and
		// prompts. If the dialog is dismissed without a button, nothing is reset, and the prompt
		// appears on every later launch.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		editor.commit();

		if (launch_count >= LAUNCHES_UNTIL_PROMPT)
			showRateDialog(mContext, editor);
	}

	/**
	 * The editor is the one app_launched has already committed. Each button reuses it and commits
	 * its own single change.
	 */
	static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("قيم التطبيق");
		dialog.setMessage("إذا أعجبك التطبيق، شكرا لتقييمه.");
		dialog.setPositiveButton("قيم", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dial, int which) {
				editor.putBoolean("dontshowagain", true).commit();
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
			}
		});
		dialog.setNeutralButton("لاحقا", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dial, int which) {
				// Setting the count back to 0, rather than setting dontshowagain, brings the
				// prompt back after five more launches.
				editor.putLong("launch_count", 0).commit();
			}
		});
		dialog.setNegativeButton("لا، شكرا", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dial, int which) {
				editor.putBoolean("dontshowagain", true).commit();
			}
		});
		dialog.create().show();
	}
}
