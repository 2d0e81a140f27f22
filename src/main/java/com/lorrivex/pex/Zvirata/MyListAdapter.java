package com.lorrivex.pex.Zvirata;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrivex.pex.AnimalsMemoryFree.R;

import java.util.Vector;

/**
 * Rows of the records list: position, then the level's name while My records is chosen or the
 * player's name otherwise, points and time.
 */
public class MyListAdapter extends BaseAdapter {
	Context context;
	Activity act;
	Vector<RecordData> data;

	public MyListAdapter(Context context, Activity act, Vector<RecordData> data){
		this.context=context;
		this.act=act;
		this.data=data;
	}

	public void setData(Vector<RecordData> data){
		this.data=data;
		notifyDataSetChanged();
	}

	public int getCount(){
		return data.size();
	}

	public Object getItem(int position){
		return data.get(position);
	}

	public long getItemId(int position){
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent){
		View row=convertView;
		if(row==null)
			row=act.getLayoutInflater().inflate(R.layout.sel_row, parent, false);
		RecordData rd=data.get(position);
		String name=rd.playerName;
		// My records lists the player's own scores, so the level stands in the name's place.
		if(ActRecords.selState==0)
			name=(rd.level==0 ? context.getResources().getString(R.string.Tournament) : Engine.levelNames[rd.level-1]);
		((TextView)row.findViewById(R.id.cp)).setText(""+rd.position);
		((TextView)row.findViewById(R.id.jh)).setText(name);
		((TextView)row.findViewById(R.id.pts)).setText(""+rd.pts);
		((TextView)row.findViewById(R.id.t)).setText(Utils.formatTime(rd.time));
		return row;
	}
}
