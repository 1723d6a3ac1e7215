/*
 * Backs a ListView of jokes. Each row shows the joke text in an Arabic font and two check boxes
 * that hold the like and dislike totals. A tap shows the activity's indeterminate progress,
 * disables the list and the tapped box, and runs Set_Jaime or Set_Jaime_Pas on a new thread. When
 * a network is up, those methods send count deltas through sqlservices and update the local store.
 * Otherwise they record the vote locally through the Offligne variants and queue it. They then
 * call SetJaime, which redraws the row on the UI thread and re-enables the list.
 */
package weldetec.DZBlagueAr;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class blague_adapter extends BaseAdapter{
	
	Context mContext;
	/**
	 * Backing list, replaced by the constructor's argument; getCount, getItem and getItemId all
	 * read it by position.
	 */
	public ArrayList<c_blague> list_blagues = new ArrayList<c_blague>() ;
	/**
	 * The constructor casts the context to GenericActivity, so it throws ClassCastException for
	 * any other context; the cast activity drives the progress indicator and runOnUiThread.
	 */
	public GenericActivity h_activity;	
	/**
	 * Local joke store, opened and closed around each vote update.
	 */
	sqllite_blague_Gestion DB_Blague;
	/**
	 * Not assigned in this class; it must be set before any vote is tapped, because the click
	 * handlers and SetJaime dereference it.
	 */
	public ListView listView ;
	/**
	 * Holds the vote task most recently started; each tap overwrites it.
	 */
	public Runnable viewOrders = null;
	/**
	 * Applied to both vote boxes of each row as it is bound.
	 */
	public boolean enable_aime=true;
	/**
	 * When true, a row's text is limited to seven lines.
	 */
	public boolean Viewlittle=true;
	
	public blague_adapter(Context _context,ArrayList<c_blague> _list_blagues){
		list_blagues = _list_blagues;
		h_activity = (GenericActivity) _context;
		mContext = _context;
		DB_Blague = new sqllite_blague_Gestion(mContext);
	}
	
	/**
	 * Reuses convertView when one is given and otherwise inflates row_blague1, then binds the text
	 * and both vote boxes for the item at position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v= convertView;
		// See if row inflated
	    if (v == null) {
	    	LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_blague1, null);
	    }
	                   
	    c_blague o = list_blagues.get(position);
	    if (o != null){	
	    	TextView txt_blague = (TextView) v.findViewById(R.id.txt_blague);
	    	// The font is loaded from assets again on every bind.
	    	Typeface arabicFont = Typeface.createFromAsset(this.mContext.getAssets(), "DroidNaskh-Regular.ttf");
	    	txt_blague.setTypeface(arabicFont);
	    	if(Viewlittle) 
	    		txt_blague.setMaxLines(7); 
	    	txt_blague.setText(o.GetBlague());
	    	
	    	final CheckBox btn_nbr_aime = (CheckBox)v.findViewById(R.id.btn_nbr_aime);
	    	btn_nbr_aime.setEnabled(enable_aime);
	    	btn_nbr_aime.setText("عجبتني ("+ o.Get_nbr_jaime() +")");
	    	// Both listeners capture position, so the background vote acts on the item bound to
	    	// this row at bind time.
	    	btn_nbr_aime.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View view) {
	                h_activity.setProgressBarIndeterminateVisibility(true);	                	
	                // The list and the tapped box stay disabled until SetJaime re-enables them on
	                // the UI thread.
	                listView.setEnabled(false);
	                final Button btn_aime = (Button) view ; 	                
	                btn_aime.setEnabled(false);	                
	                viewOrders = new Runnable() {
					         @Override
					         public void run() {
					        	 	Set_Jaime(position);					        	 	
					         }
					     };
					// The vote runs off the UI thread because it may call the remote service.
					Thread thread =  new Thread(null, viewOrders);	
					thread.start();	               
			    }
			});    
	    	
	    	final CheckBox btn_nbr_aime_pas = (CheckBox)v.findViewById(R.id.btn_nbr_aime_pas);
	    	btn_nbr_aime_pas.setEnabled(enable_aime);
	    	btn_nbr_aime_pas.setText("لم تعجبني ("+ o.Get_nbr_jaime_pas() +")");
	    	btn_nbr_aime_pas.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View view) {
			    	h_activity.setProgressBarIndeterminateVisibility(true);	                	
	                listView.setEnabled(false);
	                final Button btn_aime = (Button) view ; 	                
	                btn_aime.setEnabled(false);	                
	                viewOrders = new Runnable() {
							         @Override
							         public void run() {
							        	 	Set_Jaime_Pas(position);							        	 	
							         }
							     };
					Thread thread =  new Thread(null, viewOrders);	
					thread.start();	               
			    }
			});
	    	
		    // The checked state mirrors the user's own vote marker; any value of 1 or more counts
		    // as voted.
		    if(o.Get_jaime() >= 1)
		    	btn_nbr_aime.setChecked(true);
		    else
		    	btn_nbr_aime.setChecked(false);
		    
		    if(o.Get_jaime_pas() >= 1)
		    	btn_nbr_aime_pas.setChecked(true);
		    else
		    	btn_nbr_aime_pas.setChecked(false);
	    }
	    
	    return v;
	}	
	
	/**
	 * Records a like for the item at _position. Example: a joke with 5 likes, 2 dislikes and a
	 * prior dislike ends with jaime 1, jaime_pas 0, 6 likes and 1 dislike, and the service is sent
	 * the deltas (1, -1).
	 */
	private void Set_Jaime(int _position) {
		
		c_blague _blague = getItem(_position);
		
		// Already liked: no counts change, and the row is only redrawn so its controls are enabled
		// again.
		if(_blague.Get_jaime() >= 1){
			SetJaime(_position);
			return ;
		}
		
		// Offline: the vote is applied locally and queued instead of sent.
		if(!isNetworkAvailable() ){
			Set_Jaime_Offligne(_position);
			SetJaime(_position);
			return ;
		}
	
		try {
			
			DB_Blague.open();	
			if(_blague.Get_jaime_pas() >= 1 ){// le jaime pas a été à 1 
				// The arguments are the like and dislike deltas; a prior dislike is withdrawn with
				// -1.
				sqlservices.UpdateJaime(_blague.GetId(),1,-1); 
				_blague.Set_nbr_jaime_pas(_blague.Get_nbr_jaime_pas()-1);
			}else
				sqlservices.UpdateJaime(_blague.GetId(),1,0);				
			
			_blague.Set_jaime_pas(0);
			_blague.Set_jaime(1);
			_blague.Set_nbr_jaime(_blague.Get_nbr_jaime() + 1);
			// The local copy is written only after the service call returns without throwing.
			DB_Blague.updateBlague_jaime(_blague.GetId(),_blague);
			
		} catch (Exception e) {
			// On failure, falls back to the offline path; that path returns at once if jaime was
			// already set to 1 before the exception.
			Set_Jaime_Offligne(_position);
		} finally{			
			DB_Blague.close();
		}
		
		SetJaime(_position);
	}
	
	/**
	 * Serves both likes and dislikes: on the UI thread it redraws both boxes of the row from the
	 * item, hides the progress indicator and re-enables the list.
	 */
	private void SetJaime(final int _position) {
		
		h_activity.runOnUiThread(new Runnable() {     
            @Override
            public void run() {
                    // getChildAt takes an index among the visible children, so the adapter
                    // position is offset by the first visible one; e.g. position 12 with first
                    // visible 10 is child 2.
                    View v = listView.getChildAt(  _position - listView.getFirstVisiblePosition());
                    c_blague _blague = getItem(_position);
                    
                    CheckBox btn_nbr_aime = (CheckBox)v.findViewById(R.id.btn_nbr_aime);
    		    	btn_nbr_aime.setText("عجبتني ("+ _blague.Get_nbr_jaime() +")");
    		    	btn_nbr_aime.setEnabled(true);
    		    	
    		    	CheckBox btn_nbr_aime_pas = (CheckBox)v.findViewById(R.id.btn_nbr_aime_pas);
    		    	btn_nbr_aime_pas.setText("لم تعجبني ("+ _blague.Get_nbr_jaime_pas() +")");
    		    	btn_nbr_aime_pas.setEnabled(true);
    		    	
    		    	if(_blague.Get_jaime() >= 1)
    		    		btn_nbr_aime.setChecked(true);
    		    	else
    		    		btn_nbr_aime.setChecked(false);
    			    
    			    if(_blague.Get_jaime_pas() >= 1)
    			    	btn_nbr_aime_pas.setChecked(true);
    			    else
    			    	btn_nbr_aime_pas.setChecked(false);	
    			    
    			    h_activity.setProgressBarIndeterminateVisibility(false);	                	
	                listView.setEnabled(true);	  
            }      
		});    
	}
	
	/**
	 * Applies a like locally and queues the joke through sqllite_like_gestion. The item is
	 * returned unchanged if its like marker is non-zero. Exceptions are caught and ignored, and
	 * finally still closes DB_Blague.
	 */
	private c_blague Set_Jaime_Offligne(int _position) {
		
		c_blague _blague = getItem(_position);
		
		if(_blague.Get_jaime() != 0){//deja cliqué 
			return _blague;
		}
		try {
			DB_Blague.open();
			// A prior dislike is withdrawn from the total; Set_nbr_jaime_pas keeps the result at
			// zero or above.
			if(_blague.Get_jaime_pas() >= 1)// le jaime_pas a aussi été cliqué 
				_blague.Set_nbr_jaime_pas(_blague.Get_nbr_jaime_pas()-1);
			_blague.Set_jaime_pas(0);
			_blague.Set_jaime(1);
			_blague.Set_nbr_jaime(_blague.Get_nbr_jaime() + 1);
			DB_Blague.updateBlague_jaime(_blague.GetId(),_blague);
			
			// On memorise le like.
			sqllite_like_gestion sql_temps = new sqllite_like_gestion(mContext);
			sql_temps.open();
			sql_temps.insert_like(_blague);
			sql_temps.close();
			
		} catch (Exception e) {
		}finally{
			DB_Blague.close();
		}
		return _blague;
	}
	
	/**
	 * Mirror of Set_Jaime for a dislike: withdraws a prior like, sets jaime_pas to 1 and raises
	 * the dislike total by one.
	 */
	private void Set_Jaime_Pas(int _position) {
		
		c_blague _blague = getItem(_position);
		
		if(_blague.Get_jaime_pas() >= 1){
			SetJaime(_position);
			return ;
		}
		
		if(!isNetworkAvailable()){
			Set_Jaime_Pas_Offligne(_position);
			SetJaime(_position);			
			return ;
		}
		
		try {			
			DB_Blague.open();
			if(_blague.Get_jaime() >= 1){// le jaime a été à 1
				// The deltas (-1, 1) withdraw the prior like while adding the dislike.
				sqlservices.UpdateJaime(_blague.GetId(),-1,1);
				_blague.Set_nbr_jaime(_blague.Get_nbr_jaime() - 1);				
			}else
				sqlservices.UpdateJaime(_blague.GetId(),0,1);			
			
			_blague.Set_jaime(0);
			_blague.Set_jaime_pas(1);
			_blague.Set_nbr_jaime_pas(_blague.Get_nbr_jaime_pas() + 1);				
			DB_Blague.updateBlague_jaime(_blague.GetId(),_blague);
		} catch (Exception e) {
			// Falls back to the offline path, which returns at once if jaime_pas was already set
			// to 1 before the exception.
			Set_Jaime_Pas_Offligne(_position);
		}finally{
			DB_Blague.close();			
		}
		
		SetJaime(_position);		
	}
	
	/**
	 * Mirror of Set_Jaime_Offligne for a dislike; the item is returned unchanged if its dislike
	 * marker is non-zero.
	 */
	private c_blague Set_Jaime_Pas_Offligne(int _position) {
		
		c_blague _blague = getItem(_position);
		
		if(_blague.Get_jaime_pas() != 0){ // deja cliqué
			return _blague;
		}
		try {
			DB_Blague.open();	
			if(_blague.Get_jaime() >= 1) // le jaime a été lui aussi cliqué 
				_blague.Set_nbr_jaime(_blague.Get_nbr_jaime() - 1);
			_blague.Set_jaime(0);
			_blague.Set_jaime_pas(1);
			_blague.Set_nbr_jaime_pas(_blague.Get_nbr_jaime_pas() + 1);	
			DB_Blague.updateBlague_jaime(_blague.GetId(),_blague);
			// On memorise le like.
			sqllite_like_gestion sql_temps = new sqllite_like_gestion(mContext);
			sql_temps.open();
			sql_temps.insert_like(_blague);
			sql_temps.close();
		} catch (Exception e) {
		}finally{
			DB_Blague.close();
		}
		
		return _blague;
	}
	

	@Override
	public int getCount() {
		return this.list_blagues.size();
	}

	@Override
	public c_blague getItem(int position) {
		return this.list_blagues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the joke's id, not its position.
		return list_blagues.get(position).GetId();
	}
	
	/**
	 * True only when there is an active network that reports itself both available and connected;
	 * no active network gives null and so false.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
	}

}
