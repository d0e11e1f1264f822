package ar.ralvilia.finddifferences_vol_tres;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the host's part for the tests: a new process, the launcher, window focus, the SoundPool's
 * load report, the main looper while the timers tick, drawing, touches and handing results back.
 */
class Launcher {

	private static FindDifferencesActivity last;

	/** Starts the launcher activity as in a new process: the old one's timers end, the static state is as at start. */
	static ActivityController<FindDifferencesActivity> start() {
		// Timers of the last menu would keep running in this JVM; a new process would not have
		// them, so they are cancelled by field name.
		for (String timer : new String[] {"mTimer", "timerPromocion"})
			if (last != null && ReflectionHelpers.getField(last, timer) != null)
				((Timer) ReflectionHelpers.getField(last, timer)).cancel();
		// Statics outlive an activity within a test, so each is set back to its start value and
		// SoundManager and AdViewManager are built anew.
		ReflectionHelpers.setStaticField(FindDifferencesActivity.class, "loading", true);
		ReflectionHelpers.setStaticField(FindDifferencesActivity.class, "clickPromocion", false);
		FindDifferencesActivity.soundThreadInt = -1;
		ReflectionHelpers.setStaticField(SoundManager.class, "instance", null);
		ReflectionHelpers.setStaticField(AdViewManager.class, "instance1", null);
		ReflectionHelpers.setStaticField(AdViewManager.class, "instance2", null);
		ActivityController<FindDifferencesActivity> menu = Robolectric.buildActivity(FindDifferencesActivity.class).setup();
		// setup() gives no window focus; the host gives it once the window shows.
		menu.windowFocusChanged(true);
		last = menu.get();
		return menu;
	}

	/** Starts the launcher, lets the game track load, waits out the loading screen and closes the promotions. */
	static ActivityController<FindDifferencesActivity> menu() {
		ActivityController<FindDifferencesActivity> menu = start();
		// The shadow SoundPool reports no load by itself, and loading waits for the game track.
		sounds(menu.get()).notifyResourceLoaded(R.raw.game, true);
		View promotions = menu.get().findViewById(R.id.linearPromotion);
		// Loading alone lasts over 3.5 s, hence the 7 s limit.
		waitFor(() -> promotions.getVisibility() == View.VISIBLE, 7000);
		menu.get().findViewById(R.id.botonCerrarPromocion).performClick();
		return menu;
	}

	static ShadowSoundPool sounds(Activity activity) {
		return shadowOf((android.media.SoundPool) ReflectionHelpers.getField(SoundManager.getInstance(activity), "soundPool"));
	}

	/** Runs the main looper while the timers tick, until done holds. */
	static void waitFor(BooleanSupplier done, long maxMillis) {
		long end = System.nanoTime() + maxMillis * 1000000L;
		while (true) {
			// Idle on each pass to run what the timers have posted; the sleep lets real time pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.nanoTime() > end) fail("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The game that the menu has just started: the menu goes behind it, as the host does. */
	static ActivityController<FindDifferencesGameActivity> play(ActivityController<FindDifferencesActivity> menu) {
		Intent intent = shadowOf(menu.get()).getNextStartedActivity();
		// As on a device, the menu pauses, the game comes to the front, then the menu stops.
		menu.windowFocusChanged(false).pause();
		ActivityController<FindDifferencesGameActivity> game = Robolectric.buildActivity(FindDifferencesGameActivity.class, intent).setup();
		menu.stop();
		game.windowFocusChanged(true);
		// Each picture is drawn once before the test touches it, as a device shows it first.
		draw(game.get().findViewById(R.id.gameImage1));
		draw(game.get().findViewById(R.id.gameImage2));
		return game;
	}

	/** The game has finished: its result goes back to the menu, which comes in front again. */
	static void back(ActivityController<FindDifferencesGameActivity> game, ActivityController<FindDifferencesActivity> menu) {
		game.windowFocusChanged(false).pause();
		// The result reaches the menu between restart and resume, in the host's order.
		menu.restart();
		shadowOf(menu.get()).receiveResult(game.get().getIntent(), shadowOf(game.get()).getResultCode(),
				shadowOf(game.get()).getResultIntent());
		menu.resume().windowFocusChanged(true);
		// The game is destroyed only after the menu is back in front.
		game.stop().destroy();
	}

	/** A touch on the view at a fraction of its width and height. */
	static void touch(View view, float fx, float fy) {
		// Only ACTION_DOWN is sent, with no ACTION_UP, so the views must act on the down alone.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() * fx, view.getHeight() * fy, 0);
		view.dispatchTouchEvent(down);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap draw(View view) {
		// The view must already be laid out: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
