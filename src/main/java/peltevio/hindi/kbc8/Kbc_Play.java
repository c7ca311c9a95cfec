/*
 * Runs one quiz game from start to end. It checks for a network, loads the questions from a web
 * service on a background thread, and hands over to the UI thread through a Handler that shows the
 * first question and starts the ads. Each question is shown through a chain of animations, then a
 * countdown starts with a looping tick sound: 30 seconds at levels 0 to 3, 60 at levels 4 to 7,
 * and none from level 8. An answer is confirmed, then the result dialog either moves Index,
 * paisaIndex and imageIndex on or leads to the prize dialog that opens Share. The lifelines and
 * the one-time restore ("paplu") share boolean flags and counters, and most dialogs reuse the
 * fields d, confirm, Yes and No.
 */
package peltevio.hindi.kbc8;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * The game state lives in fields. Question data is indexed by Index, while prize and image are
 * indexed by paisaIndex and imageIndex, which move together.
 */
public class Kbc_Play extends Activity  {

	/**
	 * Yes and No are reassigned by every dialog that has such buttons, so they always point at the
	 * buttons of the dialog built last.
	 */
	Button Yes, No, Ok, Next;
	
	/**
	 * The one MediaPlayer shared by every sound. The sound methods release it and create a new
	 * one, and every other path only stops it.
	 */
	MediaPlayer mp;
	/**
	 * Replaced by CountTimer, new_Timer and TimeResume. It stays null until the options of the
	 * first question finish animating, which is why onDestroy checks it for null.
	 */
	public CountDownTimer countDownTimer;
	String rightAnswerText,skip;
	ImageView iv;
	/**
	 * The check button in Load_Chek_Dialog uses this flag. Its first tap only shows the name
	 * field, and its second tap reads the name.
	 */
	public boolean CheckFlag=false;
	 AlertDialog.Builder  Confirm;
	  
	 TextView Text_Answer;
	 
	 Animation myAnimation;
	 Animation myOptionAnimation;
	 Animation myAnimation1;
	 
	 /**
	  * d is shared by the result, restore and prize dialogs. Their listeners use the field, so
	  * they act on whichever dialog last assigned it.
	  */
	 Dialog d,confirm;
	 TextView Que;
	 Button Opt1, Opt2, Opt3, Opt4, Count;
	 
	 Button fiftyfifty,doubleDeep,SkipQuestion,audincePoll,paplu;
	 
	 private SharedPreferences mPreferences_sound;
	 String RightPath;
	 String answer;
	 
	 JSONArray jsonArray;
	 ProgressDialog pd;
	 
	 Context mContext = this;
	 
	 
	 /**
	  * Array_Lenth starts at 2 and grows by one with each correct answer, so it equals paisaIndex
	  * + 2 when Next is tapped. Index also moves on a skip, so it can run one ahead of paisaIndex.
	  */
	 int Array_Lenth=2, fifty, doubledip=0, Index, doubleDipRetry,guaranteedAmount=0;
	 Dialog AudincePolldialog;
	 
	 Button LoadCheck;
	 public boolean AnimationStarted;
	 
	 
	 /**
	  * The prize for each of the 15 levels, indexed by paisaIndex from 0 to 14.
	  */
	 int[] paisa = { 5000, 10000, 20000, 40000, 80000, 160000, 320000, 640000, 1250000, 2500000, 5000000, 10000000,  30000000, 50000000, 70000000};
	 /**
	  * One image per level, the same length as paisa, indexed by imageIndex.
	  */
	 int[] imgRupees = { R.drawable.onedigit,R.drawable.twodigit, R.drawable.threedigit,
				R.drawable.fourdigit, R.drawable.fivedigit, R.drawable.sixdigit, 
				R.drawable.sevendigit, R.drawable.eightdigit, R.drawable.ninedigit, 
				R.drawable.tendigit,R.drawable.elevendigit,R.drawable.twelvedigit, 
				R.drawable.thirteendigit, R.drawable.fourteendigit, R.drawable.fifteenedigit};

	 /**
	  * Each lifeline's counter becomes 1 when it is used. A restore needs exactly 1 and then adds
	  * 2 to all four counters, so no counter equals 1 again. For example, if fifty-fifty is used
	  * (1) and then restored, the counters become 3, 2, 2 and 2, and using double dip later gives
	  * 3, never 1.
	  */
	 int fifty_paplu=0,double_paplu=0, skip_paplu=0, Audience_paplu=0, paisaIndex=0;
	 
	/**
	 * The bool* flags and boolAudiance_Poll mean the lifeline is still available. boolTime false
	 * means the next question keeps the running countdown. AudincePoll false means another
	 * lifeline was used on this question, and the poll is refused.
	 */
	boolean boolFifty = true ,boolskip = true, booldoubleDeep=true,boolTime=true,AudincePoll=true,boolAudiance_Poll=true;
	 @SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Both window settings are applied before setContentView, since requestWindowFeature must
		 // come before content is set.
		 getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		  
		setContentView(R.layout.kbc__play);
		
		
		fiftyfifty=(Button)findViewById(R.id.fiftyfifty);
		doubleDeep=(Button)findViewById(R.id.DoubleDeep);
		SkipQuestion=(Button)findViewById(R.id.Skip);
		audincePoll=(Button)findViewById(R.id.audince_poll);
		paplu=(Button)findViewById(R.id.Back);
		
		

		Count = (Button) findViewById(R.id.Timer);
		Que = (TextView) findViewById(R.id.Question);

		Opt1 = (Button) findViewById(R.id.Option1);
		Opt2 = (Button) findViewById(R.id.Option2);
		Opt3 = (Button) findViewById(R.id.Option3);
		Opt4 = (Button) findViewById(R.id.Option4);

		Opt1.setVisibility(View.INVISIBLE);
		Opt2.setVisibility(View.INVISIBLE);
		Opt3.setVisibility(View.INVISIBLE);
		Opt4.setVisibility(View.INVISIBLE);
		

		iv = (ImageView) findViewById(R.id.MainImage);
		
		// The animations form a chain: myAnimation on the question, then myOptionAnimation on
		// Opt1, whose start sets off the same animation on the other three options.
		myOptionAnimation=AnimationUtils.loadAnimation(mContext, R.anim.slide_down);
		myAnimation = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
		myAnimation1 = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		
		// Questions are fetched only when an active network exists. Otherwise a dialog finishes
		// the activity.
		if (isNetworkAvailable()) {
			// The handler dismisses this progress dialog on success, and the error runnables in
			// LoadData dismiss it on failure.
			pd = ProgressDialog.show(this, null, "डेटा लोड हो रहा हैं...कृपया प्रतीक्षा करें");

			LoadData ld = new LoadData();
			ld.start();
		} else {
			InternetDialog();
		}
		

		
		
		Opt1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// answer takes the same codes "1" to "4" used in the Answer data. The countdown is
				// cancelled before the confirmation, and the confirmation's No resumes it from the
				// seconds left on Count.
				answer="1";
				countDownTimer.cancel();
				Confirmation_Dialog();
				
