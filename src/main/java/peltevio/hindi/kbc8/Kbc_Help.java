package peltevio.hindi.kbc8;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Help screen, opened from the menu. It shows how the game is played, with the rules that
 * Kbc_Play sets: 15 questions, the prize ladder and its kept amounts, the timers and the five
 * lifelines.
 */
public class Kbc_Help extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.kbc_help);
	}
}
