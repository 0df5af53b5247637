package ir.dorvonex.telegramcleaner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Offers a single way out, sending the user to Bazaar.
 */
public class ErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error);

		findViewById(R.id.btnShowBazaar).setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Opens the Bazaar details page for the telegramcleaner2 package.
				Uri uri = Uri.parse("bazaar://details?id=ir.dorvonex.telegramcleaner2");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			}
		});
	}

}
