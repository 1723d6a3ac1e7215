/*
 * Drives the app in Robolectric the way a launch on a device would: the start activity runs until
 * it launches its next screen, the notification screen is played through when it comes first, and
 * the home screen is then built from the intent the start activity sent. The home window is drawn
 * into a bitmap after its title and rows are printed.
 */
package weldetec.DZBlagueAr;

import static org.robolectric.Shadows.shadowOf;
import static weldetec.DZBlagueAr.AppHelper.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): the server stand-in on its seed data, then the app from initActivity
 * as on a phone; prints what home shows and writes target/screenshot.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		startServer();
		initActivity init = Robolectric.buildActivity(initActivity.class).setup().get();
		// The start activity picks its next screen asynchronously, so nothing is read until it has
		// queued one; peek leaves that intent queued for the get on the next line.
		until(() -> shadowOf(init).peekNextStartedActivity() != null);
		Intent next = shadowOf(init).getNextStartedActivity();
		if (next.getComponent().getClassName().equals(notification_activity.class.getName())) {
			System.out.println("notification: " + next.<c_notification>getParcelableArrayListExtra("notification").get(0).GetNotif_url());
			notification_activity n = Robolectric.buildActivity(notification_activity.class, next).setup().get();
			ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
			// Hands the notification screen's result code back to the start activity with no data;
			// the next started activity is then expected to be the home screen.
			shadowOf(init).receiveResult(next, shadowOf(n).getResultCode(), null);
			next = shadowOf(init).getNextStartedActivity();
		}
		// Built from the start activity's own intent, so home receives whatever extras that
		// activity put on it.
		home_activity h = Robolectric.buildActivity(home_activity.class, next).setup().get();
		idle();
		System.out.println("title: " + h.getSupportActionBar().getTitle());
		for (c_blague b : rows(h))
			System.out.println("row " + b.GetId() + ": " + b.GetTitre() + " (" + b.Get_nbr_jaime() + " / "
					+ b.Get_nbr_jaime_pas() + ")");
		View screen = h.getWindow().getDecorView();
		// Sized from the laid-out decor view; native graphics mode makes the draw fill real pixels
		// rather than leave a blank bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder is missing.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshot.png");
	}
}
