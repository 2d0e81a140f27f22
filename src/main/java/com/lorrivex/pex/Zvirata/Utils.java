/*
 * Groups unrelated static helpers: text and number parsing, small file writers, restoring a
 * Storable from bytes, table-driven CRC-32, bounded random numbers, date and time formatting, and
 * stream reading. It also holds the two shared Settings objects that saveSettings writes through
 * RecordStore. The CRC table and random generator are built in a static initializer when the class
 * is first used, so no setup call is needed.
 */
package com.lorrivex.pex.Zvirata;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.Random;

public final class Utils
{
	public static Utils				utl						= null;

	public static final String		RES_DIR					= "/res/raw/";
	public static final String		RES_DIR_APP				= "/Res/app/";
	public static final int			ADD_RECORD				= -1;
	protected static final int		BUFFER_SIZE				= 8192;

	public final static int			HK_CMD_OK				= 0;
	public final static int			HK_CMD_CANCEL			= 1;
	public final static int			HK_GREEN				= 2;
	public final static int			HK_RED					= 3;
	public final static int			HK_CLEAR				= 4;
	
	protected static int[][]		keyMap;
	protected static Random			rand;
	protected static int			dMask;
	public static final boolean		SERVICE_REPAINTS		= true;
	
	/**
	 * Each M_ constant is a distinct single bit, so several can be OR-ed into one int and tested
	 * with &.
	 */
	public static final int			M_UTILS					= 0x0001;
	public static final int			M_SOUND					= 0x0002;
	public static final int			M_RES					= 0x0004;
	public static final int			M_INET					= 0x0008;
	public static final int			M_INET_RUN				= 0x0010;
	public static final int			M_GDISPLAY				= 0x0020;
	public static final int			M_GDISPLAY_RUN			= 0x0040;
	public static final int			M_HARRIERAPPS			= 0x0080;

	public static final int			M_APP0					= 0x00010000;
	public static final int			M_APP1					= 0x00020000;
	public static final int			M_APP2					= 0x00040000;
	public static final int			M_APP3					= 0x00080000;

	public static final int			M_APP4					= 0x00100000;
	public static final int			M_APP5					= 0x00200000;
	public static final int			M_APP6					= 0x00400000;
	public static final int			M_APP7					= 0x00800000;
	
	public static void setDMask( int dMask )
	{
		Utils.dMask = dMask;
	}
	

