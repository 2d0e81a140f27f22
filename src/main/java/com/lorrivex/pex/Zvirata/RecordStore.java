/*
 * Keeps records as files in the app's internal storage. Each record store is a directory under the
 * root set by setRSrootDir, and each record is a file named by its integer ID plus ".txt".
 * setRSrootDir must run first, because every path is built from the shared static root and
 * deleteRecordStore reads its error text through the stored Activity. Writers create the store
 * directory on demand, then either pick a new ID with getNextRecordFileName or overwrite a given
 * ID, writing raw bytes or a Storable's save output. Readers return raw bytes or fill a Storable
 * through load, and loadAllObjects combines listRecords with reflection to load a whole store.
 */
package com.lorrivex.pex.Zvirata;

import android.app.Activity;

import com.lorrivex.pex.AnimalsMemoryFree.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

public class RecordStore 
{
	/**
	 * Held only so deleteRecordStore can read its localized message; null until setRSrootDir runs.
	 */
	static Activity myActivity = null;
	/**
	 * Absolute files-directory path with a trailing slash, so a store name can be appended
	 * directly.
	 */
	private static String RSROOTDIR = "";
	
	public static void setRSrootDir(Activity myAct)
	{
		myActivity = myAct;
		RSROOTDIR = myActivity.getFilesDir().getPath() + "/";
	}
	
	public static void deleteRecordStore(String RSname) throws Exception
	{
		File rsDir = new File(RSROOTDIR + RSname);
                                
		// A missing store is an error rather than a no-op; the message is the resource text
		// followed by the store name.
		if ( !rsDir.exists() )
			throw new Exception(myActivity.getResources().getString(R.string.RSDNE) + RSname);
		
		// Files are deleted before the directory because File.delete removes only empty
		// directories.
		File[] RSfiles = rsDir.listFiles();
		for ( int i = 0; i < RSfiles.length; i++ )
		{
			RSfiles[i].delete();
		}
		rsDir.delete();
	}
	
	/**
	 * Returns the first free ID found by taking each listed name, stripping its four-character
	 * extension and probing name+1. With 0.txt and 1.txt listed in that order, it probes 1
	 * (taken), then 2 (free), and returns 2. An empty or unlistable directory yields 0. A
	 * non-empty one always finds a free successor, since the highest ID's successor cannot exist.
	 * List order is not specified, so existing IDs 0 and 2 may yield 1 or 3. Each examined name
	 * must be digits plus a four-character suffix, or Integer.valueOf throws.
	 */
	public static int getNextRecordFileName(File dir)
	{
		String[] files = dir.list();
		if ( files != null )
		{    
			for ( int index = 0; index < files.length; index++ )
	        {
	        	String file = files[index];
	        	
	        	Integer fileNumber = Integer.valueOf( file.substring(0, file.length()-4) );
	        	fileNumber++;
	        	
	        	File newFile = new File( dir + "/" + fileNumber.toString() + ".txt");
	        	if ( !newFile.exists() )
	        		return fileNumber;
	        }
	        return 0;
		}
		return 0;
	}
	
	/**
	 * Given byte array is stored in a new record. The new record ID
	 * is returned.
	 */
	public static int addRecord(byte[] data, int offset, 
			int numBytes, String RSname) throws Exception
	{
		File rsDir = new File(RSROOTDIR + RSname);
		// mkdir creates only the last level, so the root directory must already exist.
		if ( !rsDir.exists() )
			rsDir.mkdir();
		
		Integer fileNum = getNextRecordFileName(rsDir);
		File file = new File(rsDir + "/" + fileNum.toString() + ".txt");
		
		// Opened without append, so a file already holding this ID is replaced.
		FileOutputStream fos = new FileOutputStream(file, false);
		
		fos.write(data, offset, numBytes);
		fos.close();
		
		return fileNum;
	}

	/**
	 * Given Storable is stored in a new record. The new record ID
	 * is returned.
	 */
	public static int addRecord(Storable storable) throws Exception
	{
		// The store directory comes from the object's getRSName, which must be set before this
		// call.
		File rsDir = new File(RSROOTDIR + storable.getRSName());
		if ( !rsDir.exists() )
			rsDir.mkdir();
		
		Integer fileNum = getNextRecordFileName(rsDir);
		File file = new File(rsDir + "/" + fileNum.toString() + ".txt");
		
		FileOutputStream fos = new FileOutputStream(file, false);
		
		DataOutputStream dos = new DataOutputStream(fos);
		try
		{
			storable.save(dos);
		}
		finally
		{
			fos.close();
			dos.close();
		}
		
		return fileNum;
	}

	/**
	 * data byte array is saved in the record keeping the given record ID
	 */
	public static void setRecord(Integer record, 
			byte[] data, int offset, int numBytes, String RSname) throws Exception
	{
		File rsDir = new File(RSROOTDIR + RSname);
		if ( !rsDir.exists() )
			rsDir.mkdir();
		
		// The ID is used as given, so this both overwrites an existing record and creates one at
		// any chosen ID, which later ID probing then skips.
		File file = new File(rsDir + "/" + record.toString() + ".txt");
		
		FileOutputStream fos = new FileOutputStream(file, false);
		
		fos.write(data, offset, numBytes);
		fos.close();
	}

