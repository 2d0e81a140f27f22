/*
 * Runs one memory-game board screen: it builds a grid of card views from the shared Engine's
 * shuffled card list, turns cards over on taps, compares each face-up pair, and reports matches,
 * wins and time losses through a Handler. The Engine singleton holds the game state (cards, level,
 * points, time and the paused, inited and suspended flags), which this activity reads and writes
 * directly and saves to the instance bundle so that a recreated activity can restart the same
 * level. Card views take their list index as id, which ties each view to its Card in
 * Engine.engine.mixedPairs. A matched pair is cleared after a one-second delay on a background
 * thread, while paused blocks further taps.
 */
package com.lorrivex.pex.Zvirata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrivex.pex.AnimalsMemoryFree.R;

public class ActGameBoard extends Activity
{
    /**
     * Most recently created instance; the handler, the dialogs and doBack build intents and
     * dialogs through it.
     */
    public static ActGameBoard myAct=null;
    
	
	
    /**
     * Handler message codes: a won board, an expired time that prompts a restart, and a matched
     * pair ready to be removed.
     */
    final static public int WIN_MESS=0;
    final static public int LOSS_MESS=1;    
    final static public int MATCH_MESS=2;

    final static public String DEF_TEXT=" X ";
    
	/**
	 * Grid of card views; each child's id equals its index in mixedPairs, set in init, so
	 * board.findViewById(i) walks the children by position.
	 */
	public static RowLayout board=null;
	TextView header=null;
	ScrollView sv; 
	/**
	 * One face-down drawable instance shared by every hidden card; checkMatch tells face-up views
	 * apart by comparing their backgrounds to it by reference.
	 */
	Drawable bck=null;
	/**
	 * Views of the face-up, unmatched cards in board scan order; both non-null means a mismatched
	 * pair is still showing and is turned down on the next tap.
	 */
	TextView tx1=null;
	TextView tx2=null;
	AlertDialog alert;
	
	TextView winner;
	
	
	
	
    /**
     * Setting paused makes cardClicked ignore taps until onResume or the intro alert clears it.
     */
    @Override
    public void onPause(){    	
        super.onPause();        
        if (Engine.engine!=null) Engine.engine.paused=true; 
        
        
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		   
		 myAct=this;
		setContentView(R.layout.game_board);

		
		
		bck=getResources().getDrawable(R.drawable.backside_50x50);
		
		header = findViewById(R.id.header);
	
		board=findViewById(R.id.gameboard);
		board.setKeepScreenOn(true);
		
		sv=findViewById(R.id.scrollboard);
		
		
		
		
		winner=findViewById(R.id.winner);
		
	    



	}
	
	
	
