/*
 * Runs the main menu of a spot-the-difference game: a loading screen, then a timed promotions
 * panel, then the menu buttons that start levels. When the window first gains focus, a one-second
 * Timer posts message 1 to the static handler. After five ticks, and once the game track is
 * loaded, the handler stops loading, starts the music and calls launchPromociones, whose own Timer
 * posts message 2 until the panel closes. onResume rebuilds the levels array from the database
 * through fillLevels. The buttons and onActivityResult start FindDifferencesGameActivity with one
 * level's fields as extras. soundThreadInt is shared by every music check, and -1 means no game
 * track is playing.
 */
package ar.ralvilia.finddifferences_vol_tres;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class FindDifferencesActivity extends Activity
{
	//Actividades.
	public static int PLAY_GAME = 1;

	private static final String facebookURL = "http://www.facebook.com/pages/Example-Page/100000000000000?ref=hl";
	private static final String twitterURL = "https://twitter.com/#!/ExampleStudio";

	/**
	 * Set true whenever the window loses focus and cleared only when a game returns
	 * RESULT_CANCELED. While it is true, regaining focus after loading does not restart the music.
	 */
	private boolean isQuicklyChanged;
	
	//Tareas async
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Tick period shared by both timers. Each timer fires at once and then every 1000 ms, so five
	 * ticks span about four seconds.
	 */
	private int mTaskIntervalInMillis = 1000;
	
	//Data
	private Level[] levels;
	/**
	 * Kept as a field so onPause can close the cursor that fillLevels opened.
	 */
	private Cursor cursor;
	private FindDifferencesData findDefferencesData;
	
	private SoundManager soundManager;
	
	/**
	 * Created in onCreate; both timer tasks post to it from the timer thread, so every view change
	 * they trigger runs on the main thread.
	 */
	private static Handler handler;
	
	//Vistas 
	private static TextView loadingTextView;
	private static LinearLayout loadingLayout;
	private static LinearLayout linearLayout;
	
	private static ImageButton exitButton;
	private static ImageButton bonusButton;
	private static ImageButton newGameButton;
	private static ImageButton resumeButton;
	
	private static ToggleButton soundButton;
	private static ToggleButton musicButton;
	private static ImageView twitterButton;
	private static ImageView facebookButton;
	private static ImageView wellcomeImage;
	
    /**
     * Starts at 1 and goes up on each loading tick, so the fifth tick (about four seconds in) is
     * the first that may end loading.
     */
    private int loadingTime = 1;
	
	/**
	 * Indices chosen by random4Promotion, used for the same position in PromocionManager's image,
	 * button and link arrays.
	 */
	private static int [] promotions;
	
	//Botones promociones
	private static ImageView buttonPromotion1;
	private static ImageView buttonPromotion2;
	private static ImageView buttonPromotion3;
	private static ImageView buttonPromotion4;
	
	//Imagenes promociones
	private static ImageView imagePromotion1;
	private static ImageView imagePromotion2;
	private static ImageView imagePromotion3;
	private static ImageView imagePromotion4;

	//Linear Layout de las promociones
	private static LinearLayout linearPromotion;
	
	//Cerrar promociones
	private static ImageView botonCerrarPromocion;
	
	private Timer timerPromocion = null;
	private TimerTask timerTaskPromocion = null;
	/**
	 * Counts promotion ticks from 1 the same way loadingTime does, so the panel closes itself on
	 * the fifth tick.
	 */
	private int promotionTime = 1;
	
	private static boolean music;
	private static boolean sound;
	
	/**
	 * Stream id returned by playSound for the looping game track, or -1 when none is playing.
	 * Every start first checks for -1, so only one copy of the track runs.
	 */
	public static int soundThreadInt = -1;
	
	private AdView adview1;
	private AdView adview2;

	/**
	 * Set when an outside link is opened from the menu; the next onResume hides the promotions
	 * panel, restarts the music and clears it.
	 */
	private static boolean clickPromocion = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById call below can find its views.
		setContentView(R.layout.main);
		
		// Saved settings are copied into static flags that every listener reads and the toggle
		// buttons update.
		sound = Settings.getSound(this);
		music = Settings.getMusic(this);
		
		findDefferencesData = new FindDifferencesData(this);
		
		loadingTextView = (TextView)findViewById(R.id.text_loading);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "handsean.ttf");
		
		loadingTextView.setTypeface(font);

		wellcomeImage = (ImageView)findViewById(R.id.wellcome_image);
		loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
		linearLayout = (LinearLayout)findViewById(R.id.layout12);

		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// Message 1 is a loading tick from mTimerTask; message 2 is a promotions tick from
				// timerTaskPromocion.
				if(msg.what == 1)
				{	
					if(loadingTime >= 5)
					{
						// Loading waits for the game track even after five ticks. The counter
						// keeps rising, so the first tick on which the sound is ready ends
						// loading.
						if(soundManager.isSoundLoaded(R.raw.game))
						{
							// Cancelling stops further loading ticks, and clearing loading makes
							// later focus gains show the menu directly.
							mTimer.cancel();
							
				            loading = false;
				            
							if(music && soundThreadInt < 0)
							    soundThreadInt = soundManager.playSound(R.raw.game, 1, 1, 1, -1); 
							
							loadingLayout.setVisibility(View.INVISIBLE);
							launchPromociones();
						}
					}
					
					loadingTime++;
				}
				
				if(msg.what == 2){
					// Reached on the fifth promotions tick. Cancelling the timer and swapping the
					// panel for the menu ends the promotions, just as the close button does.
					if(promotionTime >= 5){
						timerPromocion.cancel();
						linearPromotion.setVisibility(View.INVISIBLE);
						linearLayout.setVisibility(View.VISIBLE);
						wellcomeImage.setVisibility(View.VISIBLE);
					}
					promotionTime++;
				}
			}
		};
		
		// Shared sound player; it is set here before the loading timer exists, so the handler
		// always finds it.
		soundManager = SoundManager.getInstance(FindDifferencesActivity.this);

		exitButton = (ImageButton)findViewById(R.id.exit_button);
		exitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(FindDifferencesActivity.this);
				// Not cancelable, so the dialog closes only through Yes or No.
				builder.setMessage("Are you sure you want to exit?")
					   .setCancelable(false)
			           .setPositiveButton("Yes", new DialogInterface.OnClickListener()
			           {
			        	   public void onClick(DialogInterface dialog, int id)
			        	   {
			        		   	// Yes closes the activity, frees the sound resources and then ends
			        		   	// the whole process.
			        		   	finish();
			   					soundManager.releaseResources();
			    				System.exit(0);
			    			}

			    		})
			    			.setNegativeButton("No", 
			    		    new DialogInterface.OnClickListener()
			    			{
			    				public void onClick(DialogInterface dialog, int id)
			    				{
			    					dialog.cancel();
			    					
			    					// Showing the dialog took window focus, so
			    					// onWindowFocusChanged stopped the track and set
			    					// isQuicklyChanged. Regaining focus will not restart it, so No
			    					// restarts it here.
			    					if(music && soundThreadInt < 0)
				    				    soundThreadInt = soundManager.playSound(R.raw.game, 1, 1, 1, -1); 
			    				}
			    			});
				AlertDialog alert = builder.create();
			    alert.show();
			}
		});

		newGameButton = (ImageButton)findViewById(R.id.new_game_button);
		newGameButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(sound)
					soundManager.playSound(R.raw.selected_button, 1, 1, 1, 0);
				
				// The last score is reset before every new game, resumed game and retry started
				// from this menu.
				Settings.setLastScore(FindDifferencesActivity.this, 0);
				
				Intent intent = new Intent(FindDifferencesActivity.this, FindDifferencesGameActivity.class);
				// A new game always starts at levels[0]; the extras copy that level's fields, the
				// saved total score and the number of levels.
				intent.putExtra("id", levels[0].getId());
				intent.putExtra("image1", levels[0].getImage1());
				intent.putExtra("image2", levels[0].getImage2());
				intent.putExtra("imageDifferences", levels[0].getImageDifferences());
				intent.putExtra("countDifferences", levels[0].getCountDifferences());
				intent.putExtra("lifes", levels[0].getLifes());
				intent.putExtra("score", levels[0].getScore());
				intent.putExtra("totalScore", Settings.getTotalScore(FindDifferencesActivity.this));
				intent.putExtra("countLevels", levels.length);
				startActivityForResult(intent, PLAY_GAME);
			}
		});
		
		resumeButton = (ImageButton)findViewById(R.id.resume_button);
		resumeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(sound)
					soundManager.playSound(R.raw.selected_button, 1, 1, 1, 0);
				
				Settings.setLastScore(FindDifferencesActivity.this, 0);
				
				int resumeLevel;
				
				// The saved resume level is a 1-based level number, and 0 is treated as level 1.
				// For example, a saved 3 starts levels[2].
				if(Settings.getResumeLevel(FindDifferencesActivity.this) == 0)
					resumeLevel = 1;
				else
					resumeLevel = Settings.getResumeLevel(FindDifferencesActivity.this);
				
				Intent intent = new Intent(FindDifferencesActivity.this, FindDifferencesGameActivity.class);
				intent.putExtra("id", levels[resumeLevel - 1].getId());
				intent.putExtra("image1", levels[resumeLevel - 1].getImage1());
				intent.putExtra("image2", levels[resumeLevel - 1].getImage2());
				intent.putExtra("imageDifferences", levels[resumeLevel - 1].getImageDifferences());
				intent.putExtra("countDifferences", levels[resumeLevel - 1].getCountDifferences());
				intent.putExtra("lifes", levels[resumeLevel - 1].getLifes());
				intent.putExtra("score", levels[resumeLevel - 1].getScore());
				intent.putExtra("totalScore", Settings.getTotalScore(FindDifferencesActivity.this));
				intent.putExtra("countLevels", levels.length);
				startActivityForResult(intent, PLAY_GAME);
			}
		});
		
		bonusButton = (ImageButton)findViewById(R.id.bonus_game_button);
		bonusButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the bonus screen as a plain activity; no result comes back to this menu.
				Intent intent = new Intent(FindDifferencesActivity.this, AirpushOfferWallActivity.class);
		    	startActivity(intent);
			}
		});
		
		musicButton = (ToggleButton)findViewById(R.id.bt_music);
		// The saved state is applied before the listener is attached, so setting it does not
		// persist or replay anything.
		if(music)
			musicButton.setChecked(true);
		
		musicButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				Settings.setMusic(FindDifferencesActivity.this, isChecked);
				
				music = isChecked;
				
				if(sound)
					soundManager.playSound(R.raw.selected_button, 1, 1, 1, 0);
				
				// Turning music off stops the current stream and marks none playing; turning it on
				// starts a new looping stream.
				if(!isChecked)
				{
					soundManager.stop(soundThreadInt);
					
					soundThreadInt = -1;
				}
				else
				    soundThreadInt = soundManager.playSound(R.raw.game, 1, 1, 1, -1);
			}
		});
		
		soundButton = (ToggleButton)findViewById(R.id.bt_sound);
		if(sound)
			soundButton.setChecked(true);
		
		soundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The click sound checks the old value before the flag changes. Switching sound
				// off still clicks once, and switching it on stays silent.
				if(sound)
					soundManager.playSound(R.raw.selected_button, 1, 1, 1, 0);
				
				Settings.setSound(FindDifferencesActivity.this, isChecked);
				
				sound = isChecked;
			}
		});
		
		twitterButton = (ImageView)findViewById(R.id.bt_twitter);
		twitterButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(sound)
					soundManager.playSound(R.raw.selected_button, 1, 1, 1, 0);
				
				// ACTION_VIEW hands the page link to whichever app handles it. Setting
				// clickPromocion makes the next onResume hide the panel and restart the music.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(twitterURL));
				startActivity(intent);
				
				clickPromocion = true;
			}
		});
		
		facebookButton = (ImageView)findViewById(R.id.bt_facebook);
		facebookButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(sound)
					soundManager.playSound(R.raw.selected_button, 1, 1, 1, 0);
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(facebookURL));
				startActivity(intent);
				clickPromocion = true;
			}
		});
	}
	
	//Muestra cuatro promociones al azar y programa su cierre automatico.
	public void launchPromociones(){
		
		// The promotion views and listeners are looked up and attached again on every call.
		linearPromotion = (LinearLayout)findViewById(R.id.linearPromotion);
		
		botonCerrarPromocion = (ImageView)findViewById(R.id.botonCerrarPromocion);
		// The close button does what the fifth promotions tick does: it hides the panel, shows the
		// menu and stops the timer.
		botonCerrarPromocion.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v){
				linearPromotion.setVisibility(View.INVISIBLE);
				linearLayout.setVisibility(View.VISIBLE);
				wellcomeImage.setVisibility(View.VISIBLE);
				timerPromocion.cancel();
			}
			
		});


		imagePromotion1 = (ImageView)findViewById(R.id.image_promotion1);
		imagePromotion2 = (ImageView)findViewById(R.id.image_promotion2);
		imagePromotion3 = (ImageView)findViewById(R.id.image_promotion3);
		imagePromotion4 = (ImageView)findViewById(R.id.image_promotion4);
		
		buttonPromotion1 = (ImageView)findViewById(R.id.button_promotion1);
		buttonPromotion2 = (ImageView)findViewById(R.id.button_promotion2);
		buttonPromotion3 = (ImageView)findViewById(R.id.button_promotion3);
		buttonPromotion4 = (ImageView)findViewById(R.id.button_promotion4);
		
		// With fewer than four promotions, this block is skipped: the panel is not shown and no
		// promotions timer starts.
		if(PromocionManager.arrayPromociones.length >= 4)
		{
			//No puede ser mas de 4
			promotions = PromocionManager.random4Promotion(4, 0, PromocionManager.arrayBotones.length - 1);
			
			imagePromotion1.setBackgroundResource(PromocionManager.arrayPromociones[promotions[0]]);
			buttonPromotion1.setBackgroundResource(PromocionManager.arrayBotones[promotions[0]]);
			// Opening a promotion link stops the auto-close timer, so the panel stays until closed
			// or until onResume hides it.
			buttonPromotion1.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(PromocionManager.arrayLinksPromociones[promotions[0]]));
					startActivity(intent);
					
					timerPromocion.cancel();
					
					clickPromocion = true;
				}
			});
			imagePromotion2.setBackgroundResource(PromocionManager.arrayPromociones[promotions[1]]);
			buttonPromotion2.setBackgroundResource(PromocionManager.arrayBotones[promotions[1]]);
			buttonPromotion2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(PromocionManager.arrayLinksPromociones[promotions[1]]));
					startActivity(intent);
					
					timerPromocion.cancel();
					
					clickPromocion = true;
				}
			});
			imagePromotion3.setBackgroundResource(PromocionManager.arrayPromociones[promotions[2]]);
			buttonPromotion3.setBackgroundResource(PromocionManager.arrayBotones[promotions[2]]);
			buttonPromotion3.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(PromocionManager.arrayLinksPromociones[promotions[2]]));
					startActivity(intent);

					timerPromocion.cancel();
					
					clickPromocion = true;
				}
			});
			imagePromotion4.setBackgroundResource(PromocionManager.arrayPromociones[promotions[3]]);
			buttonPromotion4.setBackgroundResource(PromocionManager.arrayBotones[promotions[3]]);
			buttonPromotion4.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(PromocionManager.arrayLinksPromociones[promotions[3]]));
					startActivity(intent);
					
					timerPromocion.cancel();
					
					clickPromocion = true; 
				}
			});
			linearPromotion.setVisibility(View.VISIBLE);
			
			// The task is created only on the first call, as a TimerTask cannot be scheduled twice.
			// Its Timer is created with it, so the one that is cancelled is the one that runs it.
			if(timerTaskPromocion == null){

				timerPromocion = new Timer();
				timerTaskPromocion = new TimerTask(){

					@Override
					public void run(){
						// This runs on the Timer's own thread, so it only posts message 2 and
						// leaves the view changes to the handler.
						Message msg = handler.obtainMessage();
						msg.what = 2;
						handler.sendMessage(msg);
						
					}
					
				};

				timerPromocion.schedule(timerTaskPromocion, 0,mTaskIntervalInMillis);
			
				}
			
			}
				
	}
	
	/**
	 * True until the handler finishes loading; as a static it stays false for later instances in
	 * the same process, so they skip the loading screen.
	 */
	private static boolean loading = true;
	
 	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(hasFocus)
		{
			// Only the first focus gain while loading creates the loading timer; later focus
			// changes during loading leave the running timer alone.
			if(loading)
			{
				// The Timer is created only with its task, on the first focus gain while loading,
				// so the one that loading cancels is the one that runs the task.
				if(mTimerTask == null)
				{	
					mTimer = new Timer();
					mTimerTask = new TimerTask()
					{
						@Override
						public void run()
						{
							Message msg = handler.obtainMessage();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					};
					mTimer.schedule(mTimerTask, 0, mTaskIntervalInMillis);
				}
			}
			else
			{
				// After loading, every focus gain shows the menu and hides the loading layout.
				loadingLayout.setVisibility(View.INVISIBLE);
				linearLayout.setVisibility(View.VISIBLE);
				wellcomeImage.setVisibility(View.VISIBLE);
				
				if(music && soundThreadInt < 0)
				{
					// After any focus loss this flag is set, so the music restarts only through
					// the No buttons, through onResume after a link click, or after a cancelled
					// game clears the flag.
					if(!isQuicklyChanged)
				        soundThreadInt = soundManager.playSound(R.raw.game, 1, 1, 1, -1);
				}
			}
		}
		else
		{
			// Any focus loss, such as a dialog or another activity coming up, stops the track and
			// marks none playing.
			soundManager.stop(soundThreadInt);
			
			soundThreadInt = -1;
			
			isQuicklyChanged = true;
		}
			
		super.onWindowFocusChanged(hasFocus);
		
	}
	
	/**
	 * Rebuilds levels from the database query. Columns 0 to 6 are read in order as id, image1,
	 * image2, imageDifferences, countDifferences, lifes and score. An empty result gives a
	 * zero-length array.
	 */
	public void fillLevels()
	{
        cursor = findDefferencesData.getLevels();
        
        levels = new Level[cursor.getCount()];
        
        int i = 0;
        
        int id;
        int image1;
        int image2;
        int imageDifferences;
        int countDifferences;
        int lifes;
        int score;
        
        // The cursor starts before the first row, so each moveToNext call reads the next row until
        // it returns false.
        while(cursor.moveToNext())
        {
        	id = cursor.getInt(0);
        	image1 = cursor.getInt(1);
        	image2 = cursor.getInt(2);
        	imageDifferences = cursor.getInt(3);
        	countDifferences = cursor.getInt(4);
        	lifes = cursor.getInt(5);
        	score = cursor.getInt(6);
        	
        	levels[i++] = new Level(id, image1, image2, imageDifferences, countDifferences, lifes, score);
        }
	}

    @Override
    protected void onResume()
    { 
    	// Returning from a link opened here hides the promotions panel and restarts the music that
    	// focus loss had stopped.
    	if(clickPromocion)
    	{
    		linearPromotion.setVisibility(View.INVISIBLE);
    		
            if(music && soundThreadInt < 0)
			    soundThreadInt = soundManager.playSound(R.raw.game, 1, 1, 1, -1); 
            
            clickPromocion = false;
    	}
		
		// Both banners are added to the frame on every resume, and onPause removes them, so each
		// appears once.
		adview1 = AdViewManager.getInstance1(this);
    	((FrameLayout)findViewById(R.id.linearAdView)).addView(adview1);
    	
    	adview2 = AdViewManager.getInstance2(this);
    	((FrameLayout)findViewById(R.id.linearAdView)).addView(adview2);
    	
    	// Runs on every resume because onPause closes both the cursor and the data helper.
    	fillLevels();
    	
    	super.onResume();
    }
    
    @Override
    protected void onPause()
    {
    	((FrameLayout)findViewById(R.id.linearAdView)).removeView(adview1);
    	((FrameLayout)findViewById(R.id.linearAdView)).removeView(adview2);
    	
    	// The cursor is null if fillLevels has never run.
    	if(cursor != null)
    		cursor.close();
    	
		findDefferencesData.close();
		
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() 
    {
    	// The banners are destroyed only if onResume ever created them.
    	if (adview1 != null)
    		adview1.destroy();
    	
    	if (adview2 != null)
    		adview2.destroy();
    	
    	// The destroyed banners are dropped from the cache, so a new menu builds its own.
    	AdViewManager.release();
    	
    	super.onDestroy();
    }

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled game clears isQuicklyChanged, so the focus gain that follows restarts the
		// music.
		if(resultCode == RESULT_CANCELED)
		{
			isQuicklyChanged = false;
		}
		else if (resultCode == RESULT_OK)
        {   
            boolean retry = data.getBooleanExtra("retry", false);
            
            if(retry)
            {
            	if(levels != null)
                {
                	// The returned "level" is the 1-based number of the level just played, so
                	// subtracting 1 replays it. For example, level 3 replays levels[2].
                	int level = data.getIntExtra("level", 0) - 1;
                	
                	Intent intent = new Intent(this, FindDifferencesGameActivity.class);
        			intent.putExtra("id", levels[level].getId());
        			intent.putExtra("image1", levels[level].getImage1());
        			intent.putExtra("image2", levels[level].getImage2());
        			intent.putExtra("imageDifferences", levels[level].getImageDifferences());
        			intent.putExtra("countDifferences", levels[level].getCountDifferences());
        			intent.putExtra("lifes", levels[level].getLifes());
        			intent.putExtra("score", levels[level].getScore());
        			intent.putExtra("totalScore", Settings.getTotalScore(this));
        			intent.putExtra("countLevels", levels.length);
        			// isRetryWin is passed straight from the finished game to the next one.
        			intent.putExtra("isRetryWin", data.getBooleanExtra("isRetryWin", false));
        			startActivityForResult(intent, PLAY_GAME);
                }
            }
            else
            {
            	if(levels != null)
            	{
            		// Here the 1-based number is used directly as an index, which selects the
            		// following level. For example, level 3 starts levels[3], and with 10 levels,
            		// level 10 wraps to levels[0].
            		int level = data.getIntExtra("level", 0);
        			if(level == levels.length)
        				level = 0;
        			
                	Intent intent = new Intent(this, FindDifferencesGameActivity.class);
                	intent.putExtra("id", levels[level].getId());
        			intent.putExtra("image1", levels[level].getImage1());
        			intent.putExtra("image2", levels[level].getImage2());
        			intent.putExtra("imageDifferences", levels[level].getImageDifferences());
        			intent.putExtra("countDifferences", levels[level].getCountDifferences());
        			intent.putExtra("lifes", levels[level].getLifes());
        			intent.putExtra("score", levels[level].getScore());
        			intent.putExtra("totalScore", Settings.getTotalScore(FindDifferencesActivity.this));
        			intent.putExtra("countLevels", levels.length);
        			intent.putExtra("isRetryWin", data.getBooleanExtra("isRetryWin", false));
        			startActivityForResult(intent, PLAY_GAME);
            	}
            }
        }
	}
	
	@Override
	public void onBackPressed() 
	{
	        //To prevent destroy the actual activity.....
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    // Back shows the same exit dialog as the exit button instead of closing the activity
		    // right away.
		    builder.setMessage("Are you sure you want to exit?")
				   .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
				        	finish();
				        	soundManager.releaseResources();
				        	System.exit(0);
			    	   }
			    })
			    .setNegativeButton("No", new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int id)
			    	{
			    		dialog.cancel();
			    		
		    					// As with the exit button, the dialog's focus loss stopped the
		    					// track, so No restarts it when music is on.
		    					if(music && soundThreadInt < 0)
			    				    soundThreadInt = soundManager.playSound(R.raw.game, 1, 1, 1, -1); 
		    				}
			    });
			AlertDialog alert = builder.create();
			alert.show();
	}
	
}
