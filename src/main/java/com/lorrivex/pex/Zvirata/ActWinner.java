/*
 * Shows the level-complete screen and decides where play goes next. onResume reads the shared
 * static state in Engine to build the screen: a level image, the level name, the score (plus time
 * in time mode) and a button labelled Continue or Ok. The button and the back key both run
 * onClickAction. If a tournament has a further level, onClickAction starts that level and carries
 * the score over; otherwise it clears saved progress and returns to a menu. onSaveInstanceState
 * and onRestoreInstanceState write Engine.engine into the Bundle and rebuild it from there, so the
 * screen can redraw after its process is recreated.
 */
package com.lorrivex.pex.Zvirata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivex.pex.AnimalsMemoryFree.R;

import java.io.IOException;
import java.io.InputStream;

public class ActWinner extends Activity {
	/**
	 * Static reference to the current instance; onClickAction uses it as the Intent context.
	 */
	public static Activity myAct;
	ImageView image=null;
	Button cont=null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same path as the button. Every key returns false, so no event is reported
		// as handled.
		if(keyCode==android.view.KeyEvent.KEYCODE_BACK){
			onClickAction();
			return false;
		}else return false;
	}  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myAct=this;
		setContentView(R.layout.winner);
		image=findViewById(R.id.win_img);
		cont=findViewById(R.id.cont);
		cont.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onClickAction();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The image is read as a classpath resource named after the level number, for example
		// level 3 gives "/res/drawable/level3.png", rather than through R.
		String res="/res/drawable/level"+Engine.engine.level+".png";
		InputStream in=getClass().getResourceAsStream(res);
		Bitmap bMap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
		}
		image.setImageBitmap(bMap);
		// levelNames is indexed from 0 while levels count from 1, hence level-1.
		String text=getResources().getString(R.string.finishedLevel)+Engine.levelNames[Engine.engine.level-1];
		if(Engine.engine.timeMode){
			text+=String.format(getResources().getString(R.string.finishedScoreTime),Engine.points,Utils.formatTime(Engine.time));
		}else{
			text+=String.format(getResources().getString(R.string.finishedScore),Engine.points);
		}
		// This condition must match the one in onClickAction. In time mode it also appends the
		// time limit of the next level, which is read from that level's file.
		if (Engine.engine.state==Engine.S_TOURNAMENT && Engine.engine.mySettings.tournamentLevel<ActMainMenu.levelNum){
			if(Engine.engine.timeMode){
				text+=getResources().getString(R.string.finishedNextLevel)+Utils.formatTime(Engine.readLevelTime(Engine.engine.mySettings.tournamentLevel+1));
			}
			cont.setText(getResources().getString(R.string.Continue));
		}else{
			cont.setText(getResources().getString(R.string.Ok));
		}
		TextView textView=findViewById(R.id.win_txt);
		textView.setText(text);
		cont.invalidate();
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		try {
			Utils.saveSettings();
		} catch (Exception e) {
		}
		// These keys must match the ones read back in onRestoreInstanceState.
		savedInstanceState.putInt("level",Engine.engine.level);
		savedInstanceState.putLong("time",Engine.time);
		savedInstanceState.putBoolean("paused",Engine.engine.paused);
		savedInstanceState.putBoolean("inited",Engine.engine.inited);
		savedInstanceState.putBoolean("suspended",Engine.engine.suspended);
		savedInstanceState.putBoolean("timeMode",Engine.engine.timeMode);
		savedInstanceState.putInt("points", Engine.points);
		savedInstanceState.putInt("state", Engine.engine.state);
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(Utils.settingsTM==null){
			ActSplash.init(this);
		}
		// The engine is rebuilt only if the static singleton was lost. The constructor resets
		// points to 1000 and may load time from settings, so the saved values are applied after
		// it.
		if(Engine.engine==null){
			int state=savedInstanceState.getInt("state");
			int level=savedInstanceState.getInt("level");
			boolean timeMode=savedInstanceState.getBoolean("timeMode");
			Engine.engine=new Engine(level,state,false,timeMode,0);
			Engine.time=savedInstanceState.getLong("time");
			Engine.engine.paused=savedInstanceState.getBoolean("paused");
			Engine.engine.inited=savedInstanceState.getBoolean("inited");
			Engine.engine.suspended=savedInstanceState.getBoolean("suspended");
			Engine.points=savedInstanceState.getInt("points");
			ActMainMenu.getLevelNames(this);
		}
	}
	void onClickAction(){
		Intent myIntent=null;
		// A tournament continues while tournamentLevel is below levelNum. Reaching the last level,
		// or any single-level game, takes the reset branch.
		if (Engine.engine.state==Engine.S_TOURNAMENT && Engine.engine.mySettings.tournamentLevel<ActMainMenu.levelNum){
			Engine.engine.mySettings.tournamentLevel++;
			// Engine.startGame builds a new Engine whose constructor sets points to 1000, so the
			// score is kept here and restored afterwards.
			int pts=Engine.points;
			try{
				Engine.startGame(Engine.engine.mySettings.tournamentLevel,Engine.S_TOURNAMENT,false,Engine.engine.timeMode);
				Engine.points=pts;
				myIntent=new Intent(myAct, ActGameBoard.class);
				finish();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			// Clears tournament progress and this level's saved time, so the next start of either
			// counts as a new game.
			Engine.engine.mySettings.tournamentLevel=0;
			Engine.engine.mySettings.tournamentTime=0;
			Engine.engine.mySettings.setTime(Engine.engine.level, 0);
			try {
				Utils.saveSettings();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (Engine.engine.state==Engine.S_TOURNAMENT){
				myIntent=new Intent(myAct, ActMainMenu.class);
			}else{
				ActMainMenuLevels.isTimeLimit=Engine.engine.timeMode;
				myIntent=new Intent(myAct, ActMainMenuLevels.class);
			}
		}
		// Each branch that finishes without an exception has set myIntent before this line.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		startActivityForResult(myIntent, 0);
		finish();
	}
}
