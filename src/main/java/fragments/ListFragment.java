package fragments;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;

import weldetec.DZBlagueAr.GenericActivity;
import weldetec.DZBlagueAr.R;
import weldetec.DZBlagueAr.blague_adapter;
import weldetec.DZBlagueAr.c_blague;
import weldetec.DZBlagueAr.home_activity;
import weldetec.DZBlagueAr.sqllite_blague_Gestion;
import weldetec.DZBlagueAr.view_blague;

/**
 * Shows a list of jokes that grows while scrolling: the first 20 entries, then doubling the loaded
 * count each time the end of the list is reached.
 */
public class ListFragment extends SherlockListFragment {
	// La liste à afficher

	private blague_adapter set_adapter;

	// La View freshement crée

	private View mBlagueView;

	// L'activité hôte

	private GenericActivity ac;

	// Si la liste est clickable ou non

	private boolean viewClickable = true;

	// Le nombre max d'éléments chargés (20 au départ)

	private int max = 20;

	// lors du lancement du chargement

	boolean loadingMore = true;

	// l'entier de la requete de l'activité lancée
	static final int returned_val = 0;

	// Tout ce que j'est dans le stack
	ArrayList<c_blague> All_blagues = new ArrayList<c_blague>();

	// Les blagues à charger sur la liste (20 * 2 jusqu'a la fin de la stack)
	ArrayList<c_blague> m_blagues = new ArrayList<c_blague>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The container is not attached here because the fragment manager adds the view itself.
		mBlagueView = inflater.inflate(R.layout.fragment_list, container, false);
		// Get Blagues

		All_blagues = (getArguments() != null) ? getArguments().getParcelableArrayList("blagues") : new ArrayList<c_blague>() ;
		
		// The "view" type comes from newInstanceHide. It makes the list non-clickable, and the
		// flag is also handed to the adapter as Viewlittle.
		if (getArguments() != null && "view".equals(getArguments().getString("type"))) {
			viewClickable = false;
		}
		
