/*
 * Main menu activity. On creation it loads each level's display name into Engine.levelNames from
 * raw text resources and makes sure a player name is set, asking for one in a dialog if it is not.
 * It then wires six buttons. The tournament and level buttons set the static
 * ActMenuTournament.tournamentState, open that menu and close this one. Records and options open
 * on top of this menu, and exit or back save settings first.
 */
package com.lorrivex.pex.Zvirata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorrivex.pex.AnimalsMemoryFree.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ActMainMenu extends Activity implements View.OnClickListener {
	
	Button exit, tournament, market, levels, options, records;
	Activity myAct;
	/**
	 * Number of levels. getLevelNames reads this many files, and the level menus size their button
	 * arrays by it; while it stays 0, both come out empty.
	 */
	static int levelNum=0;
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {  
        // Back saves settings, ignoring any failure, and closes the menu.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
        	try {
				Utils.saveSettings();
			} catch (Exception e) {
			} 
        	this.finish();
        }
        // Returns false for every key, back included, so no key event is reported as handled here.
        return false;
    }
    
    public void onResume() {
        super.onResume();

    }
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myAct = this;
		
		// Runs before the layout is set, so Engine.levelNames is already filled when any later
		// menu labels its buttons from it.
		getLevelNames(this);
		
		setContentView(R.layout.main_menu);
		
		
		checkUserName();
		
		tournament = findViewById(R.id.tournament);
		tournament.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				  // tournamentState is a static flag read by ActMenuTournament, so it has to be
				  // set before that activity starts; true makes it launch tournaments, false makes
				  // it pick the mode for the level list.
				  ActMenuTournament.tournamentState = true; 
				  Intent myIntent = new Intent(myAct, ActMenuTournament.class);
		      	   startActivityForResult(myIntent, 0);
		      	   // Closing this menu means ActMenuTournament's back key creates a fresh main
		      	   // menu rather than returning to this one.
		      	   finish();
			  }
			});
		levels = findViewById(R.id.levels);
		levels.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				  ActMenuTournament.tournamentState = false; 
				  Intent myIntent = new Intent(myAct, ActMenuTournament.class);
				   startActivityForResult(myIntent, 0);
				   finish();
			  }
			});
		records = findViewById(R.id.rec);
		records.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				  // ActRecords receives the settings through a static field, assigned before the
				  // activity starts.
				  ActRecords.mySettings = Utils.settingsTM;
			      	Intent myIntent = new Intent(myAct, ActRecords.class);
			      	  startActivityForResult(myIntent, 0);
			  }
			});
		options = findViewById(R.id.set);
		options.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				  Intent myIntent = new Intent(myAct, ActOptions.class);
			      	  startActivityForResult(myIntent, 0);
			  }
			});
		market = findViewById(R.id.market);
		market.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
		    	   Intent myIntent = new Intent( Intent.ACTION_VIEW , Uri.parse( "https://market.android.com/developer?pub=Example Games" ));
		      	  startActivity(myIntent);
			  }
		});
		
		exit = findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				try {
					Utils.saveSettings();
				} catch (Exception e) {
			    }
				finish();
			  }
		});
	}
	/**
	 * Empty, because every button here gets its own anonymous listener.
	 */
	public void onClick(View v) {

	}
	
	public void checkUserName(){
		checkUserName(this, false);
	}

	/**
	 * With change true the name is asked for whatever it is now; ActOptions changes it this way.
	 */
	static void checkUserName(final Activity act, boolean change){
		// The name is trimmed before the length test, so a name made only of spaces counts as
		// missing.
		if(change || Utils.settingsTM.userName.trim().length()==0){
			AlertDialog.Builder alert = new AlertDialog.Builder(act);
			alert.setTitle(act.getResources().getString(R.string.EnterPlName)+":");

			// Set an EditText view to get user input 
			final EditText input = new EditText(act);
			
			// Input is capped at 8 characters and then passed through ActOptions.filter.
			InputFilter[] FilterArray = new InputFilter[2];
	        FilterArray[0] = new InputFilter.LengthFilter(8);
	        FilterArray[1] = ActOptions.filter;
	        input.setClickable(true);
	        input.setEnabled(true);
	        input.setFocusable(true);
	        input.setSingleLine();
	        input.setFilters(FilterArray);
	        input.setSelected(true);
			
			input.setText(Utils.settingsTM.userName);
			alert.setView(input);

			alert.setPositiveButton(act.getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String value = input.getText().toString().trim();
					
					// Blank input is stored as "..." so that the saved name is never empty.
					if(value.length()==0)
						value="...";
					
					Utils.settingsTM.userName=value;
					// The name and a cleared hash are written to both settings objects, so the two
					// modes share one player.
					Utils.settingsTM.hash="";
					Utils.settingsRM.userName=value;
					Utils.settingsRM.hash="";
					// Failures while saving or fetching records are swallowed; the new name stays
					// in memory either way.
					try {
						Utils.saveSettings();
						RecordStore.getRecord(Utils.settingsTM, 0);
						RecordStore.getRecord(Utils.settingsRM, 0);
					} catch (Exception e) {
					}  
					
					checkUserName(act, false);
				}
			});

			alert.show();
		}
	}
	
	public static void getLevelNames(Activity act){
		// Level numbers are 1-based, so levelNames[0] holds the name from level1.txt.
		Engine.levelNames=new String[levelNum];
		for(int i=0; i<levelNum; i++)
			Engine.levelNames[i]=getLevName(i+1,act);
	}
	
	public static String getLevName(int level, Activity act){
		String dataStr="";
		String str;
		String addr;
				// For example, level 3 reads /res/raw/level3.txt from the class's resources.
				addr="/res/raw/level"+level+".txt";

				  BufferedReader reader = new BufferedReader( new InputStreamReader( act.getClass().getResourceAsStream(addr) ) );

				 try {
					    while ((str = reader.readLine()) != null) {
					    	// A newline is appended after every line, including the last one.
					    	dataStr+=str+"\n";
					    }
					    reader.close();
					  } catch (Exception e) {
					}
				 System.gc();
				 
				// the level name is the first line of the file
				int pos=dataStr.indexOf('\n');
				// Because every line ends in a newline, a file with a single line still returns
				// that whole line.
				return dataStr.substring(0,pos);
	}

}