	/**
	 *  Storable byte array is saved in the record keeping the given record ID
	 */
	public static void setRecord(Storable storable, Integer record) throws Exception
	{
		File rsDir = new File(RSROOTDIR + storable.getRSName());
		if ( !rsDir.exists() )
			rsDir.mkdir();
                                
		File file = new File(rsDir + "/" + record.toString() + ".txt");
                                
		FileOutputStream fos = new FileOutputStream(file, false);

		DataOutputStream dos = new DataOutputStream(fos);
		
		try
		{
			storable.save(dos);
		}
		finally
		{
			dos.close();
			fos.close();
		}
	}

	/**
	 * True whenever the store directory exists, even if it holds no records.
	 */
	public static boolean exists(String RSname)
	{
		boolean ret = false;
		
		File rsDir = new File(RSROOTDIR + RSname);
		
		if(rsDir.exists())
			ret = true;
		
		return ret;
	}

	/**
	 * Returns the raw bytes stored in the given record.
	 */
	public static byte[] getRecord(Integer record, String RSname) throws Exception
	{
		File rsDir = new File(RSROOTDIR + RSname);
		if ( !rsDir.exists() )
			throw new Exception("Ex: Archive does not exists:" + RSROOTDIR + RSname);

		File file = new File(rsDir + "/" + record.toString() + ".txt");
		
		// A missing record throws instead of returning empty data.
		if ( !file.exists() )
			throw new Exception("Ex: File does not exists:" + RSROOTDIR + rsDir + record.toString() + ".txt");

		FileInputStream fis = new FileInputStream(file);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int b;
		
		// Copies one byte at a time until read returns -1, so an empty record gives a zero-length
		// array.
		while (true)
		{
			b = fis.read();
			if (b < 0) break;

			bos.write(b);
		}
		
		bos.close();
		fis.close();
		
		return bos.toByteArray();
	}

	/**
	 * Fills the passed object in place through its load and returns that same instance.
	 */
	public static Storable getRecord(Storable storable, int record) throws Exception
	{
		File rsDir = new File(RSROOTDIR + storable.getRSName());
		if ( !rsDir.exists() )
			throw new Exception("Ex: Archive does not exists:" + RSROOTDIR + storable.getRSName());

		File file = new File(rsDir + "/" + record + ".txt");
		
		if ( !file.exists() )
			throw new Exception("Ex: File does not exists:" + RSROOTDIR + rsDir + record + ".txt");

		FileInputStream fis = new FileInputStream(file);
		DataInputStream dis = new DataInputStream(fis);

		try
		{
			storable.load(dis);
		}
		finally
		{
			fis.close();
			dis.close();
		}
		
		return storable;
	}


	/**
	 * Ids come sorted, in the order they were added. The naming rule of getNextRecordFileName applies
	 * here as well.
	 */
	public static int[] listRecords(String RSname) throws Exception
	{
		File rsDir = new File(RSROOTDIR + RSname);
		if ( !rsDir.exists() )
			throw new Exception("Ex: Archive does not exists:" + RSROOTDIR + RSname);

		// Each file becomes one ID, so the result length equals the file count; sorting makes the
		// order numeric, not listing order.
		String[] files = rsDir.list();
		
		int[] records = new int[files.length];
		
		for ( int i = 0; i < files.length; i++ )
		{
			String file = files[i];
			records[i] = Integer.valueOf( file.substring(0, file.length()-4) );
		}
		Arrays.sort(records);
		
		return records;
	}

	/**
	 * Reads all records of RMS.
	 * @param storable seed object used to know which RMS and class to read
	 * @return array of target objects derived from Storable
	 */
	public static Storable[] loadAllObjects(Storable storable)
	{
		Storable[] objects = null;
		
		int[] records;
		// If listing fails, for example because the store directory is missing, the method returns
		// null.
		try {
			records = listRecords(storable.getRSName());
			
			objects = new Storable[records.length];
			
			for (int i = 0; i < records.length; i++) 
			{
				// If creating an instance fails, that slot stays null. If getRecord fails, the
				// assignment never happens, so the new, possibly partly loaded instance stays in
				// the slot.
				try 
				{
					// Each record gets a fresh instance of the seed's runtime class, which needs
					// an accessible no-argument constructor; it is tagged with the seed's store
					// name before loading.
					objects[i] = (Storable)Class.forName(
					storable.getClass().getName()).newInstance();
					objects[i].setRSName(storable.getRSName());
					objects[i] = RecordStore.getRecord(objects[i], records[i]);
				} 
				catch (Exception e){}
			}
		} catch (Exception e2){}		
		
		return objects;
	}
	
}