				if(mp != null){
					  mp.stop();
				  }
				
			}
		});

		Opt2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				answer="2";
				countDownTimer.cancel();
				Confirmation_Dialog();
				
				if(mp != null){
					  mp.stop();
				  }
				
			}
		});

		Opt3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				answer="3";
				countDownTimer.cancel();
				Confirmation_Dialog();
				
				if(mp != null){
					  mp.stop();
				  }
				
			}
		});

		Opt4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				answer="4";
				countDownTimer.cancel();
				Confirmation_Dialog();
				
				if(mp != null){
					  mp.stop();
				  }
				
			}
		});

		fiftyfifty.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The handler ends with boolFifty false, which Paplu reads as this lifeline having
				// been used.
				boolFifty = true;
				fiftyfifty.setEnabled(false);
				fiftyfifty.setBackgroundResource(R.drawable.fiftyfiftywrong);
				fiftyfifty();
				boolFifty = false;
				// The counter becomes 1, which is the value a restore in Paplu requires.
				fifty_paplu++;
				// The audience poll is refused for the rest of this question; the Next and Skip
				// buttons set it back to true.
				AudincePoll=false;
			}
		});
		
		doubleDeep.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Double dip only arms the retry here. Its effect happens in Confirmation_Dialog
				// when a wrong option is confirmed.
				if(booldoubleDeep){
					doubleDeep.setEnabled(false);
					doubleDeep.setBackgroundResource(R.drawable.dobledippwrong);
					// While doubleDipRetry is 2, a wrong answer hides that option and allows a retry instead of
					// ending the game.
					doubleDipRetry=2;
					booldoubleDeep = false;
					double_paplu++;
					AudincePoll=false;
					
				}
				
				
			}
		});
		
		SkipQuestion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// A skip moves only Index, so the prize level and image stay the same. The
				// countdown is not cancelled, and boolTime false makes the next animation end keep
				// it running and only restart the tick sound.
				if(boolskip){
					if(mp != null){
						  mp.stop();
					  }
					SkipQuestion.setEnabled(false);
					SkipQuestion.setBackgroundResource(R.drawable.doublearrowwwwrong);
					// Index must stay below the number of loaded questions, because Showdata reads
					// Question[Index] and Answer[Index].
					Index = Index + 1;
					skip_paplu++;
					boolskip=false;
					boolTime=false;
					// The double dip retry and the poll's refusal end with the skipped question.
					doubleDipRetry = 0;
					AudincePoll=true;
					Showdata();
					
					
				}
				
				
			}
		});
		
		paplu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// No countdown is started from level 8 on, so there TimerCancel only blanks Count.
				if(paisaIndex <=7){
				countDownTimer.cancel();
				if(mp != null){
					  mp.stop();
				  }
				}else{
					TimerCancel();
				}
				Paplu();
			}
		});
		
		audincePoll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The poll is marked used before AudincePoll is checked. When another lifeline was
				// used on this question, the poll is consumed and the warning is shown instead.
				if(boolAudiance_Poll){
				audincePoll.setEnabled(false);
				audincePoll.setBackgroundResource(R.drawable.audiancewrong);
				boolAudiance_Poll=false;
				Audience_paplu++;
				
				// Whether the poll is shown or refused, the timer is paused. The poll's dismiss
				// button or the warning's OK resumes it at levels 0 to 7.
				if(AudincePoll){
				Audience_logic();
				
				if(paisaIndex <=7){
					countDownTimer.cancel();
					if(mp != null){
						  mp.stop();
					  }
					}else{
						TimerCancel();
					}
				
				}else{
					
					if(paisaIndex <=7){
						countDownTimer.cancel();
						if(mp != null){
							  mp.stop();
						  }
						}else{
							TimerCancel();
						}
					
					
					Warninig();
					
				}
			}
			}
		});
		
	}
	 
	 /**
	  * The Handler is created with the activity on the main thread, so handleMessage runs on the
	  * UI thread after LoadData has filled the arrays.
	  */
	 Handler handler = new Handler(){

		   @Override
		   public void handleMessage(Message m) {
		    pd.dismiss();
		    Showdata();
		    LoadBannerAd();
			LoadInterstitialAd();
		   }
		   
		};
		

	/**
	 * Blanks and disables the option that was just answered wrongly, for the double dip retry. An
	 * answer outside "1" to "4" changes nothing.
	 */
	void Button_Hidden(){
		if(answer.equalsIgnoreCase("1")){
			Opt1.setText("");
			Opt1.setEnabled(false);
		}
		else if(answer.equalsIgnoreCase("2")){
			Opt2.setText("");
			Opt2.setEnabled(false);
		}
		else if(answer.equalsIgnoreCase("3")){
			Opt3.setText("");
			Opt3.setEnabled(false);
		}
		
		else if(answer.equalsIgnoreCase("4")){
			Opt4.setText("");
			Opt4.setEnabled(false);
		}
	}
	
	/**
	 * The correct option gets 50 to 60 percent, two others get 5 to 20 each, and the last gets the
	 * rest. The rest is between 100 − 60 − 20 − 20 = 0 and 100 − 50 − 5 − 5 = 40, so it is never
	 * negative and the correct option always has the highest share. If rightAnswer is outside "1"
	 * to "4", all four stay 0.
	 */
	void Audience_logic(){
		
		int a_per=0,b_per = 0,c_per = 0, d_per = 0;
		
		if(rightAnswer.equalsIgnoreCase("1")) {
			// For example, with the right answer "1" and random draws 0.4, 0.5 and 0.2: a = 54, b
			// = round(12.5) = 13, c = 8, and d = 100 − 54 − 13 − 8 = 25.
			a_per = Math.round((float) (50 + Math.random()*10));
			b_per = Math.round((float) (5 + Math.random()*15));
			c_per = Math.round((float) (5 + Math.random()*15));
			d_per = 100 - a_per - b_per - c_per;
			
		}else if(rightAnswer.equalsIgnoreCase("2")){
			b_per = Math.round((float) (50 + Math.random()*10));
			a_per = Math.round((float) (5 + Math.random()*15));
			c_per = Math.round((float) (5 + Math.random()*15));
			d_per = 100 - a_per - b_per - c_per;
		}
		
		else if(rightAnswer.equalsIgnoreCase("3")){
			c_per = Math.round((float) (50 + Math.random()*10));
			b_per = Math.round((float) (5 + Math.random()*15));
			a_per = Math.round((float) (5 + Math.random()*15));
			d_per = 100 - a_per - b_per - c_per;
		}
		else if(rightAnswer.equalsIgnoreCase("4")){
			d_per = Math.round((float) (50 + Math.random()*10));
			b_per = Math.round((float) (5 + Math.random()*15));
			c_per = Math.round((float) (5 + Math.random()*15));
			// When the answer is "4", option A takes the remainder instead of D.
			a_per = 100 - d_per - b_per - c_per;
		}
		
		
		
		LayoutInflater inflater=LayoutInflater.from(this);
		View viewDialog=inflater.inflate(R.layout.audiencepoll,null);
	TextView a_txt = (TextView)viewDialog.findViewById(R.id.a_text);	
	a_txt.setText(" A :("+a_per+"%)");
	
	TextView b_txt = (TextView)viewDialog.findViewById(R.id.b_text);
	b_txt.setText(" B :("+b_per+"%)");
	
	TextView c_txt = (TextView)viewDialog.findViewById(R.id.c_text);
	c_txt.setText(" C :("+c_per+"%)");
	
	TextView d_txt = (TextView)viewDialog.findViewById(R.id.d_text);
	d_txt.setText(" D :("+d_per+"%)");
	
	
	// This button is the only way to close the non-cancelable poll dialog. It also resumes the
	// countdown at levels 0 to 7.
	Button dismissBtn = (Button)viewDialog.findViewById(R.id.button1);
	dismissBtn.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		if(AudincePolldialog.isShowing())
			AudincePolldialog.cancel();
		
		
		if(paisaIndex <=7){
			TimeResume();
			TimeSound();
			}else{
				TimerCancel();
			}
		
		}
	});
	
	
	ProgressBar a_poll = (ProgressBar) viewDialog.findViewById(R.id.a_poll);
	ProgressBar b_poll = (ProgressBar) viewDialog.findViewById(R.id.b_poll);
	ProgressBar c_poll = (ProgressBar) viewDialog.findViewById(R.id.c_poll);
	ProgressBar d_poll = (ProgressBar) viewDialog.findViewById(R.id.d_poll);

	a_poll.setMax(100);
	b_poll.setMax(100);
	c_poll.setMax(100);
	d_poll.setMax(100);
	
	a_poll.setProgress(a_per);
	b_poll.setProgress(b_per);
	c_poll.setProgress(c_per);
	d_poll.setProgress(d_per);
	

	// A new dialog is built on each use and stored in AudincePolldialog, which the dismiss
	// listener reads.
	AudincePolldialog=new Dialog(this);
	AudincePolldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	AudincePolldialog.setContentView(viewDialog);
	AudincePolldialog.setCancelable(false);
	AudincePolldialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	AudincePolldialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	AudincePolldialog.show();
	
	
	}
	
	
	/**
	 * Shown when the poll is asked for after another lifeline on the same question. OK resumes the
	 * countdown at levels 0 to 7.
	 */
	public void Warninig() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.alert_exit);
		builder.setTitle("चेतावनी");
		builder.setMessage("You Can not Use Audience-Poll lifeline while you have already taken Another lifeline.");
		builder.setCancelable(false);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						
						if(paisaIndex <=7){
							TimeResume();
							TimeSound();
							}else{
								TimerCancel();
							}
						
					}
				});
		builder.show();
	}
	

	/**
	 * Builds a new non-cancelable dialog each time and rebinds the shared confirm, Yes and No
	 * fields to it.
	 */
	public void Confirmation_Dialog(){
	
	 confirm=new Dialog(this);
	 confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 confirm.setContentView(R.layout.confirmdialog);
	 confirm.setCancelable(false);
	 
	 Yes = (Button)confirm.findViewById(R.id.yes);
	 No = (Button)confirm.findViewById(R.id.no);
	 
	 confirm.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
	Yes.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The sound is stopped before the result sounds replace the player.
			if(mp != null){
				  mp.stop();
			  }
			
			// rightAnswer holds the correct option ("1" to "4") for the question on screen, and answer
			// holds the tapped one.
			if (rightAnswer.equalsIgnoreCase(answer)) {
				
				
				// RightAnswer_Dialog runs first, so AnswerString reads the option text before
				// anything changes it.
				confirm.dismiss();
				RightAnswer_Dialog();
				TimerCancel();
				RightAnswerSound();
			} else {
				
				// The double dip retry only applies while doubleDipRetry is 2. WrongAnswerDoubleDeep
				// sets it back to 0, so a second miss ends the game.
				if (doubleDipRetry == 2) {
					confirm.dismiss();
					Button_Hidden();
					WrongAnswerDoubleDeep();
				} else {
					confirm.dismiss();
					WrongAnswerSound();
					WrongAnswer_Dialog();
				}
			}
			
		}
	});
	

	
	No.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {

			// No resumes the countdown from the whole seconds left on Count. From level 8 there is
			// no countdown, and Count is only blanked.
			if (paisaIndex <= 7) {
				TimeResume();
				TimeSound();
				confirm.dismiss();
			}  else {
				confirm.dismiss();
				TimerCancel();
			}
			
			
			
		}
	});
	
	confirm.show();
	}
	

	/**
	 * Ends the game after a wrong answer. The message comes from paisaIndex, and OK routes by
	 * level.
	 */
	public void WrongAnswer_Dialog(){
		
		 // AnswerString must run before the message is built, because it fills rightAnswerText.
		 AnswerString();
		   d=new Dialog(this);
		  d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   d.setContentView(R.layout.wronganswerdialog);
		   d.setCancelable(false);
		  
		   Ok=(Button)d.findViewById(R.id.Ok);
		   
		   d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		   Text_Answer=(TextView)d.findViewById(R.id.Text_Answer);
		   
		   // Questions 0 to 3 win nothing. From question 4 on, the message uses guaranteedAmount.
		   if (paisaIndex <= 3) {
			   TimerCancel();	
			   Text_Answer.setText("गलत जवाब...सही जवाब है : " + rightAnswerText +" आप कोई राशि नही जीते");
		   }
		   
		   if (paisaIndex >= 4 && paisaIndex <= 7) {
			   TimerCancel();
				
			   Text_Answer.setText("गलत जवाब...सही जवाब है : " + rightAnswerText +" आप " + guaranteedAmount +" धन राशि जीत चुके है");
		   }
		   else if (paisaIndex >= 8) {
			   TimerCancel();
				
			   Text_Answer.setText("गलत जवाब...सही जवाब है : " + rightAnswerText +" आप " + guaranteedAmount +" धन राशि जीत चुके है");
			   }
		   
		   
		   
		   Ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(d.isShowing())	
					 d.dismiss();
					
				if (paisaIndex <= 3) {
					AdmobTimer.cancel();
					 trimCache(Kbc_Play.this);
					finish();
					
					
					
				} else if (paisaIndex >= 4 && paisaIndex <= 7) {
					
					// These drop to the last guaranteed level, so Load_Chek_Dialog shows paisa[3]
					// (40000) or paisa[7] (640000). Those equal guaranteedAmount.
					paisaIndex=4;
					Load_Chek_Dialog();
					
				} else if (paisaIndex >= 8) {
					
					paisaIndex=8;
					Load_Chek_Dialog();
				}
				
				// The OK button stops the sound whichever branch runs.
				if(mp !=null){
					mp.stop();
			
				}
				
			}
		});
		
		   d.show();
	   }
	
	/**
	 * Enables all four options again after fifty-fifty or double dip disabled some.
	 */
	void enable_button() {
		Opt1.setEnabled(true);
		Opt2.setEnabled(true);
		Opt3.setEnabled(true);
		Opt4.setEnabled(true);
	}
	
	TextView Text_Rupess;
	
	/**
	 * Announces paisa[paisaIndex], the prize for the level just answered. For example, at
	 * paisaIndex 0 the dialog shows 5000.
	 */
	public void RightAnswer_Dialog(){
		AnswerString();
		   d=new Dialog(this);
		  d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   d.setContentView(R.layout.congractulationdialog);
		   d.setCancelable(false);
		   
		   d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		   
		    
		   Next=(Button)d.findViewById(R.id.Next);
		   Text_Rupess = (TextView) d.findViewById(R.id.Text_Rupess);
		   Text_Rupess.setText("मुबारक हो आप "+paisa[paisaIndex] +" रुपए जीत गए");
		  
		    Next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Opt1.setBackgroundResource(R.drawable.btnback);
				Opt2.setBackgroundResource(R.drawable.btnback);
				Opt3.setBackgroundResource(R.drawable.btnback);
				Opt4.setBackgroundResource(R.drawable.btnback);
				Opt1.setText("");
				Opt2.setText("");
				Opt3.setText("");
				Opt4.setText("");
				
				if(mp !=null){
					mp.stop();
			
				}
				
				
				// Clears a double dip retry that was armed but not needed, so it does not carry
				// into the next question.
				if (doubleDipRetry == 2) {
					doubleDipRetry = 0;
				}
				// With Array_Lenth = paisaIndex + 2, the game advances while paisaIndex ≤ 13. A
				// correct answer at paisaIndex 14 gives 16 > 15, which leads to CrorePati.
				if (Array_Lenth <= paisa.length) {
					
					Array_Lenth += 1;
					Index = Index + 1;
					paisaIndex= paisaIndex + 1;
					imageIndex=imageIndex+1;
					Showdata();
					AudincePoll=true;
					
					d.dismiss();
				} else {
					d.dismiss();
					CrorePati();
				}
				
				d.dismiss();
			}
		});
		
		   d.show();
	   }

