package weldetec.DZBlagueAr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static weldetec.DZBlagueAr.AppHelper.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import fragments.SendBlagueFragment;
import fragments.inscriptionFragment;
import fragments.videoFragment;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs that go through the server stand-in, which the tests start on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	/**
	 * A test that stopped the server leaves the field null, so this starts a new one before the
	 * next test.
	 */
	@Before
	public void server() throws Exception {
		startServer();
	}

	/** initActivity started as the launcher; returns it once it has started its next screen. */
	static initActivity start() throws Exception {
		initActivity a = Robolectric.buildActivity(initActivity.class).setup().get();
		// Start-up work runs in the background. The test waits until initActivity has started its
		// next screen, whether that is the notification or home.
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return a;
	}

	static int serverLikes(int id) throws Exception {
		// The whole list is fetched from the server on each call. -1 means the server has no joke
		// with that id.
		for (c_blague b : sqlservices.GetAllBlague())
			if (b.GetId() == id)
				return b.Get_nbr_jaime();
		return -1;
	}

	@Test
	public void startSyncsShowsTheServerNotificationThenOpensHome() throws Exception {
		// The first screen started after the sync is the server notification, not home.
		initActivity a = start();
		Intent notif = shadowOf(a).getNextStartedActivity();
		assertEquals(notification_activity.class.getName(), notif.getComponent().getClassName());
		Activity n = Robolectric.buildActivity(notification_activity.class, notif).setup().get();
		assertEquals("http://www.jokes-app.example/dzblaguesAr/notif.html",
				shadowOf((WebView) n.findViewById(R.id.wv_notif)).getLastLoadedUrl());
		// Advancing the main looper by two seconds lets the notification screen's timer run, and
		// that timer finishes the screen.
		ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(n.isFinishing());
		// The result is handed back by hand, as Robolectric does not return it. This is what makes
		// initActivity go on to home.
		shadowOf(a).receiveResult(notif, shadowOf(n).getResultCode(), null);
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(home_activity.class.getName(), home.getComponent().getClassName());
		ArrayList<c_blague> jokes = home.getParcelableArrayListExtra("m_blagues");
		// The server's seed holds 8 jokes, and home receives them with the highest id, 8, first.
		assertEquals(8, jokes.size());
		assertEquals(8, jokes.get(0).GetId());
		assertTrue(home.getBooleanExtra("_network", false));
		param_notif seen = new param_notif(app());
		seen.GetSettings();
		// Showing the notification records id 1 in param_notif. The next start reads that record
		// and skips the notification.
		assertNotNull(seen.ContainID(1));

		// Seen as many times as the server asks: the next start goes straight home.
		initActivity again = start();
		assertEquals(home_activity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notificationShownFewerTimesThanItsNtimesIsShownAgainAndCounted() throws Exception {
		c_notification seen = new c_notification();
		seen.SetId(1);
		seen.Setntimes(1);
		ArrayList<c_notification> list = new ArrayList<c_notification>();
		list.add(seen);
		// A record for id 1 with ntimes 1 is stored before the start, in the same settings that
		// initActivity reads.
		new param_notif(app(), list).SaveSettings();
		initActivity a = start();
		assertEquals(notification_activity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		param_notif saved = new param_notif(app());
		saved.GetSettings();
		// The count kept for id 1 grows from 1 to 2 after this display.
		assertEquals(2, saved.ContainID(1).GetNtimes());
	}

	@Test
	public void startWithoutNetworkOrServerOpensHomeWithTheLocalJokes() throws Exception {
		fill(3);
		// With no network, start skips the server and passes the three local jokes, with _network
		// false.
		offline();
		Intent home = shadowOf(start()).getNextStartedActivity();
		assertEquals(3, home.getParcelableArrayListExtra("m_blagues").size());
		assertFalse(home.getBooleanExtra("_network", true));

		// With the network up but the server gone, the sync fails and home still opens with the
		// local jokes.
		stopServer();
		online();
		home = shadowOf(start()).getNextStartedActivity();
		assertEquals(home_activity.class.getName(), home.getComponent().getClassName());
		assertEquals(3, home.getParcelableArrayListExtra("m_blagues").size());
	}

	@Test
	public void noLocalJokesGivesTheRetryTextAndATapRetries() throws Exception {
		offline();
		// The empty local database and the missing network leave nothing to open. The retry text
		// is shown instead.
		initActivity a = Robolectric.buildActivity(initActivity.class).setup().get();
		TextView retry = (TextView) a.findViewById(R.id.textActualiser);
		until(() -> retry.getVisibility() == TextView.VISIBLE);
		assertEquals("Merci de verifier votre internet connexion", ShadowToast.getTextOfLatestToast());
		online();
		// A touch on the layout retries once the network is back, and this time a next screen is
		// started.
		a.findViewById(R.id.relativeLayout1).dispatchTouchEvent(
				android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	@Test
	public void likeAndDislikeSendTheDeltasAndKeepTheMarks() throws Exception {
		home_activity h = home(fill(3));
		// The server's starting count comes from its own seed, so the test compares changes rather
		// than fixed values.
		int before = serverLikes(3);
		ListView list = (ListView) h.findViewById(android.R.id.list);
		CheckBox like = (CheckBox) list.getChildAt(0).findViewById(R.id.btn_nbr_aime);
		// The checkbox stays disabled while the update is in flight. Waiting for it to be enabled
		// and checked means the round trip is done.
		like.performClick();
		until(() -> like.isEnabled() && like.isChecked());
		// Joke 3 was seeded with 3 likes, so the label shows 4 after the like.
		assertEquals("عجبتني (4)", like.getText().toString());
		assertEquals(before + 1, serverLikes(3));

		CheckBox dislike = (CheckBox) list.getChildAt(0).findViewById(R.id.btn_nbr_aime_pas);
		dislike.performClick();
		// Disliking unchecks the like. The server count drops back to where it started.
		until(() -> dislike.isEnabled() && dislike.isChecked() && !like.isChecked());
		assertEquals(before, serverLikes(3));
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(app());
		gest.open();
		c_blague saved = gest.getblagues(3);
		gest.close();
		// Locally the joke keeps its seeded 3 likes, gains one dislike, and keeps the dislike
		// mark.
		assertEquals(3, saved.Get_nbr_jaime());
		assertEquals(1, saved.Get_nbr_jaime_pas());
		assertEquals(1, saved.Get_jaime_pas());
	}

	@Test
	public void likeOfflineIsKeptThenSentAtTheNextStartAndCleared() throws Exception {
		home_activity h = home(fill(2));
		int before = serverLikes(2);
		// Going offline before the click makes the like go to the offline table instead of the
		// server.
		offline();
		ListView list = (ListView) h.findViewById(android.R.id.list);
		CheckBox like = (CheckBox) list.getChildAt(0).findViewById(R.id.btn_nbr_aime);
		like.performClick();
		until(() -> like.isEnabled() && like.isChecked());
		sqllite_like_gestion temps = new sqllite_like_gestion(app());
		temps.open();
		assertEquals(1, temps.GetCount());
		temps.close();
		assertEquals(before, serverLikes(2));

		online();
		// The next start sends the queued like and then empties the table.
		start();
		assertEquals(before + 1, serverLikes(2));
		temps.open();
		assertEquals(0, temps.GetCount());
		temps.close();
	}

	@Test
	public void likeThatTheServerRefusesIsKeptOfflineForTheNextStart() throws Exception {
		// Id 99 is unknown to the server. The server refuses the update, so UpdateJaime throws.
		c_blague unknown = new c_blague();
		unknown.SetId(99);
		unknown.SetTitre("t");
		unknown.SetBlague("b");
		ArrayList<c_blague> list = new ArrayList<c_blague>();
		list.add(unknown);
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(app());
		gest.open();
		gest.Update_All(list);
		gest.close();
		home_activity h = home(list);
		CheckBox like = (CheckBox) ((ListView) h.findViewById(android.R.id.list)).getChildAt(0)
				.findViewById(R.id.btn_nbr_aime);
		like.performClick();
		until(() -> like.isEnabled() && like.isChecked());
		sqllite_like_gestion temps = new sqllite_like_gestion(app());
		temps.open();
		// The refused like is queued like an offline one, to be sent again at the next start.
		assertEquals(99, temps.getAllblagues().get(0).GetId());
		temps.close();
	}

	@Test
	public void imagesAndVideosWithTheServerDownGiveTheNetworkToast() throws Exception {
		home_activity h = home(fill(1));
		// Stopping the server makes both fetches fail, and readImages and readVideos then return
		// null.
		stopServer();
		h.findViewById(R.id.menu_images).performClick();
		until(() -> "شكرا للتحقق من إتصال الإنترنت الخاص بك".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		h.findViewById(R.id.menu_videos).performClick();
		until(() -> "شكرا للتحقق من إتصال الإنترنت الخاص بك".equals(ShadowToast.getTextOfLatestToast()));
		// Style stays "new" because a failed fetch does not switch mode.
		assertEquals("new", h.Style);
	}

	/**
	 * Fills both sign-up fields and submits. The check then runs in the background.
	 */
	static void signUp(home_activity h, String pseudo, String email) {
		((EditText) h.findViewById(R.id.editText_pseudo)).setText(pseudo);
		((EditText) h.findViewById(R.id.editText_email)).setText(email);
		h.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void signUpChecksTheFieldsAndTheServerThenSavesTheLoginAndShowsTheSendForm() throws Exception {
		home_activity h = home(fill(1));
		h.findViewById(R.id.menu_send).performClick();
		idle();
		assertTrue(h.mFragment instanceof inscriptionFragment);
		EditText pseudo = (EditText) h.findViewById(R.id.editText_pseudo);
		EditText email = (EditText) h.findViewById(R.id.editText_email);
		// Each row gives a pseudo, an email, the expected pseudo error and the expected email
		// error. Null means no error on that field.
		String[][] cases = { { "ab", "ab@example.com", "Le champ Pseudo est obligatoire", "Le champ Email est obligatoire" },
				{ "karim", "karim@mail", null, "Votre Email n'est pas valide" },
				{ "amine", "karim@example.com", "Ce pseudo existe déjà", null },
				{ "karim", "amine@example.com", null, "Cette adresse mail existe déjà" },
				{ "AMINE", "amine@example.com", "Ce pseudo existe déjà", "Cette adresse mail existe déjà" } };
		for (String[] c : cases) {
			// Errors are cleared first, so the wait below only succeeds on errors set by this
			// case.
			pseudo.setError(null);
			email.setError(null);
			signUp(h, c[0], c[1]);
			// An enabled submit button means the check has finished, and at least one error must
			// be set for every case.
			until(() -> h.findViewById(R.id.btn_submit).isEnabled() && (pseudo.getError() != null || email.getError() != null));
			assertEquals(c[2], pseudo.getError() == null ? null : pseudo.getError().toString());
			assertEquals(c[3], email.getError() == null ? null : email.getError().toString());
		}
		// nanoTime makes the name unique, so the server cannot already hold it from an earlier
		// test.
		String name = "user" + System.nanoTime();
		signUp(h, name, name + "@example.com");
		until(() -> h.mFragment instanceof SendBlagueFragment);
		assertEquals("لقد تم التسجيل", ShadowToast.getTextOfLatestToast());
		assertEquals(name, app().getSharedPreferences("login", Context.MODE_PRIVATE).getString("pseudo", ""));
		// After registration, the server reports both the pseudo and the email as taken, which
		// gives 3.
		assertEquals(3, sqlservices.DoesPseudoExist(name, name + "@example.com"));
	}

	/**
	 * Saving the pseudo and email in the "login" preferences before opening home makes the app
	 * treat the user as already signed up.
	 */
	static home_activity loggedIn(String name) throws Exception {
		app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("pseudo", name)
				.putString("email", name + "@example.com").commit();
		return home(fill(1));
	}

	@Test
	public void sendingAJokeNeedsTitleAndTextThenMailsItAndClearsTheForm() throws Exception {
		String name = "sender" + System.nanoTime();
		home_activity h = loggedIn(name);
		h.findViewById(R.id.menu_send).performClick();
		idle();
		EditText title = (EditText) h.findViewById(R.id.editText_titre);
		EditText text = (EditText) h.findViewById(R.id.editText_blague);
		// Each empty field is checked before anything is sent, first the title and then the text.
		h.findViewById(R.id.btn_submit_blague).performClick();
		assertEquals("Le champ titre est obligatoire", title.getError().toString());
		title.setText("عنوان");
		h.findViewById(R.id.btn_submit_blague).performClick();
		assertEquals("Le champ blague est obligatoire", text.getError().toString());
		text.setText("نص النكتة");
		h.findViewById(R.id.btn_submit_blague).performClick();
		until(() -> "لقد تم إرسال النكتة".equals(ShadowToast.getTextOfLatestToast()));
		// A successful send clears the title field.
		assertEquals("", title.getText().toString());
		ArrayList<c_blague> mine = sqlservices.GetMyBlague(name, name + "@example.com");
		assertEquals("عنوان", mine.get(0).GetTitre());
		assertEquals("نص النكتة", mine.get(0).GetBlague());
	}

	@Test
	public void myJokesListsTheServersListWithStatusAndStoresIt() throws Exception {
		String name = "mine" + System.nanoTime();
		SendMail.sendMail(name + "@example.com", "Nouvelle blague:نكتتي", "Email: " + name
				+ "@example.com\nPseudo: " + name + "\nنص");
		home_activity h = loggedIn(name);
		h.findViewById(R.id.menu_noukati).performClick();
		until(() -> "نكتي".equals(h.getSupportActionBar().getTitle()));
		assertEquals(1, rows(h).size());
		assertEquals("نكتتي", rows(h).get(0).GetTitre());
		sqllite_MyBlagues_Gestion gest = new sqllite_MyBlagues_Gestion(app());
		gest.open();
		// The joke's status comes through the server's statut field and is stored in the local
		// database for the user's own jokes.
		assertEquals("pending", gest.getAllblagues().get(0).GetStatus());
		gest.close();
	}

	@Test
	public void imagesShowTheCategoriesThenTheGalleryWhoseImageIsShared() throws Exception {
		home_activity h = home(fill(1));
		h.findViewById(R.id.menu_images).performClick();
		until(() -> "صور".equals(h.getSupportActionBar().getTitle()));
		GridView grid = (GridView) h.findViewById(R.id.gridview);
		// The server offers two image categories, and tapping the second opens a gallery of two
		// photos.
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(1);
		until(() -> shadowOf(h).peekNextStartedActivity() != null);
		Intent gallery = shadowOf(h).getNextStartedActivity();
		ArrayList<phototec> photos = gallery.getParcelableArrayListExtra("_photo_items");
		assertEquals(2, photos.size());
		assertEquals("طبيعة", photos.get(0).getTitre());
		GalleryImage g = Robolectric.buildActivity(GalleryImage.class, gallery).setup().get();
		// The click is repeated inside the wait, because sharing only starts once the image has
		// been loaded in the background.
		until(() -> {
			g.findViewById(R.id.btnShare).performClick();
			return shadowOf(g).peekNextStartedActivity() != null;
		});
		Intent share = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
	}

	@Test
	public void videosShowGroupsWithThumbnailsASubListAndOpenASingleVideo() throws Exception {
		home_activity h = home(fill(1));
		h.findViewById(R.id.menu_videos).performClick();
		until(() -> "video".equals(h.Style));
		ListView groups = ((videoFragment) h.mFragment).getListView();
		assertEquals(2, groups.getAdapter().getCount());
		video_adapter adapter = (video_adapter) groups.getAdapter();
		// The wait ends once the adapter has cached a group's thumbnail, which the background
		// download fills in.
		until(() -> adapter.imageCache.containsKey("http://img.youtube.com/vi/abc123/hqdefault.jpg"));

		shadowOf(groups).performItemClick(0);
		until(() -> "subvideo".equals(h.Style));
		assertEquals(2, ((videoFragment) h.mFragment).getListView().getAdapter().getCount());
		// Back from the sub-list returns to the video groups, and the up button does the same.
		backKey(h);
		until(() -> "video".equals(h.Style));
		shadowOf(((videoFragment) h.mFragment).getListView()).performItemClick(0);
		until(() -> "subvideo".equals(h.Style));
		shadowOf(h).clickMenuItem(android.R.id.home);
		until(() -> "video".equals(h.Style));

		groups = ((videoFragment) h.mFragment).getListView();
		// The second group holds one video, so tapping it opens that video directly, with no
		// sub-list.
		shadowOf(groups).performItemClick(1);
		Intent video = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://www.youtube.com/embed/ghi789", video.getDataString());
	}
}
