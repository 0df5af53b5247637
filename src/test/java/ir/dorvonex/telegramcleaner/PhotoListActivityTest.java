/*
 * Robolectric tests of the photo grid. Each test writes JPEGs or junk files into the cache or the
 * image folder, opens PhotoListActivity and waits until its worker hides the spinner. It then
 * checks which files became cells, the view intent of a tapped cell, thumbnail size and the alerts
 * for an empty folder or unmounted storage. setUp empties both folders so no test sees another's
 * files.
 */
package ir.dorvonex.telegramcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest {

	File cache;
	File images;

	@Before
	public void setUp() throws IOException {
		// Storage is mounted unless a test says otherwise.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A file that holds no image decodes to null, as on a phone.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// A MainActivity is only built, never set up, to read cacheFilePath.
		cache = new File(Robolectric.buildActivity(MainActivity.class).get().cacheFilePath);
		images = new File(MainActivity.picFilePath);
		MainActivityTest.fill(cache);
		MainActivityTest.fill(images);
	}

	static void photo(File file) throws IOException {
		// An 8 by 8 black image, always written as JPEG whatever the file's extension.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	static void write(File file, int bytes) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
	}

	/** Opens the screen and waits until its worker has filled the grid. */
	static PhotoListActivity open(Intent intent) throws InterruptedException {
		PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class, intent)
				.setup().get();
		View spinner = activity.findViewById(R.id.progressBar1);
		// The worker finishes off the main thread, so the loop sleeps and drains the main looper
		// up to 500 times, about five seconds, until the spinner is GONE; it returns either way,
		// and a late worker then shows as failed asserts.
		for (int i = 0; i < 500 && spinner.getVisibility() != View.GONE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void cacheGridShowsDecodedPhotosAndOpensTheTappedOne() throws Exception {
		photo(new File(cache, "a.jpg"));
		photo(new File(cache, "b.png"));
		write(new File(cache, "empty.jpg"), 0);
		write(new File(cache, "broken.jpg"), 100);
		photo(new File(images, "c.jpg"));
		PhotoListActivity activity = open(new Intent().putExtra("cache", true));
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		// Only a.jpg becomes a cell: b.png is left out though its bytes are a valid JPEG,
		// empty.jpg and broken.jpg do not decode, and c.jpg is in the image folder.
		assertEquals(1, grid.getAdapter().getCount());
		ImageView thumb = (ImageView) grid.getAdapter().getView(0, null, grid);
		assertEquals(((ImageItem) grid.getAdapter().getItem(0)).getImage(),
				((BitmapDrawable) thumb.getDrawable()).getBitmap());

		grid.performItemClick(thumb, 0, 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		// The tapped cell's intent points to the file it came from, as a file URI.
		assertEquals(Uri.fromFile(new File(cache, "a.jpg")), view.getData());
	}

	@Test
	public void withoutTheExtraTheGridShowsTelegramImages() throws Exception {
		photo(new File(images, "c.jpg"));
		photo(new File(images, "d.jpg"));
		GridView grid = (GridView) open(new Intent()).findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void cameraSizedPhotoIsDecodedAsASmallThumbnail() throws Exception {
		ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(images, "camera.jpg"));
		GridView grid = (GridView) open(new Intent()).findViewById(R.id.gridView);
		Bitmap thumb = ((ImageItem) grid.getAdapter().getItem(0)).getImage();
		// Decoding must subsample a 4000 by 3000 photo to fit within 128 pixels each way.
		assertTrue(thumb.getWidth() <= 128 && thumb.getHeight() <= 128);
	}

	@Test
	public void emptyFolderShowsTheEmptyListAlert() throws Exception {
		open(new Intent());
		assertEquals("لیست خالی است!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void unmountedStorageAlertClosesTheScreen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		PhotoListActivity activity = open(new Intent());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("حافظه ی گوشی در دسترس نیست."));
		// The alert's neutral button is what finishes the screen.
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
