/*
 * Shows image categories from m_photo in a grid and, on a tap, loads that category's images in a
 * background thread before opening GalleryImage with them. m_photo must be set before
 * onActivityCreated, since the adapter and the click handler both read it. A tap turns the
 * progress bar on. The worker stores its result in __photo_items and posts returnRes_Images, which
 * passes the list on and starts the gallery with a fade. A null result only turns the bar off.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import weldetec.DZBlagueAr.GalleryImage;
import weldetec.DZBlagueAr.ImageAdapter;
import weldetec.DZBlagueAr.R;
import weldetec.DZBlagueAr.home_activity;
import weldetec.DZBlagueAr.phototec;
import weldetec.DZBlagueAr.sqlservices;

public class imagesFragment extends SherlockFragment {
	// La stack des catgories d'images

	public ArrayList<phototec> m_photo = null;

	// les images à passer dans l'autre activité

	ArrayList<phototec> __photo_items;
	// Pour obtenir les images

	private Runnable InitOrders = null;
	// Return Images
	Runnable returnRes_Images = new Runnable() {
		@Override
		public void run() {
			// Initialisation de l'activity avec les images
			Intent viewEntry = new Intent(h_activity,
					GalleryImage.class);
			viewEntry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			viewEntry.putParcelableArrayListExtra("_photo_items",
					__photo_items);
			// The gallery always gets position 1, whichever cell was tapped.
			viewEntry.putExtra("position", 1);

			// Switched off here because the worker does not touch the bar; every path through the
			// worker posts a runnable that does it.
			h_activity.activateProgressBar(false);

			startActivity(viewEntry);
			h_activity.overridePendingTransition(R.anim.fadein_activity,
					R.anim.fadeout_activity);
		}
	};
	public home_activity h_activity;

	// The View
	private View m_imagesView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		h_activity = (home_activity) getActivity();

		m_imagesView = inflater.inflate(R.layout.list_image,
				container, false);
		return m_imagesView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		GridView gridview = (GridView) h_activity
				.findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(h_activity,
				m_photo, false));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				InitOrders = new Runnable() {
					public void run() {
						__photo_items = new ArrayList<phototec>();

						// position indexes m_photo directly, so the grid must list categories in
						// the same order as m_photo.
						String Selected_title = m_photo
								.get(position).getTitre();

						// Les images pour la categorie qui on a clické
						__photo_items = sqlservices
								.GetImages(Selected_title);

						// A null result stops the progress bar, on the UI thread, and opens nothing.
						if (__photo_items == null) {
							h_activity.runOnUiThread(new Runnable() {
								public void run() {
									h_activity.activateProgressBar(false);
								}
							});
						} else {
							h_activity.runOnUiThread(returnRes_Images);
						}
					}
				};
				Thread thread = new Thread(null, InitOrders);
				thread.start();

				// Called after the thread starts, but on the UI thread, so it runs before either
				// posted runnable can switch the bar off.
				h_activity.activateProgressBar(true);

			}
		});

	}
}
