/*
 * Downloads one image over HTTP on an AsyncTask worker thread and stores it in the adapter's
 * imageCache under its URL. It then sets the image on the target ImageView, but only if that view
 * still exists and is still tagged with this task's _id.
 */
package weldetec.DZBlagueAr;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BatchImageDownloader extends AsyncTask<String, Void, Void>{
	String imgUrls;
	Drawable bm;
	video_adapter adapter;
	public Integer _id;
	/**
	 * Held weakly so a pending download does not keep the view alive after it is gone.
	 */
	private final WeakReference<ImageView> imageViewReference;
	public BatchImageDownloader(ImageView img,video_adapter adapter){
		this.adapter = adapter;
		imageViewReference = new WeakReference<ImageView>(img);
	}
	@Override
	protected Void doInBackground(String... params) {
		// params[0] is both the download URL and the cache key.
		bm = downloadImage(params[0]);
		if (bm != null){
			adapter.imageCache.put(params[0], bm);
			// publishProgress hands control to onProgressUpdate on the UI thread, the only thread
			// that may touch the ImageView.
			publishProgress();
		}
		return null; 
	}

	protected void onProgressUpdate(Void... no) {
		if (imageViewReference != null)
		{
			ImageView imageView = imageViewReference.get();
			if (imageView != null)
			{
				// The image is set only when the view's tag is this task's _id; a row reused for
				// another item is skipped.
				if(this._id == imageView.getTag())
				{
					imageView.setImageDrawable(bm);
				}  
			}
		}
	}
	@Override
	protected void onPostExecute(Void result) { 
	}      
	/**
	 * Returns null on protocol, state or I/O errors, or when the stream cannot be decoded;
	 * doInBackground then neither caches nor publishes.
	 */
	public Drawable downloadImage(String url) { 
		Drawable drawable = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		HttpResponse response;
		try {
			response = httpClient.execute(request);
			InputStream stream = response.getEntity().getContent();
			drawable = Drawable.createFromStream(stream, url);
		}catch (ClientProtocolException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}

		return drawable;
	}
}
