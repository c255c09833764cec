/*
 * Hides the help image, its backdrop and the help button bar, brings back the main button bar, and
 * clears helpVisible so scene touches work again.
 */
package com.quanorel.shwehtoo14;

import android.view.View;

final class CloseHelpListener implements View.OnClickListener {
	private ShweHtooActivity activity;
	CloseHelpListener(ShweHtooActivity context){
		this.activity=context;
	}
	public final void onClick(View view){
		activity.helpImage.setVisibility(View.INVISIBLE);
		activity.helpBackdropImage.setVisibility(View.INVISIBLE);
		activity.buttonBar.setVisibility(View.VISIBLE);
		activity.helpButtonBar.setVisibility(View.INVISIBLE);
		activity.helpVisible=false;
	}
}
