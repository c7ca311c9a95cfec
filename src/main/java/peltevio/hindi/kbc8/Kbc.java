/*
 * Shows the main menu of a quiz app. Five buttons slide in, a looping tone plays, and each button
 * leads to the game, help, a store page or a share chooser. onCreate wires everything up, and
 * onResume picks a random row from two parallel string arrays to label and link the promoted-app
 * button. The Play, Hindi and Quit handlers, the back path and onUserLeaveHint stop the shared
 * MediaPlayer, and onDestroy releases it. Back goes through a rate prompt until the rateApp5 flag
 * is stored, then through an exit confirmation, and both kinds of exit end in finishActivity.
 */
package peltevio.hindi.kbc8;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

public class Kbc extends Activity {
	Button btnPlay, btnQuite, btnHelp, btnShare, btnHindi;
	Dialog Exit;
	String Start;

	public SharedPreferences mPreferences = null;
	ListView Lv;
	Kbc_Play kbcplay;
	private static String Link_Url = "http://app-maker.example/";
	Animation myAnimation;
	Animation myAnimation1;
	/**
	 * Path of the data folder on external storage, built once when the class loads; Share builds
	 * the same path on its own.
	 */
	public static String Dir = Environment.getExternalStorageDirectory()
			+ "/Kbc_Data";
	private SharedPreferences mPreferences_sound;
	MediaPlayer mp;
	String[] AppName;
	String[] AppLink;
	/**
	 * One index reads both AppName and AppLink, so the button label and its store link always
	 * belong together; it starts at 0 for onCreate and is redrawn in every onResume.
	 */
	int AppIndex = 0;
	String val;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.kbc);

		myAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		myAnimation1 = AnimationUtils.loadAnimation(this, R.anim.slide_down);

		btnPlay = (Button) findViewById(R.id.PressMe);
		btnQuite = (Button) findViewById(R.id.Quit);
		btnHelp = (Button) findViewById(R.id.Help);
		btnShare = (Button) findViewById(R.id.Share);
		btnHindi = (Button) findViewById(R.id.Hindi);

		btnShare.startAnimation(myAnimation);
		btnQuite.startAnimation(myAnimation);

		btnHelp.startAnimation(myAnimation1);
		btnHindi.startAnimation(myAnimation1);
		btnPlay.startAnimation(myAnimation1);

		AppName = getResources().getStringArray(R.array.AppName);
		AppLink = getResources().getStringArray(R.array.AppLink);

		btnHindi.setText(AppName[AppIndex]);

		// Only myAnimation, used by Share and Quit, carries this listener, yet it toggles all five
		// buttons, so none of them takes taps while that slide runs; myAnimation1 loads the same
		// resource as a separate instance and reports nothing.
		myAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				btnPlay.setClickable(false);
				btnQuite.setClickable(false);
				btnHelp.setClickable(false);
				btnShare.setClickable(false);
				btnHindi.setClickable(false);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				btnPlay.setClickable(true);
				btnQuite.setClickable(true);
				btnHelp.setClickable(true);
				btnShare.setClickable(true);
				btnHindi.setClickable(true);

			}
		});

		// This file holds the rateApp5 flag that decides between the rate prompt and the exit
		// confirmation.
		mPreferences = getSharedPreferences("KBC2013", MODE_WORLD_READABLE);

		mPreferences_sound = getSharedPreferences("kbc_pref",
				MODE_WORLD_READABLE);

		// create returns null when the tone cannot be prepared, which is why every use of mp below
		// is null-checked.
		mp = MediaPlayer.create(this, R.raw.kbc_tone);
		if (mPreferences_sound.getBoolean(Start, true) == true) {
			if (mp != null) {
				mp.start();
			}
		}
		// The tone repeats until a handler stops it; once stopped, nothing in this class starts it
		// again, since a stopped MediaPlayer must be prepared anew before it can play.
		if (mp != null) {
			mp.setLooping(true);
		}

		btnHindi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mp != null) {
					mp.stop();
				}

				// Without an active network the store is not tried, and the connection error
				// dialog appears instead.
				if (isNetworkAvailable()) {
					// AppLink[AppIndex] is used as a package id, so the store page matches the
					// name onResume put on the button.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ AppLink[AppIndex]));
					openStore(intent);

				} else {
					InternetDialog();
				}

			}
		});

		btnHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Help = new Intent(Kbc.this, Kbc_Help.class);
				startActivity(Help);

			}
		});

		btnQuite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mp != null) {
					mp.stop();
				}

				// Despite the button's name, this opens a store search instead of ending the
				// activity.
				if (isNetworkAvailable()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=Sample+Developer"));
					openStore(intent);

				} else {
					InternetDialog();
				}

			}
		});

		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkDirectory();

				if (mp != null) {
					mp.stop();
				}

				Intent Play = new Intent(Kbc.this, Kbc_Play.class);
				startActivity(Play);

			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								"Best KBC Hindi Version App in android Market Click below link to download app \n\n https://play.google.com/store/apps/details?id="
										+ getPackageName());
				// With no app that accepts a text/plain send, the chooser cannot start and the
				// toast below is shown.
				try {
					startActivity(Intent.createChooser(sharingIntent,
							"Share this App..."));

				} catch (ActivityNotFoundException ex) {
					Toast.makeText(Kbc.this,
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void checkDirectory() {
		File myDir = new File(Dir);
		myDir.exists();
	}

	/**
	 * Runs when the user leaves by Home or a similar action, so the tone does not keep playing
	 * behind other apps.
	 */
	protected void onUserLeaveHint() {
		if (mp != null) {
			mp.stop();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Platforms up to API level 4 never call onBackPressed themselves, so a first,
		// non-repeated back key is routed to it here; newer platforms call it on their own. In
		// both cases the event still goes on to super.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			// nothing for Android 2.0 and newer
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onBackPressed() {
		// rateApp5 stays false until Rate this App is tapped, so up to then each back press shows
		// the rate prompt instead of the exit confirmation.
		boolean rateApp = mPreferences.getBoolean("rateApp5", false);
		if (rateApp != true) {
			RateApp_dialog();
			if (mp != null) {
				mp.stop();
			}
		} else {
			if (mp != null) {
				mp.stop();
			}
			ConfimBack();
		}

	}

	public void ConfimBack() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(Kbc.this);
		builder.setTitle("     KBC    ");
		builder.setMessage("Are You Sure Want to Exit ?");
		// Not cancelable, so only Yes (trim the cache and finish) or No (stay) closes it.
		builder.setCancelable(false);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton("Yes", new OnClickListener() {
			public void onClick(DialogInterface dialog, int v) {
				dialog.dismiss();
				finishActivity();
			}
		});
		builder.setNeutralButton("No", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.show();

	}

	private void RateApp_dialog() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("KBC");
		alertbox.setMessage("If you enjoy this App please take a moment to rate it. Thanks for your support!");
		alertbox.setNegativeButton("Rate this App",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The flag is committed before the store opens, so even when no store app
						// exists, the next back press skips this prompt.
						mPreferences.edit().putBoolean("rateApp5", true)
								.commit();

						Intent intent = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						intent.setData(uri);
						openStore(intent);
					}
				});
		alertbox.setPositiveButton("Remind me later",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Leaves the flag unset, so the rate prompt comes back on a later back
						// press.
						finishActivity(); // destroy activity

					}
				});

		alertbox.show();
	}

	/** Opens a store page. Without a store app, only a toast shows. */
	private void openStore(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(Kbc.this, "There is no store app installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both dialog exits, Yes and Remind me later, pass through here, so the cache is trimmed
	 * before finish.
	 */
	public void finishActivity() {
		trimCache(this);
		finish();
	}

	/**
	 * Reports true whenever an active network is known, without checking that it is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	private void InternetDialog() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("कनेक्शन त्रुटि...");
		alertbox.setIcon(R.drawable.ic_launcher);
		alertbox.setMessage("कृपया इंटरनेट के साथ कनेक्ट रहें...!");
		alertbox.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alertbox.show();
	}

	/**
	 * Deletes the plain files in the cache folder and the files directly inside each subfolder.
	 * The subfolders themselves stay, and deeper entries remain because File.delete fails on a
	 * folder that is not empty.
	 */
	public void trimCache(Context context) {
		File dir = context.getCacheDir();
		if (dir != null && dir.isDirectory()) {
			File[] children = dir.listFiles();
			// listFiles gives null when the folder cannot be read; then only a toast shows and
			// nothing is deleted.
			if (children == null) {
				Toast.makeText(Kbc.this, "null", Toast.LENGTH_SHORT).show();
			} else {
				for (int i = 0; i < children.length; i++) {
					File temp = children[i];
					if (temp.isDirectory()) {
						File[] listFiles = temp.listFiles();
						for (int j = 0; j < listFiles.length; j++) {
							listFiles[j].delete();
						}

					} else {
						temp.delete();
					}
				}
			}

		}
	}

	protected void onDestroy() {
		if (mp != null) {
			// After release the player is unusable, so this runs last in the activity's life.
			mp.release();
		}
		super.onDestroy();
	}

	protected void onResume() {
		// nextInt(n) yields 0 to n-1, for example 0 to 4 for five links. AppLink therefore needs
		// at least one entry (nextInt(0) throws), and AppName needs at least as many as AppLink.
		AppIndex = new Random().nextInt(AppLink.length);

		if (AppIndex < 0 || AppIndex >= AppLink.length) {
			AppIndex = 0;
		}

		btnHindi.setText(AppName[AppIndex]);
		super.onResume();
	}

}
