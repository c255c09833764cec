/*
 * Opens the URL of the ad now shown in a browser, picked by the same adIndex that AdHandler used
 * to choose the ad image.
 */
package com.quanorel.shwehtoo14;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AdClickListener implements View.OnClickListener {
	private ShweHtooActivity activity;
	AdClickListener(ShweHtooActivity context){
		this.activity=context;
	}
	public final void onClick(View view){
		Intent browseIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(this.activity.adUrls[this.activity.adIndex]));
		activity.startActivity(browseIntent);
	}
}
