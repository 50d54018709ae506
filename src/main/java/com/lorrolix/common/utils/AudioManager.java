/*
 * Static sound and music control that gets its clips from LorroLix.resourceUtils and keeps its
 * on/off switches in a Preferences file. The static initializer reads those switches, so Gdx.app
 * must exist before the class is first used. Music tracks one current track name, its volume and a
 * paused flag, which playMusic, pauseMusic, resumeMusic and stopMusic all read and update.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;

public class AudioManager{
	private static Preferences preferences;
	
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	
	// 当前播放的音乐名
    private static String currentMusic=null;
    
	// 当前音量
    private static float currentMusicVolume = 1f;
    private static boolean musicPaused = false;
	
	static{
		loadSettings();
	}
	
	public static void stopMusic(){
		if(currentMusic!=null){
			stopTrack(currentMusic);
		}
	}
	
	public static void playSound(String name){
		playSound(name,1f);
	}
	
	/**
	 * Does nothing when sound is off or the asset is missing. volume goes straight to Sound.play,
	 * which takes 0 to 1.
	 */
	public static void playSound(String soundName,float volume){
		if(soundEnabled){
			Sound sound = LorroLix.resourceUtils.get(soundName,Sound.class); 
			if(sound!=null){
				sound.play(volume);
			}
		}
	}
	
	public static void pauseMusic(){
		if(currentMusic!=null){
			pauseTrack(currentMusic);
		}
	}
	
	public static void playMusic(String musicName){
		playMusic(musicName, 1f);
	}
	
	/**
	 * The track restarts only when nothing is current, the name or volume differs, or music is
	 * paused. Asking again for the same track at the same volume leaves it running. The new track
	 * loops. When music is disabled, the call does nothing and the state is kept.
	 */
	public static void playMusic(String musicName,float volume) {
        if (musicEnabled) {
            if (currentMusic == null || 
            		!currentMusic.equals(musicName) || volume!=currentMusicVolume || musicPaused) {
                stopMusic();

                Music music = LorroLix.resourceUtils.get(musicName, Music.class);
                
                if(music!=null){
	                music.setVolume(volume);
	                
	                // 循环播放
	                music.setLooping(true);
	                
	                music.play();

	                currentMusic = musicName;
	                currentMusicVolume = volume;
	    	        musicPaused=false;
                }
            }
        }
	}
	
	/**
	 * Because musicPaused is set after a pause, playMusic stops the track first and then plays it
	 * again, rather than continuing from the paused position.
	 */
	public static void resumeMusic(){
		if(currentMusic!=null){
			playMusic(currentMusic,currentMusicVolume);
		}
	}

	/**
	 * The state is reset only when the Music asset is found; otherwise currentMusic keeps its
	 * name.
	 */
	private static void stopTrack(String path) {
		Music music = LorroLix.resourceUtils.get(path, Music.class);
		
        if(music!=null){
            music.stop();
            
	        currentMusic = null;
	        currentMusicVolume=1f;
	        musicPaused=false;
        }
	}
	
	public static void enableSound(){
		// The switch is written to preferences as well as the static field, so loadSettings reads
		// it back the next time the class loads.
		PreferencesUtils.saveBoolean(preferences, CommonConstants.soundOnKey, true, true);
        soundEnabled=true;
	}
	
	private static void pauseTrack(String musicName) {
		Music music = LorroLix.resourceUtils.get(musicName, Music.class);
    	if(music!=null){
    		music.pause();
    		musicPaused = true;
    	}
	}
	
	public static void disableSound(){
		PreferencesUtils.saveBoolean(preferences, CommonConstants.soundOnKey, false, true);
        soundEnabled=false;
	}
	
	public static void enableMusic(){
		PreferencesUtils.saveBoolean(preferences, CommonConstants.musicOnKey, true, true);
        musicEnabled=true;
	}
	
	public static void disableMusic(){
		PreferencesUtils.saveBoolean(preferences, CommonConstants.musicOnKey, false, true);
        musicEnabled=false;
	}
	
	/**
	 * Both switches default to true when they have never been saved.
	 */
	private static void loadSettings(){
		preferences = Gdx.app.getPreferences(CommonConstants.prefsPrefix+"_gameSetting");
		
		soundEnabled = PreferencesUtils.getBoolean(preferences,CommonConstants.soundOnKey,true);
		musicEnabled = PreferencesUtils.getBoolean(preferences,CommonConstants.musicOnKey,true);
	}
}
