/*
 * One memory card. val is the picture index and pos is the board position. save and load write and
 * read the fields in the same fixed order so cards can be kept in a RecordStore. RSNAME is static,
 * so setRSName on any card changes the store name used by all cards.
 */
package com.lorrivex.pex.Zvirata;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Card implements Storable{
	public static final int objectTypeID = 1;
	public static String RSNAME="CARD";
	public String getRSName(){
		return RSNAME;
	}
	public void setRSName(String rsName){
		RSNAME=rsName;
	}
	/**
	 * pos doubles as the card id through setId and getId.
	 */
	int rsId=-1,pos=-1,val=0;
	boolean found=false;
	byte touched=0;
	boolean visible;
	public Card(){
	}
	public Card(int v){
		val=v;
		pos=-1;
		found=false;
		touched=0;
		visible=false;
	}
	public Card(DataInputStream dis) throws Exception{
		load(dis);
	}
	/**
	 * touched stops at 2. From 0, two calls reach 2, after which wasTouched is true and further
	 * calls change nothing, so the byte cannot overflow.
	 */
	public void touch(){
		if(!wasTouched()){
			touched++;
		}
	}
	public boolean wasTouched(){
		return (touched>1);
	}

	/**
	 * The field order here must match load exactly.
	 */
	public void save(DataOutputStream dos) throws IOException{
		dos.writeInt(val);
		dos.writeInt(pos);
		dos.writeByte(touched);
		dos.writeBoolean(found);
		dos.writeBoolean(visible);
		Log.d("PEL","Card.save(id:"+pos+",val:"+val+",touched:"+touched+",found:"+found+",visible:"+visible+")");
	}
	public void load(DataInputStream dis) throws IOException{
		val=dis.readInt();
		pos=dis.readInt();
		touched=dis.readByte();
		found=dis.readBoolean();
		visible=dis.readBoolean();
		Log.d("PEL","Card.load(id:"+pos+",val:"+val+",touched:"+touched+",found:"+found+",visible:"+visible+")");
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean val) {
		Log.d("PEL","setVisible:"+val);
		visible = val;
	}
	public void setId(int value) {
		pos=value;
	}
	public int getId() {
		return pos;
	}
}
