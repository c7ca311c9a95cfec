/*
 * Checks the splash activity's blink. After setup, waitFor idles the looper until the second image
 * shows and the first is hidden, then until the activity finishes. That must take at least six
 * ticks of 786 ms, 4716 ms in all, and must end with every image shown and the menu started.
 */
package peltevio.hindi.kbc8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends AppTest {

	@Test
	public void blinksForSixTicksThenOpensTheMenu() throws InterruptedException {
		long start = System.nanoTime();
		splash activity = Robolectric.buildActivity(splash.class).setup().get();
		waitFor(() -> activity.i2.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, activity.i1.getVisibility());
		waitFor(activity::isFinishing);
		assertTrue(System.nanoTime() - start >= 6 * 786 * 1000000L);
		assertEquals(View.VISIBLE, activity.i1.getVisibility());
		assertEquals(View.VISIBLE, activity.i3.getVisibility());
		assertEquals(Kbc.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leftBeforeTheSixthTickItOpensNothing() throws InterruptedException {
		// Back and destroy come before the sixth tick; after sleeping the full six ticks, idle(0)
		// runs whatever is due, and no activity may have been started.
		ActivityController<splash> controller = Robolectric.buildActivity(splash.class).setup();
		back(controller.get());
		controller.pause().stop().destroy();
		Thread.sleep(6 * 786);
		idle(0);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
