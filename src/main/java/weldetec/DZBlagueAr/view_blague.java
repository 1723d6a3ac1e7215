/*
 * Shows a list of jokes, passed in through the launching Intent, in a swipeable ViewPager that
 * opens at the given position. The user can toggle the current joke as a favourite or share it.
 * The position field tracks the page on screen, and every menu action, share path and icon update
 * reads the joke at that index. Each page that is shown is marked read in the SQLite store and its
 * index is collected in updated. Close hands that list back to the caller as the "positions" extra
 * and is reached from both the Back key and the home button.
 */
package weldetec.DZBlagueAr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;

import java.util.ArrayList;

public class view_blague  extends GenericActivity implements ViewPager.OnPageChangeListener {
	
	private static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";
    private static final String FACEBOOK_PERMISSION = "publish_stream";
    FacebookConnector facebookConnector ;

	private ShareActionProvider mShareActionProvider;
	ArrayList<c_blague> m_blagues;
	int position ;
	MenuItem favItem;
	/**
	 * Indices of the pages shown during this visit, kept without duplicates and returned by Close.
	 */
	ArrayList<Integer> updated = new ArrayList<Integer>(); 
	gallery_liste_adapter m_adapter;
	private String  Style = "";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);	
		setContentView(R.layout.viewblague);
		
		facebookConnector = new FacebookConnector(FACEBOOK_APPID, 
                this, 
                this, 
                new String[] {FACEBOOK_PERMISSION});
		
		
		m_blagues = new  ArrayList<c_blague>();
		// Jokes and the start index come from the launching Intent; position is 0 when the extra
		// is absent.
		m_blagues = getIntent().getParcelableArrayListExtra("blagues");
		position = getIntent().getIntExtra("position",0);
		Style = getIntent().getStringExtra("Style");
		
		initContent();
	}
	
	
	void initContent()
	{
		
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		m_adapter = new gallery_liste_adapter(getSupportFragmentManager(),m_blagues);
		viewpager.setAdapter(m_adapter);
		viewpager.setOnPageChangeListener(this);
		
		// The starting page is recorded and marked read here directly, so it counts even without a
		// page-change callback.
		updated.add(position);  
		MarkAsRead();
		setTitle(m_blagues.get(position).GetTitre());
		viewpager.setCurrentItem(position);
	}
	
	
	public void setTitle(String title)
    {
           this.getSupportActionBar().setTitle(title);
    }
	
     public ViewPager viewpager;
	

	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.detail_menu, menu);
		favItem = menu.findItem(R.id.action_menu_favorite);
		
		// Hides the favourite toggle for the "noukati" style; favItem is still kept, so
		// updateFavIcon goes on setting its icon.
		if(Style.equals("noukati"))
		{
			favItem.setVisible(false);
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		// The share intent is built from the joke at position when the menu is created.
		// onPageSelected does not rebuild it, so it carries the joke that was current at that
		// moment.
		mShareActionProvider = (ShareActionProvider) menu.findItem(R.id.action_menu_share).getActionProvider();
		
        Intent intent = getDefaultShareIntent();
        if (intent != null) {
            mShareActionProvider.setShareIntent(intent);
        }
        
        // favItem is null until the lines above run, so earlier calls to updateFavIcon change
        // nothing; the icon is set here.
        updateFavIcon();
        return super.onCreateOptionsMenu(menu);
	}
	
	
	private Intent getDefaultShareIntent() 
	{

		Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");   
        c_blague bl =   m_blagues.get(position);
        String shareBody = bl.GetBlague() + " \n ";
        shareBody += "المصدر: نكت جزائرية على الأندرويد";
       
       
        intent.putExtra(Intent.EXTRA_SUBJECT, "نكت جزائرية على الأندرويد");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        return intent;
    }
	
	/**
	 * The checks are independent ifs, and every item still falls through to the superclass
	 * handler.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if( item.getItemId() == R.id.action_menu_share_dialog)
		{
			openShareDialog();
		}
		if( item.getItemId() == R.id.action_menu_favorite)
		{
			setFavorit();
		}
		
		if (item.getItemId() == android.R.id.home) {
          
	       Close();
	    }
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Flips the flag on the in-memory joke, writes it to the database by id, then redraws the
	 * icon. A stored value of 0 becomes 1, and any other value becomes 0.
	 */
	void setFavorit()
	{
		c_blague bl = m_blagues.get(position);
		
		if(bl.GetFlag_favoris() == 0)
		{
			bl.SetFlag_favoris(1);
			Toast.makeText(getApplicationContext(), "تم إضافة النكتة لقائمتك المفضلة", Toast.LENGTH_LONG).show();
		}
		else
		{
			bl.SetFlag_favoris(0);
			Toast.makeText(getApplicationContext(), "تم إزالة النكتة من قائمة النكت المفضلة", Toast.LENGTH_LONG).show();
		}
		
		// A new database helper is opened and closed around this single update.
		sqllite_blague_Gestion DB_Blague = new sqllite_blague_Gestion(getApplicationContext());
		DB_Blague.open();
		DB_Blague.updateBlague_fav(bl.GetId(), bl);
		DB_Blague.close();
		
		updateFavIcon();
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Close();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public void Close()
	{
		// Reuses the launching Intent as the result, so the caller gets back its own extras plus
		// "positions".
		Intent resultIntent =  getIntent();
		resultIntent.putIntegerArrayListExtra("positions", updated);
	    setResult(RESULT_OK,resultIntent);
	    finish();
	}
	
	private DialogInterface.OnDismissListener myDialogDismissListener = new DialogInterface.OnDismissListener() {
	    public void onDismiss(DialogInterface dialog) {
	    }
	};
	
	
	private void openShareDialog() 
	{
		
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.share_dialog);
	    dialog.show();
	    dialog.setOnDismissListener(myDialogDismissListener);
	    
	    ArrayList<String> str_list = new ArrayList<String>();
	    str_list.add("Facebook");
		str_list.add("Email");
		str_list.add("SMS");
		str_list.add("Copier");
		
		share_adapter Myadapter = new share_adapter(this, R.layout.share_item_dialog, str_list);
		
		ListView listCategory = (ListView) dialog.findViewById(R.id.listshare);
		listCategory.setAdapter(Myadapter);
		
		listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> arg0, View arg1,
	                int position, long arg3) 
	        {
	     	   
	        	dialog.dismiss();
	        	// Cases follow the order of str_list: 0 Facebook, 1 Email, 2 SMS, and any other
	        	// index copies to the clipboard.
	        	switch (position) {
				case 0:
					ShareFaceBook();
					break;
					
				case 1:
					Share_Email();
					break;
				case 2:
					Send_SMS();
					break;
				default:
					CopyText();
					break;
				}
	        }
	    });
		
		// if button is clicked, close the custom dialog
		Button btn_Cancel = (Button) dialog.findViewById(R.id.buttonAnnuler);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	void ShareFaceBook()
	{
		// Any exception while building or showing this dialog is caught and ignored, so the user
		// then sees nothing.
		try
		{
		c_blague __blague = m_blagues.get(position);
		final Dialog dialog = new Dialog(this,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.fb_dialog);
		
			Rect displayRectangle = new Rect();
		    Window window = this.getWindow();
		    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
			
		    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		    View layout = inflater.inflate(R.layout.fb_dialog, null);
		    
		    
		    // The layout is sized from the visible window frame; a 1080×1920 frame gives at least
		    // 864 wide and 1632 high.
		    layout.setMinimumWidth((int)(displayRectangle.width() * 0.8f));
		    layout.setMinimumHeight((int)(displayRectangle.height() * 0.85f));
		    dialog.setContentView(layout);

		dialog.show();
		
		final EditText blague_msg = (EditText) dialog.findViewById(R.id.text_msg_fb);
		final TextView blague_title = (TextView) dialog.findViewById(R.id.fb_title);
		
		blague_msg.setText(__blague.GetBlague());
		blague_title.setText(__blague.GetTitre());
		
		Button btn_Cancel = (Button) dialog.findViewById(R.id.btn_annuler);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Button btn_share = (Button) dialog.findViewById(R.id.btn_partager);
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The joke is read again at click time, and the text posted is whatever is in the
				// editable field, which the user may have changed.
				c_blague __blague = m_blagues.get(position);
				facebookConnector.postMessageOnWall(__blague,blague_msg.getText().toString());
				
			}
		});
		
		}
		catch(Exception ee){}
		
	}
	
	void Share_Email()
	{
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		c_blague bl =   m_blagues.get(position);
        String shareBody = bl.GetBlague() + " \n ";
        shareBody += "المصدر: نكت جزائرية على الأندرويد";
        
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  "Lu sur DZBlague Android");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,  shareBody);
        startActivity(Intent.createChooser(sharingIntent,"Partager"));
	}
	
	void Send_SMS()
	{
		Intent sharingIntent = new Intent(Intent.ACTION_VIEW);
		// Opens the messaging app through this MIME type, with the text in the "sms_body" extra,
		// without a chooser.
		sharingIntent.setType("vnd.android-dir/mms-sms");
		
		c_blague bl =   m_blagues.get(position);
        String shareBody = bl.GetBlague() + " \n ";
        shareBody += "المصدر: نكت جزائرية على الأندرويد";
        
        sharingIntent.putExtra("sms_body",  shareBody);
        startActivity(sharingIntent);
	}
	
	void CopyText()
	{
		c_blague bl =   m_blagues.get(position);
        String shareBody = bl.GetBlague() + " \n ";
        shareBody += "المصدر: نكت جزائرية على الأندرويد";
        // Copies the same joke text plus source line that the other share paths send.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(shareBody);
	}



	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}



	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}



	@Override
	public void onPageSelected(int _position) {
		
		// The shared index is updated first because the title, icon and read-marking below all
		// read the joke at position.
		position = _position;
		// Revisiting a page does not add it again, so each index appears once in the returned
		// list.
		if(!updated.contains(position))
		{
			updated.add(position);
		}
		
		this.setTitle(m_blagues.get(position).GetTitre());
		updateFavIcon();
		MarkAsRead();
		
	}
	
	void updateFavIcon()
	{
		if(favItem != null )
		{
			// Only a flag of exactly 1 shows the filled icon; any other value shows the empty one.
			if(m_blagues.get(position).GetFlag_favoris() == 1)
			{
				favItem.setIcon(getResources().getDrawable(R.drawable.menu_favorite_on));
			}
			else
			{
				favItem.setIcon(getResources().getDrawable(R.drawable.menu_favorite));
			}
		}
	}
	
	
	void MarkAsRead()
	{
		c_blague bl = m_blagues.get(position);
		// The read flag is set to 1 and written by id every time a page is shown, even when it was
		// already read.
		bl.SetFlag_read(1);
		
		sqllite_blague_Gestion DB_Blague = new sqllite_blague_Gestion(getApplicationContext());
		DB_Blague.open();
		DB_Blague.updateBlague_read(bl.GetId(), bl);
		DB_Blague.close();
	}
}
