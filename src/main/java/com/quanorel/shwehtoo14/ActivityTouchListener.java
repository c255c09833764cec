/*
 * Turns touches on the main layout into scene changes. The top band cycles the background, the
 * lower left half cycles the woman figure and the lower right half cycles the actor, each through
 * a call back into ShweHtooActivity. Touches are ignored while help is shown, and every event is
 * consumed.
 */
package com.quanorel.shwehtoo14;

import android.view.MotionEvent;
import android.view.View;

final class ActivityTouchListener implements View.OnTouchListener {
	private ShweHtooActivity activity;
	ActivityTouchListener(ShweHtooActivity context){
		this.activity=context;
	}
	public final boolean onTouch(View view, MotionEvent motionEvent){
		float xpos = motionEvent.getX();
		float ypos = motionEvent.getY();
		
		if(!this.activity.helpVisible){
			// The top band is a quarter of the display height plus 50 px: with an 800-pixel
			// display, 800/4 + 50 = 250, so touches with y below 250 change the background.
			if(ypos < (this.activity.screenHeight/4)+50){
				// lastTouchTime is updated on every event, including moves and the up event, so a
				// change fires only on an event more than 600 ms after the previous one, normally
				// a tap's down event.
				if((System.currentTimeMillis() - this.activity.lastTouchTime)>600){
					
					this.activity.currentBg=(this.activity.currentBg == (this.activity.backgroundImageIds.length-1) )
							? 0 : this.activity.currentBg+1;
					this.activity.updateBackground();
				}
			}else{
				if(xpos < this.activity.screenWidth/2){
					if((System.currentTimeMillis() - this.activity.lastTouchTime)>600){
						// A new woman is chosen only when her animation has not started yet or has
						// finished.
						if(!this.activity.womanAnimation.hasStarted() ||
								this.activity.womanAnimation.hasEnded()){
							// Cycles 0 to 5, matching the six entries of womanImageIds and
							// womanSoundIds.
							if(this.activity.currentWoman < 5){
								this.activity.currentWoman++; 
							} else {
								this.activity.currentWoman=0;
							}
							this.activity.playWomanAnimation();
						}
					}		
				}else{
					if(this.activity.actorAnimation.hasEnded()){
						if((System.currentTimeMillis() - this.activity.lastTouchTime)>600){
							this.activity.currentActor=(this.activity.currentActor == (this.activity.actorImageIds.length-1) )
									? 0 : this.activity.currentActor+1;
							this.activity.playActorAnimation();
						}
					}
				}
			}
		}
		
		this.activity.lastTouchTime=System.currentTimeMillis();
		return true;
	}
}
