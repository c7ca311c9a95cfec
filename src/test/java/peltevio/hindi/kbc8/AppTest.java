package peltevio.hindi.kbc8;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part for every test: sounds that open, and a main looper that the test drives. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void sounds() {
		// Long enough that no looping sound comes round during a test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until what other threads post makes the condition true. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int tries = 0; !condition.getAsBoolean(); tries++) {
			if (tries == 500) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void offline() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
	}

	/** A tap: it reaches only a view that is enabled, clickable and drawn (shown, or kept by its animation). */
	static void click(View view) {
		assertTrue(view.isEnabled() && view.isClickable() && (view.isShown() || view.getAnimation() != null));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(100);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	static void press(AlertDialog dialog, int button) {
		click(dialog.getButton(button));
	}

	static void ok(AlertDialog dialog) {
		press(dialog, AlertDialog.BUTTON_POSITIVE);
	}
}
