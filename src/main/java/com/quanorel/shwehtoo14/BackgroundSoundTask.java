/*
 * Plays the background sound on loop at 70% volume; cancelling the task stops the player and drops
 * it.
 */
package com.quanorel.shwehtoo14;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;

public final class BackgroundSoundTask extends AsyncTask {
	MediaPlayer player;
	public BackgroundSoundTask(ShweHtooActivity activity){
		// The player is built in the constructor, so it exists before execute runs and can be
		// reached at once through the player field.
		player = MediaPlayer.create(activity, R.raw.background);
	}
	protected final Object doInBackground(Object[] params)
	{
		player.setLooping(true);
		player.setVolume(0.7f, 0.7f);
		player.start();
		return null;
	}
	@Override
	protected final void onCancelled(){
		super.onCancelled();
		player.stop();
		player = null;
		Log.e("ShweHtoo::BackgroundSoundCancel::","Cancelled");
	}
}
