package weldetec.DZBlagueAr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import fragments.ListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.JokesServer;

/**
 * Test helpers: local jokes, the server stand-in, and waiting for the app's background threads.
 */
class AppHelper {
	/**
	 * The server is static, so it is started once and shared by every test in the JVM. After
	 * stopServer, the next startServer launches a fresh one.
	 */
	private static HttpServer server;

	static void startServer() throws Exception {
		// The seed directory and port are fixed, so all tests see the same starting server data.
		if (server == null)
			server = JokesServer.start(new File("stubs/seed"), 80);
	}

	static void stopServer() {
		server.stop(0);
		server = null;
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Jokes 1..n: category 2 + i % 3, created i days ago, i likes. */
	static ArrayList<c_blague> fill(int n) {
		ArrayList<c_blague> list = new ArrayList<c_blague>();
		for (int i = 1; i <= n; i++) {
			c_blague b = new c_blague();
			b.SetId(i);
			// Categories cycle with i: i = 1 gives 3, i = 2 gives 4, and i = 3 gives 2. Nine jokes
			// therefore give three of each category.
			b.SetIdCat(2 + i % 3);
			b.SetTitre("titre " + i);
			b.SetBlague("blague " + i);
			b.Set_nbr_jaime(i);
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -i);
			b.setDate_creation(cal.getTime());
			list.add(b);
		}
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(app());
		gest.open();
		gest.Update_All(list);
		// The list is read back from the database, so the caller gets what the app will read:
		// fields and order as stored, not as built.
		list = gest.getAllblagues();
		gest.close();
		return list;
	}

	static home_activity home(ArrayList<c_blague> list) {
		Intent intent = new Intent(app(), home_activity.class);
		// The list goes under the same "m_blagues" extra that initActivity fills, so home_activity
		// starts as it does after a sync.
		intent.putParcelableArrayListExtra("m_blagues", list);
		// setup runs the create, start and resume steps. The idle that follows delivers work those
		// steps posted.
		home_activity h = Robolectric.buildActivity(home_activity.class, intent).setup().get();
		idle();
		return h;
	}

	static ArrayList<c_blague> rows(home_activity h) {
		// The helper assumes the current fragment is a ListFragment backed by a blague_adapter. It
		// fails with a cast error otherwise.
		return ((blague_adapter) ((ListFragment) h.mFragment).getListAdapter()).list_blagues;
	}

	private static NetworkInfo network;

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is saved so that online can restore it later. Calling online
		// without first calling offline restores null.
		network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static void online() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(network);
	}

	/** The back key pressed and released. */
	static void backKey(Activity a) {
		// Both the down and the up event are dispatched, so handlers on either event see a
		// complete back press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the app's background work makes the condition true. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// There is a 15 second deadline. The condition is polled every 20 ms, and fail throws an
		// AssertionError when time runs out.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first delivers whatever the background threads posted to the main thread, so
			// the condition sees the latest UI state.
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
		}
	}
}
