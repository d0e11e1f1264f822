/*
 * Keeps one shared SoundPool holding the game's four sound effects, loaded when the single
 * instance is first built. playSound takes a raw resource id and maps it to the pool's sample id
 * through parallel arrays. The load listener marks each slot as loaded or failed.
 */
package ar.ralvilia.finddifferences_vol_tres;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

	
	private static SoundManager instance;
	private SoundPool soundPool;
	private int sounds[];
	private int soundsId[];
	private int loadedSounds[];
	private Context context; 
	
	private SoundManager(Context context){
		this.context = context;
		
		// Up to 20 streams may play at once on the music stream.
		soundPool = new SoundPool(20,AudioManager.STREAM_MUSIC,100);
		loadedSounds = new int[4];
		sounds = new int[4];
		soundsId = new int[4];
		// The listener is set before loadResources so no completion callback is missed. A slot
		// reads 0 while loading, 1 after status 0 and -1 after any other status.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				if (status == 0)
					loadedSounds[findPositionSound(sampleId)] = 1;
				else
					loadedSounds[findPositionSound(sampleId)] = -1;
			}
		});
		
		loadResources();
		
	}
	
	public static SoundManager getInstance(Context context) {
		// Only the first call's context is kept; later contexts are ignored.
		if (instance==null)
			instance = new SoundManager(context);
		return instance;
	}
	
	public void loadResources() {
		soundsId[0] = R.raw.game;
		sounds[0] = soundPool.load(context, R.raw.game, 1);
		soundsId[1] = R.raw.selected_button;
		sounds[1] = soundPool.load(context, R.raw.selected_button, 1);
		soundsId[2] = R.raw.true_difference;
		sounds[2] = soundPool.load(context, R.raw.true_difference, 1);
		soundsId[3] = R.raw.false_difference;
		sounds[3] = soundPool.load(context, R.raw.false_difference, 1);
	}
	
	public int playSound(int soundId, float volumeLeft,float volumeRight,int priority,int loop) {
		// A resource id not among the four falls back to slot 0, the game sound. A rate of 1.0
		// plays at normal speed.
		return soundPool.play(sounds[findPositionSoundId(soundId)],volumeLeft,volumeRight,priority,loop,1.0f);
		
	}
	
	private int findPositionSound(int id) {
		for (int i=0;i<sounds.length;i++)
			if (sounds[i] == id) return i;
		return 0;
	}
	
	
	private int findPositionSoundId(int id) {
		for (int i=0;i<soundsId.length;i++)
			if (soundsId[i] == id) return i;		
		return 0;
	}
	
	
	public void stop(int streamID) {
		soundPool.stop(streamID);
	}
	
	/**
	 * Takes the pool's sample id, not the raw resource id, because it searches sounds.
	 */
	public boolean isSoundLoaded(int soundID) {	
		return loadedSounds[findPositionSound(soundID)]>0;
	}
	
	public void releaseResources() {
		soundPool.release();
		
	}
}
