/*
 * Toggles the help overlay from a button. When shown, the help image, its backdrop and the help
 * button bar appear and the main button bar hides; when hidden, the reverse happens. helpVisible
 * follows, and ActivityTouchListener reads it.
 */
package com.quanorel.shwehtoo14;

import android.util.Log;
import android.view.View;

final class HelpToggleListener implements View.OnClickListener {
	private ShweHtooActivity activity;
	HelpToggleListener(ShweHtooActivity context){
		this.activity=context;
	}
	public final void onClick(View view){
		Log.i("ShweHtoo::Help::","Touch");
		// The current state is read from the help image's visibility, so it must stay in step with
		// the other three views.
		if(this.activity.helpImage.getVisibility()==View.VISIBLE){
			this.activity.helpImage.setVisibility(View.INVISIBLE);
			this.activity.helpBackdropImage.setVisibility(View.INVISIBLE);
			this.activity.buttonBar.setVisibility(View.VISIBLE);
			this.activity.helpButtonBar.setVisibility(View.INVISIBLE);
			this.activity.helpVisible=false;
		}else{
			this.activity.helpImage.setVisibility(View.VISIBLE);
			this.activity.helpBackdropImage.setVisibility(View.VISIBLE);
			this.activity.buttonBar.setVisibility(View.INVISIBLE);
			this.activity.helpButtonBar.setVisibility(View.VISIBLE);
			this.activity.helpVisible=true;
		}
	}
}
