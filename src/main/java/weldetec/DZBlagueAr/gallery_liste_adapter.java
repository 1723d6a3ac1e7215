/*
 * Builds one pager page per joke, each page being a ListFragment that holds just that single joke.
 */
package weldetec.DZBlagueAr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fragments.ListFragment;

import java.util.ArrayList;

public class gallery_liste_adapter extends FragmentStatePagerAdapter {

	ArrayList<c_blague> m_blagues;
	
	public gallery_liste_adapter(FragmentManager fm,ArrayList<c_blague> _m_blagues) {
		super(fm);
		this.m_blagues=_m_blagues;
	}
	@Override
	public int getCount() {
		return m_blagues.size();
	}

	 
	@Override
	public Fragment getItem(int position) {
		ArrayList<c_blague> tmpBlagues = new ArrayList<c_blague>();
		tmpBlagues.add(m_blagues.get(position));
		return ListFragment.newInstanceHide(tmpBlagues);
	}

}
