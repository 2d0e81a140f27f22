/*
 * Two-button menu that works in one of two ways, chosen by the static tournamentState. In
 * tournament state, the time and relax buttons start a tournament in that mode, offering to
 * continue at the saved tournament level when the mode's saved tournament time formats to text,
 * and update shows the best tournament scores. Otherwise the buttons only pick the mode for
 * ActMainMenuLevels. Every path that leaves replaces this activity, and back returns to
 * ActMainMenu.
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

public class ActMenuTournament extends Activity implements View.OnClickListener {
	Activity myAct;
	/**
	 * Static so the main menu can set it before this activity starts; it also keeps its last value
	 * for later visits.
	 */
	public static boolean tournamentState=false; //true - tournament menu, false - level selection
	Button tournamentTM, tournamentRM;
    
    public void onResume() {
        super.onResume();
        
        // Labels are refreshed on every resume, after onCreate has created both buttons.
        update();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {  
        if(keyCode == KeyEvent.KEYCODE_BACK) {
    		 // The main menu closed itself when opening this one, so back creates it again.
    		 Intent myIntent = new Intent(myAct, ActMainMenu.class);
    	      	  startActivityForResult(myIntent, 0);
    		finish();
        }
        return false;
    }
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		myAct = this;
		
		setContentView(R.layout.main_menu_tournament);
		TextView headText = findViewById(R.id.headText);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 0;
        lp.leftMargin = 25;
        lp.rightMargin = 25;
        lp.bottomMargin = 10;
		LinearLayout linlayoutButtons = findViewById(R.id.linlayoutButtons);
		
		if(tournamentState)
			headText.setText(getResources().getString(R.string.Tournament));
		else
			headText.setText(getResources().getString(R.string.Level));
		
		// Both buttons share the menu_button layout and the btn_pex background, and this activity
		// handles their clicks.
		tournamentTM = (Button)View.inflate(this, R.layout.menu_button, null);
		tournamentTM.setOnClickListener(this);
		tournamentTM.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_pex));
		tournamentTM.setText(getResources().getString(R.string.timeMode));
		
		tournamentRM = (Button)View.inflate(this, R.layout.menu_button, null);
		tournamentRM.setOnClickListener(this);
		tournamentRM.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_pex));
		tournamentRM.setText(getResources().getString(R.string.relaxMode));
	
    	linlayoutButtons.addView(tournamentTM, lp);
    	linlayoutButtons.addView(tournamentRM, lp);
	}
	
	public void onClick(View v) {
		try {
			Intent myIntent;
			
			if(tournamentState){
				// Buttons are compared by reference; anything other than tournamentTM counts as
				// relax mode.
				if(v==tournamentTM){
					// A non-empty string from Utils.getFormatedTimeStr is taken to mean there is a
					// saved tournament to offer.
					if(Utils.getFormatedTimeStr(Utils.settingsTM.tournamentTime).length()>0){
						// Either mode resumes at its saved tournament level.
						makeAlertCont(Utils.settingsTM.tournamentLevel,Engine.S_TOURNAMENT,true, true);
						return;
					}
					else{
						// With no saved tournament, play starts at level 1.
						Engine.startGame(1,Engine.S_TOURNAMENT,true, true);
						myIntent = new Intent(myAct, ActGameBoard.class);
					}
				}
				else{
					if(Utils.getFormatedTimeStr(Utils.settingsRM.tournamentTime).length()>0){
						makeAlertCont(Utils.settingsRM.tournamentLevel,Engine.S_TOURNAMENT,true, false);
						return;
					}
					else{
						Engine.startGame(1,Engine.S_TOURNAMENT,true, false);
						myIntent = new Intent(myAct, ActGameBoard.class);
					}
				}
			} else{
				// Outside tournament state, the mode is passed through the static
				// ActMainMenuLevels.isTimeLimit before that list opens.
				myIntent = new Intent(myAct, ActMainMenuLevels.class);
				ActMainMenuLevels.isTimeLimit=(v==tournamentTM);
			}
			
	      	  // Reached only after a new game or level list intent has been made; both continue
	      	  // paths return earlier through the dialog.
	      	  startActivityForResult(myIntent, 0);
	      	  finish();
		} catch (Exception e) {
			
		}
	}
	
	public void update(){
		if(tournamentState){
			// Each label gets the best tournament score only when it is positive, for example
			// "(300)" after the mode name.
			if(Utils.settingsTM.bestTournamentPoints>0)
					tournamentTM.setText(getResources().getString(R.string.timeMode)+
							" ("+Utils.settingsTM.bestTournamentPoints+")");
			if(Utils.settingsRM.bestTournamentPoints>0)
					tournamentRM.setText(getResources().getString(R.string.relaxMode)+
							" ("+Utils.settingsRM.bestTournamentPoints+")");
		}
		
		
		// Runs on every resume, in either state.
		RecordData.update();
	}
	
	void makeAlertCont(final int level, final int type, final boolean newGame, final boolean timeMode){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.titleContinueGame))
		       .setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Yes resumes at the given saved level with the third argument false.
		        	   Engine.startGame(level,type,false, timeMode);
		        	   Intent myIntent = new Intent(myAct, ActGameBoard.class);
				      	  startActivityForResult(myIntent, 0);
				      	  finish();
		           }
		       })
		       .setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // No restarts the tournament at level 1 rather than at the saved level.
		        	   Engine.startGame(1,type,true, timeMode);
		        	   Intent myIntent = new Intent(myAct, ActGameBoard.class);
				      	  startActivityForResult(myIntent, 0);
				      	  finish();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
    }
	

}
