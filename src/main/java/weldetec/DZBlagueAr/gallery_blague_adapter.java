/*
 * Adapter over a list of jokes that inflates blague_list_view for each position. While binding, it
 * sets the caller's favourite button to the detach or attach icon according to the joke being
 * bound. The button, the title view and the like flag all come from the constructor.
 */
package weldetec.DZBlagueAr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class gallery_blague_adapter extends BaseAdapter {

    private Context mContext;
    ArrayList<c_blague> m_blagues ;
    /**
     * A single button owned by the caller, not one per row; every getView call changes its icon,
     * so it shows the state of whichever position was bound last.
     */
    ImageButton btn_favoris;
    TextView titre_Blague;
    boolean enable_jaime=true;
    
    public gallery_blague_adapter(Context c,ArrayList<c_blague> _m_blagues,ImageButton _btn_favoris,TextView _titre_Blague,boolean _enable_jaime) {
        mContext = c;
        m_blagues = _m_blagues; 
        btn_favoris = _btn_favoris;
        titre_Blague = _titre_Blague ;
        enable_jaime = _enable_jaime ; 
    }

    public int getCount() {
        return m_blagues.size() ;
    }

    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the joke.
        return position;
    }

    public long getItemId(int position) {
        // The item id is the joke's id.
        return m_blagues.get(position).GetId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
         
    	View v= convertView;
	    if (v == null) {
	    	LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.blague_list_view, null);
	    }
	    
	    c_blague o = m_blagues.get(position);
	    // A favourite flag of 1 shows the detach icon; any other value shows the attach icon.
	    if(o.GetFlag_favoris() == 1)
			btn_favoris.setImageResource(R.drawable.dettachement);
		else
			btn_favoris.setImageResource(R.drawable.attachment);
	    
	    if (o != null) {
	    	ListView listView = (ListView) v.findViewById(R.id.listView_blague_view);
	    }
       
        return v;
    }
}
