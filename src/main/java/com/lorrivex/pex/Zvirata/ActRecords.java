/*
 * Shows the player's high-score tables, which are fetched from a web server and parsed into
 * RecordData rows for a ListView. Two spinners pick the table (own records, own position, top
 * records) and the level, and two buttons pick which Settings object is active. Any of these
 * triggers startThread, which runs getDatasBySpinners in an AsyncTask. getDatasBySpinners first
 * uploads unsent local records through update, then builds the chosen table; the UI is refreshed
 * from onProgressUpdate. The static selState and mySettings and the threadStarted flag are shared
 * by the listeners and the background task, and threadStarted allows only one load at a time.
 */
package com.lorrivex.pex.Zvirata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrivex.pex.AnimalsMemoryFree.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

public class ActRecords extends Activity {

	/**
	 * Set to the latest instance in onCreate and used as the context for the progress dialog and
	 * the list adapter.
	 */
	public static Activity myAct;
	private ListView myListView = null;
	public static String myURL = "http://scores.example/wp-content/plugins/wp-highscores/plugin.php";

	/**
	 * The state spinner's listener compares against the static selState below, not this field.
	 */
	int selIndex = 0; // selIndex == 0 -> my Records, 1-> my Position in cast,
						// 2-> Top Records in cast
	public static int selState = 0;
	MyListAdapter myListAdapter = null;
	Vector<RecordData> records;
	Spinner spinnerState;
	Spinner spinnerLevel;
	TextView header;
	TextView player;
	/**
	 * Compared by identity with Utils.settingsTM or Utils.settingsRM to pick the mode sent to the
	 * server: "1" for settingsTM, "0" otherwise.
	 */
	public static Settings mySettings = null;

	String[] levelNames;
	int selLevel = 0;
	ProgressDialog progressDialog;
	
	/**
	 * Set in startThread and cleared in onProgressUpdate, so clicks and spinner changes made
	 * during a load are dropped.
	 */
	boolean threadStarted = false;

