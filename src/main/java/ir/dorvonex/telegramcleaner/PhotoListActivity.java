/*
 * Shows the JPEG images from one of two folders as a grid of small thumbnails and opens a tapped
 * image in an external viewer. On creation it checks that external storage is mounted, then
 * listPhotos scans and decodes on a background thread and hands the finished list to the grid on
 * the UI thread. The files array is shared between that scan and the click listener, which maps a
 * grid position back to its file.
 */
package ir.dorvonex.telegramcleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class PhotoListActivity extends Activity {	
	
	private ProgressDialog pDlg;

	private GridView gridView;
	private GridViewAdapter customGridAdapter;
	ProgressBar progressBar;
	/**
	 * Indexed by grid position and sized to every scanned file, so slots past the decoded count
	 * stay null; the grid shows only decoded items, so clicks never reach those slots.
	 */
	private File[] files;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Toast.makeText(
				this, 
				"لطفا تا بارگذاری  لیست فایلها منتظربمانید", 
				Toast.LENGTH_LONG).show();
		
		setContentView(R.layout.activity_photo_list);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		
		gridView = (GridView) findViewById(R.id.gridView);
			
		// Without mounted storage, confirming the alert finishes the activity; the empty adapter
		// leaves the grid blank rather than unset until then.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			showAlert("خطا", "حافظه ی گوشی در دسترس نیست."
					+ "ممکن است بدلیل اتصال گوشی به رایانه باشد."
					+ "حافظه را آزاد نموده و مجدد برنامه را باز نمایید.", true);
			
			customGridAdapter = new GridViewAdapter(this, R.layout.row_grid, new ArrayList<ImageItem>());
			gridView.setAdapter(customGridAdapter);
			
			progressBar.setVisibility(View.GONE);
			
		} else {
			listPhotos();
		}
				

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				//Create intent
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				// Relies on files[] matching the adapter's items, which listPhotos keeps by
				// advancing its index only on a successful decode.
				intent.setDataAndType(Uri.fromFile(files[position]), "image/*");

				//Open the photo in a viewer
				startActivity(intent);
			}
		});
	}
	
	
	private void listPhotos(){
		Runnable runn = new Runnable(){
			
			@Override
			public void run(){
				final ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
				ArrayList<File> files_tmp_List = new ArrayList<File>();
				int i=0;
				
				File[] files_tmp;
				
				// The boolean extra picks the folder: true scans the Telegram cache directory on
				// external storage, otherwise the path in MainActivity.picFilePath.
				if(getIntent().getBooleanExtra("cache", false)){
					 files_tmp = MainActivity.listFiles(new File(Environment.getExternalStorageDirectory() + "/android/data/org.telegram.messenger/cache"));
				}
				else{
					 files_tmp = MainActivity.listFiles(new File(MainActivity.picFilePath));
				}
				
				for (File currentFile : files_tmp) {
					files_tmp_List.add(currentFile);
				}
				
				files = new File[files_tmp_List.size()];
				for (File fileItem : files_tmp_List) {					
					// This is photo
					// Decode file
					if(fileItem.getName().toLowerCase().endsWith(".jpg") && fileItem.length() > 0){
						files[i] = fileItem;
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						// With inJustDecodeBounds set, this fills only outWidth and outHeight
						// without allocating pixels, giving the loop below the size it needs.
						BitmapFactory.decodeFile(fileItem.getPath(), opts);
						opts.inJustDecodeBounds = false;
						// Every thumbnail stays in memory, so each is decoded at the power of two
						// that brings its longer side to 128 pixels or less: a 4000x3000 photo
						// becomes 125x93 and takes under 50 KB.
						opts.inSampleSize=1;
						// Integer division: for a 256x200 image, 256/1 is over 128, so the size
						// becomes 2, and 256/2 = 128 is not greater, so it stops at 2.
						while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 128)
							opts.inSampleSize *= 2;
						Bitmap bitmap = BitmapFactory.decodeFile(fileItem.getPath(), opts);
						// Keep files[] aligned with grid positions: only advance when the image decoded
						if(bitmap != null){
							imageItems.add(new ImageItem(bitmap));
							i++;
						}
					}
		
				}
				
				// The adapter and views may only be touched on the UI thread, so the decoded list
				// is handed over here.
				runOnUiThread(new Runnable(){
					
					@Override
					public void run() {
						// An empty result warns but does not close the activity.
						if(imageItems.size() == 0){
							showAlert("خطا", "لیست خالی است!", false);
						}
						customGridAdapter = new GridViewAdapter(PhotoListActivity.this, R.layout.row_grid, imageItems);
						progressBar.setVisibility(View.GONE);
						gridView.setAdapter(customGridAdapter);
					}
				});
			}
		};
		(new Thread(runn)).start();
	}
	
	/**
	 * Shows a one-button dialog. When closeActvity is true, pressing the button also finishes the
	 * activity, which is used for the storage error but not for the empty-list warning.
	 */
	void showAlert(String title, String msg, final boolean closeActvity) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(
				this);
		dlg.setTitle(title);
		dlg.setMessage(msg);
		dlg.setNeutralButton("تأیید",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (closeActvity)
							finish();
					}
				});
		dlg.show();
	}	
	
}
