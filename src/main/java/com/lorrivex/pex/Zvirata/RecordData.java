/*
 * A high-score entry that RecordStore keeps through the Storable interface. update fills the
 * static recordDatas cache from the store, and deleteAll clears both the cache and the store.
 * Engine gives tournament results level 0 and single-level results their level number.
 */
package com.lorrivex.pex.Zvirata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RecordData implements Storable{
	/**
	 * Null until update succeeds, and null again after deleteAll.
	 */
	public static Storable[] recordDatas;
	public static String RSNAME="R";
	String playerName;
	int level;
	long time;
	int pts;
	int position,id;
	boolean mode;
	public RecordData(){
		
	}
	public RecordData(int id,String playerName,int level,long time,int pts,int position,boolean mode){
		this.playerName=playerName;
		this.level=level;
		this.time=time;
		this.pts=pts;
		this.position=position;
		this.id=id;
		this.mode=mode;
	}
	@Override
	public String getRSName() {
		return RSNAME;
	}
	@Override
	public void setRSName(String rsname) {
		RSNAME=rsname;
	}
	@Override
	public void save(DataOutputStream dos) throws IOException {
		// The order must match load. writeUTF throws NullPointerException if playerName is null.
		dos.writeUTF(playerName);
		dos.writeInt(level);
		dos.writeLong(time);
		dos.writeInt(pts);
		dos.writeInt(position);
		dos.writeInt(id);
		dos.writeBoolean(mode);
	}

	@Override
	public void load(DataInputStream dis) throws IOException {
		playerName=dis.readUTF();
		level=dis.readInt();
		time=dis.readLong();
		pts=dis.readInt();
		position=dis.readInt();
		id=dis.readInt();
		mode=dis.readBoolean();
	}
	/**
	 * If loading throws, the assignment never happens, so the previous cache is kept.
	 */
	public static void update(){
		try {
			recordDatas=RecordStore.loadAllObjects(new RecordData());
		} catch (Exception e) {
		}
	}
	public static void deleteAll(){
		recordDatas=null;
		try{
			RecordStore.deleteRecordStore(RSNAME);
		}catch(Exception e){}
	}
}
