/*
 * After the splash delay, a message with what 0 opens the main screen and closes the splash
 * screen.
 */
package com.quanorel.shwehtoo14;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	private SplashActivity activity;
	SplashHandler(SplashActivity context){
		activity=context;
	}
	public final void handleMessage(Message message){
		switch(message.what){
			case 0:
				Intent mainIntent=new Intent(activity.getApplicationContext(),ShweHtooActivity.class);
				activity.startActivity(mainIntent);
				activity.finish();
			}
		// Messages with any other what value only reach the base handler.
		super.handleMessage(message);
	}
}
