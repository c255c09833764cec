package com.quanorel.shwehtoo14;

import android.widget.Toast;

/**
 * Shown on the UI thread when the screenshot comes back null or can't be stored. It dismisses the
 * dialog and restarts the ad task.
 */
final class ScreenshotErrorRunnable implements Runnable {
	private ShareRunnable shareTask;
	ScreenshotErrorRunnable(ShareRunnable shareTask){
		this.shareTask=shareTask;
	}
	public final void run(){
		shareTask.shareListener.activity.progressDialog.dismiss();
		Toast.makeText(shareTask.shareListener.activity, 
				"WU HWA HA HA!\nYou are the lucky one to see this error!"
				+"Something wrong while taking screenshot to share.", 
				Toast.LENGTH_SHORT).show();
		shareTask.shareListener.activity.adTask=new AdRotateTask(shareTask.shareListener.activity,shareTask.shareListener.activity);
		shareTask.shareListener.activity.adTask.running=true;
		shareTask.shareListener.activity.adTask.execute(null,null,null);
	}
}
