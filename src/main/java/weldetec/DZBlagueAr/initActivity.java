/*
 * Startup screen. On a worker thread it sends locally queued likes to the server, fetches at most
 * one due notification, refreshes the local joke database from the server, and then reloads the
 * jokes from that database. If the local store is still empty it shows a retry hint, and a touch
 * on the layout runs the whole sequence again. Otherwise it opens home_activity with the jokes and
 * the _network flag. When a notification is due it shows notification_activity first, and that
 * screen's RESULT_OK comes back through onActivityResult. The error and _network flags are shared
 * by the worker and the UI thread.
 */
package weldetec.DZBlagueAr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class initActivity extends Activity {      
	private ProgressBar m_progress;
	private TextView actualise; 
	private ArrayList<c_blague> m_blagues = null;     
	/**
	 * Cleared when the device is offline, or when the server fetch fails or returns nothing.
	 * Passed on to home_activity as the "_network" extra.
	 */
	private boolean _network=true;  
	private Runnable InitOrders=null;  
	/**
	 * Set only by error_onIt and by the offline branch of the touch handler. Touches are ignored
	 * while it is false, so a retry is possible only after a failure.
	 */
	private boolean error=false;   
	/**
	 * Stays null when the network step is skipped, which sends initialisation straight to
	 * home_activity. getNotification leaves it holding zero or one entry.
	 */
	private ArrayList<c_notification> m_notification = null;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init);  
        m_progress=(ProgressBar)findViewById(R.id.progressBar1);  
        actualise = (TextView)findViewById(R.id.textActualiser);
        RelativeLayout Rlayout = (RelativeLayout) findViewById(R.id.relativeLayout1);  
        Rlayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Clearing error before anything else means further touches do nothing until this
				// attempt fails again, so a second refresh cannot start alongside this one.
				if(error)
				{
					error=false;
					_network=true;  
					if(!isNetworkAvailable())
				    {
						Toast.makeText(getApplicationContext(), "Merci de verifier votre internet connexion", Toast.LENGTH_SHORT).show();
						m_progress.setVisibility(View.INVISIBLE);
						actualise.setVisibility(TextView.VISIBLE);				
						_network=false; 
						error=true;   
				    }
					else
					{
						refresh(); 
					}					
				}
				// Returning false leaves the touch unconsumed.
				return false; 			
			}
		});  	
        // The first load starts at once, and the reminder alarm is scheduled again on every
        // launch.
        refresh();     
        //schedule notification
        notificationBar.createNotification(this);
    }

    /**
     * Shows the progress bar, then runs the steps on a new thread named "InittoBackground". Any
     * exception that escapes them posts error_onIt to the UI thread.
     */
    private void refresh() {
    	m_progress.setVisibility(View.VISIBLE);
        actualise.setVisibility(TextView.INVISIBLE);	
        InitOrders = new Runnable(){
	        public void run() {
	      try
			  {  
				  // The two sync steps need a connection and a still-true _network. initialisation
				  // runs either way, so the stored jokes can be used offline.
				  if(isNetworkAvailable() && _network)
				  {
					  //jaime blague
					  Update_temps(); 
					  //get notification
					  getNotification();
				  }
				  initialisation();
			  }
			  catch(Exception ex)
			  {
				  runOnUiThread(error_onIt);
			  }
	        }
	    };   
	    Thread thread =  new Thread(null, InitOrders, "InittoBackground");
	    thread.start(); 
    }
    /**
     * Sends each queued like row (id, Get_jaime, Get_jaime_pas) through sqlservices.UpdateJaime,
     * then clears the table. An exception ends the loop silently and skips clear_temps_like, so
     * unsent rows stay queued for a later launch. The database is closed in every case.
     */
    private void Update_temps() { 
    	sqllite_like_gestion DB_Blague_like = new sqllite_like_gestion(this);
    	DB_Blague_like.open();   
    	try
    	{
	    	if(DB_Blague_like.GetCount()>0)
	    	{   
	    		ArrayList<c_blague> m_blagues_like = new ArrayList<c_blague>(); 
	    		m_blagues_like = DB_Blague_like.getAllblagues(); 
	    		if(m_blagues_like!=null)
	    		{
	    			for(c_blague c_blague:m_blagues_like)
		    		{
		    			//send data to server
		    			sqlservices.UpdateJaime(c_blague.GetId(), c_blague.Get_jaime(), c_blague.Get_jaime_pas()); 
		    			// Sent, so a later failure in this loop does not send it again.
		    			DB_Blague_like.getBDD().delete("tempslike", "idblague = ?", new String[] {String.valueOf(c_blague.GetId())});
		    		}
	    		} 
	    		DB_Blague_like.clear_temps_like();
	    		
	    	} 
    	}
    	catch(Exception ex)
    	{
    		
    	}
    	finally
    	{
    		DB_Blague_like.close(); 
    	}
    } 
    /**
     * A usable server list is written to the local database with Update_All. The list passed on is
     * always reread from that database, so online and offline runs continue the same way.
     */
    private void initialisation()
    {    
    	//get all blague in server    
    	long size=0;  
    	if(isNetworkAvailable() && _network)
    	{ 
	    	sqllite_blague_Gestion DB_Blague = new sqllite_blague_Gestion(this);
	    	m_blagues = new ArrayList<c_blague>();      
	    	try
	    	{  
	    		DB_Blague.open();
	    		m_blagues = sqlservices.GetAllBlague(); 
	    		if(m_blagues!=null)
	    		{
	    			DB_Blague.Update_All(m_blagues); 
	    			size=m_blagues.size();	  
	    		}
	    	}
	    	catch(Exception ex)
	    	{
	    		// Any failure to fetch or store counts as offline.
	    		_network=false;
	    	}
	    	finally
	    	{
	    		DB_Blague.close();
	    	}
    	}else _network=false; 
    	 //if problem with sql connexion.or no internet then get old data   
    	if(m_blagues==null || size<=0) {_network=false;}  
    	// A null or empty server result also clears _network. For example, if GetAllBlague returns
    	// 0 items, size stays 0, _network becomes false, and the jokes stored earlier are loaded
    	// here.
    	sqllite_blague_Gestion gest = new sqllite_blague_Gestion(this); 
    	gest.open(); 
    	m_blagues = gest.getAllblagues();   
    	size = gest.GetCount();
    	gest.close();
    	// Only an empty local database shows the error screen. With stored jokes the app starts
    	// even offline.
    	if(size<=0){
    		runOnUiThread(error_onIt); 
    	}
    	else
    	{
    		// A null list (network skipped) or an empty list goes straight to home. One entry goes
    		// through notification_activity with request code 0, and this activity stays open so
    		// onActivityResult can forward the jokes.
    		if(m_notification!=null)
        	{
        		if(m_notification.size()>0)
        		{
        			Intent viewEntry_notif = new Intent(getApplicationContext(), notification_activity.class);
    	        	viewEntry_notif.putParcelableArrayListExtra("notification", m_notification);
    	        	startActivityForResult(viewEntry_notif,0);
        		}
        		else
        		{
    		    	Intent viewEntry = new Intent(this,home_activity.class);
    		    	viewEntry.putExtra("_network", _network); 
    		    	viewEntry.putParcelableArrayListExtra("m_blagues", m_blagues); 
    		    	startActivity(viewEntry);  
    		    	finish(); 
        		}
        	}
        	else
        	{
    	    	Intent viewEntry = new Intent(this,home_activity.class);
    	    	viewEntry.putExtra("_network", _network); 
    	    	viewEntry.putParcelableArrayListExtra("m_blagues", m_blagues); 
    	    	startActivity(viewEntry);  
    	    	finish();
        	}
    	} 
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// notification_activity sets RESULT_OK when its timer closes it. Any other result leaves
    	// this screen as it is.
    	if(resultCode==RESULT_OK && requestCode==0)
    	{
			Intent viewEntry = new Intent(this,home_activity.class);
	    	viewEntry.putExtra("_network", _network); 
	    	viewEntry.putParcelableArrayListExtra("m_blagues", m_blagues); 
	    	startActivity(viewEntry);  
	    	finish();
    	}
    }
    
    /**
     * getActiveNetworkInfo gives null when there is no active network. A non-null network must
     * also report both available and connected.
     */
    private boolean isNetworkAvailable() { 

        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);    
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();    
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable()  && activeNetworkInfo.isConnected(); 
    }  
    
    /**
     * Runs on the UI thread: hides the progress bar, shows the retry text and sets error so the
     * next touch retries.
     */
    private Runnable error_onIt = new Runnable() 
	{
		public void run() {
		Toast.makeText(getApplicationContext(), "Merci de verifier votre internet connexion", Toast.LENGTH_SHORT).show();
		m_progress.setVisibility(View.INVISIBLE);
        actualise.setVisibility(TextView.VISIBLE);	
        error=true;
		}
	};
	
	/**
	 * Loads the saved per-id counts, downloads the notification XML and keeps the first Notif that
	 * should be shown. A new id is shown and recorded at once. A known id is shown again while its
	 * saved count is below the server's ntimes, and the saved count rises by one each time.
	 * Example: saved 1 and server 3 means shown, saved 2; next launch shown, saved 3; after that
	 * not shown.
	 */
	private void getNotification()
	{
		param_notif Saved_not = new param_notif(this);
		Saved_not.GetSettings();
		m_notification = new ArrayList<c_notification>();
		try
    	{ 
    		String xml = XmlParser.GetXml("http://www.jokes-app.example/dzblaguesAr/and_notification.xml"); 
    	    Document doc = XmlParser.XmlFromString(xml);  
    	  	int NumNode = XmlParser.Num_Node(doc, "Notif");
    	  	// With no Notif elements the list is empty but not null, so initialisation goes to
    	  	// home_activity.
    	  	if(NumNode==0) return;
    	  	NodeList nodelst = doc.getElementsByTagName("Notif");
    	  	
    	  	//only the first notification to show is kept
    	  	for (int s = 0; s < NumNode; s++) 
		    {
		    	c_notification o = new c_notification();
		    	Node InfoNode = nodelst.item(s);
		    	if (InfoNode.getNodeType() == Node.ELEMENT_NODE) 
		    	{
		    		Element Elmnt = (Element) InfoNode; 
		    		Element NId = (Element)Elmnt.getElementsByTagName("id").item(0);
		    		// Each Notif needs text in id, notifUrl, htime and ntimes. A missing or
		    		// non-numeric value throws, the catch below ends the scan, and no notification
		    		// is kept.
		    		o.SetId(Integer.parseInt(NId.getChildNodes().item(0).getNodeValue()));
		    		Element NUrl = (Element)Elmnt.getElementsByTagName("notifUrl").item(0);
		    		o.SetNotif_url(NUrl.getChildNodes().item(0).getNodeValue()); 
		    		Element NHtime = (Element)Elmnt.getElementsByTagName("htime").item(0);
		    		o.SetNotification_time(Double.parseDouble(NHtime.getChildNodes().item(0).getNodeValue())); 
		    		Element NNtimes = (Element)Elmnt.getElementsByTagName("ntimes").item(0);
		    		o.Setntimes(Integer.parseInt(NNtimes.getChildNodes().item(0).getNodeValue()));  
		    		
		    		if(Saved_not.ContainID(o.GetId())==null)
		    		{
		    			m_notification.add(o); 
		    			Saved_not.notifs.add(o); 
		    			Saved_not.SaveSettings();
		    			// Returning right after the first add keeps the list to one entry, which
		    			// notification_activity reads as item 0.
		    			return;
		    		} 
		    		else
		    		{
		    			c_notification notif_tompo = Saved_not.ContainID(o.GetId()); 
		    			if(notif_tompo.GetNtimes()<o.GetNtimes())
		    			{
		    				m_notification.add(o);
		    				Saved_not.Update_Element(notif_tompo.GetId(), notif_tompo.GetNtimes()+1);  
		    				Saved_not.SaveSettings();
		    				return;
		    			}
		    		} 
		    		
		    	}  
		    }
	    } 
    	catch(Exception ex)
    	{    		
    		 
    	} 
	}
}
