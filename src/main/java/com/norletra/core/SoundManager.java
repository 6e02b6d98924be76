package com.norletra.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Sounds/music manager
 */
public class SoundManager {

    /** Tag for debugging purpose */
    private static final String TAG = SoundManager.class.getSimpleName();
    
    /** Maximum number of allocated streams */
    private static final int MAX_STREAMS = 5;

    // Context of the game
    private static Context mContext;
    
    // Sound pool for mixing sounds
    private static SoundPool mSoundPool;
    
    // Map for sounds
    private static HashMap<Integer, Integer> mSoundPoolMap;
    
    // Map of the last played stream of each sound
    private static HashMap<Integer, Integer> mStreamMap;
    
    // Audio manager
    private static AudioManager mAudioManager;
    
    // Id of the next sound
    private static int mNextSoundId;
    
    // Flag for enabling/disabling sounds and music
    private static boolean mEnabled;
    
    // Flag for enabling/disabling sounds
    private static boolean mEnabledSound;
    
    // Flag for enabling/disabling music
    private static boolean mEnabledMusic;
    
    // MediaPlayer for music
    private static MediaPlayer mPlayer;
    
    // Music loop mode
    private static boolean mPlayerLoop;

    /**
     * Only static members; instances are never created.
     */
    private SoundManager() {
    }

    /**
     * Initializes the sound pool and audio manager and enables
     * sounds and music.
     */
    public static int init(Context theContext) {
        
        Debug.inf(TAG, "init");
        
        mPlayer = null;
        mContext = theContext;
        // At most five sounds mix at once, all on the music stream, so the media volume controls
        // them.
        mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<Integer, Integer>();
        mStreamMap = new HashMap<Integer, Integer>();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mNextSoundId  = 0;
        mPlayerLoop   = false;
        
        // Every init() turns sound and music back on, overriding an earlier disable().
        enable();
        
        // Return success
        return 0;
    }
    
