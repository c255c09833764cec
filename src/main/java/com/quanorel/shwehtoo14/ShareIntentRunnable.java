/*
 * Runs on the UI thread once the screenshot is stored, and offers it to other apps with the
 * message as text.
 */
package com.quanorel.shwehtoo14;

import android.content.Intent;
import android.net.Uri;

final class ShareIntentRunnable implements Runnable {
	private ShareRunnable shareTask;
	private final Uri imageUri;
	ShareIntentRunnable(ShareRunnable shareTask, Uri uri){
		this.shareTask=shareTask;
		this.imageUri=uri;
	}
	public final void run(){
		Intent shareIntent = new Intent(
				Intent.ACTION_SEND);
		shareIntent.setType("image/png");
		shareIntent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Happy Thingyan 2014");
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						shareTask.shareListener.activity.message + "--\n" + "Make your own Thingyan Cartoon with Htoo Thingyan App");
		shareTask.shareListener.activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
		// Dismisses the progress dialog that ShareClickListener opened.
		shareTask.shareListener.activity.progressDialog.dismiss();
		// ShareClickListener cancelled and cleared the ad task. A new one is started because an
		// AsyncTask instance runs only once.
		shareTask.shareListener.activity.adTask=new AdRotateTask(shareTask.shareListener.activity,shareTask.shareListener.activity);
		shareTask.shareListener.activity.adTask.running=true;
		shareTask.shareListener.activity.adTask.execute(null,null,null);
	}
	
}
