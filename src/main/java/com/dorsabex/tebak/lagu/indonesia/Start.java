/*
 * Runs one round of a song-guessing quiz. After a 2-second delay and a 5-second on-screen
 * countdown, a 150-second timed round starts in which a raw audio clip plays and four buttons show
 * choices read from the local database. Each tapped answer is checked through database.cekjawaban:
 * a match adds 10 to nskor, the first miss is forgiven, and a second miss or the timer running out
 * calls endgame. A score of at least 100 leads into a 60-second bonus round where the singer is
 * typed for 15 points each, and finishgame then shows the score, ads and local top-score saving.
 * Delayed steps are chained through Handler.postDelayed using the shared rb and hd fields, and the
 * three CountDownTimer subclasses all write the shared x and s fields.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements AnimationListener so that onAnimationEnd drives the flip-out and flip-in of the
 * answer buttons; the three AdColony listener methods have empty bodies.
 */
public class Start extends Activity implements AnimationListener, AdColonyAdListener, AdColonyAdAvailabilityListener{
	
	SessionManager session;
	private Database database = new Database(this);
	/**
	 * Each flag is set when its timer starts and cleared in that timer's onFinish, so berakhir and
	 * onDestroy cancel only timers that exist. timerHasStarted belongs to countDownTimer,
	 * timerHasStarted2 to the start countdown and timerHasStarted3 to the bonus timer.
	 */
	private boolean timerHasStarted = false;
	private boolean timerHasStarted3 = false;
	private boolean timerHasStarted2 = false;
	private CountDownTimer countDownTimer,countDownTimer2, countDownTimer3;
	private long interval = 1000;
	private TextView txtcount, waktu, scoretv, scoreanda, jsoal;
	private Button a, b, c, d, skor, simpan, cekjwbn, kmbl;
    private Typeface tf, tf2;
    private RelativeLayout lay1,lay5;
    private LinearLayout laycount, lay3, linpenyanyi,lnskor;
    private ScrollView scrollv;
	private ImageView pass, salah, lima, putarulang;
	int resID, idx;
	private boolean exit;
	/**
	 * Every delayed step builds a new Handler and stores its runnable in rb, overwriting the
	 * previous pair. As a result hd.removeCallbacks(rb) reaches only the most recent pair, and
	 * runnables posted earlier still run on the main looper.
	 */
	private Handler hd;
	private Runnable rb;
	/**
	 * Gains 10 per matching button and 15 per matching bonus singer, and is capped at 9999 before
	 * it is saved or uploaded.
	 */
	private int nskor = 0;
	Dialog dialog;
	private Dialog dialogName;
	EditText etSearch;
	/**
	 * volume is the ratio of the current to the maximum music-stream volume; for example 6 of 15
	 * gives 0.4, and every effect played below uses it for both channels.
	 */
	float actVolume, maxVolume, volume;
	AudioManager audioManager;
	private SoundPool soundPool;
	private int click, good, bad, wrong, correct, countmp3;
	protected ProgressDialog waitDialog, waitDialogName, waitDialog2;
	private AdView mAdView, mAdView2, mAdViewAwal;
	private InterstitialAd interstitial;
	InputMethodManager imm;
	private Animation animation1a, animation2a, animation1b, animation2b, animation1c, animation2c, animation1d, animation2d;
	/**
	 * 150 * 1000 ms is 150 s, so the first main tick shows about 02:29 and the progress bar starts
	 * near 149.
	 */
	private long startTime = 150 * 1000;
	ProgressBar myprogressbar;
	private int Streamclick,  Streamwrong,  Streamcorrect, Streamgood, Streambad, Streamcountmp3;
	/**
	 * Stays "0" unless the HTTP post returns another value; onPostExecute treats exactly "0" as a
	 * failed save.
	 */
	private String response = "0";
	/**
	 * Default winner name, also restored when a guest submits a blank name in the finishgame
	 * dialog.
	 */
	private String namapemenang = "Tebak Lagu Indonesia";
	private AutoCompleteTextView penyanyi;
	private String jwbnpenyanyi;
	private ArrayAdapter<String> adapter;
	/**
	 * Formatted timer text, overwritten by whichever timer's onTick ran last.
	 */
	String s ="";
	int id = 0, percent;
	private AdRequest adRequest;
	AdColonyVideoAd ad;
	static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
	static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	private static String url = "http://api.scoreboard.example/tlinew/simpanskor.php";
	/**
	 * Whole seconds left on whichever of the three timers ticked last; the answer buttons ignore
	 * taps unless x is greater than 1.
	 */
	long x;
	/**
	 * kesalahan stays false until the first wrong answer, after which salah() ends the game.
	 * timeout is read by the answer handlers, which call endgame instead of checking the answer
	 * when it is true.
	 */
	boolean kesalahan, timeout = false;
	/**
	 * Records which button was tapped, 1 for a through 4 for d; onAnimationEnd reads it to decide
	 * which other three to blank.
	 */
	private int clicked = 0;
	private int width = 0;
   private int height = 0;
   
