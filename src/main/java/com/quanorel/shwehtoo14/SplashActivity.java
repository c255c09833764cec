package com.quanorel.shwehtoo14;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class SplashActivity extends Activity {
	private Handler splashHandler=new SplashHandler(SplashActivity.this);
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		 	// Opens the main screen after 3.5 seconds. See SplashHandler.
		 	Message splashMsg=new Message();
		 	splashMsg.what=0;
		 	splashHandler.sendMessageDelayed(splashMsg, 3500);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Back or a rotation during the delay must not still open the main screen.
		splashHandler.removeMessages(0);
	}

}
