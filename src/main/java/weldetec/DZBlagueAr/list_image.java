/*
 * Shows a grid of photo entries received in the "_photo_items" extra. Tapping one fetches, on a
 * worker thread, the images for that entry's title through sqlservices.GetImages and opens
 * GalleryImage with them. __photo_items carries the fetched list from the worker to
 * returnRes_Images, which runs only after it has been set.
 */
package weldetec.DZBlagueAr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class list_image extends Activity {    
	private ImageButton returnButton3;     
	private ArrayList<phototec> m_photo = null;
	private ProgressBar m_progress; 
	private Runnable InitOrders=null;   
	ArrayList<phototec> __photo_items;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_image); 
        m_photo = new ArrayList<phototec>();
        m_photo = this.getIntent().getParcelableArrayListExtra("_photo_items"); 
        
        
        
        m_progress = (ProgressBar) findViewById(R.id.progressBar1);
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new ImageAdapter(this,m_photo,false)); 
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

			public void onItemClick(AdapterView<?> parent, final View v,
					final int position, long id) {
				// Every tap starts its own thread, and the progress bar is shown right after the
				// thread starts.
				InitOrders = new Runnable(){
			        public void run() {
			            __photo_items = new ArrayList<phototec>();
			            String Selected_title = m_photo.get(position).getTitre();
			            __photo_items = sqlservices.GetImages(Selected_title); 
			            // A null result only hides the progress bar, and the grid stays on screen.
			            if(__photo_items==null)
			            {
			            	runOnUiThread(new Runnable() {
			            		public void run() {
			            			m_progress.setVisibility(View.INVISIBLE);
			            		}
			            	});
			            }	
			            else
			            	runOnUiThread(returnRes_Images);
			        }
			    };   
			    Thread thread =  new Thread(null, InitOrders);
			    thread.start();
			    m_progress.setVisibility(View.VISIBLE);	
				
			}
        	
        });
    }
    Runnable returnRes_Images = new Runnable() {
		
		public void run() {
			// Runs on the UI thread. It hides the progress bar and passes the fetched list on in
			// the same "_photo_items" extra name this screen reads.
			Intent viewEntry = new Intent(getApplicationContext(),GalleryImage.class);
	       	viewEntry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       	viewEntry.putParcelableArrayListExtra("_photo_items", __photo_items);
	       	viewEntry.putExtra("position", 1);
	       	m_progress.setVisibility(View.INVISIBLE);
	       	startActivity(viewEntry); 
			
		}
	};    
}
