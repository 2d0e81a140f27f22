/*
 * Starts the app: it sets up storage and settings, forces English, and collects the card images
 * into Engine.cards. It then shows a first splash image and, after a timer or a tap, a second one,
 * and finally launches ActMainMenu. A background timer thread and tap events both post to a
 * Handler on the UI thread. Message 1 swaps the images and ends the wait, and message 0 starts the
 * menu once and finishes this activity.
 */
package com.lorrivex.pex.Zvirata;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lorrivex.pex.AnimalsMemoryFree.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class ActSplash extends Activity{
	
	Activity myAct;	
	
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    
		    myAct = this;
			init(this);
			
			// language
			res = getResources();
		    conf = res.getConfiguration();
		    // The locale is set to English before the layout is inflated, so the splash always
		    // starts in English whatever the device language is.
		    conf.locale = Locale.ENGLISH;
		    res.updateConfiguration(conf, res.getDisplayMetrics());
		    
			// Load vak to Engine
		    ArrayList<Integer> items = new ArrayList<Integer>();
			int img1 = R.drawable.vaka01;
			boolean doRun = true;		
			// Collects resource ids counting up from vaka01 until getDrawable throws. This relies
			// on the card drawables having consecutive ids.
			while (doRun)
			{
				try
				{
					Drawable d = res.getDrawable(img1);
					if (d == null)
						doRun = false;
					items.add(img1);
					img1++;
				}
				catch(Exception e)
				{
					doRun = false;
				}
			}		
			try
			{
				// toArray fills Engine.cards if it is large enough and otherwise returns a new
				// array. Any failure keeps the previous Engine.cards.
				Engine.cards = items.toArray(Engine.cards);
			}
			catch(Exception e)
			{				
			}
		    
		    setContentView(R.layout.splash);
		    
		    im1 = findViewById(R.id.splash1);
		    im1.setOnClickListener(myListener);
		    im2 = findViewById(R.id.splash2);
		    
		    splashTimer();
	  }
	 
	  Configuration conf;
	  Resources res;
	  
	  public static final Locale czechLocale = new Locale("cs","CS");
	 	 
	  /**
	   * Any stored language other than "cs" falls back to English.
	   */
	  void setLanguageBySettings()
	  {		 
		  if (Utils.settingsTM.language.equals("cs"))
		  {
			  conf.locale = czechLocale;
			  res.updateConfiguration(conf, res.getDisplayMetrics());
		  }
		  else
		  {				 
			  conf.locale = Locale.ENGLISH;
			  res.updateConfiguration(conf, res.getDisplayMetrics());
		  }
	  }

	  
	 void languageControll() 
	 {	                  		 
		 RadioButton rgCS = findViewById(R.id.cs);		 		 
		 RadioButton rgEN = findViewById(R.id.en);
		 	 	 
		 res = getResources();
		 conf = res.getConfiguration();
		 		 
		 // The radio buttons start out matching the current locale, not the stored setting.
		 if (conf.locale.getLanguage().equals("cs"))
		 {
			 rgCS.setChecked(true);			 
		 }
		 else
		 {
			 rgEN.setChecked(true);			 
		 }
		 		
		 rgCS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked)
				{
					Utils.settingsTM.language = "cs";
					setLanguageBySettings();						
				}	 
			}
		});
		 
		 rgEN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {					
						Utils.settingsTM.language = "en";
						setLanguageBySettings();								 
				}
			});
				  	
	    // Returns to the splash layout and restarts the timer thread.
	    Button right = findViewById(R.id.rightButton);
		right.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				setContentView(R.layout.splash);
				splashTimer();								
			}
		});
	 }

	 public static int SPLASH = 0, LANGUAGES = 1, FINISHED = 5;
	 long time = 0;
	 /**
	  * Wait in milliseconds. The loop below ends at the first 100 ms step past it, about 3.1 s.
	  */
	 long splashTime = 3000;
	 boolean finished = false;
	 
	 int state = SPLASH;
	 
	 /**
	  * A tap sends message 1 straight away and cuts the wait short.
	  */
	 private View.OnClickListener myListener = new View.OnClickListener() {
			
			public void onClick(View v) {
				handler.sendEmptyMessage(1);
			}
		};
	 
	 Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				if (msg.what == 0)
				{
					// The finished flag guards against more than one timer thread, for example
					// after the right button restarts one, launching the menu twice.
					if (!finished)
					{
						finished = true;
						Intent myIntent = new Intent(myAct,ActMainMenu.class);
						startActivityForResult(myIntent,0);
						myAct.finish();		
					}
				}
				else 
				{
					// Setting time to splashTime ends the timer loop after at most one more 100 ms
					// step, so a tap and the timer reach the same sequence.
					im1.setVisibility(View.INVISIBLE);
					im2.setVisibility(View.VISIBLE);					
					time = splashTime;
				}
			}							
	 };
	 
	 ImageView im1,im2;
	 void splashTimer()
		{
			new Thread()
			{
				public void run()
				{
					try
					{						
						while(time<=splashTime)
						{							
							Thread.sleep(100);
							time += 100;
						}
						
						// Shows the second image, then waits 800 ms before message 0 opens the
						// menu.
						handler.sendEmptyMessage(1);
						
						Thread.sleep(800);
						handler.sendEmptyMessage(0);
					}catch(Exception e){						
					}
				}
			}.start();			
		}
	 
	 
	 
	 
	 /**
	  * Counts level files by probing /res/raw/levelN.txt from N=1 upward, stopping at the first
	  * one that is missing or empty, or after 100 tries. For example, level1 to level4 present:
	  * the probe fails at 5, and the decrement leaves 4. This only runs while levelNum is 0.
	  */
	 static void setLevelNum(Activity act)
	 {
		if (ActMainMenu.levelNum == 0 ) //first time
		{
			InputStream is = null;
	        boolean finish = false;
	        while(!finish)
	        {
	        	ActMainMenu.levelNum++;
	        	final String res = "/res/raw/level"+ActMainMenu.levelNum+".txt";
		            
		            try
		            {		                
		                is = act.getClass().getResourceAsStream(res); 
		                            
		                if (is.available() == 0)
		                	 finish = true;
		            }
		            catch(Exception e)
		            {
		            	finish = true;
		            }
		            finally 
		            {
		            	try{is.close();}
		        		catch(Exception e){}
		            }
		              
	            if (ActMainMenu.levelNum > 100)
	            	 finish = true;
	        }
	        
	        ActMainMenu.levelNum--;			
		}
	 }
	 
	 public static void init(Activity myAct)
	 {
		 RecordStore.setRSrootDir(myAct);
		 
		 setLevelNum(myAct);
		 
		 // Both settings objects are sized by the level count, so setLevelNum must run first.
		 Utils.settingsTM = new Settings(ActMainMenu.levelNum,"TMSET");
		 Utils.settingsRM = new Settings(ActMainMenu.levelNum,"RMSET");
		 
		 // load data from local storage
		 try
		 {
			 // Both settings objects are loaded from record 0 of their stores. Any failure keeps
			 // the freshly built defaults.
			 RecordStore.getRecord(Utils.settingsTM,0);
			 RecordStore.getRecord(Utils.settingsRM,0);
		 }
		 catch(Exception e)
		 {
		 }
	 }	
}