	/**
	 * Counts delimiters first to size the array exactly, then cuts the pieces. n delimiters always
	 * give n+1 parts, empty ones included, so "a,,b," gives "a", "", "b", "". A null string gives
	 * null, and an empty string gives one empty part.
	 */
	public static String[] split(String str, char delimiter)
	{
		if ( null != str )
		{
			int arrayLen = 1;
			// arrayLen starts at 1 and grows once per delimiter found; the search resumes one past
			// each hit.
			for ( int i = 0;; ++arrayLen, ++i )
			{
				i = str.indexOf(delimiter, i);
				if ( i == -1 )
				{
					break;
				}
			}

			String[] result = new String[arrayLen];
			int index = 0;
			for ( int i = 0, n = 0;; ++n )
			{
				i = str.indexOf(delimiter, index);
				if ( i == -1 )
				{
					result[n] = str.substring(index);
					break;
				}
				else
				{
					result[n] = str.substring(index, i);
				}

				index = i + 1;
			}
			return result;
		}
		else
			return null;
	}

	
	/**
	 * Writes the string to fileName in the external storage root, replacing existing content, and
	 * does nothing if that root is not writable; I/O errors are only printed.
	 */
	public static void WriteStrToSDCard(String fileURL, String fileName, String str)
	{
		try
		{
			File root = Environment.getExternalStorageDirectory();
			if ( root.canWrite() )
			{
				File def_file = new File(root, fileName);
				FileWriter fw = new FileWriter(def_file);
				BufferedWriter out = new BufferedWriter(fw);
				try
				{
					out.write(str);
					out.flush();
				}
				finally
				{
					out.close();
				}
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Creates a new file if doesn't exist and writes a fixed test string to it,
	 * after what the file held before; the given string is ignored.
	 * 
	 * @param file
	 *            - the file to store the string
	 * @param str
	 *            - unused
	 */
	public static final void saveStringToFile(File file, String str)
	{
		str = "dfgdfg";
		byte[] bytes = str.getBytes();
		
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try
		{
			if ( file.exists() )
			{
				fileInputStream = new FileInputStream(file);
				int pointer = 0;
				StringBuffer buffer = new StringBuffer();
				
				while ( true )
				{
					pointer = fileInputStream.read();
					
					if ( pointer == -1 )
					{
						break;
					}
					else
					{
						buffer.append((char) pointer);
					}
				}
				
				// The old bytes are read before the file is opened for writing, which empties it.
				byte[] fileBytes = buffer.toString().getBytes("ISO-8859-1");
				fileOutputStream = new FileOutputStream(file);
				fileOutputStream.write(fileBytes); // file exist
				fileOutputStream.write(bytes, 0, bytes.length);
				fileOutputStream.flush();
			}
			else
			{ // file not exist
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
				fileOutputStream.write(bytes, 0, bytes.length);
				fileOutputStream.flush();
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if ( fileInputStream != null )
					fileInputStream.close();
				if ( fileOutputStream != null )
				{
					fileOutputStream.flush();
					fileOutputStream.close();
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when load finished without throwing; on failure the object may already
	 * hold some fields that were read.
	 */
	public static final boolean restoreObject(Storable object, byte[] data)
	{
		boolean ret = false;
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			object.load(dis);
			ret = true;
		}
		catch ( Exception e )
		{
		}
		return ret;
	}

	protected static long[]			crcTable;				// for efficient generating CRCs.

	/**
	 * Builds the 256-entry lookup for the reflected CRC-32 polynomial 0xEDB88320. Entry n is n
	 * shifted right eight times, XOR-ing in the polynomial whenever the bit shifted out was 1.
	 */
	protected static void makeCRCTable() // make table
	{
		crcTable = new long[256];

		for ( int n = 0; n < 256; n++ )
		{
			long c = n;
			for ( int k = 0; k < 8; k++ )
			{
				if ( (c & 1) != 0 )
					c = 0xedb88320L ^ (c >> 1);
				else
					c = c >> 1;
			}
			crcTable[n] = c;
		}
	}

	/**
	 * Advances a running CRC over buffer[start..start+length-1] with one table lookup per byte.
	 * Passing a previous un-inverted result back as c continues the same checksum across buffers.
	 */
	protected static long compCRC( long c, byte[] buffer, int start, int length )
	{
		for ( int n = 0; n < length; n++ )
		{
			c = crcTable[(int) ((c ^ buffer[n + start]) & 0xff)] ^ (c >> 8);
		}

		return c;
	}

	/**
	 * Standard CRC-32: it starts from all ones and inverts at the end, giving 0xCBF43926 for the
	 * ASCII bytes "123456789".
	 */
	public static long getCRC( byte[] buffer, int start, int length )
	{
		return compCRC(0xffffffffL, buffer, start, length) ^ 0xffffffffL;
	}

	/**
	 * Runs once, on first use of the class, so getCRC and rand work without any setup call.
	 */
	static
	{
		makeCRCTable();
		initRandom();
	}

	protected static void initRandom()
	{
		rand = new Random(System.currentTimeMillis());
	}

	/**
	 * Returns a value in 0..band-1, taking the magnitude of a negative draw; a draw of -7 with
	 * band 5 gives 2. A band of 0 or less returns 0.
	 */
	public static final int rand( int band )
	{
		int r = rand.nextInt();

		return (band <= 0) ? 0 : (r < 0 ? -r % band : r % band);
	}

	/**
	 * Any Throwable while loading the class, not only ClassNotFoundException, gives false.
	 */
	public static boolean checkClass( String cls )
	{
		boolean res = false;
		try
		{
			if ( Class.forName(cls) != null )
				res = true;
		}
		catch ( Throwable e )
		{
		}
		return res;
	}

	/**
	 * Packed dates keep the day in the top byte, the month in the next byte and the year in the
	 * low 16 bits. So 0x0A0B0007 is day 10, month 11, year 7, which formatDate shows as "7/11/10".
	 */
	public static int getDateDay( int date )
	{
		return (date >> 24) & 0xff;
	}

	public static int getDateMonth( int date )
	{
		return (date >> 16) & 0xff;
	}

	public static int getDateYear( int date )
	{
		return date & 0xffff;
	}

	public static String formatDate( int date )
	{
		return "" + Utils.getDateYear(date) + "/" + Utils.getDateMonth(date) + "/" + Utils.getDateDay(date);
	}

	private static int	int1, int2;

	/**
	 * Reads two unsigned 16-bit halves and joins them high then low, the same big-endian layout
	 * DataInputStream.readInt uses; halves 0x0001 and 0xFFFF give 0x0001FFFF.
	 */
	public static int readInt( DataInputStream in ) throws IOException
	{

		int1 = in.readUnsignedShort();
		int2 = in.readUnsignedShort();
		return (int1 << 16 | int2);

	}

	/**
	 * Repeats read until dataLen bytes are in, since one read may return fewer. Returns null for a
	 * non-positive length, or if the stream ends before the array is full.
	 */
	public static byte[] blockRead( DataInputStream dis, int dataLen ) throws IOException
	{
		byte[] data = null;
		if ( dataLen > 0 )
		{
			data = new byte[dataLen];
			int len = 0;
			for ( int offset = 0; offset < dataLen && len >= 0; offset += len )
			{
				len = dis.read(data, offset, dataLen - offset);
			}

			if ( len == -1 )
			{
				data = null;
			}
		}
		return data;
	}

	/**
	 * Stores the low 32 bits big-endian at buffPtr..buffPtr+3; the increments change only the
	 * local copy, so the caller's index does not move.
	 */
	public static void writeInt( long _long, byte[] buffer, int buffPtr )
	{
		buffer[buffPtr++] = (byte) ((_long >> 24) & 0xff);
		buffer[buffPtr++] = (byte) ((_long >> 16) & 0xff);
		buffer[buffPtr++] = (byte) ((_long >> 8) & 0xff);
		buffer[buffPtr++] = (byte) (_long & 0xff);
	}

	/**
	 * Integer.toHexString sign-extends a negative byte, so 0x80 gives "ffffff80", and leaves a
	 * small one short, so 5 gives "5". Prefixing '0' and keeping the last two characters yields
	 * "80" and "05".
	 */
	public static String toHexString( byte val )
	{
		String str = '0' + Integer.toHexString(val);
		return str.substring(str.length() - 2, str.length());
	}
	
	/**
	 * Line terminators are dropped and every line, the first included, gets a leading newline.
	 * Lines a and b give a newline, a, a newline, b; an empty reader gives an empty string.
	 */
	static String readWithString(Reader fr) throws IOException
	{
		BufferedReader br = new BufferedReader(fr);

		String buffer, result = "";
		
		while (null != (buffer = br.readLine()))
			result += "\n" + buffer;
		
		return result;
	}
	

	
	public static Settings settingsTM = null;
	public static Settings settingsRM = null;
	
	/**
	 * Overwrites record 0 in each object's own store; both fields must be non-null and
	 * RecordStore.setRSrootDir must have run.
	 */
	public static void saveSettings() throws Exception
	{
		RecordStore.setRecord(settingsTM, 0);
		RecordStore.setRecord(settingsRM, 0);
	}
	
	/**
	 * A duration above one hour is shown as "hh:mm:ss", otherwise as "mm:ss": 13 hours give
	 * "13:00:00" and 90 seconds give "01:30".
	 */
	public static String formatTime( long milli )
	{
		String s;
		// The test is strictly greater, so exactly one hour takes the short form "60:00"; hours do
		// not wrap at 24.
		if ( milli > 1 * 60 * 60 * 1000L )
		{
			s = String.format("%02d:%02d:%02d", milli / (60 * 60 * 1000L), milli / (60 * 1000L) % 60, milli / 1000L % 60);
		}
		else
		{
			s = String.format("%02d:%02d", milli / (60 * 1000L), milli / 1000L % 60);
		}
		return s;
	}


	/**
	 * Gives " (mm:ss)" or " (hh:mm:ss)" for a positive time and an empty string otherwise, so
	 * callers can append it unconditionally.
	 */
	static String getFormatedTimeStr(long time)
	{
		String ret = "";
		if ( time > 0 )
			ret = " (" + Utils.formatTime(time)+")";  
		
		return ret;
	}

	/**
	 * Any parse failure, including null, an empty string or a value outside int range, returns 0,
	 * so a real 0 and bad input cannot be told apart.
	 */
	public static int intValue(String val)
	{
		int ret = 0;
		try
		{
			ret = new Integer (val).intValue();
		}
		catch (Exception e)
		{}
		
		return ret;
	}
}
