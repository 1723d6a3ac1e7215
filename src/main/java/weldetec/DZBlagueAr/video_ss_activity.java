/*
 * Shows the videos passed in the intent under video_items as a sub list: the heading takes the
 * first video's title, rows show summaries instead of counts, and the back button closes the
 * activity.
 */
package weldetec.DZBlagueAr;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class video_ss_activity extends GenericActivity {
    private video_adapter set_adapter ;
    private ArrayList<videotec> m_video =null;
    private ListView listView;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_ss_video);

        m_video = new ArrayList<videotec>();
		m_video=getIntent().getParcelableArrayListExtra("video_items");
		
		set_adapter = new video_adapter(this, m_video);
		// Set before setAdapter, so the first rows drawn already use the summary text.
		set_adapter.SubAdapter=true;
		
		TextView titre_view =(TextView) findViewById(R.id.textTitreSSVid);	
		// The list must hold at least one video, or get(0) throws.
		titre_view.setText(m_video.get(0).getTitre());
		
		listView = (ListView) findViewById(R.id.list_ss_video);
		listView.setAdapter(set_adapter);
		
		
		ImageButton btn_ret = (ImageButton)findViewById(R.id.btnret_viewVideo);
		btn_ret.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				video_ss_activity.this.finish();
			}
		});
    }
}
