/*
 * Sends the user to the running app's details page in the Bazaar store through an ACTION_EDIT
 * intent; if no app handles the bazaar scheme, startActivity throws.
 */
package ir.dorvonex.chakvakenglib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class GeneralLib {

	/**
	 * Opens Bazaar's rate screen for the calling app.
	 */
	public static void startRateActivity(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setData(Uri.parse("bazaar://details?id="
				+ activity.getPackageName()));
		activity.startActivity(intent);
	}
}
