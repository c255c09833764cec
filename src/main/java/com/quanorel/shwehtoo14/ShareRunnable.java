package com.quanorel.shwehtoo14;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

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
		
		
		while(takeScreenshotOnUiThread() != null){
			String screenshotUrl = MediaStore.Images.Media.insertImage(
					this.shareListener.activity.getContentResolver(),
					takeScreenshotOnUiThread(), "HtooThingyan2014", null);
			
			// insertImage returns null when the image can't be stored: that is shown as an error.
			if(screenshotUrl==null) break;
			final Uri imageUri=Uri.parse(screenshotUrl);
			this.shareListener.activity.runOnUiThread(new ShareIntentRunnable(this,imageUri));
			return;
		}
		this.shareListener.activity.runOnUiThread(new ScreenshotErrorRunnable(this));
	}
	/**
	 * The views belong to the UI thread, so the screenshot is taken there while this thread waits.
	 */
	private Bitmap takeScreenshotOnUiThread(){
		FutureTask<Bitmap> screenshot=new FutureTask<Bitmap>(new Callable<Bitmap>(){
			public Bitmap call(){
				return shareListener.activity.takeScreenshot();
			}
		});
		this.shareListener.activity.runOnUiThread(screenshot);
		try{
			return screenshot.get();
		}catch(Exception ex){
			return null;
		}
	}
}