		AdView adView = (AdView)mBlagueView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		return mBlagueView;
	}

	/**
	 * Builds a clickable list with type "blagues". The jokes travel in the arguments so they are
	 * read again in onCreateView.
	 */
	public static ListFragment newInstance(ArrayList<c_blague> blagues) {
		ListFragment mFragment = new ListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("blagues", blagues);
		bundle.putString("type", "blagues");
		mFragment.setArguments(bundle);
		return mFragment;
	}

	/**
	 * Same as newInstance, but with type "view", so rows are not clickable.
	 */
	public static ListFragment newInstanceHide(ArrayList<c_blague> blagues) {
		ListFragment mFragment = new ListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("blagues", blagues);
		bundle.putString("type", "view");
		mFragment.setArguments(bundle);
		return mFragment;
	}

	// Footer View

	View footerView;

	/**
	 * The footer must be inflated before InitAdapter, because RefreshFooter adds or removes it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Le footer manuellement
		LayoutInflater inflater = (LayoutInflater) ac
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		// Ajout du footer qui contiendra la barre indeterminable
		footerView = inflater.inflate(R.layout.footer_listblagues, null, false);

		// Initialiser toutes les blagues
		InitAdapter(All_blagues);

		getListView().setClickable(viewClickable);
		set_adapter.listView = getListView();
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(final AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Position just past the last visible row. For example, first visible 15 plus 5
				// visible gives 20.
				int lastInScreen = firstVisibleItem + visibleItemCount;

				// On enleve le Footer si tout est deja chargé
				if (All_blagues.size() == (lastInScreen)) {
					// Every joke is on screen, so there is nothing left to load.
					getListView().removeFooterView(footerView);
				}
				// on charge les suivant si on arrive a la fin de liste
				else if (lastInScreen == totalItemCount && loadingMore == true) {
					// Cleared before the thread starts so further scroll events don't start a
					// second load. returnRes sets it back.
					loadingMore = false;
					Thread thread = new Thread(null, loadMoreListItems);
					thread.start();
				}
			}
		});

		// Click Listener

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// A view_blague host ignores clicks. Any other host is cast to home_activity to
				// read Style.
				if (! (getActivity() instanceof view_blague))
				{
					Intent viewEntry = new Intent(
							ac.getApplicationContext(), view_blague.class);
					// The full list is sent, and position indexes into the loaded rows.
					viewEntry.putExtra("blagues", All_blagues);
					viewEntry.putExtra("position", position);
					viewEntry.putExtra("Style",
							((home_activity) getActivity()).Style);
					startActivityForResult(viewEntry, returned_val);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results come from the view_blague launched in onItemClick with returned_val.
		if (requestCode == returned_val) {
			if (resultCode == Activity.RESULT_OK) {
				// Returned positions are indices into All_blagues, the list view_blague was given.
				ArrayList<Integer> intIdx = data
						.getIntegerArrayListExtra("positions");

				// In the "nonlues" style, the returned entries are dropped from both lists. Ids
				// are collected first, because removing by position would shift the indices that
				// come after.
				if (((home_activity) getActivity()).Style.equals("nonlues")) {

					ArrayList<Integer> ids = new ArrayList<Integer>();
					for (Integer Idpos : intIdx) {
						ids.add(All_blagues.get(Idpos).GetId());
					}

					Iterator<c_blague> iter = set_adapter.list_blagues
							.iterator();
					while (iter.hasNext()) {
						if (ids.contains(iter.next().GetId())) {
							iter.remove();
							// One loaded row less, so the next page starts one index earlier.
							max--;
						}
					}

					Iterator<c_blague> iter_all = All_blagues.iterator();
					while (iter_all.hasNext()) {
						if (ids.contains(iter_all.next().GetId())) {
							iter_all.remove();
						}
					}
					set_adapter.notifyDataSetChanged();

				} else {
					// Other styles reload each returned entry from the database in place, so list
					// sizes stay the same.
					sqllite_blague_Gestion gest = new sqllite_blague_Gestion(
							getActivity());
					gest.open();
					for (Integer Idpos : intIdx) {
						Integer idblague = All_blagues.get(Idpos).GetId();
						All_blagues.set(Idpos, gest.getblagues(idblague));
						if (Idpos < set_adapter.list_blagues.size())
							set_adapter.list_blagues.set(Idpos, All_blagues.get(Idpos));
					}
					gest.close();
					set_adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// ac is used later by onActivityCreated and by the background loader.
		ac = (GenericActivity) getActivity();
	}

	// l'adapter --> First init adapter

	public void InitAdapter(ArrayList<c_blague> _m_blagues) {

		// Restarts paging: max goes back to 20. For example, 45 jokes show the first 20.
		All_blagues = _m_blagues;
		m_blagues = new ArrayList<c_blague>();

		max = 20;
		for (int i = 0; i < max && i < All_blagues.size(); i++) {
			m_blagues.add(All_blagues.get(i));
		}

		RefreshAdapter(m_blagues);
		RefreshFooter();
	}

	private void RefreshAdapter(ArrayList<c_blague> _m_blagues) {
		// A new adapter is created on each call and bound to the current ListView.
		set_adapter = new blague_adapter(ac, _m_blagues);
		set_adapter.Viewlittle = viewClickable;
		set_adapter.listView = getListView();

		setListAdapter(this.set_adapter);
		set_adapter.notifyDataSetChanged();
	}

	// Rafracher les donnees

	public void RefreshAdapter() {
		this.set_adapter.notifyDataSetChanged();
	}

	public void setEnabled(boolean b) {

	}

	// Charge la page suivante en arriere-plan

	private Runnable loadMoreListItems = new Runnable() {
		@Override
		public void run() {

			try {
				// Short pause before the next page is added.
				Thread.sleep(600);
			} catch (InterruptedException e) {
			}

			// The adapter's list changes only on the UI thread, with its notification.
			ac.runOnUiThread(returnRes);
		}
	};
	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			// Copies indices max to 2*max-1. With 45 jokes: max 20 adds 20..39 (40 shown), then
			// max 40 adds 40..44.
			for (int i = max; i < max * 2 && i < All_blagues.size(); i++) {
				m_blagues.add(All_blagues.get(i));
			}

			// On rafraichit la liste
			RefreshAdapter();

			loadingMore = true;
			// Doubled only after the copy, so the next load starts where this one ended.
			max = max * 2;
		}
	};

	public void RefreshFooter() {
		// Fewer jokes than max means all are loaded and the footer goes. Otherwise it is added at
		// most once, which the getFooterViewsCount check ensures.
		if (All_blagues.size() < max) {
			getListView().removeFooterView(footerView);
		} else if (footerView != null) {
			if (getListView().getFooterViewsCount() == 0) {
				getListView().addFooterView(footerView);
			}
		}

	}

}
