/*
 * Pauses or resumes the background sound from the sound button and swaps the button's on/off look.
 */
package com.quanorel.shwehtoo14;

import android.util.Log;
import android.view.View;

final class SoundToggleListener implements View.OnClickListener {
	private ShweHtooActivity activity;
	SoundToggleListener(ShweHtooActivity context){
		this.activity=context;
	}
	public final void onClick(View view){
		try{
			if(this.activity.soundEnabled){
				this.activity.soundTask.player.pause();
				Log.i("ShweHtoo::Pause::","Pause");
				// The flag and the button change only after the player call succeeds. If soundTask
				// or its player is null, the exception is logged and the state stays as it was.
				this.activity.soundEnabled=false;
				this.activity.soundButton.setBackgroundResource(R.drawable.btn_sound_off_style);
			}else{
				this.activity.soundTask.player.start();
				Log.i("ShweHtoo::Start::","Continue");
				this.activity.soundEnabled=true;
				this.activity.soundButton.setBackgroundResource(R.drawable.btn_sound_on_style);
			}
		}catch(Exception ex){
			Log.e("ShweHtoo::BackgroundSoundCancel::",ex.toString());
		}
	}
}
