/*
 * Runs the main cartoon screen: a background, a woman figure and an actor figure stacked over each
 * other, plus an editable message, a rotating ad and a looping background sound. onCreate finds
 * the views and attaches the listeners, which read and write this activity's package-private
 * fields as shared state. onResume restores the chosen indices and message from the default shared
 * preferences, replays both figures and starts new sound and ad tasks. onPause saves those values
 * and stops both tasks. takeScreenshot composes the current scene into one bitmap for sharing.
 */
package com.quanorel.shwehtoo14;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShweHtooActivity extends Activity {

	LinearLayout buttonBar;
	LinearLayout helpButtonBar;
	
	TextView messageText;
	private ImageView backgroundImage;
	private ImageView womanImage;
	private ImageButton txtButton;
	
	private ImageView actorImage;
	ImageView adImage;
	ImageView helpImage;
	ImageView helpBackdropImage;
	
	private ImageButton helpButton;
	private ImageButton shareButton;
	private ImageButton webButton;
	private ImageButton facebookButton;
	private ImageButton aboutUsButton;
	private ImageButton closeHelpButton;
	
	private FrameLayout mainLayout;
	ImageButton soundButton;
	
	private MediaPlayer mediaPlayer;
	/**
	 * Every sound started by the two play methods gets this listener, so each player releases
	 * itself once its single run ends.
	 */
	private final MediaPlayer.OnCompletionListener releaseWhenPlayed=new MediaPlayer.OnCompletionListener(){
		public void onCompletion(MediaPlayer player){
			player.release();
		}
	};
	BackgroundSoundTask soundTask;
	AdRotateTask adTask;
	
	Animation actorAnimation;
	Animation womanAnimation;
	
	/**
	 * Time of the last touch event on the main layout; ActivityTouchListener compares against it
	 * for its 600 ms gap.
	 */
	long lastTouchTime;
	/**
	 * Index into both adImageIds and adUrls, so the two arrays must keep the same length.
	 */
	int adIndex;
	
	/**
	 * Indices into the background, woman and actor arrays. onResume reads them back from
	 * preferences without range checks, so stored values must fit the arrays.
	 */
	int currentBg;
	int currentWoman;
	int currentActor;
	String message;
	/**
	 * Display size in pixels, set once in onCreate and used by ActivityTouchListener to split the
	 * touch area.
	 */
	int screenWidth;
	int screenHeight;

	boolean soundEnabled=true;
	
	/**
	 * True while the help overlay is shown; scene touches are ignored then.
	 */
	boolean helpVisible=false;
	
	ProgressDialog progressDialog;
	
	Handler adHandler;
	int[] adImageIds={
			R.drawable.ad01,R.drawable.ad02
	};
	
	public String[] adUrls={
			"http://bit.ly/htootgy-ad01",
			"http://bit.ly/htootgy-ad02"
	};
	
	int[] backgroundImageIds={
	  	R.drawable.s001, R.drawable.s002, R.drawable.s003, R.drawable.s004, R.drawable.s005
    }; 
	
	private int []womanImageIds={
			R.drawable.w001, R.drawable.w002, 
			R.drawable.g001, R.drawable.g002, R.drawable.g003, R.drawable.g004
	};
	
	/**
	 * Matched by index with actorImageIds: both have 13 entries, and playActorAnimation reads both
	 * with currentActor.
	 */
	private int []actorSoundIds={
			R.raw.stingy, R.raw.dog, R.raw.old_man, R.raw.splash, 
			R.raw.old_man, R.raw.stingy, R.raw.splash, R.raw.old_man,
			R.raw.old_man, R.raw.stingy, R.raw.old_man, R.raw.old_man,
			R.raw.old_man
	};
	
	/**
	 * Matched by index with womanImageIds; both have 6 entries.
	 */
	private int[]womanSoundIds={
			R.raw.woman_chuckle, R.raw.woman_scream, R.raw.woman_chuckle,
			R.raw.woman_scream, R.raw.woman_chuckle, R.raw.woman_scream
	};
	
	int[] actorImageIds={
	  	R.drawable.a001,R.drawable.a002, R.drawable.a003, R.drawable.a004, R.drawable.a005,
	  	R.drawable.a006,R.drawable.a007, R.drawable.a008, R.drawable.a009, R.drawable.a010,
	  	R.drawable.a011,R.drawable.a012, R.drawable.a013
	};
	
	/**
	 * Only saved in onPause and read back in onResume.
	 */
	private boolean padaukVisible=false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shwe_htoo);

		Point size = new Point();
		/* API 11 and above */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindowManager().getDefaultDisplay().getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		// below API 11
		} else {
			Display d = getWindowManager().getDefaultDisplay(); 
			screenWidth = d.getWidth();
			screenHeight = d.getHeight();
		}
		
		mainLayout=(FrameLayout)findViewById(R.id.mainLayout);
		
		buttonBar=(LinearLayout)findViewById(R.id.buttonBar);
		helpButtonBar=(LinearLayout)findViewById(R.id.helpButtonBar);
		
		messageText = (TextView) findViewById(R.id.txtMessage);
		backgroundImage = (ImageView) findViewById(R.id.imgBg);
		actorImage = (ImageView) findViewById(R.id.imgActor);
		womanImage = (ImageView) findViewById(R.id.imgWoman);
		adImage = (ImageView) findViewById(R.id.imgAd);
		
		helpImage=(ImageView)findViewById(R.id.imgHelp);	
		helpBackdropImage=(ImageView)findViewById(R.id.imgHelpBd);
		
		soundButton=(ImageButton)findViewById(R.id.btnSound);		
		helpButton=(ImageButton)findViewById(R.id.btnHelp);
		shareButton=(ImageButton)findViewById(R.id.btnFb);
		txtButton=(ImageButton)findViewById(R.id.btnTxt);
		closeHelpButton=(ImageButton)findViewById(R.id.btnCloseHelp);
		facebookButton=(ImageButton)findViewById(R.id.btnFacebook);
		webButton=(ImageButton)findViewById(R.id.btnWeb);
		aboutUsButton=(ImageButton)findViewById(R.id.btnAboutUs);
				 
		// Android asks the shader factory again when the drawable's size changes, so the band
		// follows the message view's size.
		GradientShaderFactory shaderFactory=new GradientShaderFactory(this);
		PaintDrawable drawable=new PaintDrawable();
		drawable.setShape(new RectShape());
		drawable.setShaderFactory(shaderFactory);
		
		messageText.setBackgroundDrawable(drawable);
		actorAnimation = AnimationUtils.loadAnimation(this, R.anim.sbj_change);
		womanAnimation = AnimationUtils.loadAnimation(this, R.anim.obj_change);
				
		AnimationUtils.loadAnimation(this, R.anim.feature_selector);
				
		// Created on the main thread, so the ad task's messages run there and may change adImage.
		adHandler=new AdHandler(this);
		
		mainLayout.setOnTouchListener(new ActivityTouchListener(this));
		this.soundButton.setOnClickListener(new SoundToggleListener(this));
		
		this.txtButton.setOnClickListener(new MessageEditListener(this));
		
		this.facebookButton.setOnClickListener(new FacebookClickListener(this));
		this.webButton.setOnClickListener(new WebClickListener(this));
		this.aboutUsButton.setOnClickListener(new AboutClickListener(this));
		this.closeHelpButton.setOnClickListener(new CloseHelpListener(this));
		this.helpButton.setOnClickListener(new HelpToggleListener(this));
		this.shareButton.setOnClickListener(new ShareClickListener(this));
				
		this.adImage.setOnClickListener(new AdClickListener(this));
	}
	
	/**
	 * currentBg must lie in 0 to 4. The drawable is set as the view's background, not its image.
	 */
	final void updateBackground() {	
		backgroundImage.setBackgroundResource(backgroundImageIds[currentBg]);
	}

	/**
	 * Each call replaces mediaPlayer. Each sound's player releases itself when it completes.
	 */
	final void playWomanAnimation() {
		// The image is set in the same call as the animation start, before a frame is drawn, so
		// the new figure is what animates. Its sound plays once at half volume.
		womanImage.startAnimation(womanAnimation);
		womanImage.setImageResource(womanImageIds[currentWoman]);
		mediaPlayer = MediaPlayer.create(this,womanSoundIds[currentWoman]);	
		mediaPlayer.setLooping(false);	
		mediaPlayer.setVolume(0.5f,0.5f);
		mediaPlayer.setOnCompletionListener(releaseWhenPlayed);
		mediaPlayer.start();
	}
	
	final void playActorAnimation() {
		actorImage.startAnimation(actorAnimation);
		actorImage.setImageResource(actorImageIds[currentActor]);
			
		// Same steps as the woman at full volume; currentActor must fit both actor arrays.
		mediaPlayer = MediaPlayer.create(this,actorSoundIds[currentActor]);
		mediaPlayer.setLooping(false);
		mediaPlayer.setVolume(1.0f, 1.0f);
		mediaPlayer.setOnCompletionListener(releaseWhenPlayed);
		mediaPlayer.start();
	}
	
	/**
	 * Reads the views' drawing caches, so it must run on the UI thread after layout. The canvas
	 * takes the background bitmap's size and format, and layers go back to front: background,
	 * actor, woman, message, logo. It returns null if anything fails before the bitmap exists, and
	 * the partly drawn bitmap if a failure comes later.
	 */
	final Bitmap takeScreenshot() {
		Bitmap screenBitmap=null;
		try{
			messageText.setDrawingCacheEnabled(true);
			backgroundImage.buildDrawingCache();
			womanImage.buildDrawingCache();
			actorImage.buildDrawingCache();
			
			Bitmap bgBitmap=backgroundImage.getDrawingCache();
			Bitmap womanBitmap=womanImage.getDrawingCache();
			Bitmap actorBitmap=actorImage.getDrawingCache();
			Bitmap logoBitmap=BitmapFactory.decodeResource(this.getResources(), R.drawable.zwenex_logo_thingyan);
			System.gc();
			screenBitmap=Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), bgBitmap.getConfig());
			Canvas screenCanvas=new Canvas(screenBitmap);
			System.gc();
			screenCanvas.drawBitmap(bgBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));		
			System.gc();
			screenCanvas.drawBitmap(actorBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
			System.gc();
			screenCanvas.drawBitmap(womanBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
			// The message view is measured exactly at the canvas size before its cache is read,
			// then drawn at x 0 and at its own top.
			messageText.measure(View.MeasureSpec.makeMeasureSpec(screenCanvas.getWidth(), View.MeasureSpec.EXACTLY), 
					View.MeasureSpec.makeMeasureSpec(screenCanvas.getHeight(), View.MeasureSpec.EXACTLY));
			System.gc();
			screenCanvas.drawBitmap(messageText.getDrawingCache(),0,messageText.getTop(),new Paint(Paint.FILTER_BITMAP_FLAG));	
			
			System.gc();
			// Centres the logo 20 px from the top: with a 720-pixel background and a 200-pixel
			// logo, x = 360 - 100 = 260.
			screenCanvas.drawBitmap(logoBitmap, (bgBitmap.getWidth()/2)-(logoBitmap.getWidth()/2), 20, new Paint(Paint.FILTER_BITMAP_FLAG));
		
			// Skipped when a failure jumps to a catch block, which leaves the message view's cache
			// enabled.
			messageText.setDrawingCacheEnabled(false);
		}catch(Exception ex){
			Log.e("ShweHtoo::TakeScreenShot::",ex.toString());
		} catch(OutOfMemoryError me){
			Log.e("ShweHtoo::TakeScreenShot::",me.toString());
		}
		return screenBitmap;
	}
	
	public void onBackPressed(){
		super.onBackPressed();
	}
		
	
	protected void onDestroy() {
		super.onDestroy();

		try{
			// All steps are inside the try block, so a null soundTask or a player already set to
			// null only logs the exception.
			soundTask.player.stop();
			soundTask.cancel(true);
			soundTask=null;
			Log.i("ShweHtoo::Destroy::","Destroy");
		}catch(Exception ex){
			Log.e("ShweHtoo::BackgroundSoundCancel::",ex.toString());
		}
		
		try{
			// Cancelling interrupts the ad loop's 5-second sleep; a null adTask after a share
			// click is only logged.
			adTask.cancel(true);
			Log.i("ShweHtoo::AdRotate::","Cancel");
		}catch(Exception ex){
			Log.e("ShweHtoo::AdRotateCancel::",ex.toString());
		}
	}
	
	protected void onPause() {
		super.onPause();
		// Saves the scene choices and message for onResume; commit writes them before the method
		// goes on.
		PreferenceManager
		.getDefaultSharedPreferences(this)
		.edit()
		
		.putInt("currentBg", currentBg)
		.putInt("currentWoman", currentWoman)
		.putBoolean("isPadaukVisible", padaukVisible)
		.putString("message", message)
		.putInt("currentActor", currentActor)
		.commit();

		try{
			// Only pauses here; the player is stopped in onDestroy.
			soundTask.player.pause();
			Log.i("ShweHtoo::Pause::","Pause");
		}catch(Exception ex){
			Log.e("ShweHtoo::BackgroundSoundCancel::",ex.toString());
		}
		
		try{
			// Stops the ad loop now: cancel interrupts its 5-second sleep, so the tasks that onResume
			// starts don't wait behind it on AsyncTask's one thread.
			adTask.running=false;
			adTask.cancel(true);
			Log.i("ShweHtoo::AdRotate::","Pause");
		}catch(Exception ex){
			Log.e("ShweHtoo::AdRotateCancel::",ex.toString());
		}
	}
		
	
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The defaults give the first background, woman and actor, and the text "Happy Thingyan!".
		this.currentBg = prefs.getInt("currentBg", 0);
		this.currentWoman=prefs.getInt("currentWoman", 0);
		this.message=prefs.getString("message", "Happy Thingyan!");
		
		this.currentActor=prefs.getInt("currentActor", 0);
		this.padaukVisible = prefs.getBoolean("isPadaukVisible", false);
		this.updateBackground();

		// Both figures replay with their sounds on every resume, not only the first.
		playWomanAnimation();
		playActorAnimation();
		
		this.messageText.setText(this.message);
		Log.i("ShweHtoo::Resume::","Resume");
		try{
			// An AsyncTask instance runs only once, so each resume needs new sound and ad tasks.
			soundTask=new BackgroundSoundTask(this);
			soundTask.execute(null, null, null);
		}catch(Exception ex){
			Log.e("ShweHtoo::BackgroundSoundExecute::",ex.toString());
		}
		
		try{
			adTask=new AdRotateTask(this,this);
			// Must be set before execute, or AdRotateTask's loop ends on its first check.
			adTask.running=true;
			adTask.execute(null, null, null);
		}catch(Exception ex){
			Log.e("ShweHtoo::AdRotateExecute::",ex.toString());
		}
	}
}