Button skipQBtn;	
Button FiftyBtn, doubledeepBtn;
 	Button AudienceBtn;
	/**
	 * Offers four restore buttons. A lifeline is restored only when its flag shows it was used and
	 * its counter is exactly 1. A restore disables the restore button and adds 2 to every counter,
	 * so it can happen once. An unused lifeline shows a toast. Every button resumes the countdown
	 * at levels 0 to 7.
	 */
	public void Paplu(){
		 d=new Dialog(this);
		  d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   d.setContentView(R.layout.paplu);
		   d.setCancelable(false);
		   
		   FiftyBtn =(Button)d.findViewById(R.id.fifty);
		   doubledeepBtn =(Button)d.findViewById(R.id.doubledeep);
		   skipQBtn = (Button)d.findViewById(R.id.SkipQuestion);
		   AudienceBtn = (Button)d.findViewById(R.id.audince_poll);
		   
		   d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		   
			
			Button Cancel = (Button)d.getWindow().findViewById(R.id.Cancel);
			
			FiftyBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				
					// Used, with counter 1: restore it. Used with any other counter: close. Unused
					// with counter 2 or more (left by another restore): close silently. Unused
					// otherwise: show the toast.
					if(boolFifty == false){
						if(fifty_paplu == 1){
							
							paplu.setBackgroundResource(R.drawable.powerpapluwong);
							paplu.setEnabled(false);
							// All four counters are raised, not just this one, which locks out a
							// second restore.
							double_paplu = double_paplu + 2;
							skip_paplu = skip_paplu + 2;
							fifty_paplu = fifty_paplu + 2;
							Audience_paplu=Audience_paplu + 2;
							fiftyfifty.setEnabled(true);
							fiftyfifty.setBackgroundResource(R.drawable.fiftyfifty);
							boolFifty = true;
							
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
							
							d.dismiss();
						}else{
							d.dismiss();
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
						}
					}
					else{
						// A count of 2 or more here can only come from an earlier restore, so the
						// dialog closes without the toast.
						if(fifty_paplu >= 2){
							
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
							d.dismiss();
						}
						else{
							
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
							
							d.dismiss();
							Toast.makeText(getApplicationContext(), "Please... First Use Life-Line", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			
			doubledeepBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
				// Follows the same rules as the fifty-fifty restore, using booldoubleDeep and
				// double_paplu.
				if(booldoubleDeep == false){
					if(double_paplu == 1){
						
						paplu.setBackgroundResource(R.drawable.powerpapluwong);
						paplu.setEnabled(false);
						
						fifty_paplu = fifty_paplu + 2;
						skip_paplu = skip_paplu + 2;
						double_paplu = double_paplu + 2;
						Audience_paplu=Audience_paplu + 2;
						
						doubleDeep.setEnabled(true);
						doubleDeep.setBackgroundResource(R.drawable.dobledipp);
						booldoubleDeep = true ;
						
						d.dismiss();
						
						if(paisaIndex <=7){
							TimeResume();
							TimeSound();
						}
						
					}
					else{
						d.dismiss();
						
						if(paisaIndex <=7){
							TimeResume();
							TimeSound();
						}
					}
				}
				else{
					if(double_paplu >= 2){
						
						if(paisaIndex <=7){
							TimeResume();
							TimeSound();
						}
						d.dismiss();
					}
					else{
						
						if(paisaIndex <=7){
							TimeResume();
							TimeSound();
						}
						
						d.dismiss();
						Toast.makeText(getApplicationContext(), "Please... First Use Life-Line",
								Toast.LENGTH_SHORT).show();

					}
				}
				}
			});
			
			skipQBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Follows the same rules as the fifty-fifty restore, using boolskip and
					// skip_paplu.
					if(boolskip == false){
						if(skip_paplu == 1){
							
							paplu.setBackgroundResource(R.drawable.powerpapluwong);
							paplu.setEnabled(false);
							
							fifty_paplu = fifty_paplu + 2;
							double_paplu = double_paplu + 2;
							skip_paplu = skip_paplu + 2;
							Audience_paplu=Audience_paplu + 2;
							
							SkipQuestion.setEnabled(true);
							SkipQuestion.setBackgroundResource(R.drawable.doublearroww);
							boolskip = true ;
							
							d.dismiss();
							
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
							
						}
						else{
							d.dismiss();
							
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
						}
					}
					else{
						if(skip_paplu >= 2){
							
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
							d.dismiss();
						}
						else{
							
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
							
							d.dismiss();
							Toast.makeText(getApplicationContext(), "Please... First Use Life-Line",
									Toast.LENGTH_SHORT).show();

						}
					}
					
				}
			});

