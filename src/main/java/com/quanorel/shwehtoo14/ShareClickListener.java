package com.quanorel.shwehtoo14;

import android.app.ProgressDialog;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	ShweHtooActivity activity;
	ShareClickListener(ShweHtooActivity activity){
		this.activity=activity;
	}
	/**
	 * Stops ad rotation while sharing. Both share result runnables start a new AdRotateTask
	 * afterwards.
	 */
	public final void onClick(View view){
		this.activity.adTask.cancel(true);
		this.activity.adTask=null;
		this.activity.progressDialog = ProgressDialog.show(
				activity, "Preparing to share", "wait...",
				true);
		// The screenshot is stored off the UI thread, so the progress dialog can show.
		new Thread(new ShareRunnable(this)).start();
	}
}
