/*
 * Holds the values Engine.Read parses from a level file: the level number, the time limit in
 * milliseconds and the card count. getTime also logs the values.
 */
package com.lorrivex.pex.Zvirata;

import android.util.Log;

public class Level {
	int level,time,pieces;
	Level(int level,int time,int pieces){
		this.level=level;
		this.time=time;
		this.pieces=pieces;
	}
	public int getTime() {	
		Log.d("PEL","LVL:"+level+",time:"+time);
		return time;
	}
	public int getPieces() {
		return pieces;
	}
}
