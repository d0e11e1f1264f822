/*
 * Drives the game screen the way a player does. play stores a total score and a resume level,
 * clicks a menu button and builds the game from the intent the menu started. The tests then touch
 * fractions of the first picture and read the labels, the stored Settings and drawn pixels. On
 * level 1 a touch at one of the DIFFERENCES x positions at half height hits a difference, and a
 * touch at half width, a tenth down, misses. Clock, mark and timer checks run the main looper in
 * real time through Launcher.waitFor, so several tests take seconds.
 */
package ar.ralvilia.finddifferences_vol_tres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/** What the game screen does, started from the menu as the player starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** Where the five differences of each level's mask stand, across the picture at half its height. */
	private static final float[] DIFFERENCES = {0.1f, 0.3f, 0.5f, 0.7f, 0.9f};

	/**
	 * Set by play and reused by tests that hand a finished game back with Launcher.back and then
	 * start the next game from the same menu, so play must run before any of them.
	 */
	private ActivityController<FindDifferencesActivity> menu;

	/** From the launcher to the game that the menu button starts, with the total and the resume level stored. */
	private ActivityController<FindDifferencesGameActivity> play(int button, int totalScore, int resumeLevel) {
		// The settings are written after the menu is up and before the click, because the click
		// reads them to pick the level and fill the game's intent.
		menu = Launcher.menu();
		Settings.setTotalScore(menu.get(), totalScore);
		Settings.setResumeLevel(menu.get(), resumeLevel);
		menu.get().findViewById(button).performClick();
		return Launcher.play(menu);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View picture(Activity game) {
		return game.findViewById(R.id.gameImage1);
	}

	/**
	 * On level 1 these five touches find every difference, so the fifth one wins the level.
	 */
	private static void findAll(Activity game) {
		for (float x : DIFFERENCES)
			Launcher.touch(picture(game), x, 0.5f);
	}

	/**
	 * Half the width and a tenth of the height is far from the row of differences at half height,
	 * so this touch counts as a miss.
	 */
	private static void miss(Activity game) {
		Launcher.touch(picture(game), 0.5f, 0.1f);
	}

	/** A cancelled Timer takes no more tasks. */
	private static boolean cancelled(Timer timer) {
		// Scheduling a no-op task with no delay throws IllegalStateException once the Timer is
		// cancelled or its thread has ended; on a live timer the task just runs and does nothing.
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	/**
	 * Near pure red: the red channel is above 240, and green and blue are below 16.
	 */
	private static boolean red(int pixel) {
		return Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16;
	}

	@Test
	public void theLevelShowsItsPicturesAndCountersAndTheClockTakesPointsEachThirtySeconds() {
		ActivityController<FindDifferencesGameActivity> controller = play(R.id.new_game_button, 0, 0);
		FindDifferencesGameActivity game = controller.get();
		// Each picture view must show its own bitmap: a pixel near the corner of the drawn view is
		// compared with the first pixel of the decoded resource.
		int a = BitmapFactory.decodeResource(game.getResources(), R.drawable.image1a).getPixel(0, 0);
		int b = BitmapFactory.decodeResource(game.getResources(), R.drawable.image1b).getPixel(0, 0);
		assertEquals(a, Launcher.draw(picture(game)).getPixel(2, 2));
		assertEquals(b, Launcher.draw(game.findViewById(R.id.gameImage2)).getPixel(2, 2));
		assertEquals("0/5", text(game, R.id.countDifferences));
		assertEquals("SCORE 0", text(game, R.id.score));
		assertEquals("FAIL 0/3", text(game, R.id.fail));
		// The game holds a wake lock while it is in front, and pausing it releases the lock.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Real time runs until the clock label reads three seconds; no points are taken before
		// thirty seconds.
		Launcher.waitFor(() -> text(game, R.id.countTime).equals("00:03"), 5000);
		assertEquals("SCORE 0", text(game, R.id.score));
		// After thirty seconds the score drops by 25, from 0 to -25, so this wait can take up to
		// forty seconds.
		Launcher.waitFor(() -> text(game, R.id.score).equals("SCORE -25"), 40000);
		assertTrue(game.countTime >= 30);

		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void aTouchOnADifferenceCirclesItOnceAndScores() {
		FindDifferencesGameActivity game = play(R.id.new_game_button, 0, 0).get();
		// The difference at a tenth of the width scores 50 and plays the found sound.
		Launcher.touch(picture(game), 0.1f, 0.5f);
		assertEquals("1/5", text(game, R.id.countDifferences));
		assertEquals("SCORE 50", text(game, R.id.score));
		assertTrue(Launcher.sounds(game).wasResourcePlayed(R.raw.true_difference));

		Circle circle = game.allCircles.get(0);
		// The circle's rightmost point, its centre moved right by its radius, is drawn near white
		// on the first picture.
		int edge = Launcher.draw(picture(game)).getPixel(circle.x + circle.radius, circle.y);
		assertTrue(Color.red(edge) > 240 && Color.green(edge) > 240 && Color.blue(edge) > 240);

		// Touching a found difference again, on either picture, neither scores again nor counts as
		// a miss.
		Launcher.touch(picture(game), 0.1f, 0.5f);
		Launcher.touch(game.findViewById(R.id.gameImage2), 0.1f, 0.5f);
		assertEquals("1/5", text(game, R.id.countDifferences));
		assertEquals("SCORE 50", text(game, R.id.score));
		assertEquals("FAIL 0/3", text(game, R.id.fail));
	}

	@Test
	public void aMissShowsItsMarkForASecondAndCostsALife() {
		FindDifferencesGameActivity game = play(R.id.new_game_button, 0, 0).get();
		// A miss costs one life and 25 points, so 0 becomes -25.
		miss(game);
		assertEquals("FAIL 1/3", text(game, R.id.fail));
		assertEquals("SCORE -25", text(game, R.id.score));
		// The mark is drawn red at the touched point, half the width across and a tenth of the
		// height down.
		int x = picture(game).getWidth() / 2;
		int y = picture(game).getHeight() / 10;
		assertTrue(red(Launcher.draw(picture(game)).getPixel(x, y)));

		// The looper clock is moved past one second, then real time runs until the mark's pixel is
		// no longer red, for at most three seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Launcher.waitFor(() -> !red(Launcher.draw(picture(game)).getPixel(x, y)), 3000);
	}

	@Test
	public void findingTheLastDifferenceWinsAndStoresTheTotal() {
		// The stored total starts at 100. Five finds at 50 give 250, so the shown 350 means the
		// win adds 100 more. The total becomes 100 + 350 = 450, and the resume level moves on to
		// level 2.
		FindDifferencesGameActivity game = play(R.id.new_game_button, 100, 0).get();
		findAll(game);

		assertEquals("5/5", text(game, R.id.countDifferences));
		assertEquals("SCORE 350", text(game, R.id.score));
		assertEquals(2, Settings.getResumeLevel(game));
		assertEquals(450, Settings.getTotalScore(game));
		assertEquals("Total Score: 450", text(game, R.id.text_score_total));
		assertEquals(View.VISIBLE, game.findViewById(R.id.text_score_total).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.retry_button).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.next_button).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.qualification_button).getVisibility());

		// Once the level is won, a touch off the differences costs no life, and the clock stays
		// still for a second and a half.
		miss(game);
		assertEquals("FAIL 0/3", text(game, R.id.fail));
		int time = game.countTime;
		long won = System.nanoTime();
		Launcher.waitFor(() -> System.nanoTime() - won > 1500000000L, 3000);
		assertEquals(time, game.countTime);
	}

	@Test
	public void reachingTheLivesLosesAndKeepsTheTotal() {
		// Three misses use all three lives. Later touches, on a difference or off one, change
		// nothing, and the stored total stays at 100.
		FindDifferencesGameActivity game = play(R.id.new_game_button, 100, 0).get();
		miss(game);
		miss(game);
		miss(game);

		assertEquals("FAIL 3/3", text(game, R.id.fail));
		Launcher.touch(picture(game), 0.1f, 0.5f);
		miss(game);
		assertEquals("0/5", text(game, R.id.countDifferences));
		assertEquals("FAIL 3/3", text(game, R.id.fail));
		assertEquals(100, Settings.getTotalScore(game));
		assertEquals("Total Score: 100", text(game, R.id.text_score_total));
		assertEquals(View.VISIBLE, game.findViewById(R.id.retry_button).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.next_button).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.qualification_button).getVisibility());
	}

	@Test
	public void nextStartsTheFollowingLevelAndAfterTheLastTheFirst() {
		ActivityController<FindDifferencesGameActivity> game = play(R.id.new_game_button, 0, 0);
		findAll(game.get());
		game.get().findViewById(R.id.next_button).performClick();
		Launcher.back(game, menu);
		game = Launcher.play(menu);
		assertEquals(2, game.get().getIntent().getIntExtra("id", 0));
		assertEquals("0/5", text(game.get(), R.id.countDifferences));

		// Back from level 2 gives the menu no level to start.
		game.get().onBackPressed();
		Launcher.back(game, menu);
		// 19 is the level count the menu passes on, so resuming starts the last level. Winning it
		// stores 1 as the resume level, and Next starts level 1.
		Settings.setResumeLevel(menu.get(), 19);
		menu.get().findViewById(R.id.resume_button).performClick();
		game = Launcher.play(menu);
		findAll(game.get());
		assertEquals(1, Settings.getResumeLevel(game.get()));
		game.get().findViewById(R.id.next_button).performClick();
		Launcher.back(game, menu);
		assertEquals(1, Launcher.play(menu).get().getIntent().getIntExtra("id", 0));
	}

	@Test
	public void retryReplaysTheLevelAndABetterScoreReplacesTheLastOne() {
		// The stored resume level is 5, yet New game starts level 1. One miss and then five finds
		// give 350 - 25 = 325 as the total, and the win's level 2 does not replace the higher 5.
		ActivityController<FindDifferencesGameActivity> game = play(R.id.new_game_button, 0, 5);
		miss(game.get());
		findAll(game.get());
		assertEquals(325, Settings.getTotalScore(game.get()));
		assertEquals("a win never lowers the resume level", 5, Settings.getResumeLevel(game.get()));

		// Retry replays level 1. A run with no misses scores 350, which replaces the 325 rather
		// than adding to it: the total is 350, not 675.
		game.get().findViewById(R.id.retry_button).performClick();
		Launcher.back(game, menu);
		game = Launcher.play(menu);
		assertEquals(1, game.get().getIntent().getIntExtra("id", 0));
		findAll(game.get());
		assertEquals(350, Settings.getTotalScore(game.get()));
		assertEquals("Total Score: 350", text(game.get(), R.id.text_score_total));

		game.get().findViewById(R.id.retry_button).performClick();
		Launcher.back(game, menu);
		game = Launcher.play(menu);
		// A third run scores 325 again, below the stored 350, so the total is kept.
		miss(game.get());
		findAll(game.get());
		assertEquals(350, Settings.getTotalScore(game.get()));
		assertEquals("Total Score: 350", text(game.get(), R.id.text_score_total));
	}

	@Test
	public void rateOpensTheStorePageAfterWinningTheSecondLevel() {
		// Resume with level 2 stored starts level 2. Winning it shows the rate button, which opens
		// a page whose id parameter is this app's package name.
		FindDifferencesGameActivity game = play(R.id.resume_button, 0, 2).get();
		findAll(game);
		View rate = game.findViewById(R.id.qualification_button);
		assertEquals(View.VISIBLE, rate.getVisibility());
		rate.performClick();
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(game.getPackageName(), store.getData().getQueryParameter("id"));
	}

	@Test
	public void backDuringAGameReturnsToTheMenuWithoutALevel() {
		ActivityController<FindDifferencesGameActivity> game = play(R.id.new_game_button, 0, 0);
		// Plays of the menu track are counted first, because the menu starts the track once more
		// when it comes back in front.
		int plays = Launcher.sounds(game.get()).getResourcePlaybacks(R.raw.game).size();
		Launcher.touch(game.get().findViewById(R.id.gameImage1), 0.1f, 0.5f);
		game.get().onBackPressed();
		// Back during a game finishes it with RESULT_CANCELED, so the menu starts no level and
		// shows its own buttons again.
		assertTrue(game.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game.get()).getResultCode());
		Launcher.back(game, menu);
		assertNull(shadowOf(menu.get()).getNextStartedActivity());
		assertEquals(View.VISIBLE, menu.get().findViewById(R.id.layout12).getVisibility());
		assertEquals(plays + 1, Launcher.sounds(game.get()).getResourcePlaybacks(R.raw.game).size());

		// After the game is left, its clock does not advance, and the first picture's timer, read
		// through reflection, takes no more tasks.
		int time = game.get().countTime;
		long left = System.nanoTime();
		Launcher.waitFor(() -> System.nanoTime() - left > 1500000000L, 3000);
		assertEquals("the clock stops with its screen", time, game.get().countTime);
		assertTrue(cancelled(ReflectionHelpers.getField(picture(game.get()), "timer")));
	}
}
