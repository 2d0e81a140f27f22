/*
 * Level list for one game mode, chosen by the static isTimeLimit, which ActMenuTournament sets
 * before opening it. It shows one button per level, labelled with the level name plus that mode's
 * best score once it is positive. onCreate builds the buttons and onResume refreshes their labels.
 * A click continues or restarts a level with saved time after asking the player, or starts it
 * fresh, then opens ActGameBoard and closes the list. Back opens ActMenuTournament.
 */
package com.lorrivex.pex.Zvirata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrivex.pex.AnimalsMemoryFree.R;

public class ActMainMenuLevels extends Activity implements View.OnClickListener {
	/**
	 * True selects the time-mode settings (settingsTM) and heading; false selects the relax-mode
	 * ones (settingsRM).
	 */
	public static boolean isTimeLimit=false;
	/**
	 * Indexed by level minus one, matching Engine.levelNames.
	 */
	Button[] contButtons;
	Activity myAct;
    
    public void onResume() {
        super.onResume();
        
        // onResume follows onCreate, so contButtons is filled before labels are rewritten.
        update();
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {  
        if(keyCode == KeyEvent.KEYCODE_BACK) {
    		 // Back rebuilds the mode menu rather than returning to it, because that menu closed
    		 // itself when it opened this list.
    		 Intent myIntent = new Intent(myAct, ActMenuTournament.class);
    	      startActivityForResult(myIntent, 0);
    		finish();
        }
        return false;
    }
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		myAct = this;
		
		setContentView(R.layout.main_menu_cont);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 10;
        lp.leftMargin = 25;
        lp.rightMargin = 25;
        
        // One slot per level, as counted by ActMainMenu.levelNum.
        contButtons=new Button[ActMainMenu.levelNum];
        
        TextView headText = findViewById(R.id.headText);
        
        if(isTimeLimit){
        	headText.setText(getResources().getString(R.string.titleLevelsTimeMode));
        }
        else{
        	headText.setText(getResources().getString(R.string.titleLevelsRelaxMode));
        }
	
		LinearLayout linlayoutButtons = findViewById(R.id.linlayoutButtons);
    	for(int i=0; i<ActMainMenu.levelNum; i++){
    		Button x = generateButton(i);
    		if (x != null) {
        		linlayoutButtons.addView(x, lp);
        	} 	
    	}
	}
	
	public void onClick(View v) {
		try {
			 
			
			long[] timeArray;
			
			if(isTimeLimit)
				timeArray=Utils.settingsTM.timeArray;
			else
				timeArray=Utils.settingsRM.timeArray;
			
			
			// The clicked view is matched against the stored buttons. Index i means level i+1, so
			// the first button starts level 1.
			for(int i=0; i<contButtons.length; i++){
				if(v.equals(contButtons[i])){
					// A positive saved time for that level triggers the continue prompt; a missing
					// array or a zero entry starts the level fresh.
					if(timeArray!=null && timeArray[i]>0){
						makeAlertCont(i+1,Engine.S_LEVEL,true,isTimeLimit);
						return;
					}
					else{
						// The third argument true starts the level from scratch.
						Engine.startGame(i+1,Engine.S_LEVEL,true, isTimeLimit);
						Intent myIntent = new Intent(myAct, ActGameBoard.class);
				      	  startActivityForResult(myIntent, 0);
				      	  finish();
				      	return;
					}
				}
			}
		} catch (Exception e) {
			// A failure is printed, and the list remains.
			e.printStackTrace();
		}
	}
	
	void makeAlertCont(final int level, final int type, final boolean newGame, final boolean timeMode){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.titleContinue))
		       .setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Yes resumes the saved game (false), and No restarts the same level
		        	   // (true); both replace this list with the game board.
		        	   Engine.startGame(level,type,false, timeMode);
		        	   Intent myIntent = new Intent(myAct, ActGameBoard.class);
				      	  startActivityForResult(myIntent, 0);
				      	  finish();
		           }
		       })
		       .setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   Engine.startGame(level,type,true, timeMode);
		        	   Intent myIntent = new Intent(myAct, ActGameBoard.class);
				      	  startActivityForResult(myIntent, 0);
				      	  finish();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
    }
	
	public void update(){
		for(int i=0; i<contButtons.length; i++){
			// The label starts as the plain name, and a positive best score for the chosen mode
			// adds " (score)", such as " (85)".
			String text=Engine.levelNames[i];
				
			if(isTimeLimit){
				if(Utils.settingsTM.bestPointsArray!=null)
					if(Utils.settingsTM.bestPointsArray[i]>0){
						text+=" ("+Utils.settingsTM.bestPointsArray[i]+")";
					}
			}
			else{
				if(Utils.settingsRM.bestPointsArray!=null)
					if(Utils.settingsRM.bestPointsArray[i]>0){
						text+=" ("+Utils.settingsRM.bestPointsArray[i]+")";
					}
			}
			
			contButtons[i].setText(text);
		}
		
		// Called on each resume after the labels are refreshed.
		RecordData.update();
	}
	
	String getFormatedTimeStr(long time){
    	String ret="";
    	
    	// Non-positive times give an empty string.
    	if(time>0)
    		ret=" - "+Utils.formatTime(time);
    	
    	return ret;
    	
    }
	
	Button generateButton(int i){
		
    	Button but = (Button)View.inflate(this, R.layout.menu_button, null);
    	
    	but.setText(Engine.levelNames[i]);
    	but.setOnClickListener(this);
    	
    	// onClick relies on this array to turn a clicked view back into a level number.
    	contButtons[i]=but;
    	
    	return but;
	}
}
