/*
 * On each click, starts a view intent for a fixed web address through the activity given at
 * construction, letting the system choose an app to open it.
 */
package com.quanorel.shwehtoo14;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FacebookClickListener implements View.OnClickListener {
	private static final String URL="http://bit.ly/htootgy-facebook";
	private ShweHtooActivity activity;
	FacebookClickListener(ShweHtooActivity context){
		this.activity=context;
	}
	public final void onClick(View view){
		Intent browseIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(URL));
		activity.startActivity(browseIntent);
	}
}
