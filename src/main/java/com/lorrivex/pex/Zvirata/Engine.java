/*
 * Holds the game state and runs as the game timer thread. The constructor picks the settings for
 * the current mode and sets time and points, either fresh or from saved settings. loadAndInit then
 * reads the level file and either deals shuffled pairs or loads saved cards. run ticks every 100
 * ms and posts to handler, which refreshes the time and points views in actualActivity. It counts
 * down in time mode and up otherwise. pauseGame stops the loop and saves cards and time; startGame
 * and continueGame replace the static engine with a new instance. The static fields time and
 * points are shared with the activities.
 */
package com.lorrivex.pex.Zvirata;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.lorrivex.pex.AnimalsMemoryFree.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Engine extends Thread{
	static final String TOURNAMENT_NAME="_T";
	static final String LEVEL_NAME="level";
	static final int TOURNAMENT=0;
	/**
	 * Drawable ids for the card faces. Each Engine copies them into myDrawables.
	 */
	public static Integer[] cards=new Integer[]{};
	public static String[] levelNames=null;
	public static long time=60;
	public static int points=1000;
	int timeCurrentLevel;
	Integer[] myDrawables = new Integer[]{};
	static Engine engine=null;
	int state=-1;
	boolean startNew;
	static final int S_TOURNAMENT=0;
	static final int S_LEVEL=1;
	boolean inited=false;
	boolean timeMode = false;
	int timeToEndForTournament = -1;
	List<Storable> mixedPairs=null;
	List<Integer> mixedDrawables=null;
	Settings mySettings;
	/**
	 * volatile because the timer thread reads these flags while other threads set them.
	 */
	volatile boolean paused=true, suspended;
	int level=-1;
	public static ActGameBoard actualActivity=null;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * Engine. handleMessage therefore runs there, not on the timer thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(actualActivity!=null){
				TextView tm=actualActivity.findViewById(R.id.time);
				tm.setText(Utils.formatTime(time));
				TextView po=actualActivity.findViewById(R.id.points);
				po.setText((actualActivity.getResources().getString(R.string.Points2))+points);
			}
		}
	};
	Engine(int level,int state,boolean startNew,boolean timeMode,int timeToEndForTournament){
		if(myDrawables.length==0)
			myDrawables = cards.clone();
		if(!startNew)
			paused=false;
		this.timeMode=timeMode;
		this.timeToEndForTournament=timeToEndForTournament;
		if(timeMode) mySettings=Utils.settingsTM;
		else mySettings=Utils.settingsRM;
		// Every construction resets points to 1000, so callers that keep a score restore it
		// afterwards.
		points=1000;
		this.state=state;
		this.level=level;
		this.startNew=startNew;
		suspended=false;
		// A new tournament starts at level 1 with a budget equal to the sum of all level times.
		// For example, levels of 60, 90 and 120 seconds give 270000 ms.
		if(state==S_TOURNAMENT){
			if(startNew){
				this.level=1;
				mySettings.tournamentLevel=this.level;
				this.timeToEndForTournament=0;
				for(int i=1;i<=ActMainMenu.levelNum;i++){
					Level lvl=Read(i);
					this.timeToEndForTournament += lvl.getTime();
				}
				Log.d("PEL","Level sum timeToEndForTournament to "+this.timeToEndForTournament);
			}else{
				time = mySettings.tournamentTime;
				points = mySettings.tournamentPoints;
			}
		}else if(!startNew){
			time=mySettings.getTimes(level);
			points=mySettings.getPoints(level);
		}
		loadAndInit(this.level);
	}
	public void run(){
		while(!suspended){
			try {
				Thread.sleep(100);
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
			}
			// In time mode, loss fires once the next tick would reach zero or below, for example
			// at time=100. continue skips the tick and returns to the suspended check.
			if(timeMode && time-100<=0){
				loss();
				continue;
			}
			if(!paused){
				if(timeMode)
					time-=100;
				else time+=100;
			}
		}
	}
	public void loss(){
		deleteCards();
		actualActivity.loss();
	}
	/**
	 * Deletes the saved cards first, then records the result. A tournament result is stored only
	 * after its final level; a level result is stored every time. In each case the result is kept
	 * only if no existing record for the same level has more points.
	 */
	public void win(){
		deleteCards();
		try {
			if(state==S_TOURNAMENT){
				mySettings.tournamentTime=time;
				mySettings.tournamentPoints=points;
				if(RecordData.recordDatas==null)RecordData.update();
				if(mySettings.tournamentLevel==ActMainMenu.levelNum){
					if(mySettings.bestTournamentPoints<mySettings.tournamentPoints)mySettings.bestTournamentPoints=mySettings.tournamentPoints;
					boolean save=true;
					if(RecordData.recordDatas!=null){
						for(int i=0;i<RecordData.recordDatas.length;i++){
							RecordData rd=(RecordData)RecordData.recordDatas[i];
							// The comparison is strict, so a result with equal points is still
							// saved. Tournament records use level 0.
							if (rd.level==0 && points<rd.pts){
								save=false;//only best points counts
							}
						}
					}
					if(save){
						RecordData tmp=new RecordData(-1,mySettings.userName,0,mySettings.tournamentTime,mySettings.tournamentPoints,-1,timeMode);
						// addRecord returns the new id. setRecord then rewrites the record so its
						// stored id field matches.
						tmp.id=RecordStore.addRecord(tmp);
						RecordStore.setRecord(tmp, tmp.id);
					}
				}
			}else{
				boolean save=true;
				if(RecordData.recordDatas!=null){
					for(int i=0;i<RecordData.recordDatas.length;i++){
						RecordData rd=(RecordData)RecordData.recordDatas[i];
						if (rd.level==level && points<rd.pts){
							save=false;//only best points counts
						}
					}
				}
				if(save){
					RecordData tmp=new RecordData(-1,mySettings.userName,level,time,points,-1,timeMode);
					tmp.id=RecordStore.addRecord(tmp);
					RecordStore.setRecord(tmp, tmp.id);
				}
				// A zero saved time makes the next start of this level deal fresh cards (see
				// loadAndInit).
				mySettings.setTime(level, 0);
			}
			Utils.saveSettings();
		} catch (Exception e) {
			e.printStackTrace();
		}
		RecordData.update();
	}
	public static void startGame(int level,int state,boolean startNew,boolean timeMode){
		engine=new Engine(level,state,startNew,timeMode,0);
		if(!startNew)
			engine.inited=true;
		engine.start();
	}
	public void pauseGame(){
		suspended=true;
		saveCards();
		if(state==S_TOURNAMENT){
			mySettings.tournamentTime=time;
			mySettings.tournamentPoints=points;
		}else{
			mySettings.setTime(level, time);
			mySettings.setPoints(level, points);
		}
		try {
			Utils.saveSettings();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void continueGame(boolean timeMode){
		// Passes startNew false, so the new engine reloads time and points from the settings that
		// pauseGame saved.
		engine=new Engine(level,state,false,timeMode,0);
		engine.start();
	}
	public void loadAndInit(int level){
		Level l=Read(level);
		// Arrays.asList is backed by myDrawables, so the shuffle reorders myDrawables itself.
		mixedDrawables=Arrays.asList(myDrawables);
		Collections.shuffle(mixedDrawables);
		// A time of zero counts as having no saved game, for example after win clears the level
		// time.
		if(startNew || time==0)
		{
			if(timeMode){
				if(state!=S_TOURNAMENT){
					time=l.getTime();
				}else{
					Log.d("PEL","set time from timeToEndForTournament to "+timeToEndForTournament);
					time=timeToEndForTournament;
					// In a tournament the clock holds the whole remaining budget, and
					// timeCurrentLevel holds this level's limit.
					timeCurrentLevel=l.getTime();
				}
			}else{
				time=0;
			}
			initMixedPairs(level,l.getPieces());
		}else{
			loadMixedPairs(l.getPieces());
		}
	}
	static int readLevelTime(int level){
		Level l=engine.Read(level);
		return l.time;
	}
	/**
	 * The first line of the level file is skipped. The second line is read as seconds and the
	 * third as the piece count. For example, lines "x", "45" and "16" give Level(level, 45000,
	 * 16).
	 */
	public Level Read (int level){
		String dataStr="";
		String addr="/res/raw/level"+level+".txt";
		BufferedReader reader=new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(addr)));
		String str = null;
		try {
			while((str=reader.readLine()) != null){
				dataStr+=str+"\n";
			}
			reader.close();
		}
		catch (Exception e) {
		}
		System.gc();

		int pos=dataStr.indexOf('\n');
		String tmpStr=dataStr.substring(pos+1,dataStr.length());
		pos=tmpStr.indexOf('\n');
		String strTime=tmpStr.substring(0,pos).trim();
		int time=Utils.intValue(strTime)*1000;

		int pieces=Utils.intValue(tmpStr.substring(pos+1,tmpStr.length()).trim());
		System.gc();
		return new Level(level, time, pieces);
	}
	public boolean getSuspended(){
		return suspended;
	}
	public void saveCards(){
		deleteCards();
		Log.d("PEL","saveCards");
		// Each card is added as its own record to the store named "_T" or "level"+level. The name
		// is set through the static RSNAME shared by all cards.
		for(Storable s:mixedPairs){
			try {
				if(state==S_TOURNAMENT){
					s.setRSName(TOURNAMENT_NAME);
				}else{
					s.setRSName(LEVEL_NAME+level);
				}
				RecordStore.addRecord(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void deleteCards(){
		Log.d("PEL","deleteCards");
		try{
			if (state==S_TOURNAMENT){
				RecordStore.deleteRecordStore(TOURNAMENT_NAME);
			}else{
				RecordStore.deleteRecordStore(LEVEL_NAME+level);
			}
			Utils.saveSettings();
		}catch (Exception e) {
		}
	}
	/**
	 * Ids for the first half run 0, 1, ... wrapped by max; the second half repeats them as
	 * i-num/2, wrapped again. For example, num=8 and max=3 give 0,1,2,0 then 0,1,2,0. The list is
	 * then shuffled and each card's pos is set to its new index.
	 */
	public void initMixedPairs(int level,int num){
		Log.d("PEL","initMixedPairs");
		Storable[] nums=new Card[num];
		int max=myDrawables.length;
		int i;
		for(i=0;i<num;i++){
			int id=i;
			if(id>=max){
				id=id%max;
			}
			if(i>=num/2){
				id=i-num/2;
			}
			if(id>=max){
				id=id%max;
			}
			nums[i]=new Card(id);
		}
		mixedPairs=Arrays.asList(nums);
		Collections.shuffle(mixedPairs);
		for(i=0;i<mixedPairs.size();i++){
			Card c=(Card)mixedPairs.get(i);
			c.setId(i);
			mixedPairs.set(i, c);
		}
	}
	/**
	 * Falls back to a fresh deal when nothing loads. num is only used for that fallback.
	 */
	public void loadMixedPairs(int num){
		Storable[] l=null;
		Card c=new Card();
		try{
			if (state==S_TOURNAMENT){
				c.setRSName(TOURNAMENT_NAME);
				l=RecordStore.loadAllObjects(c);
			}else{
				c.setRSName(LEVEL_NAME+level);
				l=RecordStore.loadAllObjects(c);
			}
		}catch(Exception e){
			Log.d("pel", "!startNew exception"+e.getMessage());
		}
		if(l!=null){
			Log.d("pel", "loaded mixedPairs from file");
			mixedPairs=Arrays.asList(l);
		}else{
			initMixedPairs(level,num);
		}
	}
}
