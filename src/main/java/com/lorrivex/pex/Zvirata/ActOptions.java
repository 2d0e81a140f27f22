/*
 * Shows two buttons, built from the menu_button layout, under the Options heading. The first hands
 * renaming to ActMainMenu.checkUserName, and the second asks before RecordData.deleteAll removes
 * the local records. The public static filter strips every character that is not a letter or digit
 * from text typed into a field it is set on.
 */
package com.lorrivex.pex.Zvirata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrivex.pex.AnimalsMemoryFree.R;

/**
 * Options opened from the main menu: a new player name, or deleting all local records.
 */
public class ActOptions extends Activity implements View.OnClickListener {
	/**
	 * Kept as fields so onClick can tell the two buttons apart by identity.
	 */
	Button changeName, deleteAll;

	/**
	 * Lets only letters and digits into a player's name. The name travels to the high-score
	 * server inside comma-separated lines, so commas, spaces and line breaks stay out.
	 */
	public static InputFilter filter = new InputFilter() {
		// source[start,end) is the text being inserted. Typing "a b" keeps "ab", whose length 2
		// differs from 3, so "ab" is inserted instead; when nothing is dropped the edit goes
		// through unchanged.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder kept = new StringBuilder();
			for(int i=start; i<end; i++){
				if(Character.isLetterOrDigit(source.charAt(i)))
					kept.append(source.charAt(i));
			}
			// null keeps the source as it is
			return kept.length()==end-start ? null : kept;
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.options);
		TextView headText = findViewById(R.id.headText);
		headText.setText(getResources().getString(R.string.Options));
		// Both buttons are inflated with no parent, so their width and margins come only from
		// these params: full width, 25 px on each side and 10 px below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 25;
		lp.rightMargin = 25;
		lp.bottomMargin = 10;
		LinearLayout linlayoutButtons = findViewById(R.id.linlayoutButtons);

		changeName = (Button)View.inflate(this, R.layout.menu_button, null);
		changeName.setOnClickListener(this);
		changeName.setText(getResources().getString(R.string.changePlName));

		deleteAll = (Button)View.inflate(this, R.layout.menu_button, null);
		deleteAll.setOnClickListener(this);
		deleteAll.setText(getResources().getString(R.string.DeleteAll));

		linlayoutButtons.addView(changeName, lp);
		linlayoutButtons.addView(deleteAll, lp);
	}

	/**
	 * Only the two buttons register this listener, so any click that is not on changeName is the
	 * delete button.
	 */
	public void onClick(View v) {
		if(v==changeName){
			ActMainMenu.checkUserName(this, true);
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.reallyDelRec))
			       .setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // Runs only on Yes; No has a null listener, so the dialog just closes
			        	   // and the records stay.
			        	   RecordData.deleteAll();
			           }
			       })
			       .setNegativeButton(getResources().getString(R.string.No), null);
			builder.create().show();
		}
	}
}
