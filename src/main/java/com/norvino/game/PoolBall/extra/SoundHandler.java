/*
 * Holds the game's shared music and sound-effect handles, taken from ResourceManager, behind one
 * static instance, and tracks each music track's state in an integer array so music can later be
 * resumed instead of restarted. pauseAllMusic marks playing tracks as paused. resumeMusic then
 * picks menu or gallery music from SceneManager's current scene type and either resumes or plays
 * it. Sound effects are stopped or released as a group, and the engine's sound manager can be
 * paused or resumed as a whole.
 */
package com.norvino.game.PoolBall.extra;

import com.norvino.game.PoolBall.manager.ResourceManager;
import com.norvino.game.PoolBall.manager.SceneManager;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;

public class SoundHandler {
	
	/**
	 * Built during class initialization, so the arrays capture whatever audio fields
	 * ResourceManager holds at that moment; a field still null then stays null here.
	 */
	private static final SoundHandler INSTANCE = new SoundHandler();
	
	public final int STATE_PAUSED = 0;
	public final int STATE_PLAYED = 1;
	public final int STATE_RESUMED = 2;
	
	private final Sound[] soundList;
	private final Music[] musicList;
	/**
	 * Indexes 0, 1 and 2 are read as gallery, menu and result music; -1 matches no STATE_
	 * constant, so resumeMusic treats it like any non-paused state and calls play.
	 */
	private Integer[] musicState;
						
	public SoundHandler(){				
		musicList = new Music[] {												
				ResourceManager.getInstance().galleryMusic,
				ResourceManager.getInstance().menuMusic,				
		};
											
		musicState = new Integer[]{
				-1,-1,-1,-1,-1
		};
		
		soundList = new Sound[]{
				ResourceManager.getInstance().cueHitSound,
				ResourceManager.getInstance().ballHitSound,
				ResourceManager.getInstance().pocketHitSound
		};	
	}

	public int getGalleryMusicState(){
		return musicState[0];
	}
	
	public int getMenuMusicState(){
		return musicState[1];
	}
	
	public int getResultMusicState(){
		return musicState[2];
	}

	public void setGalleryMusicState(final int galleryMusicState){
		this.musicState[0] = galleryMusicState;
	}

	public void setMenuMusicState(final int menuMusicState){
		this.musicState[1] = menuMusicState;
	}

	public void setResultMusicState(final int resultMusicState){
		this.musicState[2] = resultMusicState;
	}
		
	public void pauseAllSound(){	
		if(ResourceManager.getInstance().engine.isRunning()){
			ResourceManager.getInstance().engine.getSoundManager().onPause();
		}
	}
	
	public void resumeAllSound(){
		ResourceManager.getInstance().engine.getSoundManager().onResume();
	}
					
	public void stopAllSound(){
		for(int i=0; i<soundList.length; i++){
			if(soundList[i] != null && soundList[i].isLoaded()){
				soundList[i].stop();
			}
		}
	}
		
	public void releaseAllSound(){
		// Each loaded sound is stopped before it is released.
		stopAllSound();	
		for(int i=0; i<soundList.length; i++){
			if(soundList[i] != null && soundList[i].isLoaded()){
				soundList[i].release();
			}
		}
	}
			
	/**
	 * musicList and musicState share indexes, and the loop runs to musicList's length, so only the
	 * gallery and menu states (0 and 1) can change here.
	 */
	public void pauseAllMusic(){
		for(int i=0; i<musicList.length; i++){
			if(musicState[i] == STATE_RESUMED){				
				if(musicList[i] != null) musicList[i].pause();
				musicState[i] = STATE_PAUSED;
			}
		}
	}

	/**
	 * Example: the menu state starts at -1, so the first call plays menuMusic and sets it to 2;
	 * after pauseAllMusic sets it to 0, the next call resumes it instead.
	 */
	public void resumeMusic(){		
			switch(SceneManager.getInstance().getCurrentSceneType()){
			case SCENE_MENU: 
			case SCENE_SETTING:
			case SCENE_HELP:				
				// Menu music restarts only when no child scene is open on the current scene.
				if(!SceneManager.getInstance().getCurrentScene().hasChildScene()){									
					if(getMenuMusicState() == STATE_PAUSED){
						ResourceManager.getInstance().menuMusic.resume();
					} else {
						ResourceManager.getInstance().menuMusic.play();
					}
								
					setMenuMusicState(STATE_RESUMED);	
				}									
				break;
			case SCENE_GAME:					
				if(SceneManager.getInstance().getCurrentScene().hasChildScene()){
					// While a child scene is open, gallery music restarts only if that child scene
					// holds more than three children.
					if(SceneManager.getInstance().getCurrentScene().getChildScene().getChildCount() > 3){												
						if(getGalleryMusicState() == STATE_PAUSED){
							ResourceManager.getInstance().galleryMusic.resume();
						} else {
							ResourceManager.getInstance().galleryMusic.play();
						}
			
						setGalleryMusicState(STATE_RESUMED);		
					}
				}
				else{					
					if(getGalleryMusicState() == STATE_PAUSED){
						ResourceManager.getInstance().galleryMusic.resume();
					} else {
						ResourceManager.getInstance().galleryMusic.play();
					}
		
					setGalleryMusicState(STATE_RESUMED);	
				}					
				break;					
			}			
	}
	
	public void playBtnClickSound(){
		ResourceManager.getInstance().btnClickSound.play();
	}
					
		
	public static SoundHandler getInstance() {
		return INSTANCE;
	}	
}