// Follows the same rules, but a restore also sets AudincePoll true, so the restored poll is not
// refused on this question.
AudienceBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				
					if(boolAudiance_Poll == false){
						if(Audience_paplu == 1){
							
							paplu.setBackgroundResource(R.drawable.powerpapluwong);
							paplu.setEnabled(false);
							
							double_paplu = double_paplu + 2;
							skip_paplu = skip_paplu + 2;
							fifty_paplu = fifty_paplu + 2;
							Audience_paplu=Audience_paplu + 2;
							
							audincePoll.setEnabled(true);
							audincePoll.setBackgroundResource(R.drawable.audiance);
							boolAudiance_Poll = true;
							// Sets AudincePoll true together with the restore.
							AudincePoll=true;
							
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
							
							d.dismiss();
						}else {
							d.dismiss();
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
						}
					}
					else {
						if(Audience_paplu >= 2){
							
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
							d.dismiss();
						}
						else{
							
							if(paisaIndex <=7){
								TimeResume();
								TimeSound();
							}
							
							d.dismiss();
							Toast.makeText(getApplicationContext(), "Please... First Use Life-Line", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			
			// Cancel closes the restore dialog without changes and resumes the countdown at levels
			// 0 to 7. From level 8 it only blanks Count.
			Cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(paisaIndex <=7){
					TimeResume();
					TimeSound();
					}else{
						TimerCancel();
					}
					d.dismiss();
					
				}
			});
			
		   d.show();
	   }

