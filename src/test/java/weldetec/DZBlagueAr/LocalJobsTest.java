/*
 * Tests home_activity's features that need only the local database: the paged newest list, the
 * category filter, top, random and unread lists, the viewer with favourites, back-key navigation,
 * the reminder alarm, the rate prompt and the info screen. Each test seeds jokes with fill and
 * opens home with the home helper. Background loads are awaited with until, and every screen the
 * app starts is built by hand from the intent it recorded.
 */
package weldetec.DZBlagueAr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static weldetec.DZBlagueAr.AppHelper.*;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs that run on the local database alone, from home_activity as initActivity opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest {

	@Test
	public void newestListsTwentyRowsThenDoublesWhileScrolling() throws Exception {
		// There are 45 jokes and the first page holds 20. The highest id, 45, comes first.
		home_activity h = home(fill(45));
		assertEquals("الجديدة", h.getSupportActionBar().getTitle());
		assertEquals(20, rows(h).size());
		assertEquals(45, rows(h).get(0).GetId());
		ListView list = (ListView) h.findViewById(android.R.id.list);
		// Selecting the last of the 20 rows loads the next 20, giving 40. Row 39 then loads the 5
		// left, giving 45.
		list.setSelection(19);
		until(() -> rows(h).size() == 40);
		list.setSelection(39);
		until(() -> rows(h).size() == 45);
	}

	@Test
	public void categoryFilterShowsThatCategoryAndTheFirstRowShowsAll() throws Exception {
		// With fill(9) there are three jokes in each of categories 2, 3 and 4.
		home_activity h = home(fill(9));
		shadowOf(h).clickMenuItem(R.id.menu_filter);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(10, dialog.getListView().getAdapter().getCount());
		// The test relies on dialog item 2 showing category 3. The loop below checks that all
		// three rows belong to it.
		shadowOf(dialog).clickOnItem(2);
		until(() -> rows(h).size() == 3);
		assertEquals("جزائري", h.getSupportActionBar().getTitle());
		for (c_blague b : rows(h))
			assertEquals(3, b.GetIdCat());

		shadowOf(h).clickMenuItem(R.id.menu_filter);
		// Item 5 matches none of the seeded categories. The toast appears and the previous three
		// rows stay on screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		until(() -> "لا توجد أي نكتة.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rows(h).size());

		shadowOf(h).clickMenuItem(R.id.menu_filter);
		// Item 0 removes the filter, so all nine rows come back.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		until(() -> rows(h).size() == 9);
	}

	/** Opens the tapped row in view_blague, as the list does. */
	static view_blague open(home_activity h, int position) {
		ListView list = (ListView) h.findViewById(android.R.id.list);
		// Robolectric records started activities without running them, so the viewer is built here
		// from the intent home started for a result.
		shadowOf(list).performItemClick(position);
		Intent started = shadowOf(h).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(view_blague.class, started).setup().get();
	}

	/** The back key in view_blague, its result handed back to home. */
	static void back(home_activity h, view_blague v) {
		backKey(v);
		ShadowActivity viewer = shadowOf(v);
		// Handing the viewer's result code and intent to home runs home's result handling, which
		// is how the list refreshes after viewing.
		shadowOf(h).receiveResult(v.getIntent(), viewer.getResultCode(), viewer.getResultIntent());
		idle();
	}

	@Test
	public void topTabsAllTimeWeekMonthByLikes() throws Exception {
		// Joke i has i likes and was created i days ago. The most-liked joke is therefore id 40.
		home_activity h = home(fill(40));
		h.findViewById(R.id.menu_top).performClick();
		until(() -> "الأكثر شعبية".equals(h.getSupportActionBar().getTitle()));
		ActionBar bar = h.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(3, bar.getTabCount());
		assertEquals(View.VISIBLE, h.pager.getVisibility());
		assertEquals(40, h.m_blagues_Top.size());
		assertEquals(40, h.m_blagues_Top.get(0).GetId());
		// Jokes created 1 to 6 days ago count as this week, which gives 6.
		assertEquals(6, h.m_blagues_Week.size());
		// The month count depends on the current month's length and where the boundary falls, so a
		// range is accepted.
		assertTrue(h.m_blagues_Month.size() >= 27 && h.m_blagues_Month.size() <= 30);
		bar.selectTab(bar.getTabAt(2));
		assertEquals(2, h.pager.getCurrentItem());
		// Tab and page stay linked both ways through pagerAdapter's listeners.
		h.pager.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());
	}

	@Test
	public void randomListsEveryJoke() throws Exception {
		home_activity h = home(fill(12));
		h.findViewById(R.id.menu_random).performClick();
		until(() -> "عشوائية".equals(h.getSupportActionBar().getTitle()));
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (c_blague b : h.m_blagues)
			ids.add(b.GetId());
		java.util.Collections.sort(ids);
		// Random order is undone by sorting. The count of 12 and the largest id, 12, show the
		// whole table was listed.
		assertEquals(12, ids.size());
		assertEquals(Integer.valueOf(12), ids.get(11));
	}

	@Test
	public void unreadListLosesTheJokesViewed() throws Exception {
		home_activity h = home(fill(25));
		// Position 24 of the newest order for 25 jokes is id 1. Opening it marks id 1 read, which
		// leaves 24 unread jokes, the first 20 on the first page.
		backKey(open(h, 24));
		h.findViewById(R.id.menu_nonlues).performClick();
		until(() -> "غير مقروءة".equals(h.getSupportActionBar().getTitle()));
		assertEquals(20, rows(h).size());
		view_blague v = open(h, 0);
		// Moving to page 1 in the viewer also marks the next joke, id 24, read.
		v.viewpager.setCurrentItem(1);
		back(h, v);
		// Ids 25 and 24 were read, so 18 of the 20 rows stay and id 23 now comes first.
		assertEquals(18, rows(h).size());
		assertEquals(23, rows(h).get(0).GetId());
		((ListView) h.findViewById(android.R.id.list)).setSelection(17);
		until(() -> rows(h).size() == 22);
		// Loading the next page brings all 22 unread jokes, 23 down to 2. Id 2 is last because id
		// 1 was read.
		assertEquals(2, rows(h).get(21).GetId());
	}

	@Test
	public void viewerShowsTitleMarksReadTogglesFavouriteAndRefreshesRows() throws Exception {
		home_activity h = home(fill(3));
		// With fill(3) the rows are ids 3, 2 and 1, so position 1 is id 2.
		view_blague v = open(h, 1);
		assertEquals("titre 2", v.getSupportActionBar().getTitle());
		shadowOf(v).clickMenuItem(R.id.action_menu_favorite);
		assertEquals("تم إضافة النكتة لقائمتك المفضلة", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.menu_favorite_on, shadowOf(v.favItem.getIcon()).getCreatedFromResId());
		back(h, v);
		// The favourite flag set in the viewer reaches home's row through the result handled in
		// back.
		assertEquals(1, rows(h).get(1).GetFlag_favoris());

		h.findViewById(R.id.menu_favoris).performClick();
		until(() -> "المفضلة".equals(h.getSupportActionBar().getTitle()));
		assertEquals(1, rows(h).size());
		assertEquals(2, rows(h).get(0).GetId());

		v = open(h, 0);
		shadowOf(v).clickMenuItem(R.id.action_menu_favorite);
		assertEquals("تم إزالة النكتة من قائمة النكت المفضلة", ShadowToast.getTextOfLatestToast());
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(app());
		gest.open();
		assertEquals(0, gest.getAllblagues_favoris().size());
		// Only id 2 was viewed, so the other two jokes are still unread.
		assertEquals(2, gest.getAllblagues_nonLues().size());
		gest.close();
	}

	@Test
	public void backKeyGoesToNewestThenLeaves() throws Exception {
		home_activity h = home(fill(3));
		h.findViewById(R.id.menu_random).performClick();
		// Waiting on Style rather than the title confirms the random mode itself is active.
		until(() -> "random".equals(h.Style));
		backKey(h);
		until(() -> "new".equals(h.Style));
		assertEquals("الجديدة", h.getSupportActionBar().getTitle());
		assertFalse(h.isFinishing());
		// From the newest list, back finishes the activity instead of switching mode.
		backKey(h);
		assertTrue(h.isFinishing());
	}

	@Test
	public void reminderIsSetForSixDaysAndPostsALocalJoke() throws Exception {
		fill(2);
		notificationBar.createNotification(app());
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		long at = alarm.triggerAtTime;
		// Adding one minute absorbs the time elapsed since the alarm was set. An alarm due just
		// under six days from now would otherwise floor to 5.
		long days = (at - System.currentTimeMillis() + 60000) / (24 * 3600 * 1000L);
		assertEquals(6, days);
		// Firing the alarm's PendingIntent runs the code that posts the notification, using a joke
		// from the two seeded here.
		alarm.operation.send();
		idle();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("نكت جزائرية", n.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(n.extras.getString(Notification.EXTRA_TEXT).startsWith("blague "));
	}

	@Test
	public void ratePromptComesOnTheFifthLaunchAndOpensTheStore() throws Exception {
		ArrayList<c_blague> list = fill(1);
		// Four launches raise the counter to 4, one short of the prompt.
		for (int i = 0; i < 4; i++)
			home(list);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		home_activity h = home(list);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		// The positive button sets dontshowagain and starts the store intent checked below.
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=weldetec.DZBlagueAr",
				shadowOf(h).getNextStartedActivity().getDataString());
		// The recorded dialog is reset so the null check after the sixth launch is not satisfied
		// by the old dialog.
		ShadowAlertDialog.reset();
		home(list);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void infoScreenOpensFromTheMenuAndATapClosesIt() throws Exception {
		home_activity h = home(fill(1));
		shadowOf(h).clickMenuItem(R.id.menu_info);
		Intent started = shadowOf(h).getNextStartedActivity();
		Activity info = Robolectric.buildActivity(infoTekNmob.class, started).setup().get();
		// A single ACTION_DOWN on the layout is enough to finish the info screen.
		info.findViewById(R.id.relativeLayout1).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(info.isFinishing());
	}
}
