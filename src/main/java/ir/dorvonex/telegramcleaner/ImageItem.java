/*
 * Holds one bitmap for GridViewAdapter to show in a grid cell.
 */
package ir.dorvonex.telegramcleaner;

import android.graphics.Bitmap;

/**
 * One decoded photo of the grid.
 */
public class ImageItem {

	private Bitmap image;

	public ImageItem(Bitmap image) {
		this.image = image;
	}

	public Bitmap getImage() {
		return image;
	}
}