/** A game that closes any other way, too, stops its ad timer, its countdown and its sound. */
@Override
protected void onDestroy(){
	if(AdmobTimer != null){
		AdmobTimer.cancel();
	}
	if(countDownTimer != null){
		countDownTimer.cancel();
	}
	if(mp != null){
		mp.release();
	}
	super.onDestroy();
}

/**
 * Only the sound stops when the user leaves. The countdown keeps running.
 */
@Override
protected void onUserLeaveHint(){ 
	 if(mp != null){
			  mp.stop();
		  }
}
 
 /**
  * The back key is ignored while a question animates. Otherwise it opens the exit dialog and
  * pauses sound and countdown.
  */
 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){

			// AnimationStarted is true from the start of the question animation until its options
			// finish animating.
			if(AnimationStarted == false){
				ConfirmBAck();
				if(mp != null){
					  mp.stop();
				  }
				
				if(paisaIndex <=7){
					countDownTimer.cancel();
				}
			}
		}
		return false;
	}
 
 
 
 /**
  * rightAnswerText receives the text of the correct option for the result dialogs. It must run
  * before the options are cleared.
  */
 public void AnswerString(){
	   
	    
	   // The four checks are independent. If the code is outside "1" to "4", rightAnswerText keeps
	   // its previous value.
	   if(Answer[Index].equalsIgnoreCase("1")){
		   rightAnswerText=(String) Opt1.getText();
	   }
	   
	   if(Answer[Index].equalsIgnoreCase("2")){
		   rightAnswerText=(String) Opt2.getText();
	   }
	   
	   if(Answer[Index].equalsIgnoreCase("3")){
		   rightAnswerText=(String) Opt3.getText();
	   }
	   
	   if(Answer[Index].equalsIgnoreCase("4")){
		   rightAnswerText=(String) Opt4.getText();
	   }
   }
   
 /**
  * Starts a 60-second countdown for levels 4 to 7. The 1 ms interval makes onTick run as often as
  * the main thread allows.
  */
 public void new_Timer(){
		boolean timerHasStarted = false;

		long startTime = 60 * 1000;

		long interval = 1;

		countDownTimer = new MyCountDownTimer(startTime, interval);

		// timerHasStarted is a local set to false, so start always runs.
		if (!timerHasStarted) {
			countDownTimer.start();
		}
	
}
 
 
	 
	  /**
	   * Starts the 30-second countdown used for levels 0 to 3. It replaces countDownTimer without
	   * cancelling the old one.
	   */
	  public void CountTimer(){
			boolean	timerHasStarted = false;

			long startTime = 30 * 1000;

			long interval = 1;

			countDownTimer = new MyCountDownTimer(startTime, interval);

			if (!timerHasStarted) {
				countDownTimer.start();
			}
		}

	   /**
	    * Also blanks Count. TimeResume parses Count, so paths that pause at levels 0 to 7 call
	    * countDownTimer.cancel directly to keep the digits.
	    */
	   public void TimerCancel(){
		   countDownTimer.cancel();
		   
		Count.setText("");
	 
	   }
	   
	   
	   /**
	    * The exit dialog. Yes ends the game, and No resumes at levels 0 to 7. Unlike the other
	    * dialogs, it is left cancelable.
	    */
	   public void ConfirmBAck() {
			confirm = new Dialog(this);
			confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
			confirm.setContentView(R.layout.exitdialog);
			confirm.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

			No = (Button) confirm.findViewById(R.id.no);
			Yes = (Button) confirm.findViewById(R.id.yes);

			confirm.show();

			Yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					TimerCancel();
					
				if(mp != null){
					  mp.stop();
				  }
				
					// At level 0 nothing has been won, and Load_Chek_Dialog would read paisa[-1],
					// so the activity closes directly.
					if(paisaIndex == 0){
						AdmobTimer.cancel();
				  		 trimCache(Kbc_Play.this);
						finish();
					}else{
					Load_Chek_Dialog();
					}
					
					confirm.dismiss();
				
				}
			});
			No.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				
					confirm.dismiss();
					
					if(paisaIndex <=7){
						TimeSound();
						TimeResume();
					}
					else{
						TimerCancel();
					}
					
				}
			});
		}
	   
	   /**
	    * Shows guaranteedAmount and finishes the activity when OK is tapped.
	    */
	   public void showDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("कब बनेगा करोड़पति");
			builder.setMessage("आप " + guaranteedAmount +" धन राशि जीत चुके है");
			builder.setCancelable(false);
			builder.setIcon(R.drawable.alert_exit);
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							 dialog.dismiss();
							
							if(mp != null){
								  mp.stop();
							  }
							
							AdmobTimer.cancel();
					  		 trimCache(Kbc_Play.this);
							finish();
						}
					});
			builder.show();
		}
	   
	   /**
	    * Shown by MyCountDownTimer.onFinish. OK stops the ad timer, trims the cache and closes the
	    * game.
	    */
	   public void timeFinishedDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("कब बनेगा करोड़पति");
			
			builder.setIcon(R.drawable.confirm);
			builder.setMessage("क्षमा करें समय समाप्त हो गया !");
			builder.setCancelable(false);
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							 dialog.dismiss();
							
						
							TimerCancel();
							
							
							AdmobTimer.cancel();
					  		 trimCache(Kbc_Play.this);
							finish();
						}
					});
			builder.show();
		}	
	   
	   /**
	    * Shown when double dip lets a wrong answer through. The countdown was cancelled when the
	    * option was tapped, and OK resumes it from Count at levels 0 to 7.
	    */
	   public void WrongAnswerDoubleDeep() {
			
		WrongAnswerSound();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("कब बनेगा करोड़पति");
		builder.setMessage("गलत जवाब कृपया पुन: प्रयास करें");
		builder.setCancelable(false);
		builder.setIcon(R.drawable.confirm);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						if(paisaIndex <=7){
						TimeResume();
						TimeSound();
						}
						// Clearing the retry here makes the next wrong answer end the game.
						doubleDipRetry=0;
						dialog.dismiss();
					}
				});
		builder.show();
		
	}
	   
	   /**
	    * Restarts the countdown from the seconds shown on Count. For example, "23" gives a new
	    * 23,000 ms timer. It does nothing from level 8.
	    */
	   public void TimeResume(){
		   if(paisaIndex <=7){
			   
		   	// Count must hold a whole number here, or parseInt throws.
		   	int BasicTime = Integer.parseInt( "" + Count.getText());
		   	long startTime = BasicTime * 1000;

			long interval = 1;

			 countDownTimer = new MyCountDownTimer(startTime, interval);
		   countDownTimer.start();
		   }
		   
	   }
	   
	   public void RightAnswerSound(){
		   // Each sound call releases mp and replaces it with a new player. It plays only when the
		   // stored flag under RightPath is true, and it defaults to true.
		   mPreferences_sound = getSharedPreferences("kbc_pref", MODE_WORLD_READABLE);
		   if(mp != null){
			   mp.release();
		   }
			 mp = MediaPlayer.create( this, R.raw.rightanswer );
		if (mPreferences_sound.getBoolean(RightPath, true)) {		
			
			if(mp != null){
				mp.start();
			
			}
			
		}
	}
	   
	   
	   public void Animation_Sound(){
		   mPreferences_sound = getSharedPreferences("kbc_pref", MODE_WORLD_READABLE);
		   if(mp != null){
			   mp.release();
		   }
			 mp = MediaPlayer.create( this, R.raw.question );
		if (mPreferences_sound.getBoolean(RightPath, true)) {		
			
			if(mp != null){
				mp.start();
			
			}
			
		}
	}
	   
	   /**
	    * The tick sound that plays while the countdown runs.
	    */
	   public void TimeSound(){
		   mPreferences_sound = getSharedPreferences("kbc_pref", MODE_WORLD_READABLE);
		   if(mp != null){
			   mp.release();
		   }
			 mp = MediaPlayer.create( this, R.raw.tiktok);
		if (mPreferences_sound.getBoolean(RightPath, true)) {		
			
			if(mp != null){
				mp.start();
			
			}
			
		}
		// Looping is set after start, so the tick repeats until another path stops or releases the
		// player.
		if(mp != null){
			mp.setLooping(true);
		}
	   }
	   
	   public void WrongAnswerSound(){
		   mPreferences_sound = getSharedPreferences("kbc_pref", MODE_WORLD_READABLE);
		   if(mp != null){
			   mp.release();
		   }
			 mp = MediaPlayer.create( this, R.raw.fail_buzzer );
		if (mPreferences_sound.getBoolean(RightPath, true)) {		
			
			if(mp != null){
				mp.start();
			
			}
			
		}
	   }

	 public void Carorepati_Sound(){
		 mPreferences_sound = getSharedPreferences("kbc_pref", MODE_WORLD_READABLE);
		 if(mp != null){
			 mp.release();
		 }
			 mp = MediaPlayer.create( this, R.raw.crorepati );
		if (mPreferences_sound.getBoolean(RightPath, true)) {		
			
			if(mp != null){
				mp.start();
			
			}
			
		}
	 }
   
   
   /**
    * The top-prize dialog, shown after a correct answer at the last level (paisaIndex 14).
    */
   public void CrorePati(){
		Carorepati_Sound();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("कब बनेगा करोड़पति");
		builder.setMessage("मुबारक हो आप महा करोड़पति बन गये");
		builder.setCancelable(false);
		builder.setIcon(R.drawable.confirm);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The increment to 15 lets Load_Chek_Dialog show paisa[14], since it reads
						// paisa[paisaIndex − 1].
						paisaIndex++;
						TimerCancel();
						 dialog.dismiss();
						Load_Chek_Dialog();
					}
				});
		builder.show();
	}

	/**
	 * Run on the UI thread by TimerMethod. It requests an interstitial each time and shows it once
	 * it has loaded.
	 */
	private Runnable ShowAd = new Runnable() {
		
		@Override
		public void run() {
			AdRequest adRequest = new AdRequest.Builder()
		    .build();
			interstitialAd.loadAd(adRequest);
			// The listener is set after loadAd is called. onAdLoaded passes to showInterstitial,
			// which shows the ad only if it has loaded.
			interstitialAd.setAdListener(new AdListener() {
				
				@Override
				public void onAdLoaded() {
					showInterstitial();

				}
			});

		}
	};

