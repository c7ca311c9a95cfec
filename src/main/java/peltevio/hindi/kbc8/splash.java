/*
 * Shows a splash screen whose three images light up in turn while a worker thread counts ticks,
 * then opens the Kbc menu. Each tick, the thread sleeps and then posts a step to the main thread,
 * where the shared stage counter j chooses which images are visible. onDestroy interrupts the
 * thread, so its sleep throws and the loop stops.
 */
package peltevio.hindi.kbc8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class splash extends Activity {
	ImageView i1, i2, i3;
	/**
	 * i is the worker's tick counter and j the blink stage from 1 to 3; both fields are read
	 * across the worker thread and the posted steps.
	 */
	int i =0, j=1;
	Thread th;
	

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
        
		i2 = (ImageView) findViewById(R.id.imageView2);
		i1 = (ImageView) findViewById(R.id.imageView1);
		i3 = (ImageView) findViewById(R.id.imageView3);
		i2.setVisibility(View.INVISIBLE);
        i1.setVisibility(View.INVISIBLE);
        i3.setVisibility(View.INVISIBLE);
        
		blink();
		
		
	} 

	private void blink() {
		th = new Thread() {

			@Override
			public void run() {
				try {
					for (i = 0; i < 7; i++) {

						Thread.sleep(786);
						// Copied because i is a field the worker keeps advancing, and a posted
						// step may run after i has already moved on.
						final int tick = i;

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {

									// Stages show one, two, then all three images and wrap to 1.
									// Over ticks 0 to 5 that gives stages 1, 2, 3, 1, 2, 3, so all
									// three images are visible when tick 5 opens the menu.
									if (j == 1) {
										i2.setVisibility(View.VISIBLE);
										i1.setVisibility(View.INVISIBLE);
										i3.setVisibility(View.INVISIBLE);
										j++;
									} else if (j == 2) {
										i2.setVisibility(View.VISIBLE);
										i1.setVisibility(View.VISIBLE);
										i3.setVisibility(View.INVISIBLE);
										j++;
									} else if (j == 3) {
										i2.setVisibility(View.VISIBLE);
										i1.setVisibility(View.VISIBLE);
										i3.setVisibility(View.VISIBLE);
										if (j == 3) {
											j = 1;
										}
									}

								}

								catch (Exception e) {
									e.printStackTrace();
								}
								// tick is the loop counter as it stood when this step was posted.
								// On the sixth tick (about 4.7 s), Kbc starts and the splash
								// finishes.
								if (tick == 5) {
									Intent i = new Intent(splash.this, Kbc.class);
									startActivity(i);
									finish();
								}
							}
						});

					}
				} catch (InterruptedException e) {
				}

			}
		};
		th.start();
	}

	/** Ends the ticks, so a splash that is left opens no menu. */
	@Override
	protected void onDestroy() {
		th.interrupt();
		super.onDestroy();
	}
}