    /**
     * Stores the engine fields that onRestoreInstanceState needs to rebuild the game when the
     * Engine singleton is gone on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        savedInstanceState.putInt("level", Engine.engine.level); 
        savedInstanceState.putLong("time", Engine.time);  
        

        savedInstanceState.putBoolean("paused", Engine.engine.paused);
        savedInstanceState.putBoolean("inited", Engine.engine.inited);
        savedInstanceState.putBoolean("suspended", Engine.engine.suspended);
        
        savedInstanceState.putBoolean("timeMode", Engine.engine.timeMode);
        savedInstanceState.putInt("points", Engine.points);
        
        savedInstanceState.putInt("state", Engine.engine.state); 
        
    	



        super.onSaveInstanceState(savedInstanceState);
    }    
    
    @Override
    protected void onStop(){
       super.onStop();

       
 		if (alert!=null) alert.dismiss();
 		


      
    }     
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
		   
		    // Missing shared settings are loaded first, before the engine is rebuilt.
		    if (Utils.settingsTM==null) {
		    	ActSplash.init(this);		    	
		    	
		    }
        
        // A restart is needed only when the engine did not survive; a live engine already holds
        // this state.
        if (Engine.engine==null) {
        	
        	 int sLevel=0;
        	 boolean limitTime=false;
        	 
        	 sLevel = savedInstanceState.getInt("level");
        	 limitTime = savedInstanceState.getBoolean("timeMode");
        	 // The game restarts at the saved level in plain level state; the saved time, flags,
        	 // points and state then overwrite what startGame set.
        	 Engine.startGame(sLevel, Engine.S_LEVEL, false, limitTime);
        	 
        	 Engine.time = savedInstanceState.getLong("time");
        	             
        	             
        	 Engine.engine.paused=savedInstanceState.getBoolean("paused");
        	 Engine.engine.inited=savedInstanceState.getBoolean("inited");
        	 Engine.engine.suspended=savedInstanceState.getBoolean("suspended");
        	 
        	 Engine.points = savedInstanceState.getInt("points");
        	 Engine.engine.state = savedInstanceState.getInt("state");
        	 
        	ActMainMenu.getLevelNames(this); 
        }
        
      
     
        return;       
        
    }    
    
    
	
	@Override
	protected void onResume() {
         super.onResume();        
         
         Engine.actualActivity=myAct;         
         
         // level is 1-based, so level 3 shows levelNames[2].
         if (header!=null && Engine.engine!=null) header.setText(Engine.levelNames[Engine.engine.level-1]);
         
 		 // A game not suspended is redrawn and either shows the intro alert (not yet inited) or is
 		 // unpaused; a suspended game re-sends LOSS_MESS; with no engine the screen returns to the
 		 // main menu.
 		 if (Engine.engine!=null){
 			if (!Engine.engine.suspended){
 				 init(); 				
 				 if (!Engine.engine.inited) {
 					 beginAlert(); 				 			 					 
 				 } else{
 					Engine.engine.paused=false;
 				 }
 			 } else{
 				 handler.sendEmptyMessage(LOSS_MESS);
			}
        
 		 } else{
 			doBack();
 		 }	 
	}    

    /**
     * Every key is consumed by returning true, so only Back has an effect, leading to the main
     * menu.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

   	 if (keyCode == KeyEvent.KEYCODE_BACK) {
   		 doBack();
   	 }   	 
   	 return true;
    }	
	
    
    

	/**
	 * Writes the visibility to the Card at the view's index and, when hiding, draws the card back;
	 * drawing the face is left to the caller.
	 */
	private void setVisibleCard(View v,boolean val){
		
		Card card=(Card)Engine.engine.mixedPairs.get(v.getId());
		card.setVisible(val);	
		if (!card.isVisible())
			v.setBackgroundDrawable(bck);
		Engine.engine.mixedPairs.set(v.getId(), card);		
		
	}
	
	  View.OnClickListener cardListener =	new View.OnClickListener() {
	    		public void onClick(View v){
	    	         	cardClicked(v);
	    		}
	  };
	    
	  
	  /**
	   * Taps are ignored while paused, for example during the intro alert or the match delay, and
	   * on cards already face up; otherwise the face is looked up in mixedDrawables by the card
	   * value before the pair check.
	   */
	  protected void cardClicked(final View v){
		
		if (Engine.engine.paused==false) {
						
			Card card=(Card)Engine.engine.mixedPairs.get(v.getId());
			if (!card.isVisible()){
				Integer drawableId = Engine.engine.mixedDrawables.get(card.val);			
				v.setBackgroundDrawable(getResources().getDrawable(drawableId));	
				setVisibleCard( v, true);
				checkMatch(v, card);
			}
			
		}
	
	}
	
