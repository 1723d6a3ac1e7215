/*
 * Adapter that builds gallery or list rows for phototec items, each with an image, a title and an
 * optional resume. Images are fetched asynchronously by imageDownloaderGalery and kept in
 * mImage_Cache, keyed by URL. A cached image is shown at once; otherwise a placeholder
 * AsyncDrawable and a progress bar appear while the task runs. mposition holds the row last built
 * or a position set by the caller, and GetDrawble returns the cached image for it, or null if it
 * is not yet downloaded.
 */
package weldetec.DZBlagueAr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageAdapter extends BaseAdapter {
	/**
	 * true picks the image_adapter layout with resume text; false picks b_image_adapter, hides the
	 * resume and progress views and stretches the image.
	 */
	public boolean show_resume = true;
	int mGalleryItemBackground;
	private Context mContext;
	public int mposition;
	public ArrayList<phototec> m_photo;
	public HashMap<String,Drawable> mImage_Cache;
	public ImageAdapter(Context c,ArrayList<phototec> _m_photo) {
		mContext = c;
		m_photo = _m_photo;
		mImage_Cache = new HashMap<String,Drawable>();
	}
	public ImageAdapter(Context c,ArrayList<phototec> _m_photo, boolean _show_resume) {
		mContext = c;
		m_photo = _m_photo;
		mImage_Cache = new HashMap<String,Drawable>();
		show_resume = _show_resume;
	}
	public int getCount() {
		return  m_photo.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the phototec at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// GetDrawble reads this field; GalleryImage sets it to the shown image before sharing.
		mposition = position ;
		View v = convertView;
		// Recycled views are reused as they are; only new ones are inflated.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(show_resume)
				v = vi.inflate(R.layout.image_adapter, null);
			else
				v = vi.inflate(R.layout.b_image_adapter, null);

		} 
		ImageView img = (ImageView) v.findViewById(R.id.image_gallery);
		phototec o = m_photo.get(position);
		ProgressBar m_progress = (ProgressBar) v.findViewById(R.id.progress_image); 
		// On a cache miss a new download starts each time the row is built, until the image lands
		// in the cache.
		if (!mImage_Cache.containsKey(o.getImg())) {
			imageDownloaderGalery task = new imageDownloaderGalery(img,this);
	        // The AsyncDrawable placeholder holds the task, tying this view to its pending
	        // download.
	        AsyncDrawable asyncDrawable = new AsyncDrawable(mContext.getResources(),null, task);       
	        img.setImageDrawable(asyncDrawable); //set temp icon
	        task.execute(o.getImg());
			m_progress.setVisibility( View.VISIBLE);
		}else{
			img.setImageDrawable(mImage_Cache.get(o.getImg()));
			m_progress.setVisibility( View.GONE);
		}
		// Scale type and background are set only on freshly inflated views in the compact mode;
		// recycled views keep what they already have.
		if(convertView == null & !show_resume){
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			v.setBackgroundResource(R.drawable.item_selector1);
		}
		TextView title = (TextView) v.findViewById(R.id.image_titre);
		TextView resume = (TextView) v.findViewById(R.id.image_Resume); 
		if(!show_resume)
		{
			resume.setVisibility(View.GONE);
			m_progress.setVisibility(View.GONE);
		}
		// The null checks cover layouts that lack a title or resume view.
		if(title != null)
			title.setText(o.getTitre());
		if(resume != null)
			resume.setText(o.getResume());  
		return v;
	}
	public Drawable GetDrawble(){
		Drawable dw = null;
		phototec o = m_photo.get(mposition);
		if (mImage_Cache.containsKey(o.getImg())) { 
			dw = mImage_Cache.get(o.getImg());
		}
		return dw;
	}
}
