/*
 * Plays short sound effects through a SoundPool and looping background music through a
 * MediaPlayer, each with its own on/off switch. Construction fills two concurrent maps keyed by
 * the public int constants: sound keys map to the sample ids returned by the pool's load, and
 * music keys map to raw resource ids. playSound looks up a sample id and plays it at a volume
 * computed once in init. playMusic records the requested key in mNowPlaying even while music is
 * off, so turning music back on through setPlayMusic restarts that track. release must be the last
 * call, since it drops the pool.
 */
package com.valratro.soundeffect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioEffects {
    public static final int SOUND_DING = 0;
    public static final int SOUND_NUDGE = 1;
    public static final int SOUND_SNAPPY = 2;
    public static final int SOUND_TREASURE = 3;

    public static final int SOUND_EXPLOSION = 4;
    public static final int SOUND_SWEET = 5;

    public static final int SOUND_PLOP = 6;

    public static final int MUSIC_DEFFAULT = 0;
    public static final int MUSCI_BATTLE = 100;

    protected float mVolume;
    protected SoundPool mSoundEffects;
    protected WeakReference<Context> mContext;
    protected final Map  mSounds;
    protected final Map  mMusics;
    private static final int STREAMTYPE = AudioManager.STREAM_MUSIC;
    protected AudioManager mAudioManager;
    private static final boolean SOUND_ON = true;
    private static final boolean SOUND_OFF = false;
    private static final int MAXSOUNDSTREAMS = 3;
    protected boolean mPlayMusic = true;
    protected boolean mPlaySound = true;
    protected MediaPlayer mMediaPlayer;

    /**
     * -1 means no track has been requested yet; until playMusic(int) runs, playMusic() does
     * nothing.
     */
    protected int mNowPlaying = -1;

    public AudioEffects(Activity activity, boolean playSound, boolean playMusic) {
        mSounds = new ConcurrentHashMap();
        mMusics = new ConcurrentHashMap();
        init(activity, playSound, playMusic);
    }

    /**
     * This constructor starts with both sound and music switched off; the setters turn them on
     * later.
     */
    public AudioEffects(Application application) {
        mSounds = new ConcurrentHashMap();
        mMusics = new ConcurrentHashMap();
        init(application, false, false);
    }

    public Map getSounds() { return mSounds; }
    public SoundPool getSoundEffects() { return mSoundEffects; }

    public boolean isPlaySound() {
        return mPlaySound;
    }
    public void setPlaySound(boolean playSound) {
        mPlaySound = playSound;
    }
    public void setPlaySoundOn() { setPlaySound(true); }
    public void setPlaySoundOff() { setPlaySound(false); }

    public boolean isPlayMusic() {return mPlayMusic;}
    public void setPlayMusic(boolean playMusic) {
        mPlayMusic = playMusic;
        // Turning music on builds a new player, so the track restarts from the beginning. Turning
        // it off releases the player rather than pausing it.
        if(playMusic) { playMusic(); } else { stopMusic();}
    }
    public void setPlayMusicOn() { setPlayMusic(true); }
    public void setPlayMusicOff() { setPlayMusic(false);}

    private void init(Context context, boolean playSound, boolean playMusic) {
        mContext = new WeakReference<Context>(context);
        mPlaySound = playSound;
        mPlayMusic = playMusic;

        // Get the volume
        mAudioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        // The current volume over the maximum volume for the music stream, halved. For example, 10
        // of 15 gives 10f / 15 / 2 ≈ 0.33. The float cast applies before the division, so the
        // result is not cut to 0 by integer division.
        mVolume = (float) mAudioManager.getStreamVolume(STREAMTYPE) / mAudioManager.getStreamMaxVolume(STREAMTYPE) / 2;

        AudioAttributes attributes = (new AudioAttributes.Builder())
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most three effects sound at once; when a fourth starts, the pool may stop an earlier
        // stream.
        mSoundEffects = (new SoundPool.Builder()
                .setMaxStreams(MAXSOUNDSTREAMS)
                .setAudioAttributes(attributes)
                .build());

        // load returns its id at once and decodes in the background, so a play call made before a
        // sample is ready may be silent. Keys with no entry here make playSound do nothing.
        mSounds.put(SOUND_DING,     mSoundEffects.load(context, R.raw.ding, 1));
        mSounds.put(SOUND_NUDGE,    mSoundEffects.load(context, R.raw.nudge,1));
        mSounds.put(SOUND_SNAPPY,   mSoundEffects.load(context, R.raw.snappy, 1));
        mSounds.put(SOUND_TREASURE, mSoundEffects.load(context, R.raw.treasure, 1));
        mSounds.put(SOUND_EXPLOSION, mSoundEffects.load(context, R.raw.explosion, 1));
        mSounds.put(SOUND_SWEET, mSoundEffects.load(context, R.raw.sweet, 1));

        // These values are raw resource ids, handed later to MediaPlayer.create.
        mMusics.put(MUSIC_DEFFAULT, R.raw.home);
        mMusics.put(MUSCI_BATTLE, R.raw.battle);
    }

    // soundID: Make sure you enter a soundID supplied to this class
    public void playSound(int soundID) {
        Integer sound;
        // The map is raw-typed, so the value is cast. The int argument autoboxes to an Integer key
        // that matches the keys put in init.
        sound = (Integer) mSounds.get(soundID);
        if (sound != null && mPlaySound) {
                // Left and right volume are equal, the priority is 1, the loop count of 0 plays
                // the sample once, and a rate of 1f is normal speed.
                mSoundEffects.play(sound, mVolume, mVolume, 1, 0, 1f);
        }
    }

    public void playMusic(){
        if(mNowPlaying == -1) return;
        playMusic(mNowPlaying);
    }
    public void playMusic(int musicID) {
        if(mContext == null) return;
        Integer sound;

        // An unknown id falls back to the MUSIC_DEFFAULT resource. For example, playMusic(7) plays
        // that track, but mNowPlaying still records 7.
        sound = (Integer) mMusics.get(musicID);
        if (sound == null) {
            sound = (Integer) mMusics.get(MUSIC_DEFFAULT);
        }
        // The request is recorded before the mPlayMusic check, so the choice is kept while music
        // is off.
        mNowPlaying = musicID;
        if(!mPlayMusic) return;
        // The previous player is stopped and released first, so two tracks never overlap and the
        // old player's resources are freed.
        stopMusic();
        mMediaPlayer = MediaPlayer.create(mContext.get(), sound);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.setVolume(mVolume, mVolume);
        mMediaPlayer.start();
    }

    public void stopMusic() {
            // Nulling the field after release makes repeated stopMusic and pauseMusic calls do
            // nothing.
            if(mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
    }

    public void pauseMusic() {
        if(mMediaPlayer != null) {
            // The player is kept. A later playMusic call still replaces it with a new player that
            // starts from the beginning rather than resuming.
            mMediaPlayer.pause();
        }
    }

    /**
     * Stops the music too. After this, playSound must not be called, because the pool reference is
     * null.
     */
    public void release() {
        stopMusic();
        mSoundEffects.release();
        mSoundEffects = null;
    }

}