	@Override
	public void onResume() {
		super.onResume();
		// Falls back to the settingsTM object if no mode was chosen yet.
		if (mySettings == null)
			mySettings = Utils.settingsTM;
		if (myListView != null) {
			myListView.setClickable(false);
			myListView.setFocusable(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myAct = this;
		setContentView(R.layout.records);

		header = findViewById(R.id.header);
		header.setText(getResources().getString(
				R.string.titleHighScoreTimeMode));

		player = findViewById(R.id.player);

		// create ListVIew
		myListView = findViewById(R.id.ListViewRecords);

		// Spinner positions double as the level filter: position 0 is the tournament entry, and
		// position i holds Engine.levelNames[i-1]. For example, three engine levels give four
		// entries.
		levelNames = new String[Engine.levelNames.length + 1];
		levelNames[0] = getResources().getString(R.string.Tournament);

		for (int i = 1; i < levelNames.length; i++)
			levelNames[i] = Engine.levelNames[i - 1];

		// create select-State spinner
		spinnerState = findViewById(R.id.spinner1);
		ArrayAdapter<String> adapterState = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, new String[] {
						getResources().getString(R.string.MyRecords),
						getResources().getString(R.string.MyPos),
						getResources().getString(R.string.TopRecs) });
		adapterState.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);
		spinnerState.setAdapter(adapterState);

		spinnerState
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// Because selState is static, a newly created screen only reloads from
						// this spinner when a table other than the last one viewed is picked.
						if (pos != ActRecords.selState) {
							ActRecords.selState = pos;
							startThread();
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// create select-Level spinner
		spinnerLevel = findViewById(R.id.spinner2);
		ArrayAdapter<String> adapterLevel = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, levelNames);
		adapterLevel.setDropDownViewResource(R.layout.my_simple_spinner_dropdown_item);
		spinnerLevel.setAdapter(adapterLevel);

		spinnerLevel
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// Position 0 reloads even when it is already the selected level.
						if (pos != selLevel || pos == 0) {
							selLevel = pos;
							startThread();
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
						startThread();
					}
				});

		Button tmBut = findViewById(R.id.tmBut);
		tmBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Switching the settings object changes the mode of every request and the header
				// text set after the load.
				mySettings = Utils.settingsTM;
				startThread();
			}
		});

		Button rmBut = findViewById(R.id.rmBut);
		rmBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mySettings = Utils.settingsRM;
				startThread();
			}
		});

		// The list is loaded off the UI thread, by startThread when the level spinner selects its
		// first item.
		records = new Vector<RecordData>();

		// set adapter to listView
		myListAdapter = new MyListAdapter(this, myAct, records);
		myListView.setAdapter(myListAdapter);
	}

	/**
	 * Gets Datas by selected postions of spinners
	 * 
	 * @return filled Vector
	 */
	public Vector<RecordData> getDatasBySpinners() {

		// Pending local records are uploaded before any table is fetched, so a new score can show
		// up in the table read right after it.
		update();

		int lvlFilter = spinnerLevel.getSelectedItemPosition();

		Vector<RecordData> vector = null;

		// There is no default branch, so a position outside 0 to 2 returns null.
		switch (spinnerState.getSelectedItemPosition()) {
		case 0: {
			vector = buildMyRecords(lvlFilter);
			break;
		}
		case 1: {
			vector = buildMyPos(lvlFilter);
			break;
		}
		case 2: {
			vector = buildTopRecs(lvlFilter);
			break;
		}
		}

		return vector;
	}

	public Vector<RecordData> buildMyRecords(int lvlFilter) {

		Object[] netRecordDatas;
		String mode = "0";
		if (mySettings == Utils.settingsTM)
			mode = "1";

		// The server's "type" parameter takes the raw level spinner position, so 0 asks for the
		// tournament table.
		String url = myURL + "?a=tab&nick=" + encodeParam(mySettings.userName) + "&hash="
				+ encodeParam(mySettings.hash) + "&mode=" + mode + "&type=" + lvlFilter;

		String str = getViaHTTPConnection(this, url);

		String[] splitRecords = str.split("\n");

		// Each parsed line i is stored at slot i-1, one slot lower. The first line is therefore
		// treated as not holding a record, and it must have fewer than five fields to be skipped.
		netRecordDatas = new Object[splitRecords.length - 1];

		for (int i = 0; i < splitRecords.length; i++) {
			String[] resp = Utils.split(splitRecords[i], ',');

			RecordData item;

			// Lines with too few fields leave their slot null. The fields are position, level,
			// points, time and a flag, where 1 means true.
			if (resp.length >= 5) {
				int pos = Integer.parseInt(resp[0]);
				int level = Integer.parseInt(resp[1]);
				int pts = Integer.parseInt(resp[2]);
				String time = resp[3];
				int m = Integer.parseInt(resp[4]);
				boolean mod = false;
				if (m == 1)
					mod = true;

				item = new RecordData(-1, mySettings.userName, level, Long
						.parseLong(time), pts, pos, mod);
				netRecordDatas[i - 1] = item;
			}
		}

		Vector<RecordData> retVect = new Vector<RecordData>();
		// This compacts the array into a Vector, keeping the server's line order.
		for (int i = 0; i < netRecordDatas.length; i++) {
			RecordData tmp = (RecordData) netRecordDatas[i];
			// a line left out leaves its slot empty
			if (tmp != null)
				retVect.add(tmp);
		}

		return retVect;
	}

	public Vector<RecordData> buildMyPos(int lvlFilter) {
		Object[] netRecordDatas;
		String mode = "0";
		if (mySettings == Utils.settingsTM)
			mode = "1";

		// get data through HTTP
		String str = getViaHTTPConnection(this, myURL + "?a=pos&nick="
				+ encodeParam(mySettings.userName) + "&hash=" + encodeParam(mySettings.hash) + "&mode="
				+ mode + "&type=" + lvlFilter);

		String[] splitRecords = str.split("\n");

		// The same one-slot shift as in buildMyRecords applies. Here lines have six fields:
		// position, user, level, points, time and flag.
		netRecordDatas = new Object[splitRecords.length - 1];

		// fill record-data
		for (int i = 0; i < splitRecords.length; i++) {
			String[] resp = Utils.split(splitRecords[i], ',');

			RecordData item;

			if (resp.length >= 6) {
				int pos = Integer.parseInt(resp[0]);
				String user = resp[1];
				int type = Integer.parseInt(resp[2]);
				int pts = Integer.parseInt(resp[3]);
				String time = resp[4];
				int m = Integer.parseInt(resp[5]);
				boolean mod = false;
				if (m == 1)
					mod = true;

				item = new RecordData(-1, user, type, Long.parseLong(time),
						pts, pos, mod);
				netRecordDatas[i - 1] = item;
			}
		}

		// filter by level
		Vector<RecordData> retVect = new Vector<RecordData>();
		for (int i = 0; i < netRecordDatas.length; i++) {
			RecordData tmp = (RecordData) netRecordDatas[i];
			// Rows are also filtered locally by level, although the request already carried the
			// level as "type".
			if (tmp != null && tmp.level == lvlFilter)
				retVect.add(tmp);
		}

		return retVect;
	}

	public Vector<RecordData> buildTopRecs(int lvlFilter) {
		Object[] netRecordDatas;
		String mode = "0";
		if (mySettings == Utils.settingsTM)
			mode = "1";

		// get data through HTTP
		String str = getViaHTTPConnection(this, myURL + "?a=top" + "&mode="
				+ mode);

		String[] splitRecords = str.split("\n");

		netRecordDatas = new Object[splitRecords.length - 1];

		// fill record-data
		for (int i = 0; i < splitRecords.length; i++) {
			String[] resp = Utils.split(splitRecords[i], ',');

			RecordData item;

			if (resp.length >= 6) {
				int pos = Integer.parseInt(resp[0]);
				String user = resp[1];
				int type = Integer.parseInt(resp[2]);
				int pts = Integer.parseInt(resp[3]);
				String time = resp[4];
				int m = Integer.parseInt(resp[5]);
				boolean mod = false;
				if (m == 1)
					mod = true;

				item = new RecordData(-1, user, type, Long.parseLong(time),
						pts, pos, mod);
				netRecordDatas[i - 1] = item;
			}
		}

		// filter by level
		Vector<RecordData> retVect = new Vector<RecordData>();
		for (int i = 0; i < netRecordDatas.length; i++) {
			RecordData tmp = (RecordData) netRecordDatas[i];
			if (tmp == null) {

			} else if (tmp.level == lvlFilter)
				retVect.add(tmp);
		}

		return retVect;
	}

	/**
	 * String.valueOf turns a null value into the text "null" before encoding. UTF-8 is a charset
	 * every Java platform must support, so the catch only rethrows in theory.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns "" when no network is connected, when the response is not HTTP 200, or when any
	 * exception occurs. Callers must therefore handle an empty body.
	 */
	private static String getViaHTTPConnection(Activity act, String _url) {
		String str = "";

		if (IsConnectedToNetwork(act.getApplicationContext())) {
			HttpURLConnection connection = null;

			try {
				URL url = new URL(_url);

				connection = (HttpURLConnection) url.openConnection();

				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = connection.getInputStream();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));

					str = Utils.readWithString(reader);
				}

			} catch (Exception e) {
				Log.d("pel", "eeee=" + e);
			} finally {
				// The connection is released on both success and failure.
				if (connection != null)
					connection.disconnect();
			}
		}

		return str;
	}

	public void startThread() {
		
		// A second request during a load is logged and ignored rather than queued.
		if (threadStarted)
		{
			Log.d("PEL","threadStarted=true");
			return;
		}
		
		threadStarted = true;
					
		// The indeterminate dialog stays up until onProgressUpdate cancels it on the UI thread.
		progressDialog = ProgressDialog.show(myAct, "", getResources()
				.getString(R.string.Loading), true);
		new AsyncTask<Void, Double, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				records = getDatasBySpinners();
				// publishProgress is only used to get back onto the UI thread. The random value
				// passed is never read.
				publishProgress(Math.random());
				return null;
			}

			@Override
			protected void onProgressUpdate(Double... values) {

				
				try {
					// Only the settingsRM object gets the relax-mode title; anything else shows
					// the time-mode title.
					if (mySettings == Utils.settingsRM)
						header.setText(getResources().getString(
								R.string.titleHighScoreRelaxMode));
					else
						header.setText(getResources().getString(
								R.string.titleHighScoreTimeMode));

					// The column caption follows the table: Level for own records, Player for the
					// two tables that list other users.
					myListAdapter.setData(records);
					switch (spinnerState.getSelectedItemPosition()) {
					case 0: {
						player.setText(getResources().getString(R.string.Level));
						break;
					}
					case 1: {
						player.setText(getResources()
								.getString(R.string.Player));
						break;
					}
					case 2: {
						player.setText(getResources()
								.getString(R.string.Player));
						break;
					}
					}					
				} catch (Exception e) {
					Log.d("pel", "aae=" + e);
				}

				// This step runs even if the UI update above threw, so the dialog always closes
				// and loading is unlocked.
				progressDialog.cancel();
				Log.d("PEL","threadStarted=false");
				threadStarted = false;
			}

		}.execute();

	}

	/**
	 * Sends each local record that has no server position yet (position -1) and whose mode matches
	 * the active settings. A true rd.mode pairs with settingsTM and false with settingsRM. The
	 * reply updates the record's position and the shared hash.
	 */
	public void update() {
		if (RecordData.recordDatas == null)
			RecordData.update();
		if (RecordData.recordDatas != null) {
			for (int i = 0; i < RecordData.recordDatas.length; i++) {
				RecordData rd = (RecordData) RecordData.recordDatas[i];

				// Records that already have a position, or that belong to the other mode, are
				// skipped.
				if (rd.position != -1 || !((mySettings == Utils.settingsTM && rd.mode) ||
						(mySettings == Utils.settingsRM && !rd.mode)))
					continue;

				String mode = "0";
				if (rd.mode)
					mode = "1";

				String str = getViaHTTPConnection(this, myURL + "?a=set&nick="
						+ encodeParam(mySettings.userName) + "&hash=" + encodeParam(mySettings.hash)
						+ "&type=" + rd.level + "&pts=" + rd.pts + "&mode="
						+ mode + "&time=" + rd.time);

				// Replies of length 0 or 1, including the "" from a failed request, leave the
				// record unchanged.
				if (str != null && str.length() > 1) {
					String[] res = str.split(",");
					try {
						// The reply's first character is dropped before the position is parsed.
						// For example, "x12,abc" gives position 12 and hash "abc".
						rd.position = Integer.parseInt(res[0].substring(1));
						// The new hash is copied into both settings objects, so later requests in
						// either mode send it.
						Utils.settingsTM.hash = res[1];
						Utils.settingsRM.hash = res[1];
					} catch (Exception e) {
						Log.d("pel", "e=" + e);
						rd.position = -1;
					}
				}

				try {
					// Settings and the record are saved even when no reply was parsed. A failed
					// parse writes the record back with position -1, so it is sent again on the
					// next update.
					Utils.saveSettings();
					RecordStore.setRecord(rd, Integer.valueOf(rd.id));
				} catch (Exception e) {
					Log.d("pel", "setRec exc = " + e);
				}
			}
		}
	}

	/**
	 * Returns true if any network reported by the ConnectivityManager is in the CONNECTED state.
	 */
	public static boolean IsConnectedToNetwork(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean anythingConnected = false;
		NetworkInfo[] allNetworkInfo = conManager.getAllNetworkInfo();
		for (int i = 0; i < allNetworkInfo.length; i++) {
			NetworkInfo currNetworkInfo = allNetworkInfo[i];
			if (currNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
				anythingConnected = true;
			}
		}

		return anythingConnected;

	}

	/**
	 * Filter by level
	 * 
	 * @param lvlFilter
	 *            - level
	 * @return RecordData
	 */
	public Vector<RecordData> buildFF1(int lvlFilter) {

		Vector<RecordData> retVect = new Vector<RecordData>();

		// Uses only the local RecordData.recordDatas and makes no network call. It returns null,
		// not an empty Vector, when no local data is loaded.
		if (RecordData.recordDatas != null) {
			for (int i = 0; i < RecordData.recordDatas.length; i++) {
				RecordData tmp = (RecordData) RecordData.recordDatas[i];

				if (tmp.level == lvlFilter)
					retVect.add(tmp);
			}
		} else
			return null;
		return retVect;
	}

}
