/*
 * Checks the joke viewer and the home screen under Robolectric on seeded jokes. Each test seeds
 * rows with fill, opens home and often the viewer through LocalJobsTest, and then asserts on
 * dialogs, intents, the clipboard, toasts or the local database.
 */
package weldetec.DZBlagueAr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static weldetec.DZBlagueAr.AppHelper.*;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share dialog, the viewer's return past the loaded rows, the week and month tabs, and the
 * date forms.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTabsAndDatesTest {

	/**
	 * Opens a new share dialog on every call, so the tests reopen it for each option; as used
	 * below, item 0 is Facebook, 1 mail, 2 SMS and 3 copy.
	 */
	static ListView shareDialog(view_blague v) {
		shadowOf(v).clickMenuItem(R.id.action_menu_share_dialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (ListView) dialog.findViewById(R.id.listshare);
	}

	@Test
	public void shareDialogPostsToFacebookMailsTextsAndCopies() throws Exception {
		home_activity h = home(fill(2));
		view_blague v = LocalJobsTest.open(h, 0);
		ListView list = shareDialog(v);
		assertEquals(4, list.getAdapter().getCount());
		// Copy: the clipboard text starts with the first row's joke, "blague 2", followed by a
		// space and a line break.
		shadowOf(list).performItemClick(3);
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("blague 2 \n"));

		// Mail goes through a chooser, so the joke text is read from the wrapped intent's
		// EXTRA_TEXT.
		shadowOf(shareDialog(v)).performItemClick(1);
		Intent mail = shadowOf(v).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertTrue(((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("blague 2"));

		shadowOf(shareDialog(v)).performItemClick(2);
		assertTrue(shadowOf(v).getNextStartedActivity().getStringExtra("sms_body").startsWith("blague 2"));

		// Facebook opens a second dialog whose share button signs in and posts; the token saved
		// under facebook-session shows the sign-in was stored.
		shadowOf(shareDialog(v)).performItemClick(0);
		Dialog fb = ShadowDialog.getLatestDialog();
		fb.findViewById(R.id.btn_partager).performClick();
		until(() -> "La blague a été publiée sur votre mur!".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(app().getSharedPreferences("facebook-session", Context.MODE_PRIVATE).getString("access_token", null));
		// Clearing the toast keeps the next wait from passing on the first post's message, so it
		// proves that the direct postMessage call posts again.
		ShadowToast.reset();
		v.facebookConnector.postMessage(v.m_blagues.get(0));
		until(() -> "La blague a été publiée sur votre mur!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void returnFromViewerPagedPastTheLoadedRowsRefreshesThem() throws Exception {
		// Thirty jokes are seeded but home loads twenty (asserted below), so rows 20 and 22 exist
		// only in the viewer's own list.
		home_activity h = home(fill(30));
		view_blague v = LocalJobsTest.open(h, 19);
		v.viewpager.setCurrentItem(20);
		// Marking row 20 and then row 19 gives one mark past the loaded rows and one inside them;
		// leaving on row 22 makes the return start beyond the loaded range.
		shadowOf(v).clickMenuItem(R.id.action_menu_favorite);
		v.viewpager.setCurrentItem(19);
		shadowOf(v).clickMenuItem(R.id.action_menu_favorite);
		v.viewpager.setCurrentItem(22);
		LocalJobsTest.back(h, v);
		// The return refreshes the loaded rows in place: still twenty rows, row 19 shows its mark,
		// and row 20's mark is kept and seen when the viewer is reopened.
		assertEquals(20, rows(h).size());
		assertEquals(1, rows(h).get(19).GetFlag_favoris());
		assertEquals(1, LocalJobsTest.open(h, 0).m_blagues.get(20).GetFlag_favoris());
	}

	@Test
	public void weekAndMonthTabsReadTheMarksOfEachJoke() throws Exception {
		java.util.ArrayList<c_blague> all = fill(3);
		// Joke 1 is marked favourite and read straight in the local database before home opens, so
		// the tabs can only get these marks from there.
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(app());
		gest.open();
		c_blague b = gest.getblagues(1);
		b.SetFlag_favoris(1);
		b.SetFlag_read(1);
		gest.updateBlague_fav(1, b);
		gest.updateBlague_read(1, b);
		gest.close();
		home_activity h = home(all);
		h.findViewById(R.id.menu_top).performClick();
		until(() -> "top".equals(h.Style));
		for (java.util.ArrayList<c_blague> tab : java.util.Arrays.asList(h.m_blagues_Week, h.m_blagues_Month)) {
			// Joke 1 is expected last in both lists; its favourite mark comes through while its
			// like and dislike marks stay 0.
			c_blague first = tab.get(tab.size() - 1);
			assertEquals(1, first.GetId());
			assertEquals(1, first.GetFlag_favoris());
			assertEquals(0, first.Get_jaime());
			assertEquals(0, first.Get_jaime_pas());
		}
	}

	@Test
	public void datesReadInTheServerFormAndTheParcelFormOnly() throws Exception {
		java.util.Date date = sqlservices.stringToDate("2026-12-10 14:05:09");
		assertEquals("2026-12-10 14:05:09", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
		// A date parsed from a text with whole seconds has no milliseconds, and Date.toString
		// prints none, so reparsing that text gives back an equal Date.
		assertEquals(date, sqlservices.stringToDate(date.toString()));
		// A day/month/year form with slashes and a null input both give null rather than throwing.
		assertNull(sqlservices.stringToDate("10/12/2026"));
		assertNull(sqlservices.stringToDate(null));
	}
}
