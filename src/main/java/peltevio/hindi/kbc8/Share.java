/*
 * Renders a check screen for the player's winnings and shares a picture of it. onCreate fills in
 * the name from the PlayeName extra, today's date, and an amount chosen by the Index extra from
 * two parallel arrays. Tapping the button hides it, makes sure the data folder exists and runs
 * ShareCheck. ShareCheck's onPreExecute shows a progress dialog and captures the screen, and its
 * onPostExecute closes the dialog, shares the image and finishes the activity. Photo_Share runs
 * Create_Photo a second time, and only the gallery path from that run is shared.
 */
package peltevio.hindi.kbc8;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Share extends Activity {
	LinearLayout photo;
	TextView Date, UserName, AmountNo, AmountText;
	Bitmap bitmap;
	int currentDay, currentMonth, currentYear;
	File myDir;
	String Dir;
	String PlayerName;
	int Index;
	String AmountNoArray[];
	String AmountWordsArray[];
	ProgressDialog dialog;
	Button ShareFb;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share);

		Dir = Environment.getExternalStorageDirectory() + "/Kbc_Data";

		PlayerName = getIntent().getStringExtra("PlayeName");
		// Index defaults to 0 and picks the same row from AmountInNO and AmountInWords, so both
		// arrays need an entry at every index passed in.
		Index = getIntent().getIntExtra("Index", 0);
		AmountNoArray = getResources().getStringArray(R.array.AmountInNO);
		AmountWordsArray = getResources().getStringArray(R.array.AmountInWords);

		photo = (LinearLayout) findViewById(R.id.TakePhoto);
		Date = (TextView) findViewById(R.id.DateText);
		UserName = (TextView) findViewById(R.id.UserNameText);
		AmountNo = (TextView) findViewById(R.id.AmountNoText);
		AmountText = (TextView) findViewById(R.id.AmountWordsText);
		ShareFb = (Button) findViewById(R.id.ShareandSave);

		Current_Date();
		Date.setPaintFlags(Date.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		Date.setText(currentDay + "-" + currentMonth + "-" + currentYear);
		UserName.setText(PlayerName);
		AmountText.setText(AmountWordsArray[Index]);
		AmountNo.setText(AmountNoArray[Index]);

		ShareFb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hidden first so the button does not appear in the captured image; the activity
				// finishes after sharing, so it is never shown again.
				ShareFb.setVisibility(View.INVISIBLE);
				checkDirectory();

				new ShareCheck().execute("");
			}
		});

	}

	/**
	 * Formats today as yyyy-MM-dd, splits on the dashes and parses each part; parseInt drops
	 * leading zeros, so a month of 07 shows as 7 in the day-month-year label.
	 */
	private void Current_Date() {
		// getting current Date
		Calendar now = Calendar.getInstance();
		String year, month, day;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = formatter.format(now.getTime());
		String[] separateCurrentDate = currentDate.split("-");
		year = separateCurrentDate[0];
		month = separateCurrentDate[1];
		day = separateCurrentDate[2];

		currentYear = Integer.parseInt(year);
		currentMonth = Integer.parseInt(month);
		currentDay = Integer.parseInt(day);
	}

	private void checkDirectory() { // check directory if not exist then create
									// one new
		myDir = new File(Dir);
		if (!myDir.exists()) {
			// mkdir creates only the last element of Dir, and its result is ignored; a failure
			// surfaces later as the FileNotFoundException caught in Create_Photo.
			myDir.mkdir();
		}
	}

	/**
	 * Copies the root view's drawing cache into a bitmap and writes it as Kbc.jpg at full quality
	 * into myDir, replacing any earlier file. It then adds the same bitmap to the gallery and
	 * returns the gallery's URI string, or null. myDir is set only by checkDirectory, which must
	 * run first.
	 */
	private String Create_Photo() {
		photo.setDrawingCacheEnabled(true);
		View v = this.photo.getRootView();

		v.setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);

		File imageFile = new File(myDir.getAbsolutePath());
		OutputStream fout = null;
		// Write errors are only logged, and the gallery insert below still runs with the bitmap
		// held in memory.
		try {
			fout = new FileOutputStream(imageFile + "/Kbc.jpg");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			fout.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return MediaStore.Images.Media.insertImage(getContentResolver(),
				bitmap, "kbc.jpg", "");

	}

	private void Dialog() {
		dialog = new ProgressDialog(this);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setTitle("Kab Banega Crorepati");
		dialog.setMessage("Prepairing Your Check Please Wait...");
		dialog.show();
	}

	@SuppressWarnings("deprecation")
	public class ShareCheck extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Dialog();
			// The capture reads the views, so it is made here on the main thread.
			Create_Photo();
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing())
				dialog.dismiss();

			Photo_Share();
			// Finishes as soon as the chooser has been started, so the user comes back to the
			// previous screen once sharing ends.
			finish();

		}
	}

	private void Photo_Share(){
		// This second capture rewrites Kbc.jpg and adds another gallery entry, and its path is the
		// one shared.
		String path = Create_Photo();
		// The gallery gives no path when it cannot take the image, and then nothing is shared.
		if (path == null) {
			Toast.makeText(this, "Your Check could not be saved.", Toast.LENGTH_SHORT).show();
			return;
		}
		Uri screenshotUri = Uri.parse(path);
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		try {
			startActivity(Intent.createChooser(shareIntent, "Share Check Via..."));

		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
