/*
 * Adapts a list of ImageItem to a grid: each cell reuses the recycled view or inflates the given
 * layout, then shows the item's bitmap in the view with id image.
 */
package ir.dorvonex.telegramcleaner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each ImageItem's bitmap in the image view of the given row layout.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {

	private int layoutResourceId;

	public GridViewAdapter(Context context, int layoutResourceId,
			ArrayList<ImageItem> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId,
					parent, false);
		}
		// The layout must hold an ImageView with id image; any other view there fails the cast,
		// and none at all fails setImageBitmap.
		ImageView image = (ImageView) row.findViewById(R.id.image);
		image.setImageBitmap(getItem(position).getImage());
		return row;
	}
}
