/*
 * Keeps the music and sound switches in memory and copies each change into a private
 * SharedPreferences file, so the player's choice survives a restart. initGameData loads the stored
 * values, the getters answer from the fields, and each setter updates its field before writing it
 * back.
 */
package com.norvino.game.PoolBall.extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton holding the music and sound settings, stored in SharedPreferences.
 */
public class GameOptions {

	private static final GameOptions INSTANCE = new GameOptions();

	private static final String PREFS_NAME = "game_options";
	private static final String KEY_MUSIC = "music";
	private static final String KEY_SOUND = "sound";

	/**
	 * Null until initGameData runs. The getters still work before then and return true, but the
	 * setters dereference this.
	 */
	private SharedPreferences prefs;
	private boolean music = true;
	private boolean sound = true;

	public static GameOptions getInstance() {
		return INSTANCE;
	}

	/**
	 * Reads the stored settings; both are on until the player turns them off. Must run before the
	 * setters.
	 */
	public void initGameData(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		music = prefs.getBoolean(KEY_MUSIC, true);
		sound = prefs.getBoolean(KEY_SOUND, true);
	}

	public boolean getMusicPrefs() {
		return music;
	}

	public boolean getSoundPrefs() {
		return sound;
	}

	public void setMusicPrefs(boolean music) {
		this.music = music;
		prefs.edit().putBoolean(KEY_MUSIC, music).apply();
	}

	public void setSoundPrefs(boolean sound) {
		this.sound = sound;
		prefs.edit().putBoolean(KEY_SOUND, sound).apply();
	}
}
