/*
 * Main screen, with a left-side drawer menu and a content area that shows either a fragment
 * container or a tabbed ViewPager. Each menu choice records the requested screen key in PreStyle
 * and starts a worker thread. That thread fills shared fields from the local SQLite helpers or
 * from sqlservices, then posts a Runnable back to the UI thread. The Runnable copies PreStyle into
 * Style, sets the title and filter item, and refreshes or replaces the fragment. Style changes
 * only when a load has something to show, and the back key and home button use it to decide where
 * to go. An interstitial ad starts loading at creation and is shown once it has loaded.
 */
package weldetec.DZBlagueAr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import fragments.ListFragment;
import fragments.SendBlagueFragment;
import fragments.imagesFragment;
import fragments.inscriptionFragment;
import fragments.videoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class home_activity extends GenericActivity {

	// gestion des jeux de données
	ArrayList<c_blague> m_blagues_Top;
	ArrayList<c_blague> m_blagues_Month;
	ArrayList<c_blague> m_blagues_Week;
	ArrayList<c_blague> m_blagues_filtred;
	ArrayList<phototec> m_images;
	ArrayList<videotec> m_video;
	/**
	 * Category id chosen in the filter dialog; load_Filter reads it on the worker thread.
	 */
	private int id_filtre = 0;
	public Fragment mFragment;

	// gestion des menu de filtres
	MenuItem menuItemFilter;
	ImageButton btn_filtre;
	// gestion du top
	TextView titre_view;
	ViewPager pager;
	// Gestion du main menu
	public String Style = "new";
	/**
	 * Key of the screen being requested, set before a load starts and copied into Style only by
	 * the callback that displays the result.
	 */
	private String PreStyle = "";
	static final int returned_val = 0;
	FrameLayout mcontainer;
	/**
	 * Holds the latest loader Runnable; each Get_ method overwrites it before starting a new
	 * thread.
	 */
	private Runnable InitOrders = null;

	// Gestion du Pub
	private InterstitialAd interstitial;


	/**
	 * Display titles keyed by screen key, where "video" and "subvideo" share a title; category
	 * names from the filter dialog are not keys here, so returnResFilter sets its title from Style
	 * directly.
	 */
	private Map<String, String> tradStyle = new HashMap<String, String>(){{
	    put("new", "الجديدة");
	    put("top", "الأكثر شعبية");
	    put("favoris", "المفضلة");
	    put("random", "عشوائية");
	    put("noukati", "نكتي");
	    put("send", "إرسال");
	    put("nonlues", "غير مقروءة");
	    put("images", "صور");
	    put("video", "فيديوهات");
	    put("subvideo", "فيديوهات");
	}};
	
	private MenuDrawer mDrawer;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// Must run before the findViewById calls below, because pager and container belong to
		// main_root, which becomes the content only through the drawer.
		iniMenuDrawer();
		

		m_blagues = new ArrayList<c_blague>();
		m_blagues=getIntent().getParcelableArrayListExtra("m_blagues");
		
		// The list passed in the intent extra "m_blagues" is shown first; Style starts as "new",
		// so the title set next matches it.
		mFragment = ListFragment.newInstance(m_blagues);

		replaceScreen(mFragment);

		setTitle(tradStyle.get("new"));

		pager = (ViewPager) findViewById(R.id.pager);
		mcontainer = (FrameLayout) findViewById(R.id.container);
		
		AppRater.app_launched(this);
		
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	    // The ad is shown as soon as it finishes loading, whatever screen is open at that moment.
	    interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }

        });
	}
	
	void iniMenuDrawer(){
		// requestWindowFeature has to come before any content view is set; it enables the
		// indeterminate spinner that activateProgressBar toggles.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_WINDOW);
		mDrawer.setContentView(R.layout.main_root);
		mDrawer.setMenuView(R.layout.menu_drawer);
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu, menu);
		// change icone de decision
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		menuItemFilter = menu.findItem(R.id.menu_filter);
		menuItemFilter.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }
	
	/**
	 * menuItemFilter is assigned only in onCreateOptionsMenu, so the menu must exist before
	 * this is called.
	 */
	public void filterVisibility(boolean visible){
		menuItemFilter.setVisible(visible);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b;
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		if (item.getItemId() == R.id.menu_filter) {
			openCatDialog();
			b = true;
		}
		else if (item.getItemId() == R.id.menu_info) {
			startActivity(new Intent(this, infoTekNmob.class));
			b = true;
		}
		else {
			// From a single video's screen ("subvideo"), home goes back to the video list and
			// returns false without calling super; from anywhere else it toggles the drawer and
			// then falls through to super.
			if (item.getItemId() == android.R.id.home)
			  {
				if(Style.equals("subvideo")) { 
					PreStyle="video";
					SetView();
					Get_Videos();
					return false;
				}else
					mDrawer.toggleMenu();
			  }
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}
 
	/**
	 * Row 0 means no filter and reloads every joke as "new"; any other row position is looked up
	 * in c_categories, whose name becomes the screen key and whose id drives load_Filter.
	 */
	void openCatDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("الفئات");
		categorie_adapter Myadapter =new categorie_adapter ( this, R.layout.simple_row, c_categories.Get());
		
		dialog.setAdapter(Myadapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dial, int position) {
				dial.cancel();
				if (position!=0) {
					PreStyle = c_categories.GetByID(position).GetCategorie();
					id_filtre = c_categories.GetByID(position).GetIdCategorie();
					Get_Filter();
				}else{
					PreStyle="new";
					Get_New();
				}
			}
		});
 
		dialog.create().show();
	}
	
	public void activateProgressBar(boolean activate){
		setSupportProgressBarIndeterminateVisibility(activate);
	}
	
	/**
	 * commitAllowingStateLoss lets this run from the posted callbacks even after instance state
	 * was saved, though the change can then be lost if the activity is recreated.
	 */
	public void replaceScreen(Fragment fragment) {
		mFragment = fragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, mFragment);
		transaction.commitAllowingStateLoss();
	}
	
	public void onMenuDrawerClick (View view) {
		// SetView runs first, so every drawer choice leaves the tabbed top view and shows the
		// container; the top choice switches back to tabs in its own callback.
		SetView();
		switch(view.getId()){
		case R.id.menu_news :
			PreStyle="new";
			Get_New();
			break;
		case R.id.menu_top :
			PreStyle="top";
			Get_Top();
			break;
		case R.id.menu_random :
			PreStyle="random";
			Get_Random();
			break;
		case R.id.menu_nonlues :
			PreStyle="nonlues";
			Get_NoRead();
			break;
		case R.id.menu_favoris :
			PreStyle="favoris";
			Get_favoris();
			break;
		case R.id.menu_images :
			PreStyle="images";
			Get_Images();
			break;
		case R.id.menu_videos :
			PreStyle="video";
			Get_Videos();
			break;
		case R.id.menu_send :
			PreStyle="send";
			SendBlague();
			break;
		case R.id.menu_noukati :
			PreStyle="noukati";
			Get_noukati();
			break;
		default :
			break;
		
		}
	}
	// Affichage de tous
	public void Get_New() {
		// Loads on a separate thread so the database query stays off the UI thread; the result
		// comes back through runOnUiThread.
		InitOrders = new Runnable() {
			public void run() {
				load_all();
			}

		};
		Thread thread = new Thread(null, InitOrders);
		thread.start();
	}

	/**
	 * Fills the shared m_blagues field, which returnRes then reads on the UI thread.
	 */
	private void load_all() {

		m_blagues = new ArrayList<c_blague>();
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(this);
		
		gest.open();
		m_blagues = gest.getAllblagues();
		gest.close();
		
		runOnUiThread(returnRes);
	}
	/**
	 * Shared by load_all, load_Fav, load_Random, load_NoRead and load_noukati. On a null or empty
	 * list it only shows a toast, leaving Style, the title and back navigation on the previous
	 * screen. Otherwise an existing ListFragment gets its adapter refilled in place, and any other
	 * fragment is replaced. The filter item is visible only on "new", and the drawer closes in
	 * both cases.
	 */
	private Runnable returnRes = new Runnable() {

		public void run() {
			if (m_blagues != null && m_blagues.size() > 0) {
				Style = PreStyle;
				setTitle(tradStyle.get(Style));
				if(Style.equals("new"))
					filterVisibility(true);
				else
					filterVisibility(false);
				if(mFragment instanceof ListFragment )
					((ListFragment)mFragment).InitAdapter(m_blagues);
				else{
					mFragment =  ListFragment.newInstance(m_blagues);
					replaceScreen(mFragment);
				}
			} else
				Toast.makeText(getApplicationContext(), "لا توجد أي نكتة.", Toast.LENGTH_LONG).show();
			mDrawer.closeMenu();
		}
	};

	
	
	public void Get_Filter() {
		InitOrders = new Runnable() {
			public void run() {
				load_Filter();
			}

		};

		Thread thread = new Thread(null, InitOrders);
		thread.start();
	}

	private void load_Filter() {
		m_blagues = new ArrayList<c_blague>();
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(this);
		gest.open();
		m_blagues = gest.get_blagues_Cat(id_filtre);
		gest.close();
		runOnUiThread(returnResFilter);
	}

	/**
	 * Works like returnRes, but the title is the raw category name, and the filter stays visible
	 * so another category can be picked.
	 */
	private Runnable returnResFilter = new Runnable() {

		public void run() {
			if (m_blagues != null && m_blagues.size() > 0) {
				Style = PreStyle;
				setTitle(Style);
				filterVisibility(true);

				if(mFragment instanceof ListFragment )
					((ListFragment)mFragment).InitAdapter(m_blagues);
				else{					
					mFragment = ListFragment.newInstance(m_blagues);
					replaceScreen(mFragment);
				}
			} else
				Toast.makeText(getApplicationContext(),
						"لا توجد أي نكتة.", Toast.LENGTH_LONG).show();
			mDrawer.closeMenu();
		}
	};

	
	
	public void Get_Top() {
		InitOrders = new Runnable() {
			public void run() {
				load_Top();
			}

		};
		Thread thread = new Thread(null, InitOrders);
		thread.start();
	}

	/**
	 * On an exception, the lists not yet reached stay the empty lists created above; the database
	 * is closed either way.
	 */
	private void load_Top() {
		m_blagues_Top =new ArrayList<c_blague>();
		m_blagues_Month =new ArrayList<c_blague>();
		m_blagues_Week =new ArrayList<c_blague>();
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(this);
		try {
			gest.open();
			m_blagues_Top = gest.getAllblagues_Top();
			m_blagues_Month = gest.get_blagues_TopMonth();
			m_blagues_Week = gest.get_blagues_TopWeek();
		} catch (Exception ex) {

		} finally {
			gest.close();
		}

		runOnUiThread(returnResTop);
	}

	/**
	 * There is no emptiness check, so the tab view is shown even when all three lists are empty.
	 */
	private Runnable returnResTop = new Runnable() {

		public void run() {
			Style = PreStyle;
			setTitle(tradStyle.get(Style));
			SetTopViewPager();
			filterVisibility(false);
			mDrawer.closeMenu();
		}
	};

			
	
	
	public void Get_favoris() {
		InitOrders = new Runnable() {
			public void run() {
				load_Fav();
			}
		};
		Thread thread = new Thread(null, InitOrders);
		thread.start();
	}

	private void load_Fav() {
		sqllite_blague_Gestion DB_Blague = new sqllite_blague_Gestion(
				getApplicationContext());
		DB_Blague.open();
		m_blagues = DB_Blague.getAllblagues_favoris();
		DB_Blague.close();
		runOnUiThread(returnRes);
	}

	
	
	public void Get_Random() {
		InitOrders = new Runnable() {
			public void run() {
				load_Random();
			}

		};

		Thread thread = new Thread(null, InitOrders);
		thread.start();
	}

	private void load_Random() {

		
		m_blagues = new ArrayList<c_blague>();

		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(this);

		gest.open();
		m_blagues = gest.getAllblagues_Random();
		gest.close();
		
		
		runOnUiThread(returnRes);
	}

	
	
	public void Get_NoRead() {
		InitOrders = new Runnable() {
			public void run() {
				load_NoRead();
			}

		};

		Thread thread = new Thread(null, InitOrders);
		thread.start();
	}

	private void load_NoRead() {

		m_blagues = new ArrayList<c_blague>();

		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(this);

		gest.open();
		m_blagues = gest.getAllblagues_nonLues();
		gest.close();

		
		runOnUiThread(returnRes);
	}

	

	// affichage des noukati
	public void Get_noukati() {

		InitOrders = new Runnable() {
			public void run() {
				load_noukati();
			}

		};

		Thread thread = new Thread(null, InitOrders);
		thread.start();
	}

	/**
	 * If the login preferences hold a pseudo and an email, the user's jokes are fetched through
	 * sqlservices and written into the local table. The finally block then reloads the whole local
	 * table, so the screen shows stored jokes even when the fetch fails or nobody is logged in.
	 */
	private void load_noukati() {

		sqllite_MyBlagues_Gestion DB_Blague = new sqllite_MyBlagues_Gestion(
				this);
		m_blagues = new ArrayList<c_blague>();
		try {
			DB_Blague.open();

			SharedPreferences sharedPreferences = getSharedPreferences(
					"login", MODE_PRIVATE);
			// Trouve ces informations
			String pseudo = sharedPreferences.getString("pseudo", "");
			String email = sharedPreferences.getString("email", "");

			if (pseudo != "" && email != "")
				m_blagues = sqlservices.GetMyBlague(pseudo, email);

			if (m_blagues != null)
				DB_Blague.Update_All(m_blagues);

		} catch (Exception ex) {

		} finally {

			m_blagues = DB_Blague.getAllblagues();
			DB_Blague.close();
		}
		

		runOnUiThread(returnRes);

	}
	
	/**
	 * Three tabs are added in the order all time, week, month, each with its list and its index 0,
	 * 1 or 2.
	 */
	void SetTopViewPager(){
		pager.setVisibility(View.VISIBLE);
		mcontainer.setVisibility(View.GONE);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.removeAllTabs();
		
		pagerAdapter gadapter = new pagerAdapter(getSupportFragmentManager(),actionBar,pager);
		
		gadapter.addTab(actionBar.newTab()
				.setText("كل الأوقات"), m_blagues_Top,0);
		gadapter.addTab(actionBar.newTab()
				.setText("منذ أسبوع"), m_blagues_Week,1);
		gadapter.addTab(actionBar.newTab()
				.setText("منذ شهر"), m_blagues_Month,2);
		
		
		pager.setAdapter(gadapter);
	}
	/**
	 * Undoes SetTopViewPager: standard navigation, no tabs, and the container shown in place of
	 * the pager.
	 */
	void SetView(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.removeAllTabs();
		
		pager.setVisibility(View.GONE);
		mcontainer.setVisibility(View.VISIBLE);
	}

	
	
	/**
	 * Runs on the UI thread with no load, so Style is committed at once; the send form appears
	 * when the login preferences hold a pseudo and an email, and the registration form otherwise.
	 */
	public void SendBlague() {
		
		SharedPreferences sharedPreferences = getSharedPreferences("login",
				MODE_PRIVATE);

		// Trouve ces informations
		String pseudo = sharedPreferences.getString("pseudo", "");
		String email = sharedPreferences.getString("email", "");
		Style=PreStyle;
		setTitle(tradStyle.get(Style));
		if (pseudo != "" && email != "") {
			SendBlagueFragment send=new SendBlagueFragment();
			replaceScreen(send);
		} else {
			inscriptionFragment inc=new inscriptionFragment();
			replaceScreen(inc);
		}
		
		filterVisibility(false);
		mDrawer.closeMenu();
			
	}

	
		
	public void Get_Images() {
		mDrawer.closeMenu();
		InitOrders = new Runnable() {
			public void run() {
				load_Images();
			}

		};

		Thread thread = new Thread(null, InitOrders);
		// The spinner is switched on before the thread starts and switched off by
		// returnRes_Images.
		activateProgressBar(true);
		thread.start();
	}

	/**
	 * Images are fetched only when the list is null or empty and are reused otherwise; a null
	 * result makes the callback show a toast and leaves the field null, so the next call tries
	 * again.
	 */
	private void load_Images() {
		if(m_images==null || m_images.size()==0) {
			m_images = new ArrayList<phototec>();
			m_images = sqlservices.GetMainImages();
		}
		runOnUiThread(returnRes_Images);
	}

	private Runnable returnRes_Images = new Runnable() {
		
		public void run() {
			activateProgressBar(false);
			if(m_images==null)
				Toast.makeText(getApplicationContext(), 
						"شكرا للتحقق من إتصال الإنترنت الخاص بك",
	                  Toast.LENGTH_LONG).show();
			else{
				Style=PreStyle;
				setTitle(tradStyle.get(Style));
				filterVisibility(false);
				imagesFragment imgFragment=new imagesFragment();
				// The fragment gets the list through its field rather than through arguments.
				imgFragment.m_photo=m_images;
				replaceScreen(imgFragment);
			}
		}
	};	
	

	
	public void Get_Videos() {
		mDrawer.closeMenu();
		InitOrders = new Runnable() {
			public void run() {
				load_Video();
			}

		};

		Thread thread = new Thread(null, InitOrders);
		activateProgressBar(true);
		thread.start();
	}

	/**
	 * Same caching as load_Images: fetched once, and retried only while the list is null or empty.
	 */
	private void load_Video() {
		if(m_video==null || m_video.size()==0) {
			m_video = new ArrayList<videotec>();
			m_video = sqlservices.GetMainVideo();
		}
		runOnUiThread(returnRes_Video);
	}

	private Runnable returnRes_Video = new Runnable()
	  {
	    public void run()
	    {
	      activateProgressBar(false);
	      if (m_video == null)
	        Toast.makeText(getApplicationContext(), "شكرا للتحقق من إتصال الإنترنت الخاص بك", Toast.LENGTH_LONG).show();
	      else
	      {
	    	Style=PreStyle;
	    	setTitle(tradStyle.get(Style));
			filterVisibility(false);
			
	        replaceScreen(videoFragment.newInstance(m_video));
	      }
	    }
	  };
	
	
	
	
	
		/**
		 * Back from "subvideo" returns to the video list, and back from any other screen except
		 * "new" returns to "new"; both return false without calling super. Back on "new" and every
		 * other key go to super.
		 */
		@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean ret= false;
	        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        	if(Style.equals("subvideo")) { 
					PreStyle="video";
					SetView();
					Get_Videos();
					return ret;
				}
	        	else if(!Style.equals("new")){
	        		PreStyle="new";
	        		SetView();
	                Get_New();
	                return ret;
	        	}
	        }
	        
	        ret= super.onKeyDown(keyCode, event);
	        return ret;
	    }

}
