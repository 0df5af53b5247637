/*
 * Shows an about screen with optional extra text and a list of other apps, where tapping an entry
 * opens its store page. Two intent extras shape the screen: "extraText" fills and reveals a text
 * view, and "hideList" hides the list and its heading. Each entry in items is one
 * semicolon-separated string. The adapter reads its first two fields (title, drawable name), and
 * the click handler reads the third (target).
 */
package ir.dorvonex.chakvakenglib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class AboutActivity extends Activity {

	ListView lv;
	// Each entry: title;drawable name;package name or full bazaar URI
	String[] items = new String[] { "اینترنت+;ic_app_5;ir.dorvonex.internet",
			"حسابداری پیامکی چکاوک;ic_app_4;ir.dorvonex.smsacc",
			"کانالگرام،مرجع کانال تلگرام;ic_app_3;ir.dorvonex.telegramchannel",
			"یادآور تماس;ic_app_2;dorvonex.ir.vibercontacts",
			"آخرین جملات بزرگان;ic_app_1;dorvonex.ir.lasttalk",
			"لیست کامل محصولات;ic_launcher;bazaar://collection?slug=chakavak" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		// When the extra is absent this is null, and the text view keeps whatever visibility the
		// layout gives it.
		String extraText = getIntent().getStringExtra("extraText");
		if (extraText != null) {
			TextView tv = (TextView) findViewById(R.id.tvExtraText);
			tv.setText(extraText);
			tv.setVisibility(View.VISIBLE);
		}

		lv = (ListView) findViewById(R.id.lvAboutUs);
		// The adapter and click listener are still attached below even when the list is hidden.
		if (getIntent().getBooleanExtra("hideList", false)) {
			lv.setVisibility(View.GONE);
			findViewById(R.id.tvOtherProduct).setVisibility(View.GONE);
		}

		lv.setAdapter(new MyAdapter(this, android.R.layout.simple_list_item_1,
				items));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Every entry must have at least three fields, or this index throws.
				String tmp = lv.getItemAtPosition(pos).toString().split(";")[2];
				Uri uri = Uri.parse("bazaar://details?id=" + tmp);
				if (tmp.startsWith("bazaar://")) {
					uri = Uri.parse(tmp);
				}
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			}
		});

	}

	class MyAdapter extends ArrayAdapter<String> {

		String[] items;

		/**
		 * Keeps its own reference to the array so getView can split entries by position.
		 */
		public MyAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Rows use aboutus_listitem, not the simple_list_item_1 layout passed to the
			// constructor.
			View row = inflater.inflate(R.layout.aboutus_listitem, parent,
					false);

			TextView tv = (TextView) row.findViewById(R.id.tvText);
			tv.setText(items[position].split(";")[0]);

			ImageView img = (ImageView) row.findViewById(R.id.ivIcon);
			// The icon is found by name from the second field; a name with no matching drawable
			// yields identifier 0.
			img.setImageResource(getResources().getIdentifier(
					items[position].split(";")[1], "drawable",
					getPackageName()));

			return row;
		}
	}


}