   /**
    * Number shown on the start countdown's first non-final tick; it is decremented after each
    * display, giving 3, then 2, then 1.
    */
   int counti = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// The database is opened before any query below; every later call in this method depends
		// on it.
		database.openDB();
		session = new SessionManager(this);
    	exit = false;
	    // requestWindowFeature has to run before setContentView, otherwise Android throws, so this
	    // order must stay.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.start);
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView2 = (AdView) findViewById(R.id.adView2);
		mAdViewAwal = (AdView) findViewById(R.id.adViewAwal);
		Display display = getWindowManager().getDefaultDisplay();
		tf = Typeface.createFromAsset(getAssets(), "playtime.ttf"); 
		tf2 = Typeface.createFromAsset(getAssets(), "font.ttf"); 
        int version = Build.VERSION.SDK_INT;
        int width;
        // From API 13 onward Display.getSize is used, and older versions fall back to getWidth and
        // getHeight. The width here is a local variable that is read only by the banner check just
        // below.
        if( version >= Build.VERSION_CODES.HONEYCOMB_MR2 ) {
            Point size = new Point();
            display.getSize(size);  
            width = size.x;
            height = size.x;
        } else { 
            width = display.getWidth();
            height = display.getHeight();
        }
		// the second banner only fits on wide enough screens
		if ( width < 300 )
		{
		    // For example, a display 240 pixels wide hides mAdView2 and never requests an ad for
		    // it.
		    mAdView2.setVisibility(View.GONE);
		}
		else
		{
	    	AdRequest adRequest = new AdRequest.Builder().build();
			mAdView2.loadAd(adRequest);
		}
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	    actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    volume = actVolume / maxVolume;
	     setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    // From Lollipop onward the pool is built with game and sonification audio attributes;
	    // earlier versions use the older constructor, which allows up to 10 simultaneous streams.
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
	    {
	    	final android.media.AudioAttributes myAudio = new android.media.AudioAttributes.Builder().setUsage(android.media.AudioAttributes.USAGE_GAME).setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
	    	soundPool = new SoundPool.Builder().setAudioAttributes(myAudio).build();
	    }else 
	    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// Plays any sample at full volume as soon as it finishes loading. Because each effect
		// below is loaded and then played at the same moment, this listener is what reliably
		// sounds a freshly loaded sample.
		soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {


	           @Override
	           public void onLoadComplete(SoundPool sp, int sampleId, int status) {
	                                sp.play(sampleId, 1, 1, 0, 0, 1.0f);
	                                       
	           }
	    });
		// Keeps the screen awake for the whole timed round, since no touch may happen while a song
		// plays.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Four to_middle and four from_middle animations are created as separate instances.
		// onAnimationEnd tells them apart by identity, so they must not be merged into shared
		// objects.
		animation1a = AnimationUtils.loadAnimation(this, R.anim.to_middle);
		animation1a.setAnimationListener(this);
		animation2a = AnimationUtils.loadAnimation(this, R.anim.from_middle);
		animation2a.setAnimationListener(this);
		animation1b = AnimationUtils.loadAnimation(this, R.anim.to_middle);
		animation1b.setAnimationListener(this);
		animation2b = AnimationUtils.loadAnimation(this, R.anim.from_middle);
		animation2b.setAnimationListener(this);
		animation1c = AnimationUtils.loadAnimation(this, R.anim.to_middle);
		animation1c.setAnimationListener(this);
		animation2c = AnimationUtils.loadAnimation(this, R.anim.from_middle);
		animation2c.setAnimationListener(this);
		animation1d = AnimationUtils.loadAnimation(this, R.anim.to_middle);
		animation1d.setAnimationListener(this);
		animation2d = AnimationUtils.loadAnimation(this, R.anim.from_middle);
		animation2d.setAnimationListener(this);
		skor = (Button) findViewById(R.id.skor);
		waktu = (TextView) findViewById(R.id.waktu);
		a = (Button) findViewById(R.id.a);
		b = (Button) findViewById(R.id.b);
		c = (Button) findViewById(R.id.c);
		d = (Button) findViewById(R.id.d);
		pass= (ImageView) findViewById(R.id.pass);
		salah = (ImageView) findViewById(R.id.salah);
		lima= (ImageView) findViewById(R.id.lima);
		putarulang = (ImageView) findViewById(R.id.putarulang);
		myprogressbar = (ProgressBar) findViewById(R.id.myprogressbar);
		jsoal = (TextView) findViewById(R.id.jsoal);
		lay1 = (RelativeLayout) findViewById(R.id.lay1);
		lay3 = (LinearLayout) findViewById(R.id.lay3);
		lay5 = (RelativeLayout) findViewById(R.id.lay5);
		linpenyanyi= (LinearLayout) findViewById(R.id.linpenyanyi);
		lnskor = (LinearLayout) findViewById(R.id.lnskor);
		scrollv= (ScrollView) findViewById(R.id.scrollv);
		scoretv = (TextView) findViewById(R.id.score);
		scoreanda = (TextView) findViewById(R.id.skoranda);
		txtcount= (TextView) findViewById(R.id.txtcount);
		laycount = (LinearLayout) findViewById(R.id.laycount);
		simpan = (Button) findViewById(R.id.simpan);
		kmbl = (Button) findViewById(R.id.kmbl);
		cekjwbn= (Button) findViewById(R.id.cekjwbn);
		penyanyi = (AutoCompleteTextView) findViewById(R.id.penyanyi);
		kesalahan = false;
		
		Typeface font = Typeface.createFromAsset(getAssets(), "kasse.ttf"); 
		a.setTypeface(font);
		b.setTypeface(font);
		c.setTypeface(font);
		d.setTypeface(font);
		penyanyi.setTypeface(tf2);
		cekjwbn.setTypeface(tf2);
		kmbl.setTypeface(tf2);
		simpan.setTypeface(tf2);
		
		// distinct singer names for the autocomplete
		List ls	= Arrays.asList(database.penyanyi());
		// HashSet drops duplicate singer names; for example, three rows with the same singer give
		// one suggestion. The array order is the set's iteration order, not the database order.
		Set set = new HashSet(ls);
		String[] nmpenyanyi = new String[set.size()];
		set.toArray(nmpenyanyi);
        adapter = new ArrayAdapter<String>(Start.this,
                R.layout.autocomplete_item, nmpenyanyi);
        penyanyi.setAdapter(adapter);
        // A threshold of 1 makes suggestions appear after the first typed character.
        penyanyi.setThreshold(1);
        
		Typeface fontangka = Typeface.createFromAsset(getAssets(), "angka.ttf"); 
		waktu.setTypeface(fontangka);
		skor.setTypeface(tf2);
		txtcount.setTypeface(tf2);
		jsoal.setTypeface(fontangka);
		this.skor.setText("Skor anda : "+String.valueOf(nskor));
		// The positions 1 to 4 are shuffled so that soal[k], passed through generate, picks which
		// stored choice button k shows. For example, a shuffle to {3,1,4,2} puts choice "c" on
		// button a and "a" on button b.
		int soal[] = new int[4];
		soal[0] = 1;
		soal[1] = 2;
		soal[2] = 3;
		soal[3] = 4;
		// The question id comes from database.AmbilID(database.modusterkecil()), and modusaction
		// raises that id's stored counter right away, before the question is even shown.
		idx = database.AmbilID(database.modusterkecil()); 
		modusaction(idx);
		shuffleArray(soal);
		// If reading or resolving the song name throws, another id is picked and counted, and the
		// lookup is retried once; a second failure is not caught here. getIdentifier returns 0
		// when no raw resource has that name.
		try
		 {
		String nmLagu = database.ambilLagu(idx).trim();
		resID = getResources().getIdentifier(nmLagu, "raw", this.getPackageName());
		 }catch(Exception e) {
		idx = database.AmbilID(database.modusterkecil()); 
		modusaction(idx);
		String nmLagu = database.ambilLagu(idx).trim();
		resID = getResources().getIdentifier(nmLagu, "raw", this.getPackageName());}
		a.setText(database.ambilPilihan(idx, generate(soal[0])));
		b.setText(database.ambilPilihan(idx, generate(soal[1])));
		c.setText(database.ambilPilihan(idx, generate(soal[2])));
		d.setText(database.ambilPilihan(idx, generate(soal[3])));
		interstitial = new InterstitialAd(Start.this);
	    interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	    
	    // game counter, wraps around after 100 games
	    if (database.isicount() == 0){
	    	database.tambahcount(1);
	    } else {
	    	// The stored count therefore runs from 1 to 101: when it is 101 it is set back to 1
	    	// instead of becoming 102.
	    	if (database.getcount() == 101){
	    		database.updatecount(1);
	    	} else
	    	database.updatecount(database.getcount() + 1); 
	    }
	    // The interstitial is requested only when the count is a multiple of 3, such as 3, 6 or 9;
	    // finishgame shows it only if it has finished loading.
	    if (database.getcount() % 3 == 0) {
	    adRequest = new AdRequest.Builder().build();	        
        interstitial.loadAd(adRequest);
	    	interstitial.setAdListener(new AdListener() {
		            @Override
		            public void onAdLoaded() {
	           }
	         });
	    }
	    // AdColony is configured and ad is created only when the count is a multiple of 4.
	    // finishgame calls ad.show() under the same test, which relies on the count not changing
	    // during the round.
	    if (database.getcount() % 4 == 0) {
	    	AdColony.configure( this, "version:1.0,store:google", APP_ID, ZONE_ID );
			AdColony.addAdAvailabilityListener( this );
			if (!AdColony.isTablet())
			{
				// Non-tablet devices are locked to portrait whenever AdColony is configured.
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
			}
			ad = new AdColonyVideoAd(ZONE_ID).withListener( this );
	    }
	    mAdViewAwal.loadAd(new AdRequest.Builder().build());
        
        // After the 2000 ms delay posted below, this plays the countdown sound and starts the
        // 5-second MyCountDownTimerStart, whose onFinish reveals the game layout and calls init.
        rb = new Runnable() {
			@Override
			public void run() {
		        countmp3 = soundPool.load(Start.this, R.raw.countdownmp3, 1);
				Streamcountmp3  = soundPool.play(countmp3, volume, volume, 1, 0, 1.0f);
			     countDownTimer2 = new MyCountDownTimerStart(5000, 1000);
			     countDownTimer2.start();
			     timerHasStarted2 = true;
			}
		};		
     hd = new Handler();
	 hd.postDelayed(rb, 2000);
	 
	 // The handler caps nskor at 9999, hides the button while the upload runs and starts
	 // simpaninkrank. onPostExecute shows the button again only when the upload reports failure.
	 simpan.setOnClickListener(new Button.OnClickListener() {
	     	public void onClick(View v) {
	    		waitDialog2 = MyCustomProgressDialog.ctor(Start.this);
	    		waitDialog2.setCancelable(true);
	    		waitDialog2.show();
	     		
		     	if (nskor >= 9999) { 
 	    			nskor = 9999; 
	 			}
				simpan.setVisibility(View.GONE);
				new simpaninkrank().execute();
		     } 
		});
		
	}
	/**
	 * Posts the session user id and nskor to url on a background thread, then reports the outcome
	 * with a toast on the UI thread.
	 */
	class simpaninkrank extends AsyncTask<Void, Void, Void>{
       
		String res = "";
	    @Override
    	protected Void doInBackground(Void... params) {
        
            // Building post parameters
            ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            
            	postParameters.add(new BasicNameValuePair("id", session.getIDUsers()));
            	postParameters.add(new BasicNameValuePair("score", String.valueOf(nskor)));
                    try {
                    	// StrictMode is relaxed for this background thread. The post result lands
                    	// in the shared response field, and any exception is swallowed, which
                    	// leaves response at its previous value.
                    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy); 
                        try {
        	            	InetAddress.getByName(url);
        	        	} catch (UnknownHostException e1) {
        	        		e1.printStackTrace();
        	        	} 
						response = CustomHttpClient.executeHttpPost(url, postParameters);               
					} catch (Exception e) {
						}
             return null;
    }
	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        // Any response other than exactly "0" counts as saved; on failure simpan is made
	        // visible again so the user can retry.
	        if (response.equals("0")) {
	    		Toast.makeText(Start.this,  "Kami tidak dapat menyimpan skor Anda. Cek koneksi internet dan silahkan ulangi kembali.", Toast.LENGTH_SHORT).show();
	    		simpan.setVisibility(View.VISIBLE);
	    	} else {	    		
				Toast.makeText(Start.this,  "Skor anda telah tersimpan di server kami", Toast.LENGTH_SHORT).show();
	    	}
	    	// Closes the progress dialog that the simpan click handler opened.
	    	waitDialog2.dismiss();
	    }
	}
	/**
	 * Called from MyCountDownTimerStart.onFinish. It starts the song and the 150 s timer, then
	 * wires the answer, helper and back buttons, so none of these react before the countdown ends.
	 */
	public void init(){
        AudioPlay.playAudio(Start.this, resID);
		countDownTimer = new MyCountDownTimer(startTime, interval);
	    // The seconds are appended to whatever waktu already holds, and the first onTick then
	    // replaces the text with the mm:ss form.
	    waktu.setText(waktu.getText() + String.valueOf(startTime / 1000));
		countDownTimer.start();
	    timerHasStarted = true; 
	    a.setOnClickListener(new Button.OnClickListener() {
	     	public void onClick(View v) {	          
	     		// Taps count only while more than one whole second remains. x is shared with the
	     		// start countdown, so until the main timer's first tick it still holds that
	     		// timer's last value.
	     		if (x>1){
	     		// Records button a as 1 and disables all four buttons so a second tap cannot score
	     		// again. b, c and d then flip out, and onAnimationEnd blanks them and flips them
	     		// back in.
	     		clicked = 1;
	    		disableclick("disable");
	     		b.clearAnimation();
				b.setAnimation(animation1a);
				b.startAnimation(animation1a);
	     		c.clearAnimation();
				c.setAnimation(animation1b);
				c.startAnimation(animation1b);
	     		d.clearAnimation();
				d.setAnimation(animation1c);
				d.startAnimation(animation1c);
	    			if (!timeout) {
	            	String answer = a.getText().toString();
	            	// A result of 1 from cekjawaban is treated as a match for the current idx; any
	            	// other value goes to the wrong branch.
	            	int jawaban = database.cekjawaban(idx, answer);
	     			if (jawaban==1){
	     				try
	    				 {
	    					// blink the chosen button green
	    					rb = new Runnable() {
	    						public void run() {  
	    							a.setBackgroundResource( R.drawable.btn_green);	    
	    						    rb = new Runnable() {
	    									public void run() {
	    										a.setBackgroundResource( R.drawable.btn_yellow);	
	    										  rb = new Runnable() {
	    									        	public void run() {  
	    									        		a.setBackgroundResource( R.drawable.btn_green);	    
	    									        		rb = new Runnable() {
	    										 	        	public void run() {  
	    										 	        		a.setBackgroundResource( R.drawable.btn_yellow); }		
	    										 	        };
	    										 	        hd = new Handler();
	    										 	        hd.postDelayed(rb,200);								
	    									        	}
	    								        };
	    								        hd = new Handler();
	    							        	hd.postDelayed(rb,200);								
	    									}
	    						    };
	    						    hd = new Handler();
	    						    hd.postDelayed(rb,200);								
	    						}
	     				   };
					      // The four nested steps run 200 ms apart: green at 200, yellow at 400,
					      // green at 600 and yellow at 800 ms. benar runs straight after posting
					      // and schedules nextsoal at 1000 ms, which repaints every button yellow
					      // after the blink ends.
					      hd = new Handler();
					      hd.postDelayed(rb,200);	
					      benar();  
				    	} catch(Exception e){}
	     			}
	     			else {
				try
				 {
					// blink the chosen button red
					rb = new Runnable() {
						public void run() {  
							a.setBackgroundResource( R.drawable.btn_red);	    
						    rb = new Runnable() {
									public void run() {
										a.setBackgroundResource( R.drawable.btn_yellow);	
										  rb = new Runnable() {
									        	public void run() {  
									        		a.setBackgroundResource( R.drawable.btn_red);	    
									        		rb = new Runnable() {
										 	        	public void run() {  
										 	        		a.setBackgroundResource( R.drawable.btn_yellow); }		
										 	        };
										 	        hd = new Handler();
										 	        hd.postDelayed(rb,200);								
									        	}
								        };
								        hd = new Handler();
							        	hd.postDelayed(rb,200);								
									}
						    };
						    hd = new Handler();
						    hd.postDelayed(rb,200);								
						}
	     				   };
					      hd = new Handler();
					      hd.postDelayed(rb,200);	
					      // salah either moves on after 1000 ms or ends the game, while this red
					      // blink keeps running on its own 200 ms steps.
					      salah();  
					} catch(Exception e){}
	     			}
	     			} else {
	     				// When timeout is set the answer is not checked, and any exception from
	     				// endgame is shown as a toast instead of reaching the framework.
	     				try { endgame(); } catch(Exception e){ Toast.makeText(Start.this,  "Waktu anda telah habis", Toast.LENGTH_LONG).show(); }
	     			}
	     		}
	            } 
	  });
	    b.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {	          
	    		if (x>1){
	    			// Same flow as button a, with clicked set to 2; a, c and d flip out using
	    			// animation1a, animation1b and animation1c in that order.
	    			clicked = 2;
		    		disableclick("disable");
	     		a.clearAnimation();
				a.setAnimation(animation1a);
				a.startAnimation(animation1a);
	     		c.clearAnimation();
				c.setAnimation(animation1b);
				c.startAnimation(animation1b);
	     		d.clearAnimation();
				d.setAnimation(animation1c);
				d.startAnimation(animation1c);
	    			if (!timeout) {
	        	String answer = b.getText().toString();
	        	int jawaban = database.cekjawaban(idx, answer);
	 			if (jawaban==1){
	 				try
					 {
						rb = new Runnable() {
							public void run() {  
								b.setBackgroundResource( R.drawable.btn_green);	    
							    rb = new Runnable() {
										public void run() {
											b.setBackgroundResource( R.drawable.btn_yellow);	
											  rb = new Runnable() {
										        	public void run() {  
										        		b.setBackgroundResource( R.drawable.btn_green);	    
										        		rb = new Runnable() {
											 	        	public void run() {  
											 	        		b.setBackgroundResource( R.drawable.btn_yellow); }		
											 	        };
											 	        hd = new Handler();
											 	        hd.postDelayed(rb,200);								
										        	}
									        };
									        hd = new Handler();
								        	hd.postDelayed(rb,200);								
										}
							    };
							    hd = new Handler();
							    hd.postDelayed(rb,200);								
							}
		     				   };
						      hd = new Handler();
						      hd.postDelayed(rb,200);	
						      benar();  
						} catch(Exception e){}
	 			}
	 		
	 			else {
				try
				 {
					rb = new Runnable() {
						public void run() {  
							b.setBackgroundResource( R.drawable.btn_red);	    
						    rb = new Runnable() {
									public void run() {
										b.setBackgroundResource( R.drawable.btn_yellow);	
										  rb = new Runnable() {
									        	public void run() {  
									        		b.setBackgroundResource( R.drawable.btn_red);	    
									        		rb = new Runnable() {
										 	        	public void run() {  
										 	        		b.setBackgroundResource( R.drawable.btn_yellow); }		
										 	        };
										 	        hd = new Handler();
										 	        hd.postDelayed(rb,200);								
									        	}
								        };
								        hd = new Handler();
							        	hd.postDelayed(rb,200);								
									}
						    };
						    hd = new Handler();
						    hd.postDelayed(rb,200);								
						}
	     				   };
					      hd = new Handler();
					      hd.postDelayed(rb,200);	
					      salah();  
					} catch(Exception e){}
	 			}
	 		}else {
	     				try { endgame(); } catch(Exception e){ Toast.makeText(Start.this,  "Waktu anda telah habis", Toast.LENGTH_LONG).show(); }
	     			}
	    		}
	    	}
	 		});
	    c.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {	          
	    		if (x>1){
	    			// Same flow as button a, with clicked set to 3; a, b and d flip out.
	    			clicked = 3;
		    		disableclick("disable");
	     		a.clearAnimation();
				a.setAnimation(animation1a);
				a.startAnimation(animation1a);
	     		b.clearAnimation();
				b.setAnimation(animation1b);
				b.startAnimation(animation1b);
	     		d.clearAnimation();
				d.setAnimation(animation1c);
				d.startAnimation(animation1c);
	    			if (!timeout) {
	        	String answer = c.getText().toString();
	        	int jawaban = database.cekjawaban(idx, answer);
	 			if (jawaban==1){
	 				try
					 {
						rb = new Runnable() {
							public void run() {  
								c.setBackgroundResource( R.drawable.btn_green);	    
							    rb = new Runnable() {
										public void run() {
											c.setBackgroundResource( R.drawable.btn_yellow);	
											  rb = new Runnable() {
										        	public void run() {  
										        		c.setBackgroundResource( R.drawable.btn_green);	    
										        		rb = new Runnable() {
											 	        	public void run() {  
											 	        		c.setBackgroundResource( R.drawable.btn_yellow); }		
											 	        };
											 	        hd = new Handler();
											 	        hd.postDelayed(rb,200);								
										        	}
									        };
									        hd = new Handler();
								        	hd.postDelayed(rb,200);								
										}
							    };
							    hd = new Handler();
							    hd.postDelayed(rb,200);								
							}
		     				   };
						      hd = new Handler();
						      hd.postDelayed(rb,200);	
						      benar();  
						} catch(Exception e){}
	 			}
	 		
	 			else {
				try
				 {
					rb = new Runnable() {
						public void run() {  
							c.setBackgroundResource( R.drawable.btn_red);	    
						    rb = new Runnable() {
									public void run() {
										c.setBackgroundResource( R.drawable.btn_yellow);	
										  rb = new Runnable() {
									        	public void run() {  
									        		c.setBackgroundResource( R.drawable.btn_red);	    
									        		rb = new Runnable() {
										 	        	public void run() {  
										 	        		c.setBackgroundResource( R.drawable.btn_yellow); }		
										 	        };
										 	        hd = new Handler();
										 	        hd.postDelayed(rb,200);								
									        	}
								        };
								        hd = new Handler();
							        	hd.postDelayed(rb,200);								
									}
						    };
						    hd = new Handler();
						    hd.postDelayed(rb,200);								
						}
	     				   };
					      hd = new Handler();
					      hd.postDelayed(rb,200);	
					      salah();  
					} catch(Exception e){}
	 			}
	 		}else {
	     				try { endgame(); } catch(Exception e){ Toast.makeText(Start.this,  "Waktu anda telah habis", Toast.LENGTH_LONG).show(); }
	     			}
	    		}
	    	}
	 		});
	    d.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {	          
	    		if (x>1){
	    			// Same flow as button a, with clicked set to 4; a, c and b flip out, and
	    			// onAnimationEnd's fourth case handles the blanking.
	    			clicked = 4;
		    		disableclick("disable");
				a.clearAnimation();
				a.setAnimation(animation1a);
				a.startAnimation(animation1a);
			    c.clearAnimation();
				c.setAnimation(animation1b);
				c.startAnimation(animation1b);
	     		b.clearAnimation();
				b.setAnimation(animation1c);
				b.startAnimation(animation1c);
	    			if (!timeout) {
	        	String answer = d.getText().toString();
	        	int jawaban = database.cekjawaban(idx, answer);
	 			if (jawaban==1){
	 				try
					 {
						rb = new Runnable() {
							public void run() {  
								d.setBackgroundResource( R.drawable.btn_green);	    
							    rb = new Runnable() {
										public void run() {
											d.setBackgroundResource( R.drawable.btn_yellow);	
											  rb = new Runnable() {
										        	public void run() {  
										        		d.setBackgroundResource( R.drawable.btn_green);	    
										        		rb = new Runnable() {
											 	        	public void run() {  
											 	        		d.setBackgroundResource( R.drawable.btn_yellow); }		
											 	        };
											 	        hd = new Handler();
											 	        hd.postDelayed(rb,200);								
										        	}
									        };
									        hd = new Handler();
								        	hd.postDelayed(rb,200);								
										}
							    };
							    hd = new Handler();
							    hd.postDelayed(rb,200);								
							}
		     				   };
						      hd = new Handler();
						      hd.postDelayed(rb,200);	
						      benar();  
						} catch(Exception e){}
	 			}
	 		
	 			else {
				try
				 {
					rb = new Runnable() {
						public void run() {  
							d.setBackgroundResource( R.drawable.btn_red);	    
						    rb = new Runnable() {
									public void run() {
										d.setBackgroundResource( R.drawable.btn_yellow);	
										  rb = new Runnable() {
									        	public void run() {  
									        		d.setBackgroundResource( R.drawable.btn_red);	    
									        		rb = new Runnable() {
										 	        	public void run() {  
										 	        		d.setBackgroundResource( R.drawable.btn_yellow); }		
										 	        };
										 	        hd = new Handler();
										 	        hd.postDelayed(rb,200);								
									        	}
								        };
								        hd = new Handler();
							        	hd.postDelayed(rb,200);								
									}
						    };
						    hd = new Handler();
						    hd.postDelayed(rb,200);								
						}
	     				   };
					      hd = new Handler();
					      hd.postDelayed(rb,200);	
					      salah();  
					} catch(Exception e){}
	 			}
	 		}	else {
	     				try { endgame(); } catch(Exception e){ Toast.makeText(Start.this,  "Waktu anda telah habis", Toast.LENGTH_LONG).show(); }
	     			}
	    		}
	    	}
	 		});
	    kmbl.setOnClickListener(new Button.OnClickListener() {
	     	public void onClick(View v) {
	     		// Leaves the round through the same teardown as the back key.
	     		berakhir();
	    	}
		});
	    
		pass.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
				// Skip helper that works once per game because it disables itself. The next id is
				// picked and counted now and loaded by nextsoal after 1000 ms; nskor, kesalahan
				// and the running timer stay unchanged.
				click = soundPool.load(Start.this, R.raw.chime, 1);
				Streamclick  = soundPool.play(click, volume, volume, 1, 0, 1.0f);
				 AudioPlay.stopAudio();
				 pass.setImageResource(R.drawable.passnon);
				 pass.setEnabled(false);
				 idx = database.AmbilID(database.modusterkecil());
				 modusaction(idx);
				 rb = new Runnable() { 
							public void run() { 
								nextsoal();
				 }};
				 hd = new Handler();
				 hd.postDelayed(rb, 1000);
				}
		});
		// 50:50 helper, blanks two of the wrong answers
		lima.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
				click = soundPool.load(Start.this, R.raw.chime, 1);
				Streamclick  = soundPool.play(click, volume, volume, 1, 0, 1.0f);
				lima.setEnabled(false);
				lima.setImageResource(R.drawable.limanon);
             	// Finds the first button whose text matches, shuffles the other three positions
             	// and blanks the first two, leaving one wrong choice. For example, if c matches,
             	// {1,2,4} shuffled to {4,1,2} blanks d and a. When no button matches, nothing is
             	// blanked but the helper is still used up.
             	String answerA =  a.getText().toString();
             	String answerB =   b.getText().toString();
             	String answerC =   c.getText().toString();
             	String answerD = d.getText().toString();
             	int jawabanA = database.cekjawaban(idx, answerA);
	        	int jawabanB = database.cekjawaban(idx, answerB);
	        	int jawabanC = database.cekjawaban(idx, answerC);
	        	int jawabanD = database.cekjawaban(idx, answerD);
	        	String pilihan1, pilihan2;
	        	if (jawabanA==1){
	            int s[] = new int[3];
	    		s[0] = 2;
	    		s[1] = 3;
	    		s[2] = 4;
	    		shuffleArray(s);
	        	pilihan1 = generate(s[0]);
				pilihan2 = generate(s[1]);
	    		hapusjwbnsalah(pilihan1);
	    		hapusjwbnsalah(pilihan2);
	        	}else if (jawabanB==1){
	            int s[] = new int[3];
	    		s[0] = 1;
	    		s[1] = 3;
	    		s[2] = 4;
	    		shuffleArray(s);
	        	pilihan1 = generate(s[0]);
				pilihan2 = generate(s[1]);
	    		hapusjwbnsalah(pilihan1);
	    		hapusjwbnsalah(pilihan2);
	        	}
	        	else if (jawabanC==1){
	            int s[] = new int[3];
	    		s[0] = 1;
	    		s[1] = 2;
	    		s[2] = 4;
	    		shuffleArray(s);
	        	pilihan1 = generate(s[0]);
				pilihan2 = generate(s[1]);
	    		hapusjwbnsalah(pilihan1);
	    		hapusjwbnsalah(pilihan2);
	        	}
	        	else if (jawabanD==1){
	            int s[] = new int[3];
	    		s[0] = 1;
	    		s[1] = 2;
	    		s[2] = 3;
	    		shuffleArray(s);
	        	pilihan1 = generate(s[0]);
				pilihan2 = generate(s[1]);
	    		hapusjwbnsalah(pilihan1);
	    		hapusjwbnsalah(pilihan2);
	        	}
				}
		});
		putarulang.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Replays the current clip through AudioPlay; the button has no use limit.
				AudioPlay.repeatAudio();
		}
});
	}
	/**
	 * Paints the named button black and clears its text; any name other than "a" to "d" does
	 * nothing.
	 */
	public void hapusjwbnsalah(String pilihan){
		if (pilihan.equals("a")){ a.setBackgroundResource( R.drawable.btn_black); a.setText(""); }
		else if (pilihan.equals("b")){ b.setBackgroundResource( R.drawable.btn_black); b.setText(""); }
		else if (pilihan.equals("c")){ c.setBackgroundResource( R.drawable.btn_black); c.setText(""); }
		else if (pilihan.equals("d")){ d.setBackgroundResource( R.drawable.btn_black); d.setText(""); }
	}
	
	/**
	 * Plays the correct sound, turns the score badge green, adds 10 and stops the song. The next
	 * id is chosen and counted now, and nextsoal plus re-showing the four buttons run 1000 ms
	 * later.
	 */
	public void benar(){
		   correct = soundPool.load(Start.this, R.raw.correct, 1);
		   Streamcorrect = soundPool.play(correct, volume, volume, 1, 0, 1.0f);
		   skor.setBackgroundResource( R.drawable.gradient_bg_green);
		   nskor += 10;
		   this.skor.setText("Skor anda : "+String.valueOf(nskor));
	       AudioPlay.stopAudio();	    
	       idx = database.AmbilID(database.modusterkecil());
		   modusaction(idx);
	       rb = new Runnable() {
	          	public void run() {
	        	nextsoal(); 
	        	a.setVisibility(View.VISIBLE);
	        	b.setVisibility(View.VISIBLE);
	        	c.setVisibility(View.VISIBLE);
	        	d.setVisibility(View.VISIBLE); }
	        }  ;
	       hd = new Handler();
	       hd.postDelayed(rb, 1000);
	}
	public void benarpenyanyi(){
		 // Adds 15 and picks and counts the next id. After 1000 ms the next bonus song loads and
		 // the typed name is cleared, while the bonus timer keeps running.
		 correct = soundPool.load(Start.this, R.raw.correct, 1);
		 Streamcorrect = soundPool.play(correct, volume, volume, 1, 0, 1.0f);
		 rb = new Runnable() {
		        	public void run() { 
		        	}
		 };
		 hd = new Handler();
		 hd.postDelayed(rb, 2000);
	 	 nskor += 15;
         this.skor.setText("Skor anda : "+String.valueOf(nskor));
	     AudioPlay.stopAudio();	    
	     idx = database.AmbilID(database.modusterkecil());
		 modusaction(idx);
	rb = new Runnable() {
	     	public void run() { 
	        	nextsoalbonus();
	        	penyanyi.setText("");
	        }  };
	     hd = new Handler();
	     hd.postDelayed(rb, 1000);
	}
	public void salah(){
         // Plays the wrong sound and turns the score badge red; the salah image is disabled and
         // greyed on any wrong answer, including the forgiven first one.
         wrong = soundPool.load(Start.this, R.raw.wrong, 1);
         Streamwrong = soundPool.play(wrong, volume, volume, 1, 0, 1.0f);
         skor.setBackgroundResource( R.drawable.gradient_bg_red);
         rb = new Runnable() {
	     	public void run() { 
	     		}
	}; 
         hd = new Handler();
         hd.postDelayed(rb, 2000);
         // the first wrong answer is forgiven, the second ends the game
         if (kesalahan==false){
		       AudioPlay.stopAudio();	    
		       idx = database.AmbilID(database.modusterkecil());
			   modusaction(idx);
		       rb = new Runnable() {
			     	public void run() {
	            		nextsoal(); }
		        }  ;
	           hd = new Handler();
	           hd.postDelayed(rb, 1000);       
		}
		else {
			disableclick("disable");
			endgame();
			}
		// The flag is set after the branch, so the first call still takes the forgiving path. For
		// example, a wrong, right, wrong sequence ends the game on the third answer.
		kesalahan = true;  
		salah.setEnabled(false);
        salah.setImageResource(R.drawable.salahnon);
	}
	/**
	 * Repaints all four buttons yellow and re-enables them before anything else. It expects idx to
	 * be chosen and counted already, and with exit set by berakhir it loads no new choices or
	 * song, so pending runnables do not restart audio after leaving.
	 */
	public void nextsoal(){
		a.setBackgroundResource( R.drawable.btn_yellow);
		b.setBackgroundResource( R.drawable.btn_yellow);
		c.setBackgroundResource( R.drawable.btn_yellow);
		d.setBackgroundResource( R.drawable.btn_yellow);
    	disableclick("enable");	  
    	if (exit == false) {
		// id is compared with database.jumlahBaris() and reset to 0 when they are equal.
		if (id==database.jumlahBaris()){
			id=0;
		}
		int soal[] = new int[4];
		soal[0] = 1;
		soal[1] = 2;
		soal[2] = 3;
		soal[3] = 4;
		shuffleArray(soal);
		try
		 {
			String nmLagu = database.ambilLagu(idx).trim();
			resID = getResources().getIdentifier(nmLagu, "raw", this.getPackageName());
		 }catch(Exception e) {
		idx = database.AmbilID(database.modusterkecil()); 
		modusaction(idx);
		String nmLagu = database.ambilLagu(idx).trim();
		resID = getResources().getIdentifier(nmLagu, "raw", this.getPackageName());
		 }
		a.setText(database.ambilPilihan(idx, generate(soal[0])));
		b.setText(database.ambilPilihan(idx, generate(soal[1])));
		c.setText(database.ambilPilihan(idx, generate(soal[2])));
		d.setText(database.ambilPilihan(idx, generate(soal[3])));
		skor.setBackgroundResource( R.drawable.gradient_bg_purple);
		AudioPlay.playAudio(Start.this, resID);
    	}
	}
	/**
	 * Stops the current song, resolves idx with the same one-retry fallback and plays it, then
	 * requests the soft keyboard for penyanyi. Unlike nextsoal it ignores exit and leaves the
	 * choice buttons alone.
	 */
	public void nextsoalbonus(){
		if (id==database.jumlahBaris()){
			id=0;
		}
       AudioPlay.stopAudio();
		try
		 {
			String nmLagu = database.ambilLagu(idx).trim();
			resID = getResources().getIdentifier(nmLagu, "raw", this.getPackageName());
		 }catch(Exception e) {
		idx = database.AmbilID(database.modusterkecil()); 
		modusaction(idx);
		String nmLagu = database.ambilLagu(idx).trim();
		resID = getResources().getIdentifier(nmLagu, "raw", this.getPackageName());
		 }
		AudioPlay.playAudio(Start.this, resID);
        imm.showSoftInput(penyanyi, 0);
		
	}
	
	/**
	 * Fisher–Yates shuffle in place: each position i, counting down from the end, swaps with a
	 * random index in 0..i, so every order is equally likely. For {1,2,3}, i=2 might swap with 0,
	 * giving {3,2,1}. Arrays of length 0 or 1 are unchanged.
	 */
	static void shuffleArray(int[] ar)
	  {
	    Random rnd = new Random();
	    for (int i = ar.length - 1; i > 0; i--)
	    {
	      int index = rnd.nextInt(i + 1);
	      int a = ar[index];
	      ar[index] = ar[i];
	      ar[i] = a;
	    }
	  }
	
	/**
	 * Maps 1 to 4 onto the keys "a" to "d" used by ambilPilihan and hapusjwbnsalah; any other
	 * value falls back to "a".
	 */
	public String generate(int choice){
		String s;
		switch(choice){
		case 1 : s = "a"; break;
		case 2 : s = "b"; break;
		case 3 : s = "c"; break;
		case 4 : s = "d"; break;
		default : s = "a"; break;
		}
		return s;
	}
	@Override
	public void onBackPressed() {
		berakhir();
	}
	/**
	 * Reached from the main timer's onFinish, from a second wrong answer or from a tap while
	 * timeout is set. It stops the song and cancels the main timer when it was started.
	 */
	public void endgame(){
		AudioPlay.stopAudio();
    	if(timerHasStarted) {
	      countDownTimer.cancel();  
	    }
    	// a score of 100 or more unlocks the bonus round
    	if (nskor >= 100){
	    	skor.setBackgroundResource( R.drawable.gradient_bg_purple);
	    	lay1.setVisibility(View.INVISIBLE);
	    	lay3.setVisibility(View.GONE);
	    	lay5.setVisibility(View.INVISIBLE);
	    	good = soundPool.load(Start.this, R.raw.good, 1);
	        Streamgood = soundPool.play(good, volume, volume, 1, 0, 1.0f);
			rb = new Runnable() {
	        	public void run() {  
	        		 txtcount.setText("Bonus");
			    	 txtcount.setVisibility(View.VISIBLE);
			    	 rb = new Runnable() {
			        	public void run() {  
			        		 txtcount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			        		 txtcount.setText("Tebak Penyanyi dari lagu yang terputar");
			        		 rb = new Runnable() {
			        	        	public void run() {  
			        	        		 txtcount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			        	        		 txtcount.setText("Dimulai dari...");   
			        	        		 rb = new Runnable() {
				        	        	        	public void run() {  
				        	        	        		 txtcount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				        	        	        		 txtcount.setText("Sekarang!");   
				        	        	        		 rb = new Runnable() {
					        	        	        	        	public void run() {  
					        	        	        	        		babakbonus();
					        	        	        	        	}  };
					        	        	        			 hd = new Handler();
			        	        	        				     hd.postDelayed(rb, 1000);
				        	        	 }  };
			        	        			 hd = new Handler();
			        	        		     hd.postDelayed(rb, 1000);
			        	        	 }  };
			        			 hd = new Handler();
			        		     hd.postDelayed(rb, 2000);
			        	 }  };
			     		 hd = new Handler();
			     		 hd.postDelayed(rb, 2000);
	        	}
	     		};	
     		 hd = new Handler();
     		 hd.postDelayed(rb, 1000);
	     		 jsoal.setText("Siapakah penyanyi dari lagu ini?\nTips : Jika duet (feat.), ketik penyanyi utamanya saja");
	     		 a.setVisibility(View.GONE);
	     		 b.setVisibility(View.GONE);
	     		 c.setVisibility(View.GONE);
	     		 d.setVisibility(View.GONE);
	    	} else {
	    	// Scores below 100 go straight to the results screen with no bonus round.
	    	finishgame();
	    	}
	}
	public void babakbonus(){
		
        // A maximum of 60 matches the 60-second bonus timer, whose ticks set progress in whole
        // seconds.
        myprogressbar.setMax(60); 
        txtcount.setVisibility(View.GONE);
        countDownTimer3 = new MyCountDownTimerBonus(60000, 1000);
        countDownTimer3.start();
	    timerHasStarted3 = true; 
	    lay5.setVisibility(View.VISIBLE);
	    lay1.setVisibility(View.VISIBLE);
	    linpenyanyi.setVisibility(View.VISIBLE);
	    a.setVisibility(View.GONE);
   	 	b.setVisibility(View.GONE);
   	 	c.setVisibility(View.GONE);
   	 	d.setVisibility(View.GONE);
	    nextsoalbonus();
	}
	public void btncekjwbn(View v){
        imm.hideSoftInputFromWindow(penyanyi.getWindowToken(), 0);
		// Both the typed text and the stored singer are trimmed and lower-cased before comparing,
		// so " Abc" equals "abc". A blank stored name is replaced with "xxx" so that it is not
		// compared as blank.
		jwbnpenyanyi = penyanyi.getText().toString().trim().toLowerCase();
    	String jwbnpenyanyib = database.ambilPenyanyi(idx).trim().toLowerCase();
    	if (jwbnpenyanyib.trim().equals("")){
    		jwbnpenyanyib = "xxx";
    	}
    	if (jwbnpenyanyi.equals(jwbnpenyanyib)){
    		benarpenyanyi();
    	}
    	else {
    		// A single wrong bonus answer ends the bonus: its timer is cancelled, the wrong sound
    		// plays and finishgame runs.
    		countDownTimer3.cancel();
           wrong = soundPool.load(Start.this, R.raw.wrong, 1);
           Streamwrong = soundPool.play(wrong, volume, volume, 1, 0, 1.0f);
              finishgame();
    	}
	}
	/**
	 * Shown after the bonus timer expires, after a wrong bonus answer, or from endgame when the
	 * score is below 100. It shows any loaded ads, hides the game layouts and displays nskor on
	 * the results panel.
	 */
	public void finishgame(){
        imm.hideSoftInputFromWindow(penyanyi.getWindowToken(), 0);
        if (interstitial.isLoaded()) {
            interstitial.show();		
        }
        if (database.getcount() % 4 == 0) {
			 ad.show();
        }
        // The top banner is destroyed once the round is over, since the results panel takes its
        // place.
        mAdView.destroy();		        
        lay1.setVisibility(View.INVISIBLE);
    	lay3.setVisibility(View.INVISIBLE);
    	lay5.setVisibility(View.INVISIBLE);
    	skor.setVisibility(View.INVISIBLE);
    	lnskor.setVisibility(View.VISIBLE);
        scrollv.setVisibility(View.VISIBLE);
	        scoretv.setTypeface(tf2);
	        scoreanda.setTypeface(tf2);
	        scoretv.setText(String.valueOf(nskor));

	    // guests are asked for a name for the local top score
	    if (!session.isLoggedIn()){
	    	simpan.setVisibility(View.GONE);
	    	waitDialog = MyCustomProgressDialogHome.ctor(Start.this);
	    	waitDialog.setCancelable(true);
	        waitDialog.show();
			dialog = new Dialog(Start.this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialogname);
			TextView tv1= (TextView) dialog.findViewById(R.id.tv1);
			Button btn1= (Button) dialog.findViewById(R.id.btn1);
			final EditText ed1= (EditText) dialog.findViewById(R.id.ed1);
			tv1.setTypeface(tf, Typeface.BOLD); 
			btn1.setTypeface(tf2);
			ed1.setTypeface(tf, Typeface.BOLD);
			btn1.setOnClickListener(new View.OnClickListener() {         
				@Override            
				public void onClick(View v) { 
		        
				// A blank or whitespace-only name falls back to the default in namapemenang.
				namapemenang =ed1.getText().toString();		             	
		    	if (namapemenang.trim().equals(""))
	        	{
		    		namapemenang = "Tebak Lagu Indonesia";
	        	}		             	
		    	// saving runs before the dialog closes, so the top-score toast appears with the
		    	// results; waitDialog is hidden rather than dismissed.
		    	saving();		
				dialog.cancel();
				waitDialog.hide();	
			}
			});
		dialog.getWindow().setWindowAnimations(R.style.MyDialogAnimation);
		// Back closes the dialog without saving. The listener returns true for every key, so the
		// dialog consumes all key events, not only back.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			
		    @Override
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        if(keyCode == KeyEvent.KEYCODE_BACK){
		            dialog.dismiss();
		            waitDialog.hide();
		        }
		        return  true;
		    }
		});
		dialog.show();
    } else {        	
         // Logged-in players get the upload button and an immediate local top-score check under
         // their session name.
         simpan.setVisibility(View.VISIBLE);
         saving();
    	 }
	}
	public void saving(){
	    // The second '#'-separated field of ambilTopScore is parsed as the current top score; for
	    // example "abc#250" gives 250. A tie counts as a new top score, and the 9999 cap applies
	    // before ubahTopSkor, with a toast only when it reports success.
	    int topskor = Integer.parseInt((database.ambilTopScore()).split("#")[1]);
	    if (nskor >= topskor) {
	           good = soundPool.load(Start.this, R.raw.good, 1);
	           Streamgood = soundPool.play(good, volume, volume, 1, 0, 1.0f);	
	           if (nskor >= 9999) { nskor = 9999; }
	           if (!session.isLoggedIn()){
                   boolean suksesubah = database.ubahTopSkor(namapemenang, nskor);
                   if (suksesubah) {
                      Toast.makeText(Start.this, "Selamat, Anda top skor lokal",  Toast.LENGTH_LONG).show();
                   }
                   
                   }
	           else {
                     boolean suksesubah = database.ubahTopSkor(session.getName(), nskor);
                     if (suksesubah) {
                        Toast.makeText(Start.this, "Selamat, Anda top skor lokal",  Toast.LENGTH_LONG).show();
                        }	
                   }	
                 } else if (nskor <100) {
  	           // Scores that miss the top score play the bad sound below 100 and the good sound at
  	           // 100 or more.
  	           bad = soundPool.load(Start.this, R.raw.bad, 1);
  	           Streambad = soundPool.play(bad, volume, volume, 1, 0, 1.0f);
  	           } else {
  	        	   good = soundPool.load(Start.this, R.raw.good, 1);
  	        	   Streamgood = soundPool.play(good, volume, volume, 1, 0, 1.0f);	
  	           }
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// after the flip out, blank the buttons that were not chosen and flip them back in
		if (animation == animation1a || animation == animation1b || animation == animation1c || animation == animation1d) {
     		// This block runs once for each of the three flip-outs that end, and each run restarts
     		// all three flip-ins. The from_middle animations fail the test above and do nothing.
     		// For example, clicked 3 blanks b, a and d.
     		if (clicked == 1){
     			b.setBackgroundResource( R.drawable.btn_black); b.setText("");
         		b.clearAnimation();
         		b.setAnimation(animation2a);
         		b.startAnimation(animation2a);
         		c.setBackgroundResource( R.drawable.btn_black); c.setText("");
             	c.clearAnimation();
             	c.setAnimation(animation2b);
             	c.startAnimation(animation2b);
         		d.setBackgroundResource( R.drawable.btn_black); d.setText("");
             	d.clearAnimation();
             	d.setAnimation(animation2c);
             	d.startAnimation(animation2c);
     		} if (clicked == 2){
     			a.setBackgroundResource( R.drawable.btn_black); a.setText("");
         		a.clearAnimation();
         		a.setAnimation(animation2a);
         		a.startAnimation(animation2a);
         		c.setBackgroundResource( R.drawable.btn_black); c.setText("");
             	c.clearAnimation();
             	c.setAnimation(animation2b);
             	c.startAnimation(animation2b);
         		d.setBackgroundResource( R.drawable.btn_black); d.setText("");
             	d.clearAnimation();
             	d.setAnimation(animation2c);
             	d.startAnimation(animation2c);
     		} if (clicked == 3){
     			b.setBackgroundResource( R.drawable.btn_black); b.setText("");
         		b.clearAnimation();
         		b.setAnimation(animation2a);
         		b.startAnimation(animation2a);
         		a.setBackgroundResource( R.drawable.btn_black); a.setText("");
             	a.clearAnimation();
             	a.setAnimation(animation2b);
             	a.startAnimation(animation2b);
         		d.setBackgroundResource( R.drawable.btn_black); d.setText("");
             	d.clearAnimation();
             	d.setAnimation(animation2c);
             	d.startAnimation(animation2c);
     		} if (clicked == 4){
     			b.setBackgroundResource( R.drawable.btn_black); b.setText("");
         		b.clearAnimation();
         		b.setAnimation(animation2a);
         		b.startAnimation(animation2a);
         		c.setBackgroundResource( R.drawable.btn_black); c.setText("");
             	c.clearAnimation();
             	c.setAnimation(animation2b);
             	c.startAnimation(animation2b);
         		a.setBackgroundResource( R.drawable.btn_black); a.setText("");
             	a.clearAnimation();
             	a.setAnimation(animation2c);
             	a.startAnimation(animation2c);
     		}
		}

	}
	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}
	@Override
	public void onAnimationStart(Animation arg0) {
	
	}
	public void simpan(){
		// Adds a score row with the session name and the number currently shown in scoretv;
		// Integer.valueOf throws if that text is not numeric.
		database.tambahSkor(session.getName(), Integer.valueOf(scoretv.getText().toString()));
	}
	/**
	 * Only the exact string "disable" turns the buttons off; any other value enables all four.
	 */
	public void disableclick(String state){
		if (state.equals("disable")){
			a.setEnabled(false); b.setEnabled(false); c.setEnabled(false); d.setEnabled(false);
		}else {
			a.setEnabled(true); b.setEnabled(true); c.setEnabled(true); d.setEnabled(true);
		}
		
	}
	public void berakhir(){
		// exit is set first so that pending nextsoal runs stop loading songs. The method then
		// cancels started timers, removes the runnable held in rb, stops audio, releases soundPool
		// and opens MainActivity with a fade transition.
		exit = true;
    	if (timerHasStarted) {
	      countDownTimer.cancel();  
	    }
    	if (timerHasStarted2) {
	    	countDownTimer2.cancel();  
	    }
    	if (timerHasStarted3) {
	    	countDownTimer3.cancel();  
	    }
    	try{
    	hd.removeCallbacks(rb);
    	 }catch (Exception e) {
		}
    	 AudioPlay.stopAudio();
		 soundPool.release();
     	Intent intent = new Intent(Start.this, MainActivity.class); 
    	intent.putExtra("tayangkancekupdate", "tidaktayang");
        startActivity(intent);
		finish();
        overridePendingTransition( R.layout.fadein, R.layout.fadeout );	
	}
	@Override
	protected void onDestroy() {
		// Repeats the timer and callback cleanup for exits that bypass berakhir, then releases
		// soundPool and closes the database, ignoring any error from close.
		super.onDestroy();
		if (timerHasStarted) {
			countDownTimer.cancel();
		}
		if (timerHasStarted2) {
			countDownTimer2.cancel();
		}
		if (timerHasStarted3) {
			countDownTimer3.cancel();
		}
		if (hd != null) {
			hd.removeCallbacks(rb);
		}
		soundPool.release();
			if (database != null) {
				try {
					database.close();
				} catch (Exception ex) {
				}
			}
		}
	/**
	 * Required by the AdColony listener interfaces; these callbacks take no action.
	 */
	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
		
	}
	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		
	}
	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		
	}
	// counts how often a question has been asked
	public void modusaction(int idsoal){
		// Read then write: the value from getModus plus one is stored back, so 4 becomes 5.
		int modus = database.getModus(idsoal);
		database.ubahModus(idsoal,modus+1);
	} 
	/**
	 * Main 150-second round timer. onFinish clears its flag before calling endgame, so endgame
	 * does not try to cancel a timer that has already finished.
	 */
	public class MyCountDownTimer extends CountDownTimer
	
    {     
        public MyCountDownTimer(long startTime, long interval) 
        {          
            super(startTime, interval);
            }

        @Override    
        public void onFinish() 
        {          
        	timerHasStarted = false; 
        	endgame();
        }
		@Override
        public void onTick(long millisUntilFinished) 
        {          
        	x = millisUntilFinished/1000;
            // Formats minutes and seconds, dropping hours: x = 149 gives 2 and 29, shown as
            // "02:29".
            s = String.format("%02d:%02d", x%3600/60,    x % 60);
        	waktu.setText(s);
        	myprogressbar.setProgress((int) x);
        }   
    }
	/**
	 * Bonus-round timer. It uses the same mm:ss display and progress bar as the main timer and
	 * calls finishgame when time runs out.
	 */
	public class MyCountDownTimerBonus extends CountDownTimer

    {     
        public MyCountDownTimerBonus(long startTime, long interval) 
        {          
            super(startTime, interval);
            }

        @Override    
        public void onFinish() 
        {          
        	timerHasStarted3 = false;
	    		finishgame();
        }
		@Override
        public void onTick(long millisUntilFinished) 
        {          
        	x = millisUntilFinished/1000;
            s = String.format("%02d:%02d", x%3600/60,    x % 60);
            waktu.setText(s);
        	myprogressbar.setProgress((int) x);
        }   
    }
	/**
	 * Five-second start countdown. onFinish loads the top banner, reveals the game layouts, hides
	 * laycount and calls init to start the round.
	 */
	public class MyCountDownTimerStart extends CountDownTimer

    {     
        public MyCountDownTimerStart(long startTime, long interval) 
        {          
            super(startTime, interval);
            }

        @Override    
        public void onFinish() 
        {          
        	mAdView.loadAd(new AdRequest.Builder().build());
        	timerHasStarted2 = false;
        	lay1.setVisibility(View.VISIBLE);
	    	lay3.setVisibility(View.VISIBLE);
	    	lay5.setVisibility(View.VISIBLE);
	    	skor.setVisibility(View.VISIBLE);
	    	laycount.setVisibility(View.GONE);
	    	init();
        }
		@Override
		public void onTick(long millisUntilFinished) 
		{          
			x = millisUntilFinished/1000;
			// Only the last seconds digit matters. At 1 second left it shows "Go!", and otherwise
			// it shows counti and decrements it, so ticks at 4, 3, 2 and 1 seconds left display 3,
			// 2, 1 and "Go!".
			s = String.format("%01d", x % 60);
			if (Integer.valueOf(s) == 1){
				txtcount.setText("Go!");
			}else {
				txtcount.setText(String.valueOf(counti--));
			}
       
	    }   
    }
}
