/*
 * Drives the app from the splash screen onward under Robolectric and checks each feature of the
 * greeting scene: keeping the scene across a pause, touches that cycle pictures, the help layer,
 * music, the message dialog, links, rotating ads and sharing a composed picture. Each test calls
 * startApp, which runs the splash on the main looper, takes the intent it started and builds the
 * scene from that intent. closeScene then takes the scene down after the test. Media players are
 * recorded as they are created so sound checks can inspect the newest one, and work off the main
 * thread is awaited by polling with waitFor.
 */
package com.quanorel.shwehtoo14;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Runs each feature from the app's start, as a phone's launcher opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShweHtooAppTest {
	/**
	 * Shadows of the MediaPlayers created during one test, in creation order, filled by the create
	 * listener; each test instance starts with an empty list.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	/**
	 * Lifecycle handle on the running scene; null until startApp runs, which is why closeScene
	 * checks it.
	 */
	private ActivityController<ShweHtooActivity> scene;
	private ShweHtooActivity app;

	@Before
	public void tellDeviceTheMedia() {
		// Gives every data source an empty MediaInfo so the shadow player accepts whatever source
		// the app sets.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void closeScene() {
		// A test that fails before startApp leaves scene null; otherwise the activity is run
		// through pause, stop and destroy before the next test.
		if (scene != null) scene.pause().stop().destroy();
	}

	/** The splash opens the scene 3.5 s after it starts, and finishes. */
	private void startApp() {
		// setup takes the splash through create, start, post-create, resume and visible.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Running 3400 ms and then 100 ms more pins the delay between them: nothing may start by
		// 3.4 s, and the scene must have started by 3.5 s.
		ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ShweHtooActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The scene is built from the very intent the splash started, so whatever it carries
		// reaches the activity as on a device.
		scene = Robolectric.buildActivity(ShweHtooActivity.class, next).setup();
		app = scene.get();
	}

	private static SharedPreferences prefs() {
		// Tests seed these values before startApp and read them back once the scene is destroyed.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Background threads are at work: idles the main looper until done, 10 s at most. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before the first sleep, so one that is already true returns at
		// once; each later pass sleeps 100 ms of real time and runs what other threads posted to
		// the main looper, and 100 passes make the 10 s limit.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 100);
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	/** A finger down and up on the scene. */
	private void touch(float x, float y) {
		View main = app.findViewById(R.id.mainLayout);
		// Coordinates are relative to mainLayout; both events share one point and time 0, forming
		// a tap rather than a drag.
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Waits out the 600 ms touch lockout, which follows the wall clock. */
	private static void pastLockout() throws InterruptedException {
		// 10 ms past the lockout puts the next touch clearly after it; advancing the looper clock
		// would not help here.
		Thread.sleep(610);
	}

	private void click(int id) {
		app.findViewById(id).performClick();
		// Runs whatever the click posted to the main looper, such as a dialog or a view update,
		// before the test checks it.
		ShadowLooper.idleMainLooper();
	}

	private static int resourceOf(Drawable drawable) {
		// Robolectric records the resource id each drawable came from, so shown pictures are
		// compared by id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private int shown(int imageViewId) {
		return resourceOf(((ImageView) app.findViewById(imageViewId)).getDrawable());
	}

	private String strip() {
		return ((TextView) app.findViewById(R.id.txtMessage)).getText().toString();
	}

	private int background() {
		return resourceOf(app.findViewById(R.id.imgBg).getBackground());
	}

	private void assertSoundPlays(int rawId) {
		// Only the newest player is checked, so this must be called right after the action whose
		// sound is expected.
		ShadowMediaPlayer last = players.get(players.size() - 1);
		assertEquals(rawId, last.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
	}

	private void assertBrowserOpens(String url) {
		// Taking the intent removes it from Robolectric's queue of started activities.
		Intent browse = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(url, browse.getDataString());
	}

	private void assertHelpShown(boolean shown) {
		// The help image, its backdrop and its button bar show together while the main button bar
		// hides, and the reverse once help closes.
		int help = shown ? View.VISIBLE : View.INVISIBLE;
		assertEquals(help, app.findViewById(R.id.imgHelp).getVisibility());
		assertEquals(help, app.findViewById(R.id.imgHelpBd).getVisibility());
		assertEquals(help, app.findViewById(R.id.helpButtonBar).getVisibility());
		assertEquals(shown ? View.INVISIBLE : View.VISIBLE, app.findViewById(R.id.buttonBar).getVisibility());
	}

	@Test
	public void startOpensTheDefaultScene() {
		startApp();
		// With nothing stored, the first background and the default message appear.
		assertEquals(R.drawable.s001, background());
		assertEquals("Happy Thingyan!", strip());
	}

	@Test
	public void pauseStoresTheSceneAndResumeShowsItWithMusicAndAds() throws Exception {
		startApp();
		// Fields are set directly; taking the scene down writes them to the prefs that are read
		// next.
		app.currentBg = 2;
		app.currentWoman = 3;
		app.currentActor = 4;
		app.message = "Hello";
		scene.pause().stop().destroy();
		assertEquals(2, prefs().getInt("currentBg", -1));
		assertEquals("Hello", prefs().getString("message", null));

		// Players from the first run are dropped, so indexes 0 and 1 refer to sounds of the
		// restarted scene.
		players.clear();
		startApp();
		// Stored background 2 shows s003 and actor 4 shows a005, while the woman's stored 3 shows
		// g002.
		assertEquals(R.drawable.s003, background());
		assertEquals(R.drawable.g002, shown(R.id.imgWoman));
		assertEquals(R.drawable.a005, shown(R.id.imgActor));
		assertEquals("Hello", strip());
		assertTrue(app.womanAnimation.hasStarted() && app.actorAnimation.hasStarted());
		assertEquals(R.raw.woman_scream, players.get(0).getSourceResId());
		assertEquals(R.raw.old_man, players.get(1).getSourceResId());
		// Clearing the ad and then waiting for a new one proves the ad rotation restarted along
		// with the music.
		app.adImage.setImageDrawable(null);
		waitFor(() -> app.soundTask.player.isPlaying() && app.adImage.getDrawable() != null);
	}

	@Test
	public void topTouchesCycleTheBackgroundOutsideTheLockout() throws Exception {
		// Seeded at 4 so that the first accepted tap wraps the background round to s001.
		prefs().edit().putInt("currentBg", 4).commit();
		startApp();
		touch(10, 100);
		assertEquals(R.drawable.s001, background());
		// This second tap falls inside the lockout after the first and changes nothing; only after
		// the wait does the background move on to s002.
		touch(10, 100);
		assertEquals(R.drawable.s001, background());
		pastLockout();
		touch(10, 100);
		assertEquals(R.drawable.s002, background());
	}

	@Test
	public void lowerTouchesCycleWomanAndActorWithAnimationAndSound() throws Exception {
		// Seeded so that one tap on each wraps round to w001 and a001.
		prefs().edit().putInt("currentWoman", 5).putInt("currentActor", 12).commit();
		startApp();
		// A tap at the lower left changes the woman; one at the lower right, x 280, changes the
		// actor.
		touch(40, 400);
		assertEquals(R.drawable.w001, shown(R.id.imgWoman));
		assertSame(app.womanAnimation, app.findViewById(R.id.imgWoman).getAnimation());
		assertSoundPlays(R.raw.woman_chuckle);

		pastLockout();
		touch(280, 400);
		assertEquals(R.drawable.a001, shown(R.id.imgActor));
		assertSame(app.actorAnimation, app.findViewById(R.id.imgActor).getAnimation());
		assertSoundPlays(R.raw.stingy);
		pastLockout();
		touch(280, 400);
		// Although the lockout has passed, this tap leaves the actor on a001; only after the
		// looper runs 500 ms more does a tap move it to a002, with a different sound.
		assertEquals(R.drawable.a001, shown(R.id.imgActor));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		pastLockout();
		touch(280, 400);
		assertEquals(R.drawable.a002, shown(R.id.imgActor));
		assertSoundPlays(R.raw.dog);
		// Each sound's player is released once it has played; only the music's stays.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// END is the state a shadow player reaches once released.
		for (ShadowMediaPlayer sound : players) {
			if (sound != shadowOf(app.soundTask.player)) assertEquals(ShadowMediaPlayer.State.END, sound.getState());
		}
	}

	@Test
	public void helpShowsItsLayerBlocksTouchesAndClosesEitherWay() throws Exception {
		startApp();
		click(R.id.btnHelp);
		assertHelpShown(true);
		// While help is up, a top touch leaves the background on s001.
		touch(10, 100);
		assertEquals(R.drawable.s001, background());
		// The help button closes help as well as opening it; the close button is then checked as
		// the second way out.
		click(R.id.btnHelp);
		assertHelpShown(false);
		click(R.id.btnHelp);
		click(R.id.btnCloseHelp);
		assertHelpShown(false);
		// Waits out the lockout before the touch that must now cycle the background to s002.
		pastLockout();
		touch(10, 100);
		assertEquals(R.drawable.s002, background());
	}

	@Test
	public void soundButtonPausesAndResumesTheMusic() throws Exception {
		startApp();
		// The music starts asynchronously, so the toggle is tested only once it plays.
		waitFor(() -> app.soundTask.player.isPlaying());
		click(R.id.btnSound);
		assertFalse(app.soundTask.player.isPlaying());
		// The button's background switches between the on and off style resources to follow the
		// music state.
		assertEquals(R.drawable.btn_sound_off_style, resourceOf(app.soundButton.getBackground()));
		click(R.id.btnSound);
		assertTrue(app.soundTask.player.isPlaying());
		assertEquals(R.drawable.btn_sound_on_style, resourceOf(app.soundButton.getBackground()));
	}

	@Test
	public void messageDialogAppliesOkAndIgnoresCancel() {
		startApp();
		click(R.id.btnTxt);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your Thingyan Message", shadowOf(dialog).getTitle().toString());
		// The dialog's custom view is the EditText, prefilled with the current message.
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("Happy Thingyan!", input.getText().toString());
		input.setText("Hello");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Hello", strip());
		assertEquals("Hello", app.message);

		click(R.id.btnTxt);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Bye");
		// Cancel throws away the typed text: neither the strip nor the field changes.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Hello", strip());
		assertEquals("Hello", app.message);
	}

	@Test
	public void aboutButtonOpensTheAboutDialog() {
		startApp();
		click(R.id.btnHelp);
		click(R.id.btnAboutUs);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("About us", shadowOf(about).getTitle().toString());
		// The dialog's body is the first child of its content frame and shows the app name string.
		TextView body = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.getString(R.string.app_name), body.getText().toString());
	}

	@Test
	public void facebookButtonOpensTheFacebookPage() {
		startApp();
		// The link buttons sit in the help button bar, so help is opened first.
		click(R.id.btnHelp);
		click(R.id.btnFacebook);
		assertBrowserOpens("http://bit.ly/htootgy-facebook");
	}

	@Test
	public void webButtonOpensTheWebSite() {
		startApp();
		click(R.id.btnHelp);
		click(R.id.btnWeb);
		assertBrowserOpens("http://bit.ly/htootgy-web");
	}

	@Test
	public void adsRotateAndATapOpensTheShownAd() throws Exception {
		startApp();
		// Two rounds of clearing the ad and waiting for the next one move adIndex on before the
		// shown picture and the tap target are both checked against it.
		app.adImage.setImageDrawable(null);
		waitFor(() -> app.adImage.getDrawable() != null);
		app.adImage.setImageDrawable(null);
		waitFor(() -> app.adImage.getDrawable() != null);
		// adImageIds and adUrls are parallel arrays indexed by adIndex.
		assertEquals(app.adImageIds[app.adIndex], shown(R.id.imgAd));
		click(R.id.imgAd);
		assertBrowserOpens(app.adUrls[app.adIndex]);
	}

	@Test
	public void shareComposesTheSceneStoresItAndOpensTheChooser() throws Exception {
		startApp();
		click(R.id.btnFb);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog must be showing straight after the click, before the work is done.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		List<Intent> started = new ArrayList<>();
		// Each poll takes one intent off the queue and keeps it, nulls included; the wait ends
		// when the latest is not null, and that one is the chooser.
		waitFor(() -> started.add(shadowOf(app).getNextStartedActivity()) && started.get(started.size() - 1) != null);
		Intent chooser = started.get(started.size() - 1);
		assertFalse(progress.isShowing());
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals("Happy Thingyan 2014", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text starts with the message, then a separator line.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Happy Thingyan!--\n"));
		Bitmap shot;
		// The stream extra is the content Uri of the stored picture, read back through the
		// resolver.
		try (InputStream stored = app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
			shot = BitmapFactory.decodeStream(stored);
		}
		View bg = app.findViewById(R.id.imgBg);
		// The picture keeps the background view's size.
		assertEquals(bg.getWidth(), shot.getWidth());
		assertEquals(bg.getHeight(), shot.getHeight());
		// Samples a corner of the background, the middle of the lower left and lower right
		// quarters where the woman and actor sit, and a point 30 px left of centre on the logo.
		int w = shot.getWidth(), h = shot.getHeight();
		assertColour(0xFF87CEEB, shot.getPixel(5, 5)); // s001
		assertColour(0xFFC71585, shot.getPixel(w / 4, h * 3 / 4)); // w001, lower left
		assertColour(0xFF000080, shot.getPixel(w * 3 / 4, h * 3 / 4)); // a001, lower right
		assertColour(0xFFFF8F00, shot.getPixel(w / 2 - 30, 22)); // the logo, centred 20 px down
	}

	/** The stored image is a JPEG: each channel within a few steps. */
	private static void assertColour(int expected, int actual) {
		// Shifts of 0, 8, 16 and 24 pick blue, green, red and alpha; for example 0xFF87CEEB
		// shifted by 8 and masked gives 0xCE, which may differ by up to 8.
		for (int shift = 0; shift < 32; shift += 8) {
			assertEquals(expected >>> shift & 0xFF, actual >>> shift & 0xFF, 8);
		}
	}

	/** The dialog goes, the error shows and nothing is shared. */
	private void assertShareFails() throws InterruptedException {
		// Counting toasts before the click proves exactly one new toast came from this attempt.
		int toasts = ShadowToast.shownToastCount();
		click(R.id.btnFb);
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Something wrong while taking screenshot"));
		// Neither the chooser nor any other activity may have been started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void shareWithoutAScreenshotShowsTheErrorAndAdsGoOn() throws Exception {
		startApp();
		// The media store can't take the picture: the test's first insert gets id 1.
		shadowOf(app.getContentResolver()).registerOutputStreamSupplier(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), () -> {
			throw new IllegalStateException("the media store is full");
		});
		assertShareFails();
		// Collapsing the background to zero size gives a second failing case, with nothing to
		// capture.
		app.findViewById(R.id.imgBg).layout(0, 0, 0, 0);
		assertShareFails();
		// A failed share must not stop the ad rotation.
		app.adImage.setImageDrawable(null);
		waitFor(() -> app.adImage.getDrawable() != null);
	}

	@Test
	public void afterAShareAdsRotateAndResumeRestartsMusicAndAds() throws Exception {
		startApp();
		click(R.id.btnFb);
		waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
		// After a finished share, the ads still rotate.
		app.adImage.setImageDrawable(null);
		waitFor(() -> app.adImage.getDrawable() != null);
		// Pause then resume, without destroying, so the same activity restarts its music and ads.
		scene.pause().resume();
		app.adImage.setImageDrawable(null);
		// The paused ad loop ends at once: the music and ads don't wait behind its 5 s sleep.
		Thread.sleep(1000);
		// One idle after the real-time sleep delivers what the restarted threads posted.
		ShadowLooper.idleMainLooper();
		assertTrue(app.soundTask.player.isPlaying() && app.adImage.getDrawable() != null);
	}
}
