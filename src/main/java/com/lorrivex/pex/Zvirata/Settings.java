/*
 * Holds persisted game settings and per-level scores for one record store, implementing Storable
 * so RecordStore can save and load it. Per-level points, times and best points are comma-separated
 * strings on disk and arrays in memory. Load and reset parse the strings into arrays, and save
 * rebuilds the strings from the arrays before writing. The 1-based level accessors touch only the
 * arrays.
 */
package com.lorrivex.pex.Zvirata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Settings implements Storable
{

	/**
	 * Only reset uses this, to size the per-level strings; it stays 0 when the object is built
	 * from a stream.
	 */
	int levelNum;
	public String rsName;
	public String language = "";
	public int colorScheme = 0;
	public long tournamentTime = 0;
	public int tournamentPoints = 0;
	public String userName = "";
	public int tournamentLevel = 0;
	public String pointsStr = "";
	public String timesStr = "";
	public String bestPointsStr = "";
	/**
	 * Written first by save and read first by load; reset sets it empty.
	 */
	String hash;

    int[] pointsArray = null;
    long[] timeArray = null;
    int[] bestPointsArray = null;

    
    int bestTournamentPoints = 0;
	
	public Settings(int l, String RSNAME)
	{
		super();
		levelNum = l;
		rsName = RSNAME;

		reset();
	}

	/**
	 * Every saved field comes from the stream; rsName stays null until setRSName is called.
	 */
	public Settings(DataInputStream dis) throws Exception
	{
		super();
		load(dis);
	}

	@Override
	public String getRSName()
	{
		return rsName;
	}

	@Override
	public void setRSName(String RSNAME)
	{
		rsName = RSNAME;
	}

	public void reset()
	{
		language = "";
		colorScheme = 0;
		userName = "";
		tournamentLevel = 0;
		tournamentTime = 0;
		// A reset starts tournament points at 1000, not 0.
		tournamentPoints = 1000;
		hash = "";
		// Appends to the current strings, which start empty when called from the constructor. With
		// levelNum 3 each gains "0,0,0,", which split turns into four parts with the last one
		// empty, so each array gets four entries.
		for ( int x = levelNum; x > 0; x--)
		{
			pointsStr += "0,";
			timesStr += "0,";
			bestPointsStr += "0,";
		}
		
		buildPointsArray();
		buildTimesArray();
		buildBestPointsArray();
	}

	/**
	 * The write order must match load field for field, since the stream is read by position. The
	 * strings are regenerated first so that changes made through the setters are what get written.
	 */
	@Override
	public void save(DataOutputStream dos) throws IOException
	{
		dos.writeUTF(hash);
		dos.writeUTF(language);
		dos.writeInt(colorScheme);
		dos.writeUTF(userName);
		dos.writeLong(tournamentTime);
    	dos.writeInt(tournamentPoints);
		dos.writeInt(tournamentLevel);
		buildTimeStr();
		buildPointsStr();
    	buildBestPointsStr();
		dos.writeUTF(pointsStr);
		dos.writeUTF(timesStr);
		dos.writeUTF(bestPointsStr);
    	// Written as a long though the field is an int; load narrows it back with a cast.
    	dos.writeLong(bestTournamentPoints);
	}

	@Override
	public void load(DataInputStream dis) throws IOException
	{
		hash = dis.readUTF();
		language = dis.readUTF();
		colorScheme = dis.readInt();
		userName = dis.readUTF();
		tournamentTime = dis.readLong();
    	tournamentPoints = dis.readInt();
		tournamentLevel = dis.readInt();
		pointsStr = dis.readUTF();
		timesStr = dis.readUTF();
		bestPointsStr = dis.readUTF();
    	bestTournamentPoints = (int)dis.readLong();
    	
		buildPointsArray();
		buildTimesArray();
		buildBestPointsArray();
	}
	
	/**
	 * Levels start at 1, so level 1 maps to index 0; a level past the array end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getPoints(int level)
	{
		return pointsArray[level-1];
	}
	public long getTimes(int level)
	{
		return timeArray[level-1];
	}
	public void setTime(int level, long time)
	{
		timeArray[level-1] = time;
	}
	public void setPoints(int level, int point)
	{
		pointsArray[level-1] = point;
	}
	
	/**
	 * Empty parts, such as the one after a trailing comma, are skipped and stay 0; non-numeric
	 * parts become 0 through Utils.intValue.
	 */
	void buildBestPointsArray()
	{
		String[] bestPoints = Utils.split(bestPointsStr,',');
		bestPointsArray = new int[bestPoints.length];
		for ( int i = 0; i < bestPoints.length; i++ )
		{
			if ( bestPoints[i].length() > 0 )
				bestPointsArray[i] = Utils.intValue(bestPoints[i]);
		}
	}
	
	void buildPointsArray()
	{
		String[] points = Utils.split(pointsStr,',');
		pointsArray = new int[points.length];
		for ( int i = 0; i < points.length; i++ )
		{
			if ( points[i].length() > 0 )
				pointsArray[i] = Utils.intValue(points[i]);
		}
	}

	/**
	 * Times are parsed with Utils.intValue, so each must fit in an int to read back unchanged.
	 */
	void buildTimesArray()
	{
		String[] times = Utils.split(timesStr,',');
		timeArray = new long[times.length];
		for ( int i = 0; i < times.length; i++ )
		{
			if ( times[i].length() > 0 )
				timeArray[i] = Utils.intValue(times[i]);
		}
	}

	/**
	 * Every value is followed by a comma, so entries 5, 0, 7 give "5,0,7,".
	 */
	void buildTimeStr()
	{
		timesStr = "";
		for ( int i = 0; i < timeArray.length; i++ )
			timesStr += timeArray[i] + ",";
	}
	
	void buildPointsStr()
	{
		pointsStr = "";
		for ( int i = 0; i < pointsArray.length; i++ )
			pointsStr += pointsArray[i] + ",";
	}

	void buildBestPointsStr()
	{
		bestPointsStr = "";
		for ( int i = 0; i < bestPointsArray.length; i++ )
			bestPointsStr += bestPointsArray[i] + ",";
	}

	public long getBestPoints(int level)
	{
		return bestPointsArray[level-1];
	}

	public void setBestPoints(int level, int points)
	{
		bestPointsArray[level-1] = points;
	}
	
	
}
