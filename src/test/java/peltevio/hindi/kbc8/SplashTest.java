package peltevio.hindi.kbc8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {

	@Test
	public void blinksThenOpensTheMenu() throws InterruptedException {
		splash activity = Robolectric.buildActivity(splash.class).setup().get();
		waitFor(() -> activity.i2.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, activity.i1.getVisibility());
		waitFor(() -> activity.i3.getVisibility() == View.VISIBLE);
		assertFalse(activity.isFinishing());
		waitFor(activity::isFinishing);
		assertEquals(Kbc.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
