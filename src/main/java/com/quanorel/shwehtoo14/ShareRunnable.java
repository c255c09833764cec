package com.quanorel.shwehtoo14;

import android.net.Uri;
import android.provider.MediaStore;

 final class ShareRunnable implements Runnable {
	final ShareClickListener shareListener;
	ShareRunnable(ShareClickListener listener){
		this.shareListener=listener;
	}
	/**
	 * Runs once at most: the loop body always returns. takeScreenshot is called twice, so the
	 * stored image is a second capture.
	 */
	public final void run(){
		
		
		while(this.shareListener.activity.takeScreenshot() != null){
			String screenshotUrl = MediaStore.Images.Media.insertImage(
					this.shareListener.activity.getContentResolver(),
					this.shareListener.activity.takeScreenshot(), "HtooThingyan2014", null);
			
			// insertImage can return null on failure, and Uri.parse(null) throws here.
			final Uri imageUri=Uri.parse(screenshotUrl);
			this.shareListener.activity.runOnUiThread(new ShareIntentRunnable(this,imageUri));
			return;
		}
		this.shareListener.activity.runOnUiThread(new ScreenshotErrorRunnable(this));
	}
}
