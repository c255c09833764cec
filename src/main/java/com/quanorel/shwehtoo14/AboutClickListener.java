/*
 * Shows a new About us dialog from the about_us layout on each click; each click builds its own
 * dialog.
 */
package com.quanorel.shwehtoo14;

import android.app.Dialog;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	private ShweHtooActivity activity;
	AboutClickListener(ShweHtooActivity context){
		this.activity=context;
	}
	public final void onClick(View view){
		Dialog aboutUs = new Dialog(this.activity);
		aboutUs.setContentView(R.layout.about_us);
		aboutUs.setTitle("About us");
		aboutUs.show();
	}
}
