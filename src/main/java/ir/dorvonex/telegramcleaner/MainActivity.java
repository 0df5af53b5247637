/*
 * Shows how much space five messenger folders on external storage use, and deletes the files of a
 * chosen folder. On creation the activity counts each folder's entries into FileCount, labels the
 * five show and clean buttons, and starts CountTask, which sums file sizes into CacheFileSize off
 * the main thread and then draws them as a pie chart. Index 0 to 4 means the same folder in every
 * array: cache, pictures, video, audio, other documents. A clean button records its index in key
 * and asks for confirmation. On confirm, a deleteTask empties that folder, and its completion
 * resets that button and starts a fresh CountTask.
 */
package ir.dorvonex.telegramcleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import ir.dorvonex.chakvakenglib.AboutActivity;
import ir.dorvonex.chakvakenglib.GeneralLib;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends Activity implements OnClickListener {

	/**
	 * Each path is built once from the external storage root when the activity is constructed.
	 */
	String cacheFilePath = Environment.getExternalStorageDirectory().toString()
			+ "/android/data/org.telegram.messenger/cache";

	String audioFilePath = Environment.getExternalStorageDirectory()
			.toString() + "/Telegram/Telegram Audio";
	String otherFilePath = Environment.getExternalStorageDirectory()
			.toString() + "/Telegram/Telegram Documents";

	public static final String telegramCachePath = "/android/data/org.telegram.messenger/cache";
	public static final String picFilePath = Environment
			.getExternalStorageDirectory().toString()
			+ "/Telegram/Telegram Images";
	String videoFilePath = Environment.getExternalStorageDirectory()
			.toString() + "/Telegram/Telegram Video";

	/**
	 * Folder handles are set by getCacheFileCount and read by both tasks, so that method must run
	 * before any task starts.
	 */
	File fileCache;
	File fileAudio;
	File fileVideo;
	File fileOther;
	File filePic;
	TextView tvMsg;
	ProgressBar pb;
	TextView tvPb;

	ImageButton[] btnClean;
	Button[] btnShowFiles;
	TextView chkPicFileCount;
	private PieChart mChart;

	ProgressDialog prgDlgCnt;
	ProgressDialog prgDlg;

	/**
	 * Byte totals per folder index, written by CountTask on its worker thread and read by setData
	 * once that task finishes.
	 */
	long[] CacheFileSize;
	/**
	 * Index of the last clean button pressed; deleteTask reads it when the delete finishes, not
	 * when it starts.
	 */
	int key;
	/**
	 * Entry counts per folder index, filled on the main thread by getCacheFileCount.
	 */
	int[] FileCount;

	/**
	 * A new instance is created for each recount, because an AsyncTask can be executed only once.
	 */
	CountTask cntTask;

	/**
	 * Swings the view between -45 and 45 degrees around its own centre.
	 */
	RotateAnimation rotateAnim = new RotateAnimation(-45, 45,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	/**
	 * Created during construction on the main thread, so handleMessage runs there; it swaps the
	 * spinner and its text for the chart, and any exception is ignored.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				mChart.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				tvPb.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Slice and button labels, indexed like FileCount, CacheFileSize and the button arrays.
	 */
	protected String[] mParties = { "موقت", "تصویر", "ویدئو", "صوتی", "گوناگون" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);
		tvMsg = (TextView) findViewById(R.id.tvMSG);

		// Array order must match the folder indices, because key and the loops in
		// getCacheFileCount address buttons by index.
		btnClean = new ImageButton[5];
		btnClean[0] = (ImageButton) findViewById(R.id.btnClean);
		btnClean[1] = (ImageButton) findViewById(R.id.btnClean1);
		btnClean[2] = (ImageButton) findViewById(R.id.btnClean2);
		btnClean[3] = (ImageButton) findViewById(R.id.btnClean3);
		btnClean[4] = (ImageButton) findViewById(R.id.btnClean4);

		btnShowFiles = new Button[5];
		btnShowFiles[0] = (Button) findViewById(R.id.btnShowFiles);
		btnShowFiles[1] = (Button) findViewById(R.id.btnShowFiles1);
		btnShowFiles[2] = (Button) findViewById(R.id.btnShowFiles2);
		btnShowFiles[3] = (Button) findViewById(R.id.btnShowFiles3);
		btnShowFiles[4] = (Button) findViewById(R.id.btnShowFiles4);

		CacheFileSize = new long[5];
		FileCount = new int[5];
		pb = (ProgressBar) findViewById(R.id.progressBar11);
		tvPb = (TextView) findViewById(R.id.textView1);

		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setDuration(1500);

		mChart = (PieChart) findViewById(R.id.chart1);
		// Slices show each folder's share of the total rather than the raw kilobyte values.
		mChart.setUsePercentValues(true);
		mChart.setDescription("");

		mChart.setDragDecelerationFrictionCoef(0.95f);

		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(true);

		mChart.setTransparentCircleColor(Color.BLACK);

		// The transparent ring spans from 58 to 61 percent of the radius, just outside the hole.
		mChart.setHoleRadius(58f);
		mChart.setTransparentCircleRadius(61f);

		mChart.setDrawCenterText(true);

		mChart.setRotationAngle(0);
		// enable rotation of the chart by touch
		mChart.setRotationEnabled(true);

		mChart.setCenterText("حافظه تلگرامی");

		mChart.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART);

		mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
		// This call must follow the chart setup, because the size task it starts ends by filling
		// mChart.
		getCacheFileCount();

		// Only the first show button gets a listener here; it offers either a file list or
		// cleaning.
		btnShowFiles[0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(
						MainActivity.this);
				dlg.setTitle("");
				dlg.setMessage("نمایش لیست فایلهای موقت یا پاکسازی ؟");
				dlg.setPositiveButton("نمایش فایلها",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(MainActivity.this,
										PhotoListActivity.class);
								// The boolean extra tells the list screen to show the cache
								// folder.
								intent.putExtra("cache", true);
								startActivity(intent);

								dialog.dismiss();

							}
						});

				dlg.setNegativeButton("پاکسازی",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Reuses the clean-button handler, so the user still passes
								// through the delete confirmation.
								MainActivity.this.onClick(findViewById(R.id.btnClean));

								dialog.dismiss();

							}
						});
				dlg.show();

			}
		});

		findViewById(R.id.btnShowAbout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						startActivity(new Intent(MainActivity.this,
								AboutActivity.class));

					}
				});

		// only the other client is installed, not the official Telegram app
		if (!isPackageExisted("org.telegram.messenger")) {
			if (isPackageExisted("ir.persianfox.messenger"))
				startActivity(new Intent(this, ErrorActivity.class));

		}
	}

	@Override
	public void onBackPressed() {
		// Calls the library's rate screen before the default back handling finishes the activity.
		GeneralLib.startRateActivity(this);
		super.onBackPressed();
	}

	/**
	 * Fills the file counts, starts the size task and updates the buttons. A missing folder counts
	 * as empty.
	 */
	void getCacheFileCount() {
		// Any exception skips the remaining steps, leaving later buttons unlabelled and possibly
		// no size task started.
		try {
			cntTask = new CountTask();
			fileCache = new File(cacheFilePath);
			FileCount[0] = listFiles(fileCache).length;

			filePic = new File(picFilePath);
			FileCount[1] = listFiles(filePic).length;

			fileVideo = new File(videoFilePath);
			FileCount[2] = listFiles(fileVideo).length;

			fileAudio = new File(audioFilePath);
			FileCount[3] = listFiles(fileAudio).length;

			fileOther = new File(otherFilePath);
			FileCount[4] = listFiles(fileOther).length;

			// The task runs asynchronously; the labels below use only the counts already filled
			// in.
			cntTask.execute();

			for (int i = 0; i < 5; i++) {
				// For example, 12 pictures give index 1 the cleaner icon, while 0 gives it the
				// tick.
				btnClean[i].setImageDrawable(getResources().getDrawable(FileCount[i] > 0 ? R.drawable.ic_cleaner : R.drawable.tick));
				btnShowFiles[i].setText(String.valueOf(FileCount[i]) + " فایل "
						+ mParties[i]);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Returns the folder's entries, or none when the folder is missing or unreadable.
	 */
	static File[] listFiles(File folder) {
		File[] files = folder.listFiles();
		return files == null ? new File[0] : files;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which
	 * yields false.
	 */
	private boolean isPackageExisted(String targetPackage) {
		PackageManager packageManager = getPackageManager();
		boolean installed = false;
		try {
			packageManager.getPackageInfo(targetPackage,
					PackageManager.GET_META_DATA);
			installed = true;

		} catch (NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Builds count + 1 slices from CacheFileSize divided by range, so count must stay at most 4
	 * for the five slots. With setData(4, 1024), 2048 bytes in the cache folder becomes a value of
	 * 2.0.
	 */
	private void setData(int count, float range) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for (int i = 0; i < count + 1; i++) {
			yVals1.add(new Entry(CacheFileSize[i] / range, i));
		}

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count + 1; i++)
			xVals.add(mParties[i % mParties.length]);

		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		ArrayList<Integer> templateColors = new ArrayList<Integer>();
		ArrayList<Integer> sliceColors = new ArrayList<Integer>();

		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			templateColors.add(c);

		// Reorders the template so the cache slice takes template color 4 and the others take 0 to
		// 3; holo blue is a sixth color after them.
		sliceColors.add(0, templateColors.get(4));
		sliceColors.add(1, templateColors.get(0));
		sliceColors.add(2, templateColors.get(1));
		sliceColors.add(3, templateColors.get(2));
		sliceColors.add(4, templateColors.get(3));
		sliceColors.add(ColorTemplate.getHoloBlue());

		dataSet.setColors(sliceColors);

		PieData data = new PieData(xVals, dataSet);
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		mChart.setData(data);

		// undo all highlights
		mChart.animate();
		// Passing null clears any selected slice before the redraw.
		mChart.highlightValues(null);

		mChart.invalidate();
	}

	/**
	 * Handles all five clean buttons by flagging the matching folder on a fresh deleteTask and
	 * storing its index in key. An unrecognised view leaves every flag false, so a confirmed
	 * delete removes nothing.
	 */
	@Override
	public void onClick(View v) {

		final AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("پاک سازی");
		dlg.setMessage("آیا از حذف فایلها اطمینان دارید؟");
		// A new task per click, because an AsyncTask instance can be executed only once.
		final deleteTask delTask = new deleteTask();
		switch (v.getId()) {
		case R.id.btnClean:
			delTask.delCache = true;
			key = 0;
			break;

		case R.id.btnClean1:
			delTask.delPic = true;
			key = 1;
			break;

		case R.id.btnClean2:
			delTask.delVideo = true;
			key = 2;
			break;

		case R.id.btnClean3:
			delTask.delAudio = true;
			key = 3;
			break;

		case R.id.btnClean4:
			delTask.delOther = true;
			key = 4;

			break;

		default:
			break;
		}

		dlg.setPositiveButton("تأیید", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog exists before execute, so onProgressUpdate always finds prgDlg. It is
				// not cancelable, so it stays up until onPostExecute dismisses it.
				prgDlg = new ProgressDialog(MainActivity.this);
				prgDlg.setIndeterminate(false);
				prgDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				prgDlg.setTitle("پاکسازی");
				prgDlg.setMessage("لطفا منتظر بمانید...");
				prgDlg.setCancelable(false);
				prgDlg.getWindow().setGravity(Gravity.BOTTOM);
				prgDlg.show();
				// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the old
				// count does not redraw the chart during deletion.
				if (cntTask.getStatus() != Status.FINISHED)
					cntTask.cancel(true);
				delTask.execute();

			}
		});
		dlg.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		dlg.show();

	}

	/**
	 * Sums file sizes per folder on a worker thread; afterwards, on the main thread, it reveals
	 * and fills the chart.
	 */
	class CountTask extends AsyncTask<Void, Integer, Void> {

		boolean delCache = false;
		boolean delVideo = false;
		boolean delPic = false;
		boolean delAudio = false;
		boolean delOther = false;
		int count = 0;

		@Override
		protected Void doInBackground(Void... params) {

			// A fresh count starts from zero, so sizes of cleaned files are not kept.
			Arrays.fill(CacheFileSize, 0);
			try {

				// Totals the five counts; for example, 3+10+0+2+5 gives 20.
				for (int i = 0; i < 5; i++)
					count += FileCount[i];

				// listFiles yields an empty array for a missing folder, so that folder's total
				// stays 0.
				File[] file = listFiles(fileCache);
				for (int i = 0; i < file.length; i++) {
					CacheFileSize[0] += file[i].length();
					publishProgress(i);
				}

				File[] file1 = listFiles(filePic);
				for (int i = 0; i < file1.length; i++) {
					CacheFileSize[1] += file1[i].length();
					publishProgress(i);
				}
				File[] file2 = listFiles(fileVideo);
				for (int i = 0; i < file2.length; i++) {
					CacheFileSize[2] += file2[i].length();
					publishProgress(i);
				}
				File[] file3 = listFiles(fileAudio);
				for (int i = 0; i < file3.length; i++) {
					CacheFileSize[3] += file3[i].length();
					publishProgress(i);
				}
				File[] file4 = listFiles(fileOther);
				for (int i = 0; i < file4.length; i++) {
					CacheFileSize[4] += file4[i].length();
					publishProgress(i);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			hand.sendEmptyMessage(0);

			// A range of 1024 turns byte totals into kilobytes; the displayed percentages are the
			// same either way.
			setData(4, 1024);
			super.onPostExecute(result);
		}
	}

	/**
	 * Deletes the entries of each flagged folder and reports the per-folder loop index as
	 * progress.
	 */
	class deleteTask extends AsyncTask<Void, Integer, Void> {

		boolean delCache = false;
		boolean delVideo = false;
		boolean delPic = false;
		boolean delAudio = false;
		boolean delOther = false;

		int count = 0;

		@Override
		protected Void doInBackground(Void... params) {
			File f;
			int i;
			try {

				// All five folders are listed even when unflagged; each name is joined back onto
				// its path string for deletion.
				String[] files = fileCache.list();
				String[] filesAudio = fileAudio.list();
				String[] filesPic = filePic.list();
				String[] filesVideo = fileVideo.list();
				String[] filesOther = fileOther.list();

				// The progress maximum is totalled before any deletion; for example, with only
				// delPic set and 40 pictures, count is 40.
				if (delCache)
					count = files.length;
				if (delAudio)
					count += filesAudio.length;
				if (delPic)
					count += filesPic.length;
				if (delVideo)
					count += filesVideo.length;
				if (delOther)
					count += filesOther.length;

				if (delCache) {
					for (i = 0; i < files.length; i++) {
						f = new File(cacheFilePath + "/" + files[i]);
						// The result of delete is ignored, so progress advances whether or not the
						// entry was removed.
						f.delete();
						publishProgress(i);
					}
				}
				if (delAudio) {
					for (i = 0; i < filesAudio.length; i++) {
						f = new File(audioFilePath + "/" + filesAudio[i]);
						f.delete();
						publishProgress(i);
					}
				}
				if (delPic) {
					for (i = 0; i < filesPic.length; i++) {
						f = new File(picFilePath + "/" + filesPic[i]);
						f.delete();
						publishProgress(i);
					}
				}

				if (delVideo) {
					for (i = 0; i < filesVideo.length; i++) {
						f = new File(videoFilePath + "/" + filesVideo[i]);
						f.delete();
						publishProgress(i);
					}
				}

				if (delOther) {
					for (i = 0; i < filesOther.length; i++) {
						f = new File(otherFilePath + "/" + filesOther[i]);
						f.delete();
						publishProgress(i);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// Each folder's loop starts at 0, which sets the maximum to count; the values then run
			// 0 to n-1, e.g. 0 to 39 for 40 files.
			if (values[0] == 0)
				prgDlg.setMax(count);
			prgDlg.setProgress(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			prgDlg.dismiss();
			Toast.makeText(MainActivity.this, "عملیات پاکسازی به پایان رسید",
					Toast.LENGTH_LONG).show();
			// Only the cleaned folder's count is zeroed, without relisting; the new CountTask
			// recomputes sizes but not FileCount.
			FileCount[key] = 0;
			btnClean[key].setImageDrawable(getResources().getDrawable(
					R.drawable.tick));
			btnShowFiles[key].setText(String.valueOf(FileCount[key]) + " فایل "
					+ mParties[key]);
			// Cancels any count still running before cntTask is replaced, so two tasks never fill
			// CacheFileSize at once.
			if (cntTask != null && cntTask.getStatus() != Status.FINISHED)
				cntTask.cancel(true);
			cntTask = new CountTask();
			cntTask.execute();
			super.onPostExecute(result);
		}
	}
}
