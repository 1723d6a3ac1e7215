/*
 * Shows a list of videotec items handed in through the fragment arguments. Tapping an item with a
 * count of 1 opens its getVid string as a URI. Tapping any other item looks up a sub-list by its
 * title on a worker thread. A UI-thread runnable then replaces the screen with a new videoFragment
 * built from that sub-list. m_video is shared with the click handler, and m_ss_video is written by
 * the worker and read on the UI thread.
 */
package fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;

import weldetec.DZBlagueAr.R;
import weldetec.DZBlagueAr.home_activity;
import weldetec.DZBlagueAr.sqlservices;
import weldetec.DZBlagueAr.video_adapter;
import weldetec.DZBlagueAr.videotec;

public class videoFragment extends SherlockListFragment {
	private video_adapter set_adapter; 
	private Runnable InitOrders = null;
	private View mVideosView;
	/**
	 * The list the adapter shows; the click handler also indexes it by the tapped position, so
	 * both must be the same list.
	 */
	private ArrayList<videotec> m_video = null;
	/**
	 * Result of the last background lookup: written by the worker thread in loadVideo and read by
	 * returnRes_Video on the UI thread.
	 */
	private ArrayList<videotec> m_ss_video;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mVideosView = inflater.inflate(R.layout.list_video, container, false);
		// Without arguments the list starts empty instead of failing on a null Bundle.
		m_video = getArguments() != null ? getArguments().getParcelableArrayList("video") : new ArrayList<videotec>();
		set_adapter = new video_adapter(getActivity(), m_video);
		return mVideosView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getListView needs the view from onCreateView, so the adapter and click listener are
		// attached here rather than there.
		getListView().setAdapter(set_adapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A count of 1 means a single playable item, opened by any app that handles
				// ACTION_VIEW for that URI; any other count loads a nested list.
				if(m_video.get(position).getCount() == 1){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(m_video.get(position).getVid()));
					getActivity().startActivity(intent);
				}else{
					loadVideo(position);
				}
			}
		});
	}
	/**
	 * Stores the list under the "video" key, which onCreateView reads back with
	 * getParcelableArrayList.
	 */
	public static videoFragment newInstance(ArrayList<videotec> video) {
		videoFragment mFragment = new videoFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("video", video);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	/**
	 * Runs the database lookup off the UI thread and turns on the activity's indeterminate
	 * progress spinner, which returnRes_Video turns off.
	 */
	void loadVideo(final int _position){
		InitOrders = new Runnable () { 
			public void run() {   
				m_ss_video = new ArrayList<videotec>(); 
				// The empty list from the line above is replaced by GetVideos' result; on a null
				// result nothing is posted to the UI thread.
				m_ss_video = sqlservices.GetVideos(m_video.get(_position).getTitre());   
				if (m_ss_video != null)  
				{
					getActivity().runOnUiThread(returnRes_Video);
				}  
			}  
		};
		Thread thread = new Thread(null, InitOrders);
		thread.start();
		getActivity().setProgressBarIndeterminateVisibility(true);
	}

	/**
	 * Runs on the UI thread: hides the spinner, swaps in a new videoFragment holding m_ss_video,
	 * sets the activity Style to "subvideo" and hides the action bar home icon.
	 */
	private Runnable returnRes_Video = new Runnable() { 
		public void run() { 
			getActivity().setProgressBarIndeterminateVisibility(false);
			((home_activity)getActivity()).replaceScreen(videoFragment.newInstance(m_ss_video));
			((home_activity)getActivity()).Style = "subvideo";
			((home_activity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
		} 
	};
}
