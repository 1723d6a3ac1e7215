/*
 * Renders each c_categorie as a row from the simple_row layout, showing its name and its icon.
 */
package weldetec.DZBlagueAr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class categorie_adapter extends ArrayAdapter<c_categorie> {

	/**
	 * The same list that is handed to ArrayAdapter, so both read the same entries.
	 */
	private ArrayList<c_categorie> items;
	public categorie_adapter(Context context,
            int textViewResourceId, ArrayList<c_categorie> objects) {
	        super(context, textViewResourceId, objects);
	        this.items = objects;
	}
	
	 @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	            View v = convertView;
	            if (v == null) {
	                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                v = vi.inflate(R.layout.simple_row, null);
	           }
	            String o = items.get(position).GetCategorie();
	            if (o != null) {
	                    TextView categorie = (TextView)v.findViewById(R.id.textViewCategorieName);
	                            categorie.setText(o);
	                    
	            }
	            int id_img = items.get(position).Get_url_Categorie();
        		ImageView img = (ImageView)v.findViewById(R.id.imageViewCategorie);
        		// Get_url_Categorie holds a drawable resource id, which is passed straight to
        		// setImageResource.
        		img.setImageResource(id_img);
	            return v;
	    }

}
