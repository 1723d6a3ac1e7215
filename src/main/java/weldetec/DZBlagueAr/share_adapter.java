/*
 * Renders each string of the list as a row of the share dialog. It reuses a recycled view when one
 * is given, sets the row text to the string, and picks an icon by exact label match.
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

public class share_adapter extends ArrayAdapter<String> {
	private ArrayList<String> items;
	 
    public share_adapter(Context context, int textViewResourceId,ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
 
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.share_item_dialog, null);
            }
            String o = items.get(position);
            // A null entry leaves the text unchanged, so a recycled view keeps the text of
            // whatever row it showed before.
            if (o != null) {
            		TextView categorie = (TextView)v.findViewById(R.id.textViewCategorieName);
            		categorie.setText(o);
                    
            }
            // The copy icon is the default; "Facebook", "Email" and "SMS" each replace it, so any
            // other label, including null, keeps the copy icon. Matching is case-sensitive, so
            // "email" gets the copy icon.
            int id_img=R.drawable.copy;
            if ("Facebook".equals(o))
            	id_img=R.drawable.facebook;
            if ("Email".equals(o))
        	id_img=R.drawable.newsletter_logo;
            if("SMS".equals(o))
            	id_img=R.drawable.sms;
            	
            ImageView img=(ImageView)v.findViewById(R.id.imageViewCategorie);
            img.setImageResource(id_img);
            
            return v;
 
    }
}
