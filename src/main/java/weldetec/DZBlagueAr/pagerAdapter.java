/*
 * Drives a ViewPager from action bar tabs. Each tab added with addTab brings its own list of
 * jokes, and the adapter builds a ListFragment for that list when the pager needs the page. The
 * adapter is both the tab listener and the page-change listener: a tap on a tab moves the pager,
 * and a swipe selects the matching tab.
 */
package weldetec.DZBlagueAr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;

import fragments.ListFragment;

import java.util.ArrayList;

/**
 * One list page per action bar tab: selecting a tab turns the page, and turning a page selects
 * its tab.
 */
public class pagerAdapter extends FragmentStatePagerAdapter implements ActionBar.TabListener,
		ViewPager.OnPageChangeListener {

	private ActionBar mActionBar;
	private ViewPager mPager;
	/**
	 * The entry at each index is the list shown on the page with that index. getCount and getItem
	 * read only this list.
	 */
	private ArrayList<ArrayList<c_blague>> mLists = new ArrayList<ArrayList<c_blague>>();

	public pagerAdapter(FragmentManager fm, ActionBar actionBar, ViewPager pager) {
		super(fm);
		mActionBar = actionBar;
		mPager = pager;
		// Registering in the constructor means the pager must already exist when the adapter is
		// built.
		mPager.setOnPageChangeListener(this);
	}

	public void addTab(ActionBar.Tab tab, ArrayList<c_blague> list, int index) {
		// The tag stores the page index as an Integer, which onTabSelected casts back to turn the
		// page.
		tab.setTag(index);
		tab.setTabListener(this);
		mLists.add(index, list);
		mActionBar.addTab(tab, index);
		// Notifying makes the pager read the new count, so the added page becomes reachable.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built each time the pager asks for one. The state adapter calls this
		// again for pages it has dropped.
		return ListFragment.newInstance(mLists.get(position));
	}

	public void onTabSelected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
		// Selecting tab 2 sets page 2, which in turn calls onPageSelected with 2.
		mPager.setCurrentItem((Integer) tab.getTag());
	}

	public void onTabUnselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
	}

	public void onTabReselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
	}

	public void onPageSelected(int position) {
		// A swipe to page 1 selects tab 1, because tab and page indexes match.
		mActionBar.setSelectedNavigationItem(position);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
