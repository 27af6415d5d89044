/*
 * Binds each ComicArchiveItem in a list to a row inflated from the given layout, filling one text
 * view with the title and one with the number. Rows the list hands back are reused, and their text
 * views are kept in a holder tag.
 */
package org.galnolor.xkcdholoyolo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows a title and a number for each item.
 */
public class ComicAdapter extends ArrayAdapter<ComicArchiveItem> {

	Context context;
	int layoutResourceId;
	/**
	 * The same list given to the superclass; getView reads items from it by position.
	 */
	ArrayList<ComicArchiveItem> data = null;

	public ComicAdapter(Context context, int layoutResourceId,
			ArrayList<ComicArchiveItem> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ComicArchiveItemHolder holder = null;

		if (row == null) {
			// The context must be an Activity because it is cast to one to get its inflater; any
			// other Context throws ClassCastException here.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ComicArchiveItemHolder();
			holder.ComicTitle = (TextView) row.findViewById(R.id.comic_title);
			holder.ComicNumber = (TextView) row
					.findViewById(R.id.comic_number);

			// Storing the holder on the row lets a reused row skip the findViewById lookups.
			row.setTag(holder);
		} else {
			holder = (ComicArchiveItemHolder) row.getTag();
		}

		ComicArchiveItem comic = data.get(position);
		holder.ComicTitle.setText(comic.title);
		// The int is turned into text because passing it straight to setText would treat it as a
		// string resource id.
		holder.ComicNumber.setText(String.valueOf(comic.number));

		return row;
	}

	static class ComicArchiveItemHolder {
		TextView ComicTitle;
		TextView ComicNumber;
	}
}
