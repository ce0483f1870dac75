/*
 * Holds cross-scene values in one static instance: multiplayer mode (true by default), the last
 * game's win status (false by default) and an active menu value.
 */
package com.norvino.game.PoolBall.extra;

public class TempStore {

	private static final TempStore INSTANCE = new TempStore();
	private boolean multiPlayerMode = true;
	private boolean isWin = false;
	/**
	 * Stays -1 until setSctiveMenu stores another value.
	 */
	private int activeMenu = -1;	
	
	
	public TempStore() {		
	}


	public boolean isMultiPlayerMode() {
		return multiPlayerMode;
	}


	public void setMultiPlayerMode(boolean multiPlayerMode) {
		this.multiPlayerMode = multiPlayerMode;
	}


	public boolean getGameWinStatus() {
		return isWin;
	}


	public void setGameWinStatus(boolean b) {
		this.isWin = b;
	}


	public void setSctiveMenu(int menu) {
		this.activeMenu = menu;	
	}
	
	public int getActiveMenu() {
		return activeMenu;	
	}
	
	
	public static TempStore getInstance() {
		return INSTANCE;
	}
	
	
}
