/*
 * Runs on the main thread's looper and swaps the ad image each time the ad task sends a message.
 */
package com.quanorel.shwehtoo14;

import android.os.Handler;
import android.os.Message;

final class AdHandler extends Handler{
	private ShweHtooActivity activity;
	AdHandler(ShweHtooActivity context){
		this.activity=context;
	}
	
	public final void handleMessage(Message msg){
		// Math.random() is below 1, so with 2 ads the index is 0 or 1.
		this.activity.adIndex=(int)(Math.random()*this.activity.adImageIds.length);		
		this.activity.adImage.setImageResource(this.activity.adImageIds[this.activity.adIndex]);
	}
}
