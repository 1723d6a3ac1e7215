/*
 * Shows the videotec list passed in the launching intent under video_items in the
 * android.R.id.list ListView through a video_adapter.
 */
package weldetec.DZBlagueAr;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class video_activity extends GenericActivity {
    private video_adapter set_adapter ;
    private ArrayList<videotec> m_video =null;
    private ListView listView;
    
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_video);
        
        m_video = new ArrayList<videotec>();
		// Replaces the empty list just made; the extra must be present, since the adapter calls
		// size() on whatever list it gets.
		m_video=getIntent().getParcelableArrayListExtra("video_items");

		set_adapter = new video_adapter(this, m_video);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(set_adapter);
       
    }
    
    
}