	/**
	 * Created with the activity on the main thread, so the match thread and callers of loss change
	 * views through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		       switch (msg.what) {
		              case WIN_MESS:
		                    	
		                	// The winner screen opens and this board finishes, so a won board is
		                	// not shown again on resume.
		                	Intent myIntent = new Intent(ActGameBoard.myAct, ActWinner.class);
		               	    myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		           	        ActGameBoard.myAct.startActivityForResult(myIntent, 0);		           		
		           	        ActGameBoard.myAct.finish();

		                    	
		                	break;		               
		               
		            case LOSS_MESS:
		            	
		            	winner.setVisibility(View.VISIBLE);
		            	winner.setText(getResources().getString(R.string.timeOverLost));
		            	
		            	// Setting suspended makes onResume send this message again instead of
		            	// redrawing the board.
		            	Engine.engine.suspended=true;
		            	
		            		            	
		            	AlertDialog.Builder builder = new AlertDialog.Builder(myAct);
		            	builder.setMessage(getResources().getString(R.string.playAgain))
		            	       .setCancelable(false)
		            	       .setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
		            	           public void onClick(DialogInterface dialog, int id) {
		            	        	   // The same level is restarted, or in a tournament a new
		            	        	   // tournament at level 1, and the board rebuilt. inited
		            	        	   // is set so that a later onResume does not show the intro
		            	        	   // alert again.
		            	        	   Engine.startGame(Engine.engine.level, Engine.engine.state, true, Engine.engine.timeMode);
		            	        	   // the old board's face-up cards take no part in the new deal
		            	        	   tx1=null;
		            	        	   tx2=null;
		            	    		   init();
		            	    		   if (header!=null) header.setText(Engine.levelNames[Engine.engine.level-1]);
		            	    		   winner.setVisibility(View.INVISIBLE);
		            	    		   
		            	    		   
		            	    		   Engine.engine.paused=false;
		            	    		   Engine.engine.inited=true;
		            	        	   
		            	           }
		            	       })
		            	       .setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
		            	           public void onClick(DialogInterface dialog, int id) {
		            	        	   Intent myIntent = new Intent(ActGameBoard.myAct, ActMainMenu.class);
		            	       	       myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		            	    	       ActGameBoard.myAct.startActivityForResult(myIntent, 0);	
		            	               ActGameBoard.myAct.finish();
		            	           }
		            	       });
		            	alert = builder.create();
		            	alert.show();
		            	   
		            	
		            	
		            	break;		
		            case MATCH_MESS:
		            	// The match delay is over: restore removes the pair and checks for a win,
		            	// then taps are allowed again.
		            	restore();	

		            	Engine.engine.paused=false;
		            	break;		            	
		            	
		            
		                    
		              default: {                    
		                    break;
		              }

		       }     	
		}
	};
	
	
	
	/**
	 * Runs after v has been turned face up. It first turns down a mismatched pair left from the
	 * previous turn, then scans the board in id order for up to two visible face-up views.
	 * Example: cards 3 and 7 showing unmatched, tap card 5: both are turned down, tx1 becomes card
	 * 5, the scan finds only it, tx2 stays null and setCardTouched records the touch.
	 */
	void checkMatch(View v,Card card){
		
		if ((tx1!=null) && (tx2!=null)){
			Log.d("PEL","tx1!=null && tx2!=null");
			setVisibleCard(tx1, false);
			setVisibleCard(tx2, false);
			
			tx1=(TextView)v;
			tx2=null;
		}
		
		final int COUNT=board.getChildCount();
		for (int i=0;i<COUNT;i++){
			TextView tv=board.findViewById(i);
			// Found cards fail the visibility test; face-down cards fail by their bck background.
			if ((tv.getBackground()!=bck) && (tv.getVisibility()==View.VISIBLE)){
				if (tx1==null) {
					tx1= tv;
				}else if (tx1!=tv){					
					 tx2=tv;
					 break;
				}
			}
		}
			
		if ((tx2==null) ) {
			setCardTouched(v);
			
		}else {
			Card c1=(Card)Engine.engine.mixedPairs.get(tx1.getId());
			Card c2=(Card)Engine.engine.mixedPairs.get(tx2.getId());
			
			
			// Match: both cards are marked found and hidden in the model, and taps are paused
			// until MATCH_MESS removes the views.
			if (c1.val==c2.val){
				
				c1.found=true;
				c2.found=true;
				
				c1.setVisible(false);
				c2.setVisible(false);
				
				
				Engine.engine.mixedPairs.set(tx1.getId(), c1);
				Engine.engine.mixedPairs.set(tx2.getId(), c2);				
				
				Engine.engine.paused=true;
				
				// leave the matched pair visible for a second before removing it
				new Thread() {
				    public void run() {
				        try {
				            Thread.sleep(1000);
				        } catch (Exception e) {
				        }

				        handler.sendEmptyMessage(MATCH_MESS);
				    }
				}.start();	            
	            
				    			
				
				
			}else{
				
				// Mismatch: the tapped card's touch is recorded before the test, and a point is
				// lost when either card's wasTouched is true; both stay face up until the next
				// tap.
				Card ca=(tx1==v ? c1 : c2);
				ca.touch();
				if (c1.wasTouched() || c2.wasTouched()) Engine.points--;
				
			}
			
			
			
		}	
		
	}
	
	/**
	 * Records a touch on a card picked first in a pair, so a later wasTouched check can see it.
	 */
	private void setCardTouched(View v){
		
		Card card=(Card)Engine.engine.mixedPairs.get(v.getId());
		card.touch();
		Engine.engine.mixedPairs.set(v.getId(), card);				
		
	}
	
	
	/**
	 * Needs tx1 and tx2 set to the matched pair; clears them for the next turn before the win
	 * check.
	 */
	public void restore(){
		tx1.setVisibility(View.INVISIBLE);
		tx2.setVisibility(View.INVISIBLE);	
		
		tx1=null;
		tx2=null;
		
		if (checkWin()){
			 Engine.engine.win();
			 
			 Engine.engine.suspended=true;
			 
			 winner.setVisibility(View.VISIBLE);
			 winner.setText(Engine.levelNames[Engine.engine.level-1] + getResources().getString(R.string.completedSuffix) );			 
			 
			 handler.sendEmptyMessage(WIN_MESS);
			 
				// The score is stored when it beats the saved best or no best is saved yet (0). It
				// is never stored in a tournament. WIN_MESS is handled on this thread only after
				// this method returns, so the save happens before the board finishes.
				if (((Engine.engine.mySettings.getBestPoints(Engine.engine.level))<Engine.points) || (Engine.engine.mySettings.getBestPoints(Engine.engine.level)==0)) {
					if (Engine.engine.state!=Engine.S_TOURNAMENT)
						Engine.engine.mySettings.setBestPoints(Engine.engine.level,Engine.points);
				}		 									
			
		}
	}
	
