/*
 * Checks the launcher menu: the loading screen, the promotions panel, the buttons that start a
 * game or open pages, the offer wall, the music and sound toggles, the exit and back dialogs,
 * reseeding the level table on an update, and the banners that move between screens.
 * Launcher.start gives a menu that is still loading, with its static state reset. Launcher.menu
 * gives one that is past loading, with the promotions closed. Loading and promotions advance on
 * timers, so tests wait in real time. The track counts as loaded only after the test reports it
 * through the shadow SoundPool.
 */
package ar.ralvilia.finddifferences_vol_tres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.security.Permission;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** What the menu does, run from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Slots of the promotions panel; the image and the button at the same index make up one slot.
	 */
	private static final int[] PROMOTION_IMAGES = {R.id.image_promotion1, R.id.image_promotion2, R.id.image_promotion3, R.id.image_promotion4};
	private static final int[] PROMOTION_BUTTONS = {R.id.button_promotion1, R.id.button_promotion2, R.id.button_promotion3, R.id.button_promotion4};

	private static int visibility(FindDifferencesActivity menu, int id) {
		return menu.findViewById(id).getVisibility();
	}

	/**
	 * Playbacks of the game track recorded so far; a rise of one means the music was started
	 * again.
	 */
	private static int musicPlays(FindDifferencesActivity menu) {
		return Launcher.sounds(menu).getResourcePlaybacks(R.raw.game).size();
	}

	/** The colour a drawable resource shows at its corner. */
	private static int colour(FindDifferencesActivity menu, int drawable) {
		// Compared with pixel (1, 1) of a drawn view, this tells which resource the view shows.
		return BitmapFactory.decodeResource(menu.getResources(), drawable).getPixel(1, 1);
	}

	@Test
	public void startShowsLoadingForFiveTicksAndUntilTheTrackLoadsThenMusicAndPromotions() {
		ActivityController<FindDifferencesActivity> controller = Launcher.start();
		FindDifferencesActivity menu = controller.get();
		// Loading shows in its own typeface, while the menu buttons stay hidden.
		assertEquals(View.VISIBLE, visibility(menu, R.id.loading_layout));
		Typeface font = ((TextView) menu.findViewById(R.id.text_loading)).getTypeface();
		assertNotEquals(Typeface.DEFAULT, font);
		assertEquals(View.INVISIBLE, visibility(menu, R.id.layout12));

		long started = System.nanoTime();
		// Six seconds of ticks pass without a load report, and loading stays up.
		Launcher.waitFor(() -> System.nanoTime() - started > 6000000000L, 7000);
		assertEquals("the track has not loaded", View.VISIBLE, visibility(menu, R.id.loading_layout));

		ShadowSoundPool sounds = Launcher.sounds(menu);
		// Once the track reports loaded, loading ends within two seconds. The track then plays
		// with loop -1, which repeats it without end, and the promotions show.
		sounds.notifyResourceLoaded(R.raw.game, true);
		Launcher.waitFor(() -> visibility(menu, R.id.loading_layout) != View.VISIBLE, 2000);
		assertEquals(-1, sounds.getResourcePlaybacks(R.raw.game).get(0).loop);
		assertEquals(View.VISIBLE, visibility(menu, R.id.linearPromotion));

		// Closing the promotions shows the menu buttons and the welcome picture.
		menu.findViewById(R.id.botonCerrarPromocion).performClick();
		assertEquals(View.INVISIBLE, visibility(menu, R.id.linearPromotion));
		assertEquals(View.VISIBLE, visibility(menu, R.id.layout12));
		assertEquals(View.VISIBLE, visibility(menu, R.id.wellcome_image));
	}

	@Test
	public void loadingLastsFiveTicksEvenWhenTheTrackIsLoaded() {
		FindDifferencesActivity menu = Launcher.start().get();
		// With the track loaded at once, the promotions still take more than three and a half
		// seconds to appear, so the loading ticks set a minimum time.
		Launcher.sounds(menu).notifyResourceLoaded(R.raw.game, true);
		long started = System.nanoTime();
		Launcher.waitFor(() -> visibility(menu, R.id.linearPromotion) == View.VISIBLE, 7000);
		assertTrue(System.nanoTime() - started > 3500000000L);
		assertEquals(View.INVISIBLE, visibility(menu, R.id.loading_layout));
	}

	@Test
	public void aFocusChangeWhileLoadingEndsTheLoadingTicksOnce() {
		ActivityController<FindDifferencesActivity> controller = Launcher.start();
		FindDifferencesActivity menu = controller.get();
		// Focus is lost and regained during loading. Once the game is in front, no tick in the
		// next two and a half seconds reopens the promotions or replays the music.
		controller.windowFocusChanged(false).windowFocusChanged(true);
		Launcher.sounds(menu).notifyResourceLoaded(R.raw.game, true);
		Launcher.waitFor(() -> visibility(menu, R.id.linearPromotion) == View.VISIBLE, 7000);
		menu.findViewById(R.id.botonCerrarPromocion).performClick();
		menu.findViewById(R.id.new_game_button).performClick();
		Launcher.play(controller);

		int plays = musicPlays(menu);
		long closed = System.nanoTime();
		Launcher.waitFor(() -> System.nanoTime() - closed > 2500000000L, 3500);
		assertEquals(View.INVISIBLE, visibility(menu, R.id.linearPromotion));
		assertEquals(plays, musicPlays(menu));
	}

	@Test
	public void promotionsShowFourDifferentAndTheirButtonOpensTheSameOnesLink() {
		ActivityController<FindDifferencesActivity> controller = Launcher.start();
		FindDifferencesActivity menu = controller.get();
		Launcher.sounds(menu).notifyResourceLoaded(R.raw.game, true);
		Launcher.waitFor(() -> visibility(menu, R.id.linearPromotion) == View.VISIBLE, 7000);

		// Each slot's image is matched by colour to its index in
		// PromocionManager.arrayPromociones. The indexes must all differ and all be found (none
		// -1), and each slot's button must match the same index in arrayBotones. If two resources
		// shared that colour, the last match would win.
		Set<Integer> shown = new HashSet<Integer>();
		int second = -1;
		for (int slot = 0; slot < 4; slot++) {
			int image = Launcher.draw(menu.findViewById(PROMOTION_IMAGES[slot])).getPixel(1, 1);
			int button = Launcher.draw(menu.findViewById(PROMOTION_BUTTONS[slot])).getPixel(1, 1);
			int index = -1;
			for (int i = 0; i < PromocionManager.arrayPromociones.length; i++)
				if (colour(menu, PromocionManager.arrayPromociones[i]) == image) index = i;
			assertTrue(shown.add(index));
			assertEquals(colour(menu, PromocionManager.arrayBotones[index]), button);
			if (slot == 1) second = index;
		}
		assertFalse(shown.contains(-1));

		// The second slot's button opens the link at that same promotion's index.
		menu.findViewById(R.id.button_promotion2).performClick();
		Intent link = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(PromocionManager.arrayLinksPromociones[second], link.getDataString());

		int plays = musicPlays(menu);
		// Leaving the menu stops the music, which sets soundThreadInt to -1. Coming back keeps the
		// promotions closed, shows the buttons and plays the track once more.
		controller.windowFocusChanged(false).pause().stop();
		assertEquals(-1, FindDifferencesActivity.soundThreadInt);
		controller.restart().resume().windowFocusChanged(true);
		assertEquals(View.INVISIBLE, visibility(menu, R.id.linearPromotion));
		assertEquals(View.VISIBLE, visibility(menu, R.id.layout12));
		assertEquals(plays + 1, musicPlays(menu));
	}

	@Test
	public void promotionsCloseThemselvesAfterFiveTicks() {
		// Without a click, the promotions close themselves after more than three and a half
		// seconds and leave the menu shown.
		FindDifferencesActivity menu = Launcher.start().get();
		Launcher.sounds(menu).notifyResourceLoaded(R.raw.game, true);
		Launcher.waitFor(() -> visibility(menu, R.id.linearPromotion) == View.VISIBLE, 7000);
		long shown = System.nanoTime();
		Launcher.waitFor(() -> visibility(menu, R.id.linearPromotion) != View.VISIBLE, 6000);
		assertTrue(System.nanoTime() - shown > 3500000000L);
		assertEquals(View.VISIBLE, visibility(menu, R.id.layout12));
		assertEquals(View.VISIBLE, visibility(menu, R.id.wellcome_image));
	}

	@Test
	public void newGameStartsTheFirstLevelWithTheStoredTotal() {
		ActivityController<FindDifferencesActivity> controller = Launcher.menu();
		FindDifferencesActivity menu = controller.get();
		// New game clears the last score and keeps the stored total. It starts the game for a
		// result, with level 1's row from the table, the total and the level count of 19.
		Settings.setLastScore(menu, 120);
		Settings.setTotalScore(menu, 300);
		menu.findViewById(R.id.new_game_button).performClick();

		assertTrue(Launcher.sounds(menu).wasResourcePlayed(R.raw.selected_button));
		assertEquals(0, Settings.getLastScore(menu));
		Intent game = shadowOf(menu).peekNextStartedActivityForResult().intent;
		assertEquals(FindDifferencesActivity.PLAY_GAME, shadowOf(menu).peekNextStartedActivityForResult().requestCode);
		assertEquals(FindDifferencesGameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("id", 0));
		assertEquals(R.drawable.image1a, game.getIntExtra("image1", 0));
		assertEquals(R.drawable.image1b, game.getIntExtra("image2", 0));
		assertEquals(R.drawable.image1_differences, game.getIntExtra("imageDifferences", 0));
		assertEquals(5, game.getIntExtra("countDifferences", 0));
		assertEquals(3, game.getIntExtra("lifes", 0));
		assertEquals(300, game.getIntExtra("totalScore", 0));
		assertEquals(19, game.getIntExtra("countLevels", 0));
		assertEquals("0/5", ((TextView) Launcher.play(controller).get().findViewById(R.id.countDifferences)).getText().toString());
	}

	@Test
	public void resumeStartsTheStoredLevelOrTheFirst() {
		// With nothing stored, resume starts level 1; with 7 stored, it starts level 7 with that
		// level's own first picture.
		FindDifferencesActivity menu = Launcher.menu().get();
		menu.findViewById(R.id.resume_button).performClick();
		assertEquals(1, shadowOf(menu).getNextStartedActivity().getIntExtra("id", 0));

		Settings.setResumeLevel(menu, 7);
		menu.findViewById(R.id.resume_button).performClick();
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(7, game.getIntExtra("id", 0));
		assertEquals(R.drawable.image7a, game.getIntExtra("image1", 0));
	}

	/** The installed table holds an older build's ids, and the update comes with a higher versionCode. */
	@Test
	public void anUpdateSeedsTheLevelsAgainWithItsOwnPictures() {
		// The stored table is given a wrong picture id, and the package's versionCode is raised to
		// 2. The next start rebuilds the rows, so level 1 has image1a again.
		FindDifferencesActivity menu = Launcher.start().get();
		SQLiteDatabase installed = new FindDifferencesData(menu).getWritableDatabase();
		installed.execSQL("UPDATE level SET image1 = ?", new Object[] {R.drawable.image2a});
		installed.close();
		shadowOf(menu.getPackageManager()).getInternalMutablePackageInfo(menu.getPackageName()).versionCode = 2;

		menu = Launcher.start().get();
		menu.findViewById(R.id.new_game_button).performClick();
		assertEquals(R.drawable.image1a, shadowOf(menu).getNextStartedActivity().getIntExtra("image1", 0));
	}

	@Test
	public void bonusGameOpensTheOfferWall() {
		// The wall screen is started, then built to check that its lid view is shown.
		FindDifferencesActivity menu = Launcher.menu().get();
		menu.findViewById(R.id.bonus_game_button).performClick();
		Intent wall = shadowOf(menu).getNextStartedActivity();
		assertEquals(AirpushOfferWallActivity.class.getName(), wall.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(AirpushOfferWallActivity.class, wall).setup().get().findViewById(R.id.lid).isShown());
	}

	@Test
	public void musicToggleStopsAndStartsTheMusicAndIsKeptOnTheNextStart() {
		FindDifferencesActivity menu = Launcher.menu().get();
		ToggleButton music = menu.findViewById(R.id.bt_music);
		// Music is on by default, with a stream id of 0 or more.
		assertTrue(music.isChecked());
		assertTrue(FindDifferencesActivity.soundThreadInt >= 0);

		// Off stores false and stops the stream; on stores true and plays the track again.
		music.performClick();
		assertFalse(Settings.getMusic(menu));
		assertEquals(-1, FindDifferencesActivity.soundThreadInt);

		int plays = musicPlays(menu);
		music.performClick();
		assertTrue(Settings.getMusic(menu));
		assertTrue(FindDifferencesActivity.soundThreadInt >= 0);
		assertEquals(plays + 1, musicPlays(menu));

		music.performClick();
		// A new launch reads the stored off: the toggle is unchecked, and the new sound pool never
		// plays the track.
		FindDifferencesActivity next = Launcher.menu().get();
		assertFalse(((ToggleButton) next.findViewById(R.id.bt_music)).isChecked());
		assertEquals(0, musicPlays(next));
	}

	@Test
	public void soundToggleIsStoredAndButtonSoundsFollowIt() {
		FindDifferencesActivity menu = Launcher.menu().get();
		ToggleButton sound = menu.findViewById(R.id.bt_sound);
		assertTrue(sound.isChecked());
		// With sound off, button clicks play no click sound. With sound on again they do, and the
		// stored on survives a new launch.
		sound.performClick();
		assertFalse(Settings.getSound(menu));

		ShadowSoundPool sounds = Launcher.sounds(menu);
		// The playback record is cleared, so only the clicks after this point count.
		sounds.clearPlayed();
		menu.findViewById(R.id.resume_button).performClick();
		menu.findViewById(R.id.bt_twitter).performClick();
		assertFalse(sounds.wasResourcePlayed(R.raw.selected_button));

		sound.performClick();
		assertTrue(Settings.getSound(menu));
		menu.findViewById(R.id.resume_button).performClick();
		assertTrue(sounds.wasResourcePlayed(R.raw.selected_button));
		assertTrue(((ToggleButton) Launcher.menu().get().findViewById(R.id.bt_sound)).isChecked());
	}

	@Test
	public void twitterAndFacebookOpenTheirPages() {
		// Both buttons open a web page for viewing, checked by host only.
		FindDifferencesActivity menu = Launcher.menu().get();
		menu.findViewById(R.id.bt_twitter).performClick();
		Intent page = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("twitter.com", page.getData().getHost());
		menu.findViewById(R.id.bt_facebook).performClick();
		page = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("www.facebook.com", page.getData().getHost());
	}

	@Test
	public void exitAsksAndNoKeepsTheMusicGoing() {
		ActivityController<FindDifferencesActivity> controller = Launcher.menu();
		FindDifferencesActivity menu = controller.get();
		// Exit asks first, and focus moves to the dialog as it does on a device.
		menu.findViewById(R.id.exit_button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		controller.windowFocusChanged(false);
		int plays = musicPlays(menu);

		// No closes the dialog, keeps the menu open and starts the music again, adding one
		// playback.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
		assertTrue(FindDifferencesActivity.soundThreadInt >= 0);
		assertEquals(plays + 1, musicPlays(menu));
	}

	@Test
	public void backAsksAndYesEndsTheProcess() {
		FindDifferencesActivity menu = Launcher.menu().get();
		menu.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The security manager turns System.exit into a SecurityException that carries the status,
		// so the test can see Yes exit with 0 without ending the test run. checkPermission is left
		// empty so that other checks pass, including removing the manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("the process goes on");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The menu was already finishing when the exit was reached.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void bannersHangWhileAScreenIsInFront() {
		ActivityController<FindDifferencesActivity> controller = Launcher.menu();
		// The menu holds two banners.
		ViewGroup menuBanners = controller.get().findViewById(R.id.linearAdView);
		assertEquals(2, menuBanners.getChildCount());
		View banner = menuBanners.getChildAt(0);

		// Starting a game moves the same banner views into the game's container and empties the
		// menu's.
		controller.get().findViewById(R.id.new_game_button).performClick();
		ActivityController<FindDifferencesGameActivity> game = Launcher.play(controller);
		ViewGroup gameBanners = game.get().findViewById(R.id.linearAdView);
		assertEquals(0, menuBanners.getChildCount());
		assertEquals(2, gameBanners.getChildCount());
		assertSame(banner, gameBanners.getChildAt(0));

		// Back returns the banners to the menu, and the menu starts nothing.
		game.get().onBackPressed();
		Launcher.back(game, controller);
		assertEquals(0, gameBanners.getChildCount());
		assertEquals(2, menuBanners.getChildCount());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		// A recreated menu makes new banners whose context is the new activity.
		controller.recreate();
		ViewGroup banners = controller.get().findViewById(R.id.linearAdView);
		assertSame("a new menu gets banners of its own", controller.get(), banners.getChildAt(0).getContext());
	}
}
