/*
 * Robolectric tests of the about screen. One reaches it through the main screen's about button and
 * checks its six product rows, their icons, the first label and the store links that tapped rows
 * open. The other starts it with extras and checks that the text replaces the list. tap clicks a
 * row and returns the data of the intent it starts.
 */
package ir.dorvonex.chakvakenglib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.dorvonex.telegramcleaner.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	/**
	 * Expected icon of each row, in row order; the last row uses the app's launcher icon.
	 */
	static final int[] ICONS = { ir.dorvonex.telegramcleaner.R.drawable.ic_app_5,
			ir.dorvonex.telegramcleaner.R.drawable.ic_app_4,
			ir.dorvonex.telegramcleaner.R.drawable.ic_app_3,
			ir.dorvonex.telegramcleaner.R.drawable.ic_app_2,
			ir.dorvonex.telegramcleaner.R.drawable.ic_app_1,
			ir.dorvonex.telegramcleaner.R.drawable.ic_launcher };

	String tap(AboutActivity about, ListView list, int position) {
		// A fresh row view from the adapter is passed as the clicked view; getNextStartedActivity
		// consumes the intent, so each tap reads only its own.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return shadowOf(about).getNextStartedActivity().getDataString();
	}

	@Test
	public void mainScreenOpensTheListOfOtherProducts() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(ir.dorvonex.telegramcleaner.R.id.btnShowAbout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		// Without the extraText extra the extra text stays hidden.
		assertEquals(View.GONE, about.findViewById(R.id.tvExtraText).getVisibility());
		ListView list = (ListView) about.findViewById(R.id.lvAboutUs);
		assertEquals(6, list.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			View row = list.getAdapter().getView(i, null, list);
			ImageView icon = (ImageView) row.findViewById(R.id.ivIcon);
			assertEquals(ICONS[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("اینترنت+", ((TextView) first.findViewById(R.id.tvText)).getText().toString());

		// Row 0 opens one app's details page, row 5 a collection page.
		assertEquals("bazaar://details?id=ir.dorvonex.internet", tap(about, list, 0));
		assertEquals("bazaar://collection?slug=chakavak", tap(about, list, 5));
	}

	@Test
	public void extrasShowTheTextAndHideTheList() {
		Intent intent = new Intent().putExtra("extraText", "سلام").putExtra("hideList", true);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		TextView extra = (TextView) about.findViewById(R.id.tvExtraText);
		assertEquals(View.VISIBLE, extra.getVisibility());
		assertEquals("سلام", extra.getText().toString());
		assertEquals(View.GONE, about.findViewById(R.id.lvAboutUs).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.tvOtherProduct).getVisibility());
	}
}