/**
 * The question text and image are set here, but the options are filled later, when Opt1's slide
 * starts. rightAnswer is set from the same Index.
 */
public void Showdata(){
	// Puts back the options that fifty-fifty or double dip disabled on the last question.
	enable_button();
	Que.startAnimation(myAnimation);

	AnimationStart();
	
	// Uses imageIndex, which moves only with correct answers, so a skipped question keeps the
	// current image.
	iv.setImageResource(imgRupees[imageIndex]);
	
	Que.setText(Question[Index]);

	rightAnswer = Answer[Index];
}

/**
 * Sets new listeners on the shared Animation objects, replacing those from the previous question.
 * Controls stay unclickable from the question's slide until the options' slide ends.
 */
public void AnimationStart() {
	myAnimation.setAnimationListener(new AnimationListener() {

		@Override
		public void onAnimationStart(Animation arg0) {
			Animation_Sound();
			Opt1.setClickable(false);
			Opt2.setClickable(false);
			Opt3.setClickable(false);
			Opt4.setClickable(false);
			fiftyfifty.setClickable(false);
			doubleDeep.setClickable(false);
			SkipQuestion.setClickable(false);
			paplu.setClickable(false);
			audincePoll.setClickable(false);
			
			AnimationStarted = true;
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
			

		}

		@Override
		public void onAnimationEnd(Animation arg0) {
		
			Opt1.startAnimation(myOptionAnimation);
		}
	});

	myOptionAnimation.setAnimationListener(new AnimationListener() {

		@Override
		public void onAnimationStart(Animation arg0) {
			
			if(mp != null){
				  mp.stop();
			  }
			
			// The options get their text only now, so a wrong answer or a skip cannot show the
			// next question's options early.
			Opt1.setText(OptionA[Index]);
			Opt2.setText(OptionB[Index]);
			Opt3.setText(OptionC[Index]);
			Opt4.setText(OptionD[Index]);
			
			Opt1.setBackgroundResource(R.drawable.answera);
			Opt2.setBackgroundResource(R.drawable.answerb);
			Opt3.setBackgroundResource(R.drawable.answerc);
			Opt4.setBackgroundResource(R.drawable.answerd);
			
			// The one animation instance drives all four options. Its start listener runs again
			// for these three, which re-sets the same texts and backgrounds.
			Opt2.startAnimation(myOptionAnimation);
			Opt3.startAnimation(myOptionAnimation);
			Opt4.startAnimation(myOptionAnimation);
			
			Opt1.setClickable(false);
			Opt2.setClickable(false);
			Opt3.setClickable(false);
			Opt4.setClickable(false);
			fiftyfifty.setClickable(false);
			doubleDeep.setClickable(false);
			SkipQuestion.setClickable(false);
			paplu.setClickable(false);
			audincePoll.setClickable(false);

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {
		
			
			 if(mp != null){
				  mp.stop();
			  }
			
			
			Opt1.setClickable(true);
			Opt2.setClickable(true);
			Opt3.setClickable(true);
			Opt4.setClickable(true);
			fiftyfifty.setClickable(true);
			doubleDeep.setClickable(true);
			SkipQuestion.setClickable(true);
			paplu.setClickable(true);
			audincePoll.setClickable(true);
			
			// Picks the timer by level. For example, at paisaIndex 5 guaranteedAmount becomes
			// 40000 and a new 60-second countdown starts. At paisaIndex 9 it becomes 640000 and no
			// countdown runs.
			if (boolTime) {
				if (paisaIndex <= 3) {
					CountTimer();
					TimeSound();
				}
				else if (paisaIndex >= 4) {
					// Levels 4 and up cancel the timer from the previous question before any new
					// one starts. Levels 0 to 3 replace it through CountTimer.
					guaranteedAmount = 40000;
					countDownTimer.cancel();
					if (paisaIndex <= 7) {
						new_Timer();
						TimeSound();
					}
					else if (paisaIndex >= 8) {
						guaranteedAmount = 640000;
						TimerCancel();
					}
				}
			}
			else{
				
				// After a skip, the countdown from the skipped question keeps running, and only
				// the tick sound is restarted.
				if(mp != null){
					  mp.stop();
				  }
				
				if(paisaIndex <=7){
					TimeSound();
					boolTime=true;
					}
				
			}
			
			// The back key works again from here.
			AnimationStarted = false;

		}
	});
}

	/**
	 * Called on the ad Timer's background thread. It passes ShowAd to the UI thread.
	 */
	protected void TimerMethod()
	{
		this.runOnUiThread(ShowAd);

	}
	
	
	/**
	 * Keeps the right option and one fixed partner: 1 with 4, 2 with 3, 3 with 2, and 4 with 1.
	 * The other two are blanked and disabled.
	 */
	public void fiftyfifty(){
		
		// The kept texts are written again from the arrays, so an option blanked by a double dip
		// retry can reappear.
		if(Answer[Index].equalsIgnoreCase("1")){
			Opt1.setText(""+OptionA[Index]);
			Opt4.setText(""+OptionD[Index]);
			
			Opt2.setText("");
			Opt3.setText("");
			Opt2.setEnabled(false);
			Opt3.setEnabled(false);
		}
		
		if(Answer[Index].equalsIgnoreCase("2")){
			Opt2.setText(""+OptionB[Index]);
			Opt3.setText(""+OptionC[Index]);
			
			Opt1.setText("");
			Opt4.setText("");
			Opt1.setEnabled(false);
			Opt4.setEnabled(false);
		}
		
		if(Answer[Index].equalsIgnoreCase("3")){
			Opt3.setText(""+OptionC[Index]);
			Opt2.setText(""+OptionB[Index]);
			
			Opt1.setText("");
			Opt4.setText("");
			Opt1.setEnabled(false);
			Opt4.setEnabled(false);
		}
		
		if(Answer[Index].equalsIgnoreCase("4")){
			Opt1.setText(""+OptionA[Index]);
			Opt4.setText(""+OptionD[Index]);
			
			Opt2.setText("");
			Opt3.setText("");
			Opt2.setEnabled(false);
			Opt3.setEnabled(false);
		}
		
		
	}

	/**
	 * Set by Showdata, and compared with answer in Confirmation_Dialog and in Audience_logic.
	 */
	String rightAnswer;

	/**
	 * Index into imgRupees. It moves with paisaIndex on Next.
	 */
	int imageIndex = 0;
	
	
// -------------------------------ALert-Dialog------------------------------------	
	

	private void AlertDialogBox(){
		 // Shown when loading fails or returns no questions. Its only button finishes the
		 // activity.
		 AlertDialog.Builder alertbox =new AlertDialog.Builder(this);
		 alertbox.setTitle("कनेक्शन त्रुटि...");
		 alertbox.setIcon(R.drawable.ic_launcher);
		 alertbox.setMessage("परेशानी के लिए खेद है ... पुन: प्रयास करें");
		 alertbox.setCancelable(false);
		 alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		  
		  @Override
		  public void onClick(DialogInterface dialog, int which) {
			  Kbc_Play.this.finish();
		 
		   
		  }
		 });
		 
		 alertbox.show();
	}
	
	/**
	 * Parallel arrays of the same length as the loaded JSON array. When an item lacks a key, the
	 * fields after that key stay null for that item.
	 */
	String[] Question,OptionA,OptionB,OptionC,OptionD,Answer;
	
	/**
	 * Runs on a background thread, fills the arrays, and only then signals the handler, so the UI
	 * reads them only after they are filled. Every failure is sent to the UI thread as an error
	 * dialog.
	 */
	public class LoadData extends Thread {
		public void run() {

			try {

				String LINK = "ammi3((ppp'blh_mlhenmbhgee\\'\\hf(blZgZi(d[\\abg]b_hnk(d[\\abg]b'iai";

				// A null result would throw at length(), and the outer catch would show the error
				// dialog.
				jsonArray = Webservice.getJSONfromURL(LINK);

				if (jsonArray.length() > 0) {
					Question =  new String[jsonArray.length()];
					OptionA =  new String[jsonArray.length()];
					OptionB =  new String[jsonArray.length()];
					OptionC =  new String[jsonArray.length()];
					OptionD =  new String[jsonArray.length()];
					Answer = new String[jsonArray.length()];
					

					// Each item gets its own try, so one bad item does not stop the loading of the
					// others.
					for (int k = 0; k < jsonArray.length(); k++) {
						try {
							
							Question [k] = jsonArray.getJSONObject(k).getString("Question");
							OptionA[k]= jsonArray.getJSONObject(k).getString("OptionA");
							OptionB[k]= jsonArray.getJSONObject(k).getString("OptionB");
							OptionC[k]= jsonArray.getJSONObject(k).getString("OptionC");
							OptionD[k]= jsonArray.getJSONObject(k).getString("OptionD");
							Answer[k] = jsonArray.getJSONObject(k).getString("Answer");
							
						} catch (Exception e) {
						}
					}
					// The empty message sends control to the Handler on the UI thread.
					handler.sendEmptyMessage(0);
				} else {
					// An empty array is treated like a failure. The progress dialog is closed, and
					// the error dialog then finishes the activity.
					Kbc_Play.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							pd.dismiss();
							AlertDialogBox();

						}
					});
				}
			} catch (Exception e) {
				Kbc_Play.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						AlertDialogBox();

					}
				});
			}
		}
	}
	
