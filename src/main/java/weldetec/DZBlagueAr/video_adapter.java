/*
 * Turns each videotec into a row showing its title, a summary line and a YouTube thumbnail.
 * Thumbnails are looked up in imageCache by URL; on a miss a BatchImageDownloader is started with
 * the ImageView, this adapter and the row position. SubAdapter selects whether grouped entries
 * show a video count or their own summary.
 */
package weldetec.DZBlagueAr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class video_adapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<videotec> m_video = null;
	private boolean WebClicked=false;
	private GenericActivity main_activity ;
	public boolean SubAdapter=false;
	
	public video_adapter(Context c, ArrayList<videotec> _m_video) {

		mContext = c;
		m_video = _m_video;
		// The context has to be a GenericActivity, or this cast throws ClassCastException.
		main_activity = (GenericActivity) c;
		imageCache =new HashMap<String, Drawable>();

	}

	public int getCount() {
		return m_video.size();
	}

	/**
	 * Returns the position itself, not the videotec at it.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	public HashMap<String, Drawable> imageCache ;
	
	
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {

			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_video, null);
		}				

		final videotec o = m_video.get(position);
		
		TextView title = (TextView) v.findViewById(R.id.TitreVideo);
		TextView resume = (TextView) v.findViewById(R.id.resumeVideo);
		ImageView img =(ImageView) v.findViewById(R.id.ImgVideo);
		// The black placeholder clears any thumbnail a recycled row still shows until the new one
		// is set; the tag records which row the ImageView now belongs to.
		img.setImageResource(android.R.color.black);
		img.setTag(position);
		
		
		if(title != null){
			title.setText(o.getTitre());
		}

		if(resume != null){
			// In the top list an entry with a count of 3 shows "3 videos"; in a sub list, or with
			// a count of 1 or less, the summary is shown.
			if (o.getCount()>1 && !SubAdapter){
				resume.setText(Integer.toString(o.getCount())+" videos");
			}else{
				resume.setText(o.getResume());
			}
			
		}

		String ImgUrl = "http://img.youtube.com/vi/"+o.getVidoeID()+"/hqdefault.jpg";
		if (imageCache.containsKey(ImgUrl)) {
			img.setImageDrawable(imageCache.get(ImgUrl));
		} else {

			BatchImageDownloader batchDownloader = new BatchImageDownloader(img,this);
			batchDownloader._id = position;
			batchDownloader.execute(ImgUrl);
		}
		
	
		
		return v;
	}

}
