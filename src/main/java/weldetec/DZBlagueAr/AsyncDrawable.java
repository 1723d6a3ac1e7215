/*
 * A placeholder bitmap that stays linked to the image download task that will replace it.
 * getBitmapWorkerTask reads that task back from whatever an ImageView is showing, so the code that
 * starts downloads can find the task already bound to a view.
 */
package weldetec.DZBlagueAr;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Placeholder drawable that remembers the download task bound to its view.
 */
public class AsyncDrawable extends BitmapDrawable {
	/**
	 * The reference is weak, so the drawable does not keep a finished task alive. Once the task is
	 * collected, get() returns null, the same answer as for a view with no task.
	 */
	private final WeakReference<imageDownloaderGalery> bitmapWorkerTaskReference;

	public AsyncDrawable(Resources res, Bitmap bitmap, imageDownloaderGalery bitmapWorkerTask) {
		super(res, bitmap);
		bitmapWorkerTaskReference = new WeakReference<imageDownloaderGalery>(bitmapWorkerTask);
	}

	/**
	 * The task of the view's drawable, or null when the view shows no AsyncDrawable.
	 */
	public static imageDownloaderGalery getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// A view showing any other kind of drawable falls through to null.
			if (drawable instanceof AsyncDrawable)
				return ((AsyncDrawable) drawable).bitmapWorkerTaskReference.get();
		}
		return null;
	}
}