private void InternetDialog(){
		
		 AlertDialog.Builder alertbox =new AlertDialog.Builder(this);
		 alertbox.setTitle("कनेक्शन त्रुटि...");
		 alertbox.setIcon(R.drawable.ic_launcher);
		 alertbox.setMessage("कृपया इंटरनेट के साथ कनेक्ट रहें...!");
		 alertbox.setCancelable(false);
		 alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		  
		  @Override
		  public void onClick(DialogInterface dialog, int which) {
			  Kbc_Play.this.finish();
		 
		   
		  }
		 });
		 
		 alertbox.show();
	}
	
	/**
	 * True whenever an active network exists. The connection state is not checked.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
	
	
	/**
	 * Created in LoadInterstitialAd once the questions load, and cancelled on each exit path
	 * before finish. onDestroy checks it for null.
	 */
	private Timer AdmobTimer;

	/**
	 * Deletes the files in the cache folder and in its direct sub-folders. The folders themselves
	 * stay.
	 */
	public void trimCache(Context context) {
		File dir = context.getCacheDir();
		if (dir != null && dir.isDirectory()) {
			File[] children = dir.listFiles();
			if (children != null) {
				for (File temp : children) {
					if (temp.isDirectory()) {
						// only the files directly inside a sub-folder are deleted
						File[] listFiles = temp.listFiles();
						for (File file : listFiles) {
							file.delete();
						}
					} else {
						temp.delete();
					}
				}
			}
		}
	}
	
	
	/**
	 * Adds a new banner to linearLayout on each call. The handler calls it once, after the data
	 * loads.
	 */
	private void LoadBannerAd(){
		
		AdView adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
		 adView.setAdUnitId(getResources().getString(R.string.admob_id));
	
			LinearLayout ll = (LinearLayout)findViewById(R.id.linearLayout);

		// The banner is added before loadAd, so it takes its place in the layout before the ad
		// arrives.
		ll.addView(adView);
		
		AdRequest adRequest2 = new AdRequest.Builder()
	    .build();
		adView.loadAd(adRequest2);
	}
	
	private InterstitialAd interstitialAd;

	/**
	 * Creates the interstitial and the Timer that tries to show it on a schedule.
	 */
	private void LoadInterstitialAd(){
		
		interstitialAd = new InterstitialAd(this);
		 interstitialAd.setAdUnitId(getResources().getString(R.string.admob_id_interstitial));
		
		 // Timer tasks run on a background thread, which is why TimerMethod passes the work to the
		 // UI thread.
		 AdmobTimer = new Timer();
		 // First ad attempt after 27786 ms, then every 177786 ms until one of the exit paths or
		 // onDestroy cancels the timer.
		 AdmobTimer
								.schedule(new TimerTask() {
									@Override
									public void run() {
										TimerMethod();

									}

								}, 27786, 177786);
		 
		
	}
	
	
	/**
	 * Shows the ad only once it has loaded, so an early call does nothing.
	 */
	public void showInterstitial() {
		
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * The end-of-game prize dialog. It shows paisa[paisaIndex − 1], so callers first set
	 * paisaIndex to one past the level won. For example, exiting at paisaIndex 3 shows 20000. Both
	 * of its buttons end the activity.
	 */
	@SuppressWarnings("deprecation")
	private void Load_Chek_Dialog() {
		d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.lastdialog);
		d.setCancelable(false);
	
		LoadCheck = (Button) d.findViewById(R.id.createcheck);
		No = (Button) d.findViewById(R.id.Cancelcheck);
		
		final EditText Username = (EditText) d.findViewById(R.id.userName);
		
		TextView amount = (TextView)d.findViewById(R.id.amount);
		
		d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		d.show();
		// paisaIndex must be at least 1 here. ConfirmBAck handles level 0 itself.
		amount.setText("You Win "+ paisa[paisaIndex-1] +" Rupees");
		
		Username.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				Username.setFocusableInTouchMode(true);
				
			}
		});
		
		// Hides the keyboard on Enter or Done. Returning false leaves the default editor handling
		// in place.
		Username.setOnEditorActionListener(new OnEditorActionListener(){
			
			   @Override
			   public boolean onEditorAction(TextView v, int actionId,
			     KeyEvent event) {
			    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
			      (actionId == EditorInfo.IME_ACTION_DONE)){

			        // Hiding keyboard.
			        InputMethodManager imm = (InputMethodManager)
			          getSystemService(INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
			      
			    }
			   // Returning false leaves the event unconsumed.
			   return false;
			}});
		
		
		 
		  
		LoadCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				// The first tap only reveals the name field. The second tap reads and checks the
				// name.
				if(!CheckFlag){
					Username.setVisibility(View.VISIBLE);
					CheckFlag = true;
				}else{
					String Name = Username.getText().toString().trim();
					
				
					
					// A blank name, after trimming, shows a toast and leaves the dialog open.
					if(Name.equalsIgnoreCase("")){
						Toast.makeText(Kbc_Play.this, "चेक बनाने के लिए अपना नाम दर्ज करें", Toast.LENGTH_SHORT).show();
					}
					else{
					
					
					if(d.isShowing())	
						 d.dismiss();
						
					if(mp != null){
					  mp.stop();
				  }
				  
				  // Share gets the level index of the prize, paisaIndex − 1, and the name.
				  Intent Send = new Intent(Kbc_Play.this, Share.class);
				  Send.putExtra("Index", paisaIndex-1);
				  Send.putExtra("PlayeName", Name);
					
					startActivity(Send);
					
					
					AdmobTimer.cancel();
			   		 trimCache(Kbc_Play.this);
					finish();
				}
					
					
				}
			}
		});
		
		
		// Leaves without making a check, but also stops the ad timer, trims the cache and
		// finishes.
		No.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				if(mp != null){
				  mp.stop();
			  }
			  
			if(d.isShowing())	
				 d.dismiss();
				
			
				AdmobTimer.cancel();
		   		 trimCache(Kbc_Play.this);
				finish();
				
				
			}
		});
	}

//------------------MyCountDownTimer--------------------------- 

public class MyCountDownTimer extends CountDownTimer {
	/**
	 * Drives the on-screen countdown with the interval given by its callers. All three callers
	 * pass 1 ms.
	 */
	public MyCountDownTimer(long startTime, long interval) {
		super(startTime, interval);
	}

	/**
	 * When time runs out, the countdown, its text and the sound stop, and the time-up dialog then
	 * closes the game.
	 */
	@Override
	public void onFinish() {
		
		TimerCancel();
		 if(mp != null){
			  mp.stop();
		  }
		timeFinishedDialog();
		
	}

	/**
	 * Integer division shows whole seconds. For example, 29,999 ms left displays "29".
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		 Count.setText("" + millisUntilFinished / 1000);
		 Count.setTextColor(Color.WHITE);
	}
}

	}
