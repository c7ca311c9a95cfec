/*
 * Drives the menu activity Kbc through Robolectric: each test builds a fresh menu with open() or
 * menu(), taps its buttons or sends Back, and then checks what followed. That can be the intent it
 * started (read from its shadow), the dialog or toast it showed, its sound player or its
 * preferences. The AppTest helpers idle the main looper after each tap, so posted work is done
 * before the assertions run. Some tests call offline() partway through, so one button is checked
 * once with a network and once without. cache() and assertTrimmedAndClosed() share a three-entry
 * array and both read it by position.
 */
package peltevio.hindi.kbc8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

	static ActivityController<Kbc> open() {
		// setup() runs create, start and resume, and the following second of looper time lets
		// whatever the menu posts while opening run before a test reads its state.
		ActivityController<Kbc> controller = Robolectric.buildActivity(Kbc.class).setup();
		idle(1000);
		return controller;
	}

	static Kbc menu() {
		return open().get();
	}

	static Intent next(Kbc menu) {
		// Takes the oldest intent the menu has started and not yet handed out, so two calls read
		// two different launches; it gives null when nothing more was started.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void theToneLoopsUntilTheMenuIsLeft() {
		ActivityController<Kbc> controller = open();
		Kbc menu = controller.get();
		// The sound must play and loop while the menu is up, stop at userLeaving, and be released
		// into the END state once the activity is destroyed.
		assertTrue(menu.mp.isPlaying());
		assertTrue(menu.mp.isLooping());
		controller.userLeaving();
		assertFalse(menu.mp.isPlaying());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu.mp).getState());
		// Each way off the menu is tried on a fresh menu, and each must stop the sound; way 0
		// stands for the Back key rather than a button.
		for (int way : new int[] {R.id.PressMe, R.id.Hindi, R.id.Quit, 0}) {
			menu = menu();
			if (way == 0) {
				back(menu);
			} else {
				click(menu.findViewById(way));
			}
			assertFalse(menu.mp.isPlaying());
		}
	}

	@Test
	public void playOpensTheGame() {
		Kbc menu = menu();
		click(menu.btnPlay);
		assertEquals(Kbc_Play.class.getName(), next(menu).getComponent().getClassName());
	}

	@Test
	public void helpShowsTheRules() {
		Kbc menu = menu();
		click(menu.btnHelp);
		assertEquals(Kbc_Help.class.getName(), next(menu).getComponent().getClassName());
		// The started intent only names the help screen, so the help activity is built here on its
		// own; its content's first child is read as the scroll view whose first child holds the
		// rules text.
		Kbc_Help help = Robolectric.buildActivity(Kbc_Help.class).setup().get();
		ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		String rules = text(scroll.getChildAt(0));
		for (String rule : new String[] {"15 प्रश्न", "40000 और 640000", "30 सेकंड", "60 सेकंड", "पाँच लाइफलाइन"}) {
			// Passing the phrase as the message makes a failure name the phrase that is missing.
			assertTrue(rule, rules.contains(rule));
		}
	}

	@Test
	public void thePromotedAppOpensItsStorePage() {
		Kbc menu = menu();
		List<String> names = Arrays.asList(menu.getResources().getStringArray(R.array.AppName));
		// The link is taken at the index of the button's shown name in AppName, so AppName and
		// AppLink must stay aligned entry by entry; a name found in no entry gives -1 and the
		// lookup throws.
		int index = names.indexOf(text(menu.btnHindi));
		click(menu.btnHindi);
		assertEquals("market://details?id=" + menu.getResources().getStringArray(R.array.AppLink)[index],
				next(menu).getDataString());
		// With no active network the same tap shows the connection alert instead of starting the
		// store.
		offline();
		click(menu.btnHindi);
		assertEquals("कृपया इंटरनेट के साथ कनेक्ट रहें...!", message(alert()));
	}

	@Test
	public void moreAppsSearchesTheStore() {
		Kbc menu = menu();
		click(menu.btnQuite);
		assertEquals("market://search?q=Sample+Developer", next(menu).getDataString());
		offline();
		click(menu.btnQuite);
		assertEquals("कृपया इंटरनेट के साथ कनेक्ट रहें...!", message(alert()));
	}

	@Test
	public void withNoStoreAppTheStoreButtonsOnlyToast() {
		// checkActivities(true) makes an unresolvable start throw, as when no store app is
		// installed; Back (way 0) reaches the store through the dialog's negative button.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Kbc menu = menu();
		for (int way : new int[] {R.id.Hindi, R.id.Quit, 0}) {
			// Cleared each round, so the toast read belongs to this way and not to the one before.
			ShadowToast.reset();
			if (way == 0) {
				back(menu);
				press(alert(), AlertDialog.BUTTON_NEGATIVE);
			} else {
				click(menu.findViewById(way));
			}
			assertEquals("There is no store app installed.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void shareOffersTheStoreLink() {
		Kbc menu = menu();
		click(menu.btnShare);
		Intent chooser = next(menu);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent as its EXTRA_INTENT, so the shared text is read from
		// that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=peltevio.hindi.kbc8"));
	}

	/** A file at the top of the cache and one in a folder: trimming removes both, not the folder. */
	static File[] cache(Kbc menu) throws Exception {
		File folder = new File(menu.getCacheDir(), "folder");
		folder.mkdir();
		// Indexes 0 and 1 are files that trimming must delete and index 2 is the folder that must
		// remain; assertTrimmedAndClosed checks them by these positions.
		File[] files = {new File(menu.getCacheDir(), "top"), new File(folder, "inner"), folder};
		files[0].createNewFile();
		files[1].createNewFile();
		return files;
	}

	static void assertTrimmedAndClosed(Kbc menu, File[] cache) {
		assertFalse(cache[0].exists());
		assertFalse(cache[1].exists());
		assertTrue(cache[2].exists());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backAsksForARatingUntilRated() throws Exception {
		Kbc menu = menu();
		File[] cache = cache(menu);
		// Until rated, Back opens a rating dialog: the positive button trims the cache and
		// finishes, and the negative one stores rateApp5 as true and opens the app's store page.
		back(menu);
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertTrimmedAndClosed(menu, cache);
		// A fresh menu is needed, since the first one is already finishing.
		menu = menu();
		back(menu);
		press(alert(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(menu.mPreferences.getBoolean("rateApp5", false));
		assertEquals("market://details?id=peltevio.hindi.kbc8", next(menu).getDataString());
	}

	@Test
	public void onceRatedBackAsksToExit() throws Exception {
		Kbc menu = menu();
		// commit writes the flag at once, so it is stored before Back is sent; with it set, Back
		// asks to exit, neutral keeps the menu and positive trims and finishes.
		menu.mPreferences.edit().putBoolean("rateApp5", true).commit();
		File[] cache = cache(menu);
		back(menu);
		assertEquals("Are You Sure Want to Exit ?", message(alert()));
		press(alert(), AlertDialog.BUTTON_NEUTRAL);
		assertFalse(menu.isFinishing());
		back(menu);
		ok(alert());
		assertTrimmedAndClosed(menu, cache);
	}
}