    /**
     * Terminates the music player and sound pool.
     */
    public static int term() {
        
        Debug.inf(TAG, "term");
        
        // Sound pool
        if(mSoundPool != null) {
            
            // Releasing the pool frees every loaded sample. term() expects init() to have run,
            // since the id map below is cleared without a null check.
            mSoundPool.release();
            mSoundPool = null;
        }

        // Sound pool map
        mSoundPoolMap.clear();
        
        // Audio manager
        if(mAudioManager != null) {
            
            mAudioManager.unloadSoundEffects();
        }
        
        // Music player
        if(mPlayer != null) {

            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        
        // Return success
        return 0;
    }
    
    /**
     * Plays the music from the given resource, replacing the player
     * of the previously played music.
     */
    public static int playMusic(int resources, boolean loop) {
        
        // While disabled the call is a no-op; a player already present keeps its state.
        if(!isEnabled() || !isEnabledMusic()) {
            
            // If sound disabled
            return 0;
        }
        
        // Release the previous player
        if(mPlayer != null) {
            
            // The old player is reset and released before being replaced, so only one MediaPlayer
            // is held.
            mPlayer.reset();
            mPlayer.release();
        }
        
        // Create the player
        mPlayer = MediaPlayer.create(Core.getContext(), resources);
        
        // Create the player... start playing or not
        if(mPlayer == null) {
            
            // create() returns null when the resource can't be prepared; this is only logged and
            // the method still returns 0.
            Debug.err(TAG, "Problem with creating player!");
            
        } else {
            
            mPlayerLoop = loop;
            mPlayer.setLooping(loop);
            mPlayer.start();
        }
        
        // Return success
        return 0;
    }
    
    /**
     * Tries to pause the music player. If exists.
     */
    public static int pauseMusic() {
        
        // Exceptions from a player in an invalid state, such as isPlaying() throwing
        // IllegalStateException, are swallowed; the result is always 0.
        try {
            
            if(mPlayer != null) {

                if(mPlayer.isPlaying()) {
                    
                    Debug.inf(TAG, "Pausing played music");
                    mPlayer.pause();
                }
            }
            
        } catch(Exception e) {
            
        }
        
        // Return success
        return 0;
    }

    /**
     * Tries to resume the music player. If exists.
     */
    public static int resumeMusic() {
        
        try {
            
            if(mPlayer != null) {

                if(!mPlayer.isPlaying()) {
                    
                    Debug.inf(TAG, "Pausing played music");
                    mPlayer.start();
                }
            }
            
        } catch(Exception e) {
            
        }
        
        // Return success
        return 0;
    }
    
    /**
     * Tries to request the music player to stop.
     */
    public static int stopMusic() {
        
        // While sound or music is disabled the player is neither stopped nor released.
        if(!isEnabled() || !isEnabledMusic()) {
            
            // If sound disabled
            return 0;
        }
        
        if(mPlayer != null) {

            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        
        // Return success
        return 0;
    }
    
    /**
     * Loads the sound with given resources. It returns sound
     * identifier.
     */
    public static int loadSound(int resource) {
        
        // Ids start at 1 and only restart when init() resets the counter to 0.
        mNextSoundId++;
        
        Debug.inf(TAG, "loadSound, id: "+mNextSoundId+", resId: "+resource);
        
        // The map keeps the SoundPool sample id under this id. SoundPool loads asynchronously, so
        // playing right after loading may fail.
        mSoundPoolMap.put(mNextSoundId, mSoundPool.load(mContext, resource, 1));
        return mNextSoundId;
    }
    
    /**
     * Plays sound with proper identifier. Loop parameter
     * serves for repeats. Returns 0 if success. Returns 1 if problem
     * with playing sound. Returns 2 on wrong sound identifier.
     */
    public static int playSound(int soundId, int loop) {

        if(!isEnabled() || !isEnabledSound()) {
            
            // If sound disabled
            return 0;
        }
        
        Integer id = mSoundPoolMap.get(soundId);
        // Ids not in the map give 2 and nothing is played.
        if(id == null) {
            
            Debug.err(TAG, "Wrong sound id: "+soundId);
            // Wrong sound id
            return 2;
        }
        // Plays at the current media volume as a fraction: volume 6 of maximum 15 gives 0.4 for
        // both left and right.
        float streamVolume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        
        // Priority 1 and normal rate 1f; loop 0 plays once, -1 repeats forever, n adds n repeats.
        // play() returns 0 when no stream could be started.
        int streamId = mSoundPool.play(id, streamVolume, streamVolume, 1, loop, 1f);
        if(streamId == 0) {
            
            Debug.err(TAG, "Problem with playing stream: "+id);
            // Something goes wrong...
            return 1;
        }
        mStreamMap.put(soundId, streamId);
        
        // Return success
        return 0;
    }
    
    /**
     * Stops sound with proper identifier. Returns 0 if success.
     * Returns 2 on wrong sound identifier.
     */
    public static int stopSound(int soundId) {

        if(!isEnabled() || !isEnabledSound())
            
            // If sound disabled
            return 0;
        
        Integer id = mSoundPoolMap.get(soundId);
        if(id == null) {
            
            Debug.err(TAG, "Wrong sound id: "+soundId);
            // Wrong sound id
            return 2;
        }

        Integer streamId = mStreamMap.get(soundId);
        if(streamId != null) {
            
            mSoundPool.stop(streamId);
        }
        
        // Return success
        return 0;
    }
    
    /**
     * Pauses sound with proper identifier. Returns 0 if success.
     * Returns 2 on wrong sound identifier.
     */
    public static int pauseSound(int soundId) {

        if(!isEnabled() || !isEnabledSound()) {
            
            // If sound disabled
            return 0;
        }
        
        Integer id = mSoundPoolMap.get(soundId);
        if(id == null) {
            
            Debug.err(TAG, "Wrong sound id: "+soundId);
            // Wrong sound id
            return 2;
        }
        
        Integer streamId = mStreamMap.get(soundId);
        if(streamId != null) {
            
            mSoundPool.pause(streamId);
        }
        
        // Return success
        return 0;
    }
    /**
     * Resumes sound with proper identifier. Returns 0 if success.
     * Returns 2 on wrong sound identifier.
     */
    public static int resumeSound(int soundId) {

        if(!isEnabled() || !isEnabledSound())
            
            // If sound disabled
            return 0;
        
        Integer id = mSoundPoolMap.get(soundId);
        if(id == null) {
            
            Debug.err(TAG, "Wrong sound id: "+soundId);
            // Wrong sound id
            return 2;
        }
        
        Integer streamId = mStreamMap.get(soundId);
        if(streamId != null) {
            
            mSoundPool.resume(streamId);
        }
        
        // Return success
        return 0;
    }
    
    /**
     * Sets the loop mode of sound with proper identifier. Returns 0 if success.
     * Returns 2 on wrong sound identifier.
     */
    public static int setLoop(int soundId, int loop) {

        if(!isEnabled() || !isEnabledSound())
            
            // If sound disabled
            return 0;
        
        Integer id = mSoundPoolMap.get(soundId);
        if(id == null) {
            
            Debug.err(TAG, "Wrong sound id: "+soundId);
            // Wrong sound id
            return 2;
        }
        
        Integer streamId = mStreamMap.get(soundId);
        if(streamId != null) {
            
            mSoundPool.setLoop(streamId, loop);
        }
        
        // Return success
        return 0;
    }

    /**
     * Returns true, if sound mixer and music is enabled.
     */
    public static boolean isEnabled() {
        
        // Playback also checks isEnabledSound() or isEnabledMusic(); both flags must be true.
        return mEnabled;
    }

    /**
     * Enables sound mixer and music.
     */
    public static void enable() {
        
        enableSound();
        enableMusic();
        mEnabled = true;
    }
    
    /**
     * Disables sound mixer and music.
     */
    public static void disable() {
        
        // Only flags change; music already playing is not paused or stopped here.
        disableSound();
        disableMusic();
        mEnabled = false;
    }
    
    /**
     * Sets the status of sound mixer and music.
     */
    public static void setEnabled(boolean enable) {
        
        mEnabled = enable;
        setEnabledSound(enable);
        setEnabledMusic(enable);
    }
    /**
     * Returns true, if sound mixer is enabled.
     */
    public static boolean isEnabledSound() {
        
        return mEnabledSound;
    }

    /**
     * Enables sound mixer
     */
    public static void enableSound() {
        
        mEnabledSound = true;
    }
    
    /**
     * Disables sound mixer.
     */
    public static void disableSound() {
        
        mEnabledSound = false;
    }
    
    /**
     * Sets the status of sound mixer.
     */
    public static void setEnabledSound(boolean enable) {
        
        mEnabledSound = enable;
    }

    /**
     * Returns true, if music is enabled.
     */
    public static boolean isEnabledMusic() {
        
        return mEnabledMusic;
    }

    /**
     * Enables music
     */
    public static void enableMusic() {
        
        mEnabledMusic = true;
    }
    
    /**
     * Disables music
     */
    public static void disableMusic() {
        
        mEnabledMusic = false;
    }
    
    /**
     * Sets the status of music.
     */
    public static void setEnabledMusic(boolean enable) {
        
        mEnabledMusic = enable;
    }
}
