/*
 * Checks Share, which draws a cheque from the Index and PlayeName extras and, on the share tap,
 * saves it as an image and offers it through a chooser. Native graphics mode gives the saved JPEG
 * real pixels, which are decoded and sampled. The second half makes the content resolver's streams
 * fail for the next gallery ids, so the save fails and only a toast follows.
 */
package peltevio.hindi.kbc8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTest {

	@Test
	public void theChequeIsShownSavedAndShared() throws Exception {
		// Index 14 is the top ladder level, which gives 70000000 and its words on the cheque.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Share.class)
				.putExtra("Index", 14).putExtra("PlayeName", "आशा");
		Share share = Robolectric.buildActivity(Share.class, start).setup().get();
		Calendar now = Calendar.getInstance();
		// The date reads day-month-year without leading zeros, with the month counted from 1.
		assertEquals(now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + "-"
				+ now.get(Calendar.YEAR), text(share.Date));
		assertEquals("आशा", text(share.UserName));
		assertEquals("70000000", text(share.AmountNo));
		assertEquals("सात करोड़ रुपए", text(share.AmountText));

		click(share.ShareFb);
		// The share button hides itself before the capture; the save finishes off the main thread,
		// so waitFor idles the looper until the activity finishes.
		assertEquals(View.INVISIBLE, share.ShareFb.getVisibility());
		waitFor(share::isFinishing);
		Bitmap saved = BitmapFactory.decodeFile(
				new File(Environment.getExternalStorageDirectory(), "Kbc_Data/Kbc.jpg").getPath());
		int[] at = new int[2];
		share.photo.getLocationInWindow(at);
		// A pixel two in from the photo view's corner is sampled, and its green and blue must be
		// within 8 of the paper colour, which leaves room for JPEG loss.
		int paper = saved.getPixel(at[0] + 2, at[1] + 2);
		assertEquals(0xF8, Color.green(paper), 8);
		assertEquals(0xE1, Color.blue(paper), 8);

		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser's inner send intent carries the saved image as EXTRA_STREAM, a media store
		// content URI.
		Uri image = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(image.toString().startsWith("content://media/"));

		// The gallery refuses the next two captures: nothing is shared.
		Share refused = Robolectric.buildActivity(Share.class, start).setup().get();
		ShadowContentResolver gallery = shadowOf(refused.getContentResolver());
		// The streams for the two ids after the first image's id throw when closed, so writing to
		// either of them fails.
		for (long id = ContentUris.parseId(image) + 1; id <= ContentUris.parseId(image) + 2; id++) {
			gallery.registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
					() -> new ByteArrayOutputStream() {
						public void close() throws IOException {
							throw new IOException("no room");
						}
					});
		}
		click(refused.ShareFb);
		waitFor(refused::isFinishing);
		assertEquals("Your Check could not be saved.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(refused).getNextStartedActivity());
	}
}
