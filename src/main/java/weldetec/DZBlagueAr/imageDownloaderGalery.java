/*
 * Downloads one image in the background for an ImageView, stores it in the adapter's mImage_Cache
 * under its URL, and sets it on the view from the UI thread. The view is held weakly, and the
 * image is applied only if AsyncDrawable still links that view to this task, so a reused view does
 * not get an image meant for another item.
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

public class imageDownloaderGalery extends AsyncTask<String, Void, Void> {

	private final WeakReference<ImageView> imageViewReference;
	String imgUrls;
	ImageAdapter adapter;
	Drawable bm ;
	public imageDownloaderGalery (ImageView img,ImageAdapter adapter)
	{
		this.adapter=adapter;
		imageViewReference = new WeakReference<ImageView>(img);
	}
	
	@Override
	protected Void doInBackground(String... imgUrls) {
		// Only the first URL is used; a failed download leaves bm null, so nothing is cached or
		// published.
		bm = downloadImage(imgUrls[0]);
        if (bm != null) {
            adapter.mImage_Cache.put(imgUrls[0], bm);
            publishProgress();
        }
		return null;
	}

	 @Override
	    protected void onProgressUpdate(Void... values) {
	        if (isCancelled()) {
	            bm = null;
	        }
	        
	        // A cancelled task sets a null drawable, and only on a view still bound to this task.
	        if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				imageDownloaderGalery bitmapWorkerTask = AsyncDrawable.getBitmapWorkerTask(imageView);
				if (this == bitmapWorkerTask  && imageView != null) {
					imageView.setImageDrawable(bm);
				}
			}
	    }
	
	@Override
    protected void onPostExecute(Void result) {
		
    }
	
	/**
	 * Returns null on any HTTP or stream error.
	 */
	public Drawable downloadImage(String url) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		Drawable drawable = null;
		try {
			HttpResponse response = httpClient.execute(request);
			InputStream stream = response.getEntity().getContent();
			drawable = Drawable.createFromStream(stream, url);

		} catch (ClientProtocolException e) {} 
		 catch (IllegalStateException | IOException e) {
		}

		return drawable;
	}
}
