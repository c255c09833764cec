/*
 * Sends an empty message to the activity's adHandler every 5 seconds from a background thread
 * while running is true and the task is not cancelled.
 */
package com.quanorel.shwehtoo14;

import android.os.AsyncTask;

public final class AdRotateTask extends AsyncTask {
	private ShweHtooActivity activity;
	/**
	 * Must be set to true before execute, or the loop ends on its first check.
	 */
	public boolean running=false;
	public AdRotateTask(ShweHtooActivity context, ShweHtooActivity act){
		this.activity=act;
	}
	
	private Void runAdLoop(){
		while (running && !isCancelled()) {
			try {
				this.activity.adHandler.sendEmptyMessage(0);
				// cancel(true) interrupts this sleep, and the loop then ends on isCancelled.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
			}
		}
		return null;
	}
	
	
	protected final Object doInBackground(Object[] params)
	{
		return runAdLoop();
	}
	
	@Override
	protected final void onCancelled(){
		running=false;
	}
}
