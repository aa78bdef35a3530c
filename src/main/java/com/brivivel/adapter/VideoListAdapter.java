/*
 * Feeds a list with one row per VideoIndexItem, each showing the item's title and a thumbnail
 * loaded through Universal Image Loader. getView reuses recycled rows through a ViewHolder kept in
 * the row's tag, sets the title, then starts the thumbnail load with a listener that shows the
 * row's progress bar when loading starts and hides it on success or failure. The items list passed
 * to the constructor drives both getCount and getView.
 */
package com.brivivel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivivel.genknw.R;
import com.brivivel.model.VideoIndexItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter{
	
	private Context context;
	private  DisplayImageOptions displayImageOptions;
	private  LayoutInflater inflater;
	/**
	 * Raw list: getView casts each element to VideoIndexItem, so an element of any other type
	 * throws ClassCastException there.
	 */
	ArrayList items;
	
	public VideoListAdapter(Context context, DisplayImageOptions displayImageOptions, ArrayList items) {
		this.context=context;
		this.displayImageOptions = displayImageOptions;
		this.items			= items;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads the items list directly instead of going
		// through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final String title 			= ((VideoIndexItem)items.get(position)).title;
		final String thumbnailUrl 	= ((VideoIndexItem)items.get(position)).thumbnailUrl;
		
		final ViewHolder holder;
		// A row is inflated only when there is none to recycle, since a recycled row already
		// carries its holder in the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.simple_video_listitem, parent, false);
			holder = new ViewHolder();
			assert convertView != null;
			holder.thumbnail 	= (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.title 		= (TextView) convertView.findViewById(R.id.title);
			holder.progressBar 	= (ProgressBar) convertView.findViewById(R.id.progressBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.title.setText(title);
		
		// The listener captures this call's holder, so progress-bar changes go to the row whose
		// thumbnail is loading.
		ImageLoader.getInstance().displayImage(thumbnailUrl, holder.thumbnail, displayImageOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.progressBar.setProgress(0);
				holder.progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				holder.progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.progressBar.setVisibility(View.GONE);
			}
		});
		
		return convertView;
	}

	/** Holds the views of a list item. */
	static class ViewHolder {
		ImageView thumbnail;
		TextView title;
		ProgressBar progressBar;
	}
}
