/*
 * Shows the image files of one external-storage folder as a grid of square, cropped thumbnails.
 * onCreateView attaches the adapter to the inflated GridView and calls refresh(). refresh()
 * refills the shared file list and notifies the adapter, which reads that list for its count and
 * decodes each file as its cell is bound.
 */
package com.zenronex.demoforceewauav.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenronex.demoforceewauav.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The camera's pictures in MediaKitActivity: a grid of the thumbnails it downloads into
 * /ZENRONEX/DCIM/thumbnail, read again by refresh().
 */
public class CameraPictureFragment extends Fragment {
	private static final String PATHFORDCIMTHUMBNAIL = Environment.getExternalStorageDirectory().getPath() + "/ZENRONEX/DCIM/thumbnail";

	/**
	 * Cleared and refilled in place by refresh(), so the adapter always reads this same list
	 * object.
	 */
	private final ArrayList<File> thumbnailList = new ArrayList<File>();

	private final BaseAdapter thumbnailAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return thumbnailList.size();
		}

		@Override
		public Object getItem(int position) {
			return thumbnailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			// Only a new cell gets the size and scale type; a recycled convertView already has
			// them.
			if (imageView == null) {
				imageView = new ImageView(parent.getContext());
				int size = getResources().getDimensionPixelSize(R.dimen.camerapicture_size);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Decodes the whole file each time a cell is bound.
			imageView.setImageBitmap(BitmapFactory.decodeFile(thumbnailList.get(position).getAbsolutePath()));
			return imageView;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView pictureGridView = (GridView) inflater.inflate(R.layout.fragment_camerapicture, container, false);
		pictureGridView.setAdapter(thumbnailAdapter);
		refresh();
		return pictureGridView;
	}

	/**
	 * Lists the thumbnail folder again, by name.
	 */
	public void refresh() {
		thumbnailList.clear();
		// listFiles() returns null when the folder does not exist or cannot be read, and the grid
		// then stays empty.
		File[] files = new File(PATHFORDCIMTHUMBNAIL).listFiles();
		if (files != null) {
			// File compares by pathname, so the grid is in name order, with "10.jpg" before
			// "2.jpg".
			Arrays.sort(files);
			thumbnailList.addAll(Arrays.asList(files));
		}
		thumbnailAdapter.notifyDataSetChanged();
	}
}
