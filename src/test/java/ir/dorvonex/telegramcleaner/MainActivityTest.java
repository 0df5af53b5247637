/*
 * Robolectric tests of the cleaner's main screen. Each test fills the five folders MainActivity
 * scans with files of known size, opens the screen and drains the main looper so the counting
 * task's results land. It then checks the per-folder labels, clean icons and pie slices, the
 * confirmation dialogs, the rate intent on back and the error screen when another client is
 * installed. Index i of folders matches index i of btnShowFiles, btnClean and the slices.
 */
package ir.dorvonex.telegramcleaner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	ActivityController<MainActivity> controller;
	MainActivity activity;
	File[] folders;

	@Before
	public void setUp() {
		// Runs each task where it is started; its results still wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(MainActivity.class);
		activity = controller.get();
		// The paths are read before setup, so the folders can be filled before the screen scans
		// them.
		folders = new File[] { new File(activity.cacheFilePath), new File(MainActivity.picFilePath),
				new File(activity.videoFilePath), new File(activity.audioFilePath),
				new File(activity.otherFilePath) };
	}

	/** Puts files of the given sizes, in kilobytes, into folder i, after emptying it. */
	static void fill(File folder, int... kilobytes) throws IOException {
		// The folder is made if missing and emptied, so a test sees only the files it asks for; no
		// sizes leaves it empty.
		folder.mkdirs();
		for (File f : folder.listFiles())
			f.delete();
		for (int i = 0; i < kilobytes.length; i++)
			try (FileOutputStream out = new FileOutputStream(new File(folder, "f" + i + ".jpg"))) {
				// Each file holds that many kilobytes of zeros: fill(folder, 1, 2) writes f0.jpg
				// of 1024 bytes and f1.jpg of 2048.
				out.write(new byte[kilobytes[i] * 1024]);
			}
	}

	void start() throws IOException {
		fill(folders[0], 1, 2);
		startWithOtherFolders();
	}

	/** Fills the folders after the cache and opens the screen. */
	void startWithOtherFolders() throws IOException {
		fill(folders[1], 3);
		fill(folders[2], 4);
		// Four 1 KB audio files give count 4 and slice 4, as the cache's 1 and 2 KB give count 2
		// and slice 3.
		fill(folders[3], 1, 1, 1, 1);
		fill(folders[4]);
		// setup creates, starts and resumes the screen; idle then runs the results the counting
		// task posted to the main looper.
		controller.setup();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(int i) {
		return activity.btnShowFiles[i].getText().toString();
	}

	int icon(int i) {
		// The resource the clean button's drawable came from tells the clean icon apart from the
		// tick.
		return shadowOf(activity.btnClean[i].getDrawable()).getCreatedFromResId();
	}

	float[] slices() {
		// The tests expect these values, in entry order, to be each folder's size in kilobytes.
		List<Entry> entries = ((PieChart) activity.findViewById(R.id.chart1)).getData()
				.getDataSet().getYVals();
		float[] values = new float[entries.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = entries.get(i).getVal();
		return values;
	}

	static void click(int button) {
		// Idling after the click lets the dialog's handler and any task it starts finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void startShowsEachFolderCountAndSizes() throws IOException {
		start();
		assertEquals("2 فایل موقت", text(0));
		assertEquals("1 فایل تصویر", text(1));
		assertEquals("1 فایل ویدئو", text(2));
		assertEquals("4 فایل صوتی", text(3));
		assertEquals("0 فایل گوناگون", text(4));
		// A folder with files shows the clean icon, an empty one the tick.
		assertEquals(R.drawable.ic_cleaner, icon(3));
		assertEquals(R.drawable.tick, icon(4));
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar11).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.chart1).getVisibility());
		assertArrayEquals(new float[] { 3, 3, 4, 4, 0 }, slices(), 0f);
	}

	@Test
	public void missingFolderCountsAsEmpty() throws IOException {
		// Emptied and then deleted, so the cache must count as zero files of size zero.
		fill(folders[0]);
		folders[0].delete();
		startWithOtherFolders();
		assertEquals("0 فایل موقت", text(0));
		assertEquals("4 فایل صوتی", text(3));
		assertEquals(R.drawable.tick, icon(0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.chart1).getVisibility());
		assertArrayEquals(new float[] { 0, 3, 4, 4, 0 }, slices(), 0f);
	}

	@Test
	public void cleanButtonDeletesItsFolderAfterConfirmation() throws IOException {
		start();
		ImageButton audio = (ImageButton) activity.findViewById(R.id.btnClean3);
		audio.performClick();
		// The negative button cancels, so all four audio files remain.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(4, folders[3].list().length);

		audio.performClick();
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, folders[3].list().length);
		assertEquals(1, folders[2].list().length);
		assertEquals("عملیات پاکسازی به پایان رسید", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.tick, icon(3));
		assertEquals("0 فایل صوتی", text(3));
		assertArrayEquals(new float[] { 3, 3, 4, 0, 0 }, slices(), 0f);
	}

	@Test
	public void tempFilesButtonShowsOrCleansTheCache() throws IOException {
		start();
		Button temp = (Button) activity.findViewById(R.id.btnShowFiles);
		temp.performClick();
		// The first dialog's positive button opens the grid on the cache, marked by the cache
		// extra.
		click(AlertDialog.BUTTON_POSITIVE);
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoListActivity.class.getName(), shown.getComponent().getClassName());
		assertTrue(shown.getBooleanExtra("cache", false));

		temp.performClick();
		// Its negative button leads to a second dialog, whose positive button empties the cache.
		click(AlertDialog.BUTTON_NEGATIVE);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, folders[0].list().length);
		assertEquals("0 فایل موقت", text(0));
	}

	@Test
	public void backOpensTheRateScreenAndFinishes() throws IOException {
		start();
		activity.onBackPressed();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, rate.getAction());
		assertEquals("bazaar://details?id=ir.dorvonex.telegramcleaner", rate.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onlyTheOtherClientOpensTheErrorScreen() throws IOException {
		PackageInfo other = new PackageInfo();
		other.packageName = "ir.persianfox.messenger";
		// Installed before setup, so the check made while the screen starts finds it.
		shadowOf(activity.getPackageManager()).installPackage(other);
		start();
		Intent error = shadowOf(activity).getNextStartedActivity();
		assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());

		ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
		screen.findViewById(R.id.btnShowBazaar).performClick();
		assertEquals("bazaar://details?id=ir.dorvonex.telegramcleaner2",
				shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
