/*
 * Plays Kbc_Play end to end against a local HTTP server that serves a JSON feed file. play()
 * starts the server once per test and points the game at it through the kbc.server system
 * property, which Webservice reads in place of its link; it then waits for the progress dialog to
 * close. Answers come from the same feed at the game's current Index, so right() and wrong() match
 * the row on screen. Tests move the game on by tapping options, Yes, Next and the lifeline
 * buttons, and they run the countdown by advancing the main looper's clock with idle(). stopServer
 * clears the property and stops the server after each test.
 */
package peltevio.hindi.kbc8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import questionserver.QuestionServer;

public class PlayTest extends AppTest {
	/**
	 * server and feed are set by the first play() of a test and then kept; controller is replaced
	 * by each play() and holds the latest game.
	 */
	HttpServer server;
	JSONArray feed;
	ActivityController<Kbc_Play> controller;

	/**
	 * Serves the feed file from the stand-in (one server a test, started on its first game), opens
	 * the game and lets the first question come in.
	 */
	Kbc_Play play(Path file) throws Exception {
		// A test that plays several games reuses the first server and feed, so a later call with
		// another file still serves the first file.
		if (server == null) {
			// Port 0 lets the system choose a free port, which is read back from the server's
			// address below.
			server = QuestionServer.start(0, file);
			feed = new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
		}
		System.setProperty("kbc.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		controller = Robolectric.buildActivity(Kbc_Play.class).setup();
		Kbc_Play game = controller.get();
		// Loading runs off the main thread, so waitFor keeps idling the looper until the progress
		// dialog is gone; the two seconds after that let the first question's posted steps run.
		waitFor(() -> !game.pd.isShowing());
		idle(2000);
		return game;
	}

	Kbc_Play play() throws Exception {
		return play(Paths.get("stubs/questionserver/questions.json"));
	}

	@After
	public void stopServer() {
		System.clearProperty("kbc.server");
		if (server != null) {
			server.stop(0);
		}
	}

	String row(Kbc_Play game, String key) throws Exception {
		// Index is the game's position in the feed, and a skip moves it too, so this row is always
		// the question being shown.
		return feed.getJSONObject(game.Index).getString(key);
	}

	static Button option(Kbc_Play game, String number) {
		// Option numbers "1" to "4" pick Opt1 to Opt4, which is the numbering of the feed's Answer
		// field; any other string makes parseInt or the array index throw.
		return new Button[] {game.Opt1, game.Opt2, game.Opt3, game.Opt4}[Integer.parseInt(number) - 1];
	}

	String right(Kbc_Play game) throws Exception {
		return row(game, "Answer");
	}

	String wrong(Kbc_Play game) throws Exception {
		// Any option but the answer: "2" when the answer is "1", otherwise "1"; for example an
		// answer of "3" gives "1".
		return right(game).equals("1") ? "2" : "1";
	}

	static void choose(Kbc_Play game, String number) {
		// A tap on an option only selects it, and Yes then confirms the choice.
		click(option(game, number));
		click(game.Yes);
	}

	/** Answers right and goes on until the game stands at that ladder level. */
	void reach(Kbc_Play game, int level) throws Exception {
		// paisaIndex counts ladder steps; each pass answers right, goes on with Next and waits two
		// seconds for the next question, so reach(game, 4) from the start makes four passes and a
		// level already reached makes none.
		while (game.paisaIndex < level) {
			choose(game, right(game));
			click(game.Next);
			idle(2000);
		}
	}

	static int seconds(Kbc_Play game) {
		// Count shows the seconds left as text; parseInt throws when that text is empty, as it is
		// from level 8 on.
		return Integer.parseInt(game.Count.getText().toString());
	}

	static String cheque(Kbc_Play game) {
		return text(game.d.findViewById(R.id.amount));
	}

	static int image(View view) {
		// Buttons carry their image as a background and ImageViews as a drawable; the shadow gives
		// the resource id the drawable was made from.
		return shadowOf(view instanceof Button ? view.getBackground()
				: ((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Whether the interstitial ad timer is cancelled: a cancelled timer takes no more tasks. */
	static boolean adsStopped(Kbc_Play game) {
		try {
			// Scheduling on a cancelled Timer throws IllegalStateException, so a successful call
			// means the timer is live; the empty task is set a minute ahead so it does not run
			// during the test.
			ReflectionHelpers.<Timer>getField(game, "AdmobTimer").schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			return false;
		} catch (IllegalStateException cancelled) {
			return true;
		}
	}

	static void assertClosed(Kbc_Play game) {
		assertTrue(game.isFinishing());
		assertTrue(adsStopped(game));
	}

	@Test
	public void loadsTheFirstQuestion() throws Exception {
		Kbc_Play game = play();
		assertEquals(feed.getJSONObject(0).getString("Question"), text(game.Que));
		assertEquals(row(game, "OptionA"), text(game.Opt1));
		assertEquals(row(game, "OptionD"), text(game.Opt4));
		assertEquals(R.drawable.onedigit, image(game.iv));
		int start = seconds(game);
		idle(3000);
		// The count is allowed one second of slack: after three seconds of looper time, a start of
		// 27 must read between 23 and 25.
		assertEquals(start - 3, seconds(game), 1);
	}

	@Test
	public void anEmptyFeedShowsTheErrorAndCloses() throws Exception {
		Path empty = Files.createTempFile("feed", ".json");
		// An empty array gives the game no question, so it shows the apology alert and finishes on
		// OK.
		Files.write(empty, "[]".getBytes());
		Kbc_Play game = play(empty);
		assertEquals("परेशानी के लिए खेद है ... पुन: प्रयास करें", message(alert()));
		ok(alert());
		assertTrue(game.isFinishing());
	}

	@Test
	public void withoutNetworkTheConnectionDialogCloses() {
		// Connectivity is cut before setup, so the game shows the connection alert without the
		// server being started.
		offline();
		Kbc_Play game = Robolectric.buildActivity(Kbc_Play.class).setup().get();
		assertEquals("कृपया इंटरनेट के साथ कनेक्ट रहें...!", message(alert()));
		ok(alert());
		assertTrue(game.isFinishing());
	}

	@Test
	public void aRightAnswerClimbsTheLadder() throws Exception {
		Kbc_Play game = play();
		// The ticking player is kept first, since the check is that this player is released by a
		// right answer.
		MediaPlayer ticking = game.mp;
		choose(game, right(game));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(ticking).getState());
		assertEquals("मुबारक हो आप 5000 रुपए जीत गए", text(game.Text_Rupess));
		click(game.Next);
		idle(2000);
		assertEquals(feed.getJSONObject(1).getString("Question"), text(game.Que));
		assertEquals(row(game, "OptionB"), text(game.Opt2));
		assertEquals(R.drawable.twodigit, image(game.iv));
	}

	@Test
	public void aWrongAnswerNamesTheRightOneAndCloses() throws Exception {
		Kbc_Play game = play();
		String rightText = text(option(game, right(game)));
		choose(game, wrong(game));
		assertTrue(text(game.Text_Answer).contains(rightText));
		click(game.Ok);
		assertClosed(game);
	}

	@Test
	public void aLaterWrongAnswerKeepsTheGuaranteedAmount() throws Exception {
		// Each pair is a ladder level and the amount kept after a wrong answer there: wrong at
		// level 5 keeps 40000 and wrong at level 9 keeps 640000, which both the answer text and
		// the cheque must show.
		int[][] cases = {{5, 40000}, {9, 640000}};
		for (int[] kept : cases) {
			Kbc_Play game = play();
			reach(game, kept[0]);
			choose(game, wrong(game));
			assertTrue(text(game.Text_Answer).endsWith(" " + kept[1] + " धन राशि जीत चुके है"));
			click(game.Ok);
			assertEquals("You Win " + kept[1] + " Rupees", cheque(game));
		}
	}

	@Test
	public void noResumesTheTimer() throws Exception {
		Kbc_Play game = play();
		// A selected but unconfirmed option holds the count still, and No releases the selection
		// so the count runs again.
		click(option(game, wrong(game)));
		int left = seconds(game);
		idle(3000);
		assertEquals(left, seconds(game));
		click(game.No);
		idle(3000);
		assertEquals(left - 3, seconds(game), 1);
	}

	@Test
	public void runningOutOfTimeEndsTheGame() throws Exception {
		Kbc_Play game = play();
		// Thirty seconds of looper time runs out the first question's clock.
		idle(30000);
		assertEquals("क्षमा करें समय समाप्त हो गया !", message(alert()));
		ok(alert());
		assertClosed(game);
	}

	@Test
	public void theTimerFollowsTheLevel() throws Exception {
		Kbc_Play game = play();
		// The count starts at 30 for levels 0 to 3 and at 60 for levels 4 to 7, less the seconds
		// idled before it is read; from level 8 it is blank and no timeout alert follows even
		// after 70 s.
		assertEquals(27, seconds(game), 2);
		reach(game, 4);
		assertEquals(57, seconds(game), 2);
		reach(game, 8);
		assertEquals("", text(game.Count));
		idle(70000);
		assertFalse(alert().isShowing());
	}

	@Test
	public void fiftyFiftyBlanksTwoWrongOptions() throws Exception {
		// For each of levels 0 to 3, on a fresh game, exactly two options must be blanked and
		// disabled, never the answer, and the button must take its used image.
		for (int level = 0; level < 4; level++) {
			Kbc_Play game = play();
			reach(game, level);
			click(game.fiftyfifty);
			assertEquals(R.drawable.fiftyfiftywrong, image(game.fiftyfifty));
			int blank = 0;
			for (String n : new String[] {"1", "2", "3", "4"}) {
				if (text(option(game, n)).isEmpty()) {
					assertFalse(option(game, n).isEnabled());
					assertNotEquals(right(game), n);
					blank++;
				}
			}
			assertEquals(2, blank);
		}
	}

	@Test
	public void doubleDipRetriesOneWrongAnswer() throws Exception {
		Kbc_Play game = play();
		click(game.doubleDeep);
		String first = wrong(game);
		// Under double dip a first wrong choice shows the retry alert and disables that option,
		// and a second wrong choice ends the game with the answer dialog.
		choose(game, first);
		assertEquals("गलत जवाब कृपया पुन: प्रयास करें", message(alert()));
		ok(alert());
		assertFalse(option(game, first).isEnabled());
		// This picks the option that is neither the answer nor the first choice: for example,
		// answer "3" and first choice "1" leave "24", and "2" is chosen.
		choose(game, "1234".replace(right(game), "").replace(first, "").substring(0, 1));
		assertTrue(game.d.isShowing());
		assertTrue(text(game.Text_Answer).startsWith("गलत जवाब...सही जवाब है"));
	}

	@Test
	public void skipShowsTheNextRowAtTheSamePrize() throws Exception {
		Kbc_Play game = play();
		int left = seconds(game);
		// A skip shows the next feed row but keeps the ladder picture and the prize, and the count
		// carries on without restarting, so two idled seconds take it from the start value to two
		// less.
		click(game.SkipQuestion);
		idle(2000);
		assertEquals(feed.getJSONObject(1).getString("Question"), text(game.Que));
		assertEquals(R.drawable.onedigit, image(game.iv));
		assertEquals(left - 2, seconds(game), 1);
		choose(game, right(game));
		assertEquals("मुबारक हो आप 5000 रुपए जीत गए", text(game.Text_Rupess));
	}

	@Test
	public void theNextQuestionOpensWithAllFourOptions() throws Exception {
		// After fifty-fifty, the next question must bring back all four options, filled and
		// enabled, both when it is reached by restoring fifty-fifty with power, answering right
		// and tapping Next (power 1) and when it is reached by a skip (power 0).
		for (int power = 0; power < 2; power++) {
			Kbc_Play game = play();
			click(game.fiftyfifty);
			if (power == 1) {
				click(game.paplu);
				click(game.FiftyBtn);
				choose(game, right(game));
				click(game.Next);
			} else {
				click(game.SkipQuestion);
			}
			idle(2000);
			for (String n : new String[] {"1", "2", "3", "4"}) {
				assertTrue(option(game, n).isEnabled() && !text(option(game, n)).isEmpty());
			}
		}
	}

	@Test
	public void aSkipEndsTheDoubleDipAndThePollWarning() throws Exception {
		Kbc_Play game = play();
		// Double dip and then a skip: on the new question the poll opens its dialog instead of
		// warning, and a wrong answer is final.
		click(game.doubleDeep);
		click(game.SkipQuestion);
		idle(2000);
		click(game.audincePoll);
		assertTrue(game.AudincePolldialog.isShowing());
		click(game.AudincePolldialog.findViewById(R.id.button1));
		choose(game, wrong(game));
		assertTrue(text(game.Text_Answer).startsWith("गलत जवाब...सही जवाब है"));
	}

	@Test
	public void audiencePollFavoursTheRightOption() throws Exception {
		// For levels 0 to 3 the four bars must add up to 100, and the right option's bar must be
		// strictly larger than every other bar.
		for (int level = 0; level < 4; level++) {
			Kbc_Play game = play();
			reach(game, level);
			click(game.audincePoll);
			int[] ids = {R.id.a_poll, R.id.b_poll, R.id.c_poll, R.id.d_poll};
			int[] shares = new int[4];
			int total = 0;
			for (int k = 0; k < 4; k++) {
				shares[k] = ((ProgressBar) game.AudincePolldialog.findViewById(ids[k])).getProgress();
				total += shares[k];
			}
			assertEquals(100, total);
			int right = Integer.parseInt(right(game)) - 1;
			for (int k = 0; k < 4; k++) {
				assertTrue(k == right || shares[right] > shares[k]);
			}
		}
	}

	@Test
	public void audiencePollAfterAnotherLifelineWarns() throws Exception {
		for (int first = 0; first < 2; first++) {
			Kbc_Play game = play();
			// Fifty-fifty or double dip on the same question makes the poll show a warning instead
			// of its dialog.
			click(first == 0 ? game.fiftyfifty : game.doubleDeep);
			click(game.audincePoll);
			assertEquals("You Can not Use Audience-Poll lifeline while you have already taken Another lifeline.",
					message(alert()));
		}
	}

	@Test
	public void powerRestoresOneUsedLifelineOnce() throws Exception {
		// Each of the four lifelines is used on a fresh game; the matching power button must
		// re-enable it with its unused image and leave power itself disabled with its used image.
		for (int used = 0; used < 4; used++) {
			Kbc_Play game = play();
			Button[] lifelines = {game.fiftyfifty, game.doubleDeep, game.SkipQuestion, game.audincePoll};
			int[] looks = {R.drawable.fiftyfifty, R.drawable.dobledipp, R.drawable.doublearroww, R.drawable.audiance};
			if (used == 3) {
				// After double dip, the poll only warns, and it is used all the same.
				click(game.doubleDeep);
			}
			click(lifelines[used]);
			// Gives a skip's next question time to arrive before the checks.
			idle(2000);
			if (used == 3) {
				ok(alert());
			}
			assertFalse(lifelines[used].isEnabled());
			click(game.paplu);
			click(new Button[] {game.FiftyBtn, game.doubledeepBtn, game.skipQBtn, game.AudienceBtn}[used]);
			assertTrue(lifelines[used].isEnabled());
			assertEquals(looks[used], image(lifelines[used]));
			assertFalse(game.paplu.isEnabled());
			assertEquals(R.drawable.powerpapluwong, image(game.paplu));
		}
	}

	@Test
	public void powerWithNoLifelineUsedOnlyToasts() throws Exception {
		Kbc_Play game = play();
		// With no lifeline used, power only shows a toast and stays available.
		click(game.paplu);
		click(game.FiftyBtn);
		assertEquals("Please... First Use Life-Line", ShadowToast.getTextOfLatestToast());
		assertTrue(game.paplu.isEnabled());
	}

	@Test
	public void fifteenRightAnswersWinTheTopPrize() throws Exception {
		Kbc_Play game = play();
		// Fourteen right answers show the fifteenth ladder picture; one more with Next brings the
		// top-prize alert and then a cheque for 70000000.
		reach(game, 14);
		assertEquals(R.drawable.fifteenedigit, image(game.iv));
		choose(game, right(game));
		click(game.Next);
		assertEquals("मुबारक हो आप महा करोड़पति बन गये", message(alert()));
		ok(alert());
		assertEquals("You Win 70000000 Rupees", cheque(game));
	}

	@Test
	public void backAtTheFirstQuestionResumesOrCloses() throws Exception {
		Kbc_Play game = play();
		// At the first question, Back asks to leave: No resumes the count and Yes closes the game.
		back(game);
		int left = seconds(game);
		click(game.No);
		idle(2000);
		assertEquals(left - 2, seconds(game), 1);
		back(game);
		click(game.Yes);
		assertClosed(game);
	}

	/** Plays up to the level, then leaves with Back and Yes, which opens the cheque dialog. */
	Kbc_Play leaveAt(int level) throws Exception {
		Kbc_Play game = play();
		reach(game, level);
		back(game);
		click(game.Yes);
		return game;
	}

	@Test
	public void backLaterOpensTheChequeThatAsksForANameThenOpensShare() throws Exception {
		// Leaving at level 2 gives a cheque for 10000. The first LoadCheck tap shows the hidden
		// name field, a second tap with the field empty only toasts, and a third tap with a name
		// starts Share and closes the game. The Index extra is 1, one below paisaIndex 2.
		Kbc_Play game = leaveAt(2);
		assertEquals("You Win 10000 Rupees", cheque(game));
		View name = game.d.findViewById(R.id.userName);
		assertEquals(View.GONE, name.getVisibility());
		click(game.LoadCheck);
		assertEquals(View.VISIBLE, name.getVisibility());
		click(game.LoadCheck);
		assertEquals("चेक बनाने के लिए अपना नाम दर्ज करें", ShadowToast.getTextOfLatestToast());
		((EditText) name).setText("आशा");
		click(game.LoadCheck);
		Intent sent = shadowOf(game).getNextStartedActivity();
		assertEquals(Share.class.getName(), sent.getComponent().getClassName());
		assertEquals(1, sent.getIntExtra("Index", -1));
		assertEquals("आशा", sent.getStringExtra("PlayeName"));
		assertClosed(game);
	}

	@Test
	public void cancellingTheChequeCloses() throws Exception {
		Kbc_Play game = leaveAt(1);
		// No on the cheque dialog closes the game without sharing.
		click(game.No);
		assertClosed(game);
	}

	@Test
	public void theBannerAndTheAdTimerStartOnceTheQuestionsLoad() throws Exception {
		Kbc_Play game = play();
		// Once questions load, the banner is the first child of linearLayout and the ad timer is
		// live; destroying the game cancels the timer and releases the sound, and no timeout alert
		// comes afterwards.
		assertTrue(((ViewGroup) game.findViewById(R.id.linearLayout)).getChildAt(0) instanceof AdView);
		assertFalse(adsStopped(game));
		controller.pause().stop().destroy();
		assertTrue(adsStopped(game));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.mp).getState());
		idle(30000);
		assertFalse(alert().isShowing());
	}
}
