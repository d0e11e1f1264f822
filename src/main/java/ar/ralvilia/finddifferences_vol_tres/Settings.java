/*
 * Reads and writes the saved options and progress in the app's default shared preferences: music
 * and sound switches, the level to resume, the total score and the last score. Each getter reads
 * one key with its fallback. Each setter writes one key and commits it before returning, so any
 * later getter reads the new value back from the same store.
 */
package ar.ralvilia.finddifferences_vol_tres;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {	
	
	// settings
	private static final String OPT_MUSIC = "music";
	/**
	 * Music and sound count as switched on until a setter stores otherwise. The level and both
	 * scores fall back to 0 when never saved.
	 */
	private static final boolean OPT_MUSIC_DEF = true;
	private static final String OPT_SOUND = "sound";
	private static final boolean OPT_SOUND_DEF = true;
	private static final String OPT_RESUME_LEVEL = "resume_level";
	private static final int OPT_RESUME_LEVEL_DEF = 0;
	private static final String OPT_TOTAL_SCORE = "total_score";
	private static final int OPT_TOTAL_SCORE_DEF = 0;
	private static final String OPT_LAST_SCORE = "last_score";
	private static final int OPT_LAST_SCORE_DEF = 0;
	
	public static boolean getMusic (Context context){
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		// The fallback is returned only when the key is absent; a stored false comes back as
		// false.
		return prefs.getBoolean(OPT_MUSIC,OPT_MUSIC_DEF);
	}
	
	public static boolean getSound (Context context){
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(OPT_SOUND,OPT_SOUND_DEF);
	}

	public static int getResumeLevel (Context context){
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		// An unsaved level reads as 0, the same as a level saved as 0, so callers cannot tell the
		// two apart.
		return prefs.getInt(OPT_RESUME_LEVEL,OPT_RESUME_LEVEL_DEF);
	}
	
	public static int getTotalScore (Context context){
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(OPT_TOTAL_SCORE,OPT_TOTAL_SCORE_DEF);
	}
	
	public static int getLastScore (Context context){
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(OPT_LAST_SCORE,OPT_LAST_SCORE_DEF);
	}

	
	public static void setMusic (Context context, boolean turnOn){
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putBoolean(OPT_MUSIC, turnOn);
		// commit() writes synchronously on the calling thread, so the value is already persisted
		// when this method returns.
		editor.commit();
	}
	
	public static void setSound (Context context, boolean turnOn){
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putBoolean(OPT_SOUND, turnOn);
		editor.commit();
	}
	
	public static void setResumeLevel (Context context, int resumeLevel){
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt(OPT_RESUME_LEVEL, resumeLevel);
		editor.commit();
	}
	
	/**
	 * Replaces the stored total with the argument rather than adding to the previous total.
	 */
	public static void setTotalScore (Context context, int score){
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt(OPT_TOTAL_SCORE, score);
		editor.commit();
	}
	
	public static void setLastScore (Context context, int lastScore){
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt(OPT_LAST_SCORE, lastScore);
		editor.commit();
	}
}
