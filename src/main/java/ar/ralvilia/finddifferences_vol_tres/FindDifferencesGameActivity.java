/*
 * Runs one level of a spot-the-difference game: the level arrives as intent extras, and its two
 * images are shown in SurfaceView1 views. A Timer ticks once a second on a background thread,
 * while the public synchronized methods differenceFind and fail change the counters and score;
 * every path posts a message code to a Handler, which updates the text views on the UI thread. A
 * win or loss locks both images, saves progress through Settings and shows the end buttons. Next
 * and Retry write "retry" and "level" into the activity's own intent and return it through
 * setResult, and Back returns RESULT_CANCELED.
 */
package ar.ralvilia.finddifferences_vol_tres;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FindDifferencesGameActivity extends Activity {
	
	/**
	 * Message codes for the handler. TIME_MAS_1 is a plain tick, TIME_MAS_30 is a tick that also
	 * took points off, DIFFERENCE_FIND and FAIL are ordinary hits and misses, and the two with WIN
	 * or LOSE end the level.
	 */
	public final static int TIME_MAS_1 = 1;
	public final static int DIFFERENCE_FIND = 2;
	public final static int FAIL = 3;
	public final static int TIME_MAS_30 = 4;
	public final static int DIFFERENCE_FIND_WIN = 5;
	public final static int FAIL_LOSE = 6;
	
	private AdView    adview1    = null;
	private AdView    adview2    = null;
	
	private SurfaceView1 image1;
	private SurfaceView1 image2;
	
	private Level level;
	private int lifes;
	/**
	 * Changed on the timer thread and in differenceFind and fail, all under the activity's lock;
	 * it can go below zero, as a miss at the start gives -25.
	 */
	public int score;
	/**
	 * Score saved by an earlier win, read from Settings; only used when isRetryWin is set, so a
	 * replay replaces that score in the total instead of adding to it.
	 */
	private int lastScore;
	private int totalScore;
	
	public int countDifference;
	public int countDifferencesFind;
	/**
	 * Seconds since the level started; a win with fewer than 60 of them earns the time bonus in
	 * differenceFind.
	 */
	public int countTime;
	public int fails;
	
	public String minutes;
	public String seconds;
	/**
	 * Clock parts written by the timer thread and read by the handler to build the mm:ss text.
	 */
	public int auxMin;
	public int auxSeg;
	
	public ArrayList<Circle> allCircles = new ArrayList<Circle>();
	
	private TextView textViewScoreTotal;
	
	/**
	 * Each game screen holds its own buttons, so a finished screen is not kept by the next one.
	 */
	private ImageButton nextButton;
	private ImageButton qualificationButton;
	private static final String qualificationUrl = "https://play.google.com/store/apps/details?id=ar.ralvilia.finddifferences_vol_tres&feature=search_result#?t=W251bGwsMSwxLDEsImFyLmdhbW1hZ2FtZXMuZmluZGRpZmZlcmVuY2VzX3ZvbF90cmVzIl0.";
	private ImageButton retryButton;
	
	private TimerTask t = null;
	private Timer timer = null;
	/**
	 * Counts ticks from 0 to 30 and then resets, marking when the time penalty is due.
	 */
	private int auxTime = 0;
	
	/**
	 * True when this level was already won; the handler writes it into the intent that Next or
	 * Retry return.
	 */
	private boolean isRetryWin;
	
	private static boolean sound;
	private SoundManager soundManager;
	
	private Handler handler;
	
	private int countLevels;
	
	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        powerManager = (PowerManager)getSystemService(POWER_SERVICE);
		// Acquired in onResume and released in onPause, so the screen is held on only while the
		// game is in front.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Mi wake lock");
        
        setContentView(R.layout.game);
        
        sound = Settings.getSound(this);
        soundManager = SoundManager.getInstance(this);
        
        // Must come before countDifference and lifes are read; extras that are missing become 0 in
        // getLevel.
        level = getLevel();
        totalScore = getIntent().getIntExtra("totalScore", 0);
        countLevels = getIntent().getIntExtra("countLevels", 0);
        isRetryWin = getIntent().getBooleanExtra("isRetryWin", false);
        countDifference = level.getCountDifferences();
        lifes = level.getLifes();
        lastScore = Settings.getLastScore(this);
        
        score = 0;
        countDifferencesFind = 0;
        countTime = 0;
        auxTime = 0;
        fails = 0;
        
        minutes = "00";
        seconds = "00";
        
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonth__.ttf");
        
        ((TextView)findViewById(R.id.countDifferences)).setTypeface(tf);
        ((TextView)findViewById(R.id.countDifferences)).setText(countDifferencesFind + "/" + countDifference);
        ((TextView)findViewById(R.id.score)).setTypeface(tf);
        ((TextView)findViewById(R.id.score)).setText("SCORE " + score);
        ((TextView)findViewById(R.id.fail)).setTypeface(tf);
        ((TextView)findViewById(R.id.fail)).setText("FAIL " + fails + "/" + lifes);
        ((TextView)findViewById(R.id.time)).setTypeface(tf);
        ((TextView)findViewById(R.id.countTime)).setTypeface(tf);
        ((TextView)findViewById(R.id.countTime)).setText(minutes + ":"+ seconds);
        textViewScoreTotal = (TextView)findViewById(R.id.text_score_total);
        textViewScoreTotal.setTypeface(tf);
        
        image1 = ((SurfaceView1)findViewById(R.id.gameImage1));
        image1.setBackgroundDrawable(getResources().getDrawable(level.getImage1()));
        image1.setDifferenceBitmapResource(level.getImageDifferences());
        image1.setFindDifferencesGameActivity(this);
        // Hands each touch to the view's own onTouch until the handler replaces this listener at
        // the end of the level.
        image1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				SurfaceView1 image1SV = (SurfaceView1)v;
				return image1SV.onTouch(v, event);
			}
		});
        
        image2 = ((SurfaceView1)findViewById(R.id.gameImage2));
        image2.setBackgroundDrawable(getResources().getDrawable(level.getImage2()));
        image2.setDifferenceBitmapResource(level.getImageDifferences());
        image2.setFindDifferencesGameActivity(this);
        image2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				SurfaceView1 image2SV = (SurfaceView1)v;
				return image2SV.onTouch(v, event);
			}
		});
        
        //NEXT BUTTON
        nextButton = ((ImageButton)findViewById(R.id.next_button));
        nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(sound) soundManager.playSound(R.raw.selected_button, 1f, 1f, 1, 0);
				// The activity's own intent becomes the result, so the extras it was started with
				// go back to the caller too. The last score is reset because the next level has no
				// earlier score of its own.
				FindDifferencesGameActivity.this.getIntent().putExtra("retry", false);
				FindDifferencesGameActivity.this.getIntent().putExtra("level", level.getId());
				FindDifferencesGameActivity.this.setResult(RESULT_OK, FindDifferencesGameActivity.this.getIntent());
				image1.empty();
				image2.empty();
				Settings.setLastScore(FindDifferencesGameActivity.this, 0);
				finish();
			}
		});
        
        //QUALIFICATION BUTTON
        qualificationButton = ((ImageButton)findViewById(R.id.qualification_button));
        qualificationButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(sound) soundManager.playSound(R.raw.selected_button, 1f, 1f, 1, 0);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(qualificationUrl));
				startActivity(intent);
			}
		});
        
        //RETRY BUTTON
        retryButton = ((ImageButton)findViewById(R.id.retry_button));
        retryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(sound) soundManager.playSound(R.raw.selected_button, 1f, 1f, 1, 0);
				// Unlike Next, the stored last score is kept, so a win on the replay can replace
				// it in the total.
				FindDifferencesGameActivity.this.getIntent().putExtra("retry", true);
				FindDifferencesGameActivity.this.getIntent().putExtra("level", level.getId());
				FindDifferencesGameActivity.this.setResult(RESULT_OK, FindDifferencesGameActivity.this.getIntent());
				image1.empty();
				image2.empty();
				finish();
			}
		});
        
        //HANDLER
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	switch(msg.what) {          
	                case TIME_MAS_1:
	                	// Pads to two digits: auxMin 3 and auxSeg 7 give "03:07".
	                	if(auxMin < 10) minutes = "0"+auxMin;
	                	else minutes = auxMin+"";
	                	if(auxSeg < 10) seconds = "0"+auxSeg;
	                	else seconds = auxSeg+"";
	                	((TextView)findViewById(R.id.countTime)).setText(minutes + ":"+ seconds);
	                	break;
	                case TIME_MAS_30:
	                	if(auxMin < 10) minutes = "0"+auxMin;
	                	else minutes = auxMin+"";
	                	if(auxSeg < 10) seconds = "0"+auxSeg;
	                	else seconds = auxSeg+"";
	                	((TextView)findViewById(R.id.countTime)).setText(minutes + ":"+ seconds);
	                	((TextView)findViewById(R.id.score)).setText("SCORE " + score);
	                	break;
	                case DIFFERENCE_FIND:
	                	((TextView)findViewById(R.id.countDifferences)).setText(countDifferencesFind + "/" + countDifference);
	                	((TextView)findViewById(R.id.score)).setText("SCORE " + score);
	                	break;
	                case FAIL:
	                	((TextView)findViewById(R.id.fail)).setText("FAIL " + fails + "/" + lifes);
	                	((TextView)findViewById(R.id.score)).setText("SCORE " + score);
	                	break;
	                case DIFFERENCE_FIND_WIN:
	                	((TextView)findViewById(R.id.countDifferences)).setText(countDifferencesFind + "/" + countDifference);
	                	((TextView)findViewById(R.id.score)).setText("SCORE " + score);
	                	
	                	// Listeners that return true take every touch without passing it on, so no
	                	// further hit or miss can count once the level is over.
	                	image1.setOnTouchListener(new View.OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								return true;
							}
						});
	                	image2.setOnTouchListener(new View.OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								return true;
							}
						});
	                	
	                	// Finishing the last level sets the resume point back to 1. Otherwise it
	                	// only moves forward: after level 4 a stored 3 becomes 5, but a stored 7
	                	// stays.
	                	if(level.getId() == countLevels) {
	                		Settings.setResumeLevel(FindDifferencesGameActivity.this, 1);
	                	}else {
	                		if((level.getId() + 1) > Settings.getResumeLevel(FindDifferencesGameActivity.this)) {
		                		Settings.setResumeLevel(FindDifferencesGameActivity.this, (level.getId() + 1));
		                	}
	                	}
	                	
	                	// On a replay the total swaps the old level score for the new one: total
	                	// 1000, last 300, score 350 saves 1050 and last 350. A score that is not
	                	// higher saves nothing. A first win simply adds the score.
	                	if(isRetryWin) {
	                		if(score > lastScore) {
	                			Settings.setTotalScore(FindDifferencesGameActivity.this, totalScore - lastScore + score);
			                	textViewScoreTotal.setText("Total Score: " + (totalScore - lastScore + score));
			                	Settings.setLastScore(FindDifferencesGameActivity.this, score);
		                	}else {
		                		textViewScoreTotal.setText("Total Score: " + totalScore);
	                		}
	                	}else{
	                		Settings.setLastScore(FindDifferencesGameActivity.this, score);
	                		Settings.setTotalScore(FindDifferencesGameActivity.this, totalScore + score);
		                	textViewScoreTotal.setText("Total Score: " + (totalScore + score));
	                	}
	                	
	                	getIntent().putExtra("isRetryWin", true);
	                	
	                	retryButton.setVisibility(View.VISIBLE);
	                	// The rating button is shown only after the level whose id is 2.
	                	if(level.getId() != 2)qualificationButton.setVisibility(View.GONE);
	                	else qualificationButton.setVisibility(View.VISIBLE);
	                	nextButton.setVisibility(View.VISIBLE);
	                	textViewScoreTotal.setVisibility(View.VISIBLE);
	                	
	                	// Stops the ticks, so the clock and the time penalty freeze at the moment
	                	// of the win.
	                	timer.cancel();
	                	break;
	                case FAIL_LOSE:
	                	// Unlike a win, a loss saves nothing to Settings and the total shown is
	                	// the one the level started with.
	                	getIntent().putExtra("lastScore", 0);
	                	
	                	((TextView)findViewById(R.id.fail)).setText("FAIL " + fails + "/" + lifes);
	                	((TextView)findViewById(R.id.score)).setText("SCORE " + score);
	                	
	                	image1.setOnTouchListener(new View.OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								return true;
							}
						});
	                	image2.setOnTouchListener(new View.OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								return true;
							}
						});
	                	textViewScoreTotal.setText("Total Score: " + totalScore);
	                	retryButton.setVisibility(View.VISIBLE);
	                	qualificationButton.setVisibility(View.GONE);
	                	nextButton.setVisibility(View.GONE);
	                	textViewScoreTotal.setVisibility(View.VISIBLE);
	                	// Keeps the flag as it came in, so a loss neither sets nor clears a win
	                	// that was already recorded.
	                	getIntent().putExtra("isRetryWin", isRetryWin);
	                	
	                	timer.cancel();
	                	break;
                }
            }
        };
        
        //CONTADOR TIEMPO
        
        timer = new Timer();
        
    	if (t==null) {
    		t = new TimerTask() {
    			@Override
    			public void run() {
    				countTime++;
    				auxSeg++;
    				if (auxSeg==60) {
    					auxSeg=0;
    					auxMin++;
    				}
    				auxTime++;
    				
    				Message msg = handler.obtainMessage();
    				// Every 30th tick takes 25 points: after 90 seconds 75 points are gone.
    				if(auxTime==30){
    					// Under the activity's lock, as finds and misses change the score on the UI
    					// thread.
    					synchronized (FindDifferencesGameActivity.this) {
    						score-=25;
    					}
    					auxTime=0;
        				msg.what = TIME_MAS_30;
    				}else {
        				msg.what = TIME_MAS_1;
    				}
    				handler.sendMessage(msg);
    			}
    		};
    		// No delay, so the first tick runs at once and the clock reads 00:01 straight away.
    		timer.schedule(t, 0, 1000);
    	}
    }
    
    /**
     * Shares the activity's lock with the timer's penalty, so the two score changes do not
     * interleave. Each find is worth 50, and the last one adds 100 if under 60 seconds have
     * passed: five finds in 40 seconds with one miss and one penalty give 250 + 100 - 25 - 25 =
     * 300.
     */
    public synchronized void differenceFind() {
    	if(sound) soundManager.playSound(R.raw.true_difference, 0.5f, 0.5f, 1, 0);
    	
    	countDifferencesFind++;
    	score+=50;
    	
    	Message msg = handler.obtainMessage();
    	if(countDifferencesFind == countDifference){
    		if(countTime < 60) score+=100;
    		msg.what = DIFFERENCE_FIND_WIN;
    	} else {
    		msg.what = DIFFERENCE_FIND;
    	}
    	
    	handler.sendMessage(msg);
	}
    
    /**
     * Each miss costs 25. The check is equality, so with 3 lives the third miss sends FAIL_LOSE
     * and the level ends.
     */
    public synchronized void fail() {
    	if(sound) soundManager.playSound(R.raw.false_difference, 0.5f, 0.5f, 1, 0);
    	
    	fails++;
    	score-=25;
    	
    	Message msg = handler.obtainMessage();
    	if(fails == lifes){
    		msg.what = FAIL_LOSE;
    	} else {
    		msg.what = FAIL;
    	}
    	
    	handler.sendMessage(msg);
	}
    
    /**
     * Rebuilds the level from the intent's extras; any extra that is absent becomes 0.
     */
    public Level getLevel(){
    	int id = getIntent().getIntExtra("id", 0);
    	int image1 = getIntent().getIntExtra("image1", 0);
    	int image2 = getIntent().getIntExtra("image2", 0);
    	int imageDifferences = getIntent().getIntExtra("imageDifferences", 0);
    	int countDifferences = getIntent().getIntExtra("countDifferences", 0);
    	int lifes = getIntent().getIntExtra("lifes", 0);
    	int score = getIntent().getIntExtra("score", 0);
    	return new Level(id, image1, image2, imageDifferences, countDifferences, lifes, score);
    }
    
    @Override
	public void onBackPressed() {
    	image1.empty();
		image2.empty();
    	// Cancelled with no result intent, so the caller gets neither "retry" nor "level".
    	this.setResult(RESULT_CANCELED);
    	super.onBackPressed();	// Call super methods
	}
    
    @Override
    protected void onResume() {
    	wakeLock.acquire();
    	
    	// The views added here are removed again in onPause, so the frame holds them only while
    	// the screen is in front.
    	adview1 = AdViewManager.getInstance1(this);
    	adview2 = AdViewManager.getInstance2(this);
    	
    	((FrameLayout)findViewById(R.id.linearAdView)).addView(adview1);
    	((FrameLayout)findViewById(R.id.linearAdView)).addView(adview2);
    	
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	wakeLock.release();
    	
    	((FrameLayout)findViewById(R.id.linearAdView)).removeView(adview1);
    	((FrameLayout)findViewById(R.id.linearAdView)).removeView(adview2);    	
    	
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	// The clock ends with its screen, however the screen is left.
    	timer.cancel();
    	super.onDestroy();
    }
    
}