	/**
	 * Only flags the engine and posts LOSS_MESS, so the views change on the handler's thread.
	 */
	public void loss(){
		
		
		 Engine.engine.suspended=true;
		 
		 handler.sendEmptyMessage(LOSS_MESS);
		
	}	
	
	
	
	/**
	 * Found cards are hidden but kept in place, so a board is won when every view is invisible; an
	 * empty board counts as won.
	 */
	public boolean checkWin() {
		
		final int COUNT=board.getChildCount();
		
		for (int i=0;i<COUNT;i++){
			TextView tx=board.findViewById(i);
			if (tx.getVisibility()==View.VISIBLE) return false;
		}
		
		return true;
	}
	
	
	
	
	/**
	 * Rebuilds every card view from mixedPairs, which also redraws a game restarted by Yes or
	 * rebuilt from the bundle.
	 */
	public void init(){
		
		board.removeAllViews();
		
		for (int i=0; i<Engine.engine.mixedPairs.size();i++){
		
			Card card=(Card)Engine.engine.mixedPairs.get(i);
			
			TextView x=(TextView)View.inflate(this,R.layout.cell_noedit,null);
			x.setOnClickListener(cardListener);
		
			// The list index that setVisibleCard, checkMatch and checkWin use to reach the Card
			// and its view.
			x.setId(i);
		
			if (!card.isVisible()) x.setBackgroundDrawable(bck);
			else{
				// A card left face up is registered again as tx1 or tx2, in place of its view on the
				// board before, so that checkMatch can compare it or turn it down later.
				if (tx1==null || tx1.getId()==i) tx1=x;
				else if (tx2==null || tx2.getId()==i) tx2=x;	
				
				Integer drawableId = Engine.engine.mixedDrawables.get(card.val);			
				x.setBackgroundDrawable(getResources().getDrawable(drawableId));								
			}
			
			// Found cards keep a hidden slot, which holds each later view at its index.
			if (card.found) x.setVisibility(View.INVISIBLE);
			
			board.addView(x);
			
		}
		
	}
	
	
	
	
	/**
	 * Shows the level intro, but not over one already showing; Ok clears paused and sets inited,
	 * so later resumes skip it.
	 */
	void beginAlert(){
		  
		    if(alert==null || !alert.isShowing()) {
				String strTime="";
				if (Engine.engine.timeMode){				
					strTime= getResources().getString(R.string.titleNewGameTimeLimit1) + Utils.formatTime(Engine.time);
					// In a tournament the message also includes the time read for this level.
					if (Engine.engine.state==Engine.S_TOURNAMENT) strTime= 
						getResources().getString(R.string.titleNewGameTimeLimit2) + Utils.formatTime(Engine.time) + 
						getResources().getString(R.string.titleNewGameTimeLimit3)+ Utils.formatTime(Engine.readLevelTime(Engine.engine.level));
				}else{
					strTime= getResources().getString(R.string.titleNewGameRelaxMode);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(myAct);
				builder.setTitle(Engine.levelNames[Engine.engine.level-1]).setMessage(strTime)
				       .setCancelable(false)
				       .setPositiveButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   
				        	   Engine.engine.paused=false;
				        	   
				        	   Engine.engine.inited=true;
				        	   
				           }
				       });
				
				
				alert = builder.create();
				alert.show();

		       }		
		
	}
	
	
	
	
	
	/**
	 * Pauses the engine, opens the main menu, and closes this board together with any open dialog.
	 */
	public void doBack(){
		if (Engine.engine!=null) Engine.engine.pauseGame();
		
		

    	Intent myIntent = new Intent(myAct, ActMainMenu.class);
	    myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
	    startActivityForResult(myIntent, 0);
	    if (alert!=null) alert.dismiss(); 
		finish();
		
		
	}

	
	

}
